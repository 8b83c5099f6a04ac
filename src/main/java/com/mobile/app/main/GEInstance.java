/*
 * Hosts an advertising SDK inside an Activity. onCreate calls initialize, which stores the context
 * in the static geInstance, starts a device-report task and builds the query suffix
 * GEDate.ADParam. It then sets the score options and starts the push, info, mini, inter and list
 * ad loaders. Score, score ratio, unit, push timestamp and notification counter all live in the
 * private SharedPreferences file "spname", which GESoftInspector also reads and writes. Every
 * static or preference helper dereferences geInstance, so initialize must run first. The network
 * helpers post synchronously and report failure with the literal string "Null", which callers
 * check before parsing.
 */
package com.mobile.app.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mobile.app.adinfo.GEInfo;
import com.mobile.app.adinfo.GEInfoListener;
import com.mobile.app.adinfo.GEInfoListenerManager;
import com.mobile.app.adinter.GEInter;
import com.mobile.app.adlist.GEList;
import com.mobile.app.admini.GEMini;
import com.mobile.app.adpush.GEPush;
import com.mobile.app.device.GEDevice;
import com.sg.melvono.devil.google.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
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

public class GEInstance extends Activity implements GEInfoListener{

	/**
	 * Static so the static helpers (showToast, zoomDrawable, loadListAd) can reach it; it holds
	 * the last context passed to initialize and stays null until then.
	 */
	private static Context geInstance = null;
	private GEPush gePush;
	private GEInfo geInfo;
	private GEMini geMini;
	private GEInter geInter;
	private String requestMessage;
	public GEInfoListenerManager listenerManager;
	private UIHandler uiHandler;
	/**
	 * Public static, so the value set by openListAdOn is shared by every instance of this class.
	 */
	public static boolean isOpenList = false;
	
	
	private static void showToast(String message) {
        final Toast toast = Toast.makeText(geInstance, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
	
	/**
	 * Created without a Looper in initialize, so it runs on the thread that called initialize,
	 * which is the main thread when called from onCreate; only what == 2 is handled, reading the
	 * "requestMessage" string from the message data.
	 */
	public static class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    showToast(msg.getData().getString("requestMessage"));
                    break;
            }

        }
    }

	
	/**
	 * 初始化开发商信息
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.genotiwatch);
		/**
		 * *********必备方法*********
		 * 获取手机基本信息并向服务器传送此信息
		 */
		initialize(this,null,null);

		/**
		 * 设置积分单位
		 * 默认为“金币”
		 */
		setSocreUnit("单位");
		/**
		 * 设置积分参数
		 * 例如传入0.5，则用户赚取的积分数为原积分的0.5倍
		 */
		setScoreParam(15f);
		/**
		 * 设置通知栏显示的图标
		 * 必须传入一个Drawable资源文件
		 */
		setNotificationIcon(R.drawable.geheadback);
		/**
		 * 设置初始积分
		 * 尚未保存积分时使用此初始积分
		 */
		setDefalutScore(300);
		/**
		 * *******必备方法***********
		 * 加载推送广告
		 * 两次加载之间至少间隔2小时
		 */
		loadPushAd();
		/**
		 * 加载信息流广告
		 */
		loadInfoAd(1, true, true);
		// Each call replaces geInfo, so only this 15-line loader stays referenced, though both
		// tasks are started.
		loadInfoAd(15, false, true);
		/**
		 * 设置信息流监听器
		 */
		setOnInfoListener(this);
		/**
		 * 加载浮标广告
		 * 传入的参数LinearLayout为自定义浮标布局的LinearLayout
		 */
		LinearLayout miniLinearLayout = (LinearLayout)findViewById(R.string.UMFb_Atom_State_Fail);
		// Must come before setMiniBackColor, setMiniTextColor and setMiniAdVisible, which silently
		// do nothing while geMini is null.
		loadMiniAd(2,2,miniLinearLayout);
		/**
		 * 设置浮标背景
		 */
		setMiniBackColor(0xFFFF0000);
		/**
		 * 设置浮标文字颜色
		 */
		setMiniTextColor(0xFF00FF00);
		/**
		 * 设置浮标可视化
		 * 传入0（View.VISIBLE）时浮标对用户可见
		 */
		setMiniAdVisible(0);
		/**
		 * 加载插屏广告
		 */
		LinearLayout interLinearLayout = (LinearLayout)findViewById(R.string.UMFb_Atom_State_Sending);
		// Creates geInter before setInterAdVisible posts its Runnable, so the visibility change
		// has a target.
		loadInterAd(5, 4, interLinearLayout);
		setInterAdVisible(View.VISIBLE);
		loadListAd();
		
	}

	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	}
		
	/**
	 * Android手机查看基本信息方法
	 * @param context
	 */
	public void initialize(Context context ,String userID , String channelID){
		/**
		 * 保存上下文
		 */
		geInstance = context;
		/**
		 * 获取手机基本信息并发送给服务器
		 */
		GEDevice.getInstance(context,this , userID , channelID);
		sendDeviceMessage();
		
		String UID = GEDevice.getUID();
		// A UID of "10000" resets the stored score to 0 and sets the "testID" flag; any other UID
		// stores false; setScore works here only because geInstance was assigned above.
		if(UID.equals("10000")){
			setScore(0);
			SharedPreferences sp = context.getSharedPreferences("spname", Context.MODE_PRIVATE);
	    	sp.edit().putBoolean("testID", true).commit();
		}else{
			SharedPreferences sp = context.getSharedPreferences("spname", Context.MODE_PRIVATE);
	    	sp.edit().putBoolean("testID", false).commit();

		}
		
		// Query suffix appended to server URLs in isHaveRigth, openUrl and GESoftInspector.run; it
		// begins with & so it can follow an existing parameter such as appid=.
		GEDate.ADParam = "&ximei=" + GEDevice.getIMEI()
				+ "&xwifimac=" + GEDevice.getWlanMacAddress()
				+ "&xsdkversion=" + GEDevice.getOSVersionCode()
				+ "&uid=" + UID;
				

		
		uiHandler = new UIHandler();
		// Resets the fallback score to 0 on each initialize, so setDefalutScore must be called
		// afterwards, as onCreate does with 300, or getScore falls back to 0.
		GEDate.DEFAULTSCORE = 0;
		// Created here, so setOnInfoListener throws NullPointerException if it is called before
		// initialize.
		listenerManager = new GEInfoListenerManager();
		
	}
	
	/**
	 * 设置信息流监听器
	 * @param GEInfoListener
	 */
	public void setOnInfoListener(GEInfoListener geInfoListener){
		listenerManager.addListener(geInfoListener);	
	}
	
	
	/**
	 * 信息流列表监听接口方法:接收信息流返回的信息列表
	 */
	@Override
	public void onInfoList(List<GEInfo> geinfoList) {
		L("onInfoList");
	}
	
	/**
	 * 信息流Fail监听接口方法:接口返回信息流加载失败信息
	 */
	@Override
	public void onInfoFail(String failString) {
			L("onInfoFail");
			
	}
	
	public String getGEVersion() {
		return "1.0.0";
	}
	
	/**
	 * 设置通知栏的Icon图标
	 * @param iconID  为此应用自带的一个资源文件，尽量为正方形图，严格为正方形图为最佳
	 */
	public void setNotificationIcon(int iconID){
		GEDate.NOTIICON = iconID;
	}
	
	/**
	 * 设置是否打开列表模式
	 */
	 public  void openListAdOn(boolean isOpen){
	    isOpenList = isOpen;
	}
	 
	    
	public void setMiniBackColor(int backColor){
		if (geMini != null) {
			geMini.setBackColor(backColor);
		}
	}
	
	public void setMiniTextColor(int textColor){
		if (geMini != null) {
			geMini.setTextColor(textColor);
		}
	}
	
	/**
	 * 设置积分数
	 * @param int score
	 */
	
	public int setScore(int score) {
		// commit writes synchronously, and the passed value is returned unchanged.
		SharedPreferences sp = geInstance.getSharedPreferences("spname", Context.MODE_PRIVATE);
		sp.edit().putInt("score", score).commit();
		return score;
	}
	
	/**
	 * 设置初始积分
	 * 尚未保存积分时使用此初始积分
	 */
	public void setDefalutScore(int defalutScore){
		GEDate.DEFAULTSCORE = defalutScore;
	}
	
	public int getDefalutScore(){
		return GEDate.DEFAULTSCORE;
	}
	
	/**
	 * 获取当前可用积分余额
	 */
	public int getScore() {
		SharedPreferences sp = geInstance.getSharedPreferences("spname", Context.MODE_PRIVATE);
		// GEDate.DEFAULTSCORE is used only while no "score" key is stored; once any score is saved
		// the default no longer matters.
		return sp.getInt("score", GEDate.DEFAULTSCORE);
	}
	/**
	 * 增加积分，若使积分减小，只需要传入负数积分数即可
	 */
	public int addScore(int addScore){
		SharedPreferences sp = geInstance.getSharedPreferences("spname", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        int currentScore;
        currentScore = sp.getInt("score", GEDate.DEFAULTSCORE);
        // Clamps at zero: with 20 stored and addScore -50 the sum -30 fails the check and 0 is
        // saved; a sum past Integer.MAX_VALUE wraps negative and is saved as 0 too.
        if (currentScore + addScore >= 0) {
			editor.putInt("score", currentScore + addScore).commit();
		}else {
			editor.putInt("score", 0).commit();
		}
        // Returns the value read back from preferences rather than the computed sum.
        return sp.getInt("score", 0);
	}
	
	/**
	 * 设置积分比率
	 */
	
	public void setScoreParam(float scoreParam){
		SharedPreferences sp = geInstance.getSharedPreferences("spname", Context.MODE_PRIVATE);
		sp.edit().putFloat("scoreParam", scoreParam).commit();
		
	}
	
	/**
	 * 获取积分比率
	 */
	public float getScoreParam(){
		SharedPreferences sp = geInstance.getSharedPreferences("spname", Context.MODE_PRIVATE);
		// The default ratio 1 leaves awarded points unchanged; GESoftInspector reads the same key
		// to scale install rewards.
		return sp.getFloat("scoreParam", 1);
	}
	
	/**
	 * 积分单位
	 *@param 传入积分单位字符串
	 */
	public void setSocreUnit(String buttonunit){
		SharedPreferences sp = geInstance.getSharedPreferences("spname", Context.MODE_PRIVATE);
        sp.edit().putString("buttonunit", buttonunit).commit();
	}
	
	/**
	 * 获取积分单位
	 */
	public String getScoreUnit(){
		SharedPreferences sp = geInstance.getSharedPreferences("spname", Context.MODE_PRIVATE);
        return sp.getString("buttonunit", "金币");
	}
	

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void L(String s){
		// The tag is the runtime class's simple name: toString gives "class
		// com.mobile.app.main.GEInstance", and the text after the last dot, "GEInstance", is kept.
		Log.e(this.getClass().toString().
				substring(this.getClass().toString().lastIndexOf(".")+1, this.getClass().toString().length()), s);
	}
	
	/**
	 * 判断是否有打开链接的权限
	 * 有权限时返回服务器给出的did，否则返回0
	 */
	public int isHaveRigth(int appId){
		
		// The POST runs synchronously on the caller's thread, and analysisCheckJson also toasts
		// the server's message.
		String UrlKey = "http://api.example/v1/down.php?appid="
				+ appId
				+ GEDate.ADParam;
		return analysisCheckJson(postJson(UrlKey, null, null));
	}
	
	/**
	 * Reports the click with a blocking POST whose reply is ignored, then opens openURL with
	 * ACTION_VIEW through the stored context; a failed launch is only logged.
	 */
	public void openUrl(String openURL , int appId){
		// 加载数据到服务器
		postJson("http://api.example/v1/appclick.php?appid="
						+ appId
						+ GEDate.ADParam, null, null);

		// 打开链接
		Uri uri = Uri.parse(openURL);
		Intent intent = new Intent(Intent.ACTION_VIEW,uri);
		try {
			geInstance.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static Drawable bitmap2Drawable(Bitmap bitmap){
		return new BitmapDrawable(bitmap);
	}

	public static Drawable zoomDrawable(Drawable drawable, int w, int h) {		
		DisplayMetrics dm = geInstance.getResources().getDisplayMetrics();
		// Sizes are given against a 480-pixel-wide reference: on a 1080-pixel-wide screen scale is
		// 2.25, so w=100 yields a 225-pixel-wide bitmap whatever the source width.
		float scale = dm.widthPixels / 480f;
		int width = w;
		int height = h;
		Bitmap oldbmp = drawable2Bitmap(drawable);
		Matrix matrix = new Matrix();
		float scaleWidth = ((float) width*scale / oldbmp.getWidth());
		float scaleHeight = ((float) height*scale / oldbmp.getHeight());
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newbmp = Bitmap.createBitmap(oldbmp, 0, 0, oldbmp.getWidth(),
				oldbmp.getHeight(), matrix, true);
		return new BitmapDrawable(newbmp);
	}

	/**
	 * Returns the wrapped bitmap of a BitmapDrawable, renders a NinePatchDrawable at its intrinsic
	 * size (RGB_565 if opaque, else ARGB_8888), and returns null for any other type or for a
	 * BitmapDrawable without a bitmap.
	 */
	public static Bitmap drawable2Bitmap(Drawable drawable) {
		Bitmap bitmap = null;
		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			if (bitmapDrawable.getBitmap() != null) {
				return bitmapDrawable.getBitmap();
			}
		}
		if (drawable instanceof NinePatchDrawable) {
		bitmap = Bitmap
				.createBitmap(
						drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight(),
						drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
								: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		}
		return bitmap;
	}

	public Bitmap createScaleBitmap(Bitmap mBitmap , float scaleW, float scaleH) {
		// 图片源
		Bitmap bm = mBitmap;
		// 获取这个图片的宽和高
		float width = bm.getWidth();
		float height = bm.getHeight();
		// 缩放比例
		float scaleWidth = scaleW;
		float scaleHeight = scaleH;

		// Target size is the source size times each factor, truncated: a 300x200 bitmap with 0.5
		// and 0.75 gives 150x150.
		Bitmap bitmap = Bitmap.createScaledBitmap(bm, (int) (scaleWidth * width), (int) (scaleHeight * height), true);
		// 比例为1时返回的就是原图，不能回收
		if (bitmap != bm) {
			bm.recycle();
		}
		return bitmap;
	}

	/**
	 * 解析判断消息的Json
	 */
	private int analysisCheckJson(String jsonContent) {
		int jsonDID = 0;
		try {
			// postJson returns the literal "Null" on failure, which is skipped so the result stays
			// 0; a null argument throws NullPointerException, which the catch also turns into 0.
			if (!jsonContent.equals("Null")) {
				JSONObject jsonObject = new JSONObject(jsonContent);

				// The server message is toasted for every parsed reply, whatever the status; it is
				// sent as what=2 to uiHandler so the toast is built on the handler's thread rather
				// than the caller's.
				requestMessage = jsonObject.getString("message");
				Message mess = new Message();
				mess.what = 2;
				mess.getData().putString("requestMessage", requestMessage);
				uiHandler.sendMessage(mess);

				// did is read only when status is 1; a missing message, status or did field throws
				// and yields 0.
				if (jsonObject.getInt("status") == 1) {
					jsonDID = jsonObject.getInt("did");
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			L("analysisJsonException");
		}
		return jsonDID;
	}	
	
	/**
	 * 获取网络流的bitmap
	 *@param url
	 *@return bitmap
	 */
	public Bitmap getStreamBitmap(String url) {
		Bitmap bitMap = null;
		URL downURL;
		try {
			downURL = new URL(url);

			URLConnection urlconnect;
			urlconnect = downURL.openConnection();
			// Waits up to 30 s to connect and 50 s per read; any I/O failure is logged and null
			// returned, and decodeStream also gives null for data it cannot decode.
			urlconnect.setConnectTimeout(30000);
			urlconnect.setReadTimeout(50000);
			urlconnect.connect();// 连接网络，开始进入流
			InputStream input = urlconnect.getInputStream();

			bitMap = BitmapFactory.decodeStream(input);
			input.close();

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitMap;

	}

	/**
	 * 获取网络流的Drawable
	 *@param url
	 *@return Drawable
	 */
	public Drawable getStreamDrawable(String url) {

		// Uses the same connection steps and timeouts as getStreamBitmap, but builds a Drawable,
		// and returns null on failure.
		Drawable mDrawable = null;
		URL downURL;
		try {
			downURL = new URL(url);

			URLConnection urlconnect;
			urlconnect = downURL.openConnection();
			urlconnect.setConnectTimeout(30000);
			urlconnect.setReadTimeout(50000);
			urlconnect.connect();// 连接网络，开始进入流
			InputStream input = urlconnect.getInputStream();

			mDrawable = Drawable.createFromStream(input, "Fuck");
			input.close();

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return mDrawable;

	}

	/**
	 * Post消息到的Json包
	 */
	public String postJson(String url, String key, String value) {
		// Null key or value become empty strings, so one form pair is always sent; with both null
		// the body is just "=".
		if (key == null) {
			key = "";
		}
		if (value == null) {
			value = "";
		}
		String jsonContent = null;
		HttpPost httpPost = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair(key, value));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.ISO_8859_1));
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
			L("postJson:UnsupportedEncodingException");
			// Every failure path returns the literal "Null" instead of null; that is the sentinel
			// the parsers compare against.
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

		// Only status 200 yields a body; any other code, even another 2xx, returns "Null" without
		// reading the entity.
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
	
	/**
	 *  通过反射获取资源ID
	 */
	public int GetXML(Context context,String R , String XmlName) {
		int result = 0;
		Class<?> mClass = null;
		try {
			// Resolves the generated resource class by name, e.g. R="drawable" loads
			// <package>.R$drawable; a missing class or field returns 0.
			mClass = Class.forName(context.getPackageName() + ".R$" + R);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return 0;
		}

		Field localField = null;
		try {
			localField = mClass.getField(XmlName);
		} catch (SecurityException e) {
			e.printStackTrace();
			return 0;
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
			return 0;
		}

		try {
			// The field is static, so the argument to get is ignored; its value is turned into
			// text and parsed back as an int, and any failure leaves result at 0.
			result = Integer.parseInt(localField.get(localField.getName())
					.toString());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return result;
	}
	
    /**
     * 加载推送广告
     */
	public void loadPushAd() {
		SharedPreferences sp = geInstance.getSharedPreferences("spname", Context.MODE_PRIVATE);
    	// lastTime defaults to 0, so the first call always loads; the new time is saved before the
    	// task starts, so a failed load still blocks another try for the full interval.
    	long lastTime = sp.getLong("lastTime", 0);
		long nowtime = System.currentTimeMillis();
		if (nowtime-lastTime>=7200000) {
			sp.edit().putLong("lastTime",nowtime).commit();
			gePush = new GEPush(geInstance , this);
			gePush.execute(new Void[0]);
		}
	}
    /**
     * 加载浮标广告
     * @param miniLinearLayout 自定义浮标布局
     */
	
	public void loadMiniAd(int type , int getMode ,  LinearLayout miniLinearLayout) { 
		// Each call replaces geMini, so the mini setters act only on the latest loader.
		geMini = new GEMini(geInstance, this, type, getMode, miniLinearLayout, 0, -1);
		geMini.execute(new Void[0]);
	}

    /**
     * 加载插屏广告
     */
	public void loadInterAd(int type , int getMode ,  LinearLayout interGELinearLayout) { 
		geInter = new GEInter(geInstance, this, type, getMode, interGELinearLayout);
		geInter.execute(new Void[0]);
	}
	
	/**
	 * 设置插屏可视化
	 * @param 可视化参数（VISIBLE,INVISIBLE,GONE）对应（0，4，8）
	 */
	public void setInterAdVisible(final int visibility){
		// Posted to uiHandler so the change runs on its thread; geInter is read when the Runnable
		// runs, not when this method is called.
		uiHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if (geInter != null) {
					geInter.setAdVisible(visibility);
				}
			}
		});
	}
	
	/**
	 * 设置浮标可视化
	 * @param 可视化参数（VISIBLE,INVISIBLE,GONE）对应（0，4，8）
	 */
	public void setMiniAdVisible(final int visibility){
		uiHandler.post(new Runnable() {

			@Override
			public void run() {
				if (geMini != null) {
					geMini.setAdVisible(visibility);
				}
			}
		});
	}
	
	/**
	 * 加载信息流广告
	 */
	public void loadInfoAd(int showLines, boolean useImgeloader, boolean useGEScreen) {
		geInfo = new GEInfo(geInstance, this, showLines);
		geInfo.openImageLoader(useImgeloader);
		geInfo.useNormalScreen(useGEScreen);
		geInfo.execute(new Void[0]);
	}
	
	/**
	 * 加载列表模式广告
	 */
	public static void loadListAd(){
		// Static and reliant on geInstance, so it throws NullPointerException before initialize;
		// it is called on every onCreate.
		Intent intent = new Intent(geInstance, GEList.class);
		geInstance.startActivity(intent);
	}
	
	/**
	 * 发送设备信息
	 */
	private void sendDeviceMessage(){
		GEDevice sendMessage = new GEDevice(geInstance ,this);
		sendMessage.execute(new Void[0]);
	}
    
	public void setMiniAnimationType(int animationType) {
		if (geMini != null) {
			geMini.setAnimationType(animationType);
		}
		
	}
	public void setInterAnimationType(int animationType) {
		if (geInter != null) {
			geInter.setAnimationType(animationType);
		}
		
	}
	
    /**
     * 获取通知的ID
     * @return
     */
    public int initNotificationID() {
    	return initNotificationID(geInstance);
    }

    /**
     * 按传入的context获取通知的ID，GEList单独运行时没有geInstance
     */
    public static int initNotificationID(Context context) {
    	// The counter starts at 49999, so the first ID returned is 50000 and the next 50001;
    	// GESoftInspector resets it to 49999 once no installs are pending.
    	SharedPreferences sp = context.getSharedPreferences("spname", Context.MODE_PRIVATE);
    	int id = sp.getInt("geNotifyID", 49999);
    	id++;
    	sp.edit().putInt("geNotifyID", id).commit();
    	return id;
    }
    
}
