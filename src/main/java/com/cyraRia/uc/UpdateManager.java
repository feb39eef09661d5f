/*
 * Runs an app update in three steps. A confirm dialog comes first. Next, a dialog holding a
 * horizontal progress bar stays open while a background thread streams the URL into update.apk on
 * external storage. Finally, an install intent opens that file. The thread reaches the UI only
 * through mHandler, which is bound to the main looper, both for progress and for closing the
 * dialog. The cancel button sets cancelled, which the copy loop checks before each read. A
 * cancelled or failed download closes the dialog and installs nothing.
 */
package com.cyraRia.uc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the player about a new version, downloads it with a progress bar and hands the file to
 * the package installer.
 */
public class UpdateManager {

	private Context mContext;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private AlertDialog downloadDialog;
	private ProgressBar mProgress;
	// Set by the cancel button; the download thread stops at its next read.
	private volatile boolean cancelled;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * Only asks the question. Nothing is downloaded unless the positive button is pressed; the
	 * negative button just closes the dialog.
	 */
	public void checkUpdateInfo(final String apkUrl) {
		Log.d("debug","checkUpdateInfo " + apkUrl);
		new AlertDialog.Builder(mContext)
		.setTitle("软件版本更新")
		.setMessage("有最新的软件包，请下载安装。")
		.setPositiveButton("下载", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog(apkUrl);
			}
		})
		.setNegativeButton("以后再说", null)
		.show();
	}

	private void showDownloadDialog(final String apkUrl) {
		mProgress = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
		mProgress.setMax(100);
		downloadDialog = new AlertDialog.Builder(mContext)
		.setTitle("软件版本更新")
		.setView(mProgress)
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				cancelled = true;
			}
		})
		.show();
		// Reset before the thread starts, so a cancel left over from an earlier download does not
		// stop this one.
		cancelled = false;
		new Thread(new Runnable() {
			public void run() {
				downloadApk(apkUrl);
			}
		}).start();
	}

	private void downloadApk(String apkUrl) {
		// The file name is fixed, so each download overwrites the file from the one before.
		final File apkFile = new File(Environment.getExternalStorageDirectory(), "update.apk");
		boolean done = false;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			// HttpURLConnection gives -1 here when the server sends no length, and the percentage
			// then stays at 0 throughout.
			int length = conn.getContentLength();
			try (InputStream is = conn.getInputStream(); FileOutputStream fos = new FileOutputStream(apkFile)) {
				byte[] buf = new byte[1024];
				long count = 0;
				int numread, shown = 0;
				while (!cancelled && (numread = is.read(buf)) != -1) {
					fos.write(buf, 0, numread);
					count += numread;
					// count is a long, so count * 100 cannot overflow before the division. For
					// example, with length 5000, after 1024 bytes the progress is 102400 / 5000 =
					// 20.
					final int progress = length > 0 ? (int) (count * 100 / length) : 0;
					// The UI thread hears only of a new percentage, not of every read.
					if (progress != shown) {
						shown = progress;
						mHandler.post(new Runnable() {
							public void run() {
								mProgress.setProgress(progress);
							}
						});
					}
				}
			}
			conn.disconnect();
			// done stays false after a cancel or after any IOException, including a refused
			// connection.
			done = !cancelled;
		} catch (IOException e) {
			Log.d("debug","download fail: " + e);
		}
		// Copied into a final local so the main-thread Runnable can read it.
		final boolean install = done;
		mHandler.post(new Runnable() {
			public void run() {
				// Views may only be touched on the main thread, so the dialog is closed here
				// whatever the outcome.
				downloadDialog.dismiss();
				if (install) {
					installApk(apkFile);
				}
			}
		});
	}

	private void installApk(File apkFile) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// NEW_TASK lets startActivity work when mContext is not an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}
}
