/*
 * The order is kept in static fields, so a commit always sends the last inserted order. Both
 * methods are synchronized on the class, so a commit never sees half of an update.
 */
package com.sg.melvono.util;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

// Reports a paid order to the portal: insertNewOrderInfo keeps it, commitCoinInformation sends it.
public class Connection {
	private static String orderid;
	private static int coins;
	private static float price;
	private static String name;
	private static int paytype;
	private static int payflat;

	public static synchronized void insertNewOrderInfo(String orderid, int coins, float price, String name,
			int paytype, int payflat) {
		Connection.orderid = orderid;
		Connection.coins = coins;
		Connection.price = price;
		Connection.name = name;
		Connection.paytype = paytype;
		Connection.payflat = payflat;
	}

	public static synchronized void commitCoinInformation(int currency) throws Exception {
		// The MD5 covers the order ID, coins, price, channel and key joined as text in that order.
		// The price appears as Java prints a float, for example 6.0 for 6.
		String sign = Util.MD5(orderid + coins + price + ContextConfigure.CHANNEL + ContextConfigure.USE_CODE_SELF_KEY);
		String url = "http://www.game-portal.example/coinget?orderid=" + URLEncoder.encode(orderid, "utf-8")
				+ "&money=" + price + "&coin=" + coins
				+ "&channel=" + URLEncoder.encode(ContextConfigure.CHANNEL, "utf-8")
				+ "&appid=" + ContextConfigure.GAMEID + "&itemname=" + URLEncoder.encode(name, "utf-8")
				+ "&sign=" + sign + "&paytype=" + paytype + "&payflat=" + payflat + "&currency=" + currency;
		HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
		http.setConnectTimeout(3000);
		http.setReadTimeout(3000);
		try {
			// Only the response code is read, which is what makes the request happen. The body is
			// ignored, and the connection is dropped either way.
			http.getResponseCode();
		} finally {
			http.disconnect();
		}
	}
}
