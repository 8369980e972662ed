/*
 * Looks up installed apps in the app cache by name and produces an Open command that launches the
 * first match, keeping every match as the payload. An optional abbreviation of "open" is stripped
 * first. listWithObject turns the payload into one launchable list item per app, and the TA_APP_ID
 * extra lets getData reload the app from a history entry.
 */
package com.zenvevo.conjure.action;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.zenvevo.conjure.R;
import com.zenvevo.conjure.appcache.AppCacheEntry;
import com.zenvevo.conjure.appcache.AppCacheStore;
import com.zenvevo.conjure.history.HistoryItem;
import com.zenvevo.conjure.listitem.AppListItem;
import com.zenvevo.conjure.text.TextActionManager;
import com.zenvevo.conjure.text.command.Command;
import com.zenvevo.conjure.widget2.CursorUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OpenAppAction extends BaseCommand { 
    
    private static final Pattern APP_OPEN_PATTERN = Pattern.compile("(o|op|ope|open)\\s+(.+)$", Pattern.CASE_INSENSITIVE);
	
	/**
	 * Reads every row of the name search into AppCacheEntry objects; on SQLException the error is
	 * logged and the rows read so far are still used. The store and cursor are closed in finally
	 * on every path, and the result is null when nothing matched.
	 */
	private Command findAppByName(Context context, TextActionManager textActionHandler, String appName) {
		AppCacheStore store = null;
		Command result = null;		
		List<AppCacheEntry> apps = new ArrayList<AppCacheEntry>();
		Cursor cursor = null;
		try {
			store = new AppCacheStore(context);
			store.open();
			cursor = store.search(appName);
			if (null != cursor && cursor.moveToFirst()) {
				do {
					AppCacheEntry app = AppCacheEntry.fromCursor(cursor);
					apps.add(app);
				} while (cursor.moveToNext());
			}
		} catch (SQLException e) {
			Log.e("TextActions", "Error searching for app: ", e);
		} finally {
		    CursorUtils.close(store, cursor);			
		}
		
		// The first row becomes the launch target; its id is stored as text so lookupApp can find
		// it again.
		if (apps.size()>=1) {
			AppCacheEntry app = apps.get(0);
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setClassName(app.getPackageName(), app.getClassName());
			result = new Command(this, intent, "Open", app.getName());
			result.getExtras().put("TA_APP_ID", Long.toString(app.getId()));			
		}
		if (result!=null) {
			result.setPayload(apps);
		}
		
		return result;
	}
	
	@Override
	public int getShortDesc() {
	    	return R.string.short_desc_open;
	}
	
    @Override
    public Command search(Context context, TextActionManager textActionHandler, String appName) {
        // "op calc" becomes "calc"; a query with no prefix is searched as typed.
        Matcher m = APP_OPEN_PATTERN.matcher(appName);
        if (m.matches() && m.groupCount()>1) {
            appName = m.group(2);
        }

        return findAppByName(context, textActionHandler, appName);
    }

    @Override
    public String describe(Context context, HistoryItem item) {       
        // The history entry's stored command text is shown as it is.
        return item.getCommand();
    }
    
    @Override
    public List listWithObject(Context context, 
                               TextActionManager textActionHandler, 
                               Object dataObj) {     
        
        List<AppCacheEntry> result = (List<AppCacheEntry>)dataObj;
        return buildAppItems(context, textActionHandler, result);
    }

    /**
     * Each entry gets its own Open command and an ACTION_MAIN intent aimed at its package and
     * class, and the row id is taken from that command's priority.
     */
    public List buildAppItems(Context context,
                              TextActionManager textActionHandler,
                              List<AppCacheEntry> result) {
        List<AppListItem> results = new ArrayList<AppListItem>();
        for (AppCacheEntry app : result) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.setClassName(app.getPackageName(), app.getClassName());
            
            Command launchResult = new Command(this, intent, "Open", app.getName());
            launchResult.getExtras().put("TA_APP_ID", Long.toString(app.getId()));
            
            AppListItem item = new AppListItem(app, null);
            item.setClickHandler(new OpenAppItemClickListener(this, textActionHandler, launchResult));
            item.setIntent(intent);
            
            item.setId(launchResult.getPriority(context));
            results.add(item);                                               
        }
        return results;
    }
    
	@Override
	public int getFullDesc() {
		return R.string.full_desc_open;
	}

    /**
     * Returns a one-element list for the app whose id is saved under TA_APP_ID, or null when the
     * key is missing, no row matches or the query throws SQLException. The id must parse as a
     * long; cursor and store are closed in finally.
     */
    public List lookupApp(Context context, HistoryItem item) {
        AppCacheStore store = null;
	    Cursor cursor = null;
        
        String appId = (String) item.getProperties().get("TA_APP_ID");

        if (appId!=null) {
            try {                
                store = new AppCacheStore(context);
                store.open();
                cursor = store.queryById(Long.parseLong(appId));
                if (cursor.moveToFirst()) {
                    AppCacheEntry app = AppCacheEntry.fromCursor(cursor);
                    if (app!=null) {
                        List result = new ArrayList();
                        result.add(app);
                        return result;
                    }
                } 
                return null;
            } catch (SQLException e) {
                Log.e("TextActions", "Error pulling app from history", e);    
                return null;
            } finally {
                CursorUtils.close(cursor);
                CursorUtils.close(store);
            }			
        } else {
            return null;
        }
    }
    
    @Override
    public Object getData(Context context, HistoryItem item) {
        return lookupApp(context, item);
    }

	@Override
	public boolean hasSubOptions() {
		// Each result expands into per-app list items.
		return true;
	}
}
