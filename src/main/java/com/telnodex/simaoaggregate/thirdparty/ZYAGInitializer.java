/*
 * Static facade over the SimaoAggregate ad library. registerPlatforms attaches the Mi platform,
 * and refreshRemoteConfigs requests settings for five zone types. Each zone is then looked up by
 * name, cast to its banner, interstitial, video, splash or native type, and given a container
 * activity before loadAd. Show methods without an activity argument rely on that earlier activity.
 * A missing zone, or one of another type, makes each method return without action (false for the
 * availability checks), except showSplash, which opens the next activity directly. The only shared
 * state is the interstitial call counter used by showDelayInterstitial.
 */
package com.telnodex.simaoaggregate.thirdparty;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Handler;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.welvalia.simaoaggregate.simaomi.SimaoPlatformMi;
import com.welvalia.spfan.SimaoAggregate;
import com.welvalia.spfan.SimaoZoneBanner;
import com.welvalia.spfan.SimaoZoneInterstitial;
import com.welvalia.spfan.SimaoZoneNative;
import com.welvalia.spfan.SimaoZoneSplash;
import com.welvalia.spfan.SimaoZoneVideo;

import java.util.Random;

public class ZYAGInitializer 
{
	// 插屏 展示次数数据
	private static int s_intersTimes = 0;
	public static void registerPlatforms(final Activity activity)
	{
		SimaoAggregate.getLogger().log("\u6ce8\u518c\u5e73\u53f0\u5bf9\u8c61");
		SimaoAggregate.instance().registerPlatform(SimaoPlatformMi.instance(), activity);
	}
	
	public static void refreshRemoteConfigs()
	{
		SimaoAggregate.getLogger().log("\u5237\u65b0\u8fdc\u7a0b\u914d\u7f6e");
		SimaoAggregate.instance().refreshRemoteConfig(new SimaoAggregate.ZoneType[]{
				SimaoAggregate.ZoneType.Banner,
				SimaoAggregate.ZoneType.Interstitial,
				SimaoAggregate.ZoneType.Video,
				SimaoAggregate.ZoneType.Splash,
                SimaoAggregate.ZoneType.Native,
		});
	}
	
