/*
 * Handles a Tapjoy earned-points callback by logging the amount, showing an info message and
 * crediting that many coins through killdevils.
 */
package com.sg.melvono.tapjoy;

import android.util.Log;

import com.sg.melvono.devil.killdevils;
import com.tapjoy.TapjoyEarnedPointsNotifier;

public class EarnedGoldNotifier implements TapjoyEarnedPointsNotifier {

	public void earnedTapPoints(int amount) {

		 	
		Log.d("tapjoy","free gold:"+amount);
	    killdevils.showInfoMessage("You Earned " + amount + " Coins from Tapjoy!");

	    killdevils.giftCodeAddGold(amount);
	}

}
