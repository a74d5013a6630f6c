/*
 * Query builder over Store: from() records the Model class and execute() returns every stored row
 * of it. from() must come before execute().
 */
package com.belraria.framework.orm.activeandroid.query;

import com.belraria.framework.orm.activeandroid.Model;
import com.belraria.framework.orm.activeandroid.Store;

import java.util.List;

/**
 * new Select().from(X.class).execute(): every stored X.
 */
public class Select {

	private Class<? extends Model> type;

	public Select from(Class<? extends Model> type) {
		this.type = type;
		return this;
	}

	/**
	 * T is unchecked, so the caller's list type must match the class given to from().
	 */
	public <T extends Model> List<T> execute() {
		return Store.readAll(type);
	}
}
