/*
 * Builds a plain-text crash report from an uncaught throwable and the device's Build fields, then
 * hands it to AnotherActivity and ends the process. The handler must be installed on a thread with
 * an Activity, which is used to start the report screen. The report travels as the "error" string
 * extra, the key AnotherActivity reads.
 */
package com.garvivia.collector.exception;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler
{
	private final Activity myContext;
	private final String LINE_SEPARATOR = "\n";

	public ExceptionHandler(Activity context)
	{
		myContext = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable exception)
	{
		StringWriter stackTrace = new StringWriter();
		// printStackTrace writes the full trace, including any "Caused by" chains, into the
		// StringWriter so it can be appended as text.
		exception.printStackTrace(new PrintWriter(stackTrace));
		StringBuilder errorReport = new StringBuilder();
		errorReport.append("************ CAUSE OF ERROR ************\n\n");
		errorReport.append(stackTrace.toString());

		errorReport.append("\n************ DEVICE INFORMATION ***********\n");
		errorReport.append("Brand: ");
		errorReport.append(Build.BRAND);
		errorReport.append(LINE_SEPARATOR);
		errorReport.append("Device: ");
		errorReport.append(Build.DEVICE);
		errorReport.append(LINE_SEPARATOR);
		errorReport.append("Model: ");
		errorReport.append(Build.MODEL);
		errorReport.append(LINE_SEPARATOR);
		errorReport.append("Id: ");
		errorReport.append(Build.ID);
		errorReport.append(LINE_SEPARATOR);
		errorReport.append("Product: ");
		errorReport.append(Build.PRODUCT);
		errorReport.append(LINE_SEPARATOR);
		errorReport.append("\n************ FIRMWARE ************\n");
		errorReport.append("SDK: ");
		errorReport.append(Build.VERSION.SDK);
		errorReport.append(LINE_SEPARATOR);
		errorReport.append("Release: ");
		errorReport.append(Build.VERSION.RELEASE);
		errorReport.append(LINE_SEPARATOR);
		errorReport.append("Incremental: ");
		errorReport.append(Build.VERSION.INCREMENTAL);
		errorReport.append(LINE_SEPARATOR);

		Intent intent = new Intent(myContext, AnotherActivity.class);
		// The key "error" must match the one AnotherActivity reads, or the screen shows no text.
		intent.putExtra("error", errorReport.toString());
		myContext.startActivity(intent);

		// Ends the crashed process right after the start request. System.exit(10) is reached only
		// if killProcess returns.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(10);
	}
}
