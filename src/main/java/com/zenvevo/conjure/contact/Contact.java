/*
 * Holds one address-book person: display name, lookup key, id, photo and a list of ContactData
 * entries, plus flags recording how the person matched a search. addData links each entry back to
 * this contact, and ContactComparator relies on that link to group entries.
 */
package com.zenvevo.conjure.contact;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class Contact {
	private String name;
	private List data;
	private String lookupKey;
	private Drawable photo;
	private long contactId;
	private boolean matchedLastName;
	private boolean matchedType;
	private ContactData primaryPhone;

	public Contact() {
		// Starting with an empty list lets addData work before setData is ever called.
		this.data = new ArrayList();
	}

	

	public List getData() {
		return data;
	}

	public void setContactId(long contactId) {
		this.contactId = contactId;
	}

	public void setPhoto(Drawable photo) {
		this.photo = photo;
	}

	public void addData(ContactData d) {
		// Setting the back-link first lets ContactData.toString and ContactComparator reach this
		// contact.
		d.setContact(this);
		this.data.add(d);
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setData(List data) {
		// Replaces the list as given and sets no back-links; ContactFinder passes in a filtered
		// subset of entries that are already linked.
		this.data = data;
	}


	public void setMatchedLastName(boolean matchedLastName) {
		this.matchedLastName = matchedLastName;
	}


	public String getName() {
		return this.name;
	}

	public void setPrimaryPhone(ContactData primaryPhone) {
		this.primaryPhone = primaryPhone;
	}

	public void setLookupKey(String lookupKey) {
		this.lookupKey = lookupKey;
	}

	public void setMatchedType(boolean matchedType) {
		this.matchedType = matchedType;
	}


	public String getFirstName() {
		// Splits on single spaces, so "Ann Lee" gives "Ann", an empty name gives an empty string,
		// and a null name gives null.
		String[] names = (this.name != null) ? this.name.split(" ") : null;
		return (names != null) ? names[0] : null;
	}

	public String getLookupKey() {
		return lookupKey;
	}

	public long getContactId() {
		return contactId;
	}

	public boolean isMatchedLastName() {
		return matchedLastName;
	}

	public Drawable getPhoto() {
		return this.photo;
	}

	@Override
	public String toString() {
		return "ContactBean [name=" + this.name + ", data=" + this.data
				+ ", primaryPhone=" + this.primaryPhone + ", matchedLastName="
				+ this.matchedLastName + ", matchedType=" + this.matchedType
				+ "]";
	}
}
