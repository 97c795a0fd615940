package com.telnodex.channeladapter;

public class ProductInfo 
{
	public String productId;
	/**
	 * The price as a whole number in text; pay parses it.
	 */
	public String amount;
}
