// Stand-in for the Tapjoy SDK's points callback interface.
package com.tapjoy;

public interface TapjoyEarnedPointsNotifier {
	void earnedTapPoints(int amount);
}
