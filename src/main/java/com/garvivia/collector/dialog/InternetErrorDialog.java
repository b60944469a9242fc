package com.garvivia.collector.dialog;

import android.content.Context;
import android.view.View;

import com.garvivia.collector.R;

/**
 * Tells that the network is down. It stays until its retry button is pressed, which asks the
 * listener to try again.
 */
public class InternetErrorDialog extends InfoDailog {
    private OnInternetConnectedListener listener;

    public InternetErrorDialog(Context context, String message) {
        super(context, message);
        setButtonText(R.string.retry);
        setCancelable(false);
    }

    public void setInternetDialogListener(OnInternetConnectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        listener.onInternetConnected();
    }

    public interface OnInternetConnectedListener {
        void onInternetConnected();
    }
}
