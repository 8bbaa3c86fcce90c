/*
 * Stand-in for the Youmi ad SDK's AdManager, not rebuilt here. Its server can't be reached, so
 * online parameters come from the app's SharedPreferences file youmi_online_config.
 */
package net.youmi.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.youmi.android.dev.OnlineConfigCallBack;

public class AdManager {
	private static AdManager instance;
	private final Context context;
	private String appId;
	private String appSecret;
	private boolean testMode;
	private boolean userDataCollect;

	private AdManager(Context context) {
		this.context = context;
	}

	public static synchronized AdManager getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app)
			instance = new AdManager(app);
		return instance;
	}

	public void init(String appId, String appSecret, boolean testMode) {
		this.appId = appId;
		this.appSecret = appSecret;
		this.testMode = testMode;
	}

	public void setUserDataCollect(boolean userDataCollect) {
		this.userDataCollect = userDataCollect;
	}

	// Answers later on the main looper, as after a request.
	public void asyncGetOnlineConfig(final String key, final OnlineConfigCallBack callBack) {
		final String value = context.getSharedPreferences("youmi_online_config", Context.MODE_PRIVATE).getString(key, null);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (value != null)
					callBack.onGetOnlineConfigSuccessful(key, value);
				else
					callBack.onGetOnlineConfigFailed(key);
			}
		});
	}
}
