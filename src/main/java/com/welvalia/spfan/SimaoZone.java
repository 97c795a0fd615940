/*
 * SimaoZone.create picks a zone subclass by config type, pairs it with a platform adapter and
 * links the two both ways. The game calls the zone, which forwards load, show and lifecycle calls
 * to the adapter. The adapter reports outcomes back through the zone's on methods.
 */
package com.welvalia.spfan;

import android.app.Activity;

/**
 * Common base of the ad zones. A zone holds its adapter and is that adapter's delegate: the
 * adapter reports each outcome here, and the zone logs it under its name.
 */
public class SimaoZone
{
	protected SimaoZoneConfig config;
	protected SimaoPlatformAdapter adapter;

	static SimaoZone create(SimaoZoneConfig config, SimaoPlatformAdapter adapter)
	{
		SimaoZone zone;
		// Native reaches the default branch, so it gets SimaoZoneNative.
		switch (config.type)
		{
			case Banner: zone = new SimaoZoneBanner(); break;
			case Interstitial: zone = new SimaoZoneInterstitial(); break;
			case Video: zone = new SimaoZoneVideo(); break;
			case Splash: zone = new SimaoZoneSplash(); break;
			default: zone = new SimaoZoneNative(); break;
		}
		zone.config = config;
		zone.adapter = adapter;
		// Without these two links the adapter could not read its zoneId or report back to this
		// zone.
		adapter.config = config;
		adapter.delegate = zone;
		return zone;
	}

	/**
	 * The activity is stored on the adapter rather than the zone, so getContainerActivity reads it
	 * from there.
	 */
	public void setContainerActivity(Activity activity)
	{
		adapter.containerActivity = activity;
	}

	protected Activity getContainerActivity()
	{
		return adapter.containerActivity;
	}

	public void loadAd()
	{
		adapter.loadAd();
	}

	public void showAd()
	{
		adapter.showAd();
	}

	public boolean isAdAvailable()
	{
		return adapter.isAdAvailable();
	}

	public void onResume()
	{
		adapter.onResume();
	}

	public void onPause()
	{
		adapter.onPause();
	}

	public void onBackPressed()
	{
		adapter.onBackPressed();
	}

	public void onReceiveAd(SimaoPlatformAdapter adapter)
	{
		SimaoAggregate.getLogger().log(config.name + " onReceiveAd");
	}

	public void onFailToReceiveAd(SimaoPlatformAdapter adapter, SimaoAggregate.ErrorType type)
	{
		// The empty message still gets its separator, so the log line ends in a space, e.g. "video
		// onFailToReceiveAd AdZoneIdEmpty ".
		onFailToReceiveAd(adapter, type, "");
	}

	public void onFailToReceiveAd(SimaoPlatformAdapter adapter, SimaoAggregate.ErrorType type, String message)
	{
		SimaoAggregate.getLogger().log(config.name + " onFailToReceiveAd " + type + " " + message);
	}

	public void onClicked(SimaoPlatformAdapter adapter)
	{
		SimaoAggregate.getLogger().log(config.name + " onClicked");
	}

	public void onComplete(SimaoPlatformAdapter adapter)
	{
		SimaoAggregate.getLogger().log(config.name + " onComplete");
	}

	public void onSkipped(SimaoPlatformAdapter adapter)
	{
		SimaoAggregate.getLogger().log(config.name + " onSkipped");
	}
}
