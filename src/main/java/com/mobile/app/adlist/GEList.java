/*
 * Shows a list of recommended apps fetched as JSON from an ad server, and adds points stored in
 * SharedPreferences when the server confirms a download. onCreate inflates the layout, then
 * initDate wires up the list, starts a scan of installed non-system packages and starts the first
 * fetch. analysisJson turns the reply into GEListDates entries on the UI thread, and each entry
 * starts a thread that fetches its icon. Background work reaches the views only through updateUI,
 * whose handler attaches the adapter once and then refreshes it. Tapping an entry either launches
 * the installed app or asks the server for a download id through AsyncUrlChecker, and install
 * events arrive through the static listener manager.
 */
package com.mobile.app.adlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.app.main.GEDate;
import com.mobile.app.main.NotifiDownloader;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class GEList extends Activity implements GEListListener {
	/**
	 * Message codes for UIHandler: updateUI sends them and handleMessage switches on them.
	 */
	private static final int UPDATELIST = 0;
	private static final int UPDATEPROGRESSOFF = 1;
	private static final int UPDATEPROGRESSON = 2;

	/**
	 * Static so that other code can reach the current list screen; initDate replaces it with a
	 * fresh manager holding only this activity.
	 */
	public static GEListListenerManager geListListenerManager;
	/**
	 * Built on the UI thread together with the activity, so its messages run on the main looper
	 * even when GetIconThread sends them.
	 */
	private UIHandler uiHandler = new UIHandler();
	private ListView listView = null;
	/**
	 * Backs the adapter; analysisJson fills it and finish sets it to null, so every reader checks
	 * for null.
	 */
	private List<GEListDates> adList = new ArrayList<GEListDates>();
	private ProgressBar progress = null;
	/**
	 * Page number sent with each fetch; nothing here changes it, so every request asks for page 0.
	 */
	private int page = 0;
	private GEAdapter baseAdapter = null;
	private boolean isLoadOver;// 是否载入完成
	/**
	 * Lets UIHandler attach the adapter on the first list update only.
	 */
	private boolean addOnce = true;// 添加一次
	private TextView eggText;
	/**
	 * Non-system package names, filled by AsyncPackageNameGeter and read by analysisJson to mark
	 * ads whose app is already present.
	 */
	private List<String> localPackages = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(GetXML(this, "layout", "gelistscreen"));
		initDate();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Adds score, which may be negative, to the stored total and clamps at 0: a stored 10 plus -15
	 * gives -5, so 0 is written.
	 */
	public void addScore(int score) {
		SharedPreferences sp = getSharedPreferences("spname", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		int localScore = sp.getInt("score", GEDate.DEFAULTSCORE);
		if ((localScore + score) >= 0) {
			edit.putInt("score", localScore + score).commit();
		} else {
			edit.putInt("score", 0).commit();
		}
	}

	@Override
	public void finish() {
		// Fields are nulled so that late callbacks from tasks and icon threads, which all check
		// for null, stop touching views after the screen closes.
		if (uiHandler != null) {
			uiHandler = null;
		}
		if (adList != null) {
			adList = null;
		}
		if (listView != null) {
			listView = null;
		}
		if (progress != null) {
			progress = null;
		}
		if (baseAdapter != null) {
			baseAdapter = null;
		}
		if (eggText != null) {
			eggText = null;
		}
		super.finish();
	}

	private void initDate() {
		progress = (ProgressBar) findViewById(GetXML(this, "id",
				"gelistscreenProgress"));
		listView = (ListView) findViewById(GetXML(this, "id",
				"gelistscreenList"));
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			boolean isFling = false;

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				// 监听列表状态,fling为动状态
				switch (arg1) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					isFling = true;
					break;
				}
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
				if (isFling && isLoadOver) {

				}
			}
		});
		// 加载更多
		View v = LayoutInflater.from(GEList.this).inflate(
				GetXML(this, "layout", "gelistfoot"), null);
		// The footer goes in here, before UIHandler sets the adapter on the first update.
		listView.addFooterView(v);
		listView.setOnItemClickListener(new ListFooterClickListener());

		Button backButton = (Button) findViewById(GetXML(this, "id",
				"gelistscreenBackButton"));
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The adapter shares the adList object, so entries added there appear after
		// notifyDataSetChanged; it is not attached to the list until the first UPDATELIST.
		baseAdapter = new GEAdapter(adList);
		eggText = (TextView) findViewById(GetXML(this, "id", "gelistscreenEgg"));
		eggText.setText(String.valueOf(getScore()));
		geListListenerManager = new GEListListenerManager();
		// Registration lets pushPackageInstalled reach onPackageInstalled.
		geListListenerManager.addListener(this);
		// 第一次请求
		new AsyncPackageNameGeter().execute();
		// Order matters: analysisJson reads localPackages, which the package scan fills.
		new GetListAd().execute();
	}

	/**
	 * Falls back to GEDate.DEFAULTSCORE when no total has been saved yet.
	 */
	public int getScore() {
		SharedPreferences sp = getSharedPreferences("spname", Context.MODE_PRIVATE);
		return sp.getInt("score", GEDate.DEFAULTSCORE);
	}

	private void showToast(String string) {
		Toast t = Toast.makeText(this, string, Toast.LENGTH_LONG);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}

	/**
	 * Multiplier applied to each ad's reward; 1.0 unless a value was stored.
	 */
	public float getScoreParam() {
		SharedPreferences sp = getSharedPreferences("spname", Context.MODE_PRIVATE);
		return sp.getFloat("scoreParam", 1.0F);
	}

	/**
	 * Holds a row's child views and is stored as the row tag, so recycled rows skip the
	 * findViewById lookups.
	 */
	private class ViewHolder extends RelativeLayout {// 定义GEAdapter中的组件和布局
		private LayoutInflater inflater = null;
		private ImageView listIcon = null;
		private TextView listName = null;
		private TextView listComm = null;
		private Button listBtn = null;
		private LinearLayout linear = null;

		public ViewHolder(Context context) {
			super(context);
			inflater = LayoutInflater.from(context);
		}
	}

	/**
	 * Posts msg as the value of one form field with an empty name and returns the response body.
	 * It returns the string "Null" on an encoding, protocol or I/O error, or on any status other
	 * than 200, and callers test for that string.
	 */
	private String postJson(String post_url, String msg) {
		HttpPost httppost = new HttpPost(post_url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("", msg));
		// 设置编码
		try {
			httppost.setEntity(new UrlEncodedFormEntity(params, "ISO-8859-1"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			L("postJson:UnsupportedEncodingException");
			return "Null";
		}
		HttpResponse httpresponse;
		try {
			httpresponse = new DefaultHttpClient().execute(httppost);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			L("postJson:ClientProtocolException");
			return "Null";
		} catch (IOException e) {
			e.printStackTrace();
			L("postJson:IOException");
			return "Null";
		}
		// 获取返回数据
		String getJson = "Null";
		if (httpresponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			try {
				getJson = EntityUtils.toString(httpresponse.getEntity());
			} catch (ParseException e) {
				e.printStackTrace();
				L("postJson:ParseException");
				getJson = "Null";
			} catch (IOException e) {
				e.printStackTrace();
				L("postJson:IOException");
				getJson = "Null";
			}
		}
		return getJson;
	}

	/**
	 * Logs at error level, tagged with the simple class name: for GEList, getClass().toString()
	 * gives "class com.mobile.app.adlist.GEList", and the text after the last dot is "GEList".
	 */
	public void L(String log) {
		Log.e(this.getClass()
				.toString()
				.substring(
						this.getClass().toString().lastIndexOf(".") + 1,
						getClass().toString().length()), log);
	}

	/**
	 * Returns true only when status is 1 and every item parses. Any exception, such as a missing
	 * key, stops the loop and returns false, but the entries already added stay in the list.
	 */
	private boolean analysisJson(String jsString) {
		boolean result = false;
		try {
			if (!jsString.equals("Null")) {
				JSONObject jobj = new JSONObject(jsString);
				int status = jobj.getInt("status");
				if (status == 1) {
					SharedPreferences sp = getSharedPreferences("spname", Context.MODE_PRIVATE);
					// Reward unit shown on the buttons, with a built-in default when none is set.
					String unit = sp.getString("buttonunit", "金币");
					JSONObject data = new JSONObject(jobj.getString("data"));
					int size = data.length();
					// Items are keyed by the strings "1" to "size" instead of being held in an
					// array; a reply whose keys break that sequence throws and ends parsing.
					for (int i = 1; i <= size; i++) {
						JSONObject item = new JSONObject(data.getString(String
								.valueOf(i)));
						int install = item.getInt("install");
						String packageName = item.getString("packagename");
						GEListDates geListDates = new GEListDates(
								install,
								item.getInt("appid"),
								item.getString("download"),
								null, item.getString("title"),
								item.getString("recommend"),
								item.getString("sendtype"),
								unit,
								item.getInt("egg"),
								packageName);
						if (adList != null) {
							// An install-0 item whose package is already present (with testID
							// unset) is marked installed and appended, and other install-0 items
							// go to the front. Items with any other install value are appended.
							// Two new items A then B therefore end up as B, A.
							if (install == 0) {
								if (localPackages.contains(packageName) && !sp.getBoolean("testID", false)) {
									geListDates.setInstalled(true);
									adList.add(geListDates);
								} else {
									adList.add(0, geListDates);
								}
							} else {
								adList.add(geListDates);
							}
							// One thread per item fetches its logo; the thread finds its entry by
							// package name, so it relies on the entry added just above.
							new GetIconThread(item.getString("logo"), packageName).start();
						}
					}
					result = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			L("analysisJsonException");
		}
		return result;
	}

	public static Drawable bitmap2Drawable(Bitmap b) {
		return new BitmapDrawable(b);
	}

	/**
	 * Returns a BitmapDrawable's own bitmap and renders a nine-patch at its intrinsic size
	 * (ARGB_8888 unless it is opaque). It returns null for null or for any other drawable type.
	 */
	public static Bitmap drawable2Bitmap(Drawable d) {
		Bitmap b = null;
		if (d instanceof BitmapDrawable) {
			b = ((BitmapDrawable) d).getBitmap();
		} else if (d instanceof NinePatchDrawable) {
			b = Bitmap.createBitmap(
					d.getIntrinsicWidth(),
					d.getIntrinsicHeight(),
					d.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
							: Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(b);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			d.draw(canvas);
		}
		return b;
	}

	/**
	 * The only route from background code to the UI: the message runs on uiHandler's thread and is
	 * dropped once finish has cleared the handler.
	 */
	private void updateUI(int i) {
		Message msg = new Message();
		msg.what = i;
		if (uiHandler != null) {
			uiHandler.sendMessage(msg);
		}
	}

	private class GetListAd extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			updateUI(UPDATEPROGRESSON);
		}

		@Override
		protected String doInBackground(Void... arg0) {
			// Runs off the UI thread; postJson's result, possibly "Null", goes on to
			// onPostExecute.
			return postJson("http://adserver.example/v1/adrecommend.php?page="
					+ page + GEDate.ADParam, "");
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(String postJson) {// 在界面线程解析，列表只在界面线程改动
			if (analysisJson(postJson)) {
				updateUI(UPDATELIST);
			}
			// The spinner is hidden whether or not parsing succeeded.
			updateUI(UPDATEPROGRESSOFF);
			// 通知载入完成
			isLoadOver = true;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	// 自定义adapter
	private class GEAdapter extends BaseAdapter {
		private List<GEListDates> list;

		public GEAdapter(List<GEListDates> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public GEListDates getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder;
			// Each row bind also refreshes the score label from preferences.
			if (eggText != null) {
				eggText.setText(String.valueOf(getScore()));
			}
			float scoreParam = getScoreParam();
			// Child views are inflated and looked up only for new rows; recycled rows reuse the
			// ViewHolder stored as their tag.
			if (convertView == null) {
				viewHolder = new ViewHolder(GEList.this);
				convertView = viewHolder.inflater.inflate(
						GetXML(GEList.this, "layout", "gelistmessage"), parent,
						false);
				viewHolder.listIcon = (ImageView) convertView
						.findViewById(GetXML(GEList.this, "id",
								"gelistmessageIcon"));
				viewHolder.listName = (TextView) convertView
						.findViewById(GetXML(GEList.this, "id",
								"gelistmessageName"));
				viewHolder.listComm = (TextView) convertView
						.findViewById(GetXML(GEList.this, "id",
								"gelistmessageComm"));
				viewHolder.listBtn = (Button) convertView
						.findViewById(GetXML(GEList.this, "id",
								"gelistmessageDownButton"));
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// A null icon means GetIconThread has not finished or has failed, so the system
			// default app icon is shown.
			if (getItem(position).getSoftIcon() == null) {
				viewHolder.listIcon.setBackgroundDrawable(getResources()
						.getDrawable(android.R.drawable.sym_def_app_icon));
			} else {
				viewHolder.listIcon.setBackgroundDrawable(getItem(position)
						.getSoftIcon());
			}
			viewHolder.listName.setText(getItem(position).getSoftName());
			viewHolder.listComm.setText(getItem(position).getSoftComm());
			if (getItem(position).getInstalled()) {
				viewHolder.listBtn.setText("已安装");
			} else {
				// The shown reward is egg times scoreParam, truncated toward zero: egg 7 at 0.5
				// gives 3.5, shown as 3.
				viewHolder.listBtn
						.setText(getItem(position).getSoftActi()
								+ "送"
								+ ((int) (getItem(position).getSoftMoney() * scoreParam))
								+ getItem(position).getSoftUnit());
			}
			// Listeners are replaced on every bind; position is captured, and the item is read
			// again at click time.
			viewHolder.listBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An installed app is launched; otherwise AsyncUrlChecker asks the server
					// whether a download may start.
					if (getItem(position).getInstalled()) {
						try {
							Intent intent = getPackageManager()
									.getLaunchIntentForPackage(
											getItem(position).getSoftPack());
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// drawable2Bitmap yields null when no icon has loaded.
						new AsyncUrlChecker(GEList.this, getItem(position).getSoftName(),
								getItem(position).getSoftComm(),
								getItem(position).getSoftDown(),
								drawable2Bitmap(getItem(position).getSoftIcon()),
								getItem(position).getSoftPack(),
								getItem(position).getSoftID()).execute();
					}
				}
			});
			// Button and container are made unfocusable so they do not take focus from the list
			// row.
			viewHolder.listBtn.setFocusable(false);
			// Looked up on every bind because the ViewHolder does not cache it.
			viewHolder.linear = (LinearLayout) convertView
					.findViewById(GetXML(GEList.this, "id",
							"gelistmessageLinear"));
			viewHolder.linear.setFocusable(false);
			// Does the same as the button, so a tap anywhere in the row behaves alike.
			viewHolder.linear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getItem(position).getInstalled()) {
						try {
							Intent intent = getPackageManager()
									.getLaunchIntentForPackage(
											getItem(position).getSoftPack());
							startActivity(intent);
						} catch (Exception e) {
						}
					} else {
						new AsyncUrlChecker(GEList.this, getItem(position).getSoftName(),
								getItem(position).getSoftComm(),
								getItem(position).getSoftDown(),
								drawable2Bitmap(getItem(position).getSoftIcon()),
								getItem(position).getSoftPack(),
								getItem(position).getSoftID()).execute();
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Runs on the main thread; each branch checks fields for null because messages can arrive
	 * after finish.
	 */
	public class UIHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATELIST:
				// setAdapter runs only once, on the first update, after initDate has added the
				// footer.
				if (addOnce) {
					addOnce = false;
					if (listView != null && baseAdapter != null) {
						listView.setAdapter(baseAdapter);
					}
				}
				if (baseAdapter != null) {
					baseAdapter.notifyDataSetChanged();
				}
				break;
			case UPDATEPROGRESSOFF:
				if (progress != null) {
					progress.setVisibility(ProgressBar.GONE);
				}
				break;
			case UPDATEPROGRESSON:
				if (progress != null) {
					progress.setVisibility(ProgressBar.VISIBLE);
				}
				break;
			default:
				break;
			}
		}
	}

	private class ListFooterClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
	}

	/**
	 * Resolves a resource id by name through reflection on the app's generated R class:
	 * GetXML(this, "id", "gelistscreenList") reads the static field gelistscreenList of
	 * <package>.R$id. Returns 0 if the class or field is missing or cannot be read.
	 */
	public int GetXML(Context c, String defType, String str) {
		int i = 0;
		Class rClass;
		try {
			rClass = Class.forName(c.getPackageName() + ".R$" + defType);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
			return i;
		}
		Field field;
		try {
			field = rClass.getField(str);
		} catch (SecurityException e1) {
			e1.printStackTrace();
			return i;
		} catch (NoSuchFieldException e1) {
			e1.printStackTrace();
			return i;
		}
		try {
			// The field is static, so the object passed to get is ignored.
			i = Integer.parseInt(field.get(field.getName()).toString());
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		}
		return i;
	}

	@Override
	public void onPackageInstalled(String packageName) {
		if (adList != null) {
			for (int i = 0; i < adList.size(); i++) {
				if (adList.get(i).getSoftPack().equals(packageName)) {
					adList.get(i).setInstalled(true);
				}
			}
		}
		if (eggText != null) {
			eggText.setText(String.valueOf(getScore()));
		}
		if (baseAdapter != null) {
			baseAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Fetches one icon off the UI thread and stores it on the first entry whose package name
	 * matches, ignoring case.
	 */
	private class GetIconThread extends Thread {
		private String url = null;
		private String packageName = null;

		public GetIconThread(String url, String packageName) {
			this.url = url;
			this.packageName = packageName;
		}

		@Override
		public void run() {
			// Reading the field once keeps the null check and the loop on the same list.
			List<GEListDates> list = adList;// finish()会把adList置空
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getSoftPack().equalsIgnoreCase(packageName)) {
						list.get(i).setSoftIcon(
								getStreamDrawable(url));
						break;
					}
				}
			}
			// Sent even when no entry matched; UIHandler then attaches or refreshes the adapter.
			updateUI(UPDATELIST);
		}
	}

	/**
	 * Downloads an image with a 30 s connect timeout and a 50 s read timeout. It returns null on
	 * failure, which getView shows as the default icon.
	 */
	private Drawable getStreamDrawable(String url) {
		try {
			URL downURL = new URL(url);
			URLConnection urlconnect = downURL.openConnection();
			urlconnect.setConnectTimeout(30 * 1000);
			urlconnect.setReadTimeout(50 * 1000);
			urlconnect.connect();
			InputStream input = urlconnect.getInputStream();
			Drawable drawable = Drawable.createFromStream(input, "Null");
			input.close();
			return drawable;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private class AsyncPackageNameGeter extends AsyncTask<Void, Void, Boolean> {
		private List<PackageInfo> appPackage = null;

		@Override
		protected void onPreExecute() {
			// The package list is read on the UI thread before doInBackground; only the filtering
			// runs in the background.
			appPackage = getPackageManager().getInstalledPackages(0);
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			for (int i = 0; i < appPackage.size(); i++) {
				PackageInfo pak = appPackage.get(i);
				// Keeps only packages whose FLAG_SYSTEM bit is clear.
				if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
					// 非系统应用

					localPackages.add(pak.packageName);
				}
			}
			return true;
		}
	}

	/**
	 * Asks the server for a download id for one ad: a nonzero id starts NotifiDownloader, and
	 * otherwise analysisCheckJson opens the app and may report success.
	 */
	private class AsyncUrlChecker extends AsyncTask<Void, Void, Boolean> {
		private Context context;
		private String softName;
		private String softComm;
		private String downUrl;
		private Bitmap softIcon;
		private String packageName;
		private int softID;

		public AsyncUrlChecker(Context context, String softName,
				String softComm, String downUrl, Bitmap softIcon,
				String packageName, int softID) {
			this.context = context;
			this.softName = softName;
			this.softComm = softComm;
			this.downUrl = downUrl;
			this.softIcon = softIcon;
			this.packageName = packageName;
			this.softID = softID;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			// Zero means no download; NotifiDownloader is started from this background thread.
			int did = isHaveRigth();
			if (did != 0) {
				new NotifiDownloader(context, softName, softComm, downUrl, softIcon, packageName, did).exectue();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
		}

		/**
		 * Posts the ad's id to the download endpoint and hands the reply body to
		 * analysisCheckJson.
		 */
		private int isHaveRigth() {
			String postJson = postJson("http://adserver.example/v1/down.php?appid="
					+ softID + GEDate.ADParam, "");
			return analysisCheckJson(postJson);
		}

		/**
		 * On status 1, adds egg times scoreParam to the stored score and posts a toast to the main
		 * thread; egg 50 at 1.2 adds 60. Returns 0 in every case.
		 */
		private int analysisDIDJson(String jsString) {
			try {
				if (!jsString.equals("Null")) {
					JSONObject jobj = new JSONObject(jsString);

					L("status:" + jobj.getInt("status"));
					if (jobj.getInt("status") == 1) {
						final int egg = jobj.getInt("egg");
						addScore((int) (egg * getScoreParam()));
						Handler toastHandler = new Handler(context.getMainLooper());
						toastHandler.post(new Runnable() {
							@Override
							public void run() {
								SharedPreferences sp = context.getSharedPreferences("spname", Context.MODE_PRIVATE);
								showToast("恭喜你得到" + ((int) (egg * getScoreParam())) + sp.getString("buttonunit", "金币"));
							}
						});

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				L("analysisJsonException");
			}
			return 0;
		}

		/**
		 * Shows the server's message, then returns did when status is 1. Any other status opens
		 * the app and, when the reply carries a nonzero did, reports success so that
		 * analysisDIDJson credits the reward. That path returns 0, so no download starts.
		 */
		private int analysisCheckJson(String jsString) {
			int did = 0;
			try {
				if (!jsString.equals("Null")) {
					JSONObject jobj = new JSONObject(jsString);
					final String requestMessage = jobj.getString("message");
					// The toast is posted to the main looper because this method runs from
					// doInBackground.
					Handler msgHandler = new Handler(getMainLooper());
					msgHandler.post(new Runnable() {
						@Override
						public void run() {
							showToast(requestMessage);
						}
					});
					int status = jobj.getInt("status");
					L("status:" + status);
					if (status == 1) {
						did = jobj.getInt("did");
					} else {
							// Any exception from here on, including a missing did key, is caught
							// below and leaves did at 0.
							Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
							context.startActivity(intent);
						int didi = jobj.getInt("did");
						if (didi != 0) {
							String postJson2 = postJson("http://adserver.example/v1/success.php?did="
									+ didi + "&do=1" + GEDate.ADParam, "");
							L("didJsonString:" + postJson2);
							analysisDIDJson(postJson2);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				L("analysisJsonException");
			}
			return did;
		}
	}

}
