package com.mobile.app.adlist;

/**
 * Callback that is handed a single package name.
 */
public interface GEListListener {
	public void onPackageInstalled(String packageName);
}
