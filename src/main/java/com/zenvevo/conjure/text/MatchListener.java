/*
 * Receives each match result that the text action manager publishes.
 */
package com.zenvevo.conjure.text;

public interface MatchListener
{
    public void onResult(MatchResult result);
}
