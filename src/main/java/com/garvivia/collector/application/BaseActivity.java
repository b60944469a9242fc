/*
 * Base screen that installs a crash handler and routes POST and GET requests through NetworkCall
 * after a connectivity check. The caller's callback is saved in a field before the network is
 * checked, and the private helpers read that field, so the callback passed to the most recent call
 * is the one handed to NetworkCall. The shared onError either sends the user to LoginActivity on
 * an unauthorized code or shows a generic error, and keeps the keyboard hidden when the user
 * touches outside the focused text field.
 */
package com.garvivia.collector.application;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.garvivia.collector.R;
import com.garvivia.collector.exception.ExceptionHandler;
import com.garvivia.collector.network.NetworkCall;
import com.garvivia.collector.network.NetworkCallback;
import com.garvivia.collector.network.StatusCode;
import com.garvivia.collector.ui.activity.LoginActivity;
import com.garvivia.collector.utils.ConnectivityUtils;
import com.garvivia.collector.utils.Logger;
import com.garvivia.collector.utils.SnackToast;
import com.garvivia.collector.utils.ToastUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity implements NetworkCallback {
    /**
     * Overwritten by each apiCall or apiCallGET, even when no request follows because the device
     * is offline.
     */
    NetworkCallback networkCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A crash on any screen opens the crash report.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
    }

    /**
     * If the network is off, only a toast appears and no request or callback happens.
     */
    public void apiCall(String url, JSONObject postObj, NetworkCallback networkCallback) {
        this.networkCallback = networkCallback;
        if (!ConnectivityUtils.isNetworkEnabled(this)) {
            ToastUtils.showToast(this, getString(R.string.internet_connection));
        } else {
            callNetwork(url, postObj);
        }
    }

    public void apiCallGET(String url, NetworkCallback networkCallback, boolean showProgress) {
        this.networkCallback = networkCallback;
        if (!ConnectivityUtils.isNetworkEnabled(this)) {
            ToastUtils.showToast(this, getString(R.string.internet_connection));
        } else {
            callGetNetwork(url, showProgress);
        }
    }

    private void callNetwork(String url, JSONObject postObj) {
        NetworkCall networkCall = new NetworkCall(this);
        networkCall.setNetwrokListener(networkCallback);
        networkCall.makeNetworkCallPost(url, postObj);
    }

    /**
     * Public and reads the stored field, so calling it directly reuses the callback stored by the
     * last apiCall or apiCallGET.
     */
    public void callGetNetwork(String url, boolean showProgress) {
        NetworkCall networkCall = new NetworkCall(this);
        networkCall.setNetwrokListener(networkCallback);
        networkCall.makeNetworkCallGET(url, showProgress);
    }

    /**
     * Empty here; subclasses that pass themselves as the callback override it to handle responses.
     */
    @Override
    public void onSuccess(JSONObject jObject, String url) {

    }

    @Override
    public void onError(VolleyError error) {

        try {
            NetworkResponse response = error.networkResponse;
            // Only auth failures are decoded; every other error falls through to the generic snack
            // below.
            if (error instanceof AuthFailureError) {
                String res;
                try {
                    // Decodes the body with the charset named in the response headers, falling
                    // back to UTF-8. A null networkResponse throws here and is caught by the outer
                    // catch.
                    res = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                    JSONObject jsonObj = new JSONObject(res);
                    // getInt throws JSONException when MessageCode is missing or not a number,
                    // which ends the handling with a stack trace.
                    Integer errorCode = jsonObj.getInt("MessageCode");
                    Logger.e("AuthFailureError", res);
                    if (errorCode == StatusCode.UNAUTHORIZED) {
                        Intent intentSignOut = new Intent(this, LoginActivity.class);
                        startActivity(intentSignOut);
                        // Finishing the current screen keeps Back from returning to it after the
                        // login screen opens.
                        finish();
                    }
                } catch (UnsupportedEncodingException e1) {
                    // Couldn't properly decode data to string
                    e1.printStackTrace();
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    // returned data is not JSONObject?
                }
                // Auth failures return here whatever the code, so they never also show the generic
                // error.
                return;
            }
            SnackToast.volleyError(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View view = getCurrentFocus();

        // Hide the keyboard when a touch lands outside the focused EditText
        if (view != null && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE)
                && view instanceof EditText && !view.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            view.getLocationOnScreen(scrcoords);
            // Adding view.getLeft() and subtracting the view's on-screen x maps the raw touch into
            // the same frame as getLeft/getRight. For a view with left 20 drawn at screen x 50, a
            // touch at raw x 40 gives x = 10, which is left of 20, so it counts as outside.
            float x = ev.getRawX() + view.getLeft() - scrcoords[0];
            float y = ev.getRawY() + view.getTop() - scrcoords[1];

            if (x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom()) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Uses the window's token so the keyboard closes whichever view holds it.
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), 0);
            }
        }
        // The event is always passed on, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(ev);
    }

}
