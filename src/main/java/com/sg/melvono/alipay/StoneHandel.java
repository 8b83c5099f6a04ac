/*
 * Handles the result string of a payment that arrives as message 1. After a signature check
 * through ResultChecker, a result containing success="true" credits the player with diamonds and
 * marks the purchase. It then reports the order to a billing server over HTTP and stores it
 * locally through DBUtil. The item count comes from ContextConfigure.GOODS_NUM indexed by
 * killdevils.buyTag, so buyTag must name the bought item before the result arrives.
 */
package com.sg.melvono.alipay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.sg.melvono.devil.IAPListener;
import com.sg.melvono.devil.google.R;
import com.sg.melvono.devil.killdevils;
import com.sg.melvono.util.ContextConfigure;
import com.sg.melvono.util.Util;

import java.net.URLEncoder;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class StoneHandel extends Handler{
	public void handleMessage(Message msg) {
		try{
			String strRet = (String)msg.obj;
			Context context = killdevils.getActivity();
			switch (msg.what) {
				case 1:
					try {
						String memo = "memo=";
						int imemoStart = strRet.indexOf("memo=");
						imemoStart += memo.length();
						int imemoEnd = strRet.indexOf(";result=");
						strRet.substring(imemoStart, imemoEnd);

						ResultChecker resultChecker = new ResultChecker(strRet);
						// A checkSign value of 1 is treated as a failed signature and only shows a
						// dialog; any other value goes on to the success test.
						int retVal = resultChecker.checkSign();
						if (retVal == 1) {
							BaseHelper.showDialog(killdevils.getActivity(), "提示", context.getResources().getString(R.string.check_sign_failed),
								android.R.drawable.ic_dialog_alert);
						} else if (strRet.indexOf("&success=\"true\"") > -1){
							// Each field is cut from the key="value"& layout: it starts just after
							// the opening quote and ends at the next quote-ampersand pair, so
							// total_fee="6.00"&... yields the float 6.0.
							int feeStart = strRet.indexOf("total_fee=\"");
							feeStart += "total_fee=\"".length();
							int feeEnd = strRet.indexOf("\"&", feeStart);
							float fee = new Float(strRet.substring(feeStart,feeEnd));
							// Diamonds are credited before the server report, so a failure further
							// down does not undo the credit.
							killdevils.giftCodeAddStone(ContextConfigure.GOODS_NUM[killdevils.buyTag]);
							killdevils.showInfoMessage("支付成功,获得"+ContextConfigure.GOODS_NUM[killdevils.buyTag]+"个钻石");
							if (killdevils.getIsPayed()) {
								IAPListener.addGift();
							}
							killdevils.isPurchased = true;
							//向服务器报告计费信息
							StringBuffer httpUrl = new StringBuffer("http://pay.example/coinget?");
							int orderStart = strRet.indexOf("out_trade_no=\"");
							orderStart += "out_trade_no=\"".length();
							int orderEnd = strRet.indexOf("\"&", orderStart);
							String orderid = strRet.substring(orderStart, orderEnd);
							httpUrl.append("orderid" + "=");
							httpUrl.append(orderid);
							httpUrl.append("&money" + "=");
							httpUrl.append(fee);
							httpUrl.append("&coin" + "=");
							httpUrl.append(ContextConfigure.GOODS_NUM[killdevils.buyTag]);
							httpUrl.append("&channel" + "=");
							httpUrl.append(ContextConfigure.CHANNEL);
							httpUrl.append("&appid" + "=");
							httpUrl.append(ContextConfigure.GAMEID);
							httpUrl.append("&itemname" + "=");
							httpUrl.append(URLEncoder.encode("恶魔来了钻石", "utf-8"));
							httpUrl.append("&sign" + "=");
							// The signature is the MD5 of order id, item count, fee and channel
							// joined in that order with a fixed key appended; the fee goes in as
							// the float's text, such as 6.0.
							String sign = Util.MD5(orderid + ContextConfigure.GOODS_NUM[killdevils.buyTag] + fee+ ContextConfigure.CHANNEL + "SELF_KEY_PLACEHOLDER");
							httpUrl.append(sign);
							httpUrl.append("&paytype" + "=");
							httpUrl.append(1);
							httpUrl.append("&payflat" + "=");
							httpUrl.append(1);
							httpUrl.append("&currency" + "=");
							httpUrl.append(1);
							
							HttpGet request = new HttpGet(httpUrl.toString());
							HttpParams httpPar = new BasicHttpParams();
							// Connecting and reading each time out after 3000 ms; a timeout
							// throws, so the local DBUtil insert below is skipped.
							HttpConnectionParams.setConnectionTimeout(httpPar, 3000);
							HttpConnectionParams.setSoTimeout(httpPar, 3000);
							HttpClient httpClient = new DefaultHttpClient(httpPar);
							httpClient.execute(request);
							// The order is saved locally only if the HTTP request returned without
							// throwing.
							DBUtil db = new DBUtil();
							db.insertOrder(orderid, ContextConfigure.GOODS_NUM[killdevils.buyTag], fee, "恶魔来了钻石");
							
							
						}
					} catch (Exception e) {
						// Errors from parsing, encoding or the network are only printed, and the
						// handler carries on.
						e.printStackTrace();
					}

					break;

				default:
					break;
			}

			super.handleMessage(msg);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public void callBack(){}
}
