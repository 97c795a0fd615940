/*
 * Marker base for video adapters; adds nothing to SimaoPlatformAdapter.
 */
package com.welvalia.spfan;

public abstract class SimaoPlatformVideoAdapter extends SimaoPlatformAdapter
{
}
