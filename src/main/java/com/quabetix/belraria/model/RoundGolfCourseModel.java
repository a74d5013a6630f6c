/*
 * Model type offering a golf-course query that takes a search scope and a longitude/latitude pair,
 * with no fields of its own.
 */
package com.quabetix.belraria.model;

import com.quabetix.BeeFramework.model.BaseModel;

public class RoundGolfCourseModel extends BaseModel {
	
	public RoundGolfCourseModel(){
		
	}

	public void getGolfCourse(int scope, float longitude, float latitude){
	}
}
