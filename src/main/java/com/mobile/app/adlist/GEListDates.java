/*
 * Holds one offer row of the ad list. The constructor sets every field except installed, which
 * starts false. Only the icon and the installed flag change afterwards, through their setters, so
 * a row can be shown first and get its icon or installed state later.
 */
package com.mobile.app.adlist;

import android.graphics.drawable.Drawable;

public class GEListDates {
	private int install;
	private int softID;
	private String softDown;
	private Drawable softIcon;
	private String softName;
	private String softComm;
	private String softActi;
	private String softUnit;
	private int softMoney;
	private String softPack;
	/**
	 * A new row counts as not installed until setInstalled is called from outside.
	 */
	private boolean installed = false;

	public GEListDates(int install, int softID, String softDown,
			Drawable softIcon, String softName, String softComm,
			String softActi, String softUnit, int softMoney, String softPack) {
		this.install = install;
		this.softID = softID;
		this.softDown = softDown;
		this.softIcon = softIcon;
		this.softName = softName;
		this.softComm = softComm;
		this.softActi = softActi;
		this.softUnit = softUnit;
		this.softMoney = softMoney;
		this.softPack = softPack;
	}

	public int getSoftID() {
		return softID;
	}

	public String getSoftDown() {
		return softDown;
	}

	public Drawable getSoftIcon() {
		return softIcon;
	}

	public void setSoftIcon(Drawable softIcon) {
		this.softIcon = softIcon;
	}

	public String getSoftName() {
		return softName;
	}

	public String getSoftComm() {
		return softComm;
	}

	public String getSoftActi() {
		return softActi;
	}

	public String getSoftUnit() {
		return softUnit;
	}

	public int getSoftMoney() {
		return softMoney;
	}

	public String getSoftPack() {
		return softPack;
	}

	public boolean getInstalled() {
		return installed;
	}

	public void setInstalled(boolean installed) {
		this.installed = installed;
	}
}
