/*
 * Signs a user in with a username, password and profile type in two requests. onCreate builds the
 * type spinner from the cached "profile_type_res" JSON and asks Firebase for an instance token,
 * keeping it in mToken and under "FCMKEY". A valid form goes to "auth/login"; its success reply
 * records the isASM flag and the Authorization token, then sendFcmToken posts mToken to
 * "auth/fcmdetails". Only that second reply's success sets ISLOGGEDIN and opens MainActivity. Both
 * replies arrive in onSuccess and are told apart by apiTag.
 */
package com.garvivia.collector.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.garvivia.collector.R;
import com.garvivia.collector.application.BaseActivity;
import com.garvivia.collector.application.BaseApplication;
import com.garvivia.collector.dialog.InfoDailog;
import com.garvivia.collector.model.loginResponse.LoginResponse;
import com.garvivia.collector.model.profileTypeResponse.ProfileTypeResponse;
import com.garvivia.collector.network.RequestParams;
import com.garvivia.collector.preferences.AppSharedPreference;
import com.garvivia.collector.utils.DebugLog;
import com.garvivia.collector.utils.RoleId;
import com.garvivia.collector.utils.SnackToast;
import com.garvivia.collector.utils.StringUtils;
import com.garvivia.collector.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText edtUserName, edtPassword;
    private TextView txtForgotPass;
    private Button btnLogin;
    /**
     * Starts empty and is filled by the Firebase callback. sendFcmToken sends whatever it holds at
     * that moment, so it sends an empty string if the callback has not run yet.
     */
    private String mToken = "";
    private Spinner userTypeSpinner;
    private List<String> userTypeList;
    /**
     * Profile type ids parallel to userTypeList, read both at submit and again when the login
     * reply arrives.
     */
    private List<String> userTypeIDList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        initViews();
        setUserTypeValues();


        // The listener is tied to this activity, so the Play services task drops it when the
        // activity stops and does not invoke it afterwards.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                mToken = instanceIdResult.getToken();
                AppSharedPreference.putString("FCMKEY",mToken,LoginActivity.this);
            }
        });
    }

    private void causeCrash() {
        throw new NullPointerException("Fake null pointer exception");
    }

    private void initViews() {

        edtUserName = findViewById(R.id.edtUserName);
        edtPassword = findViewById(R.id.edtPassword);

        // Turning focusability off and back on leaves both fields focusable, including in touch
        // mode.
        edtUserName.setFocusableInTouchMode(false);
        edtUserName.setFocusable(false);
        edtUserName.setFocusableInTouchMode(true);
        edtUserName.setFocusable(true);

        edtPassword.setFocusableInTouchMode(false);
        edtPassword.setFocusable(false);
        edtPassword.setFocusableInTouchMode(true);
        edtPassword.setFocusable(true);

        btnLogin = findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(this);
        userTypeSpinner = findViewById(R.id.userType);
        txtForgotPass = findViewById(R.id.txtForgotPass);
        txtForgotPass.setOnClickListener(this);
    }

    /**
     * The adapter is set only when cached profile types exist; without it the spinner reports
     * position -1. Index 0 of both lists is the prompt, so spinner positions line up with
     * userTypeIDList.
     */
    private void setUserTypeValues() {

        userTypeList = new ArrayList<>();
        userTypeIDList = new ArrayList<>();
        userTypeList.add(getString(R.string.profile_type));
        userTypeIDList.add(getString(R.string.profile_type));

        // Absent JSON fields come back null from Gson, so the cached response needs data with a
        // profile_types list before the loop can run.
        if (!StringUtils.isNullOrEmpty(AppSharedPreference.getString("profile_type_res", "", this))) {
            String retrieveJson = AppSharedPreference.getString("profile_type_res", "", this);

            Gson gsonObj = new Gson();
            ProfileTypeResponse response = gsonObj.fromJson(retrieveJson, ProfileTypeResponse.class);
            for (int i = 0; i < response.getData().getProfile_types().size(); i++) {
                userTypeList.add(response.getData().getProfile_types().get(i).getProfile_type_title());
                userTypeIDList.add(response.getData().getProfile_types().get(i).getProfile_type_id());

            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.view_profile_type, userTypeList);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            userTypeSpinner.setAdapter(dataAdapter);
        }

    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {

            case R.id.btnLogin:
                if (isDataValid()) {
                    proceedNext();
                }

                break;
            case R.id.txtForgotPass:
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
                break;
        }


    }

    /**
     * Checks username, then password, then profile type, and shows only the first missing one.
     * Trimmed text means spaces alone count as empty, and a spinner position of 0 or -1 means no
     * type is chosen.
     */
    private boolean isDataValid() {
        if (edtUserName.getText().toString().trim().length() == 0) {

            ToastUtils.showToast(this, getString(R.string.forgot_username));
            return false;
        }

        else if (edtPassword.getText().toString().trim().length() == 0) {
            ToastUtils.showToast(this, getString(R.string.login_password));
            return false;
        } else if (userTypeSpinner.getSelectedItemPosition() <= 0) {
            ToastUtils.showToast(this, getString(R.string.pls_sel_profile_type));
            return false;
        }
        return true;
    }

    void proceedNext() {

        if (BaseApplication.getInstance().isNetworkAvailable()) {

            // Validation has guaranteed a position of at least 1, so data is a real type id.
            int position = userTypeSpinner.getSelectedItemPosition();
            String data = userTypeIDList.get(position);

            apiCall("auth/login", RequestParams.getInstance().getLoginParams(edtUserName.getText().toString().trim(),
                    edtPassword.getText().toString().trim(),data), this);
        } else {
            SnackToast.internetUnavailableToast(this);
        }

    }

    void sendFcmToken() {

        if (BaseApplication.getInstance().isNetworkAvailable()) {
            apiCall("auth/fcmdetails", RequestParams.getInstance().getFCMParams(mToken), this);
        } else {
            SnackToast.internetUnavailableToast(this);
        }

    }

    @Override
    public void onSuccess(JSONObject response, String apiTag) {

        try {
            boolean message_flag = false;
            String strMessage=null;
            boolean success=false;
            // Reads message_flag, success, then message. A JSONException stops at the first
            // missing key and leaves later values at their defaults, so a reply without
            // message_flag ends in the server error toast.
            try {
                message_flag = response.getBoolean("message_flag");
                success = response.getBoolean("success");
                strMessage = response.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            DebugLog.showLogCat("Login Response", "" + response.toString());

            // There are three outcomes. message_flag and success both true shows the server
            // message for either tag, and success with message_flag false runs that tag's next
            // step. success false always falls to the toast. For example, a login reply with
            // success true and message_flag false stores the token and sends the Firebase token.
            if (message_flag&&success) {
                InfoDailog infoDailog = new InfoDailog(this, strMessage);
                infoDailog.show();
            } else if (!message_flag&&success) {

                if (apiTag.equalsIgnoreCase("auth/login")) {
                    // The selection is read again when the reply arrives, and its id string is
                    // compared case-insensitively with RoleId.ROLE_ASM. MainActivity reads the
                    // stored isASM flag to hide its notification icon.
                    int position = userTypeSpinner.getSelectedItemPosition();
                    String data = userTypeIDList.get(position);

                    if (data.equalsIgnoreCase(String.valueOf(RoleId.ROLE_ASM))) {
                        AppSharedPreference.putBoolean("isASM",true,LoginActivity.this);
                    }else {
                        AppSharedPreference.putBoolean("isASM",false,LoginActivity.this);
                    }

                    Gson gsonObj = new Gson();
                    LoginResponse loginResponse = gsonObj.fromJson(response.toString(), LoginResponse.class);
                    // MainActivity checks this token on every resume and goes to SplashActivity
                    // when it is empty.
                    AppSharedPreference.putString("Authorization", loginResponse.getToken(), this);
                    // Chains the second request; its reply re-enters onSuccess with the
                    // "auth/fcmdetails" tag.
                    sendFcmToken();
                } else if (apiTag.equalsIgnoreCase("auth/fcmdetails")) {
                    // ISLOGGEDIN is set only here, after both requests succeed.
                    AppSharedPreference.putBoolean("ISLOGGEDIN",true,LoginActivity.this);
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                }
            } else {
                ToastUtils.showToast(this, getString(R.string.server_error));
            }



            super.onSuccess(response, apiTag);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View w = getCurrentFocus();
        // Hide the keyboard when a touch ends or moves outside the focused text field
        if (w != null && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE)
                && w instanceof EditText && !w.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Converts the raw screen touch point into the field's parent coordinates. With the
            // field on screen at x 100 and left 20, a touch at raw x 50 gives 50 + 20 - 100 = -30,
            // left of the field, so the keyboard hides. Raw x 150 gives 70, which is inside if the
            // field's right edge is past 70.
            float x = ev.getRawX() + w.getLeft() - scrcoords[0];
            float y = ev.getRawY() + w.getTop() - scrcoords[1];


            if (x < w.getLeft() || x > w.getRight() || y < w.getTop() || y > w.getBottom()) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), 0);

            }
        }
        // The event is always passed on, so hiding the keyboard does not swallow the touch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {

        // Sends the whole task to the background, keeping this activity alive instead of finishing
        // it.
        moveTaskToBack(true);
    }
}
