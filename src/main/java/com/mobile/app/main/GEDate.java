package com.mobile.app.main;

/**
 * Shared settings: ADParam is appended to ad request URLs, and NOTIICON is the small notification
 * icon.
 */
public class GEDate {
	public static int DEFAULTSCORE;
	public static String ADParam = "";
	public static int NOTIICON;
}
