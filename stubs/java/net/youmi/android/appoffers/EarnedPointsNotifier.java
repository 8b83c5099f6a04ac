// Stand-in for the Youmi offer SDK's points callback interface.
package net.youmi.android.appoffers;

import android.content.Context;

import java.util.List;

public interface EarnedPointsNotifier {
	void onEarnedPoints(Context context, List pointsList);
}
