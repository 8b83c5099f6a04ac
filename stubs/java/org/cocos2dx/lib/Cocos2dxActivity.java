// Stand-in for the Cocos2d-x engine's Cocos2dxActivity (the engine is not part of this project).
// It keeps the package name that the game hands it; the native game loop is not run here.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
	private static String packageName;

	protected void setPackageName(String packageName) {
		Cocos2dxActivity.packageName = packageName;
	}
}
