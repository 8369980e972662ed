package com.zenvevo.conjure.text;

import android.content.Context;

import com.zenvevo.conjure.action.TextAction;
import com.zenvevo.conjure.text.command.Command;

import java.util.List;

/**
 * Pairs a TextAction with the Command it parsed and caches that command's suggestions.
 */
public class MatchedCommand
{
    private final TextAction command;

    private final Command action;

    private boolean resolved;

    private List cachedResults;

    MatchedCommand(TextAction command, Command action)
    {
        super();
        this.command = command;
        this.action = action;

        this.cachedResults = null;
        this.resolved = false;
    }

    /**
     * Runs the parsed command unless its action offers a list to choose from; true when it ran.
     */
    public boolean run(TextActionManager manager)
    {
        if (command.hasSubOptions())
        {
            return false;
        }

        manager.runCommand(action);
        return true;
    }

    public List resolveSuggestions(Context context, TextActionManager activity)
    {
        // The flag rather than a null check guards the cache, so a null result is also fetched
        // only once.
        if (!resolved)
        {
            this.resolved = true;
            this.cachedResults = action.findSuggestions(context, activity);
        }

        return cachedResults;
    }
}
