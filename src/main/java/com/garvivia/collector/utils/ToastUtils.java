/*
 * Shows a message by passing it straight to SnackToast.msgToast.
 */
package com.garvivia.collector.utils;

import android.content.Context;

public class ToastUtils {

    public static void showToast(Context context, String message) {
        SnackToast.msgToast(context, message);
    }
}
