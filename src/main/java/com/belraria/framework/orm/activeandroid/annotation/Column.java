package com.belraria.framework.orm.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A stored field; a unique column holds each value once (saving it again replaces the row). */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
	String name();

	/**
	 * Read only when the table is first created; changing it later leaves an existing table as it
	 * was.
	 */
	boolean unique() default false;
}
