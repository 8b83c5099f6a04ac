package com.mobile.app.main;

import static com.mobile.app.adlist.GEListTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.mobile.app.adlist.GEListTest;
import com.sg.melvono.devil.google.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GESoftInspectorTest {
	@Before
	public void setUp() throws Exception {
		new GEListTest().setUp();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	static void added(String pkg) {
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg))
				.setComponent(new ComponentName(app, GESoftInspector.class)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void rewardsInstall() throws Exception {
		start(0, 1.5f, 3);
		button(0).performClick();
		next();
		SharedPreferences sp = app.getSharedPreferences("spname", 0);
		assertEquals(50000, sp.getInt("geNotifyID", 0));
		// 不在等待中的包：不理会
		added("com.example.ad.tower");
		assertEquals(1, GESoftInspector.packageReadyList.size());
		assertNull(shadowOf(app).getNextStartedActivity());
		// 等待中的包安装完成：打开应用，领取奖励，积分墙标为已安装
		install("com.example.ad.fruit");
		added("com.example.ad.fruit");
		assertEquals("com.example.ad.fruit", next().getComponent().getPackageName());
		waitFor(() -> "已安装".equals(button(0).getText()));
		assertEquals("恭喜你得到15金币", ShadowToast.getTextOfLatestToast());
		assertEquals(15, sp.getInt("score", 0));
		assertEquals("15", ((TextView) button(0).getRootView().findViewById(R.id.gelistscreenEgg)).getText());
		// 没有等待的包：通知ID从头计
		assertEquals(0, GESoftInspector.packageReadyList.size());
		assertEquals(49999, sp.getInt("geNotifyID", 0));
	}
}
