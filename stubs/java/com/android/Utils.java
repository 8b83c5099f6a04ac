// Stand-in for the channel SDK's start hook: the channel SDK is not part of this project.
package com.android;

import android.app.Activity;
import android.util.Log;

public class Utils {
	public static void Start(Activity activity) {
		Log.d("Utils", "channel SDK started for " + activity.getClass().getName());
	}
}
