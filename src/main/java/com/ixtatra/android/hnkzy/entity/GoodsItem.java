/*
 * Public fields only, set and read directly; nothing checks count or the prices.
 */
package com.ixtatra.android.hnkzy.entity;

/**
 * One product line of the checkout: product id, quantity, unit price and original unit price.
 */
public class GoodsItem {
	public long id;
	public int count;
	public double price;
	public double oriPrice;
	public String name;
}
