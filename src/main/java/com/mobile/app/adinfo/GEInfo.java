/*
 * Fetches a batch of feed ads on a background thread and hands them to the feed listeners on the
 * UI thread. The caller builds one task with a row count, sets the two icon options before
 * executing it, and runs it. doInBackground posts a request and turns each numbered entry of the
 * reply's data object into a new GEInfo that carries only a title, a text and an optional icon,
 * collecting them in infoList. onPostExecute then calls pushInfoList or pushInfoFail on
 * geInstance.listenerManager, so a GEInfo serves both as the loading task and as the item type.
 */
package com.mobile.app.adinfo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.mobile.app.main.GEDate;
import com.mobile.app.main.GEInstance;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 信息流广告：加载showLines条广告，每条为一个GEInfo，交给信息流监听器
 */
public class GEInfo extends AsyncTask<Void, Void, Boolean> {
	private Context context;
	private GEInstance geInstance;
	private int showLines;
	private boolean useImageLoader;
	private boolean useNormalScreen;
	private List<GEInfo> infoList = new ArrayList<GEInfo>();
	private String failString;
	// 一条广告的信息
	private String softName;
	private String softComm;
	private Drawable softIcon;

	public GEInfo(Context context, GEInstance geInstance, int showLines) {
		this.context = context;
		this.geInstance = geInstance;
		this.showLines = showLines;
	}

	/**
	 * 是否加载广告图标
	 */
	public void openImageLoader(boolean useImageLoader) {
		this.useImageLoader = useImageLoader;
	}

	/**
	 * 是否按屏幕宽度缩放图标
	 */
	public void useNormalScreen(boolean useNormalScreen) {
		this.useNormalScreen = useNormalScreen;
	}

	public String getSoftName() {
		return softName;
	}

	public String getSoftComm() {
		return softComm;
	}

	public Drawable getSoftIcon() {
		return softIcon;
	}

	@Override
	protected Boolean doInBackground(Void... arg0) {
		try {
			JSONObject jsonObject = new JSONObject(geInstance.postJson("http://api.example/v1/info.php?lines="
					+ showLines + GEDate.ADParam, null, null));
			if (jsonObject.getInt("status") != 1) {
				failString = jsonObject.getString("message");
				return false;
			}
			JSONObject data = jsonObject.getJSONObject("data");
			// The data object is keyed "1", "2" and so on, so the loop counts from 1 up to its
			// size. With three entries it reads keys 1, 2 and 3; a gap in the keys makes
			// getJSONObject throw, which ends in the failure branch.
			for (int i = 1; i <= data.length(); i++) {
				JSONObject ad = data.getJSONObject(String.valueOf(i));
				GEInfo geInfo = new GEInfo(context, geInstance, showLines);
				geInfo.softName = ad.getString("title");
				geInfo.softComm = ad.getString("recommend");
				if (useImageLoader) {
					geInfo.softIcon = geInstance.getStreamDrawable(ad.getString("logo"));
					if (useNormalScreen && geInfo.softIcon != null) {
						geInfo.softIcon = GEInstance.zoomDrawable(geInfo.softIcon, 48, 48);
					}
				}
				infoList.add(geInfo);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			failString = "网络连接失败";
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (result) {
			geInstance.listenerManager.pushInfoList(infoList);
		} else {
			geInstance.listenerManager.pushInfoFail(failString);
		}
	}
}
