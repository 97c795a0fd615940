/*
 * Runs the ad jobs end to end. host.ConfigServer serves the zone config, AppActivity registers the
 * Mi platform and requests that config, and each test then calls ZYAGInitializer and checks
 * dialogs, availability and the zone log lines. SimaoAggregate is a singleton that outlives each
 * test, so setup waits until the video zone object changes, which shows this run's config replaced
 * the last one. Outcomes are read from the "SimaoAggregate" log tag, whose lines read "<zone name>
 * <event>".
 */
package com.welvalia.spfan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnodex.simaoaggregate.thirdparty.ZYAGInitializer;
import com.xiaomi.ad.mediation.MMAdSdk;

import org.cocos2d.KillStart.R;
import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import host.ConfigServer;

/** The ad jobs, each through ZYAGInitializer after AppActivity has set up the zones. */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest
{
	private Activity activity;

	@Before
	public void startGame() throws Exception
	{
		ConfigServer.start();
		// This is the zone from an earlier test, or null on the first run; the wait below compares
		// against it.
		SimaoZone before = SimaoAggregate.instance().getAdZoneByName("video");
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		waitUntil(() -> SimaoAggregate.instance().getAdZoneByName("video") != before);
		assertNotSame(before, SimaoAggregate.instance().getAdZoneByName("video"));
	}

	/**
	 * Waits up to five seconds for work on other threads. The main looper's clock moves along, so
	 * what they post runs, and so do layout frames (Glide waits for one to size its target).
	 */
	private static void waitUntil(BooleanSupplier condition) throws InterruptedException
	{
		// 250 rounds of 20 ms make the five-second bound; the loop stops early once the condition
		// holds and never fails on timeout, so callers assert afterwards.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++)
		{
			// The real sleep lets the other thread run, and idle then moves the main looper on by
			// the same span.
			Thread.sleep(20);
			idle(20);
		}
	}

	private static void idle(long millis)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static boolean logged(String message)
	{
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SimaoAggregate"))
		{
			// The match is exact, so a message must include any trailing space or joined code.
			if (item.msg.equals(message)) return true;
		}
		return false;
	}

	@Test
	public void configuredZonesExistByNameAndOtherCallsAreNoOps() throws Exception
	{
		assertTrue(SimaoAggregate.instance().getAdZoneByName("inters_feed") instanceof SimaoZoneInterstitial);
		assertTrue(SimaoAggregate.instance().getAdZoneByName("inters_template") instanceof SimaoZoneInterstitial);
		assertTrue(SimaoAggregate.instance().getAdZoneByName("splash") instanceof SimaoZoneSplash);
		// getAdZoneByName gives null for banner; the Mi platform has no Banner adapter, and
		// applyConfig skips an entry that gets none.
		assertNull(SimaoAggregate.instance().getAdZoneByName("banner"));

		// Calls for missing zones, or for the wrong kind of zone, neither throw nor show anything,
		// and they report the zone unavailable.
		ZYAGInitializer.initBanner("banner", activity);
		ZYAGInitializer.showBannner("banner");
		ZYAGInitializer.hideBanner("banner");
		ZYAGInitializer.loadNative("native", activity, null);
		ZYAGInitializer.showInterstitial("unknown");
		assertFalse(ZYAGInitializer.isInterstitialAvalible("unknown"));
		assertFalse(ZYAGInitializer.isVideoAvalible("inters_feed"));
		ZYAGInitializer.initVideo("video", activity);
		idle(100);
		assertFalse(ZYAGInitializer.isInterstitialAvalible("video"));
	}

	@Test
	public void failedConfigRequestKeepsTheZones() throws Exception
	{
		SimaoZone video = SimaoAggregate.instance().getAdZoneByName("video");
		// With the server down, the refresh only logs the failure, and the video zone stays the
		// same object.
		ConfigServer.stop();
		try
		{
			ZYAGInitializer.refreshRemoteConfigs();
			waitUntil(() -> ShadowLog.getLogsForTag("SimaoAggregate").stream().anyMatch(l -> l.msg.startsWith("refreshRemoteConfig failed")));
			idle(100);
			assertTrue(ShadowLog.getLogsForTag("SimaoAggregate").stream().anyMatch(l -> l.msg.startsWith("refreshRemoteConfig failed")));
			assertSame(video, SimaoAggregate.instance().getAdZoneByName("video"));
		}
		finally
		{
			// The server is restarted in finally so later tests can reach it.
			ConfigServer.start();
		}
	}

	@Test
	public void feedInterstitialLoadsShowsAndCloses() throws InterruptedException
	{
		ZYAGInitializer.initInterstitial("inters_feed", activity);
		// Loading is asynchronous: nothing is available until the main looper runs the load
		// result.
		assertFalse(ZYAGInitializer.isInterstitialAvalible("inters_feed"));
		idle(1000);
		assertTrue(logged("inters_feed onReceiveAd"));
		assertTrue(ZYAGInitializer.isInterstitialAvalible("inters_feed"));

		ZYAGInitializer.showInterstitial("inters_feed");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The feed ad's title, description and button text fill the dialog's text views.
		assertEquals("Mi feed ad mi-feed-interstitial", ((TextView) dialog.findViewById(R.id.zg_native_interstitial_ad_title_big)).getText().toString());
		assertEquals("Placeholder creative, 240x240", ((TextView) dialog.findViewById(R.id.zg_native_interstitial_ad_des_big)).getText().toString());
		assertEquals("立即下载", ((TextView) dialog.findViewById(R.id.zg_native_interstitial_ad_but_big)).getText().toString());
		ImageView icon = dialog.findViewById(R.id.zg_native_interstitial_ad_icon_big);
		ImageView image = dialog.findViewById(R.id.zg_native_interstitial_ad_img_big);
		// The icon and image load on other threads and need a layout frame, so this uses waitUntil
		// rather than a plain idle.
		waitUntil(() -> icon.getDrawable() != null && image.getDrawable() != null);
		assertNotNull(icon.getDrawable());
		assertNotNull(image.getDrawable());
		dialog.findViewById(R.id.zg_native_interstitial_ad_linearlayout_big).performClick();
		assertTrue(logged("inters_feed onClicked"));

		// Closing the dialog reports onComplete and uses up the ad.
		dialog.findViewById(R.id.zg_native_interstitial_ad_close_big).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(logged("inters_feed onComplete"));
		assertFalse(ZYAGInitializer.isInterstitialAvalible("inters_feed"));
	}

	@Test
	public void loadFailuresAreReported()
	{
		MMAdSdk.failNextLoad(-100, "no fill");
		ZYAGInitializer.initInterstitial("inters_feed", activity);
		idle(1000);
		// The feed adapter logs only the SDK's message, while the template adapter below joins
		// code and message with no separator.
		assertTrue(logged("inters_feed onFailToReceiveAd PlatformAdFailed no fill"));
		assertFalse(ZYAGInitializer.isInterstitialAvalible("inters_feed"));

		MMAdSdk.failNextLoad(-100, "no fill");
		ZYAGInitializer.initInterstitial("inters_template", activity);
		idle(1000);
		assertTrue(logged("inters_template onFailToReceiveAd PlatformAdFailed -100no fill"));

		// An empty zoneId fails at once, with no idle, and with an empty message; the next setup's
		// config replaces this edited one.
		SimaoAggregate.instance().getAdZoneByName("video").config.zoneId = "";
		ZYAGInitializer.initVideo("video", activity);
		assertTrue(logged("video onFailToReceiveAd AdZoneIdEmpty "));
		assertFalse(ZYAGInitializer.isVideoAvalible("video"));
	}

	@Test
	public void templateInterstitialRendersIntoTheDialogAndCompletesOnClose()
	{
		// Showing before any load reports onSkipped.
		ZYAGInitializer.showInterstitial("inters_template");
		assertTrue(logged("inters_template onSkipped"));

		ZYAGInitializer.initInterstitial("inters_template", activity);
		idle(1000);
		assertTrue(ZYAGInitializer.isInterstitialAvalible("inters_template"));
		ZYAGInitializer.showInterstitial("inters_template");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The template view is the first child of template_container; its first child closes the
		// dialog and its second holds the title.
		ViewGroup ad = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.template_container)).getChildAt(0);
		assertEquals("Mi template ad mi-template-interstitial", ((TextView) ad.getChildAt(1)).getText().toString());

		ad.getChildAt(0).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(logged("inters_template onComplete"));
		assertFalse(ZYAGInitializer.isInterstitialAvalible("inters_template"));

		ShadowLog.clear();
		ZYAGInitializer.initInterstitial("inters_template", activity);
		idle(1000);
		// A render failure still closes the dialog and reports onComplete.
		MMAdSdk.failNextShow(-500, "render failed");
		ZYAGInitializer.showInterstitial("inters_template");
		Dialog failed = ShadowDialog.getLatestDialog();
		idle(100);
		assertFalse(failed.isShowing());
		assertTrue(logged("inters_template onComplete"));
		assertFalse(ZYAGInitializer.isInterstitialAvalible("inters_template"));
	}

	@Test
	public void delayedInterstitialShowsOnEveryIntervalthCall()
	{
		ZYAGInitializer.initInterstitial("inters_feed", activity);
		idle(1000);
		// With these arguments the first call shows nothing and the second shows the dialog at
		// once.
		ZYAGInitializer.showDelayInterstitial("inters_feed", 0, 2, 2);
		assertNull(ShadowDialog.getLatestDialog());
		ZYAGInitializer.showDelayInterstitial("inters_feed", 0, 2, 2);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.zg_native_interstitial_ad_close_big).performClick();

		ZYAGInitializer.initInterstitial("inters_feed", activity);
		idle(1000);
		// With 100 as the delay argument, the dialog from the due call appears only after the
		// looper runs on, here within 2000 ms.
		ZYAGInitializer.showDelayInterstitial("inters_feed", 100, 2, 2);
		ZYAGInitializer.showDelayInterstitial("inters_feed", 100, 2, 2);
		assertSame(dialog, ShadowDialog.getLatestDialog());
		idle(2000);
		assertNotSame(dialog, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void rewardedVideoReportsCompletionOrSkip()
	{
		ZYAGInitializer.initVideo("video", activity);
		idle(100);
		assertTrue(ZYAGInitializer.isVideoAvalible("video"));
		ZYAGInitializer.showVideo("video");
		assertTrue(logged("video onComplete"));

		ZYAGInitializer.initVideo("video", activity);
		idle(100);
		// skipNextVideo makes the play report onSkipped; the show failure below reports onSkipped
		// too.
		MMAdSdk.skipNextVideo();
		ZYAGInitializer.showVideo("video");
		assertTrue(logged("video onSkipped"));

		ShadowLog.clear();
		ZYAGInitializer.initVideo("video", activity);
		idle(100);
		MMAdSdk.failNextShow(-600, "playback error");
		ZYAGInitializer.showVideo("video");
		assertTrue(logged("video onSkipped"));
	}

	@Test
	public void splashAdOpensNextActivityOnceDismissedAndResumed()
	{
		Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
		// Loading starts in showSplash and the ad arrives within 200 ms; because it was received,
		// the timeout check does nothing.
		ZYAGInitializer.showSplash("splash", splash, AppActivity.class);
		idle(200);
		assertTrue(logged("splash onReceiveAd"));
		idle(3000);
		assertNull(shadowOf(splash).getNextStartedActivity());

		// splashOnResume opens AppActivity and finishes the splash; later events find the zone
		// done and start nothing more.
		ZYAGInitializer.splashOnResume("splash");
		assertEquals(AppActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		idle(5000);
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void splashGoesOnWithoutAnAd()
	{
		Activity noZone = Robolectric.buildActivity(Activity.class).setup().get();
		// An unknown zone name opens the next activity at once.
		ZYAGInitializer.showSplash("unknown", noZone, AppActivity.class);
		assertNotNull(shadowOf(noZone).getNextStartedActivity());
		assertTrue(noZone.isFinishing());

		Activity failed = Robolectric.buildActivity(Activity.class).setup().get();
		// A load failure opens the next activity too.
		MMAdSdk.failNextLoad(-300, "timeout");
		ZYAGInitializer.showSplash("splash", failed, AppActivity.class);
		idle(200);
		assertNotNull(shadowOf(failed).getNextStartedActivity());
		assertTrue(failed.isFinishing());
	}
}
