/*
 * Shared base of the floating and interstitial ads. doInBackground sends the subclass's URL with
 * the common ad parameters, keeps the first entry of the reply's data as ad, and loads the image
 * named by drawableKey. On success, onPostExecute lets the subclass build its views, makes the
 * whole layout clickable and plays the chosen animation. ad and drawable are written in the
 * background and read only from onPostExecute onwards, so show() and the click handler see a
 * filled ad.
 */
package com.mobile.app.main;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import org.json.JSONObject;

/**
 * 浮标广告和插屏广告共用：从服务器取一条广告，显示在传入的LinearLayout中，点击下载
 */
public abstract class GEAdTask extends AsyncTask<Void, Void, Boolean> {
	protected Context context;
	protected GEInstance geInstance;
	protected LinearLayout linearLayout;
	protected JSONObject ad;
	protected Drawable drawable;
	private String url;
	private String drawableKey;
	private int animationType;

	protected GEAdTask(Context context, GEInstance geInstance, String url, String drawableKey, LinearLayout linearLayout) {
		this.context = context;
		this.geInstance = geInstance;
		this.url = url;
		this.drawableKey = drawableKey;
		this.linearLayout = linearLayout;
	}

	/**
	 * 在linearLayout中显示广告ad（图片为drawable）
	 */
	protected abstract void show();

	public void setAdVisible(int visibility) {
		linearLayout.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			startAnimation();
		}
	}

	/**
	 * 设置广告显示时的动画
	 * @param animationType 动画资源ID
	 */
	public void setAnimationType(int animationType) {
		this.animationType = animationType;
	}

	private void startAnimation() {
		// 0 means no animation was chosen, because an unset int field is 0 and Android never
		// assigns resource ID 0.
		if (animationType != 0) {
			linearLayout.startAnimation(AnimationUtils.loadAnimation(context, animationType));
		}
	}

	@Override
	protected Boolean doInBackground(Void... arg0) {
		try {
			JSONObject jsonObject = new JSONObject(geInstance.postJson(url + GEDate.ADParam, null, null));
			if (jsonObject.getInt("status") == 1) {
				ad = jsonObject.getJSONObject("data").getJSONObject("1");
				drawable = geInstance.getStreamDrawable(ad.getString(drawableKey));
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (!result) {
			return;
		}
		show();
		linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onAdClick();
			}
		});
		startAnimation();
	}

	/**
	 * 点击广告：有下载权限时在通知栏下载，否则打开链接
	 */
	private void onAdClick() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// This runs on a new thread rather than the UI thread that delivers the click,
				// because NotifiDownloader.exectue blocks for the whole download. A non-zero ID
				// from isHaveRigth leads to a notification-bar download tied to that ID; zero
				// opens the link instead.
				int did = geInstance.isHaveRigth(ad.optInt("appid"));
				if (did != 0) {
					new NotifiDownloader(context, ad.optString("title"), ad.optString("recommend"),
							ad.optString("download"), geInstance.getStreamBitmap(ad.optString("logo")),
							ad.optString("packagename"), did).exectue();
				} else {
					geInstance.openUrl(ad.optString("download"), ad.optInt("appid"));
				}
			}
		}).start();
	}
}
