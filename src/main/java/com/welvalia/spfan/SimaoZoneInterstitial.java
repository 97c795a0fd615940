/*
 * Zone made for Interstitial config entries; behaves as plain SimaoZone.
 */
package com.welvalia.spfan;

public class SimaoZoneInterstitial extends SimaoZone
{
}
