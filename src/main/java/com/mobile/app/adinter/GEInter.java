/*
 * Interstitial ad: GEAdTask fetches one ad from the inter endpoint for the given type and mode and
 * loads the picture under its "image" key. show() then places that picture in the caller's layout
 * as one ImageView, which the base class makes clickable.
 */
package com.mobile.app.adinter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.app.main.GEAdTask;
import com.mobile.app.main.GEInstance;

/**
 * 插屏广告：在传入的LinearLayout中显示广告图片，点击下载
 */
public class GEInter extends GEAdTask {

	public GEInter(Context context, GEInstance geInstance, int type, int getMode, LinearLayout linearLayout) {
		super(context, geInstance, "http://api.example/v1/inter.php?type=" + type + "&getmode=" + getMode,
				"image", linearLayout);
	}

	@Override
	protected void show() {
		ImageView imageView = new ImageView(context);
		imageView.setImageDrawable(drawable);
		linearLayout.addView(imageView);
	}
}
