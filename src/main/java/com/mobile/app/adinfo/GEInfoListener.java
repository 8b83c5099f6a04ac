package com.mobile.app.adinfo;

import java.util.List;

/**
 * Receives the outcome of a GEInfo load: either the item list or a failure text.
 */
public interface GEInfoListener {
	public void onInfoList(List<GEInfo> geinfoList);

	public void onInfoFail(String failString);
}
