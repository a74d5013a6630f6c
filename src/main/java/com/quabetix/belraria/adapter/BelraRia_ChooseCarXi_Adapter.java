/*
 * Adapts car models to CarRowAdapter by giving it each item's car_name as the row name and car_img
 * as the row image.
 */
package com.quabetix.belraria.adapter;

import android.app.Activity;

import com.quabetix.belraria.protocol.BELRARIA_CAR_LIST;

import java.util.ArrayList;

/**
 * List of car models (after CARLIST) in the choose-car drawer.
 */
public class BelraRia_ChooseCarXi_Adapter extends CarRowAdapter<BELRARIA_CAR_LIST> {

	/**
	 * The list is handed to CarRowAdapter unchanged.
	 */
	public BelraRia_ChooseCarXi_Adapter(Activity context, ArrayList<BELRARIA_CAR_LIST> data) {
		super(context, data);
	}

	@Override
	String name(BELRARIA_CAR_LIST item) {
		return item.car_name;
	}

	@Override
	String img(BELRARIA_CAR_LIST item) {
		return item.car_img;
	}
}
