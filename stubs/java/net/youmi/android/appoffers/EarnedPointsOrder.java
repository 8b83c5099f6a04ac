// Stand-in for the Youmi offer SDK's order of earned points.
package net.youmi.android.appoffers;

public class EarnedPointsOrder {
	private final String orderId;
	private final int points;

	public EarnedPointsOrder(String orderId, int points) {
		this.orderId = orderId;
		this.points = points;
	}

	public int getPoints() {
		return points;
	}

	public String getOrderId() {
		return orderId;
	}
}
