package com.belraria.framework.orm.activeandroid;

import java.io.Serializable;

/**
 * A row of the table named by the class's @Table; its @Column fields are the values. Holds no
 * state of its own, so subclasses travel as Serializable extras.
 */
public class Model implements Serializable {

	/**
	 * readAll builds each row with newInstance, so every subclass needs an accessible no-argument
	 * constructor.
	 */
	public Model() {
	}

	/** Inserts this object, or replaces the row holding the same value of a unique column. */
	public void save() {
		Store.save(this);
	}
}
