/*
 * Pairs a sort key with a display name for seller search ordering and keeps a shared list of the
 * three presets.
 */
package com.quabetix.belraria.protocol;

import com.belraria.framework.orm.activeandroid.Model;

import java.util.ArrayList;

public class SEARCHSELLERFILTERORDER extends Model {

	
	public String sortname;
	public String sortid;
	
	public static final String ORDERBYDISTANCE             = "distance";
	public static final String ORDERBYHAOPING              = "haoping";
	public static final String ORDERBYORDERCOUNT           = "order_count";

	public static ArrayList<SEARCHSELLERFILTERORDER> sortArray = new ArrayList<SEARCHSELLERFILTERORDER>();
	static{
		sortArray.add(new SEARCHSELLERFILTERORDER(ORDERBYDISTANCE,"按距离"));
		sortArray.add(new SEARCHSELLERFILTERORDER(ORDERBYHAOPING,"好评数"));
		sortArray.add(new SEARCHSELLERFILTERORDER(ORDERBYORDERCOUNT,"成交量"));
	};
	
	/**
	 * Note the argument order: the key comes first, so each preset's sortid is one of the three
	 * constants above.
	 */
	public SEARCHSELLERFILTERORDER(String sortid,String sortname){
		this.sortid = sortid;
		this.sortname = sortname;
	}
	
	
}
