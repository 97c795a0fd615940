/*
 * Marker base for splash adapters; adds nothing to SimaoPlatformAdapter.
 */
package com.welvalia.spfan;

public abstract class SimaoPlatformSplashAdapter extends SimaoPlatformAdapter
{
}
