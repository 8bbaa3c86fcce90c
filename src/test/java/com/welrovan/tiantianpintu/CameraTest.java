/*
 * Checks under Robolectric which camera Puzzle's capture opens, how switching between facings
 * behaves and what stopping releases. Each test declares the device's cameras through
 * ShadowCamera, starts capture and then fires surfaceCreated by hand, because the preview opens
 * its camera only once its surface exists. OpenedCamera.last holds the camera opened most
 * recently, so tests can check whether it is previewing or released.
 */
package com.welrovan.tiantianpintu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
	private final Puzzle puzzle = Robolectric.buildActivity(Puzzle.class).setup().get();
	/**
	 * The first child of the content view is the frame the activity installs; the preview
	 * SurfaceView is expected as that frame's first child.
	 */
	private final ViewGroup frame = (ViewGroup) ((ViewGroup) puzzle.findViewById(android.R.id.content)).getChildAt(0);

	private static void cameras(int... facings) {
		for (int id = 0; id < facings.length; id++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			info.facing = facings[id];
			// Ids follow argument order, so cameras(BACK, FRONT) puts the back camera at 0 and the
			// front camera at 1.
			ShadowCamera.addCameraInfo(id, info);
		}
	}

	/** Starts capture and creates the preview's surface, as the device does once it is laid out. */
	private void startCapture() {
		puzzle.startCapture(42);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) frame.getChildAt(0)).getFakeSurfaceHolder();
		// Robolectric does not create the surface on its own, so every registered callback is told
		// here.
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
	}

	@Test
	public void startPreviewsTheFrontCameraInTheFrame() {
		cameras(Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT);
		startCapture();
		// Id 1 is the front camera in this setup, so capture starts on the front camera.
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(OpenedCamera.last).isPreviewing());
	}

	@Test
	public void switchGoesToTheOtherCameraOnlyWhereThereIsOne() {
		// No camera is declared yet, so the switch is expected to be refused.
		assertFalse(puzzle.switchCamera());
		cameras(Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT);
		startCapture();
		Camera front = OpenedCamera.last;
		assertTrue(puzzle.switchCamera());
		assertTrue(shadowOf(front).isReleased());
		// Switching while a camera is open must release the front camera before it opens id 0, the
		// back one.
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(OpenedCamera.last).isPreviewing());

		// Only a back camera is left, so no other facing exists and the switch must be refused.
		ShadowCamera.clearCameraInfo();
		cameras(Camera.CameraInfo.CAMERA_FACING_BACK);
		assertFalse(puzzle.switchCamera());
	}

	@Test
	public void stopReleasesTheCameraAndEmptiesTheFrame() {
		// Stopping before any capture is expected to pass without error.
		puzzle.stopCapture();
		cameras(Camera.CameraInfo.CAMERA_FACING_BACK);
		startCapture();
		puzzle.stopCapture();
		assertTrue(shadowOf(OpenedCamera.last).isReleased());
		// The preview surface must be taken out of the frame, which then has no children.
		assertEquals(0, frame.getChildCount());
	}
}
