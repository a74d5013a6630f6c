/*
 * Holds a single Otto Bus, created when the class loads, which every caller of getBus() shares.
 */
package com.quabetix.belraria.eventbus;

import com.squareup.otto.Bus;

/**
 * 消息总线工具类
 */
public class BusUtils {

	private static final Bus BUS = new Bus();

	private BusUtils() {
	}

	public static Bus getBus() {
		return BUS;
	}
}
