/*
 * Holds the input text with its leading whitespace removed, plus the matched action-command pairs
 * and the suggestions gathered from them. MatchTask fills both lists. The getters hand out the
 * live lists, not copies.
 */
package com.zenvevo.conjure.text;

import com.zenvevo.conjure.action.TextAction;
import com.zenvevo.conjure.text.command.Command;

import java.util.ArrayList;
import java.util.List;

public class MatchResult
{
    private final List matched;

    private final List suggestions;

    private final String input;

    public MatchResult(String input)
    {
        super();
        this.input = input;
        this.matched = new ArrayList();
        this.suggestions = new ArrayList();
    }

    public List getMatches()
    {
        return matched;
    }

    public void addMatch(TextAction action, Command command)
    {
        matched.add(new MatchedCommand(action, command));
    }

    public List getSuggestions()
    {
        return suggestions;
    }

    /**
     * Checks to see if the text didn't match any commands.
     */
    public boolean isUnmatched()
    {
        // Null or empty input is never reported as unmatched; only non-empty text with zero
        // matches is.
        return matched.size() <= 0 && input != null && !input.equals("");
    }
}
