package com.zenvevo.conjure.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.zenvevo.conjure.R;

/**
 * Confirmation dialog with caller-supplied button handlers; the handlers live only in final
 * fields, so nothing restores them if the fragment is rebuilt without this constructor.
 */
public class ConfirmDialogFragment extends DialogFragment {

    private final DialogInterface.OnClickListener positiveListener;
    private final DialogInterface.OnClickListener negativeListener;

    public ConfirmDialogFragment(DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The builder needs a context from getActivity(); the dialog is built fresh on each call.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.
                setIcon(R.drawable.conjure).
                setTitle(R.string.attention_dialog_title).
                setMessage(R.string.notification_dialog_message).
                setPositiveButton(R.string.notification_dialog_ok, positiveListener).
                setNegativeButton(R.string.notification_dialog_cancel, negativeListener);

        return builder.create();

    }
}
