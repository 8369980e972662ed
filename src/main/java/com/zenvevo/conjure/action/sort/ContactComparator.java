/*
 * Orders ContactData entries by their contact's name, and puts the primary entry first when two
 * entries share a contact.
 */
package com.zenvevo.conjure.action.sort;

import android.util.Log;

import com.zenvevo.conjure.contact.ContactData;

import java.util.Comparator;

public class ContactComparator implements Comparator {
    @Override
    public int compare(Object object1, Object object2) {
        ContactData c1 = (ContactData) object1;
        ContactData c2 = (ContactData) object2;
        return compareContacts(c1, c2);
    }

    // Entries of the same contact put the primary number first; otherwise sort by contact name.
    public int compareContacts(ContactData c1, ContactData c2) {
        int result = 0;
        try {
            // This is an identity check, so entries group together only if they hold the very same
            // Contact object, which addData links.
            if (c1.getContact() == c2.getContact()) {
                if (c1.getPrimary() == 1) {
                    result = -1;
                } else if (c2.getPrimary() == 1) {
                    // When neither entry is primary the result stays 0.
                    result = 1;
                }
            } else {
                result = c1.getContact().getName().compareTo(c2.getContact().getName());
            }
        } catch (NullPointerException e) {
            Log.e("TextActions", "Error trying to sort contacts", e);
            result = 0;
        }
        return result;
    }
}
