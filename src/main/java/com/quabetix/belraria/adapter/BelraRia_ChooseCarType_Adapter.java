/*
 * Adapts car types to CarRowAdapter by giving it each item's series_name as the row name and
 * series_img as the row image.
 */
package com.quabetix.belraria.adapter;

import android.app.Activity;

import com.quabetix.belraria.protocol.BELRARIA_CAR_TYPE;

import java.util.ArrayList;

/**
 * List of car series (after CARTYPE) in the choose-car drawer.
 */
public class BelraRia_ChooseCarType_Adapter extends CarRowAdapter<BELRARIA_CAR_TYPE> {

	/**
	 * The list is handed to CarRowAdapter unchanged.
	 */
	public BelraRia_ChooseCarType_Adapter(Activity context, ArrayList<BELRARIA_CAR_TYPE> data) {
		super(context, data);
	}

	@Override
	String name(BELRARIA_CAR_TYPE item) {
		return item.series_name;
	}

	@Override
	String img(BELRARIA_CAR_TYPE item) {
		return item.series_img;
	}
}
