/*
 * Sets up the phone state the tests run against: other apps installed into Robolectric's package
 * manager, contacts and phone numbers written through the contacts provider, and rows on screen
 * found and tapped by their text. Rows are read by having the list's adapter build each one
 * through Start, and every tap settles the app before returning.
 */
package com.zenvevo.conjure;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import com.android.providers.contacts.ContactsProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * What the phone does for the tests: installs other apps, keeps contacts, finds rows on screen.
 */
public class Phone {

    /**
     * Installs an app with one activity answering the action, and the data scheme when given.
     */
    public static ComponentName install(String pkg, String label, String action, String scheme) {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The single activity is always named as the package plus ".Main", so callers can rebuild
        // the component from the package name alone.
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        // Exported, so other apps, the main screen among them, may start it.
        packages.addActivityIfNotPresent(component).exported = true;
        // The label that the index and the rows show; BackgroundTest writes this same field to
        // rename an app.
        packages.getInternalMutablePackageInfo(pkg).applicationInfo.nonLocalizedLabel = label;

        IntentFilter filter = new IntentFilter(action);
        // DEFAULT lets the activity answer implicit intents and default-only queries such as
        // Intents.isIntentAvailable; LAUNCHER lists it as a home-screen app.
        filter.addCategory("android.intent.category.DEFAULT");
        filter.addCategory("android.intent.category.LAUNCHER");
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        // Returns the component, so a test can clear this filter later before removing the
        // package.
        packages.addIntentFilterForActivity(component, filter);
        return component;
    }

    public static void registerContacts() {
        // Must run before any contact is inserted, since inserts go through this provider's
        // authority.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
    }

    public static long insertContact(String name) {
        ContentValues values = new ContentValues();
        values.put("display_name", name);
        // The lookup key is "lookup-" plus the name; a test reads it back as the last path segment
        // of the contact-view intent.
        values.put("lookup", "lookup-" + name);
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values);
        // The new row's id is the last segment of the URI the insert returns.
        return Long.parseLong(uri.getLastPathSegment());
    }

    public static long insertPhone(long contactId, String number, int type, int primary) {
        ContentValues values = new ContentValues();
        values.put("contact_id", contactId);
        // In the phone data rows, data1 holds the number and data2 its type, where 1 is home and 2
        // is mobile; is_primary is 1 for the contact's primary number.
        values.put("mimetype", "vnd.android.cursor.item/phone_v2");
        values.put("data1", number);
        values.put("data2", type);
        values.put("is_primary", primary);
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        return Long.parseLong(uri.getLastPathSegment());
    }

    /**
     * The texts of every row the list shows.
     */
    public static String rows(ListView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row ends in a newline, so an empty list gives "" and one row gives its text
            // plus "\n".
            rows.append(Start.rowText(Start.row(list, i))).append('\n');
        }
        return rows.toString();
    }

    /**
     * The first row whose text contains the given text, or -1.
     */
    public static int find(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matching is by containment, so "Maps" also matches a row reading "Open Maps"; the
            // first such row wins.
            if (Start.rowText(Start.row(list, i)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A row with its own click listener takes the tap; any other goes to the list.
     */
    public static void tap(ListView list, int position) {
        // The row is built again by the adapter, so its listeners are the ones getView sets.
        View row = Start.row(list, position);
        if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            // Rows without a listener of their own are clicked through the list, as a tap on the
            // list would be, with the adapter's item id.
            list.performItemClick(row, position, list.getAdapter().getItemId(position));
        }
        // Settles, so whatever the tap started has finished before the caller checks.
        Start.settle();
    }

    public static void tap(ListView list, String text) {
        // The text must be on some row, since find's -1 is passed on as the position.
        tap(list, find(list, text));
    }
}
