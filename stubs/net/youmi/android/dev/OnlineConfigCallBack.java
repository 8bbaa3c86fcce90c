/* Stand-in for the Youmi ad SDK's callback for online parameters. */
package net.youmi.android.dev;

public interface OnlineConfigCallBack {
	void onGetOnlineConfigSuccessful(String key, String value);

	void onGetOnlineConfigFailed(String key);
}
