/*
 * Lets the user pick either one date or a from/to range with date pickers, then sends a lead
 * search as a GET request and acts on the JSON reply. The three TextViews serve as both buttons
 * and labels: each click opens a picker, and the picked date is stored in the matching string
 * field and shown in that view. The search button runs isDataValid first, then proceedNext builds
 * the query. onSuccess either shows the server's message and clears the dates, opens
 * SearchResultFragment with the parsed leads, or shows a server-error toast. An empty string marks
 * a date that has not been picked.
 */
package com.garvivia.collector.ui.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garvivia.collector.R;
import com.garvivia.collector.application.BaseApplication;
import com.garvivia.collector.application.BaseFragment;
import com.garvivia.collector.dialog.InfoDailog;
import com.garvivia.collector.model.searchResponse.SearchResponse;
import com.garvivia.collector.ui.activity.MainActivity;
import com.garvivia.collector.utils.DebugLog;
import com.garvivia.collector.utils.SnackToast;
import com.garvivia.collector.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchByDateFragment extends BaseFragment implements View.OnClickListener {

    private TextView searchBySpecDateTxtView, fromDateTxtView, toDateTxtView;
    /**
     * These keys only tell the picker listener which date was picked; they are compared
     * case-insensitively and are not used outside this class.
     */
    private String SPECIFIC_DATE_KEY = "specificDateKey";
    private String FROM_DATE_KEY = "fromDateKey";
    private String TO_DATE_KEY = "toDateKey";
    private Button searchBtn;
    /**
     * An empty string means unset; the picker listener fills these in dd-MM-yyyy form, and
     * onSuccess resets them to empty after a message reply.
     */
    private String specificDateValue = "";
    private String fromDateValue = "";
    private String toDateValue = "";
    View fragmentView;
    private DatePickerDialog datePickerDialog;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_search_by_date, container, false);
        ((MainActivity) getActivity()).setOrientation(true);
        // initViews must run before setClickListener, because setClickListener attaches listeners
        // to the views that initViews looks up.
        initViews();
        setClickListener();
        return fragmentView;
    }


    private void initViews() {
        searchBtn = fragmentView.findViewById(R.id.searchBtn);
        searchBySpecDateTxtView = fragmentView.findViewById(R.id.specfic_date);
        fromDateTxtView = fragmentView.findViewById(R.id.fromDate);
        toDateTxtView = fragmentView.findViewById(R.id.toDate);
    }

    private void setClickListener() {
        searchBtn.setOnClickListener(this);
        searchBySpecDateTxtView.setOnClickListener(this);
        fromDateTxtView.setOnClickListener(this);
        toDateTxtView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).updateTitle(getString(R.string.left_menu_home));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.specfic_date:
                showDatePicker(SPECIFIC_DATE_KEY);
                break;
            case R.id.fromDate:
                showDatePicker(FROM_DATE_KEY);
                break;
            case R.id.toDate:
                showDatePicker(TO_DATE_KEY);
                break;
            case R.id.searchBtn:
                // An invalid selection only shows the toast from isDataValid, and no request is
                // sent.
                if (isDataValid())
                    proceedNext();
                break;
        }
    }

    private boolean isDataValid() {
        boolean ifValid = false;
        // A selection is valid when a specific date is set, or when both ends of the range are
        // set. With nothing picked, the first branch warns. With only a from date or only a to
        // date, the second branch warns with the same text. A specific date alone passes even when
        // the range is half filled.
        if (specificDateValue.equalsIgnoreCase("") && fromDateValue.equalsIgnoreCase("") && toDateValue.equalsIgnoreCase("")) {
            ToastUtils.showToast(getActivity(), getString(R.string.pls_selct_date));
        } else if (specificDateValue.equalsIgnoreCase("") && (fromDateValue.equalsIgnoreCase("") || toDateValue.equalsIgnoreCase(""))) {
            ToastUtils.showToast(getActivity(), getString(R.string.pls_selct_date));
        } else {
            ifValid = true;
        }
        return ifValid;
    }

    void proceedNext() {
        String url;
        // A specific date takes precedence over the range: if both were picked, the range is
        // ignored and flag=1 is sent with date_2=NULL. Otherwise flag=2 sends both ends of the
        // range.
        if (!specificDateValue.equalsIgnoreCase("")) {
            url = "lead/search?date_1=" + specificDateValue + "&date_2=NULL&flag=1";
        } else {
            url = "lead/search?date_1=" + fromDateValue + "&date_2=" + toDateValue + "&flag=2";

        }
        // With no network, no request is made and the user only sees the offline notice.
        if (BaseApplication.getInstance().isNetworkAvailable()) {
            apiCallGET(url, SearchByDateFragment.this, true);
        } else {
            SnackToast.internetUnavailableToast(getActivity());
        }

    }

    private void showDatePicker(final String dateKey) {
        // Get Current Date
        final Calendar cal = Calendar.getInstance();
        int mYear = cal.get(Calendar.YEAR);
        int mMonth = cal.get(Calendar.MONTH);
        int mDay = cal.get(Calendar.DAY_OF_MONTH);
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale, so the query string
        // keeps the dd-MM-yyyy form.
        final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        // The picker opens on today's year, month and day, read from cal.
        datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        // Calendar and DatePicker both count months from 0, so the values pass
                        // straight through; picking day 5 in month index 2 formats as 05-03
                        // followed by the four-digit year.
                        newDate.set(year, monthOfYear, dayOfMonth);
                        // Any key other than the from and to keys, including SPECIFIC_DATE_KEY,
                        // falls through to the specific date.
                        if (dateKey.equalsIgnoreCase(FROM_DATE_KEY)) {
                            fromDateValue = dateFormatter.format(newDate.getTime());
                            fromDateTxtView.setText(fromDateValue);
                        } else if (dateKey.equalsIgnoreCase(TO_DATE_KEY)) {
                            toDateValue = dateFormatter.format(newDate.getTime());
                            toDateTxtView.setText(toDateValue);
                        } else {
                            specificDateValue = dateFormatter.format(newDate.getTime());
                            searchBySpecDateTxtView.setText(specificDateValue);
                        }
                        // datePickerDialog holds the most recently created dialog, so this
                        // dismisses the one opened by the latest showDatePicker call.
                        datePickerDialog.dismiss();
                    }

                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    @Override
    public void onSuccess(JSONObject object, String tag) {
        try {
            boolean messageFlag = false, success = false;
            String message = null;

            // The fields are read in the order message_flag, success, message, and a missing field
            // stops the reads after it. A missing message_flag therefore leaves success false, and
            // the reply ends in the server-error toast.
            try {
                messageFlag = object.getBoolean("message_flag");
                success = object.getBoolean("success");
                message = object.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DebugLog.showLogCat("Search Response", "" + object.toString());
            // success together with message_flag means the server sent text to display instead of
            // search results.
            if (success && messageFlag) {
                // The labels go back to their prompts and the stored dates are cleared with them,
                // so the next search uses only the dates picked after this.
                searchBySpecDateTxtView.setText("Search specific date");
                fromDateTxtView.setText("Date From");
                toDateTxtView.setText("Date to");
                specificDateValue = "";
                fromDateValue = "";
                toDateValue = "";
                new InfoDailog(getActivity(), message).show();
            } else if (success && !messageFlag) {
                // Gson maps the whole reply onto SearchResponse. Any failure from here on, such as
                // a missing data object, falls to the outer catch, which only prints the trace.
                SearchResponse searchResponse = new Gson().fromJson(object.toString(), SearchResponse.class);
                Bundle bundle = new Bundle();
                ((MainActivity) getActivity()).displayView(new SearchResultFragment(), bundle);
                bundle.putParcelableArrayList("leads", searchResponse.getData().getLeads());
            } else {
                ToastUtils.showToast(getActivity(), getString(R.string.server_error));
            }
            // super.onSuccess runs after whichever branch handled the reply, but it is skipped
            // when anything above throws.
            super.onSuccess(object, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
