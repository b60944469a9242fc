/*
 * Base fragment that runs POST and PUT requests behind a shared blocking progress dialog, and GET
 * requests without it. apiCall and apiCallPut check BaseApplication for a network, save the
 * callback, URL and body, show the dialog, then hand the request to a new NetworkCall listening on
 * the saved callback. onSuccess and onError both dismiss the dialog, and onError also sends an
 * unauthorized user back to LoginActivity, closing the host activity. apiCallGET uses
 * ConnectivityUtils with a toast instead, and leaves any progress display to NetworkCall.
 */
package com.garvivia.collector.application;

import android.app.ProgressDialog;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.garvivia.collector.R;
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

public class BaseFragment extends Fragment implements NetworkCallback {
    NetworkCallback networkCallback;
    /**
     * Created once and reused, so repeated calls never stack a second dialog.
     */
    public ProgressDialog pDialog;
    JSONObject postOld;
    String url;

    public void showProgressDialog() {

        // The dialog cannot be cancelled by Back or an outside tap, so the screen stays blocked
        // until dismissProgressDialog runs.
        if (pDialog == null) {
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();
        } else if (!pDialog.isShowing()) {
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();
        }
    }

    /**
     * Safe to call before any dialog exists or when it is already hidden.
     */
    public void dismissProgressDialog() {
        if (pDialog != null)
            if (pDialog.isShowing())
                pDialog.dismiss();
    }

    /**
     * With no network the callback is still stored, but no dialog or request follows, only the
     * unavailable message.
     */
    public void apiCall(String url, JSONObject postObj, NetworkCallback networkCallback) {
        this.networkCallback = networkCallback;
        if (BaseApplication.getInstance().isNetworkAvailable()) {
            this.url = url;
            this.postOld = postObj;
            // The dialog is shown before the request is sent, and onSuccess or onError must run to
            // dismiss it.
            showProgressDialog();
            callNetwork(url, postObj);
        }
        else
            SnackToast.internetUnavailableToast(getActivity());
    }

    /**
     * Same flow as apiCall, sending the body with PUT instead of POST.
     */
    public void apiCallPut(String url, JSONObject postObj, NetworkCallback networkCallback) {
        this.networkCallback = networkCallback;
        if (BaseApplication.getInstance().isNetworkAvailable()) {
            this.url = url;
            this.postOld = postObj;
            showProgressDialog();
            callNetworkPut(url, postObj);
        }
        else
            SnackToast.internetUnavailableToast(getActivity());

    }

    private void callNetwork(String url, JSONObject postObj) {
        NetworkCall networkCall = new NetworkCall(getActivity());
        networkCall.setNetwrokListener(networkCallback);
        networkCall.makeNetworkCallPost(url, postObj);
    }

    private void callNetworkPut(String url, JSONObject postObj) {
        NetworkCall networkCall = new NetworkCall(getActivity());
        networkCall.setNetwrokListener(networkCallback);
        networkCall.makeNetworkCallPut(url, postObj);
    }

    /**
     * Unlike apiCall, this checks connectivity through ConnectivityUtils, warns with a toast, and
     * never shows the fragment's dialog.
     */
    public void apiCallGET(String url, NetworkCallback networkCallback, boolean showProgress) {
        this.networkCallback = networkCallback;
        if (!ConnectivityUtils.isNetworkEnabled(getActivity())) {
            ToastUtils.showToast(getActivity(), getString(R.string.internet_connection));
        } else {
            callGetNetwork(url, showProgress);
        }
    }

    /**
     * Public and uses the stored callback, like its BaseActivity counterpart.
     */
    public void callGetNetwork(String url, boolean showProgress) {
        NetworkCall networkCall = new NetworkCall(getActivity());
        networkCall.setNetwrokListener(networkCallback);
        networkCall.makeNetworkCallGET(url, showProgress);
    }

    /**
     * Subclasses that override this must call super or the progress dialog stays up.
     */
    @Override
    public void onSuccess(JSONObject jObject, String url) {
        dismissProgressDialog();
    }

    @Override
    public void onError(VolleyError error) {
        // A failed POST or PUT releases the screen as a success does.
        dismissProgressDialog();
        try {
            NetworkResponse response = error.networkResponse;
            if (error instanceof AuthFailureError) {
                String res;
                try {
                    // Decodes the body with the charset from the headers, defaulting to UTF-8; a
                    // missing response or MessageCode ends in one of the catches.
                    res = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                    JSONObject jsonObj = new JSONObject(res);
                    Integer errorCode = jsonObj.getInt("MessageCode");
                    Logger.e("AuthFailureError", res);
                    if (errorCode == StatusCode.UNAUTHORIZED) {
                        Intent intentSignOut = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intentSignOut);
                        // Closes the host activity, not just this fragment, after opening the
                        // login screen.
                        getActivity().finish();

                    }
                } catch (UnsupportedEncodingException e1) {
                    // Couldn't properly decode data to string
                    e1.printStackTrace();
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    // returned data is not JSONObject?
                }
                // Auth failures stop here, so the generic error is not shown as well.
                return;
            }
            // Any error other than an auth failure shows the shared network error message on the
            // host activity.
            SnackToast.volleyError(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
