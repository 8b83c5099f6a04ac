/*
 * Robolectric tests of the offer-list screen GEList, run against the server started by StubServer.
 * The static helpers share state: start seeds the score and multiplier in "spname", launches
 * GEList, waits until the progress view is gone and the first rows have icons, and stores the list
 * view that button and the row checks use. install registers a launcher activity for a package,
 * and next waits for the next started activity. The tests cover row order and labels, tapping
 * through download, reward and reopen, and an empty list.
 */
package com.mobile.app.adlist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.app.main.GESoftInspector;
import com.sg.melvono.devil.google.R;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GEListTest {
	public static Application app;
	static ListView list;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		app = RuntimeEnvironment.getApplication();
		GESoftInspector.packageReadyList.clear();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	public static void waitFor(BooleanSupplier done) throws Exception {
		// Polls for up to 50 rounds of 100 ms and returns quietly when time runs out, so callers
		// must assert afterwards rather than rely on the wait.
		for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	// 积分 score, 倍数 scoreParam；返回列表载入完毕的积分墙
	public static GEList start(int score, float param, int rows) throws Exception {
		// Clearing first removes any uid and score left by earlier tests before the new values go
		// in.
		app.getSharedPreferences("spname", 0).edit().clear().putInt("score", score).putFloat("scoreParam", param).commit();
		GEList a = Robolectric.buildActivity(GEList.class).setup().get();
		list = a.findViewById(R.id.gelistscreenList);
		// rows == 0 skips the row checks for an empty list. Otherwise the list must show more than
		// rows children (rows 3 needs at least 4), and the first rows must have icons.
		waitFor(() -> a.findViewById(R.id.gelistscreenProgress).getVisibility() == View.GONE
				&& (rows == 0 || list.getChildCount() > rows) && icons(rows));
		return a;
	}

	static boolean icons(int rows) {
		for (int i = 0; i < rows; i++) {
			if (((GEListDates) list.getItemAtPosition(i)).getSoftIcon() == null) {
				return false;
			}
		}
		return true;
	}

	public static Button button(int row) {
		// Uses view children rather than adapter positions, so row must be one of the rows
		// currently shown.
		return list.getChildAt(row).findViewById(R.id.gelistmessageDownButton);
	}

	public static void install(String pkg) {
		// Registers a launcher activity named pkg.Main, which is enough for the package manager to
		// report the package as launchable.
		ComponentName c = new ComponentName(pkg, pkg + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(c);
		IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
		f.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(c, f);
	}

	public static Intent next() throws Exception {
		Intent[] i = new Intent[1];
		// The one-element array lets the lambda hand back the intent it polled, since a lambda
		// cannot assign a local variable.
		waitFor(() -> (i[0] = shadowOf(app).getNextStartedActivity()) != null);
		return i[0];
	}

	@Test
	public void listsOffers() throws Exception {
		install("com.example.ad.fruit");
		GEList a = start(5, 2, 3);
		assertEquals("5", ((TextView) a.findViewById(R.id.gelistscreenEgg)).getText().toString());
		// 未安装的在前，已安装的在后
		assertEquals("塔防英雄", ((TextView) list.getChildAt(0).findViewById(R.id.gelistmessageName)).getText());
		assertEquals("经典塔防，百关挑战", ((TextView) list.getChildAt(0).findViewById(R.id.gelistmessageComm)).getText());
		assertSame(((GEListDates) list.getItemAtPosition(0)).getSoftIcon(), list.getChildAt(0).findViewById(R.id.gelistmessageIcon).getBackground());
		assertEquals("下载送40金币", button(0).getText());
		assertEquals("已安装", button(1).getText());
		assertEquals("com.example.ad.fruit", ((GEListDates) list.getItemAtPosition(1)).getSoftPack());
		a.findViewById(R.id.gelistscreenBackButton).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void tapsOffers() throws Exception {
		install("com.example.ad.fruit");
		start(0, 2, 3);
		// 未安装：服务器给下载ID，通知栏下载后打开安装界面，等待安装
		button(0).performClick();
		Intent installer = next();
		assertEquals("开始下载塔防英雄", ShadowToast.getTextOfLatestToast());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(new File("stubs/files/tower.apk").length(), new File(installer.getData().getPath()).length());
		Bundle n = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0).extras;
		assertEquals("塔防英雄", n.getString(Notification.EXTRA_TITLE));
		assertEquals("下载完成", n.getString(Notification.EXTRA_TEXT));
		// The download ID that the server recorded under "/101" must match the one queued for the
		// reward check.
		int did = StubServer.current.downloads.get("/101");
		assertEquals(did, GESoftInspector.packageReadyList.get(0).getSoftDID());
		// 已下载过且已安装：打开应用并领取奖励
		install("com.example.ad.tower");
		button(0).performClick();
		assertEquals("com.example.ad.tower", next().getComponent().getPackageName());
		waitFor(() -> "恭喜你得到40金币".equals(ShadowToast.getTextOfLatestToast()));
		// The score started at 0 in this test, so after the reward it equals the offered 40.
		assertEquals(40, app.getSharedPreferences("spname", 0).getInt("score", 0));
		// 同一下载ID第二次领取：不再加分
		button(0).performClick();
		next();
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("你已下载过该应用", ShadowToast.getTextOfLatestToast());
		assertEquals(40, app.getSharedPreferences("spname", 0).getInt("score", 0));
		// 已安装的直接打开
		button(1).performClick();
		// Reads the started intent without waiting, so opening an already installed app must start
		// it synchronously on the click.
		assertEquals("com.example.ad.fruit", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void listsNothing() throws Exception {
		// 服务器回答status 0，或服务器不在：列表为空，进度条隐藏
		StubServer.current.modules.get("list").clear();
		start(0, 1, 0);
		assertEquals(0, list.getCount());
		// With the server stopped, the same start must still end with the progress view gone and
		// no rows.
		StubServer.stop();
		start(0, 1, 0);
		assertEquals(0, list.getCount());
	}
}
