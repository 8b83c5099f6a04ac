/*
 * Collects device identifiers and registers the device with the server. The static getInstance
 * must run first: it stores the context, the caller's user and channel IDs, the IMEI, the Wi-Fi
 * MAC address and the SDK level in static fields, which the getters and the task read. The task
 * sends those values in a request. On status 1 it stores the returned uid under "uid" in the
 * "spname" preferences, where getUID falls back to it.
 */
package com.mobile.app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.mobile.app.main.GEInstance;

import org.json.JSONObject;

/**
 * 获取手机基本信息并向服务器传送此信息
 */
public class GEDevice extends AsyncTask<Void, Void, Void> {
	private static Context deviceContext;
	private static String userID;
	private static String channelID;
	private static String IMEI;
	private static String wlanMacAddress;
	private static String OSVersionCode;
	private Context context;
	private GEInstance geInstance;

	public GEDevice(Context context, GEInstance geInstance) {
		this.context = context;
		this.geInstance = geInstance;
	}

	/**
	 * 读取手机基本信息（IMEI、Wifi MAC、系统版本号）
	 */
	public static void getInstance(Context context, GEInstance geInstance, String userID, String channelID) {
		deviceContext = context;
		GEDevice.userID = userID;
		GEDevice.channelID = channelID;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		IMEI = tm.getDeviceId();
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		wlanMacAddress = wm.getConnectionInfo().getMacAddress();
		OSVersionCode = String.valueOf(Build.VERSION.SDK_INT);
	}

	/**
	 * 开发者传入的userID，否则为服务器给出并保存的uid，都没有时为"0"
	 */
	public static String getUID() {
		if (userID != null) {
			return userID;
		}
		// deviceContext is set only by getInstance, so calling this before getInstance with no
		// userID fails on a null context.
		SharedPreferences sp = deviceContext.getSharedPreferences("spname", Context.MODE_PRIVATE);
		return sp.getString("uid", "0");
	}

	public static String getIMEI() {
		return IMEI;
	}

	public static String getWlanMacAddress() {
		return wlanMacAddress;
	}

	public static String getOSVersionCode() {
		return OSVersionCode;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		String jsonContent = geInstance.postJson("http://api.example/v1/device.php?ximei=" + IMEI
				+ "&xwifimac=" + wlanMacAddress
				+ "&xsdkversion=" + OSVersionCode
				+ "&channel=" + channelID, null, null);
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			// Any other status, an unparseable reply or a missing uid leaves the stored uid
			// unchanged.
			if (jsonObject.getInt("status") == 1) {
				// 保存服务器给出的uid
				SharedPreferences sp = context.getSharedPreferences("spname", Context.MODE_PRIVATE);
				sp.edit().putString("uid", jsonObject.getString("uid")).commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
