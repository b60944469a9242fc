/*
 * Shows the given reason strings as a one-line list in a titled dialog. The same list object feeds
 * the ArrayAdapter and the lookup in onItemClick, so a tapped row's position always indexes the
 * string handed to the listener. A tap closes the dialog first and then reports.
 */
package com.garvivia.collector.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garvivia.collector.R;

import java.util.List;

/**
 * Lists the cancel reasons; tapping one closes the dialog and tells the listener its position and
 * text.
 */
public class ConfCancelReasonDialog extends Dialog implements AdapterView.OnItemClickListener {
    private final List<String> reasons;
    private OnScheduleCancelListener listener;

    public ConfCancelReasonDialog(Context context, List<String> reasons) {
        super(context);
        this.reasons = reasons;
        setTitle(R.string.cancel_reason);
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, reasons));
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    /**
     * Has to be called before the dialog is shown, since onItemClick calls the listener without a
     * check.
     */
    public void setOnCancelClickeListener(OnScheduleCancelListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        // With reasons ["A", "B"], tapping the second row sends (1, "B").
        listener.onScheduledCancelled(position, reasons.get(position));
    }

    public interface OnScheduleCancelListener {
        void onScheduledCancelled(int position, String reason);
    }
}
