/*
 * Owns the list of text actions and coordinates searching and running them. The constructor loads
 * the actions from the application and initializes each one with this manager. search starts a
 * MatchTask and cancels the previous one. The task's result comes back through publishResult,
 * which stores it as the last result and notifies the listener. runFirstMatch acts on that stored
 * result. A text-to-speech engine is created on first use and released by shutdown.
 */
package com.zenvevo.conjure.text;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.zenvevo.conjure.ConjureApp;
import com.zenvevo.conjure.action.TextAction;
import com.zenvevo.conjure.text.command.Command;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * This class handles all the matches and such
 *
 */
public class TextActionManager
{
    final Context context;

    private final MatchListener callback;

    protected final List commands;

    private Runnable pendingCallback;

    private String pendingText;

    private MatchResult lastResult;

    TextToSpeech tts;

    boolean ttsReady = false;

    private MatchTask matchTask;

    private boolean started;

    public TextActionManager(Context aContext, MatchListener callback)
    {
        this(aContext, callback, true);
    }

    public TextActionManager(Context aContext, MatchListener callback, boolean start)
    {
        this.context = aContext;
        this.callback = callback;

        started = false;

        // The application context must be a ConjureApp or the cast fails. The list is wrapped as
        // synchronized, and the background match task also iterates it.
        this.commands = Collections.synchronizedList(((ConjureApp)aContext.getApplicationContext()).instantiateCommands());

        for (Iterator iterator = commands.iterator(); iterator.hasNext();)
        {
            ((TextAction) iterator.next()).init(aContext, this);
        }
    }

    /**
     * Compares fully qualified class names, so a simple class name finds nothing. Returns null
     * when no action matches.
     */
    public TextAction findCommandByClass(String name)
    {
        Iterator iterator = commands.iterator();
        TextAction cmd = null;

        while(iterator.hasNext())
        {
            cmd = (TextAction) iterator.next();

            if(cmd.getClass().getName().equals(name))
            {
                return cmd;
            }
        }

        return null;
    }

    public List getCommands()
    {
        // Callers get a read-only view; changes to the underlying list still show through it.
        return Collections.unmodifiableList(commands);
    }

    public void runCommand(Command action)
    {
        // run the matched command
        if (action != null)
        {
            action.execute(context, this);
        }
    }

    /**
     * Runs the command of the last result's first match whose action offers no list to choose
     * from, such as "volume media 50".
     */
    public void runFirstMatch()
    {
        // Does nothing until some search has published a result.
        if (lastResult != null)
        {
            for (MatchedCommand match : (List<MatchedCommand>) lastResult.getMatches())
            {
                // A match whose action has sub-options returns false and is skipped, so the first
                // runnable match wins.
                if (match.run(this))
                {
                    return;
                }
            }
        }
    }

    public void publishResult(MatchResult result)
    {
        lastResult = result;

        if (this.callback != null)
        {
            this.callback.onResult(result);
        }
    }

    public void search(String text, Runnable afterPublished)
    {
        // cancel any old task
        if (matchTask != null)
        {
            // A cancelled task's result is not published, so an older search does not report over
            // this one.
            matchTask.cancel(true);
        }

        pendingText = text;
        pendingCallback = afterPublished;

        matchTask = new MatchTask(getContext(), this, afterPublished);
        matchTask.execute(new String[]{text});
    }

    public Context getContext()
    {
        return this.context;
    }

    /**
     * Created lazily. ttsReady turns true only once TtsInitListener runs for this engine.
     */
    public TextToSpeech getTts()
    {
        if (tts == null)
        {
            tts = new TextToSpeech(context, new TtsInitListener(this));
        }

        return tts;
    }


    public void shutdown()
    {
        // The flag is cleared before the engine shuts down.
        ttsReady = false;

        if (tts != null)
        {
            tts.shutdown();
        }
    }
}
