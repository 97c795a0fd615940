package com.welvalia.spfan;

/**
 * One zone entry of the remote config.
 */
public class SimaoZoneConfig
{
	public String name;
	public SimaoAggregate.ZoneType type;
	public String adapter;
	public String appId;
	public String zoneId;
}
