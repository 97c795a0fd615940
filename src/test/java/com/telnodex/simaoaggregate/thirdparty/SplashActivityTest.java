/*
 * Drives SplashActivity through Robolectric. The tests cover the first-launch consent dialog, ad
 * SDK init only after consent is reported, the stored "first" flag, the delay before AppActivity
 * opens and the swallowed back key. Time moves only when a test idles the main looper.
 */
package com.telnodex.simaoaggregate.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;

import com.xiaomi.ad.mediation.MMAdSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The launch job: privacy consent on the first launch, then the game screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest
{
	/**
	 * Resets static SDK state that earlier tests may have set, so init and consent checks start
	 * clean.
	 */
	@Before
	public void freshSdks()
	{
		MiCommplatform.reset();
		MMAdSdk.appId = null;
		MMAdSdk.initListener = null;
	}

	private static void idle(long millis)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static int storedFirst()
	{
		// The -1 default tells "nothing stored" apart from the 0 written on agreement.
		return RuntimeEnvironment.getApplication().getSharedPreferences("firstLogin", Context.MODE_PRIVATE).getInt("first", -1);
	}

	@Test
	public void agreeingReportsConsentBeforeSdkInitThenOpensTheGame()
	{
		final boolean[] agreedBeforeInit = {false};
		// Records, at the moment the ad SDK initialises, whether the game SDK has already been
		// told that the user agreed.
		MMAdSdk.initListener = () -> agreedBeforeInit[0] = MiCommplatform.getInstance().userAgreed;
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// idle(0) runs what the click posted to the main looper.
		idle(0);

		assertTrue(agreedBeforeInit[0]);
		assertEquals("YOUR_MI_APP_ID", MMAdSdk.appId);
		assertEquals(splash.getPackageName(), MMAdSdk.packageName);
		assertEquals(0, storedFirst());
		// After agreement, AppActivity opens between 250 and 300 ms later, not at once.
		idle(250);
		assertNull(shadowOf(splash).getNextStartedActivity());
		idle(50);
		assertEquals(AppActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void exitingClosesTheSplashOnly()
	{
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Exit finishes the splash with no init, no consent and nothing stored.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(2000);
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertNull(MMAdSdk.appId);
		assertFalse(MiCommplatform.getInstance().userAgreed);
		assertEquals(-1, storedFirst());
	}

	@Test
	public void laterLaunchSkipsTheDialogAndWaits1800ms()
	{
		// A stored 0 marks an earlier agreement, so no dialog shows and AppActivity opens between
		// 1750 and 1800 ms later.
		RuntimeEnvironment.getApplication().getSharedPreferences("firstLogin", Context.MODE_PRIVATE).edit().putInt("first", 0).commit();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		idle(1750);
		assertNull(shadowOf(splash).getNextStartedActivity());
		idle(50);
		assertEquals(AppActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backIsSwallowed()
	{
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// onKeyDown returns true, so back is consumed and the splash stays open.
		assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(splash.isFinishing());
	}
}
