/*
 * Banner zone: keeps layout params for the banner view, and hideAd unloads the adapter.
 */
package com.welvalia.spfan;

import android.widget.FrameLayout;

public class SimaoZoneBanner extends SimaoZone
{
	public FrameLayout.LayoutParams bannerViewLayoutParams;

	public void setBannerViewLayoutParams(FrameLayout.LayoutParams params)
	{
		bannerViewLayoutParams = params;
	}

	public void hideAd()
	{
		adapter.unload();
	}
}
