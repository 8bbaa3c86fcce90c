/*
 * Drives Puzzle's photo, sharing and network calls under Robolectric and checks the intents it
 * starts and how it handles their results. Each test builds the activity from the package's
 * launcher intent. started() idles the main looper before reading the next activity started for a
 * result, so launches from posted messages are seen too. Results are fed back with receiveResult,
 * so one test can walk a whole chain: capture, crop, then the file saved at getPhotoPath.
 */
package com.welrovan.tiantianpintu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {
	/** The app starts as the launcher starts it, through the manifest's launcher intent. */
	private final Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.welrovan.tiantianpintu");
	private final Puzzle puzzle = Robolectric.buildActivity(Puzzle.class, launch).setup().get();
	/**
	 * Tests delete this file first, so whether it exists at the end shows what the flow wrote.
	 */
	private final File photo = new File(puzzle.getPhotoPath());

	/** The device's media store, which scans the file:// Uri handed to the camera (target below 30). */
	public static class MediaStoreOfTheDevice extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		/**
		 * Answers every call by putting a file Uri for its string argument under EXTRA_STREAM; the
		 * other operations return empty values.
		 */
		@Override public Bundle call(String method, String path, Bundle extras) {
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return scanned;
		}
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** Runs the posted messages, then returns the activity started for a result since, if any. */
	private Intent started() {
		// Idling first runs the messages posted since the last call, so an activity launched from
		// one of them is recorded before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult next = shadowOf(puzzle).getNextStartedActivityForResult();
		return next == null ? null : next.intent;
	}

	@Test
	public void start() {
		// The manifest must route the launcher intent to Puzzle.
		assertEquals(Puzzle.class.getName(), launch.getComponent().getClassName());
		ViewGroup content = puzzle.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof FrameLayout);
	}

	@Test
	public void takenPhotoIsCroppedAndSavedAndCancelsCropNothing() {
		Robolectric.setupContentProvider(MediaStoreOfTheDevice.class, MediaStore.AUTHORITY);
		// Deleting first means a file decoded at the end can only come from this test's crop
		// result.
		photo.delete();
		puzzle.takePhotoGraph();
		shadowOf(puzzle).receiveResult(started(), Activity.RESULT_CANCELED, null);
		// A cancelled capture must not lead to a crop.
		assertNull(started());
		puzzle.takePhotoGraph();
		Intent capture = started();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri tmp = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera writes to tmp.jpg, and the crop step is then expected to read that same Uri.
		assertEquals("tmp.jpg", tmp.getLastPathSegment());
		shadowOf(puzzle).receiveResult(capture, Activity.RESULT_OK, null);
		Intent crop = started();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(tmp, crop.getData());
		Bundle square = crop.getExtras();
		// The crop asks for a 1:1 square, 320 by 320 pixels, returned inline, so the next step
		// supplies a 320 by 320 Bitmap as "data".
		assertEquals(List.of(1, 1, 320, 320, true), List.of(square.get("aspectX"), square.get("aspectY"), square.get("outputX"), square.get("outputY"), square.get("return-data")));
		Bitmap cropped = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		shadowOf(puzzle).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		// A decoded width of 320 shows the returned bitmap was written to the photo path.
		assertEquals(320, BitmapFactory.decodeFile(photo.getPath()).getWidth());
	}

	@Test
	public void pickedPhotoIsCroppedAndCancelsWriteNothing() {
		photo.delete();
		puzzle.selectPicture(7);
		Intent pick = started();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		shadowOf(puzzle).receiveResult(pick, Activity.RESULT_CANCELED, null);
		// Cancelling the pick must not lead to a crop.
		assertNull(started());

		puzzle.selectPicture(7);
		pick = started();
		// A picked image is cropped straight from its content Uri, with no temporary copy.
		Uri picked = Uri.parse("content://media/external/images/media/1");
		shadowOf(puzzle).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = started();
		assertEquals(picked, crop.getData());
		shadowOf(puzzle).receiveResult(crop, Activity.RESULT_CANCELED, null);
		// The crop was cancelled, so the file deleted at the start must still be absent.
		assertFalse(photo.exists());
	}

	@Test
	public void shareSendsThePhoto() {
		puzzle.sharePhotoGraph();
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		// The share sends a file Uri for the photo path, the same file the crop flows write.
		assertEquals(Uri.fromFile(photo), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void connectedOnlyWithAConnectedActiveNetwork() {
		ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) puzzle.getSystemService(Context.CONNECTIVITY_SERVICE));
		// Every state is tried, and only CONNECTED counts; CONNECTING or SUSPENDED, for example,
		// must give false.
		for (NetworkInfo.State state : NetworkInfo.State.values()) {
			connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state));
			assertEquals(state == NetworkInfo.State.CONNECTED, puzzle.isNetworkConnected());
		}
		// No active network at all must also count as unconnected.
		connectivity.setActiveNetworkInfo(null);
		assertFalse(puzzle.isNetworkConnected());
	}

	@Test
	public void setNetworkOpensWifiSettings() {
		puzzle.setNetwork();
		// This is a plain start, not one for a result, so started() is not used.
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(puzzle).getNextStartedActivity().getAction());
	}
}
