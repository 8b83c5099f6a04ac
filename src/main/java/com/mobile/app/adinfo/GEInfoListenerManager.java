/*
 * Keeps the registered feed listeners in the order they were added and relays each load outcome to
 * all of them. A listener added twice is called twice, and with none registered a push does
 * nothing.
 */
package com.mobile.app.adinfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GEInfoListenerManager {
	private List<GEInfoListener> listeners = new ArrayList<GEInfoListener>();

	public void addListener(GEInfoListener geInfoListener) {
		listeners.add(geInfoListener);
	}

	public void pushInfoList(final List<GEInfo> geinfoList) {
		Iterator<GEInfoListener> it = listeners.iterator();
		while (it.hasNext()) {
			GEInfoListener listener = it.next();
			listener.onInfoList(geinfoList);
		}
	}

	public void pushInfoFail(final String failString) {
		Iterator<GEInfoListener> it = listeners.iterator();
		while (it.hasNext()) {
			GEInfoListener listener = it.next();
			listener.onInfoFail(failString);
		}
	}

}
