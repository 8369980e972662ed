/*
 * Pairs an action with the command it parsed from the input. run hands the command to the manager
 * unless the action has sub-options. resolveSuggestions asks the command for its suggestions once
 * and keeps the answer.
 */
package com.zenvevo.conjure.text;

import android.content.Context;

import com.zenvevo.conjure.action.TextAction;
import com.zenvevo.conjure.text.command.Command;

import java.util.List;

public class MatchedCommand
{
    private final TextAction action;

    private final Command command;

    /**
     * Kept apart from the cache so that a null answer is also remembered and never fetched again.
     */
    private boolean resolved;

    private List cachedResults;

    MatchedCommand(TextAction action, Command command)
    {
        super();
        this.action = action;
        this.command = command;

        this.cachedResults = null;
        this.resolved = false;
    }

    /**
     * Runs the parsed command unless its action offers a list to choose from; true when it ran.
     */
    public boolean run(TextActionManager manager)
    {
        if (action.hasSubOptions())
        {
            // Returning false lets runFirstMatch move on to the next match.
            return false;
        }

        manager.runCommand(command);
        return true;
    }

    public List resolveSuggestions(Context context, TextActionManager manager)
    {
        if (!resolved)
        {
            this.resolved = true;
            this.cachedResults = command.findSuggestions(context, manager);
        }

        return cachedResults;
    }
}
