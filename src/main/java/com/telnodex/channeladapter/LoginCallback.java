/*
 * Result of ChannelAdapterMain.login: success, or failure with a message.
 */
package com.telnodex.channeladapter;

/**
 * Callers pass one of these to login to hear its outcome.
 */
public interface LoginCallback 
{
	void onSuccess();

	void onFailure(String errorMsg);
}
