package com.mobile.app.main;

/**
 * Pairs a package name with the download ID that NotifiDownloader queues for the later reward
 * check.
 */
public class SoftMessage {
	private String packageName;
	private int softDID;

	public SoftMessage(String packageName, int softDID) {
		this.packageName = packageName;
		this.softDID = softDID;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getSoftDID() {
		return softDID;
	}
}
