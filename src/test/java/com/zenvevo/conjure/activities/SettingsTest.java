/*
 * Robolectric tests that drive the settings, command settings, main and help screens through taps
 * and clicks, then check the results: posted notifications, toasts, started services and
 * activities, and list contents. Two pieces of shared state outlive a single test: the static SDK
 * level and the Wifi command's enabled flag. The tests change both, and restore puts them back
 * after each test.
 */
package com.zenvevo.conjure.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevo.conjure.AppConstants;
import com.zenvevo.conjure.Phone;
import com.zenvevo.conjure.R;
import com.zenvevo.conjure.Start;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The settings and help screens' jobs.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The expected command rows, in order. Each name ends in a newline because both listing loops
     * append one after every row, including the last. The settings list and the help list are both
     * checked against this one string.
     */
    private static final String NAMES = "Airplane Mode\nBluetooth\nCall or SMS Contact\nGo to Website or Search\nOpen Application\n"
            + "Rotation\nSilent Mode\nSpeak\nVibrate Mode\nVolume\nWifi\n";

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * This is read when each test instance is built, before a test overrides SDK_INT, so restore
     * can put back the runner's own level.
     */
    private final int sdk = Build.VERSION.SDK_INT;

    /**
     * Each call builds a new SettingsActivity, so the list reflects the current SDK level and
     * settings. The below-Honeycomb test relies on this after changing SDK_INT.
     */
    private ListView settingsList() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.commandLV);
    }

    /**
     * Each call takes one started intent off the application's queue, so the call order must
     * follow the order of the launches.
     */
    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @After
    public void restore() {
        // Putting both values back keeps later tests from seeing the old SDK level or a disabled
        // Wifi command.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        new com.zenvevo.conjure.action.WifiCommand().setCommandEnabled(app, true);
    }

    @Test
    public void launchNotificationCheckboxShowsAndCancelsIt() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ListView list = settingsList();
        assertEquals(app.getString(R.string.setting_launch_notification), ((TextView) Start.row(list, 1).findViewById(R.id.title)).getText());

        // The first click posts notification 12345 and the second cancels it, so the row toggles.
        Start.row(list, 1).performClick();
        assertNotNull(shadowOf(notifications).getNotification(12345));
        Start.row(list, 1).performClick();
        assertNull(shadowOf(notifications).getNotification(12345));
    }

    @Test
    public void rebuildRunsAFullIndexShowingProgressAndToasts() throws Exception {
        Start.startMainScreen();
        ListView list = settingsList();
        int row = Phone.find(list, app.getString(R.string.rebuild_app_cache_desc));

        Start.row(list, row).findViewById(R.id.appCacheButton).performClick();
        // A missing package extra on the queued service intent marks a full rebuild rather than a
        // single-package one.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService().getStringExtra(AppConstants.packageNameExtra));
        Start.runNextStartedService();
        boolean progressShown = false;
        // Running the main looper one task at a time lets the test sample the progress view
        // between steps. The view is hidden again by the time the queue drains, so checking it
        // only at the end would miss it.
        while (!shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            progressShown |= Start.row(list, row).findViewById(R.id.updateProgress).getVisibility() == View.VISIBLE;
        }

        assertTrue(progressShown);
        assertEquals(View.VISIBLE, Start.row(list, row).findViewById(R.id.appCacheButton).getVisibility());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.app_index_begin)));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.app_index_end)));
    }

    @Test
    public void commandsAreListedAndOneCanBeDisabled() throws Exception {
        ListView list = settingsList();
        StringBuilder names = new StringBuilder();
        // The loop starts at the "Airplane Mode" row because the rows above it are settings, not
        // commands.
        for (int i = Phone.find(list, "Airplane Mode"); i < list.getAdapter().getCount(); i++) {
            names.append(Start.rowText(Start.row(list, i))).append('\n');
        }
        assertEquals(NAMES, names.toString());

        Phone.tap(list, "Wifi");
        CommandSettingsActivity screen = Robolectric.buildActivity(CommandSettingsActivity.class, nextStarted()).setup().get();
        assertEquals("Wifi", ((TextView) screen.findViewById(R.id.commandName)).getText().toString());
        ((CompoundButton) screen.findViewById(R.id.enabledCB)).performClick();
        assertEquals(app.getString(R.string.command_disabled_desc), ((TextView) screen.findViewById(R.id.enableDescTV)).getText().toString());

        ConjureActivity activity = Start.startMainScreen();
        Start.type(activity, "wifi off");
        // find returns -1 when no row matches, so this shows that the disabled command drops out
        // of the main screen's results.
        assertEquals(-1, Phone.find((ListView) activity.findViewById(R.id.detailList), "Wifi"));
    }

    @Test
    public void belowHoneycombLongPressAndVoiceSearchCanBeTurnedOff() throws Exception {
        // At the runner's default level the long-press row is absent. Setting GINGERBREAD_MR1 next
        // makes the new list show it.
        assertEquals(-1, Phone.find(settingsList(), app.getString(R.string.setting_long_press)));

        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.GINGERBREAD_MR1);
        ListView list = settingsList();
        Phone.tap(list, app.getString(R.string.setting_long_press));
        Phone.tap(list, app.getString(R.string.setting_voice_search));

        ComponentName search = new ComponentName(app, SearchActivity.class);
        // Turning voice search off disables the SearchActivity component. onSearchRequested then
        // shows no toast.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(search));
        ConjureActivity activity = Start.startMainScreen();
        activity.onSearchRequested();
        assertNull(ShadowToast.getLatestToast());

        // Building SearchActivity directly still forwards to ConjureActivity and finishes itself.
        SearchActivity trampoline = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(ConjureActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(trampoline.isFinishing());
    }

    @Test
    public void helpListsEveryCommandAndOpensItsFullHelp() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ListView list = help.findViewById(R.id.helpCommandList);
        StringBuilder names = new StringBuilder();
        // Row 0 is skipped, so rows 1 to 11 line up with the eleven names.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            names.append(Start.rowText(Start.row(list, i))).append('\n');
        }
        assertEquals(NAMES, names.toString());

        // Position 11 is the last of those rows, "Wifi".
        list.performItemClick(null, 11, 0);
        HelpCommandActivity command = Robolectric.buildActivity(HelpCommandActivity.class, nextStarted()).setup().get();
        assertEquals("Wifi", ((TextView) command.findViewById(R.id.header)).getText().toString());
        assertEquals(app.getString(R.string.full_desc_wifi), ((TextView) command.findViewById(R.id.commandHelpTextView)).getText().toString());
        assertFalse(command.isFinishing());
    }
}
