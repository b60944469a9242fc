package com.garvivia.collector.application;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.firebase.FirebaseApp;
import com.garvivia.collector.R;
import com.garvivia.collector.utils.ConnectivityUtils;

/**
 * The app's Application: one Volley request queue for every screen, the network check and the app
 * name. Firebase is set up here from the app's settings.
 */
public class BaseApplication extends Application {
    private static BaseApplication mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        FirebaseApp.initializeApp(this);
    }

    public static synchronized BaseApplication getInstance() {
        return mInstance;
    }

    public boolean isNetworkAvailable() {
        return ConnectivityUtils.isNetworkEnabled(this);
    }

    public <T> void addToRequestQueue(Request<T> request) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        mRequestQueue.add(request);
    }

    public String getAppName() {
        return getString(R.string.app_name);
    }
}
