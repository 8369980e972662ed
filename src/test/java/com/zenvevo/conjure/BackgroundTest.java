/*
 * Drives the app's background jobs under Robolectric with no screen doing the work: package
 * broadcasts that keep the app index in step, and the two home-screen widgets. Each test builds
 * its phone state through Phone and opens the main screen through Start where results must be
 * looked up. After each step it settles the main looper and the paused task executor, so every
 * started service and task has finished before an assertion reads the outcome.
 */
package com.zenvevo.conjure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.zenvevo.conjure.activities.ConjureActivity;
import com.zenvevo.conjure.history.HistoryItem;
import com.zenvevo.conjure.notification.NotificationHelper;
import com.zenvevo.conjure.widget.ConjureWidgetProvider;
import com.zenvevo.conjure.widget.HistoryService;
import com.zenvevo.conjure.widget.HistoryWidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The jobs that run without the main screen in front: the app index and the widgets.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    /**
     * Robolectric's application for this test; its package manager, notification manager and
     * broadcasts are the same ones the app's code sees.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The package installer's broadcast, delivered to the receivers that the manifest names for
     * it, as the phone would: Robolectric leaves those with a data scheme to the caller.
     */
    private void packageBroadcast(String action, String pkg) throws Exception {
        // The data is a "package:" URI naming the package, the form that package broadcasts carry
        // and the manifest's receivers filter on.
        Intent intent = new Intent(action, Uri.parse("package:" + pkg));
        // Only receivers whose filters match both the action and the package scheme come back.
        // Each is made by reflection from its class name and called directly, so the manifest
        // alone decides which receivers run.
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, intent);
        }
        // Receivers may only ask for a service to be started; running every started service here
        // lets the index update finish before the caller checks it.
        Start.runStartedServices();
    }

    @Test
    public void appIndexFollowsInstalledRemovedAndChangedPackages() throws Exception {
        // Installed before the main screen starts, so Maps is indexed by start-up alone and needs
        // no broadcast.
        Phone.install("com.example.maps", "Maps", Intent.ACTION_MAIN, null);
        ConjureActivity activity = Start.startMainScreen();
        ListView list = activity.findViewById(R.id.detailList);
        Start.type(activity, "open maps");
        assertEquals(0, Phone.find(list, "Maps"));

        // Every notification is cleared after launch from the notification is switched on, so the
        // check at the end can only see one posted by the broadcasts that follow.
        NotificationHelper.setLaunchFromNotification(app, true);
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Notes arrives after start-up, so it can only be found if the added-package broadcast
        // updates the index.
        ComponentName notes = Phone.install("com.example.notes", "Notes", Intent.ACTION_MAIN, null);
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.notes");
        Start.type(activity, "open notes");
        assertEquals(0, Phone.find(list, "Notes"));
        // Maps is renamed to Atlas in place; only the changed-package broadcast can bring the new
        // label into the index.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.example.maps").applicationInfo.nonLocalizedLabel = "Atlas";
        packageBroadcast(Intent.ACTION_PACKAGE_CHANGED, "com.example.maps");
        // Both the filter and the package are taken away, so Notes no longer resolves when the
        // removal broadcast runs.
        shadowOf(app.getPackageManager()).clearIntentFilterForActivity(notes);
        shadowOf(app.getPackageManager()).removePackage("com.example.notes");
        // A pass keeps the rows stamped in its own second, so the removal comes a second later.
        Thread.sleep(1000);
        packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.notes");

        Start.type(activity, "open atlas");
        assertEquals(0, Phone.find(list, "Atlas"));
        Start.type(activity, "open notes");
        // -1 means no row mentions Notes any more, so the removal took it out of the index.
        assertEquals(-1, Phone.find(list, "Notes"));
        // A notification with id 12345 is expected to be showing again after the broadcasts.
        assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(12345));
    }

    @Test
    public void widgetsOpenTheAppAndRunHistoryRows() throws Exception {
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int launcher = shadowOf(widgets).createWidget(ConjureWidgetProvider.class, R.layout.widget);
        // Tapping the launcher widget's view is expected to start the main screen.
        shadowOf(widgets).getViewFor(launcher).performClick();
        assertEquals(ConjureActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        ComponentName maps = Phone.install("com.example.maps", "Maps", Intent.ACTION_MAIN, null);
        ConjureActivity activity = Start.startMainScreen();
        Start.type(activity, "open maps");
        // Opening Maps from the main screen leaves one history entry, the one the history widget
        // will list.
        Phone.tap((ListView) activity.findViewById(R.id.detailList), "Maps");
        // Reads off the Maps launch, so the next started activity checked below is the one caused
        // by the widget's tap.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(widgets).createWidget(HistoryWidgetProvider.class, R.layout.widget_history);

        // The factory is driven as a widget host drives it: created, told its data changed, and
        // only then asked for its count and rows.
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(HistoryService.class).create().get()
                .onGetViewFactory(new Intent(app, HistoryService.class));
        factory.onCreate();
        factory.onDataSetChanged();
        assertEquals(1, factory.getCount());
        RemoteViews views = factory.getViewAt(0);
        // Applying the views as a list item is the case in which the row's fill-in intent is
        // attached to the row.
        views.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
        View row = views.apply(app, new FrameLayout(app));
        assertEquals("Maps", ((TextView) row.findViewById(R.id.name)).getText().toString());

        // Reads back the fill-in intent that the row keeps in its tag under the platform's fill-in
        // id; the field name is the platform's own.
        Intent fillIn = ReflectionHelpers.getField(row.getTag(com.android.internal.R.id.fillInIntent), "mFillIntent");
        // This is the broadcast the list's click template sends to the history provider; filling
        // in the row's intent adds what identifies this history row.
        Intent tap = new Intent(app, HistoryWidgetProvider.class).setAction("com.zenvevo.conjure.historykwidget.EXECUTE_ACTION");
        tap.fillIn(fillIn, 0);
        app.sendBroadcast(tap);
        Start.settle();

        // The widget tap reruns the history row: Maps starts again and the entry's count goes from
        // 1 to 2.
        assertEquals(maps, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
        assertEquals(Long.valueOf(2), ((HistoryItem) HistoryItem.loadAll(app).get(0)).getCount());

        // With Maps removed and activity checks on, the launch cannot resolve; the test expects
        // nothing started and the count still 2, so a failed run is not counted.
        shadowOf(app.getPackageManager()).clearIntentFilterForActivity(maps);
        shadowOf(app.getPackageManager()).removePackage("com.example.maps");
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        app.sendBroadcast(tap);
        Start.settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(Long.valueOf(2), ((HistoryItem) HistoryItem.loadAll(app).get(0)).getCount());
    }
}
