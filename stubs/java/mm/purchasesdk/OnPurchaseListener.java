// Stand-in for the MM billing SDK's listener interface (the callbacks IAPListener implements).
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	void onAfterApply();

	void onAfterDownload();

	void onBeforeApply();

	void onBeforeDownload();

	void onInitFinish(int statusCode);

	void onBillingFinish(int statusCode, HashMap arg1);

	void onQueryFinish(int statusCode, HashMap arg1);
}
