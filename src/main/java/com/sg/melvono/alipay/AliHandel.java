/*
 * Handles a payment result string delivered as a Message: for what 1 it checks the string's
 * signature and, on a reported success, tells the native game side which item was bought and saves
 * the order on a background thread. Fields are found by plain text search between known markers
 * such as total_fee=" and the next "&. The purchased item comes from the shared static
 * SGBaseActivity.buyTag, which also indexes the ContextConfigure goods tables. Any parse or check
 * error is caught and printed, so a bad string produces no callback and no saved order.
 */
package com.sg.melvono.alipay;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sg.melvono.game.SGBaseActivity;
import com.sg.melvono.platform.Platform_android;
import com.sg.melvono.util.Connection;
import com.sg.melvono.util.ContextConfigure;

import org.json.JSONObject;

public class AliHandel extends Handler {
	

	public AliHandel() {
	}
	
	/**
	 * Only what 1 is processed; every message, whatever its what, still reaches
	 * super.handleMessage afterwards.
	 */
	public void handleMessage(Message msg){
        try{
     		String strRet = (String) msg.obj;
            switch (msg.what) {
            case 1:
                try {
                	
                	String memo = "memo=";
                    // If a marker is absent, indexOf gives -1 and substring throws; the inner
                    // catch swallows it, so the payment is neither reported nor saved.
                    int imemoStart = strRet.indexOf("memo=");
                    imemoStart += memo.length();
                    int imemoEnd = strRet.indexOf(";result=");
                    strRet.substring(imemoStart, imemoEnd);
                	
                    // 获取交易状态码，具体状态代码请参看文档
                    ResultChecker resultChecker = new ResultChecker(strRet);
                    int retVal = resultChecker.checkSign();
                    // 验签失败
                    if (retVal == 1) {
                        BaseHelper.showDialog(SGBaseActivity.getActivity(), "提示",
                                "您的订单信息已被非法篡改。", android.R.drawable.ic_dialog_alert);
                    } else {
                        // 验签成功。验签成功后再判断交易状态码
                        if( strRet.indexOf("&success=\"true\"") > -1 )
                          {
                                	String price = "total_fee=\"";
                                	int ipriceStart = strRet.indexOf("total_fee=\"");
                                	ipriceStart+=price.length();
                                	
                                	// The value is read up to the next "& after the opening quote.
                                	// For example, total_fee="0.01"& yields 0.01.
                                	int ipriceEnd = strRet.indexOf("\"&", ipriceStart);
                                	String pricestr= strRet.substring(ipriceStart, ipriceEnd);
                                	new Float(pricestr).floatValue();
                                    
                    	            Log.d("","当前索引值为" + SGBaseActivity.buyTag);
                	            	// The payID is the buyTag index as a string, for example
                	            	// {"payID":"3","payType":"alipay"}. It is sent to native
                	            	// payCallBack before the order is saved, so the game is told
                	            	// even if saving later fails.
                	            	JSONObject js = new JSONObject();
                	            	js.put("payID",SGBaseActivity.buyTag+"");
                	            	js.put("payType", "alipay");
                	            	Platform_android.callCinterfaceFunc("payCallBack", js.toString());
                                    
                                    String outtrade_no = "out_trade_no=\"";
                                    int outiStart = strRet.indexOf("out_trade_no=\"") ;
                                    outiStart+=outtrade_no.length();
                                    
                                    int outiEnd = strRet.indexOf("\"&", outiStart) ;
                                    final String orderid = strRet.substring(outiStart, outiEnd);
                                    
                                    //向自己服务器保存充值记录
                                    Runnable showpay = new Runnable() {
                                    	public void run() {
                                    		try {
												Connection.insertNewOrderInfo(orderid,ContextConfigure.GOODS_NUM[SGBaseActivity.buyTag],ContextConfigure.GOODS_PRICES[SGBaseActivity.buyTag], ContextConfigure.GOODS_NAME[SGBaseActivity.buyTag], 1, 1);
												Connection.commitCoinInformation(1);
											} catch (Exception e) {
												e.printStackTrace();
											}
                                    	}
                                    };
                                    new Thread(showpay).start();
                          }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            super.handleMessage(msg);
        }catch (Exception e) {
            e.printStackTrace();
        }
	}
	

	public void callBack()
	{
	}
}
