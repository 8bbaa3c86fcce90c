/*
 * Shows a live camera preview in a given frame. lmvSettingImageviews adds a SurfaceView and
 * registers this object as its holder callback, so the camera opens only in surfaceCreated. It is
 * released in surfaceDestroyed, in lmvStopCamera or when preview setup fails. front picks the
 * facing that cameraId looks for, and lmvSwitchCamera flips it.
 */
package com.welrovan.dev;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

public class jfbCamera implements SurfaceHolder.Callback {
	private long nativeObject;
	private boolean front;
	private Camera camera = null;
	private SurfaceView surface = null;
	private FrameLayout frame = null;

	// front 为 true 时先用前置摄像头
	public jfbCamera(long obj, boolean front) {
		this.nativeObject = obj;
		this.front = front;
	}

	// 在 frame 中加入预览，预览在 surface 建好后开始
	public void lmvSettingImageviews(Activity activity, FrameLayout frame) {
		this.frame = frame;
		surface = new SurfaceView(activity);
		surface.getHolder().addCallback(this);
		frame.addView(surface);
	}

	// 换到另一朝向的摄像头；没有时返回 false
	public boolean lmvSwitchCamera() {
		// Each camera is front or back, and cameraId gives 0 for a missing facing, so the two ids
		// match only when one facing is absent. With a single back camera both give 0, and false
		// comes back.
		if (cameraId(!front) == cameraId(front))
			return false;
		front = !front;
		// With no open camera only the flag changes, and the next surfaceCreated opens the new
		// facing.
		if (camera != null) {
			releaseCamera();
			openCamera();
		}
		return true;
	}

	/**
	 * Can run before any preview or a second time: camera and surface are null-checked, and
	 * clearing surface stops a later call from removing anything.
	 */
	public void lmvStopCamera() {
		releaseCamera();
		if (surface != null)
			frame.removeView(surface);
		surface = null;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	// 朝向为 front 的第一个摄像头编号；没有时为 0，即第一个摄像头
	private static int cameraId(boolean front) {
		int facing = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == facing)
				return i;
		}
		return 0;
	}

	private void openCamera() {
		camera = Camera.open(cameraId(front));
		try {
			// Needs surface from lmvSettingImageviews, which must therefore run before the first
			// surfaceCreated.
			camera.setPreviewDisplay(surface.getHolder());
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
			// Leaves camera null, so a later lmvSwitchCamera only flips the flag instead of
			// reopening.
			releaseCamera();
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
