/*
 * Sends POST requests through the application's Volley queue without any progress dialog, and
 * offers getHit, a blocking HTTP fetch that returns the body text or a marker value. A POST
 * reports to the NetworkCallback set with setNetwrokListener, which must be set first. It sends
 * the stored Authorization value as is, with no "Bearer " prefix and with no exception for the
 * login path. getInstance builds its instance with the no-argument constructor, so that instance
 * has no Context. getHeaders reads the context field. getHit blocks the calling thread, and
 * Android rejects network calls on the main thread.
 */
package com.garvivia.collector.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garvivia.collector.application.BaseApplication;
import com.garvivia.collector.constants.ApiConstants;
import com.garvivia.collector.preferences.AppSharedPreference;
import com.garvivia.collector.utils.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ServiceNetworkCall implements Serializable, Cloneable {
    private static volatile ServiceNetworkCall ourInstance;
    NetworkCallback networkCallback;
    Context context;

    /**
     * This constructor refuses to run once ourInstance is set. The Context constructor below has
     * no such check.
     */
    public ServiceNetworkCall() {

        //Prevent form the reflection api.
        if (ourInstance != null) {
            throw new RuntimeException("Cannot create, use getInstance()");
        }
    }

    /**
     * Double-checked locking on the class; the volatile field makes the instance visible to other
     * threads once it is assigned.
     */
    public static ServiceNetworkCall getInstance() {
        if (ourInstance == null) { //if there is no instance available... create new one
            synchronized (ServiceNetworkCall.class) {
                if (ourInstance == null) ourInstance = new ServiceNetworkCall();
            }
        }

        return ourInstance;
    }

    /**
     * The context stored here is read only by getHeaders when it looks up the stored Authorization
     * value.
     */
    public ServiceNetworkCall(Context context) {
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

    public void makeNetworkCallPost(final String pageUrl, JSONObject postParams) {
        String url = ApiConstants.BASE_URL + pageUrl;
        Logger.e("URL", url);
        if (postParams != null) {
            // log only parameter names; values may hold credentials
            Logger.e("postParams", String.valueOf(postParams.names()));
        }
        // A null postParams makes Volley send a GET instead of a POST.
        JsonObjectRequest request = new JsonObjectRequest(url, postParams,
                new com.android.volley.Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        networkCallback.onSuccess(response, pageUrl);
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The listener is notified before any logging, so it runs first even for timeouts
                // and server errors. Auth failures are only passed on and are not logged.
                networkCallback.onError(error);
                NetworkResponse response = error.networkResponse;
                if (error instanceof TimeoutError) {
                    Logger.e("timeout", "time out");
                }
                if (error instanceof ServerError && response != null) {
                    try {
                        String res = new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                        Logger.e("error", res);
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                }


            }
        }) {

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Delegates unchanged, so responses are parsed exactly as by a plain
                // JsonObjectRequest.
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                // Sends the stored value as is, with "" when nothing is stored.
                params.put("Authorization", AppSharedPreference.getString("Authorization", "", context));


                return params;
            }
        };


        // One retry; Volley raises the timeout from 60000 ms to 60000 + 60000 × 1.0 = 120000 ms
        // for the second attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        BaseApplication.getInstance().addToRequestQueue(request);
    }


    public void setNetwrokListener(NetworkCallback networkCallback) {
        this.networkCallback = networkCallback;
    }

    /**
     * Returns the body text on HTTP 200, "ETIMEOUT" when the request hits a SocketException, and
     * null for any other status or IOException. postParam is appended with no separator, so
     * "list?page=" plus "2" requests "list?page=2".
     */
    public String getHit(String urlString,String postParam) {
        HttpURLConnection urlConnection = null;
        String response = null;

        try {
            if (postParam != null)
                urlString = urlString  + postParam;

            Logger.e("final URL", urlString);

            URL url = new URL(urlString);


            urlConnection = (HttpURLConnection) url.openConnection();

            int statusCode;
            try {
                // getResponseCode sends the request and waits for the status line, so connection
                // failures surface here as SocketException.
                statusCode = urlConnection.getResponseCode();
            } catch (SocketException e) {
                urlConnection.disconnect();
                return "ETIMEOUT";
            }

            // Only exactly 200 reads the body; other 2xx codes such as 201 are logged and return
            // null.
            if(statusCode==HttpURLConnection.HTTP_OK)
            {
                InputStream it = new BufferedInputStream(urlConnection.getInputStream());

                response=convertStreamToString(it);
                Logger.e("API GET RESPONSE ", response);

            }
            else
            {
                Logger.e("Error in response ","HTTP Error Code " + statusCode + " : " + urlConnection.getResponseMessage());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            // Runs on every path except the early ETIMEOUT return, which disconnects before
            // returning.
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return response;
    }

    /**
     * Reads line by line and appends '\n' after each line, so a non-empty result always ends in a
     * newline and "\r\n" endings become "\n". The reader uses the platform default charset. A read
     * error returns whatever was read so far, and the stream is closed in either case.
     */
    private String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }


}
