package com.zenvevo.conjure;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.providers.contacts.ContactsProvider;
import com.zenvevo.conjure.activities.ConjureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app in its host, Robolectric playing the phone: the application from the manifest,
 * the services it asks to start, then the main screen until its start-up task is done. It types
 * the text given as -Dtext into the search box and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * AsyncTasks queue here and run only when settle drains them. Each startMainScreen replaces
     * it, so tasks left in an older one never run.
     */
    public static PausedExecutorService executor = new PausedExecutorService();

    /**
     * This counts across every service started in the run and is never reset, so each startCommand
     * gets a new id, as the system gives.
     */
    private static int startId;

    /**
     * Runs the next service the app asked to start, as the system would, until it stops itself;
     * false when none was asked for.
     */
    public static boolean runNextStartedService() throws Exception {
        // Each call takes the oldest pending start off the list, so a service is never run twice.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (intent == null) {
            return false;
        }
        // The intent must name its component; an intent without one fails here.
        Class<? extends Service> type = Class.forName(intent.getComponent().getClassName(), true,
                Start.class.getClassLoader()).asSubclass(Service.class);
        Service service = Robolectric.buildService(type, intent).create().startCommand(0, ++startId).get();
        // The service's work may finish on other threads. This waits up to 200 × 50 ms = 10 s for
        // stopSelf, then returns true anyway.
        for (int i = 0; i < 200 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(50);
        }
        return true;
    }

    /**
     * A service may ask for further services, so this loops until none are pending, settling
     * between them so each one's tasks finish first.
     */
    public static void runStartedServices() throws Exception {
        while (runNextStartedService()) {
            settle();
        }
    }

    /**
     * Runs the background tasks and the main looper until neither has work left.
     */
    public static void settle() {
        // The looper is idled before the tasks run, and the loop repeats because a task may post
        // to the looper, and the looper may queue more tasks. It ends only when an idle leaves no
        // task to run.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (executor.runAll() > 0);
    }

    /**
     * The new executor must be in place before the activity is built, so that its start-up task
     * queues where settle runs it. Pending services run first, so their work is done before the
     * screen starts.
     */
    public static ConjureActivity startMainScreen() throws Exception {
        executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        runStartedServices();
        ConjureActivity activity = Robolectric.buildActivity(ConjureActivity.class).setup().get();
        settle();
        return activity;
    }

    /**
     * setText fires the text watcher, which starts a search; settle lets that search's tasks
     * finish before the rows are read.
     */
    public static void type(ConjureActivity activity, String text) {
        ((TextView) activity.findViewById(R.id.textBox)).setText(text);
        settle();
    }

    /**
     * The texts of a row's views, in order; an image button by its name.
     */
    public static String rowText(View view) {
        if (view instanceof ImageButton) {
            // This gives, for example, "[callButton]". An image button with no id cannot give a
            // name.
            return "[" + view.getResources().getResourceEntryName(view.getId()) + "]";
        }
        if (view instanceof SeekBar) {
            // For example, "0/15" for a slider at 0 out of 15.
            return ((SeekBar) view).getProgress() + "/" + ((SeekBar) view).getMax();
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String child = rowText(((ViewGroup) view).getChildAt(i));
                // Children with no text are skipped, so no empty " | " parts appear: "Ann Lee |
                // 555-2000 | [callButton] | [smsButton]". A view that is none of these and not a
                // group gives "".
                if (child.length() > 0) {
                    text.append(text.length() > 0 ? " | " : "").append(child);
                }
            }
        }
        return text.toString();
    }

    /**
     * This builds a new row view with no view to reuse. It shows the adapter's current data, and
     * the row's own listeners are on it.
     */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void start() throws Exception {
        // Contacts must be registered before the screen starts so that the start-up task can query
        // them.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        ConjureActivity activity = startMainScreen();
        // Without -Dtext the box is empty, which shows the screen for an empty query.
        type(activity, System.getProperty("text", ""));

        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Every shown dialog is taken to be an AlertDialog with both a positive and a negative
            // button.
            AlertDialog alert = (AlertDialog) dialog;
            System.out.println("Dialog: " + shadowOf(alert).getTitle() + " [" + alert.getButton(AlertDialog.BUTTON_POSITIVE).getText()
                    + "] [" + alert.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
        }
        System.out.println(((TextView) activity.findViewById(R.id.commandName)).getText());
        ListView list = (ListView) activity.findViewById(R.id.detailList);
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            System.out.println("  " + rowText(row(list, i)));
        }
    }
}
