/* Stand-in for the Youmi ad SDK's listener for points balance changes. */
package net.youmi.android.offers;

public interface PointsChangeNotify {
	void onPointBalanceChange(int pointsBalance);
}
