// Stand-in for the game's native C interface (the game core is native code that is not here).
// Each call is logged and kept, so that the calls the Java side makes can be seen.
package com.sg.melvono.platform;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Platform_android {
	public static final List<String[]> calls = new ArrayList<String[]>();

	public static synchronized void callCinterfaceFunc(String name, String json) {
		Log.d("Platform_android", name + " " + json);
		calls.add(new String[] {name, json});
	}
}
