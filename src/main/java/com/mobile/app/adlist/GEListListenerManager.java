/*
 * Keeps a list of GEListListener objects and forwards package-installed events to each of them in
 * registration order; GEList registers itself when its screen is set up.
 */
package com.mobile.app.adlist;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GEListListenerManager {
	private List<GEListListener> listeners = new ArrayList<GEListListener>();

	public void addListener(GEListListener geListListener) {
		listeners.add(geListListener);
	}

	public void delListener(GEListListener geListListener) {
		listeners.remove(geListListener);
	}

	public void L(String log) {
		Log.e(this.getClass()
				.toString()
				.substring(
						this.getClass().toString().lastIndexOf(".") + 1,
						getClass().toString().length()), log);
	}

	/**
	 * A listener registered twice is called twice. Adding or removing listeners inside a callback
	 * makes the ArrayList iterator throw ConcurrentModificationException.
	 */
	public void pushPackageInstalled(final String packageName) {
		Iterator<GEListListener> it = listeners.iterator();
		while (it.hasNext()) {
			GEListListener listener = it.next();
			listener.onPackageInstalled(packageName);
		}
	}

}
