/*
 * Declares one query, isEnabled, answered with a boolean.
 */
package com.zenvevo.conjure.listitem;

public interface Switchable
{
	boolean isEnabled();
}
