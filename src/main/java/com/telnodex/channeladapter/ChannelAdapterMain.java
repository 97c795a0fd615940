package com.telnodex.channeladapter;

import android.app.Activity;

/**
 * What the game needs from a channel: account, payment, the channel's market and exit.
 */
public abstract class ChannelAdapterMain 
{
	public abstract void login(Activity activity, LoginCallback callback);

	public abstract String marketPackageName();

	public abstract void pay(Activity activity, ProductInfo productInfo, PayCallback callback);

	public abstract void exitGame(Activity activity);
}
