/*
 * Holds process-wide settings as public static fields: feature and payment switches, channel and
 * game IDs, and product tables. They are read directly or through the small getters. Most fields
 * are mutable, so a value changed anywhere is seen by every reader. MyPointsManager puts GAMEID,
 * CHANNEL and USE_CODE_SELF_KEY into its report URL and signature.
 */
package com.sg.melvono.util;

public class ContextConfigure {

	/**
	 * This key is the last part of the MD5 input built by MyPointsManager, so changing it changes
	 * every signature.
	 */
	public static final String USE_CODE_SELF_KEY = "YOUR_SIGN_KEY";
	public static int GAMEID = 19;                                           //游戏id
	public static String CHANNEL = "google";                             //渠道号
	public static final String APP_ID = "YOUR_APP_ID";
	public static final String CLIENT_VERSION = "1.70";
	public static final String APPURL = "http://www.game-portal.example/appVersion.aspx?";

	public static boolean ISAUTOUPDATE = true; //默认检查更新
	public static boolean ISAPPWALL = true;
	public static boolean ISAID = true;
	public static boolean ISPAY = true;
	public static boolean ISMORE = true;
	/**
	 * Despite its prefix this is a String, returned as is by getIsLoadPic.
	 */
	public static String ISLOADPIC = "";
	public static boolean IS90123RANK = true;//默认有排行榜
	public static boolean ISMMPAY = false;
	public static boolean ISNEEDFIRSTBUY = false;
	public static boolean ISWEIBO = true;  //是否有微博模块
	public static boolean ISGOOGLEPAY = false;
	public static String DIANXIN_CHANNEL = "";
	public static boolean ISYOUSHUOPEN = false;
	public static boolean ISSMSPAY = false;
	public static boolean ISALIPAY = false;
	public static boolean ISLIANTONGPAY = false;
	public static boolean ISWOPAY = false;
	public static boolean ISDIANXINPAY = false;
	public static boolean ISYIDONGPAY = false;
	public static boolean ISWAILIAN = false;
	public static boolean isDianXin = false;

	/**
	 * These arrays are not initialised here and stay null until some code assigns them.
	 */
	public static int [] GOODS_NUM;
	public static String [] GOODS_NAME;
	public static String [] GOOGLE_ID;
	public static float [] GOODS_PRICES;
	public static String [] GOODS_PAY_PRICES;
	public static String MM_APPID;
	public static String MM_APPKEY;
	public static String [] MM_PAYCODE;
	public static String [] DIANXIN_PAYCODE;
	public static String [] LIANTONG_PAYCODE;
	public static String [] WO_NUMBER;
	public static String SOFT_CODE;
	public static String GAME_NAME;

	public static boolean getIsISWEIBO(){
		return ISWEIBO;
	}

	public static boolean getIsNeedFirstBuy(){
		return ISNEEDFIRSTBUY;
	}
	
	public static String getClientVersion() {
		return CLIENT_VERSION;
	}

	/**
	 * The setters below can only switch mmPay and aliPay on; aliPay already starts true, so
	 * setaliPayTrue changes nothing unless it was reassigned.
	 */
	public static boolean mmPay = false;  //控制开关
	public static boolean aliPay = true;  //控制开关

	public static boolean getmmPay() {
		return mmPay;
	}

	public static boolean getaliPay() {
		return aliPay;
	}


	public static void setmmPayTrue() {
		mmPay = true;
	}

	public static void setaliPayTrue() {
		aliPay = true;
	}
	
	public static int mmPayFlat = 20;
	public static int mmPayCurrency = 1   ;             //支付币种

	public static int googlePayFlat = 20;
	public static int googlePayCurrency = 1; 

	/**
	 * pro and prices both have seven entries, so one index is in range for both; the same holds
	 * for googlePro and googlePrices.
	 */
	public static int [] pro = {3000 ,7000 ,25000 ,8 ,20 ,75 ,1};
	public static float [] prices = {5, 10, 30, 5, 10, 30, 1};

	public static int [] googlePro = {8000 ,25000 ,60000 ,25 ,75 ,270 ,1};
	public static float [] googlePrices = {1.99f, 4.99f, 9.99f, 1.99f, 4.99f, 14.99f, 1};
	
	public static String getChannel()
	{
		return CHANNEL;
	}
	
	public static boolean getIsAppWall()
	{
		return ISAPPWALL;
	}
	
	public static boolean getIsAid()
	{
		return ISAID;
	}
	
	public static boolean getIsPay()
	{
		return ISPAY;
	}
	
	public static boolean getIsMore()
	{
		return ISMORE;
	}
	
	public static String getIsLoadPic()
	{
		return ISLOADPIC;
	}
	
	public static boolean getIs90123Rank()
	{
		return IS90123RANK;
	}
	
}
