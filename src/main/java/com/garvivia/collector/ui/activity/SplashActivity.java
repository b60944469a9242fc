/*
 * Shows the splash layout, then after a delay checks the network and asks the server for profile
 * types. The reply is saved in shared preferences, and the user goes to the main screen if a
 * logged-in flag is set, else to login. With no network it shows a retry dialog whose callback
 * repeats the same request. The delay runs on a Handler that onPause clears, so each resume posts
 * it again, and mTimeBeforeDelay, stamped at each resume, sets how long the next wait lasts.
 */
package com.garvivia.collector.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.garvivia.collector.R;
import com.garvivia.collector.application.BaseActivity;
import com.garvivia.collector.application.BaseApplication;
import com.garvivia.collector.dialog.InternetErrorDialog;
import com.garvivia.collector.preferences.AppSharedPreference;
import com.garvivia.collector.utils.DebugLog;
import com.garvivia.collector.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher having splash of 3 seconds after which , user is
 * forwarded to the MainActivity or if he his not logged in
 * he is forwarded to login activity.
 */
public class SplashActivity extends BaseActivity implements InternetErrorDialog.OnInternetConnectedListener {

    /**
     * Upper bound, in ms, on the wait before the profile-type request.
     */
    private static final long SPLASH_SCREEN_MS = 3000;

    private Handler mSplashHandler;
    /**
     * Time of the last onResume in epoch ms, 0 until the first one.
     */
    private long mTimeBeforeDelay;
    private InternetErrorDialog internetErrorDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mSplashHandler = new Handler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The wait is the time since the last resume, capped at SPLASH_SCREEN_MS. On the first
        // resume mTimeBeforeDelay is 0, so the difference is the whole epoch time and is cut to
        // 3000; a resume 800 ms after the previous one waits 800 ms.
        long delay = System.currentTimeMillis() - mTimeBeforeDelay;
        if (delay > SPLASH_SCREEN_MS) {
            delay = SPLASH_SCREEN_MS;
        }


        mSplashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (BaseApplication.getInstance().isNetworkAvailable()) {
                    apiCallGET("auth/profiletypes",
                            SplashActivity.this, true);
                }
                else {
                    // The dialog is kept in a field so onPause can dismiss it.
                    internetErrorDialog = new InternetErrorDialog(SplashActivity.this, getString(R.string.internet_error));
                    internetErrorDialog.setInternetDialogListener(SplashActivity.this);
                    internetErrorDialog.show();
                }

            }

        }, delay);

        mTimeBeforeDelay = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops the pending request or dialog, and a dialog already shown, while paused. onResume
        // posts it again.
        mSplashHandler.removeCallbacksAndMessages(null);
        if (internetErrorDialog != null)
            internetErrorDialog.dismiss();
    }

    @Override
    public void onSuccess(JSONObject response, String apiName) {
        try {
            String message = null;
            boolean success = false;
            boolean messageFlag = false;
            // The fields are read in this order and a missing one throws and skips the rest, so a
            // reply without message_flag or success keeps success false and ends in the
            // server-error toast; a missing message only leaves message null.
            try {
                messageFlag = response.getBoolean("message_flag");
                success = response.getBoolean("success");
                message = response.getString("message");
            } catch (JSONException je) {
                je.printStackTrace();
            }

            if (apiName.equalsIgnoreCase("auth/profiletypes")) {

                //Success but flag true
                if (success && messageFlag) {
                    // The server's message is shown and the user stays on the splash.
                    ToastUtils.showToast(this, message);
                }

                //Request successful
                else if (success && !messageFlag) {
                    DebugLog.showLogCat("Profile Response", "" + response.toString());
                    // The raw reply is stored under profile_type_res before leaving.
                    AppSharedPreference.putString("profile_type_res", response.toString(), this);

                    if (AppSharedPreference.getBoolean("ISLOGGEDIN", false, this)) {
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        // finish removes the splash so going back does not return to it.
                        finish();
                    }
                    else {
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        finish();
                    }
                }

                //Request failed
                else {
                    ToastUtils.showToast(SplashActivity.this, getString(R.string.server_error));
                }
            }

            // The base handler runs after this class's own handling, for every apiName.
            super.onSuccess(response, apiName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInternetConnected() {
        // Called from the retry dialog; it sends the request without checking the network again.
        apiCallGET("auth/profiletypes",
                SplashActivity.this, true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
       Log.e("onNewIntentMain","onNewIntent");
        try {
            // The new intent's "type" extra, 0 when absent, is copied onto the intent the activity
            // was started with, so later getIntent calls see it.
            int type = intent.getIntExtra("type", 0);
            getIntent().putExtra("type", type);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
    }
