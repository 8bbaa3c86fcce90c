/* Stand-in for the Youmi ad SDK's offers wall, not rebuilt here: a plain dialog with no offers. */
package net.youmi.android.offers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

public class OffersManager {
	private static final OffersManager instance = new OffersManager();

	public static OffersManager getInstance(Context context) {
		return instance;
	}

	public void onAppLaunch() {
		Log.i("Youmi", "offers: app launched");
	}

	public void onAppExit() {
		Log.i("Youmi", "offers: app exited");
	}

	public void showOffersWallDialog(Activity activity) {
		new AlertDialog.Builder(activity)
				.setTitle("Offers wall")
				.setMessage("No offers here.")
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
