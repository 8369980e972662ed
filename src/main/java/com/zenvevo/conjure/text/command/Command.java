/*
 * One runnable outcome of parsing input. It holds an intent to launch, the prefix and phrase shown
 * to the user, the action that produced it, an optional payload and an extras map. execute
 * launches the intent, and when run from ConjureActivity it also hides the keyboard, toasts the
 * command text and closes the activity. findSuggestions asks the producing action for a list built
 * from the payload. getPriority returns that action's history count for this command.
 */
package com.zenvevo.conjure.text.command;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zenvevo.conjure.R;
import com.zenvevo.conjure.action.TextAction;
import com.zenvevo.conjure.activities.ConjureActivity;
import com.zenvevo.conjure.history.HistoryItem;
import com.zenvevo.conjure.text.TextActionManager;
import com.zenvevo.conjure.widget2.Intents;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Command
{
    private final Intent intent;

    private final String phrase;

    private final String prefix;

    private final Map extras;

    private final TextAction provider;

    private Object payload;

    /**
     * Set as soon as execute starts, even when the intent then cannot be launched.
     */
    protected boolean executed;

    private String lastText;

    public Command(TextAction provider, Intent intent, String prefix, String phrase)
    {
        super();
        this.intent = intent;
        this.phrase = phrase;
        this.prefix = prefix;
        this.provider = provider;

        this.executed = false;
        this.extras = new HashMap();
    }

    /**
     * With no provider, or no history item from it, the priority is 0.
     */
    public Long getPriority(Context context)
    {
        if (provider != null)
        {
            HistoryItem item = provider.createHistoryItem(context, this);
            if (item != null)
            {
                return item.fetchCount(context);
            }
        }

        return 0L;
    }

    public void execute(Context context, TextActionManager manager)
    {
        executed = true;

        if (Intents.isIntentAvailable(context, getIntent()))
        {
            if (context instanceof ConjureActivity)
            {
                ConjureActivity theActivity = (ConjureActivity)context;

                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // The activity's layout must contain R.id.textBox; its window token is used to
                // hide the soft keyboard.
                EditText text = (EditText) theActivity.findViewById(R.id.textBox);

                imm.hideSoftInputFromWindow(text.getWindowToken(), 0);

                // toString is empty only when prefix and phrase are both null, and then nothing is
                // toasted.
                if (!"".equals(toString())) {
                    theActivity.showToast(toString());
                }
            }

            // ensure new tasks get created
            getIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // launch the command
            context.startActivity(getIntent());

            // restore the action if we need to
            if (getProvider() != null)
            {
                // Hands this command back to its provider after the launch and before the activity
                // finishes.
                getProvider().restoreAction(context, manager, this);
            }

            if (context instanceof ConjureActivity)
            {
                // close after launching the command
                ((ConjureActivity)context).finish();
            }

        }
        else
        {
            // From any other context, an intent that cannot be launched is dropped without notice.
            if (context instanceof ConjureActivity)
            {
                ((ConjureActivity)context).showToast("Sorry, your device doesn't support this command.");
            }
        }
    }

    public void setPayload(Object p)
    {
        this.payload = p;
    }

    public List findSuggestions(Context context, TextActionManager manager)
    {


        List ret = null;

        if (provider != null)
        {
            // The payload stays null until setPayload is called; with no provider, the result is
            // null.
            ret = provider.listWithObject(context, manager, payload);
        }

        return ret;
    }

    /**
     * @return the extras
     */
    public Map getExtras()
    {
        // Returns the live, mutable map, so callers add extras to it directly.
        return extras;
    }

    /**
     * @return the intent
     */
    public Intent getIntent()
    {
        return intent;
    }

    /**
     * @return the phrase
     */
    public String getPhrase()
    {
        return phrase;
    }

    /**
     * @return the prefix
     */
    public String getPrefix()
    {
        return prefix;
    }

    public TextAction getProvider()
    {
        return this.provider;
    }

    public String getLastText()
    {
        return this.lastText;
    }

    @Override
    public String toString()
    {
        // Prefix "volume" and phrase "media" give "volume media". A prefix alone gives "volume "
        // with a trailing space.
        StringBuilder builder = new StringBuilder();

        if (prefix != null)
        {
            builder.append(prefix).append(" ");
        }

        if (phrase != null)
        {
            builder.append(phrase);
        }

        return builder.toString();
    }
}
