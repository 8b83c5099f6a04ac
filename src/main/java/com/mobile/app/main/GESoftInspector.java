/*
 * Pays rewards for package installs. When an added package matches an entry in the static
 * packageReadyList, the entry is removed, its did is kept, and a new thread launches the app and
 * reports success to the server. A status-1 reply adds egg, scaled by the stored ratio, to the
 * shared "score" preference, toasts the amount on the main looper and notifies GEList's listener
 * manager. When the list is empty, the notification counter goes back to 49999.
 */
package com.mobile.app.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.mobile.app.adlist.GEList;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class GESoftInspector extends BroadcastReceiver implements Runnable{
	private Context context = null;
	private String packageName = null;
	/**
	 * Shared by all receiver instances; onReceive removes only the first entry whose package name
	 * matches case-insensitively.
	 */
	public static List<SoftMessage> packageReadyList = new ArrayList<SoftMessage>();
	private int softDID;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
			// 获得已安装应用的包名称
			packageName = intent.getDataString().substring(8);
			for (int i = 0; i < packageReadyList.size(); i++) {
				
				if (packageReadyList.get(i).getPackageName().equalsIgnoreCase(packageName)) {
					softDID = packageReadyList.get(i).getSoftDID();
					// Removed before the thread starts, so a repeated broadcast for the same
					// package finds no entry and is not rewarded twice.
					packageReadyList.remove(i);
					// 开启线程加载SDK数据
					Thread thread = new Thread(this);
					thread.start();
					break;
				}
			}

		}
	}

	/**
	 * Notification的ID 重置
	 */
	private void resetNotificationID(){
		SharedPreferences sp = context.getSharedPreferences("spname", Context.MODE_PRIVATE);
    	sp.edit().putInt("geNotifyID", 49999).commit();
	}
	
	/**
	 * Post消息到的Json包
	 */
	private String postJson(String url , String jsonPack) {

		String jsonContent = null;
		HttpPost httpPost = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("", jsonPack));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.ISO_8859_1));
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
			L("postJson:UnsupportedEncodingException");
			return "Null";
		}
		HttpResponse httpResponse = null;
		try {
			httpResponse = new DefaultHttpClient().execute(httpPost);
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
			L("postJson:ClientProtocolException");
			return "Null";
		} catch (IOException e1) {
			e1.printStackTrace();
			L("postJson:IOException");
			return "Null";
		}

		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			try {
				jsonContent = EntityUtils.toString(httpResponse.getEntity());
			} catch (ParseException e) {
				e.printStackTrace();
				L("postJson:ParseException");
				return "Null";
			} catch (IOException e) {
				e.printStackTrace();
				L("postJson:IOException");
				return "Null";
			}
		}else {
			return "Null";
		}
		return jsonContent;
	}
	

	private int analysisDIDJson(String jsonContent) {
		try {
			if (!jsonContent.equals("Null")) {
				JSONObject jsonObject = new JSONObject(jsonContent);
				if (jsonObject.getInt("status") == 1) {
					final int egg = jsonObject.getInt("egg");
					// Example: egg 10 with ratio 1.5 adds 15; the cast truncates, so ratio 0.25
					// turns 10 into 2.
					addScore((int)(egg*getScoreParam()));
					// The toast and listener call go to the main looper because this code runs on
					// the worker thread started in onReceive.
					Handler handler = new Handler(context.getMainLooper());
					handler.post(new Runnable() {
						public void run() {
							SharedPreferences sp = context.getSharedPreferences("spname", Context.MODE_PRIVATE);
							showToast("恭喜你得到" + (int)(egg*getScoreParam()) + sp.getString("buttonunit", "金币"));
							if (GEList.geListListenerManager != null) {
								GEList.geListListenerManager.pushPackageInstalled(packageName);
							}
						}
					});
				}
				// Checked after every parsed reply, rewarded or not; a "Null" reply or parse
				// failure skips the reset.
				if (packageReadyList.size() == 0) {
					resetNotificationID();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			L("analysisJsonException");
		}
		return 0;
	}
	
	private void showToast(String message) {
		final Toast toast = Toast.makeText(context, message,
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public void run() {
		// 打开刚安装的应用
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);  
	    // Launches the installed app before the blocking report; a package without a launch intent
	    // is not launched, but the report is still sent.
	    if (intent != null) {
	        context.startActivity(intent);  
	    }
	     
		//加载SDK数据
		analysisDIDJson(postJson("http://api.example/v1/success.php?did="
				+ softDID + "&do="+ "1" +GEDate.ADParam, ""));

	}
	
	private float getScoreParam(){
		SharedPreferences sp = context.getSharedPreferences("spname", Context.MODE_PRIVATE);
		return sp.getFloat("scoreParam", 1);
	}
	
	public void addScore(int addScore){
		// 每次广播都是新的接收器，几个线程同时加分时锁在类上
		synchronized (GESoftInspector.class) {
		SharedPreferences sp = context.getSharedPreferences("spname", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        int currentScore;
        // The read and write share the class lock, so two concurrent awards cannot both read the
        // same old score.
        currentScore = sp.getInt("score", GEDate.DEFAULTSCORE);
        if (currentScore + addScore >= 0) {
			editor.putInt("score", currentScore + addScore).commit();
		}else {
			editor.putInt("score", 0).commit();
		}
		}
	}
	
	private void L(String s) {
		Log.e(this.getClass().toString()
				.substring(this.getClass().toString().lastIndexOf(".") + 1, this.getClass().toString().length()), s);
	}

}
