package com.zenvevo.conjure.action;

import com.zenvevo.conjure.contact.ContactData;

import java.util.ArrayList;

/**
 * List that contains a single contact.
 */
class SingleContactList extends ArrayList {
    /**
     * The outer action is accepted but not stored.
     */
    SingleContactList(ContactCallAction outer, ContactData data) {
        add(data);
    }
}
