/*
 * Orders CITY entries by region_type ascending, then by first_letter in string order.
 */
package com.quabetix.belraria.comparator;

import com.quabetix.belraria.protocol.CITY;

import java.util.Comparator;

public class PinyinComparator implements Comparator<CITY> {

	@Override
	public int compare(CITY o1, CITY o2) {
		if(o1.region_type != o2.region_type){
			return compareInt(o1.region_type,o2.region_type);
		}
		return o1.first_letter.compareTo(o2.first_letter);
	}

	private int compareInt(int region_type, int region_type2) {
		// This is only called when the two values differ, so it never has to return 0.
		return region_type>region_type2?1:-1;
	}

}
