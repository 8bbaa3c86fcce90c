/*
 * Reports whether the active network exists and is connected, fetching the context's
 * ConnectivityManager on each call; no active network gives false.
 */
package com.welrovan.dev;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class jfbNetwork {
	private Context context;

	public jfbNetwork(Context context) {
		this.context = context;
	}

	// 是否有已连接的网络
	public boolean isNetworkConnected() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
