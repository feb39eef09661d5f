/*
 * Prints a walk through MainActivity's main calls without asserting anything. Robolectric builds
 * the activity and takes it through start-up. The test then calls login, the version, the system
 * info and a purchase, and builds a selected ItemView. Finally it prints the log lines tagged
 * Unity and UCGameSDK, which record what was sent to the game's scripts and to the SDK.
 */
package com.cyraRia.uc;

import android.graphics.Color;
import android.provider.Settings;

import cn.uc.gamesdk.view.c.ItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the project under Robolectric as Android does, calls it as the game's scripts do, and
 * prints what comes back and what Unity and the SDK stand-in were sent. Run with
 * mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	@Test
	public void run() {
		// The device's own id, as Android gives it.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
				"5f2a9c01d3b4e687");
		// setup() takes the activity through create, start and resume, so start-up has already run
		// before login.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.login();
		System.out.println("GetNowVersion() -> " + activity.GetNowVersion());
		System.out.println("getSystemInfo() -> " + activity.getSystemInfo());
		activity.buyCommodity("order-1", 1373, "role-1", "Hero", "10", 6f);

		// The SDK builds its items from a config.
		ItemView item = new ItemView(activity, new cn.uc.gamesdk.e.a.a.c(4, 4, null, null, null, "个人中心", 12,
				Color.BLACK, Color.WHITE));
		item.setItemSelected(true);
		System.out.println("ItemView: " + item.getTextView().getText() + ", selected text colour #"
				+ Integer.toHexString(item.getTextView().getCurrentTextColor()));

		for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
			if (log.tag.equals("Unity") || log.tag.equals("UCGameSDK")) {
				System.out.println(log.tag + ": " + log.msg);
			}
		}
	}
}
