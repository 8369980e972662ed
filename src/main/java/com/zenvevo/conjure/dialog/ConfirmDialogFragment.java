package com.zenvevo.conjure.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.zenvevo.conjure.R;

/**
 * Confirmation dialog with caller-supplied button handlers; the handlers live only in final
 * fields, so the fragment is retained across rotation to keep them. A fragment that the framework
 * rebuilds after the process was killed has none, and its buttons only close it.
 */
public class ConfirmDialogFragment extends DialogFragment {

    private final DialogInterface.OnClickListener positiveListener;
    private final DialogInterface.OnClickListener negativeListener;

    public ConfirmDialogFragment() {
        this(null, null);
    }

    public ConfirmDialogFragment(DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
        setRetainInstance(true);
    }

    @Override
    public void onDestroyView() {
        // The retained fragment outlives the dialog of the old screen; closing that dialog must not
        // dismiss the fragment as well.
        if (getDialog() != null) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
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
