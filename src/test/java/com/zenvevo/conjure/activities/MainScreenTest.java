/*
 * Runs each job of the main screen end to end under Robolectric. A test sets up installed apps or
 * contacts with Phone, starts the screen with Start, types into the search box, taps rows or
 * presses keys and dialog buttons, and then checks the intent that was started, the system
 * settings, dialogs, toasts or rows shown. Every helper that acts settles the main looper and the
 * paused task executor before returning, so the checks read finished work. Tests share the
 * activity and list fields that start sets, and the After method turns every command back on.
 */
package com.zenvevo.conjure.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenvevo.conjure.ConjureApp;
import com.zenvevo.conjure.Phone;
import com.zenvevo.conjure.R;
import com.zenvevo.conjure.Start;
import com.zenvevo.conjure.action.GotoAction;
import com.zenvevo.conjure.action.TextAction;
import com.zenvevo.conjure.listitem.ListEntry;
import com.zenvevo.conjure.text.command.Command;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * The main screen's jobs, each through the app as its manifest joins it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Set by start; a test that starts the screen again reads the new activity from here.
     */
    private ConjureActivity activity;

    private ListView list;

    private void start() throws Exception {
        activity = Start.startMainScreen();
        // Must be looked up again with each new activity, since it belongs to the screen it was
        // found on.
        list = activity.findViewById(R.id.detailList);
    }

    private String header() {
        return ((TextView) activity.findViewById(R.id.commandName)).getText().toString();
    }

    private Intent nextStarted() {
        // Each call takes the oldest started intent not yet read, so repeated calls walk through
        // the starts in order; null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The newest dialog on screen with the title.
     */
    private AlertDialog dialog(int title) {
        // Later matches replace earlier ones, so the last shown dialog with the title wins; closed
        // dialogs are skipped.
        AlertDialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && app.getString(title).equals(shadowOf((AlertDialog) dialog).getTitle().toString())) {
                found = (AlertDialog) dialog;
            }
        }
        return found;
    }

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        Start.settle();
    }

    private void enter() {
        EditText box = activity.findViewById(R.id.textBox);
        // A down and then an up event, as a hardware Enter key sends, so a listener waiting on
        // either sees it.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Start.settle();
    }

    @After
    public void enableCommands() {
        for (TextAction command : (List<TextAction>) ((ConjureApp) app).instantiateCommands()) {
            command.setCommandEnabled(app, true);
        }
    }

    /**
     * Installs Maps, starts the main screen and opens Maps from the box; gives what was started.
     */
    private Intent openMaps() throws Exception {
        Phone.install("com.example.maps", "Maps", Intent.ACTION_MAIN, null);
        start();
        Start.type(activity, "open maps");
        Phone.tap(list, "Maps");
        // The intent the Maps row started.
        return nextStarted();
    }

    @Test
    public void openAppListsIndexedAppsAndLaunchesOne() throws Exception {
        ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.Main");
        assertEquals(maps, openMaps().getComponent());
        // Launching an app is expected to close the main screen.
        assertTrue(activity.isFinishing());

        // A fresh screen, since the last one is finishing; the command below is built and run
        // directly, with no search.
        start();
        new Command(null, new Intent(Intent.ACTION_MAIN).setComponent(maps), "Open", "Maps").execute(activity, activity.searcher);
        assertEquals(maps, nextStarted().getComponent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void contactRowsCallSmsAndOpenTheContact() throws Exception {
        Phone.registerContacts();
        long ann = Phone.insertContact("Ann Lee");
        Phone.insertPhone(ann, "555-1000", 2, 0);
        Phone.insertPhone(ann, "555-2000", 1, 1);
        Phone.insertPhone(Phone.insertContact("Ann Smith"), "555-3000", 2, 0);
        // Apps that answer calls, texts and contact views, so each intent the rows send resolves
        // to an activity.
        Phone.install("com.example.dialer", "Dialer", Intent.ACTION_CALL, "tel");
        Phone.install("com.example.sms", "Messages", Intent.ACTION_SENDTO, "smsto");
        Phone.install("com.example.contacts", "Contacts", Intent.ACTION_VIEW, "content");
        start();

        Start.type(activity, "call ann");
        // Within Ann Lee the primary number comes first; Search and Speak rows are left out of the
        // comparison.
        assertEquals("Ann Lee | 555-2000 | [callButton] | [smsButton]\n"
                + "Ann Lee | 555-1000 | [callButton] | [smsButton]\n"
                + "Ann Smith | 555-3000 | [callButton] | [smsButton]\n", Phone.rows(list).replaceAll("(?m)^(Search|Speak) .*\n", ""));

        // The buttons come from a row the adapter builds again, which carries the same listeners
        // as the row on screen.
        Start.row(list, 0).findViewById(R.id.callButton).performClick();
        assertEquals(Uri.parse("tel:555-2000"), nextStarted().getData());
        Start.row(list, 0).findViewById(R.id.smsButton).performClick();
        assertEquals(Uri.parse("smsto:555-2000"), nextStarted().getData());
        // Tapping the row itself views the contact by its lookup key.
        Phone.tap(list, 0);
        assertEquals("lookup-Ann Lee", nextStarted().getData().getLastPathSegment());

        // Digits alone give a "Call" row that calls the number straight away with ACTION_CALL.
        Start.type(activity, "5551234");
        Phone.tap(list, "Call 5551234");
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:5551234"), call.getData());

        // An empty box lists history: the direct call first, then Ann Lee's primary number.
        Start.type(activity, "");
        assertEquals("Call 5551234 | [callButton] | [smsButton]\nAnn Lee | 555-2000 | [callButton] | [smsButton]\n", Phone.rows(list));
    }

    @Test
    public void toggleRowsSwitchTheirSettings() throws Exception {
        start();
        String[][] toggles = {{"wifi off", "Wifi"}, {"rotation", "Device Rotation"}, {"mute on", "Silent Mode"},
                {"vibrate on", "Vibrate Mode"}, {"toggle bluetooth", "Bluetooth"}, {"airplane", "Airplane Mode"}};
        // Each toggle's row text is read before and after one tap and must change; a failure names
        // the typed words.
        for (String[] toggle : toggles) {
            Start.type(activity, toggle[0]);
            String before = Start.rowText(Start.row(list, Phone.find(list, toggle[1])));

            Phone.tap(list, toggle[1]);

            String after = Start.rowText(Start.row(list, Phone.find(list, toggle[1])));
            assertNotEquals(toggle[0], before, after);
        }
        // The "wifi off" row was tapped, so wifi is expected off.
        assertFalse(((android.net.wifi.WifiManager) app.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
    }

    @Test
    public void volumeIsSetByTheTypedLevelAndBySliders() throws Exception {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        start();

        Start.type(activity, "volume media 50");
        // Typing only shows the level: the media slider still reads 0 of 15 until Enter runs the
        // command, which sets 50% of 15, rounded down to 7.
        assertEquals("Media | 0/15", Start.rowText(Start.row(list, 0)));
        enter();
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        Start.type(activity, "alarm");
        SeekBar slider = Start.row(list, 0).findViewById(R.id.sliderBar);
        // A slider move reported as coming from the user sets the alarm stream straight to the
        // slider's value.
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 3, true);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_ALARM));

        // The ringer starts silent, so the check below shows that a full ring volume also puts the
        // ringer back in normal mode.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        Start.type(activity, "ring max");
        enter();
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING), audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void gotoOpensThePageOrAWebSearchInEachBrowser() throws Exception {
        // A browser answering http views; its label is what the Search rows name.
        ComponentName browser = Phone.install("com.example.browser", "Browser", Intent.ACTION_VIEW, "http");
        start();

        Start.type(activity, "goto example.com");
        Phone.tap(list, "Search 'example.com' using Browser");
        Intent page = nextStarted();
        assertEquals(browser, page.getComponent());
        assertEquals(Uri.parse("http://example.com"), page.getData());

        Start.type(activity, "go weather");
        Phone.tap(list, "using Browser");
        assertEquals(Uri.parse("http://www.google.com/search?q=weather"), nextStarted().getData());

        // Listing with no object is expected to offer the search home page first.
        List home = activity.searcher.findCommandByClass(GotoAction.class.getName()).listWithObject(activity, activity.searcher, null);
        assertEquals(Uri.parse("http://www.google.com"), ((ListEntry) home.get(0)).getIntent().getData());
    }

    @Test
    public void speakRowSpeaksTheText() throws Exception {
        start();

        Start.type(activity, "speak hello");
        Phone.tap(list, "Speak hello");

        // The typed text is spoken, and the box is emptied after the row runs.
        assertEquals("hello", shadowOf(activity.searcher.getTts()).getLastSpokenText());
        assertEquals("", activity.textBox.getText().toString());
    }

    @Test
    public void historyListsWhatRanRunsItAgainAndIsCleared() throws Exception {
        ComponentName maps = openMaps().getComponent();

        Start.type(activity, "");
        // An empty box shows the history header and the single run so far.
        assertEquals(app.getString(R.string.history), header());
        assertEquals("Open Maps\n", Phone.rows(list));
        Phone.tap(list, 0);
        assertEquals(maps, nextStarted().getComponent());

        // The history menu item is expected to clear the history, leaving no rows.
        shadowOf(activity).clickMenuItem(R.id.history);
        Start.settle();
        assertEquals("", Phone.rows(list));
    }

    @Test
    public void noMatchShowsTryAgainWhichEmptiesTheBox() throws Exception {
        start();
        // With every command off, nothing can match.
        for (TextAction command : (List<TextAction>) activity.searcher.getCommands()) {
            command.setCommandEnabled(app, false);
        }

        Start.type(activity, "zzz");
        assertEquals(app.getString(R.string.search_no_results), header());
        Phone.tap(list, app.getString(R.string.search_try_again));

        assertEquals("", activity.textBox.getText().toString());
        assertEquals(app.getString(R.string.history), header());
    }

    @Test
    public void hintsRotateThroughExamplePhrases() throws Exception {
        // A fixed seed makes the order of hints the same on every run.
        ConjureActivity.random = new Random(1);
        start();
        List<String> examples = Arrays.asList(app.getResources().getStringArray(R.array.suggestions));
        Set<CharSequence> hints = new HashSet<CharSequence>();
        for (int i = 0; i < 4; i++) {
            CharSequence hint = activity.textBox.getHint();
            // Each hint is an example phrase from the suggestions array, shown after "ex: ".
            assertTrue(hint.toString(), examples.contains(hint.toString().replaceFirst("^ex: ", "")));
            hints.add(hint);
            // Moving the clock on by the rotation delay brings up the next hint.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ConjureActivity.delayMillis));
        }
        // Four looks must show at least two different hints.
        assertTrue(hints.size() > 1);
    }

    @Test
    public void licenceIsRefusedBuyOpensTheStoreQuitCloses() throws Exception {
        start();
        // The unlicensed dialog is expected to be up as soon as the screen starts.
        AlertDialog unlicensed = dialog(R.string.unlicensed_dialog_title);
        assertEquals(app.getString(R.string.unlicensed_dialog_body), shadowOf(unlicensed).getMessage().toString());

        press(unlicensed, AlertDialog.BUTTON_POSITIVE);
        // Buy opens the app's store page.
        assertEquals(Uri.parse("http://market.android.com/details?id=com.zenvevo.conjure"), nextStarted().getData());

        // A second refusal is expected to show the retry dialog, with Retry as its positive
        // button.
        activity.licenseCallback.dontAllow(291);
        Start.settle();
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.unlicensed_dialog_retry_body), shadowOf(retry).getMessage().toString());
        assertEquals(app.getString(R.string.retry_button), retry.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        press(retry, AlertDialog.BUTTON_NEGATIVE);
        // Quit finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstStartOffersTheLaunchNotification() throws Exception {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        start();
        // The offer outlives a turn of the screen, and a rebuild from the saved state.
        Bundle saved = new Bundle();
        // The state is saved before the offer is answered, so a screen rebuilt from it below shows
        // the offer again.
        new Instrumentation().callActivityOnSaveInstanceState(activity, saved);
        activity.recreate();
        Start.settle();
        AlertDialog offer = dialog(R.string.attention_dialog_title);

        // Yes posts notification 12345, and No removes it again.
        press(offer, AlertDialog.BUTTON_POSITIVE);
        assertNotNull(shadowOf(notifications).getNotification(12345));
        press(offer, AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(notifications).getNotification(12345));

        int shown = ShadowDialog.getShownDialogs().size();
        // A second fresh screen shows exactly one more dialog.
        Start.startMainScreen();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());

        // Rebuilt from the state saved before the answer, the screen shows the offer again.
        Robolectric.buildActivity(ConjureActivity.class).setup(saved);
        Start.settle();
        assertNotNull(dialog(R.string.attention_dialog_title));
    }

    @Test
    public void searchKeyStartsVoiceSearchOrSaysItIsMissing() throws Exception {
        start();
        // With no voice search activity installed, a toast says so.
        activity.onSearchRequested();
        assertEquals("Sorry, your device doesn't appear to support Voice Search.", ShadowToast.getTextOfLatestToast());

        ComponentName voice = new ComponentName("com.google.android.voicesearch", "com.google.android.voicesearch.RecognitionActivity");
        // Once the voice search activity exists with a MAIN, DEFAULT filter, the search key starts
        // it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(voice);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(voice, main);
        activity.onSearchRequested();
        assertEquals(voice, nextStarted().getComponent());
    }

    @Test
    public void menuOpensHelpAndSettingsAndVolumeKeysAreTaken() throws Exception {
        start();
        shadowOf(activity).clickMenuItem(R.id.help);
        assertEquals(HelpActivity.class.getName(), nextStarted().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.settings);
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Both volume keys are taken by the screen, as onKeyDown returns true for each.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
    }
}
