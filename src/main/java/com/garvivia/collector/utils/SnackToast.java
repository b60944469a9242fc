/*
 * Shows fixed user-facing messages about network, login, sync and permission problems, either as
 * long Snackbars attached to a given View or as short Toasts on a given Context. Each Snackbar
 * method builds the bar, adds a Hide action that dismisses that same bar, and shows it at once.
 * errorMessage and msgToast take the caller's text instead of a fixed string. Nothing is stored
 * between calls.
 */
package com.garvivia.collector.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

public class SnackToast {

    public static void internetUnavailable(View view) {
        // The bar is held in a final local so the anonymous click listener can capture it and
        // dismiss it; Snackbar.make walks up from view to find a parent to attach to.
        final Snackbar snackbar = Snackbar.make(view, "Internet unavailable. Please connect to internet.", Snackbar.LENGTH_LONG);
        snackbar.setAction("Hide", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
            }
        }).show();
    }//end internetUnavailable

    public static void connectionTimeout(View view) {
        final Snackbar snackbar = Snackbar.make(view, "Connection timeout. Please try again.", Snackbar.LENGTH_LONG);
        snackbar.setAction("Hide", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
            }
        }).show();
    }//end connectionTimeout

    public static void connectionUnreachable(View view) {
        final Snackbar snackbar = Snackbar.make(view, "Connection unreachable. Please try again.", Snackbar.LENGTH_LONG);
        snackbar.setAction("Hide", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
            }
        }).show();
    }

    public static void invalidUser(View view) {
        final Snackbar snackbar = Snackbar.make(view, "Invalid user. Please login with right credentials.", Snackbar.LENGTH_LONG);
        snackbar.setAction("Hide", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
            }
        }).show();
    }

    public static void errorMessage(View view, String msg) {
        // msg is passed to the bar unchanged, so the caller supplies the full text.
        final Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_LONG);
        snackbar.setAction("Hide", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
            }
        }).show();
    }

    public static void internetUnavailableToast(Context context) {
        // Uses the same wording as volleyError, so both network-failure paths show an identical
        // message.
        Toast.makeText(context, "Oops! Network Failure, kindly check your internet connectivity and try again.", Toast.LENGTH_SHORT).show();
    }//end internetUnavailableToast

    public static void syncToast(Context context) {
        Toast.makeText(context, "Please synchronize the app and proceed further.", Toast.LENGTH_SHORT).show();
    }

    public static void permissionToast(Context context) {
        Toast.makeText(context, "Northwind App need your permission, kindly click on allow button.", Toast.LENGTH_SHORT).show();
    }//end permissionToast

    public static void msgToast(Context context, String msg) {
        // Shows caller text as a short Toast, the Toast counterpart of errorMessage.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void volleyError(Context context) {
        // Takes no error details, so any failure reported here appears to the user as a network
        // failure.
        Toast.makeText(context, "Oops! Network Failure, kindly check your internet connectivity and try again.", Toast.LENGTH_SHORT).show();
    }
}
