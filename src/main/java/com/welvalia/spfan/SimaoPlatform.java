package com.welvalia.spfan;

/**
 * An ad network that SimaoAggregate can create zone adapters for. Its name matches the
 * "platform" field of the remote zone config.
 */
public abstract class SimaoPlatform
{
	public abstract String getName();

	/**
	 * @return the adapter for this zone type and config adapter name, or null when there is none
	 */
	public abstract SimaoPlatformAdapter createAdapter(SimaoAggregate.ZoneType type, String adapter);
}
