package com.welvalia.spfan;

import android.app.Activity;

/**
 * Common base of the platform adapters. Its zone sets the config, the delegate and the container
 * activity.
 */
public abstract class SimaoPlatformAdapter
{
	SimaoZoneConfig config;
	SimaoZone delegate;
	Activity containerActivity;

	public SimaoZoneConfig getConfig()
	{
		return config;
	}

	public SimaoZone getDelegate()
	{
		return delegate;
	}

	public Activity getContainerActivity()
	{
		return containerActivity;
	}

	public abstract void loadAd();

	public abstract void showAd();

	public abstract boolean isAdAvailable();

	public abstract void unload();

	public void onResume()
	{
	}

	public void onPause()
	{
	}

	public void onBackPressed()
	{
	}
}
