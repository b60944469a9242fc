/*
 * Wraps android.util.Log so error, info, debug and verbose messages reach logcat only while
 * ApiConstants.IS_LIVE is false; in a live build every call does nothing.
 */
package com.garvivia.collector.utils;

import android.util.Log;

import com.garvivia.collector.constants.ApiConstants;

public class Logger {

    public static void e(String tag, String msg) {
        // The same IS_LIVE check guards each of the four methods.
        if (!ApiConstants.IS_LIVE) {
            Log.e(tag, msg);
        }
    }//end e

    public static void i(String tag, String msg) {
        if (!ApiConstants.IS_LIVE) {
            Log.i(tag, msg);
        }
    }//end i

    public static void d(String tag, String msg) {
        if (!ApiConstants.IS_LIVE) {
            Log.d(tag, msg);
        }
    }//end d

    public static void v(String tag, String msg) {
        if (!ApiConstants.IS_LIVE) {
            Log.v(tag, msg);
        }
    }//end v
}
