package com.welvalia.spfan;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Opens the next activity from the container activity and finishes it, once, when the ad
 * completes, is skipped or fails, or when no ad was received within timeout seconds of loadAd.
 */
public class SimaoZoneSplash extends SimaoZone
{
	/**
	 * Seconds to wait for an ad after loadAd.
	 */
	public int timeout;
	private Class mNextActivityClass;
	private boolean mReceived;
	private boolean mDone;

	public void setNextActivityClass(Class nextActivityClass)
	{
		mNextActivityClass = nextActivityClass;
	}

	@Override
	public void loadAd()
	{
		mReceived = false;
		mDone = false;
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!mReceived)
				{
					SimaoAggregate.getLogger().log(config.name + " timeout");
					openNextActivity();
				}
			}
		}, timeout * 1000L);
		super.loadAd();
	}

	private void openNextActivity()
	{
		if (mDone) return;
		mDone = true;
		Activity activity = getContainerActivity();
		activity.startActivity(new Intent(activity, mNextActivityClass));
		activity.finish();
	}

	@Override
	public void onReceiveAd(SimaoPlatformAdapter adapter)
	{
		mReceived = true;
		super.onReceiveAd(adapter);
	}

	@Override
	public void onFailToReceiveAd(SimaoPlatformAdapter adapter, SimaoAggregate.ErrorType type, String message)
	{
		super.onFailToReceiveAd(adapter, type, message);
		openNextActivity();
	}

	@Override
	public void onComplete(SimaoPlatformAdapter adapter)
	{
		super.onComplete(adapter);
		openNextActivity();
	}

	@Override
	public void onSkipped(SimaoPlatformAdapter adapter)
	{
		super.onSkipped(adapter);
		openNextActivity();
	}
}