	public static void initBanner(String zoneName, Activity activity)
	{
		int width=0,height=0;
		// Portrait banners span the full display width and are 90 dp tall, while landscape uses a
		// fixed 320 x 50 dp box. Any other orientation value leaves width and height at 0.
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) 
		{
			Point p = new Point();
			activity.getWindowManager().getDefaultDisplay().getSize(p);
			width = p.x;
			height = dp2px(activity, 90);

		} else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			width = dp2px(activity, 320);
			height = dp2px(activity, 50);
		}
		FrameLayout.LayoutParams param  = new FrameLayout.LayoutParams(width ,height);
		// Anchors the banner at the bottom centre of its FrameLayout container.
		param.gravity = Gravity.CENTER_HORIZONTAL| Gravity.BOTTOM;

		initBanner(zoneName, activity, param);
	}
	private static void initBanner(String zoneName, Activity activity, FrameLayout.LayoutParams param)
	{
		SimaoZoneBanner banner = null;
		try
		{
			// A zone registered under this name but of another type throws ClassCastException,
			// which is printed and then treated like a missing zone. Every lookup below follows
			// the same pattern.
			banner = (SimaoZoneBanner) SimaoAggregate.instance().getAdZoneByName(zoneName);
		}
		catch (ClassCastException e)
		{
			e.printStackTrace();
		}
		if (banner == null) return;

		banner.setContainerActivity(activity);
		SimaoAggregate.getLogger().log(String.format("\u521d\u59cb\u5316\u5e7f\u544a\u4f4d%s", zoneName));
		banner.setBannerViewLayoutParams(param);
		banner.loadAd();
	}
	
	private static int dp2px(Activity context, float dp)
	{
	    final float scale = context.getResources().getDisplayMetrics().density;
	    // Adding 0.5 before truncating rounds to the nearest pixel. At density 2.75, 50 dp gives
	    // 137.5 + 0.5 = 138.0, so 138 rather than the truncated 137.
	    return (int) (dp * scale + 0.5f);
	}
	
	/**
	 * Shows a banner loaded earlier by initBanner. If the zone is missing, only the log line is
	 * produced.
	 */
	public static void showBannner(String zoneName)
	{
		SimaoAggregate.getLogger().log(String.format("\u5c55\u793a\u5e7f\u544a\u4f4d%s", zoneName));
		SimaoZoneBanner banner = null;
		try
		{
			banner = (SimaoZoneBanner) SimaoAggregate.instance().getAdZoneByName(zoneName);
		}
		catch (ClassCastException e)
		{
			e.printStackTrace();
		}
		if (banner == null) return;

		banner.showAd();
	}
	
	public static void hideBanner(String zoneName)
	{
		SimaoAggregate.getLogger().log(String.format("\u9690\u85cf\u5e7f\u544a\u4f4d%s", zoneName));
		SimaoZoneBanner banner = null;
		try
		{
			banner = (SimaoZoneBanner) SimaoAggregate.instance().getAdZoneByName(zoneName);
		}
		catch (ClassCastException e)
		{
			e.printStackTrace();
		}
		if (banner == null) return;

		banner.hideAd();

	}
	
	public static void initInterstitial(String zoneName,Activity activity)
	{
		SimaoAggregate.getLogger().log(String.format("\u521d\u59cb\u5316\u5e7f\u544a\u4f4d%s", zoneName));

		SimaoZoneInterstitial interstitial = null;
		try
		{
			interstitial = (SimaoZoneInterstitial) SimaoAggregate.instance().getAdZoneByName(zoneName);
		}
		catch (ClassCastException e)
		{
			e.printStackTrace();
		}
		if (interstitial == null) return;
		interstitial.setContainerActivity(activity);
		interstitial.loadAd();
	}
	
	public static void showInterstitial(String zoneName)
	{
		// Passing null keeps the container activity set earlier by initInterstitial.
		showInterstitial(zoneName, null);
	}
	
	public static void showInterstitial(String zoneName, Activity activity)
	{

		SimaoAggregate.getLogger().log(String.format("\u5c55\u793a\u5e7f\u544a\u4f4d%s", zoneName));
		
		
		SimaoZoneInterstitial interstitial = null;
		try
		{
			interstitial =  (SimaoZoneInterstitial) SimaoAggregate.instance().getAdZoneByName(zoneName);
		}
		catch (ClassCastException e)
		{
			e.printStackTrace();
		}
		if (interstitial == null) return;

		if (activity != null)
		{
			interstitial.setContainerActivity(activity);
		}
		interstitial.showAd();
	}
	
	/**
	 * @param zoneName 广告位名称
	 * @param probability 延迟的概率
	 * @param delayTime 延迟的时间
	 * @param interval 插屏展示间隔
	 */
	public static void showDelayInterstitial(final String zoneName,float probability,float delayTime,float interval)
	{

		// One static counter is shared by all zone names. Only the call that makes it equal to
		// interval shows an ad and resets it, so interval 3 shows on the 3rd, 6th and 9th calls. A
		// non-positive or fractional interval never matches, so nothing is ever shown.
		s_intersTimes++;
		if (s_intersTimes == interval) 
		{
			s_intersTimes = 0;
			// nextInt(99) yields 0 to 98, so probability works out of 99. For example, probability
			// 30 delays the ad when randNum is 0 to 29, 30 of 99 outcomes, and otherwise the ad
			// shows at once.
			int randNum = new Random().nextInt(99);
			if (randNum>=0 && randNum <probability) 
			{
				System.out.println("true");
				// delayTime is in seconds and is converted to milliseconds, e.g. 1.5 becomes 1500.
				// new Handler() binds to the calling thread's Looper, so the caller must be on a
				// thread that has one, such as the main thread.
				new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					showInterstitial(zoneName);
				}
				}, (long) (delayTime*1000));
			}
			else 
			{
				System.out.println("false");
				showInterstitial(zoneName);
			}	
		}
	}
	
	/**
	 * Reports false both when the zone is missing and when it has no ad ready. Callers can check
	 * this before showInterstitial.
	 */
	public static boolean isInterstitialAvalible(String zoneName)
	{
		SimaoZoneInterstitial interstitial = null;
		try
		{
			interstitial = (SimaoZoneInterstitial) SimaoAggregate.instance().getAdZoneByName(zoneName);
		}
		catch (ClassCastException e)
		{
			e.printStackTrace();
		}
		if (interstitial == null) return false;
		return interstitial.isAdAvailable();
	}
	
	public static void initVideo(String zoneName,Activity activity)
	{
		SimaoAggregate.getLogger().log(String.format("\u521d\u59cb\u5316\u5e7f\u544a\u4f4d%s", zoneName));

		SimaoZoneVideo video = null;
		try
		{
			video = (SimaoZoneVideo) SimaoAggregate.instance().getAdZoneByName(zoneName);
		}
		catch (ClassCastException e)
		{
			e.printStackTrace();
		}
		if (video == null) return;

		// The container activity must be set before loadAd, because showVideo takes no activity
		// and relies on this one.
		video.setContainerActivity(activity);
		video.loadAd();
	}
	
	public static void showVideo(String zoneName)
	{
		SimaoAggregate.getLogger().log(String.format("\u5c55\u793a\u5e7f\u544a\u4f4d%s", zoneName));
		SimaoZoneVideo video = null;
		try
		{
			video = (SimaoZoneVideo) SimaoAggregate.instance().getAdZoneByName(zoneName);
		}
		catch (ClassCastException e)
		{
			e.printStackTrace();
		}
		if (video == null) return;

		video.showAd();
	}
	
	/**
	 * This method, videoOnResume and videoOnPause forward the host activity's lifecycle events to
	 * the video zone. Each does nothing if the zone is missing.
	 */
	public static void videoOnBackPressed(String zoneName)
	{
		SimaoZoneVideo video = null;
		try
		{
			video = (SimaoZoneVideo) SimaoAggregate.instance().getAdZoneByName(zoneName);
		}
		catch (ClassCastException e)
		{
			e.printStackTrace();
		}
		if (video == null) return;
		video.onBackPressed();
	}
	
	public static void videoOnResume(String zoneName)
	{
		SimaoZoneVideo video = null;
		try
		{
			video = (SimaoZoneVideo) SimaoAggregate.instance().getAdZoneByName(zoneName);
		}
		catch (ClassCastException e)
		{
			e.printStackTrace();
		}
		if (video == null) return;
		video.onResume();
	}
	
	public static void videoOnPause(String zoneName)
	{
		SimaoZoneVideo video = null;
		try
		{
			video = (SimaoZoneVideo) SimaoAggregate.instance().getAdZoneByName(zoneName);
		}
		catch (ClassCastException e)
		{
			e.printStackTrace();
		}
		if (video == null) return;
		video.onPause();
	}
	
	public static boolean isVideoAvalible(String zoneName)
	{
		SimaoZoneVideo video = null;
		try
		{
			video = (SimaoZoneVideo) SimaoAggregate.instance().getAdZoneByName(zoneName);
		}
		catch (ClassCastException e)
		{
			e.printStackTrace();
		}
		if (video == null) return false;
		return video.isAdAvailable();
	}
	
	//需要额外的参数传入nextActivityClass
	public static void showSplash(String zoneName, Activity activity, Class nextActivity)
	{
		SimaoAggregate.getLogger().log(String.format("\u5c55\u793a\u5e7f\u544a\u4f4d%s", zoneName));

		SimaoZoneSplash splash = null;
		try
		{
			splash = (SimaoZoneSplash) SimaoAggregate.instance().getAdZoneByName(zoneName);
		}
		catch (ClassCastException e)
		{
			e.printStackTrace();
		}
		// Without a splash zone the next activity opens at once and the caller is finished, so
		// startup does not stop on this screen.
		if (splash == null)
		{
			activity.startActivity(new Intent(activity, nextActivity));
			activity.finish();
			return;
		}

		// The next activity class and container are set before loadAd so the zone knows where to
		// go once the splash ends. A timeout of 5 is applied on every call.
		splash.setNextActivityClass(nextActivity);
		splash.setContainerActivity(activity);
		splash.timeout = 5;
		splash.loadAd();
	}
	
	/**
	 * Together with splashOnResume, this forwards host lifecycle events to the splash zone. A
	 * missing zone is ignored.
	 */
	public static void splashOnPause(String zoneName)
	{
		SimaoZoneSplash splash = null;
		try
		{
			splash = (SimaoZoneSplash) SimaoAggregate.instance().getAdZoneByName(zoneName);
		}
		catch (ClassCastException e)
		{
			e.printStackTrace();
		}
		if (splash == null) return;
		splash.onPause();
	}
	
	public static void splashOnResume(String zoneName)
	{
		SimaoZoneSplash splash = null;
		try
		{
			splash = (SimaoZoneSplash) SimaoAggregate.instance().getAdZoneByName(zoneName);
		}
		catch (ClassCastException e)
		{
			e.printStackTrace();
		}
		if (splash == null) return;
		splash.onResume();
	}

	public static void loadNative(String zoneName, Activity activity, SimaoZoneNative.IZYAGAdZoneNativeCallback delegate) {

		SimaoZoneNative nativeAd = null;
		try
		{
			nativeAd = (SimaoZoneNative) SimaoAggregate.instance().getAdZoneByName(zoneName);
		}
		catch (ClassCastException e)
		{
			e.printStackTrace();
		}
		if (nativeAd == null) return;

		nativeAd.setContainerActivity(activity);
		// The delegate is attached before loadAd so load results reach it. Each call replaces any
		// earlier delegate on that zone.
		nativeAd.delegate = delegate;
		nativeAd.loadAd();
	}
}
