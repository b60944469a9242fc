/*
 * Sends POST, PUT and GET requests for paths under ApiConstants.BASE_URL through the application's
 * Volley queue and reports each outcome to the NetworkCallback set with setNetwrokListener. The
 * listener must be set before any response arrives, because both handlers call it without a null
 * check. Each request method stores the full URL in the shared url field and, except GET without a
 * progress bar, opens a blocking progress dialog. The success or error handler closes that dialog
 * after notifying the listener. All three requests share the same error logging, the same header
 * rule and the same retry policy.
 */
package com.garvivia.collector.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.garvivia.collector.R;
import com.garvivia.collector.application.BaseApplication;
import com.garvivia.collector.constants.ApiConstants;
import com.garvivia.collector.preferences.AppSharedPreference;
import com.garvivia.collector.utils.Logger;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkCall implements Serializable, Cloneable {

    /**
     * Static field that readResolve and clone return in place of a new copy; the public
     * constructor does not touch it.
     */
    private static volatile NetworkCall ourInstance;
    /**
     * Full URL of the most recently started request. getHeaders reads this field when Volley
     * builds the headers, not the URL the request was created with, so it sees whichever path was
     * set last.
     */
    String url;
    /**
     * Dialog from the last showProgressDialog call; it stays null until that method first runs,
     * and dismissProgressDialog relies on it being set.
     */
    ProgressDialog pDialog;
    /**
     * Single listener for this instance; every pending request reports to whichever listener was
     * set last.
     */
    NetworkCallback networkCallback;
    Context context;

    public NetworkCall(Context context) {
        this.context = context;
    }

    private Object readResolve() throws ObjectStreamException {
        Logger.i(this.getClass().getSimpleName(), "Read Resolve");
        return ourInstance;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        Logger.i(this.getClass().getSimpleName(), "No cloning of object");
        return ourInstance;
    }

    /**
     * Starts a dialog with an empty title and message, then swaps its content for the custom
     * layout on a transparent window so only that layout shows. Back presses and outside touches
     * cannot close it, so only the response handlers remove it.
     */
    private void showProgressDialog() {
        pDialog = ProgressDialog.show(context, "", "");
        pDialog.setContentView(R.layout.garvivia_progressview);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * The isShowing check lets both the success path and the error path call this without
     * dismissing a dialog that is already closed.
     */
    public void dismissProgressDialog() {
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * pageUrl is appended directly to BASE_URL, so it must carry no leading separator that
     * BASE_URL already ends with. For example, "auth/login" is the one path that skips the
     * Authorization header.
     */
    public void makeNetworkCallPost(final String pageUrl, JSONObject postParams) {
        showProgressDialog();
        url = ApiConstants.BASE_URL+pageUrl;
        Logger.e("URL", url);
        if (postParams != null) {
            // log only parameter names; values may hold credentials
            Logger.e("postParams", String.valueOf(postParams.names()));
        }
        // This Volley constructor picks the method from the body: a non-null postParams sends a
        // POST and a null one sends a GET.
        JsonObjectRequest request = new JsonObjectRequest(url, postParams,
                new com.android.volley.Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        networkCallback.onSuccess(response, pageUrl);
                        dismissProgressDialog();
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse response = error.networkResponse;
                // A timeout is only logged here; it still falls through to onError below like any
                // other failure.
                if (error instanceof TimeoutError) {
                    Logger.e("TimeoutError", "time out");
                }
                // Server errors are logged only when a response exists. The body is decoded with
                // the charset named in the Content-Type header, or UTF-8 when none is given.
                if (error instanceof ServerError && response != null) {
                    try {
                        String res = new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                        Logger.e("ServerError", res);
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                } else if (error instanceof AuthFailureError) {

                    // getInt throws JSONException when MessageCode is absent or not a number,
                    // which skips the log line; the exception is caught, so onError still runs.
                    String res = null;
                    try {
                        res = new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers, "utf-8"));

                        JSONObject object = new JSONObject(res);
                        // the body is only logged when it carries a MessageCode
                        object.getInt("MessageCode");
                        Logger.e("AuthFailureError", res);

                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
                // Notify the callback of the error that occurred
                networkCallback.onError(error);
                // Dismissal comes after onError, so the dialog is still visible while the listener
                // handles the failure.
                dismissProgressDialog();


            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                // Every path except the login endpoint gets "Bearer " plus the stored
                // Authorization value. With nothing stored the default "" yields the header
                // "Bearer ".
                if (!url.equalsIgnoreCase(ApiConstants.BASE_URL + "auth/login")) {
                    params.put("Authorization", "Bearer " + AppSharedPreference.getString("Authorization", "", context));
                }


                return params;
            }
        };


        // 60000 ms per attempt with one retry and multiplier 1.0. Volley grows the timeout by
        // timeout times multiplier, so the retry waits 60000 + 60000 × 1.0 = 120000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        BaseApplication.getInstance().addToRequestQueue(request);


    }

    /**
     * Same flow as makeNetworkCallPost, except the method is always PUT, even when postParams is
     * null.
     */
    public void makeNetworkCallPut(final String pageUrl, JSONObject postParams) {
        showProgressDialog();
        url = ApiConstants.BASE_URL +pageUrl;
        Logger.e("URL", url);
        if (postParams != null) {
            // log only parameter names; values may hold credentials
            Logger.e("postParams", String.valueOf(postParams.names()));
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.PUT, url, postParams,
                new com.android.volley.Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        networkCallback.onSuccess(response, pageUrl);
                        dismissProgressDialog();
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse response = error.networkResponse;
                if (error instanceof TimeoutError) {
                    Logger.e("TimeoutError", "time out");
                }
                if (error instanceof ServerError && response != null) {
                    try {
                        String res = new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                        Logger.e("ServerError", res);
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                } else if (error instanceof AuthFailureError) {

                    String res = null;
                    try {
                        res = new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers, "utf-8"));

                        JSONObject object = new JSONObject(res);
                        // the body is only logged when it carries a MessageCode
                        object.getInt("MessageCode");
                        Logger.e("AuthFailureError", res);

                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
                // Notify the callback of the error that occurred
                networkCallback.onError(error);
                dismissProgressDialog();


            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                if (!url.equalsIgnoreCase(ApiConstants.BASE_URL + "auth/login"))
                    params.put("Authorization", "Bearer " + AppSharedPreference.getString("Authorization", "", context));

                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        BaseApplication.getInstance().addToRequestQueue(request);


    }

    /**
     * GET without a body. When showProgressBar is false, no dialog is opened, and both handlers
     * skip the dismissal so they never touch a dialog that may not exist.
     */
    public void makeNetworkCallGET(final String pageUrl, final boolean showProgressBar) {
        if (showProgressBar)
            showProgressDialog();
        url = ApiConstants.BASE_URL + pageUrl;
        Logger.e("URL", url);

        // A StringRequest is used instead of a JSON request, so a body that is not a JSON object
        // still reaches the listener rather than becoming a Volley parse error.
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject object = null;
                try {

                    // A body that is a JSON array, or plain text, throws here and leaves object
                    // null.
                    object = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // object is null when the body failed to parse, so callbacks must accept a null
                // response.
                networkCallback.onSuccess(object, pageUrl);
                if (showProgressBar)
                    dismissProgressDialog();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse response = error.networkResponse;
                if (error instanceof TimeoutError) {
                    Logger.e("TimeoutError", "time out");
                }
                if (error instanceof ServerError && response != null) {
                    try {
                        String res = new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                        Logger.e("ServerError", res);
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                } else if (error instanceof AuthFailureError) {

                    String res = null;
                    try {
                        res = new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers, "utf-8"));

                        JSONObject object = new JSONObject(res);
                        // the body is only logged when it carries a MessageCode
                        object.getInt("MessageCode");
                        Logger.e("AuthFailureError", res);

                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
                // Notify the callback of the error that occurred
                networkCallback.onError(error);
                // The same showProgressBar flag captured at call time decides dismissal, keeping
                // show and dismiss paired for this request.
                if (showProgressBar)
                    dismissProgressDialog();


            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                if (!url.equalsIgnoreCase(ApiConstants.BASE_URL + "auth/login"))
                    params.put("Authorization", "Bearer " + AppSharedPreference.getString("Authorization", "", context));
                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Replaces the listener for all later responses on this instance, including those of requests
     * already queued.
     */
    public void setNetwrokListener(NetworkCallback networkCallback) {
        this.networkCallback = networkCallback;
    }
}
