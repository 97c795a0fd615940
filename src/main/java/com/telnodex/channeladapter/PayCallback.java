/*
 * Result of ChannelAdapterMain.pay, carrying the product that was bought.
 */
package com.telnodex.channeladapter;

/**
 * Callers pass one of these to pay to hear its outcome.
 */
public interface PayCallback 
{
	void onSuccess(ProductInfo productInfo);

	void onFailure(ProductInfo productInfo, String errorMsg);
}
