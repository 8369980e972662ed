/*
 * Wraps a bare phone number as ContactData with no backing contact, so getNumber and
 * getPhoneNumber both return the number given to the constructor.
 */
package com.zenvevo.conjure.action;

import com.zenvevo.conjure.contact.ContactData;

/**
 * A ContactData implementation that only contains a phone number.
 *
 */
class PhoneNumberContact extends ContactData {

    private final String phoneNumber;

    public PhoneNumberContact(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
    
    @Override
    public String getNumber() {
        return phoneNumber;
    }
}
