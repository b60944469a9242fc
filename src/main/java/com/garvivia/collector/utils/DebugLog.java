package com.garvivia.collector.utils;

public class DebugLog {

    /**
     * Debug output, silenced with the rest of Logger in live builds.
     */
    public static void showLogCat(String tag, String message) {
        Logger.d(tag, message);
    }
}
