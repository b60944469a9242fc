/*
 * Listener contract for reporting network success and failure to callers.
 */
package com.garvivia.collector.network;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface NetworkCallback {
    public void onSuccess(JSONObject response, String api);
    public void onError(VolleyError error);
}
