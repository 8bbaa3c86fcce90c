/*
 * Stand-in for the cocos2d-x engine's activity, which is not rebuilt here: a plain Activity whose
 * content is one frame, standing where the engine's view would be.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
	protected FrameLayout mPreviewFrame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPreviewFrame = new FrameLayout(this);
		setContentView(mPreviewFrame);
	}
}
