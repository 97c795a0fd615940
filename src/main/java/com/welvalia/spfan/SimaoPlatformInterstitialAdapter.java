/*
 * Marker base for interstitial adapters; adds nothing to SimaoPlatformAdapter.
 */
package com.welvalia.spfan;

public abstract class SimaoPlatformInterstitialAdapter extends SimaoPlatformAdapter
{
}
