package com.garvivia.collector.exception;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.garvivia.collector.R;

/**
 * Shows a crash report passed in the "error" extra. ExceptionHandler starts this screen with the
 * full report text.
 */
public class AnotherActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// get the Intent
		Intent intent = getIntent();

		// read the extra information, which is the error message in string form.
		String message = intent.getStringExtra("error");

		// set the layout we've created (dedicated for this activity).
		setContentView(R.layout.show_error);

		// get the text box, and set the text to the message, so that it will be displayed.
		TextView txtView = findViewById(R.id.textView);
		txtView.setText(message);
	}
}
