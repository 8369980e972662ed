/*
 * Searches the device contacts provider for people by name or by phone number and builds Contact
 * objects with their phone entries. A name search queries contacts whose display name starts with
 * the first word, optionally narrows them by last name, loads each contact's phone rows, then
 * narrows the entries by type label. A number search reads matching phone rows and fetches each
 * owning contact by id. Photos are decoded from stored blobs and cached in a shared map keyed by
 * photo id, and query failures are logged and give null or skip the contact.
 */
package com.zenvevo.conjure.contact;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContactsEntity;
import android.util.Log;

import com.zenvevo.conjure.widget2.CursorUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ContactFinder {
    /**
     * The synchronized wrapper lets threads share the map; nothing in this class removes entries,
     * so each cached photo stays for the life of the process.
     */
    private static final Map photoCache = Collections.synchronizedMap(new HashMap());

    public static List searchContacts(Context context, String searchPhrase) {
        // Example: "ann lee mobile" splits into three words, while leading whitespace yields an
        // empty first word whose LIKE prefix matches every name.
        String[] nameParts = searchPhrase.split("\\s+");
        // The last-name filter runs before phone data loads, so fewer contacts are queried; the
        // label filter must come after, because it reads the loaded entries.
        List contacts = queryContactsByName(context, nameParts);
        contacts = filterByLastName(nameParts, contacts);
        loadPhoneData(context, contacts);
        contacts = filterByNameMatch(nameParts, contacts);
        // A null from the first query, meaning no rows or an error, passes through every step, so
        // callers get null rather than an empty list.
        return contacts;
    }

    /**
     * Returns null on a query error and an empty list when nothing matches.
     */
    public static List searchByPhone(Context applicationContext, String phoneNumberSearch) {
        return queryByPhoneNumber(applicationContext, phoneNumberSearch);
    }

    private static List queryContactsByName(Context context, String[] nameParts) {
        Cursor cursor = null;
        try {
            String[] projection = new String[]{"display_name", "lookup", "_id", "photo_id"};
            // Only contacts that have a phone number are returned. The first word is bound as a
            // LIKE prefix, so "an" matches both "Ann Lee" and "Andrew".
            cursor = context.getContentResolver().query(Contacts.CONTENT_URI, projection, "has_phone_number == 1 AND display_name LIKE ?",
                    new String[]{nameParts[0] + "%"}, null);
            return readContacts(context, cursor);
        } catch (Exception e) {
            Log.e("ContactFinder", "Error fetching contacts", e);
            return null;
        } finally {
            CursorUtils.close(cursor);
        }
    }

    private static List readContacts(Context context, Cursor cursor) {
        // A missing cursor or a cursor with no rows gives null, not an empty list.
        if (cursor == null || !cursor.moveToFirst()) {
            return null;
        }
        List contacts = new ArrayList();
        int nameIndex = cursor.getColumnIndex("display_name");
        int keyIndex = cursor.getColumnIndex("lookup");
        int idIndex = cursor.getColumnIndex("_id");
        int photoIndex = cursor.getColumnIndex("photo_id");
        do {
            Contact c = new Contact();
            c.setName(cursor.getString(nameIndex));
            c.setLookupKey(cursor.getString(keyIndex));
            c.setContactId(cursor.getLong(idIndex));
            // The photo is loaded during the read, which costs one extra query for each photo id
            // not yet cached.
            c.setPhoto(loadPhoto(context, cursor.getLong(photoIndex)));
            contacts.add(c);
        } while (cursor.moveToNext());
        return contacts;
    }

    private static void loadPhoneData(Context context, List contacts) {
        // Runs one query per contact, and a failure for one contact is logged while the rest still
        // load.
        if (contacts != null && contacts.size() > 0) {
            String[] projection = new String[]{"data_id", "mimetype", "data1", "data2", "data3", "is_primary", "contact_id"};
            for (Contact contact : (List<Contact>) contacts) {
                Cursor cursor = null;
                try {
                    // Restricting to this contact's id and the phone MIME type means only phone
                    // numbers are read.
                    cursor = context.getContentResolver().query(RawContactsEntity.CONTENT_URI, projection, "contact_id = ? AND mimetype = ?",
                            new String[]{Long.toString(contact.getContactId()), "vnd.android.cursor.item/phone_v2"}, null);
                    loadPhoneNumbers(context, contact, cursor);
                } catch (Exception e) {
                    Log.e("ContactFinder", "Error fetching raw contact data", e);
                } finally {
                    CursorUtils.close(cursor);
                }
            }
        }
    }

    private static void loadPhoneNumbers(Context context, Contact contact, Cursor cursor) {
        if (cursor != null && cursor.moveToFirst()) {
            do {
                ContactData d = readContactData(context, cursor);
                contact.addData(d);
                // If several rows carry the primary flag, the last one read becomes the primary
                // phone.
                if (d.getPrimary() == 1) {
                    contact.setPrimaryPhone(d);
                }
            } while (cursor.moveToNext());
        }
    }

    // When a second word was given, keep only contacts whose last name starts with it (if any do).
    private static List filterByLastName(String[] nameParts, List contacts) {
        // With one search word, no contacts or a single contact, the list is returned unchanged
        // and matchedLastName stays false.
        if (nameParts.length <= 1 || contacts == null || contacts.size() <= 1) {
            return contacts;
        }
        String lastName = nameParts[1];
        // The word is quoted, so regex characters in the search match themselves. Case is ignored:
        // "sm" matches last names "Smith" and "SMALL".
        Pattern pattern = Pattern.compile(Pattern.quote(lastName) + "\\S*", Pattern.CASE_INSENSITIVE);
        List matches = new ArrayList();
        for (Contact con : (List<Contact>) contacts) {
            // The last whitespace-separated word of the display name counts as the last name, so
            // single-word names never match.
            String[] names = con.getName().split("\\s+");
            if (names.length > 1 && pattern.matcher(names[names.length - 1]).matches()) {
                con.setMatchedLastName(true);
                matches.add(con);
            }
        }
        // If no contact matches, the whole list is kept, so a wrong second word does not empty the
        // result.
        if (matches.size() > 0) {
            contacts = matches;
        }
        return contacts;
    }

    // Keep only the numbers whose type label contains the last search word (if any match).
    private static List filterByNameMatch(String[] nameParts, List contacts) {
        if (nameParts.length <= 1 || contacts == null || contacts.size() <= 0) {
            return contacts;
        }
        // Substring match on the last search word, ignoring case: "mob" matches the label
        // "Mobile".
        Pattern pattern = Pattern.compile(".*" + Pattern.quote(nameParts[nameParts.length - 1]) + ".*", Pattern.CASE_INSENSITIVE);
        List matches = new ArrayList();
        for (Contact con : (List<Contact>) contacts) {
            // With exactly two words and a last-name match, the second word was the last name, so
            // this contact is not label-filtered. Because such a contact is never added to
            // matches, it drops out whenever some other contact matches a label.
            if (!con.isMatchedLastName() || nameParts.length > 2) {
                List matchesLabel = new ArrayList();
                for (ContactData data : (List<ContactData>) con.getData()) {
                    if (!(data.getLabel() == null || data.getLabel().equals(""))) {
                        if (pattern.matcher(data.getLabel()).matches()) {
                            matchesLabel.add(data);
                        }
                    }
                }
                if (matchesLabel.size() > 0) {
                    // The contact keeps only its matching entries; contacts with no matching label
                    // are left out of matches but keep all their entries.
                    con.setData(matchesLabel);
                    con.setMatchedType(true);
                    matches.add(con);
                }
            }
        }
        // With no label match anywhere, the list from the previous step is returned unchanged.
        if (matches.size() > 0) {
            contacts = matches;
        }
        return contacts;
    }

    private static ContactData readContactData(Context context, Cursor cursor) {
        int idIndex = cursor.getColumnIndex("data_id");
        int typeIndex = cursor.getColumnIndex("mimetype");
        int data1Index = cursor.getColumnIndex("data1");
        // Column data2 supplies the numeric phone type that is later passed to getTypeLabel.
        int labelIndex = cursor.getColumnIndex("data2");
        int data3Index = cursor.getColumnIndex("data3");
        int primaryIndex = cursor.getColumnIndex("is_primary");
        int contactIdIndex = cursor.getColumnIndex("contact_id");
        ContactData data = new ContactData();
        data.setDataId(cursor.getString(idIndex));
        data.setNumber(cursor.getString(data1Index));
        data.setMimeType(cursor.getString(typeIndex));
        data.setType(cursor.getInt(labelIndex));
        data.setCustomLabel(cursor.getString(data3Index));
        data.setPrimary(cursor.getInt(primaryIndex));
        data.setContactId(cursor.getLong(contactIdIndex));
        // getTypeLabel turns the type into a localized name, using the custom label for the custom
        // type; the trimmed text is what the label filter matches.
        CharSequence label = Phone.getTypeLabel(context.getResources(), data.getType(), data.getCustomLabel());
        if (label != null) {
            data.setLabel(label.toString().trim());
        } else {
            // An empty label is skipped by filterByNameMatch.
            data.setLabel("");
        }
        return data;
    }

    private static Contact findContactById(Context context, long contactId) {
        String[] projection = new String[]{"display_name", "lookup", "_id", "photo_id"};
        Cursor cursor = null;
        try {
            // Querying the contact's own URI returns at most its single row, and readContacts then
            // builds the Contact with its photo.
            Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId);
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            List contacts = readContacts(context, cursor);
            if (contacts != null && contacts.size() > 0) {
                return (Contact) contacts.get(0);
            }
            return null;
        } catch (Exception e) {
            Log.e("ContactFinder", "Error looking up contact", e);
            return null;
        } finally {
            CursorUtils.close(cursor);
        }
    }

    public static Drawable loadPhoto(Context context, long photoId) {
        Drawable drawable = null;
        // Only ids whose row had a blob are cached, so other ids are queried again on every call.
        if (photoCache.containsKey(photoId)) {
            drawable = (Drawable) photoCache.get(photoId);
        } else {
            Cursor cursor = null;
            try {
                // The photo id is a Data row id, and that row's data15 column holds the image
                // bytes.
                cursor = context.getContentResolver().query(Data.CONTENT_URI, new String[]{"data15"}, "_id = ?", new String[]{Long.toString(photoId)}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    byte[] blob = cursor.getBlob(cursor.getColumnIndex("data15"));
                    if (blob != null) {
                        drawable = Drawable.createFromStream(new ByteArrayInputStream(blob), "ContactPhoto");
                        photoCache.put(Long.valueOf(photoId), drawable);
                    }
                }
            } catch (Exception e) {
                // Errors are logged and null is returned, so the contact simply has no photo.
                Log.e("ContactFinder", "Error fetching Contact's Photo", e);
            } finally {
                CursorUtils.close(cursor);
            }
        }
        return drawable;
    }

    private static List queryByPhoneNumber(Context context, String phoneNumberSearch) {
        Cursor cursor = null;
        try {
            String[] projection = new String[]{"data_id", "mimetype", "data1", "data2", "data3", "is_primary", "contact_id"};
            // Only dashes, closing parentheses and spaces are stripped from the stored number
            // before the LIKE, so "5550100" finds "555-0100". The search text is used as typed
            // inside % wildcards.
            cursor = context.getContentResolver().query(RawContactsEntity.CONTENT_URI, projection,
                    "REPLACE(REPLACE(REPLACE(data1, '-', ''), ')', ''), ' ', '')  LIKE ? AND mimetype = ?",
                    new String[]{"%" + phoneNumberSearch + "%", "vnd.android.cursor.item/phone_v2"}, null);
            return readContactsWithData(context, cursor);
        } catch (Exception e) {
            Log.e("ContactFinder", "Error looking up contact by phone number", e);
            return null;
        } finally {
            CursorUtils.close(cursor);
        }
    }

    public static ContactData findDataById(Context applicationContext, long dataId) {
        String[] projection = new String[]{"data_id", "mimetype", "data1", "data2", "data3", "is_primary", "contact_id"};
        Cursor cursor = null;
        try {
            // Selects the phone row with this data id; the first entry of the first contact built
            // from it is returned.
            cursor = applicationContext.getContentResolver().query(RawContactsEntity.CONTENT_URI, projection, "data_id = ?",
                    new String[]{Long.toString(dataId)}, null);
            List list = readContactsWithData(applicationContext, cursor);
            if (list != null && list.size() > 0) {
                list = ((Contact) list.get(0)).getData();
                if (list != null && list.size() > 0) {
                    return (ContactData) list.get(0);
                }
            }
            // Null is returned when the row or its contact is missing, and errors also give null.
            return null;
        } catch (Exception e) {
            Log.e("ContactFinder", "Error fetching raw contact data", e);
            return null;
        } finally {
            CursorUtils.close(cursor);
        }
    }

    // Groups the data rows by contact; reads at most six rows.
    private static List readContactsWithData(Context context, Cursor cursor) {
        Map idMap = new HashMap();
        List contacts = new ArrayList();
        if (cursor != null && cursor.moveToFirst()) {
            int count = 0;
            do {
                ContactData d = readContactData(context, cursor);
                // idMap makes rows of the same contact share one Contact, so each contact is
                // looked up and listed once, in order of first appearance.
                Contact contact = (Contact) idMap.get(Long.valueOf(d.getContactId()));
                if (contact == null) {
                    contact = findContactById(context, d.getContactId());
                    if (contact == null) {
                        // Rows whose contact cannot be loaded are skipped, and continue in a
                        // do-while still evaluates moveToNext.
                        continue;
                    }
                    idMap.put(Long.valueOf(d.getContactId()), contact);
                    contacts.add(contact);
                }
                contact.addData(d);
                if (d.getPrimary() == 1) {
                    contact.setPrimaryPhone(d);
                }
                // Only rows attached to a contact are counted, so the check stops after the sixth
                // attached entry, while skipped rows do not count toward that limit.
                count++;
                if (count > 5) {
                    break;
                }
            } while (cursor.moveToNext());
        }
        return contacts;
    }
}
