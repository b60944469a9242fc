/*
 * Reuses the message dialog's layout, relabels its OK button as Yes, then reveals dialog_no and
 * routes it to the same onClick. Both buttons dismiss through the base onClick; only the OK (Yes)
 * id goes on to the listener, which must be set before Yes is tapped.
 */
package com.garvivia.collector.dialog;

import android.content.Context;
import android.view.View;

import com.garvivia.collector.R;

/**
 * Asks whether to confirm the schedule: Yes tells the listener, No only closes.
 */
public class ConfirmCancelDialog extends InfoDailog {
    private OnConfirmClickeListener listener;

    public ConfirmCancelDialog(Context context) {
        super(context, context.getString(R.string.confirm_schedule));
        setButtonText(R.string.yes);
        View noButton = findViewById(R.id.dialog_no);
        noButton.setVisibility(View.VISIBLE);
        noButton.setOnClickListener(this);
    }

    public void setOnConfirmClickeListener(OnConfirmClickeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.dialog_ok) {
            listener.onScheduledConfirmed();
        }
    }

    public interface OnConfirmClickeListener {
        void onScheduledConfirmed();
    }
}
