/*
 * Holds one phone entry of a contact as read from the contacts provider: number, MIME type,
 * numeric type, labels, primary flag and the owning contact. getDisplayLabel and toString combine
 * these fields into text for display.
 */
package com.zenvevo.conjure.contact;

public class ContactData {
    private String dataId;
    private String number;
    private String mimeType;
    private int type;
    /**
     * The custom label is used together with the numeric type when ContactFinder computes the
     * display label through Phone.getTypeLabel.
     */
    private String customLabel;
    private String label;
    private Contact contact;
    /**
     * A value of 1 marks the primary entry, and every other value is treated as not primary.
     */
    private int primary;
    private long contactId;
    private boolean isDefault;

    public void setType(int type) {
        this.type = type;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return this.number;
    }

    public void setPrimary(int primary) {
        this.primary = primary;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getDataId() {
        return this.dataId;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getType() {
        return this.type;
    }

    public void setCustomLabel(String customLabel) {
        this.customLabel = customLabel;
    }

    public String getCustomLabel() {
        return this.customLabel;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getPrimary() {
        return this.primary;
    }

    public String getLabel() {
        return this.label;
    }

    public Contact getContact() {
        return this.contact;
    }

    public String getDisplayLabel() {
        // A null number makes the StringBuilder constructor throw a NullPointerException.
        StringBuilder sb = new StringBuilder(getNumber());
        // Example: number "555 0100", label "Mobile" and primary 1 give "555 0100 (Mobile -
        // Primary)".
        sb.append(" (").append(getLabel());
        if (getPrimary() == 1) {
            sb.append(" - Primary");
        }
        sb.append(")");
        return sb.toString();
    }

    public long getContactId() {
        return this.contactId;
    }

    public boolean isDefault() {
        return this.isDefault;
    }

    @Override
    public String toString() {
        // Needs a linked contact, since getContact is dereferenced; the result is the contact's
        // name, a newline, then the display label.
        StringBuilder buf = new StringBuilder(getContact().getName());
        buf.append("\n").append(getDisplayLabel());
        return buf.toString();
    }
}
