package com.quabetix.belraria.protocol;

/** A specification value shown by SpecificationValueAdapter. */
public class SPECIFICATION_VALUE {
	/**
	 * Filled directly. There is no parsing here.
	 */
	public String label;
}
