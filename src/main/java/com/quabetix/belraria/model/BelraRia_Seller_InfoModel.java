package com.quabetix.belraria.model;

import android.content.Context;

/**
 * Seller information of the user; the user-info screen only creates it, so it holds nothing and
 * sends nothing.
 */
public class BelraRia_Seller_InfoModel {

	/**
	 * The context is not kept.
	 */
	public BelraRia_Seller_InfoModel(Context context) {
	}
}
