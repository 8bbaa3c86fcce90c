/*
 * Stand-in for the Youmi ad SDK's points, not rebuilt here. The balance lives in the app's
 * SharedPreferences file youmi_points and starts at 0: nothing is earned here.
 */
package net.youmi.android.offers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PointsManager {
	private static PointsManager instance;
	private final Context context;
	private final SharedPreferences store;
	private final List<PointsChangeNotify> notifies = new ArrayList<PointsChangeNotify>();

	private PointsManager(Context context) {
		this.context = context;
		store = context.getSharedPreferences("youmi_points", Context.MODE_PRIVATE);
	}

	public static synchronized PointsManager getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app)
			instance = new PointsManager(app);
		return instance;
	}

	public int queryPoints() {
		return store.getInt("points", 0);
	}

	public boolean spendPoints(int points) {
		int balance = queryPoints();
		if (points > balance)
			return false;
		balance -= points;
		store.edit().putInt("points", balance).commit();
		for (PointsChangeNotify notify : new ArrayList<PointsChangeNotify>(notifies)) {
			Log.i("Youmi", "points: balance " + balance + " to " + notify.getClass().getSimpleName());
			notify.onPointBalanceChange(balance);
		}
		return true;
	}

	public void registerNotify(PointsChangeNotify notify) {
		if (!notifies.contains(notify))
			notifies.add(notify);
	}

	public void unRegisterNotify(PointsChangeNotify notify) {
		notifies.remove(notify);
	}
}
