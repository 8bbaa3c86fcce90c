package com.welrovan.tiantianpintu;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/** Robolectric's camera, keeping the one opened last so that tests can see what became of it. */
@Implements(Camera.class)
public class OpenedCamera extends ShadowCamera {
	static Camera last;

	@Implementation
	protected static Camera open(int cameraId) {
		return last = ShadowCamera.open(cameraId);
	}
}
