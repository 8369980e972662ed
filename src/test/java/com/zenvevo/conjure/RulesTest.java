/*
 * Checks the rules beneath the screens one by one, calling the app's classes directly rather than
 * through the main screen: each command's search pattern, the app index store, contact narrowing,
 * history merging and restoring, and the order of results. Most tests share one TextActionManager,
 * find a command in it by class name and ask that command to search the typed text; a null result
 * means the command does not match. Only the last test starts the main screen, to see use counts
 * reorder rows.
 */
package com.zenvevo.conjure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.widget.ListView;

import com.zenvevo.conjure.action.ContactCallAction;
import com.zenvevo.conjure.action.GotoAction;
import com.zenvevo.conjure.action.OpenAppAction;
import com.zenvevo.conjure.action.VolumeCommand;
import com.zenvevo.conjure.action.WifiCommand;
import com.zenvevo.conjure.activities.CommandSettingsActivity;
import com.zenvevo.conjure.activities.ConjureActivity;
import com.zenvevo.conjure.activities.HelpCommandActivity;
import com.zenvevo.conjure.appcache.AppCacheStore;
import com.zenvevo.conjure.contact.Contact;
import com.zenvevo.conjure.contact.ContactData;
import com.zenvevo.conjure.contact.ContactFinder;
import com.zenvevo.conjure.history.HistoryItem;
import com.zenvevo.conjure.text.TextActionManager;
import com.zenvevo.conjure.text.command.Command;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rules that the jobs rest on: the commands' patterns, the app index, the history, contact
 * filtering and the order of results.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Built with null as its second argument; here it serves only to find commands and run them.
     */
    private final TextActionManager manager = new TextActionManager(app, null);

    private Command search(Class command, String text) {
        // Finds the registered command of that class and asks it to parse the text; null means no
        // match.
        return manager.findCommandByClass(command.getName()).search(app, manager, text);
    }

    private String numbers(String query) {
        StringBuilder numbers = new StringBuilder();
        // Joins every number of every matching contact in the finder's order, separated by single
        // spaces.
        for (Contact contact : (List<Contact>) ContactFinder.searchContacts(app, query)) {
            for (ContactData data : (List<ContactData>) contact.getData()) {
                numbers.append(data.getNumber()).append(' ');
            }
        }
        return numbers.toString().trim();
    }

    private String names(AppCacheStore store, String query) {
        StringBuilder names = new StringBuilder();
        // Each row's name is appended followed by ';', so no match gives "" and two matches give
        // "A;B;".
        Cursor cursor = store.search(query);
        while (cursor.moveToNext()) {
            names.append(cursor.getString(cursor.getColumnIndex("name"))).append(';');
        }
        cursor.close();
        return names.toString();
    }

    @Test
    public void togglePatternReadsTheOnOrOffWord() {
        // The off word may be cut short ("of") and case is ignored; with no on or off word at all
        // the toggle defaults to on.
        assertEquals("false", search(WifiCommand.class, "toggle wifi off").getExtras().get("TA_TOGGLE"));
        assertEquals("false", search(WifiCommand.class, "wif of").getExtras().get("TA_TOGGLE"));
        assertEquals("true", search(WifiCommand.class, "WiFi on").getExtras().get("TA_TOGGLE"));
        assertEquals("true", search(WifiCommand.class, "wifi").getExtras().get("TA_TOGGLE"));
        // A longer word after wifi, or letters stuck onto it, gives no match.
        assertNull(search(WifiCommand.class, "wifi offline"));
        assertNull(search(WifiCommand.class, "wifix"));
    }

    @Test
    public void volumePatternReadsStreamAndLevel() {
        assertEquals("Set Media Volume 50%", search(VolumeCommand.class, "volume media 50").toString());
        // The stream word picks the stream; media comes through as 3, the value of
        // AudioManager.STREAM_MUSIC.
        assertEquals("3", search(VolumeCommand.class, "volume media 50").getExtras().get(AppConstants.volumeStreamExtra));
        assertEquals("Set Ringer Volume 100%", search(VolumeCommand.class, "ring max").toString());
        assertEquals("Set Alarm Volume 0%", search(VolumeCommand.class, "alarm min").toString());
        assertEquals("Set Notification Volume 30%", search(VolumeCommand.class, "notif 30").toString());
        // Levels over 100 are held at 100%, "max" and "min" give 100% and 0%, a word that is not a
        // level still matches but leaves the level blank, and a negative number gives no match.
        assertEquals("Set All Volumes 100%", search(VolumeCommand.class, "volume 150").toString());
        assertEquals("Set All Volumes ", search(VolumeCommand.class, "volume loud").toString());
        assertNull(search(VolumeCommand.class, "volume -5"));
        assertNull(search(VolumeCommand.class, "xyz"));
    }

    @Test
    public void volumeForAllStreamsSetsEachShareOfItsMaximum() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        manager.runCommand(search(VolumeCommand.class, "volume 50"));

        // Each stream gets 50% of its own maximum, rounded down: media, whose slider shows a
        // maximum of 15, gets 7, and each of the others is expected at 3.
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_ALARM));
    }

    @Test
    public void callPatternTakesANumberOrAName() {
        Phone.registerContacts();
        // A number after "call", or a bare number, matches; a number with letters does not, and a
        // name matches only once a contact with a number exists.
        assertEquals("5551234", search(ContactCallAction.class, "call 5551234").getExtras().get("TA_PHONE_NUM"));
        assertEquals("5551234", search(ContactCallAction.class, "5551234").getPhrase());
        assertNull(search(ContactCallAction.class, "call 555x"));
        assertNull(search(ContactCallAction.class, "call ann"));

        Phone.insertPhone(Phone.insertContact("Ann Lee"), "555-1000", 2, 0);
        assertEquals("Call", search(ContactCallAction.class, "call ann").getPrefix());
    }

    @Test
    public void contactsAreNarrowedByLastNameAndByLabel() {
        Phone.registerContacts();
        long lee = Phone.insertContact("Ann Lee");
        Phone.insertPhone(lee, "555-1000", 2, 0);
        // Ann Lee has a mobile number and a primary home number, Ann Smith one mobile number, and
        // Ann Nonumber none, so she never appears below.
        Phone.insertPhone(lee, "555-2000", 1, 1);
        Phone.insertPhone(Phone.insertContact("Ann Smith"), "555-3000", 2, 0);
        Phone.insertContact("Ann Nonumber");

        // The first word finds the contacts, and later words narrow them by last name, by number
        // label or by both; a word that matches nothing, or one holding a regex character, is
        // ignored and the first word's results stand.
        assertEquals("555-1000 555-2000 555-3000", numbers("ann"));
        assertEquals("555-1000 555-2000", numbers("ann lee"));
        assertEquals("555-1000 555-3000", numbers("ann mobile"));
        assertEquals("555-2000", numbers("ann lee home"));
        assertEquals("555-1000 555-2000 555-3000", numbers("ann zzz"));
        assertEquals("555-1000 555-2000 555-3000", numbers("ann l("));
        // Searching by digits alone finds a number stored with a dash.
        assertEquals("555-3000", ((ContactData) ((Contact) ContactFinder.searchByPhone(app, "5553000").get(0)).getData().get(0)).getNumber());
    }

    @Test
    public void openPatternAndAppIndexAbbreviations() {
        AppCacheStore store = new AppCacheStore(app).open();
        // The last argument is the pass that wrote the row, which deleteStale compares.
        store.insert("Google Maps+", "com.example.maps", "com.example.maps.Main", 1);
        store.insert("Mail", "com.example.mail", "com.example.mail.Main", 1);

        // "Google Maps+" is found by its initials, by spaced initials with the symbol, by the
        // start of each word, and by a whole word.
        assertEquals("Google Maps+;", names(store, "gm"));
        assertEquals("Google Maps+;", names(store, "g m +"));
        assertEquals("Google Maps+;", names(store, "go ma"));
        assertEquals("Google Maps+;", names(store, "maps"));
        assertEquals("", names(store, "xyz"));
        store.close();

        assertEquals("Google Maps+", search(OpenAppAction.class, "open gm").getPhrase());
        // Without "open" in front, the start of an indexed name still matches.
        assertEquals("Mail", search(OpenAppAction.class, "mai").getPhrase());
        assertNull(search(OpenAppAction.class, "open xyz"));
    }

    @Test
    public void appIndexRemovesRowsThatAPassDidNotTouch() {
        AppCacheStore store = new AppCacheStore(app).open();
        store.insert("Maps", "com.example.maps", "com.example.maps.Main", 1);
        store.insert("Mail", "com.example.mail", "com.example.mail.Main", 1);
        store.insert("Notes", "com.example.notes", "com.example.notes.Main", 2);

        // Rows not stamped with pass 2 are deleted, only within the named package when one is
        // given: first only Maps goes, then with null Mail goes too; "%" lists every name left.
        store.deleteStale(2, "com.example.maps");
        assertEquals("Mail;Notes;", names(store, "%"));
        store.deleteStale(2, null);
        assertEquals("Notes;", names(store, "%"));
        store.close();
    }

    @Test
    public void gotoPatternOpensAnAddressOrSearches() {
        assertEquals(Uri.parse("http://example.com"), search(GotoAction.class, "goto example.com").getIntent().getData());
        assertEquals(Uri.parse("https://example.com/a"), search(GotoAction.class, "open https://example.com/a").getIntent().getData());
        assertEquals(Uri.parse("http://example.com"), search(GotoAction.class, "example.com").getIntent().getData());
        assertEquals(Uri.parse("http://www.google.com/search?q=rain%20today"), search(GotoAction.class, "go rain today").getIntent().getData());
    }

    @Test
    public void historyMergesRepeatsAndCountsThem() {
        Map toggleOn = new HashMap();
        toggleOn.put("TA_TOGGLE", "true");
        new HistoryItem("Turn Wifi", "On", 1L, WifiCommand.class, toggleOn).save(app);
        // The same text and extras merge into one row whose count becomes 2; a different toggle
        // value makes a separate row.
        new HistoryItem("Turn Wifi", "On", 2L, WifiCommand.class, toggleOn).save(app);
        new HistoryItem("Turn Wifi", "Off", 3L, WifiCommand.class, Collections.singletonMap("TA_TOGGLE", "false")).save(app);

        List history = HistoryItem.loadAll(app);
        assertEquals(2, history.size());
        // The merged item, used twice, is expected first although the Off item was saved later.
        HistoryItem on = (HistoryItem) history.get(0);
        assertEquals("On", on.getActionText());
        assertEquals(Long.valueOf(2), on.getCount());
        // The count is found by the item's text and extras, not by its time.
        assertEquals(Long.valueOf(2), new HistoryItem("Turn Wifi", "On", 4L, WifiCommand.class, toggleOn).fetchCount(app));
        HistoryItem.incrementCount(app, on.getRowId());
        assertEquals(Long.valueOf(3), ((HistoryItem) HistoryItem.loadAll(app).get(0)).getCount());

        for (long i = 0; i < 12; i++) {
            new HistoryItem("Speak", "x" + i, i, WifiCommand.class, Collections.singletonMap("TA_TEXT_TO_SPEAK", "x" + i)).save(app);
        }
        // Fourteen distinct rows have been saved in all, yet only 10 load back.
        assertEquals(10, HistoryItem.loadAll(app).size());
        HistoryItem.deleteAll(app);
        assertEquals(0, HistoryItem.loadAll(app).size());
    }

    @Test
    public void historyThatCannotBeRestoredGivesNoRows() {
        // Each item lacks what its command needs to rebuild a run: an app id that is not in the
        // index, or no extras at all; each command is expected to give null.
        HistoryItem unknownApp = new HistoryItem("Open", "Gone", 1L, OpenAppAction.class, Collections.singletonMap("TA_APP_ID", "99"));
        HistoryItem brokenSearch = new HistoryItem("Search", "x", 1L, GotoAction.class, Collections.emptyMap());
        HistoryItem noNumber = new HistoryItem("Call", "x", 1L, ContactCallAction.class, Collections.emptyMap());

        assertNull(manager.findCommandByClass(OpenAppAction.class.getName()).loadFromHistory(app, manager, unknownApp));
        assertNull(manager.findCommandByClass(GotoAction.class.getName()).loadFromHistory(app, manager, brokenSearch));
        assertNull(manager.findCommandByClass(ContactCallAction.class.getName()).loadFromHistory(app, manager, noNumber));
    }

    @Test
    public void screensGivenNoCommandClose() {
        // The help screen gets 11, past the last command, and the settings screen gets no index at
        // all; both are expected to finish at once.
        Intent outOfRange = new Intent().putExtra(AppConstants.commandIndexExtra, 11);
        assertTrue(Robolectric.buildActivity(CommandSettingsActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(HelpCommandActivity.class, outOfRange).setup().get().isFinishing());
    }

    @Test
    public void mostUsedResultsComeFirst() throws Exception {
        Phone.install("com.example.maps", "Maps", Intent.ACTION_MAIN, null);
        Phone.install("com.example.mail", "Mail", Intent.ACTION_MAIN, null);
        ConjureActivity activity = Start.startMainScreen();
        ListView list = activity.findViewById(R.id.detailList);
        Start.type(activity, "open ma");
        // Speak rows are dropped from the comparison; apps not used yet come in name order.
        assertEquals("Mail\nMaps\n", Phone.rows(list).replaceAll("(?m)^Speak .*\n", ""));

        // One launch of Maps raises its use count, which moves it ahead of Mail for the same
        // query.
        Phone.tap(list, "Maps");
        Start.type(activity, "open ma");
        assertEquals("Maps\nMail\n", Phone.rows(list).replaceAll("(?m)^Speak .*\n", ""));
    }
}
