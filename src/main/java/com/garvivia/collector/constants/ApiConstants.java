package com.garvivia.collector.constants;

/**
 * Where the app finds its API server. BASE_URL points at this machine, where the stand-in server
 * (stubs/server) listens.
 */
public class ApiConstants {
    public static final String BASE_URL = "http://localhost:8080/";
    /**
     * A live build logs nothing (see Logger).
     */
    public static final boolean IS_LIVE = false;
}
