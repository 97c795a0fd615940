/*
 * Zone made for Video config entries; behaves as plain SimaoZone.
 */
package com.welvalia.spfan;

public class SimaoZoneVideo extends SimaoZone
{
}
