package com.welvalia.spfan;

public class SimaoZoneNative extends SimaoZone
{
	/**
	 * What the game hands in to hear about its native ad.
	 */
	public interface IZYAGAdZoneNativeCallback
	{
	}

	public IZYAGAdZoneNativeCallback delegate;
}
