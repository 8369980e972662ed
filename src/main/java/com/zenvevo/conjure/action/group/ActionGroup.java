/*
 * Holds a named group with an optional member list and hands the members out as a read-only view.
 */
package com.zenvevo.conjure.action.group;

import java.util.Collections;
import java.util.List;

public class ActionGroup {
	private final String name;
	private final List members;

	public ActionGroup(String name) {
		this.name = name;
		this.members = null;
	}

	public ActionGroup(String name, List members) {
		this.name = name;
		this.members = members;
	}

	public String getName() {
		return this.name;
	}

	public List getMembers() {
		// A group built without members returns null here, not an empty list.
		return (this.members != null) ? Collections.unmodifiableList(this.members) : null;
	}
}
