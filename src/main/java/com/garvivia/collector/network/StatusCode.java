package com.garvivia.collector.network;

/**
 * Status values for comparing responses. There is no 200 constant; getHit compares against
 * HttpURLConnection.HTTP_OK.
 */
public class StatusCode {
    /* Client error status codes */
    public static final int METHOD_NOT_ALLOWED = 405;
    public static final int BAD_REQUEST = 400;
    public static final int UNAUTHORIZED = 401;
    public static final int NOT_FOUND = 404;
    public static final int NOT_ACCEPTABLE = 406;
    public static final int FORBIDDEN = 403; // forbidden
    /* Success status codes */
    public static final int CREATED = 201;
    public static final int ACCEPTED = 202;
    /**
     * Not a standard HTTP status, so it only has meaning where the server sends it.
     */
    public static final int PARTIAL_INSERTED = 191; // partially inserted some data
    /* Redirection status codes */
    public static final int FOUND = 302;
    public static final int NOT_MODIFIED = 304;
}
