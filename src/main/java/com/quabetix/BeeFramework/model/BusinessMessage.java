/*
 * Plain holder of a single public integer state.
 */
package com.quabetix.BeeFramework.model;

public class BusinessMessage {
	public int messageState;
}
