/*
 * Floating ad: GEAdTask fetches one ad from the mini endpoint and loads its "logo" image. show()
 * adds that icon, followed by a TextView with the ad's title, to the caller's layout. The
 * background colour is applied at once in the constructor, while the text colour is kept in a
 * field until show() creates the title view.
 */
package com.mobile.app.admini;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.app.main.GEAdTask;
import com.mobile.app.main.GEInstance;

/**
 * 浮标广告：在传入的LinearLayout中显示广告的图标和标题，点击下载
 */
public class GEMini extends GEAdTask {
	private int textColor;
	private TextView titleView;

	public GEMini(Context context, GEInstance geInstance, int type, int getMode,
			LinearLayout linearLayout, int backColor, int textColor) {
		super(context, geInstance, "http://api.example/v1/mini.php?type=" + type + "&getmode=" + getMode,
				"logo", linearLayout);
		this.textColor = textColor;
		linearLayout.setBackgroundColor(backColor);
	}

	public void setBackColor(int backColor) {
		linearLayout.setBackgroundColor(backColor);
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		// Before show() has run, titleView is still null, so only the stored colour changes and
		// show() applies it later.
		if (titleView != null) {
			titleView.setTextColor(textColor);
		}
	}

	@Override
	protected void show() {
		ImageView iconView = new ImageView(context);
		iconView.setImageDrawable(drawable);
		titleView = new TextView(context);
		titleView.setText(ad.optString("title"));
		titleView.setTextColor(textColor);
		linearLayout.addView(iconView);
		linearLayout.addView(titleView);
	}
}
