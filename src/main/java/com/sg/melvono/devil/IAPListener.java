/*
 * Receives the billing SDK's callbacks for init, purchase and query. Each status code is turned
 * into a readable result text and posted to the IAPHandler as message 10000, 10001 or 10002. A
 * successful purchase also credits the player according to killdevils.buyTag, adds the extra gift
 * when getIsPayed holds, and sets isPurchased.
 */
package com.sg.melvono.devil;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.sg.melvono.util.ContextConfigure;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener{
	/**
	 * IAPHandler系统内部消息处理Handler
	 */
	private IAPHandler iapHandler;
	private final String TAG = "IAPListener";

	/**
	 * 构造函数
	 * @param context
	 * @param iapHandler
	 */
	public IAPListener(Context context, IAPHandler iapHandler){
		this.context = (killdevils)context;
		this.iapHandler = iapHandler;
	}

	public void onAfterApply() {
	}
	public void onAfterDownload() {
	}
	public void onBeforeApply() {
	}
	public void onBeforeDownload() {
	}
	public void onBillingFinish(int statusCode, HashMap arg1) {
		Log.d(TAG,"billing finish, status code = " + statusCode);
		String result = null;
		Message message = iapHandler.obtainMessage(10001);
		//以下为购买返回后的状态标识
		if (statusCode == 102 || statusCode == 104) {
			result = "订购结果：订购成功。";
			// Tags below 3 add gold and tag 6 adds no goods of its own. Any other tag adds
			// diamonds, with the amount always looked up in GOODS_NUM.
			if (killdevils.buyTag < 3) {
				killdevils.giftCodeAddGold(ContextConfigure.GOODS_NUM[killdevils.buyTag]);
				if (killdevils.getIsPayed()) {
					addGift();
				}
				killdevils.isPurchased = true;
			} else if (killdevils.buyTag == 6) {
				Log.e("~~~~~~~~~~~~~~~",	"~~~~~~~~~~~~~~~~~");
				if (killdevils.getIsPayed()) {
					addGift();
				}
				killdevils.isPurchased = true;
			} else {
				killdevils.giftCodeAddStone(ContextConfigure.GOODS_NUM[killdevils.buyTag]);
				if (killdevils.getIsPayed()) {
					addGift();
				}
				killdevils.isPurchased = true;
			}
		}else {
			result = "订购结果：" + Purchase.getReason(statusCode);
		}
		message.obj = result;
		message.sendToTarget();
	}
	
	/**
	 * A fixed bonus of 1500 gold and 10 diamonds, also granted by StoneHandel after a successful
	 * diamond payment.
	 */
	public static void addGift(){
		killdevils.giftCodeAddGold(1500);
		killdevils.giftCodeAddStone(10);
	}

	public void onInitFinish(int statusCode) {
		Log.d(TAG,"Init finish, status code = " + statusCode);
		Message message = iapHandler.obtainMessage(10000);
		//以下为初始化结束后的回调，可根据初始化状态码判断初始化是或否成功。
		String result = "初始化结果：" + Purchase.getReason(statusCode);
		message.obj = result;
		message.sendToTarget();
	}

	public void onQueryFinish(int statusCode, HashMap arg1) {
		Log.d(TAG,"license finish, status code = " + statusCode);
		Message message = iapHandler.obtainMessage(10002);
		String result = null;

		//以下为查询操作返回后的不同状态处理
		if (statusCode != 101) {
			result = "查询结果：" + Purchase.getReason(statusCode);
		}else{
			result = "查询成功,该商品已购买";
			//查询返回时，将剩余时间以及OrderID附加到结果中。
			
			String leftDay = (String)arg1.get("LeftDay");
			if(null != leftDay && leftDay.trim().length() != 0)
				result += ",剩余时间 ： " + leftDay;
			String orderID = (String)arg1.get("OrderId");
			if(null != orderID && orderID.trim().length() != 0)
				result += ",OrderID ： " + orderID;
		}

		message.obj = result;
		message.sendToTarget();
	}

	/**
	 * Set by casting the constructor's Context, so that Context must be a killdevils instance or
	 * the constructor throws ClassCastException.
	 */
	private killdevils context;
}
