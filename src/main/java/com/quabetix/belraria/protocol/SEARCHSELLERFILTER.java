/*
 * Groups a seller search's chosen service tag, district and sort order; the no-argument
 * constructor leaves all three null.
 */
package com.quabetix.belraria.protocol;

public class SEARCHSELLERFILTER {

	public SHANGHUSERVICETAG servicetag;
	public SEARCHSELLERFILTERAREA district;
	public SEARCHSELLERFILTERORDER sort;
	
	public SEARCHSELLERFILTER(SHANGHUSERVICETAG servicetag,SEARCHSELLERFILTERAREA district,SEARCHSELLERFILTERORDER sort){
		this.servicetag = servicetag;
		this.district = district;
		this.sort = sort;
	}
	
	public SEARCHSELLERFILTER(){
		
	}
}
