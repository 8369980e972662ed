/*
 * Shared base for text actions. It holds the in-memory enabled and shown flags, persists a
 * per-class "command enabled" flag in SharedPreferences behind a process-wide cache, and turns
 * executed commands into saved history items. loadFromHistory chains getData to listWithObject, so
 * a subclass restores a history entry by turning it into the object that its own listWithObject
 * accepts.
 */
package com.zenvevo.conjure.action;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zenvevo.conjure.history.HistoryItem;
import com.zenvevo.conjure.text.TextActionManager;
import com.zenvevo.conjure.text.command.Command;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseCommand implements TextAction {
    /**
     * The map is static and keyed by the concrete class name, so every instance of one class
     * shares a single cached flag across the process.
     */
    private static final Map stateCache = Collections.synchronizedMap(new HashMap());

    private boolean enabled;

    private boolean shown;

    public BaseCommand() {
        super();
        enabled = true;
        shown = true;
    }

    /**
     * The cache is updated first, then the preference is written under key plus class name; commit
     * blocks until the write finishes.
     */
    private void storeFlag(Context context, Map cache, String key, boolean value) {
        String className = getClass().getName();
        cache.put(className, value);

        SharedPreferences prefs = context.getSharedPreferences("TextActions", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key + className, value);
        editor.commit();
    }

    private boolean loadFlag(Context context, Map cache, String key) {
        String className = getClass().getName();
        Boolean ret = (Boolean) cache.get(className);

        // On a cache miss the preference is read with a default of true, so a command that was
        // never set counts as enabled, and the result is cached.
        if (ret == null) {
            SharedPreferences prefs = context.getSharedPreferences("TextActions", Context.MODE_PRIVATE);
            ret = prefs.getBoolean(key + className, true);
            cache.put(className, ret);
        }
        return ret.booleanValue();
    }

    @Override
    public boolean hasSubOptions() {
        return false;
    }

    @Override
    public HistoryItem createHistoryItem(Context context, Command command) {
        return new HistoryItem(command.getPrefix(), command.getPhrase(), Long.valueOf(System.currentTimeMillis()), this.getClass(), command.getExtras());
    }

    @Override
    public Long createItemId(Context context, HistoryItem item) {
        return item.fetchCount(context);
    }

    @Override
    public String describe(Context context, HistoryItem item) {
        StringBuilder builder = new StringBuilder();
        builder.append(item.getCommand());
        // A null action text leaves only the command; otherwise the two are joined by a single
        // space.
        if (item.getActionText() != null) {
            builder.append(" ");
            builder.append(item.getActionText());
        }
        return builder.toString();
    }

    @Override
    public List loadFromHistory(Context context, TextActionManager manager, HistoryItem item) {
        // Any exception from getData or listWithObject, such as a missing or wrongly typed
        // property, is logged and yields null instead of propagating.
        try {
            Object data = getData(context, item);
            if (data != null) return listWithObject(context, manager, data);
        } catch (Exception e) {
            Log.e("TextActions", "Invalid history item: "+item);
        }
        return null;
    }

    @Override
    public void init(Context context, TextActionManager manager) {
    }

    @Override
    public void restoreAction(Context context, TextActionManager manager, Command command) {
        // Saves the executed command as a history item; if a subclass returns null, nothing is
        // saved.
        HistoryItem item = createHistoryItem(context, command);

        if (item != null) {
            item.save(context);
        }
    }

    @Override
    public void setCommandEnabled(Context context, boolean enable) {
        storeFlag(context, stateCache, "com.carrythezero.command_enabled", enable);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    @Override
    public boolean isCommandEnabled(Context context) {
        return loadFlag(context, stateCache, "com.carrythezero.command_enabled");
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
