/*
 * Lists the user's notifications, fetched with GET "lead/notifications". When one is tapped, it
 * fetches that lead's details and opens LeadDetailsFragment with the raw reply. Both replies
 * arrive in onSuccess, which tells them apart by callFor: the notifications endpoint refills the
 * list, and any other call is treated as a details reply. When there is no network at start, an
 * InternetErrorDialog is shown, and its connected callback repeats the fetch.
 */
package com.garvivia.collector.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garvivia.collector.R;
import com.garvivia.collector.adapter.NotificationAdapter;
import com.garvivia.collector.application.BaseApplication;
import com.garvivia.collector.application.BaseFragment;
import com.garvivia.collector.dialog.InternetErrorDialog;
import com.garvivia.collector.model.notificationResponse.NotificationData;
import com.garvivia.collector.model.notificationResponse.NotificationResponse;
import com.garvivia.collector.ui.activity.MainActivity;
import com.garvivia.collector.utils.DebugLog;
import com.garvivia.collector.utils.SnackToast;
import com.garvivia.collector.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationFragment extends BaseFragment implements View.OnClickListener, InternetErrorDialog.OnInternetConnectedListener, AdapterView.OnItemClickListener {
    private TextView titleTextView;
    private ImageView backImageView;
    private ListView listView;
    /**
     * Replaced as a whole by onSuccess. onItemClick indexes into it, so it must stay the same list
     * the adapter shows.
     */
    private List<NotificationData> notificationDataList = new ArrayList<>();
    private TextView emptyTxtView;
    private NotificationAdapter notificationAdapter;
    View fragmentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_notification, container, false);
        ((MainActivity) getActivity()).setOrientation(true);
        ((MainActivity) getActivity()).showMainToolBar(false);
        initViews();
        setClickListener();
        // The fetch starts only after the views and listeners exist, because the reply fills
        // listView.
        if (BaseApplication.getInstance().isNetworkAvailable())
            apiCallGET("lead/notifications", this, true);
        else {
            InternetErrorDialog dialog = new InternetErrorDialog(getActivity(), getString(R.string.internet_error));
            dialog.setInternetDialogListener(this);
            dialog.show();
        }
        return fragmentView;
    }

    private void initViews() {
        listView = fragmentView.findViewById(R.id.listView);
        titleTextView = fragmentView.findViewById(R.id.textViewTitle);
        titleTextView.setText(getString(R.string.notification_title));
        backImageView = fragmentView.findViewById(R.id.imageViewBack);
        // The adapter is set on the empty list first, so the list view has an adapter before any
        // data arrives.
        notificationAdapter = new NotificationAdapter(getActivity(), notificationDataList);
        listView.setAdapter(notificationAdapter);
    }

    private void setClickListener() {
        backImageView.setOnClickListener(this);
        listView.setOnItemClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).updateTitle(getString(R.string.left_menu_home));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageViewBack:
                ((MainActivity) getActivity()).displayView(new FragmentHome(), null);
                break;
        }
    }

    @Override
    public void onSuccess(JSONObject response, String callFor) {
        try {
            boolean messageFlag = false, success = false;
            String message = null;
            try {
                messageFlag = response.getBoolean("message_flag");
                success = response.getBoolean("success");
                message = response.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DebugLog.showLogCat("Notification Response", response.toString());
            // A success reply that carries a message only shows it as a toast, and neither the
            // list nor navigation changes.
            if (success && messageFlag) {
                ToastUtils.showToast(getActivity(), message);
            } else if (success && !messageFlag) {
                if(callFor.equalsIgnoreCase("lead/notifications")) {
                    // Builds a new adapter over the parsed list instead of updating the old one.
                    // This keeps notificationDataList and the shown rows the same list, which
                    // onItemClick relies on.
                    notificationDataList = new Gson().fromJson(response.toString(), NotificationResponse.class).getData().getNotifications();
                    notificationAdapter = new NotificationAdapter(getActivity(), notificationDataList);
                    listView.setAdapter(notificationAdapter);
                    notificationAdapter.notifyDataSetChanged();
                }else{
                    // Any successful reply from another endpoint is passed on whole as a JSON
                    // string under "details", the argument LeadDetailsFragment parses.
                    Bundle bundle = new Bundle();
                    bundle.putString("details", response.toString());
                    ((MainActivity) getActivity()).displayView(new LeadDetailsFragment(), bundle);
                }
            } else {
                ToastUtils.showToast(getActivity(), getString(R.string.server_error));
            }
            super.onSuccess(response, callFor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The tapped position indexes the current list. Lead id "42" gives the request path
        // "lead/details/42", and its reply reaches onSuccess as a details reply.
        String leadID = notificationDataList.get(i).getLead_id();
        String leadScheduleUrl = "lead/details/" + leadID;
        if(BaseApplication.getInstance().isNetworkAvailable())
            apiCallGET(leadScheduleUrl,this,true);
        else
            SnackToast.internetUnavailableToast(getActivity());
    }

    @Override
    public void onInternetConnected() {
        // Runs when the internet dialog reports a connection, repeating the initial fetch without
        // checking the network again.
        apiCallGET("lead/notifications", this, true);
    }
}
