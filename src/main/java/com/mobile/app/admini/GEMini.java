package com.mobile.app.admini;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.app.main.GEDate;
import com.mobile.app.main.GEInstance;
import com.mobile.app.main.NotifiDownloader;

import org.json.JSONObject;

/**
 * 浮标广告：在传入的LinearLayout中显示广告的图标和标题，点击下载
 */
public class GEMini extends AsyncTask<Void, Void, Boolean> {
	private Context context;
	private GEInstance geInstance;
	private int type;
	private int getMode;
	private LinearLayout linearLayout;
	private int textColor;
	private int animationType;
	private TextView titleView;
	private JSONObject ad;
	private Drawable icon;

	public GEMini(Context context, GEInstance geInstance, int type, int getMode,
			LinearLayout linearLayout, int backColor, int textColor) {
		this.context = context;
		this.geInstance = geInstance;
		this.type = type;
		this.getMode = getMode;
		this.linearLayout = linearLayout;
		this.textColor = textColor;
		linearLayout.setBackgroundColor(backColor);
	}

	public void setBackColor(int backColor) {
		linearLayout.setBackgroundColor(backColor);
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		if (titleView != null) {
			titleView.setTextColor(textColor);
		}
	}

	public void setAdVisible(int visibility) {
		linearLayout.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			startAnimation();
		}
	}

	/**
	 * 设置浮标显示时的动画
	 * @param animationType 动画资源ID
	 */
	public void setAnimationType(int animationType) {
		this.animationType = animationType;
	}

	private void startAnimation() {
		if (animationType != 0) {
			linearLayout.startAnimation(AnimationUtils.loadAnimation(context, animationType));
		}
	}

	@Override
	protected Boolean doInBackground(Void... arg0) {
		try {
			JSONObject jsonObject = new JSONObject(geInstance.postJson("http://api.example/v1/mini.php?type="
					+ type + "&getmode=" + getMode + GEDate.ADParam, null, null));
			if (jsonObject.getInt("status") == 1) {
				ad = jsonObject.getJSONObject("data").getJSONObject("1");
				icon = geInstance.getStreamDrawable(ad.getString("logo"));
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
		ImageView iconView = new ImageView(context);
		iconView.setImageDrawable(icon);
		titleView = new TextView(context);
		titleView.setText(ad.optString("title"));
		titleView.setTextColor(textColor);
		linearLayout.addView(iconView);
		linearLayout.addView(titleView);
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
