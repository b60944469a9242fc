/*
 * Relabels the base dialog's button as Close. A tap dismisses through the base onClick and then
 * calls the close listener, so that listener has to be set before the button is pressed, as it is
 * called without a check.
 */
package com.garvivia.collector.dialog;

import android.content.Context;
import android.view.View;

import com.garvivia.collector.R;

/**
 * Shows a success message; its close button tells the listener.
 */
public class SuccessDialog extends InfoDailog {
    private OnSuccessDialogCloseListener listener;

    public SuccessDialog(Context context, String message) {
        super(context, message);
        setButtonText(R.string.close);
    }

    public void setDialogCloseListener(OnSuccessDialogCloseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        listener.onSuccessDailogClose();
    }

    public interface OnSuccessDialogCloseListener {
        void onSuccessDailogClose();
    }
}
