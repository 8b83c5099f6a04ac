/*
 * Reports each earned-points order from the Youmi offer wall to the game portal as a signed HTTP
 * GET, then credits it as gold. onEarnedPoints passes every list element to recordOrder.
 * recordOrder builds the query from the order, the ContextConfigure values and the device ID, and
 * sends it. It then shows a toast on the UI thread and calls killdevils.giftCodeAddGold.
 */
package com.sg.melvono.tapjoy;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.sg.melvono.devil.killdevils;
import com.sg.melvono.util.ContextConfigure;
import com.sg.melvono.util.Encoder;
import com.sg.melvono.util.Util;

import java.io.IOException;
import java.util.List;

import net.youmi.android.appoffers.EarnedPointsNotifier;
import net.youmi.android.appoffers.EarnedPointsOrder;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class MyPointsManager implements EarnedPointsNotifier {

    private static MyPointsManager instance;

    /**
     * Lazily creates one shared instance on first call.
     */
    public static MyPointsManager getInstance() {

        if (instance == null) {
            instance = new MyPointsManager();
        }

        return instance;
    }
    
    /**
     * Every exception is swallowed silently; an element that is not an EarnedPointsOrder fails the
     * cast and ends the loop early.
     */
    public void onEarnedPoints(Context context, List pointsList) {

        try {
            if (pointsList != null) {
                for (int i = 0; i < pointsList.size(); i++) {
                    recordOrder(context, (EarnedPointsOrder) pointsList.get(i));
                }
            } else {
                Log.e("MyPointsManager", "onPullPoints:pointsList is null");
            }
        } catch (Exception e) {
        }
    }
    
    
    private void recordOrder(Context context, EarnedPointsOrder order) {
        try {
            // Null orders and orders of zero or negative points are skipped, so nothing is
            // reported or credited for them.
            if ((order != null) && (order.getPoints() > 0)) {
				TelephonyManager telephonyManager = (TelephonyManager) killdevils.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
				String imei = telephonyManager.getDeviceId();
				// A null device ID is sent as the literal none; otherwise it is Base64-encoded
				// before going into the URL.
				if( imei == null ){
					imei = "none";
				}else{
					imei = Encoder.encodeBase64(imei);	
				}
            
                int amountGold = order.getPoints();
                String orderid = order.getOrderId();
                StringBuffer httpUrl = new StringBuffer("http://www.game-portal.example/coinget?");
				httpUrl.append("orderid=");
				httpUrl.append(orderid);
				httpUrl.append("&money=");
				// money is the points divided by 666 as a float, e.g. 1332 points gives 2.0.
				httpUrl.append(order.getPoints() / 666f);
				httpUrl.append("&coin=");
				httpUrl.append(order.getPoints());
				httpUrl.append("&channel=");
				httpUrl.append(ContextConfigure.CHANNEL);
				httpUrl.append("&appid=");
				httpUrl.append(ContextConfigure.GAMEID);
				httpUrl.append("&sign=");
				// Hashes orderid, points, money, channel and key in that order; for order A1 with
				// 1332 points on channel google the input starts A113322.0google.
				String sign = Util.MD5(orderid + order.getPoints() + (order.getPoints() / 666f) + ContextConfigure.CHANNEL + ContextConfigure.USE_CODE_SELF_KEY);
				httpUrl.append(sign);
				httpUrl.append("&paytype=");
				httpUrl.append(2);
				httpUrl.append("&payflat=");
				httpUrl.append(2);
				httpUrl.append("&currency=");
				httpUrl.append(1);

				httpUrl.append("&imei=");
				httpUrl.append(imei);
				
	            HttpGet request = new HttpGet(httpUrl.toString());
	            HttpParams httpPar = new BasicHttpParams();
	            HttpConnectionParams.setConnectionTimeout(httpPar,3000);
				HttpConnectionParams.setSoTimeout(httpPar,3000);
				HttpClient httpClient = new DefaultHttpClient(httpPar);
	            try {
	                httpClient.execute(request);
	            } catch (IOException e) {
	                // 上报失败时照样发放已得的金币
	                Log.e("MyPointsManager", "recordOrder: " + e);
	            } finally {
	                httpClient.getConnectionManager().shutdown();
	            }

                // 点数累计后在此通知游戏道具发放模块  
				
				Runnable showToast = new Runnable() {
	                public void run() {
	                    Toast.makeText(killdevils.getActivity(), "你获得了"+amountGold+" 金币!", Toast.LENGTH_LONG).show();
	                }
	            }; 
	            
	            // Toasts must be shown from the UI thread, so the message is posted there before
	            // the gold is credited.
	            killdevils.getActivity().runOnUiThread(showToast);
	            killdevils.giftCodeAddGold(order.getPoints());
            }
        } catch (Exception e) {
            // An exception thrown before the credit step lands here, so that order gets no gold.
            Log.e("MyPointsManager", "recordOrder", e);
        }
    }
}
