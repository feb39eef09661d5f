/*
 * Drives MainActivity under Robolectric the way the game does and checks what it sends out,
 * reading everything from the log. The tag UCGameSDK holds each SDK call with its arguments and
 * orientation; the tag Unity holds the messages sent to the game's scripts. Each test starts from
 * a fresh SDK and a newly built activity, so start-up has already logged initSDK. Update tests
 * serve or refuse HTTP on localhost. Photo tests answer the activity's started intents by hand.
 * Audio tests register media info so the player shadows can report durations or fail.
 */
package com.cyraRia.uc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;

import cn.uc.gamesdk.UCGameSDK;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void start() {
		// Reset before building the activity, so the SDK that start-up initialises is the fresh
		// one this test reads.
		UCGameSDK.reset();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** What the game's scripts were sent, as gameObject.method(message). */
	private static List<String> unity() {
		return logs("Unity");
	}

	private static String sdkLog() {
		return String.join("\n", logs("UCGameSDK"));
	}

	@Test
	public void startInitialisesSdkInLandscape() {
		// The orientation in each SDK log line is whatever was set at the time of the call, so
		// this line shows that start-up sets LANDSCAPE before initSDK.
		assertTrue(sdkLog().contains("initSDK cpId=21256 gameId=500090 serverId=1373 orientation=LANDSCAPE"));
		assertTrue(logs("debug").contains("initSDK Success."));
	}

	@Test
	public void loginSendsSessionIdOnlyAfterInit() {
		// A second reset leaves the SDK uninitialised, so login is refused and nothing reaches
		// Unity.
		UCGameSDK.reset();
		activity.login();
		assertTrue(unity().isEmpty());

		// Only after LoginUC.init does login make a session id, which the activity passes on to
		// Unity.
		LoginUC.init(activity);
		activity.login();
		String sid = UCGameSDK.defaultSDK().getSid();
		assertNotNull(sid);
		// The id is random for each login, so it is read back from the SDK rather than fixed.
		assertEquals(List.of("NdInterface.OnCheckUCLoginBySid(" + sid + ")"), unity());
	}

	@Test
	public void enterPlatformOpensUserCentreInPortrait() {
		activity.enterPlatform();
		// The user centre switches to portrait, unlike the landscape set at start-up.
		assertTrue(sdkLog().contains("enterUserCenter orientation=PORTRAIT"));
	}

	@Test
	public void buyCommoditySendsOrderOnlyWhenPaid() {
		// By default the SDK answers unpaid, so the order is logged but the game is not told.
		activity.buyCommodity("order-1", 1373, "role-7", "Hero", "12", 6.5f);
		assertTrue(sdkLog().contains("pay customInfo=order-1 serverId=1373 roleId=role-7 roleName=Hero grade=12 amount=6.5"));
		assertTrue(unity().isEmpty());

		UCGameSDK.defaultSDK().setPaid(true);
		activity.buyCommodity("order-2", 1373, "role-7", "Hero", "12", 6.5f);
		assertEquals(List.of("OrderManager.SendPPCheckReq(order-2)"), unity());
	}

	/** Presses download and waits until the download dialog has closed. */
	private void download(String url) throws Exception {
		activity.updateNewVersion(url);
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog's button click is delivered through the main looper, so idling it is what
		// shows the progress dialog and starts the download thread.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		// The notice must have given way to a new dialog, the progress one.
		assertNotSame(notice, progress);
		// Polls up to 1000 times every 10 ms, about ten seconds. Each pass idles the main looper
		// so that the posted progress updates and the final dismiss run, because the download
		// thread only posts them.
		for (int i = 0; i < 1000 && progress.isShowing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(progress.isShowing());
	}

	@Test
	public void updateDownloadsThenInstalls() throws Exception {
		// 5000 bytes spans more than four 1024-byte buffers, so progress changes several times.
		// The last byte is non-zero so that a short or all-zero file does not compare equal.
		final byte[] apk = new byte[5000];
		apk[4999] = 7;
		// Port 0 lets the system choose a free port, which is read back from getAddress().
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/game.apk", exchange -> {
			exchange.sendResponseHeaders(200, apk.length);
			exchange.getResponseBody().write(apk);
			exchange.close();
		});
		server.start();
		try {
			download("http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk");
		} finally {
			server.stop(0);
		}
		// The file named by the install intent must hold exactly the bytes served.
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void failedUpdateInstallsNothing() throws Exception {
		int port;
		// The port is reserved and closed at once, so connecting to it is refused and the download
		// ends in an IOException.
		try (ServerSocket closed = new ServerSocket(0)) {
			port = closed.getLocalPort();
		}
		download("http://127.0.0.1:" + port + "/game.apk");
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void getNowVersionIsManifestVersionName() {
		assertEquals("1.0", activity.GetNowVersion());
	}

	@Test
	public void showDialogSendsOnlyOnConfirm() {
		activity.showDialog("Title", "Message", "Shop", "OnOk", "yes");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Title", shadowOf(dialog).getTitle());
		assertEquals("Message", shadowOf(dialog).getMessage());
		assertTrue(unity().isEmpty());
		// The message to Unity goes out on the negative button, so that is the button clicked.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("Shop.OnOk(yes)"), unity());
	}

	@Test
	public void systemInfoHasAllFields() {
		// Set after start-up, so the id in the result shows that getSystemInfo reads it at call
		// time.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2a9c01d3b4e687");
		String info = activity.getSystemInfo();
		assertTrue(info, info.startsWith("do=init&udid=5f2a9c01d3b4e687&cpu=" + Build.CPU_ABI + "&androidos="
				+ Build.VERSION.RELEASE + "&device=" + Build.MODEL + "&usememory="));
		// The memory values are only checked to be present, and the total must begin with a
		// non-zero digit.
		assertTrue(info, info.matches(".*&usememory=[^&]+&totalmemory=[1-9][^&]*"));
	}

	/** Answers the crop request of uri with a 128x128 bitmap. */
	private void crop(Uri uri) {
		ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(uri, crop.intent.getData());
		// The crop asks for a 128-pixel output, and the reply bitmap matches that size.
		assertEquals(128, crop.intent.getIntExtra("outputX", 0));
		Bitmap photo = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
		// The cropped picture comes back as the data extra of the result.
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
	}

	private byte[] assertPng(File file) throws Exception {
		byte[] bytes = Files.readAllBytes(file.toPath());
		// Bytes 1 to 3 of every PNG file are the ASCII letters PNG.
		assertEquals("PNG", new String(bytes, 1, 3, "US-ASCII"));
		// unity() holds every message of the test, so this only holds for the first save in a
		// test.
		assertEquals(List.of("Hero.OnAndroidPhotoPick(1)"), unity());
		return bytes;
	}

	@Test
	public void selectPhotoCropsAndSaves() throws Exception {
		String dir = tmp.getRoot() + "/photos";
		activity.OnClickSelectPhoto(dir, "head.png");
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A cancelled pick starts no crop.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());

		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		crop(picked);
		assertPng(new File(dir, "head.png"));
	}

	/** The device's media store as far as a camera intent with a file:// output asks it: scan_file of a path. */
	public static class MediaStoreProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}
		@Override
		public boolean onCreate() { return true; }
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
		@Override
		public String getType(Uri uri) { return null; }
		@Override
		public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void takePhotoCropsCameraFile() throws Exception {
		// Registering under the media store's authority makes media store calls from the activity
		// land in this provider.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		activity.OnClickTakePhoto(tmp.getRoot().getPath(), "cam.png");
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The camera writes to a fixed temp.jpg on external storage, not to the folder passed in,
		// and the crop then starts from that file.
		Uri temp = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg"));
		assertEquals(temp, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		crop(temp);
		assertPng(tmp.getRoot().toPath().resolve("cam.png").toFile());
	}

	@Test
	public void selectScreenSavesUncropped() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri picked = Uri.parse("content://media/external/images/media/9");
		shadowOf(activity.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));

		// A folder that can't be written saves nothing and tells Unity nothing.
		activity.OnClickSelectScreen(tmp.newFile("blocked").getPath(), "screen.png");
		Intent get = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(get, Activity.RESULT_OK, new Intent().setData(picked));
		assertTrue(unity().isEmpty());

		activity.OnClickSelectScreen(tmp.getRoot().getPath(), "screen.png");
		get = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
		shadowOf(activity).receiveResult(get, Activity.RESULT_OK, new Intent().setData(picked));
		// Screen pictures are saved as picked, with no crop started; the 300-pixel width shows
		// there was no resize to 128.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		byte[] saved = assertPng(new File(tmp.getRoot(), "screen.png"));
		assertEquals(300, BitmapFactory.decodeByteArray(saved, 0, saved.length).getWidth());
	}

	@Test
	public void comingBackTellsUnity() {
		// Coming back twice, once by a new intent and once by a restart after stop, gives one
		// OnDidBecomeActive each.
		controller.newIntent(new Intent());
		controller.pause().stop().restart();
		assertEquals(List.of("NdInterface.OnDidBecomeActive()", "NdInterface.OnDidBecomeActive()"), unity());
	}

	@Test
	public void recordThenStopReportsFileAndDuration() throws Exception {
		final List<ShadowMediaPlayer> players = new ArrayList<>();
		// Collects the shadow of every MediaPlayer the activity creates, in order of creation.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// Stopping with no recording running sends nothing.
		activity.AVAudioRecorderStop(5);
		assertTrue(unity().isEmpty());

		activity.AVAudioRecorderAndroid(tmp.getRoot().getPath(), "voice.amr");
		String file = new File(tmp.getRoot(), "voice.amr").getAbsolutePath();
		// The media info for the recorded path is what lets the player read a duration of 3200 ms.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(file)),
				new ShadowMediaPlayer.MediaInfo(3200, 0));
		activity.AVAudioRecorderStop(5);
		// The second stop must add nothing, and the player that read the duration must end
		// released.
		activity.AVAudioRecorderStop(5);
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

		// A recording whose duration can't be read is still reported, with time 0.
		activity.AVAudioRecorderAndroid(tmp.getRoot().getPath(), "unread.amr");
		activity.AVAudioRecorderStop(5);
		// The file path appears with each / escaped as \/ inside the JSON.
		String stopped = "NdInterface.AndroidStopRecorder({\"file\":\"%s\",\"roleId\":5,\"time\":%d})";
		assertEquals(List.of(String.format(stopped, file.replace("/", "\\/"), 3200),
				String.format(stopped, file.replace("/", "\\/").replace("voice.amr", "unread.amr"), 0)), unity());
	}

	@Test
	public void playStartsFileAndReleasesPlayer() {
		final List<ShadowMediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// One path plays for 1000 ms; the other throws FileNotFoundException when set as the data
		// source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/a.amr"), new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/none.amr"), new FileNotFoundException());
		activity.AVAudioPlayOneAmrFile("/sdcard/a.amr");
		activity.AVAudioPlayOneAmrFile("/sdcard/none.amr");
		assertEquals(DataSource.toDataSource("/sdcard/a.amr"), players.get(0).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		// The player that failed to open is released at once.
		assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
		// Once the clip's 1000 ms have passed, the playing player is released too.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
	}
}
