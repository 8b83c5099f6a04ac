package com.mobile.app.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.app.adinfo.GEInfo;
import com.mobile.app.adinfo.GEInfoListener;
import com.mobile.app.adlist.GEList;
import com.sg.melvono.devil.google.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GEInstanceTest implements GEInfoListener {
	Application app = RuntimeEnvironment.getApplication();
	NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	List<String> got = new ArrayList<String>();
	GEInstance ge;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	public void onInfoList(List<GEInfo> list) {
		for (GEInfo info : list) {
			got.add(info.getSoftName() + (info.getSoftIcon() != null));
		}
	}

	public void onInfoFail(String failString) {
		got.add(failString);
	}

	void start() throws Exception {
		ge = Robolectric.buildActivity(GEInstance.class).setup().get();
		settle();
	}

	void settle() throws Exception {
		for (int i = 0; i < 15; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	SharedPreferences sp() {
		return app.getSharedPreferences("spname", 0);
	}

	LinearLayout mini() {
		return ge.findViewById(R.string.UMFb_Atom_State_Fail);
	}

	LinearLayout inter() {
		return ge.findViewById(R.string.UMFb_Atom_State_Sending);
	}

	@Test
	public void startShowsAds() throws Exception {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860001");
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("00:11:22:33:44:55");
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		start();
		Map<String, String> device = StubServer.current.devices.get("860001");
		assertEquals("00:11:22:33:44:55", device.get("xwifimac"));
		assertEquals("10001", sp().getString("uid", ""));
		assertEquals("&ximei=860001&xwifimac=00:11:22:33:44:55&xsdkversion=35&uid=0", GEDate.ADParam);
		assertFalse(sp().getBoolean("testID", true));
		assertEquals("单位", sp().getString("buttonunit", ""));
		assertEquals(15f, sp().getFloat("scoreParam", 0), 0);
		assertEquals(R.drawable.geheadback, GEDate.NOTIICON);
		assertEquals(300, GEDate.DEFAULTSCORE);
		assertEquals(1, shadowOf(nm).size());
		assertEquals("水果消消乐", shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
		assertEquals(2, ShadowLog.getLogsForTag("GEInstance").stream().filter(l -> l.msg.equals("onInfoList")).count());
		ge.setOnInfoListener(this);
		ge.loadInfoAd(15, true, true);
		settle();
		assertEquals("[塔防英雄true, 水果消消乐true, 赛车狂飙true]", got.toString());
		assertEquals("赛车狂飙", ((TextView) mini().getChildAt(1)).getText().toString());
		assertEquals(0xFFFF0000, ((ColorDrawable) mini().getBackground()).getColor());
		assertEquals(0xFF00FF00, ((TextView) mini().getChildAt(1)).getCurrentTextColor());
		assertNotNull(((ImageView) inter().getChildAt(0)).getDrawable());
		assertEquals(View.VISIBLE, mini().getVisibility() | inter().getVisibility());
		assertEquals(GEList.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// uid 10000 为测试ID，积分清零；两小时内不再推送
		sp().edit().putString("uid", "10000").putInt("score", 50).commit();
		start();
		assertTrue(GEDate.ADParam.endsWith("&uid=10000"));
		assertTrue(sp().getBoolean("testID", false));
		assertEquals(0, sp().getInt("score", -1));
		assertEquals(1, shadowOf(nm).size());
	}

	@Test
	public void score() throws Exception {
		start();
		assertEquals(300, ge.getScore());
		assertEquals(50, ge.setScore(50));
		assertEquals(70, ge.addScore(20));
		assertEquals(0, ge.addScore(-100));
		assertEquals(0, ge.getScore());
		ge.setScoreParam(0.5f);
		assertEquals(0.5f, ge.getScoreParam(), 0);
		ge.setSocreUnit("金豆");
		assertEquals("金豆", ge.getScoreUnit());
	}

	@Test
	public void rightsAndClicks() throws Exception {
		start();
		shadowOf(app).clearNextStartedActivities();
		assertEquals(1, ge.isHaveRigth(101));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("开始下载塔防英雄", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ge.isHaveRigth(101));
		mini().performClick(); // 103: 下载
		inter().performClick(); // 101: 已下载过，打开链接
		settle();
		assertEquals(1, (int) StubServer.current.clicks.get(101));
		String started = "";
		Intent next;
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			started += next.getDataString() + " ";
		}
		assertTrue(started, started.contains("http://adserver.example/files/tower.apk"));
		assertTrue(started, started.contains("com.example.ad.racing.apk"));
	}

	@Test
	public void visibilityColoursAnimation() throws Exception {
		start();
		ge.setMiniAdVisible(View.GONE);
		ge.setInterAdVisible(View.INVISIBLE);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, mini().getVisibility());
		assertEquals(View.INVISIBLE, inter().getVisibility());
		ge.setMiniBackColor(0xFF0000FF);
		ge.setMiniTextColor(0xFFFFFF00);
		assertEquals(0xFF0000FF, ((ColorDrawable) mini().getBackground()).getColor());
		assertEquals(0xFFFFFF00, ((TextView) mini().getChildAt(1)).getCurrentTextColor());
		ge.setMiniAnimationType(android.R.anim.fade_in);
		ge.setInterAnimationType(android.R.anim.slide_in_left);
		ge.setMiniAdVisible(View.VISIBLE);
		ge.setInterAdVisible(View.VISIBLE);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, mini().getVisibility() | inter().getVisibility());
		assertTrue(shadowOf(mini()).getAnimations().get(0) instanceof AlphaAnimation);
		assertTrue(shadowOf(inter()).getAnimations().get(0) instanceof AnimationSet);
	}

	@Test
	public void emptyAnswersAndPushGate() throws Exception {
		for (String module : new String[] {"push", "info", "mini", "inter"}) {
			StubServer.current.modules.get(module).clear();
		}
		start();
		assertEquals(0, shadowOf(nm).size());
		assertEquals(0, mini().getChildCount() + inter().getChildCount());
		ge.setOnInfoListener(this);
		ge.loadInfoAd(1, true, true);
		settle();
		StubServer.current.modules.get("push").add(102);
		sp().edit().putLong("lastTime", System.currentTimeMillis() - 7200000).commit();
		ge.loadPushAd();
		settle();
		assertEquals(1, shadowOf(nm).size());
		StubServer.stop();
		ge.loadInfoAd(1, true, true);
		settle();
		assertEquals("[暂无广告, 网络连接失败]", got.toString());
	}
}
