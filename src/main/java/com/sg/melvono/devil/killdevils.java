/*
 * Game activity that fills the shared ContextConfigure statics with the game's id, payment
 * switches and parallel goods tables, then hands off to the base activity and hosts the Cocos2dx
 * GL view. The statics are set before super.onCreate so the base sees them. The telecom branch
 * afterwards replaces several tables, but only if ContextConfigure.isDianXin is true by then. A
 * "more games" web overlay is inserted at child index 2 of the frame, and a message to mHandler
 * removes it. isMoreOpen tracks whether the overlay is shown.
 */
package com.sg.melvono.devil;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.Utils;
import com.sg.melvono.game.SGBaseActivity;
import com.sg.melvono.util.ContextConfigure;
import com.umeng.message.PushAgent;
import com.unicom.dcLoader.R;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class killdevils extends SGBaseActivity {
	private FrameLayout frame;
	private Cocos2dxGLSurfaceView mGLView;
	private boolean isMoreOpen = false;
	/**
	 * Message 1 removes child index 2, the slot openMore fills. closeMore routes the removal
	 * through this handler so it runs on the thread the activity was created on, which is the UI
	 * thread.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				((killdevils)activity).frame.removeViewAt(2);
				isMoreOpen=false;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Utils.Start(this);
		Log.d("onCreate=======>","onCreate1111");
		PushAgent pushAgent = PushAgent.getInstance(this);
		pushAgent.enable();
		
		// All of these must be set before super.onCreate at the end of the view setup, which reads
		// the configuration.
		ContextConfigure.GAMEID = 19;																//游戏ID
		ContextConfigure.ISGOOGLEPAY = true;														//是否走googleplay
		ContextConfigure.ISMORE = true;															//是否显示更多游戏
		ContextConfigure.DIANXIN_CHANNEL = "001";
		
		ContextConfigure.ISYOUSHUOPEN = false;
		ContextConfigure.ISSMSPAY = false;													//支付是否显示短信支付
		ContextConfigure.ISALIPAY = false;														//是否支持支付宝支付
		ContextConfigure.ISLIANTONGPAY = false;													//是否支持联通支付
		ContextConfigure.ISWOPAY = false;														//是否支持联通Woread
		ContextConfigure.ISDIANXINPAY = false;													//是否支持电信支付
		ContextConfigure.ISYIDONGPAY = false;	
		
		ContextConfigure.ISWAILIAN = false;
		ContextConfigure.ISAUTOUPDATE = false;
		
		// GOODS_NUM, GOODS_NAME, GOOGLE_ID, the price arrays and WO_NUMBER all have 14 entries and
		// are indexed by the same purchase index (buyTag). The operator pay code arrays have only
		// 8 entries.
		ContextConfigure.GOODS_NUM = new int [] {3000,7000,25000,8,20,75,1,1,8000, 25000,60000,25,75,270};	//玩家的购买金币或钻石数量
		String [] GOODS_NAME = {"3000金币","7000金币","25000金币","8钻石","20钻石","75钻石","福袋","首冲礼包","8000金币", "25000金币","60000金币","25钻石","75钻石","270钻石"};							//支付点支付名称
		ContextConfigure.GOODS_NAME = GOODS_NAME;
		
		// The first eight entries are empty, matching the zero prices at the same indexes in
		// GOODS_PRICES_GOOGLE.
		String [] GOOGLE_ID = { "", "", "", "", "", "", "", "", "8000_coins", "25000_coins","60000_coins","25_diamond","75_diamonds","270_diamonds"};
		ContextConfigure.GOOGLE_ID = GOOGLE_ID;
		
		float[] GOODS_PRICES = {5,10,30,5,10,30,0.1f,2,12,30,60,12,30,90};			//玩家的购买金额
		float[] GOODS_PRICES_GOOGLE = {0,0,0,0,0,0,0,0,1.99f,4.99f,9.99f,1.99f,4.99f,14.99f};			//googleplay购买金额
		// ISGOOGLEPAY was just set to true, so the Google table is chosen. For example, index 8
		// (8000 coins) is priced 1.99 rather than 12.
		if(ContextConfigure.ISGOOGLEPAY){
			ContextConfigure.GOODS_PRICES = GOODS_PRICES_GOOGLE;
		}else{
			ContextConfigure.GOODS_PRICES = GOODS_PRICES;
		}
		String [] GOODS_PAY_PRICES = {"5","10","30","5","10","30","1","2","12","30","60","12","30","90"};	//支付点支付价格
		ContextConfigure.GOODS_PAY_PRICES = GOODS_PAY_PRICES;

		ContextConfigure.MM_APPID = "YOUR_MM_APPID";
		ContextConfigure.MM_APPKEY = "YOUR_MM_APPKEY";
		String [] MM_PAYCODE = {"30000280304502","30000280304503","30000280304504","30000280304505","30000280304506","30000280304507","30000280304511"," "};		//移动支付点支付代码
		ContextConfigure.MM_PAYCODE = MM_PAYCODE;
		
		String [] DIANXIN_PAYCODE = {"EF71CA01887F58E2E0430100007FD3AC","EF71CA01888058E2E0430100007FD3AC","EF71CA01888158E2E0430100007FD3AC","EF71CA01888258E2E0430100007FD3AC","EF71CA01888358E2E0430100007FD3AC","EF71CA01888458E2E0430100007FD3AC","EF71CA01887D58E2E0430100007FD3AC","EF71CA01887E58E2E0430100007FD3AC"};		//电信支付点支付代码
		ContextConfigure.DIANXIN_PAYCODE = DIANXIN_PAYCODE;
		
		
		String [] LIANTONG_PAYCODE = {"0105018002","0110018002","0130018002","0205018002","0210018002","0230018002", "0101018002","0102018002"}; //联通支付代码:支持8个档次
		ContextConfigure.LIANTONG_PAYCODE = LIANTONG_PAYCODE; 
		
		
		String [] WO_NUMBER = {"001","002","003","004","005","006"," "," "," "," "," "," "," "," "};	
		ContextConfigure.WO_NUMBER = WO_NUMBER;
		ContextConfigure.SOFT_CODE = "200044";													//沃商店计费代码
		ContextConfigure.GAME_NAME = "恶魔来了";
		
		// The base activity is given this app's package name before the layout and super.onCreate.
		String pname = this.getApplication().getPackageName();
		super.setPackageName(pname);
		
		setContentView(R.layout.activity_main);
		
		// frame must be set here before openMore can run, because the overlay is added to it.
		mGLView = (Cocos2dxGLSurfaceView) findViewById(com.sg.melvono.devil.google.R.id.game_gl_surfaceview);
		mGLView.setTextField((Cocos2dxEditText) findViewById(com.sg.melvono.devil.google.R.id.textField));
		frame = (FrameLayout) findViewById(com.sg.melvono.devil.google.R.id.frameLayout);
		super.onCreate(savedInstanceState);
		
		// This check runs after super.onCreate, so the base initialises with the default tables.
		// If it is true, four tables are replaced. For example, index 2 becomes 16000 coins at
		// price 20 instead of 25000 at 30.
		if(ContextConfigure.isDianXin){
			String [] GOODS_NAME1 = {"3000金币","7000金币","16000金币","8钻石","20钻石","50钻石","福袋","首冲礼包","8000金币", "25000金币","60000金币","25钻石","75钻石","270钻石"};							//电信支付点支付名称
			ContextConfigure.GOODS_NAME = GOODS_NAME1;

			String [] DIANXIN_PAY_PRICES = {"5","10","20","5","10","20","0.1","4","12","30","60","12","30","90"};	//电信支付点支付价格
			ContextConfigure.GOODS_PAY_PRICES = DIANXIN_PAY_PRICES;
			
			float[] GOODS_PRICES_DIANXIN = {5,10,20,5,10,20,0.1f,4,12,30,60,12,30,90};			//电信购买金额
			ContextConfigure.GOODS_PRICES = GOODS_PRICES_DIANXIN;
			ContextConfigure.GOODS_NUM = new int [] {3000,7000,16000,8,20,50,1,1,8000, 25000,60000,25,75,270};
		}
		
	}
	@Override
	public void openMore() {
		try{
			// On SDK 7 or lower, nothing happens and isMoreOpen stays false.
			if(Build.VERSION.SDK_INT > 7){
				Runnable action = new Runnable() {
					
					@Override
					public void run() {
						
						// For this channel, an external view intent is started instead of the
						// overlay, so isMoreOpen is not set.
						if(ContextConfigure.CHANNEL.equals("baidumm")){
							Uri uri = Uri.parse("http://g.duoku.com");  
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							activity.startActivity(intent);
						}else{
							LinearLayout out = (LinearLayout) killdevils.this
									.getLayoutInflater().inflate(com.sg.melvono.devil.google.R.layout.moregame,
											null);

							WebView web = (WebView) out.findViewById(com.sg.melvono.devil.google.R.id.webView1);
							
							// Any default locale other than zh_CN, compared case-insensitively,
							// loads the English page.
							if(!Locale.getDefault().toString().equalsIgnoreCase("zh_CN")) {
						    	web.loadUrl("http://moregames.example/sys/web/more/more-en.html");
							}else{
								web.loadUrl("http://moregames.example/sys/web/more/more.html");
							};
							ImageView image = (ImageView) out.findViewById(com.sg.melvono.devil.google.R.id.imageView1);
							// Tapping the image sets RESULT_OK and closes the overlay through
							// closeMore.
							image.setOnClickListener(new android.view.View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									setResult(RESULT_OK, intent);
									closeMore();
								}
							});

							FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
									FrameLayout.LayoutParams.FILL_PARENT,
									FrameLayout.LayoutParams.FILL_PARENT);
							// Index 2 places the overlay above the frame's first two children, so
							// the frame must already hold at least two. mHandler later removes
							// this same index.
							killdevils.this.frame.addView(out, 2, lp);//更多游戏
							isMoreOpen=true;
						}
						
					}
				};
				activity.runOnUiThread(action);
			}
		}catch(Resources.NotFoundException e){
			e.printStackTrace();
		}
	
}
	@Override
	public void closeMore () {
		// A zero delay still goes through the message queue, so the removal happens on the
		// handler's thread and not inside the caller.
		mHandler.sendEmptyMessageDelayed(1,0);
	}


	@Override
	public String isMoreOpen() {
		// The state is returned as the string "1" for open or "0" for closed.
		return  (isMoreOpen) ? "1" : "0";
	}
	 @Override
     protected void onPause() {
         super.onPause();
         // The GL view is paused and resumed together with the activity, after the base class
         // handles each event.
         mGLView.onPause();
     }

     @Override
     protected void onResume() {
         super.onResume();
         mGLView.onResume();
     }

}
