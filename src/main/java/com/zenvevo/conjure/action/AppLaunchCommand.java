/*
 * Base class for commands that open an app chosen from those that can handle an intent the
 * subclass builds. The installed handlers are queried from the PackageManager once and cached
 * under a lock. buildItems turns either that cache or a group's own members into list rows, and
 * each row holds a Command whose intent targets one app and whose extras record that app and the
 * data. restoreItem rebuilds a one-app ActionGroup from those extras, so a history entry lists
 * only the app that was used.
 */
package com.zenvevo.conjure.action;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.zenvevo.conjure.appcache.AppCacheEntry;
import com.zenvevo.conjure.action.group.ActionGroup;
import com.zenvevo.conjure.history.HistoryItem;
import com.zenvevo.conjure.listitem.AppListItem;
import com.zenvevo.conjure.text.TextActionManager;
import com.zenvevo.conjure.text.command.Command;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AppLaunchCommand extends BaseCommand {
    /**
     * Guards the lazy load of cachedApps, so concurrent callers query the PackageManager only
     * once.
     */
    private final Object lock = new Object();

    private List cachedApps;

    /**
     * Queries activities for the intent built with null data; each entry keeps the label, package,
     * activity class and the label's hash code.
     */
    private List loadApps(Context context) {
        List result = new ArrayList();
        Intent intent = createIntent(null);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveList = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo info : resolveList) {
            String name = info.activityInfo.applicationInfo.loadLabel(pm).toString();
            String packageName = info.activityInfo.packageName;
            String className = info.activityInfo.name;
            AppCacheEntry item = new AppCacheEntry(name, packageName, className, name.hashCode());
            result.add(item);
        }
        return result;
    }

    protected abstract Intent createIntent(String data);

    public List buildItems(Context context, TextActionManager host, ActionGroup item) {
        List alist;
        synchronized (lock) {
            // A group that brings its own members, such as one from restoreItem, bypasses the
            // cache entirely.
            if ((item != null) && (item.getMembers() != null)) {
                alist = item.getMembers();
            }
            else if (cachedApps == null) {
                cachedApps = loadApps(context);
                alist = cachedApps;
            }
            else {
                alist = cachedApps;
            }
        }

        // A null group lists the apps for the intent built with null data.
        if (item == null) {
            item = new ActionGroup(null);
        }

        List ret = new ArrayList(alist.size());
        Intent intent;
        Command cmd;

        for (Iterator it = alist.iterator(); it.hasNext();) {
            AppCacheEntry app = (AppCacheEntry) it.next();
            AppListItem li = new AppListItem(app, getLabelPrefix());
            // A fresh intent is built for each app, because setClassName mutates it and each row
            // needs its own target.
            intent = createIntent(item.getName());
            intent.setClassName(app.getPackageName(), app.getClassName());
            cmd = new Command(this, intent, getTitle(), item.getName());
            // restoreItem reads back the same extras keys written here, so the two methods must
            // agree on key names.
            storeAppData(cmd, item, app);
            li.setClickHandler(new AppItemClickListener(this, host, cmd));
            li.setIntent(intent);
            li.setId(cmd.getPriority(context));
            li.setTitle(getTitle() + " '" + item.getName() + "'");
            ret.add(li);
        }
        return ret;
    }

    @Override
    public List listWithObject(Context context, TextActionManager host, Object item) {
        return buildItems(context, host, (ActionGroup) item);
    }

    /**
     * These four key names must match the ones read in restoreItem.
     */
    protected void storeAppData(Command command, ActionGroup actionGroup, AppCacheEntry app) {
        command.getExtras().put("TA_APP_NAME", app.getName());
        command.getExtras().put("TA_APP_PACKAGE", app.getPackageName());
        command.getExtras().put("TA_APP_CLASS", app.getClassName());
        command.getExtras().put("TA_APP_DATA", actionGroup.getName());
    }

    /**
     * All four keys are expected; if the name is missing, hashCode throws, and loadFromHistory
     * catches and logs that failure.
     */
    public ActionGroup restoreItem(Context context, HistoryItem item) {
        String name = (String) item.getProperties().get("TA_APP_NAME");
        String packageName = (String) item.getProperties().get("TA_APP_PACKAGE");
        String className = (String) item.getProperties().get("TA_APP_CLASS");
        String data = (String) item.getProperties().get("TA_APP_DATA");

        AppCacheEntry app = new AppCacheEntry(name, packageName, className, name.hashCode());
        List members = new ArrayList();
        members.add(app);

        return new ActionGroup(data, members);
    }

    @Override
    public Object getData(Context context, HistoryItem item) {
        return restoreItem(context, item);
    }

    protected abstract String getTitle();

    protected String getLabelPrefix() {
        return "using ";
    }

    @Override
    public boolean hasSubOptions() {
        return true;
    }
}
