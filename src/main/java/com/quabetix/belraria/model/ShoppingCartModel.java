package com.quabetix.belraria.model;

/**
 * Count of goods in the cart, shown as a badge on the tab bar.
 */
public class ShoppingCartModel {

	private static ShoppingCartModel instance;

	public int goods_num;

	/**
	 * Created on the first call. All callers share this one instance.
	 */
	public static ShoppingCartModel getInstance() {
		if (instance == null) {
			instance = new ShoppingCartModel();
		}
		return instance;
	}
}
