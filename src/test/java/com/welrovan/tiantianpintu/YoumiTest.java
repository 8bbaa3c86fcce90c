package com.welrovan.tiantianpintu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;
import java.util.stream.IntStream;

import net.youmi.android.banner.AdView;
import net.youmi.android.offers.PointsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class YoumiTest {
	private final ActivityController<Puzzle> controller = Robolectric.buildActivity(Puzzle.class).setup();
	private final Puzzle puzzle = controller.get();

	private List<String> youmiLog() {
		return ShadowLog.getLogsForTag("Youmi").stream().map(item -> item.msg).toList();
	}

	/** Runs the posted messages, then returns the banners shown, oldest first. */
	private List<View> banners() {
		// The online parameter is answered through a post to the main looper, so banners appear
		// only after idling.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup content = puzzle.findViewById(android.R.id.content);
		return IntStream.range(0, content.getChildCount()).mapToObj(content::getChildAt).filter(view -> view instanceof AdView).toList();
	}

	private void storeHasAds(String value) {
		puzzle.getSharedPreferences("youmi_online_config", Context.MODE_PRIVATE).edit().putString("hasAds", value).commit();
	}

	/** Test code alone stores a balance: the stand-in earns nothing. */
	private void storeBalance(int points) {
		puzzle.getSharedPreferences("youmi_points", Context.MODE_PRIVATE).edit().putInt("points", points).commit();
	}

	@Test
	public void launchAndExit() {
		assertTrue(youmiLog().contains("offers: app launched"));
		storeBalance(5);
		controller.destroy();
		assertTrue(youmiLog().contains("offers: app exited"));
		ShadowLog.clear();
		assertTrue(PointsManager.getInstance(puzzle).spendPoints(1));
		assertEquals(List.of(), youmiLog());
	}

	@Test
	public void bannerFollowsTheOnlineParameter() {
		// With no hasAds stored, the lookup fails and no banner appears. "0" shows none either,
		// and only "1" adds a banner pinned to the bottom right.
		puzzle.showAds();
		assertEquals(0, banners().size());
		storeHasAds("0");
		puzzle.showAds();
		assertEquals(0, banners().size());
		storeHasAds("1");
		puzzle.showAds();
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banners().get(0).getLayoutParams();
		assertEquals(Gravity.RIGHT | Gravity.BOTTOM, params.gravity);
	}

	@Test
	public void hideRemovesTheOneBanner() {
		puzzle.doShowAds();
		// A second show must not add a second banner, and hiding twice must leave none without
		// error.
		puzzle.doShowAds();
		assertEquals(1, banners().size());
		puzzle.hideAds();
		assertEquals(List.of(), banners());
		puzzle.hideAds();
		assertEquals(List.of(), banners());
	}

	@Test
	public void offersWallOpens() {
		puzzle.showOffersAds();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void pointsAreSpentOnlyWhereTheBalanceCovers() {
		// From 10, spending 4 leaves 6 and logs one notice to Puzzle, its listener. Spending 7
		// exceeds 6, so the spend is refused, the balance stays and nothing more is logged.
		storeBalance(10);
		assertEquals(10, puzzle.getOffersPoints());
		puzzle.costOffersPoints(4);
		assertEquals(6, puzzle.getOffersPoints());
		assertEquals(List.of("offers: app launched", "points: balance 6 to Puzzle"), youmiLog());
		puzzle.costOffersPoints(7);
		assertEquals(6, puzzle.getOffersPoints());
		assertEquals(2, youmiLog().size());
	}
}
