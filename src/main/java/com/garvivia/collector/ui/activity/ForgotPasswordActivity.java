/*
 * Lets a user request a password reset by entering a mobile number and picking a profile type from
 * a list built from the cached "profile_type_res" JSON. Submit runs isDataValid, then proceedNext,
 * which sends the number and the chosen type id to "auth/forgetPassword" through the inherited
 * apiCall; the reply comes back in onSuccess. A success reply opens a SuccessDialog whose close
 * callback returns to LoginActivity. A failure with a message opens an InfoDailog, and anything
 * else shows a server error toast.
 */
package com.garvivia.collector.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.garvivia.collector.R;
import com.garvivia.collector.application.BaseActivity;
import com.garvivia.collector.application.BaseApplication;
import com.garvivia.collector.dialog.InfoDailog;
import com.garvivia.collector.dialog.SuccessDialog;
import com.garvivia.collector.model.profileTypeResponse.ProfileTypeResponse;
import com.garvivia.collector.network.RequestParams;
import com.garvivia.collector.preferences.AppSharedPreference;
import com.garvivia.collector.utils.DebugLog;
import com.garvivia.collector.utils.SnackToast;
import com.garvivia.collector.utils.StringUtils;
import com.garvivia.collector.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener, SuccessDialog.OnSuccessDialogCloseListener {

    private EditText mobileNoEdtTxt;
    private Spinner userTypeSpinner;
    /**
     * Spinner labels; index 0 is the prompt string.
     */
    private List<String> userTypeList;
    /**
     * Profile type ids, kept parallel to userTypeList so one spinner position indexes both.
     */
    private List<String> userTypeIDList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        initViews();
        setUserTypeValues();
    }

    private void initViews() {
        mobileNoEdtTxt = findViewById(R.id.edtMob);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        userTypeSpinner = findViewById(R.id.userType);
        findViewById(R.id.txtSignin).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {

            case R.id.btnSubmit:
                if (isDataValid()) {
                    proceedNext();
                }

                break;
            case R.id.txtSignin:
                startActivity(new Intent(ForgotPasswordActivity.this, LoginActivity.class));
                // Finishing here means back from the new login screen does not return to this
                // form.
                finish();


                break;
        }


    }

    /**
     * Both lists start with the same prompt entry, so spinner position n maps to
     * userTypeIDList.get(n). For example, with two cached profile types each list holds 3 entries,
     * and position 2 selects the second type's id. The adapter is set only when cached profile
     * types exist.
     */
    private void setUserTypeValues() {

        userTypeList = new ArrayList<>();
        userTypeIDList = new ArrayList<>();
        userTypeList.add(getString(R.string.profile_type));
        userTypeIDList.add(getString(R.string.profile_type));

        // Gson leaves absent fields null, so the cached JSON must hold data with a profile_types
        // array for the loop below.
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

    /**
     * Position 0 is the prompt entry, so it counts as no selection, and so does -1, which a
     * spinner with no adapter reports.
     */
    private boolean isDataValid() {
        // Text is trimmed, so a number made only of spaces counts as empty. The checks run in
        // order and only the first failure is shown.
        if (mobileNoEdtTxt.getText().toString().trim().length() == 0) {

            ToastUtils.showToast(this, getString(R.string.pls_enter_mob));
            return false;
        }

        else if (userTypeSpinner.getSelectedItemPosition() <= 0) {
            ToastUtils.showToast(this, getString(R.string.pls_sel_profile_type));
            return false;
        }
        return true;
    }

    void proceedNext() {

        if (BaseApplication.getInstance().isNetworkAvailable()) {


            // isDataValid has already ensured position is at least 1, so the id fetched is a real
            // type id and never the prompt at index 0.
            int position = userTypeSpinner.getSelectedItemPosition();
            String data = userTypeIDList.get(position);
            // The mobile number is trimmed again here so the value sent matches the one validated.
            apiCall("auth/forgetPassword", RequestParams.getInstance().getForgotPassParams(mobileNoEdtTxt.getText().toString().trim(), data), this);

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
            // Reads message_flag, then message, then success; a JSONException skips the remaining
            // reads. A reply missing message_flag therefore leaves all three at their defaults and
            // ends in the server error toast.
            try {
                message_flag = response.getBoolean("message_flag");
                strMessage = response.getString("message");
                success = response.getBoolean("success");
            } catch (JSONException e) {
                e.printStackTrace();
            }


            if (apiTag.equalsIgnoreCase("auth/forgetPassword")) {
                DebugLog.showLogCat("Forgot Password Response", "" + response.toString());

                // For example, success true with message_flag true shows the success dialog, and
                // success false with message_flag true shows the info dialog. message_flag false
                // shows the toast whatever success is.
                if (success && message_flag) {

                    SuccessDialog successDialog = new SuccessDialog(this, strMessage);
                    successDialog.setDialogCloseListener(this);
                    successDialog.show();

                } else if (!success && message_flag) {
                    InfoDailog infoDailog = new InfoDailog(this, strMessage);
                    infoDailog.show();
                } else {
                    ToastUtils.showToast(this, getString(R.string.server_error));
                }

            }


            // Runs for every tag after the local handling.
            super.onSuccess(response, apiTag);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSuccessDailogClose() {
        startActivity(new Intent(ForgotPasswordActivity.this, LoginActivity.class));
        finish();
    }
}
