package com.sg.melvono.alipay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.sg.melvono.devil.IAPHandler;
import com.sg.melvono.devil.IAPListener;
import com.sg.melvono.devil.killdevils;
import com.sg.melvono.platform.Platform_android;
import com.sg.melvono.tapjoy.EarnedGoldNotifier;
import com.sg.melvono.tapjoy.MyPointsManager;
import com.sg.melvono.util.Util;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.youmi.android.appoffers.EarnedPointsOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PayHandlersTest {
	static final String SHIPPED_KEY = ResultChecker.publicKey;
	static KeyPair keys;
	Activity activity;
	List<Map<String, String>> orders;

	@Before
	public void setUp() throws Exception {
		orders = StubServer.start().orders;
		killdevils.isPurchased = false;
		Platform_android.calls.clear();
		activity = Robolectric.buildActivity(killdevils.class).setup().get();
		if (keys == null) {
			keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		}
	}

	@After
	public void tearDown() {
		StubServer.stop();
		ResultChecker.publicKey = SHIPPED_KEY;
	}

	int player(String key) {
		return activity.getSharedPreferences("player", 0).getInt(key, 0);
	}

	String toast() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	String dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d != null && d.isShowing() ? shadowOf(d).getMessage().toString() : null;
	}

	static String order(String no, String fee, String success) {
		return "partner=\"p\"&out_trade_no=\"" + no + "\"&total_fee=\"" + fee + "\"&success=\"" + success + "\"";
	}

	// The pay result as the pay service gives it, its order part signed by the test's key.
	static String result(String order, String signed) throws Exception {
		Signature s = Signature.getInstance("SHA1withRSA");
		s.initSign(keys.getPrivate());
		s.update(signed.getBytes("UTF-8"));
		return "resultStatus={9000};memo={};result={" + order + "&sign_type=\"RSA\"&sign=\""
				+ Base64.getEncoder().encodeToString(s.sign()) + "\"}";
	}

	void pay(Handler handler, String result, boolean testKey) {
		if (testKey) {
			ResultChecker.publicKey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
		}
		handler.obtainMessage(1, result).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tapjoyPointsBecomeGold() {
		new EarnedGoldNotifier().earnedTapPoints(50);
		assertEquals("You Earned 50 Coins from Tapjoy!", toast());
		assertEquals(50, player("gold"));
	}

	@Test
	public void youmiOrdersGoToPortal() {
		MyPointsManager points = MyPointsManager.getInstance();
		points.onEarnedPoints(activity, Arrays.asList(new EarnedPointsOrder("Y2", 666)));
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("356938035643809");
		points.onEarnedPoints(activity, Arrays.asList(new EarnedPointsOrder("Y0", 0), new EarnedPointsOrder("Y1", 1332)));
		points.onEarnedPoints(activity, null);
		assertEquals("你获得了1332 金币!", toast());
		assertEquals(666 + 1332, player("gold"));
		assertEquals(2, orders.size());
		assertEquals("none", orders.get(0).get("imei"));
		Map<String, String> o = orders.get(1);
		assertEquals("Y1/2.0/1332/google/19/MzU2OTM4MDM1NjQzODA5", String.join("/", o.get("orderid"),
				o.get("money"), o.get("coin"), o.get("channel"), o.get("appid"), o.get("imei")));
		assertEquals(Util.MD5("Y113322.0googleYOUR_SIGN_KEY"), o.get("sign"));
		// 门户连不上时照样发放金币
		StubServer.stop();
		points.onEarnedPoints(activity, Arrays.asList(new EarnedPointsOrder("Y3", 666)));
		assertEquals(666 + 1332 + 666, player("gold"));
	}

	@Test
	public void mmBillingResultsAreShown() {
		killdevils.buyTag = 0;
		IAPListener mm = new IAPListener(activity, new IAPHandler());
		mm.onInitFinish(100);
		assertEquals("初始化结果：初始化成功", toast());
		mm.onBillingFinish(102, null);
		assertEquals("订购结果：订购成功。", toast());
		assertEquals(3000 + 1500, player("gold"));
		assertEquals(10, player("stone"));
		assertTrue(killdevils.isPurchased);
		mm.onBillingFinish(401, null);
		assertEquals("订购结果：用户取消", toast());
		HashMap<String, String> query = new HashMap<String, String>();
		query.put("LeftDay", "30");
		query.put("OrderId", "M1");
		mm.onQueryFinish(101, query);
		assertEquals("查询成功,该商品已购买,剩余时间 ： 30,OrderID ： M1", toast());
		assertEquals(4500, player("gold"));
	}

	@Test
	public void mmTableEndsAndGiftOnce() {
		IAPListener mm = new IAPListener(activity, new IAPHandler());
		killdevils.buyTag = 13;
		mm.onBillingFinish(104, null);
		killdevils.buyTag = 6;
		mm.onBillingFinish(102, null);
		killdevils.buyTag = 0;
		mm.onBillingFinish(104, null);
		assertEquals(270 + 10, player("stone"));
		assertEquals(1500 + 3000, player("gold"));
	}

	@Test
	public void shippedKeyRejectsEveryResult() throws Exception {
		String order = order("A0", "90.0", "true");
		pay(new StoneHandel(), result(order, order), false);
		assertEquals("您的订单信息已被非法篡改。", dialog());
		assertEquals(0, player("stone"));
		assertTrue(orders.isEmpty());
	}

	@Test
	public void stoneHandelCreditsSignedResult() throws Exception {
		killdevils.buyTag = 13;
		String order = order("A1", "90.0", "true");
		pay(new StoneHandel(), result(order, order), true);
		assertNull(dialog());
		assertEquals("支付成功,获得270个钻石", toast());
		assertEquals(270 + 10, player("stone"));
		assertEquals(1500, player("gold"));
		assertEquals("A1 270 90.0", orders.get(0).get("orderid") + " " + orders.get(0).get("coin") + " " + orders.get(0).get("money"));
		try (DBUtil db = new DBUtil();
				Cursor c = db.getReadableDatabase().rawQuery("SELECT orderid, coins, fee FROM orders", null)) {
			assertTrue(c.moveToFirst());
			assertEquals("A1 270 90.0", c.getString(0) + " " + c.getInt(1) + " " + c.getFloat(2));
			assertEquals(1, c.getCount());
		}
	}

	@Test
	public void resultNotMatchingSignatureIsRejected() throws Exception {
		String paid = order("A2", "90.0", "true");
		pay(new StoneHandel(), result(paid, order("A2", "0.01", "true")), true);
		assertEquals("您的订单信息已被非法篡改。", dialog());
		pay(new AliHandel(), result(paid, order("A2", "0.01", "true")), true);
		assertEquals(0, player("stone"));
		assertTrue(orders.isEmpty() && Platform_android.calls.isEmpty());
	}

	@Test
	public void aliHandelCallsGameAndPortal() throws Exception {
		killdevils.buyTag = 8;
		String order = order("B1", "1.99", "true");
		pay(new AliHandel(), result(order, order), false);
		assertEquals("您的订单信息已被非法篡改。", dialog());
		assertTrue(Platform_android.calls.isEmpty());
		pay(new AliHandel(), result(order, order), true);
		assertEquals("payCallBack {\"payID\":\"8\",\"payType\":\"alipay\"}",
				Platform_android.calls.get(0)[0] + " " + Platform_android.calls.get(0)[1]);
		for (int i = 0; i < 50 && orders.isEmpty(); i++) {
			Thread.sleep(100);
		}
		Map<String, String> o = orders.get(0);
		assertEquals("B1/1.99/8000/19/8000金币/1/1/1", String.join("/", o.get("orderid"), o.get("money"),
				o.get("coin"), o.get("appid"), o.get("itemname"), o.get("paytype"), o.get("payflat"), o.get("currency")));
		assertEquals(Util.MD5("B180001.99googleYOUR_SIGN_KEY"), o.get("sign"));
	}
}
