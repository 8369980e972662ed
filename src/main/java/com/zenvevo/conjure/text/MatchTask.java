/*
 * Matches typed text against every command on a background thread, then hands the result to the
 * manager on the main thread. matchCommands strips leading whitespace and asks each enabled action
 * to search the text. It gathers suggestions from every match and sorts them, largest id first.
 * deliverResult publishes through the manager and then runs the optional callback. Cancellation
 * stops the action loop early. AsyncTask calls onCancelled instead of onPostExecute for a
 * cancelled task, so a partial result is built but never published.
 */
package com.zenvevo.conjure.text;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zenvevo.conjure.action.TextAction;
import com.zenvevo.conjure.text.command.Command;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class MatchTask extends AsyncTask
{
    private final Context context;

    private final Runnable callback;

    private final TextActionManager manager;

    /**
     * The pattern is anchored at the start, so only leading whitespace goes; inner and trailing
     * spaces stay.
     */
    private static final Pattern LEADING_WHITESPACE = Pattern.compile("^\\s+");

    public MatchTask(Context aContext, TextActionManager aActionManager, Runnable callback)
    {
        this.context = aContext;
        this.manager = aActionManager;
        this.callback = callback;
    }

    protected MatchResult matchCommands(String... params)
    {
        // With no parameter the text stays empty, which skips the search and yields a result with
        // no matches.
        String text = "";

        if (params.length > 0)
        {
            text = params[0];

            // remove leading whitespace
            Matcher matcher = LEADING_WHITESPACE.matcher(text);
            // "  call mum" becomes "call mum" before it reaches search.
            text = matcher.replaceFirst("");
        }

        MatchResult result = new MatchResult(text);

        if (!"".equals(text))
        {
            for (TextAction action : (List<TextAction>) manager.getCommands())
            {
                // Checked before each action, so a newer search that cancels this task stops it
                // between actions.
                if (!isCancelled())
                {
                    if (action.isCommandEnabled(context))
                    {
                        // A null command means this action did not recognize the text.
                        final Command command = action.search(context, manager, text);
                        if (command != null) {
                            result.addMatch(action, command);
                            Log.d("TextActions", "Matched Command: " + action.getClass().getSimpleName());
                        }
                    }
                }
                else
                {
                    break;
                }
            }
        }

        // Resolve suggestions now, so they can be sorted
        for (MatchedCommand cmd : (List<MatchedCommand>) result.getMatches())
        {
            // Each match caches its own suggestions, so this call also fills that cache. A null
            // list from a provider is skipped.
            List commandSuggestions = cmd.resolveSuggestions(context, manager);
            if (commandSuggestions != null) {
                result.getSuggestions().addAll(commandSuggestions);
            }
        }

        // Sort suggestions in descending order
        Collections.sort(result.getSuggestions(), new SuggestionComparator());

        return result;
    }

    protected void deliverResult(MatchResult result) {
        super.onPostExecute(result);

        manager.publishResult(result);

        if(callback != null) {
            callback.run();
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        // search passes a String array, so this cast holds for tasks started there.
        return this.matchCommands((String[]) params);
    }

    @Override
    protected void onPostExecute(Object resultObj) {
        MatchResult result = (MatchResult) resultObj;
        this.deliverResult(result);
    }
}
