/*
 * Fetches push ads on a background thread and posts one system notification per ad. Each numbered
 * entry of the reply's data object becomes an auto-cancelling notification with the ad's logo,
 * title and text. Tapping it opens the ad's download link through an ACTION_VIEW intent. Any
 * exception is printed and quietly ends the run.
 */
package com.mobile.app.adpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.mobile.app.main.GEDate;
import com.mobile.app.main.GEInstance;

import org.json.JSONObject;

/**
 * 推送广告：在通知栏显示广告，点击打开下载链接
 */
public class GEPush extends AsyncTask<Void, Void, Void> {
	private Context context;
	private GEInstance geInstance;

	public GEPush(Context context, GEInstance geInstance) {
		this.context = context;
		this.geInstance = geInstance;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		try {
			JSONObject jsonObject = new JSONObject(geInstance.postJson("http://api.example/v1/push.php?"
					+ GEDate.ADParam, null, null));
			if (jsonObject.getInt("status") != 1) {
				return null;
			}
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			JSONObject data = jsonObject.getJSONObject("data");
			for (int i = 1; i <= data.length(); i++) {
				JSONObject ad = data.getJSONObject(String.valueOf(i));
				// A fresh ID for each ad serves as both the notification ID and the PendingIntent
				// request code, so each ad gets its own notification instead of replacing the
				// previous one.
				int notifyID = geInstance.initNotificationID();
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getString("download")));
				Notification notification = new Notification.Builder(context)
						.setSmallIcon(GEDate.NOTIICON)
						.setLargeIcon(geInstance.getStreamBitmap(ad.getString("logo")))
						.setContentTitle(ad.getString("title"))
						.setContentText(ad.getString("recommend"))
						.setContentIntent(PendingIntent.getActivity(context, notifyID, intent, 0))
						.setAutoCancel(true).build();
				manager.notify(notifyID, notification);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
