/* Stand-in for the Youmi ad SDK's interstitial ("spot") ads, which are not rebuilt here. */
package net.youmi.android.spot;

import android.content.Context;

public class SpotManager {
	private static final SpotManager instance = new SpotManager();

	public static SpotManager getInstance(Context context) {
		return instance;
	}

	/** No spot ad is ever shown here, so no screen receiver was registered: nothing to undo. */
	public void unregisterSceenReceiver() {
	}
}
