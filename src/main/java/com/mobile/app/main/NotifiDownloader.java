/*
 * Downloads an app's package file, shows its progress in a notification, then opens the system
 * installer for it. exectue blocks its thread for the whole transfer. It first queues the package
 * name and download ID in GESoftInspector.packageReadyList, then posts a notification at 0% and
 * streams the file into the app's external files directory. If the transfer throws, the
 * notification switches to a failure text and no installer opens; otherwise it shows a done text
 * and starts the installer.
 */
package com.mobile.app.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 在通知栏中下载应用，下载完成后打开安装界面
 */
public class NotifiDownloader {
	private Context context;
	private String softName;
	private String softComm;
	private String downUrl;
	private Bitmap softIcon;
	private String packageName;
	private int did;

	public NotifiDownloader(Context context, String softName, String softComm,
			String downUrl, Bitmap softIcon, String packageName, int did) {
		this.context = context;
		this.softName = softName;
		this.softComm = softComm;
		this.downUrl = downUrl;
		this.softIcon = softIcon;
		this.packageName = packageName;
		this.did = did;
	}

	/**
	 * 下载应用（在后台线程中调用）
	 */
	public void exectue() {
		// 等待安装完成后领取奖励
		GESoftInspector.packageReadyList.add(new SoftMessage(packageName, did));
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		int notifyID = GEInstance.initNotificationID(context);
		Notification.Builder builder = new Notification.Builder(context)
				.setSmallIcon(GEDate.NOTIICON).setLargeIcon(softIcon)
				.setContentTitle(softName).setContentText(softComm)
				.setProgress(100, 0, false);
		manager.notify(notifyID, builder.build());
		// The file is named after the package, so downloading the same app again overwrites the
		// earlier file.
		File file = new File(context.getExternalFilesDir(null), packageName + ".apk");
		try {
			URLConnection urlconnect = new URL(downUrl).openConnection();
			urlconnect.setConnectTimeout(30 * 1000);
			urlconnect.setReadTimeout(50 * 1000);
			int length = urlconnect.getContentLength();
			InputStream input = urlconnect.getInputStream();
			FileOutputStream output = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int count, total = 0;
			while ((count = input.read(buffer)) != -1) {
				output.write(buffer, 0, count);
				total += count;
				if (length > 0) {
					// Progress shows only when the server sent a length. For 5,000,000 bytes with
					// 1,000,000 read, it shows 1,000,000*100/5,000,000 = 20%. With an unknown
					// length of -1, the bar stays at 0.
					manager.notify(notifyID, builder.setProgress(100, total * 100 / length, false).build());
				}
			}
			output.close();
			input.close();
		} catch (Exception e) {
			e.printStackTrace();
			manager.notify(notifyID, builder.setProgress(0, 0, false).setContentText("下载失败").build());
			return;
		}
		manager.notify(notifyID, builder.setProgress(0, 0, false).setContentText("下载完成").build());
		// 打开安装界面
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
