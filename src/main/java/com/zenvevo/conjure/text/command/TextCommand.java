/*
 * A command with no intent whose work is a callback run in place. execute runs the callback and
 * hands the command back to its provider. Inside ConjureActivity it then branches on the
 * provider's isEnabled. One branch hides the keyboard, toasts and closes. The other stays open,
 * restores or clears the text box, and refocuses it.
 */
package com.zenvevo.conjure.text.command;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zenvevo.conjure.R;
import com.zenvevo.conjure.action.TextAction;
import com.zenvevo.conjure.activities.ConjureActivity;
import com.zenvevo.conjure.text.TextActionManager;

public class TextCommand extends Command
{
    private final Runnable callback;
    
    private boolean clearOnRun;

    public TextCommand(TextAction provider, String prefix, String phrase, Runnable callback)
    {
        // The intent passed up is null, and the overridden execute never launches it.
        super(provider, null, prefix, phrase);

        this.callback = callback;

        this.clearOnRun = false;
    }

    public Runnable getCallback()
    {
        return callback;
    }

    @Override
    public void execute(Context context, TextActionManager manager)
    {
        executed = true;

        if (getCallback() != null)
        {
            getCallback().run();
        }

        // Unlike the base class, this path does not null-check the provider, so a TextCommand
        // needs a non-null provider.
        getProvider().restoreAction(context, manager, this);

        if (context instanceof ConjureActivity)
        {
            ConjureActivity activity = (ConjureActivity)context;

            // either close, or stay open and restore the text box and its focus
            if (getProvider().isEnabled()) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                EditText text = (EditText) activity.findViewById(R.id.textBox);

                imm.hideSoftInputFromWindow(text.getWindowToken(), 0);

                if (!"".equals(toString())) {
                    activity.showToast(toString());
                }

                // go away
                activity.finish();

            } else {
                EditText text = (EditText) activity.findViewById(R.id.textBox);
                // Restoring the last text takes precedence over clearing; with neither, the box
                // keeps its current text.
                if (getLastText() != null) {
                    text.setTextKeepState(getLastText());

                } else if (shouldClearOnRun()) {
                    text.setText("");
                }
                activity.focusTextBox();
            }

        }
    }

    /**
     * Matters only in the stay-open branch, and only when there is no last text.
     */
    public void setClearOnRun(boolean clearOnRun)
    {
        this.clearOnRun = clearOnRun;
    }

    public boolean shouldClearOnRun()
    {
        return this.clearOnRun;
    }
}
