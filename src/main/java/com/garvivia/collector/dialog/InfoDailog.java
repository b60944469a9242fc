package com.garvivia.collector.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.garvivia.collector.R;

/**
 * Shows a message with one button that closes it. The other dialogs with a message build on it.
 */
public class InfoDailog extends Dialog implements View.OnClickListener {

    public InfoDailog(Context context, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        findViewById(R.id.dialog_ok).setOnClickListener(this);
    }

    protected void setButtonText(int textId) {
        ((Button) findViewById(R.id.dialog_ok)).setText(textId);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
