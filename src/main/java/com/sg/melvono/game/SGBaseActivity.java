/*
 * Base for the game's activity. onCreate stores the instance in a static field, and the static
 * helpers use it to add gold or stone to the "player" preferences, to show long toasts from any
 * thread, and to report the first-purchase flag. All of them therefore need onCreate to have run
 * first.
 */
package com.sg.melvono.game;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import org.cocos2dx.lib.Cocos2dxActivity;

public abstract class SGBaseActivity extends Cocos2dxActivity {
	protected static Activity activity;
	public static int buyTag = 0;
	public static boolean isPurchased = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
	}

	public static Activity getActivity() {
		return activity;
	}

	private static SharedPreferences player() {
		return activity.getSharedPreferences("player", Context.MODE_PRIVATE);
	}

	public static void giftCodeAddGold(int gold) {
		SharedPreferences sp = player();
		// Reads, adds and writes back: a gift of 30 on 100 stored gold saves 130, and with nothing
		// stored it starts from 0.
		sp.edit().putInt("gold", sp.getInt("gold", 0) + gold).commit();
	}

	public static void giftCodeAddStone(int stone) {
		SharedPreferences sp = player();
		sp.edit().putInt("stone", sp.getInt("stone", 0) + stone).commit();
	}

	// 首冲礼包是否还未领取
	public static boolean getIsPayed() {
		return !isPurchased;
	}

	public static void showInfoMessage(final String message) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
			}
		});
	}

	public abstract void openMore();

	public abstract void closeMore();

	public abstract String isMoreOpen();
}
