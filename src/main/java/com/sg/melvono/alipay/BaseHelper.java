/*
 * Shows an alert with an icon, a title, a message and a single OK button that only dismisses it.
 */
package com.sg.melvono.alipay;

import android.app.Activity;
import android.app.AlertDialog;

import com.sg.melvono.devil.google.R;

public class BaseHelper {
	public static void showDialog(Activity context, String title, String message, int icon) {
		new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(message)
				.setPositiveButton(R.string.ok, null).show();
	}
}
