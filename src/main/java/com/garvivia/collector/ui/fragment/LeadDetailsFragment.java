/*
 * Shows the details of one scheduled lead, built from a JSON string passed in the "details"
 * argument, and lets the user call the client, open the client's location in a map app, set a call
 * reminder, or confirm or cancel the schedule. initViews parses that JSON with Gson, flattens it
 * into DetailsDisplayData rows for LeadDetailsAdapter, and copies ids, status values, coordinates,
 * the phone number and cancel reasons from the meta block into fields. The click handlers later
 * read those fields: confirm and cancel go through dialogs whose callbacks send a PUT to
 * "lead/status", and the reminder picker sends a PUT to "lead/reminder". onSuccess turns either
 * reply into a success dialog, an info dialog or a toast, and closing the success dialog returns
 * to the home fragment.
 */
package com.garvivia.collector.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kunzisoft.switchdatetime.SwitchDateTimeDialogFragment;
import com.garvivia.collector.R;
import com.garvivia.collector.adapter.LeadDetailsAdapter;
import com.garvivia.collector.application.BaseApplication;
import com.garvivia.collector.application.BaseFragment;
import com.garvivia.collector.dialog.ConfCancelReasonDialog;
import com.garvivia.collector.dialog.ConfirmCancelDialog;
import com.garvivia.collector.dialog.InfoDailog;
import com.garvivia.collector.dialog.SuccessDialog;
import com.garvivia.collector.model.leadDetailsResponse.DetailsDisplayData;
import com.garvivia.collector.model.leadDetailsResponse.LeadDetailResponse;
import com.garvivia.collector.model.leadDetailsResponse.Meta;
import com.garvivia.collector.model.leadDetailsResponse.Reason;
import com.garvivia.collector.model.leadDetailsResponse.RelatedLeadData;
import com.garvivia.collector.network.RequestParams;
import com.garvivia.collector.ui.activity.MainActivity;
import com.garvivia.collector.utils.CustomDateTimePicker;
import com.garvivia.collector.utils.DebugLog;
import com.garvivia.collector.utils.SnackToast;
import com.garvivia.collector.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LeadDetailsFragment extends BaseFragment implements View.OnClickListener, ConfirmCancelDialog.OnConfirmClickeListener, SuccessDialog.OnSuccessDialogCloseListener, ConfCancelReasonDialog.OnScheduleCancelListener {
    private TextView titleTextView;
    private ImageView backImageView, callImagView, mapImageView;
    private ListView listView;
    private TextView emptyTxtView, callReminderTxtView;
    private LeadDetailsAdapter leadDetailsAdapter;
    /**
     * Rows handed to LeadDetailsAdapter in display order: the lead fields, then the related lead
     * groups, then one total row. initViews only appends to this list.
     */
    private List<DetailsDisplayData> leadData = new ArrayList<>();
    private LinearLayout footerView;
    private Button confirmBtn, cancelBtn;
    /**
     * Status values, lead id and schedule id stay empty strings, and contactNo stays null, until
     * manageBtnVisiblity copies them from the meta block. The status PUT requests send whatever
     * these fields hold.
     */
    private String confirmStatusValue = "", cancelStatusValue = "", leadId = "", leadScheduleID = "", contactNo;
    private String latitude, longitude;
    /**
     * Parallel lists: index i in both refers to the same cancel reason. The cancel dialog shows
     * the titles, and onScheduledCancelled maps the chosen position back to an id.
     */
    private List<String> cancelReasonList = new ArrayList<>();
    private List<String> cancelReasonIdList = new ArrayList<>();
    View fragmentView;
    private CustomDateTimePicker custom;
    private SwitchDateTimeDialogFragment dateTimeFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_lead_dtl, container, false);
        ((MainActivity) getActivity()).setOrientation(true);
        // initViews must run before setClickListener, because the listeners are attached to the
        // views that initViews looks up.
        initViews();
        ((MainActivity) getActivity()).showMainToolBar(false);
        setClickListener();

        return fragmentView;
    }

    private void initViews() {
        listView = fragmentView.findViewById(R.id.listView);
        emptyTxtView = fragmentView.findViewById(R.id.no_recrod_txt);
        titleTextView = fragmentView.findViewById(R.id.textViewTitle);
        titleTextView.setText(getString(R.string.scd_detail));
        backImageView = fragmentView.findViewById(R.id.imageViewBack);
        callImagView = fragmentView.findViewById(R.id.call_icon);
        mapImageView = fragmentView.findViewById(R.id.map_icon);
        callReminderTxtView = fragmentView.findViewById(R.id.call_reminder);
        confirmBtn = fragmentView.findViewById(R.id.confirm_btn);
        cancelBtn = fragmentView.findViewById(R.id.cancel_btn);
        footerView = fragmentView.findViewById(R.id.footer_view);
        // Any exception in parsing or building rows falls through to errorView. That includes null
        // arguments, a null data or related_lead object, and a malformed JSON string.
        try {
            if (getArguments().getString("details") != null) {
                String details = getArguments().getString("details");
                LeadDetailResponse leadDetailResponse = new Gson().fromJson(details, LeadDetailResponse.class);
                // Only these four parts are checked for null. Failing any of them shows the
                // empty-record view instead of the list.
                if (leadDetailResponse.getData().getRelated_lead().getMeta() != null && leadDetailResponse.getData().getRelated_lead().getReasons() != null && leadDetailResponse.getData().getLead() != null && leadDetailResponse.getData().getRelated_lead().getRelated_lead_data() != null) {
                    successView();
                    manageBtnVisiblity(leadDetailResponse.getData().getRelated_lead().getMeta());
                    getCancelReasonsList(leadDetailResponse.getData().getRelated_lead().getReasons());
                    // Each plain lead field becomes one row whose title is the "HIDE#FIELD" marker
                    // instead of a heading text, and which has no spacer.
                    for (int i = 0; i < leadDetailResponse.getData().getLead().size(); i++) {
                        DetailsDisplayData displayData = new DetailsDisplayData();
                        displayData.setLabel(leadDetailResponse.getData().getLead().get(i).getLabel());
                        displayData.setValue(leadDetailResponse.getData().getLead().get(i).getValue());
                        displayData.setTitle("HIDE#FIELD");
                        displayData.setShowSpace(false);
                        leadData.add(displayData);
                    }
                    // The related lead data is a list of groups, each a list of rows. Only the
                    // first row of the first group carries the section label as its title. Only
                    // the last row of each group except the final group gets a spacer. With two
                    // groups of three rows, the spacer appears only on row index 2 of group 0.
                    for (int k = 0; k < leadDetailResponse.getData().getRelated_lead().getRelated_lead_data().size(); k++) {
                        ArrayList<RelatedLeadData> data = leadDetailResponse.getData().getRelated_lead().getRelated_lead_data().get(k);
                        for (int m = 0; m < data.size(); m++) {
                            DetailsDisplayData displayData = new DetailsDisplayData();
                            displayData.setLabel(data.get(m).getLabel());
                            displayData.setValue(data.get(m).getValue());
                            if (m == data.size() - 1 && k != leadDetailResponse.getData().getRelated_lead().getRelated_lead_data().size() - 1)
                                displayData.setShowSpace(true);
                            else
                                displayData.setShowSpace(false);
                            if (k == 0 && m == 0)
                                displayData.setTitle(leadDetailResponse.getData().getRelated_lead().getLabel());
                            else
                                displayData.setTitle("HIDE#FIELD");
                            leadData.add(displayData);
                        }
                    }
                    // The closing row puts the marker in label and value and uses only its title,
                    // which holds the total amount.
                    DetailsDisplayData displayData = new DetailsDisplayData();
                    displayData.setLabel("HIDE#FIELD");
                    displayData.setValue("HIDE#FIELD");
                    displayData.setShowSpace(false);
                    String amt = "";
                    // A non-blank value gets "/-" appended, so label "Total" and value "500" give
                    // "Total : 500/-". A blank value leaves "Total : " with nothing after it.
                    if (!leadDetailResponse.getData().getRelated_lead().getMeta().getTotal_amount_to_paid_value().trim().equalsIgnoreCase(""))
                        amt = leadDetailResponse.getData().getRelated_lead().getMeta().getTotal_amount_to_paid_value() + "/-";

                    displayData.setTitle(leadDetailResponse.getData().getRelated_lead().getMeta().getTotal_amount_to_paid_label() + " : " + amt);
                    leadData.add(displayData);
                    // The adapter is created only here, after all rows have been added, so it
                    // never shows a partly built list.
                    leadDetailsAdapter = new LeadDetailsAdapter(getActivity(), leadData);
                    listView.setAdapter(leadDetailsAdapter);
                    leadDetailsAdapter.notifyDataSetChanged();
                } else {
                    errorView();
                }

            } else {
                errorView();
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorView();
        }
    }


    private void manageBtnVisiblity(Meta meta) {
        // Concatenating with "" turns the status values into strings whatever their type. A null
        // value becomes the text "null".
        confirmStatusValue = meta.getConfirm_status_value() + "";
        cancelStatusValue = meta.getCancel_status_value() + "";
        leadId = meta.getLead_id();
        leadScheduleID = meta.getLead_shedule_id();
        latitude = meta.getClient_latitude();
        longitude = meta.getClient_longitude();
        contactNo = meta.getClient_contact();
        // The reminder text is always shown, but it only responds to taps, and only gets the
        // highlight colour, when the call reminder status is true.
        callReminderTxtView.setText(meta.getCall_reminder_label());
        callReminderTxtView.setVisibility(View.VISIBLE);
        if (meta.getCall_reminder_status()) {
            callReminderTxtView.setClickable(true);
            callReminderTxtView.setEnabled(true);
            callReminderTxtView.setBackgroundColor(getResources().getColor(R.color.conf_status_bg));
        } else {
            callReminderTxtView.setBackgroundColor(getResources().getColor(R.color.white));
            callReminderTxtView.setClickable(false);
            callReminderTxtView.setEnabled(false);
        }
        // The footer is shown when at least one button is enabled. If only one of the two is
        // enabled, that button is stretched across the row by setButtonFullWidth.
        if (meta.getCancel_btn_status() || meta.getConfirm_btn_status()) {
            footerView.setVisibility(View.VISIBLE);
            if (meta.getCancel_btn_status()) {
                cancelBtn.setText(meta.getCancel_btn_label());
                cancelBtn.setVisibility(View.VISIBLE);
                if (!meta.getConfirm_btn_status())
                    setButtonFullWidth(cancelBtn);
            } else
                cancelBtn.setVisibility(View.GONE);
            if (meta.getConfirm_btn_status()) {
                confirmBtn.setText(meta.getConfirm_btn_label());
                confirmBtn.setVisibility(View.VISIBLE);
                if (!meta.getCancel_btn_status())
                    setButtonFullWidth(confirmBtn);
            } else
                confirmBtn.setVisibility(View.GONE);

        } else {
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * Appends titles and ids in the same order, keeping both lists index-aligned with the reasons
     * array from the response.
     */
    private void getCancelReasonsList(List<Reason> reasons) {
        for (int i = 0; i < reasons.size(); i++) {
            cancelReasonList.add(reasons.get(i).getCancel_reason_title());
            cancelReasonIdList.add(reasons.get(i).getCancel_reason_id());
        }
    }

    private void setButtonFullWidth(Button button) {
        // Replaces the button's existing layout params with full width and height and a weight of
        // 2, so the single visible button fills the footer.
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 2f));
    }


    @Override
    public void onClick(View view) {
        // Routes every tap by view id. Back replaces this screen with a new FragmentHome instead
        // of popping a back stack.
        switch (view.getId()) {
            case R.id.imageViewBack:
                ((MainActivity) getActivity()).displayView(new FragmentHome(), null);
                break;
            case R.id.call_icon:
                callPhone();
                break;

            case R.id.map_icon:
                navigateToMap();
                break;
            case R.id.call_reminder:
                showDateTimePicker();
                break;
            case R.id.confirm_btn:
                showConfirmationDialog();
                break;
            case R.id.cancel_btn:
                showCancelDialog();
                break;
        }
    }

    private void setClickListener() {
        backImageView.setOnClickListener(this);
        callImagView.setOnClickListener(this);
        mapImageView.setOnClickListener(this);
        callReminderTxtView.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).updateTitle(getString(R.string.left_menu_home));
    }

    /**
     * The dialog reports a positive answer through onScheduledConfirmed, which sends the request.
     */
    private void showConfirmationDialog() {
        ConfirmCancelDialog dialog = new ConfirmCancelDialog(getActivity());
        dialog.setOnConfirmClickeListener(this);
        dialog.show();
    }

    /**
     * The dialog gets the reason titles and reports the chosen position and text back through
     * onScheduledCancelled.
     */
    private void showCancelDialog() {
        ConfCancelReasonDialog dialog = new ConfCancelReasonDialog(getActivity(), cancelReasonList);
        dialog.setOnCancelClickeListener(this);
        dialog.show();
    }

    /**
     * Handles replies to the requests this screen sends. If a key is missing, the JSONException
     * stops reading at that key and the remaining flags keep their defaults. A reply without
     * "message_flag" therefore has success false and ends in the server-error toast.
     */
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
            DebugLog.showLogCat("Details Response", response.toString());
            // Only the status and reminder endpoints get dialogs here. A success reply with a
            // message opens SuccessDialog, whose close returns home. A failed reply with a message
            // opens an info dialog.
            if (callFor.equalsIgnoreCase("lead/status") || callFor.equalsIgnoreCase("lead/reminder")) {
                if (success && messageFlag) {
                    SuccessDialog dailog = new SuccessDialog(getActivity(), message);
                    dailog.setDialogCloseListener(this);
                    dailog.show();
                } else if (!success && messageFlag) {
                    new InfoDailog(getActivity(), message).show();
                } else {
                    ToastUtils.showToast(getActivity(), getString(R.string.server_error));
                }

            }

            // The base class handling runs after this screen's own handling, for every endpoint.
            super.onSuccess(response, callFor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Confirmation sends the confirm status value with an empty reason text and "0" as the reason
     * id, as no reason applies.
     */
    @Override
    public void onScheduledConfirmed() {
        if (BaseApplication.getInstance().isNetworkAvailable())
            apiCallPut("lead/status", RequestParams.getInstance().getScheduleConfParams(confirmStatusValue, leadId, leadScheduleID, "", "0"), this);
        else
            SnackToast.internetUnavailableToast(getActivity());
    }

    private void navigateToMap() {
        try {
            if (latitude != null && longitude != null) {
                // Double.valueOf throws on non-numeric text, which the catch turns into the same
                // toast as missing coordinates. Values "12.5" and "77.1" build the query
                // "loc:12.5,77.1".
                double lat = Double.valueOf(latitude);
                double lon = Double.valueOf(longitude);
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?q=loc:" + lat + "," + lon));
                startActivity(intent);
            } else {
                ToastUtils.showToast(getActivity(), getString(R.string.unable_to_loate));
            }
        } catch (Exception e) {
            ToastUtils.showToast(getActivity(), getString(R.string.unable_to_loate));
            e.printStackTrace();
        }
    }

    private void callPhone() {
        try {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            // A null or empty number does nothing, with no message to the user.
            if (contactNo != null && !contactNo.equalsIgnoreCase("")) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", contactNo, null));
                startActivity(callIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSuccessDailogClose() {
        ((MainActivity) getActivity()).displayView(new FragmentHome(), null);
    }


    @Override
    public void onScheduledCancelled(int reasonID, String reason) {
        // reasonID is the position picked in the dialog, used as an index into the id list. With
        // reasons A (id "7") and B (id "9"), picking B gives position 1 and sends id "9" along
        // with the reason text.
        String id = cancelReasonIdList.get(reasonID);
        if (BaseApplication.getInstance().isNetworkAvailable())
            apiCallPut("lead/status", RequestParams.getInstance().getScheduleConfParams(cancelStatusValue, leadId, leadScheduleID, reason, id), this);
        else
            SnackToast.internetUnavailableToast(getActivity());
    }

    private void showDateTimePicker() {
        // The picker opens at the current time in 24-hour mode. Only onSet sends a request, and
        // cancelling the picker sends nothing.
        custom = new CustomDateTimePicker(getActivity(),
                new CustomDateTimePicker.ICustomDateTimeListener() {

                    @Override
                    public void onSet(Dialog dialog, Calendar calendarSelected,
                                      Date dateSelected, int year, String monthFullName,
                                      String monthShortName, int monthNumber, int date,
                                      String weekDayFullName, String weekDayShortName,
                                      int hour24, int hour12, int min, int sec,
                                      String AM_PM) {
                        // Builds day/month/year hour:min:sec without zero padding, adding 1
                        // because monthNumber is zero-based. Day 5 with monthNumber 2 at 9:07:00
                        // gives "5/3/<year> 9:7:0".
                        String requestDateTime = calendarSelected.get(Calendar.DAY_OF_MONTH) + "/" + (monthNumber + 1) + "/" + year + " " + hour24 + ":" + min + ":" + sec;
                        if (BaseApplication.getInstance().isNetworkAvailable())
                            apiCallPut("lead/reminder", RequestParams.getInstance().getReminderParams(requestDateTime, leadId, leadScheduleID), LeadDetailsFragment.this);
                        else
                            SnackToast.internetUnavailableToast(getActivity());

                    }

                    @Override
                    public void onCancel() {

                    }
                });
        custom.set24HourFormat(true);
        custom.setDate(Calendar.getInstance());
        custom.showDialog();
    }

    /**
     * Hides the call and map icons as well as the list, so they cannot act on fields that were
     * never filled.
     */
    private void errorView() {
        emptyTxtView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        callImagView.setVisibility(View.GONE);
        mapImageView.setVisibility(View.GONE);
    }

    private void successView() {
        callImagView.setVisibility(View.VISIBLE);
        mapImageView.setVisibility(View.VISIBLE);
        emptyTxtView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }
}
