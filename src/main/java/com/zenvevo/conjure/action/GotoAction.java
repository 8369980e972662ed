/*
 * Turns a query into a browser intent: an optional "go to" or "open" prefix is removed, text that
 * looks like a domain is opened as a URL, and anything else becomes a web search. The command's
 * payload is an ActionGroup named after the remaining text.
 */
package com.zenvevo.conjure.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenvevo.conjure.R;
import com.zenvevo.conjure.action.group.ActionGroup;
import com.zenvevo.conjure.text.TextActionManager;
import com.zenvevo.conjure.text.command.Command;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GotoAction extends AppLaunchCommand {
	
	private static final Pattern SEARCH_PATTERN = Pattern.compile("(g|go|go t|go to|got|goto)\\s+(.+)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern OPEN_PATTERN = Pattern.compile("(o|op|ope|open)\\s+(.+)$", Pattern.CASE_INSENSITIVE);
    /**
     * Needs a word, a dot and a word somewhere, so "example.com" counts as a URL but "cats" does
     * not.
     */
    private static final Pattern URL_PATTERN = Pattern.compile(".*\\w+\\.\\w+.*", Pattern.CASE_INSENSITIVE);
	
    @Override
	public int getShortDesc() {
		return R.string.short_desc_goto;
	}

	@Override
    protected Intent createIntent(String query) {
        if (query==null) query = "http://www.google.com";
        if (URL_PATTERN.matcher(query).matches()) {
            if (!query.startsWith("http")) {
                query = "http://"+query;
            }
        } else {
            query = "http://www.google.com/search?q="+Uri.encode(query);
        }
        
        return new Intent("android.intent.action.VIEW", Uri.parse(query));
    }

    @Override
    public Command search(Context context, TextActionManager textActionHandler, String query) {
        Matcher openMatcher = OPEN_PATTERN.matcher(query);
        Matcher searchMatcher = SEARCH_PATTERN.matcher(query);
        // Both patterns have two groups, so the groupCount checks always pass; "go to example.com"
        // leaves "example.com", and a query with no prefix is used whole.
        if ((searchMatcher.matches() && searchMatcher.groupCount()>1) || (openMatcher.matches() && openMatcher.groupCount()>1)) {
            if (searchMatcher.matches()) {
                query = searchMatcher.group(2);
            } else {
                query = openMatcher.group(2);
            }
        }
        Intent intent = null;
        if (query!=null) {
            intent = createIntent(query);
            Command result = new Command(this, intent, getTitle(), query);
            result.setPayload(new ActionGroup(query));
            return result;
        }
        return null;
    }

	@Override
	public int getFullDesc() {
		return R.string.full_desc_goto;
	}

	@Override
	protected String getTitle() {
		return "Search";
	}
}
