/*
 * Builds a lead search from one text box: the "searchType" argument picks which query parameter
 * the text fills and which hint is shown, and the search button first checks that the box is not
 * blank. proceedNext then sends a GET to lead/search. A successful reply with leads opens
 * SearchResultFragment with the leads in a bundle under "leads"; a reply flagged with a message
 * shows it in a dialog and clears the box, and other outcomes show the server-error toast.
 */
package com.garvivia.collector.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.garvivia.collector.R;
import com.garvivia.collector.application.BaseApplication;
import com.garvivia.collector.application.BaseFragment;
import com.garvivia.collector.dialog.InfoDailog;
import com.garvivia.collector.model.searchResponse.LeadData;
import com.garvivia.collector.model.searchResponse.SearchResponse;
import com.garvivia.collector.ui.activity.MainActivity;
import com.garvivia.collector.utils.DebugLog;
import com.garvivia.collector.utils.SnackToast;
import com.garvivia.collector.utils.ToastUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Generic Search By Fragment
 */
public class GenericSearchByFragment extends BaseFragment implements View.OnClickListener {
    View fragmentView;
    private EditText searchEditText;
    private Button searchBtn;
    /**
     * Raw argument value such as "ByName"; it keeps its value across calls of getSearchType.
     */
    private String searchType;
    /**
     * One of the SEARCH_BY_ tags below; proceedNext maps it to a query parameter.
     */
    private String requestType;
    private String searchedValue="";
    /**
     * Local tags compared without regard to case; they are never sent.
     */
    private static final String SEARCH_BY_NAME="searchByName";
    private static final String SEARCH_BY_LEAD="searchByLEAD";
    private static final String SEARCH_BY_MOBILE="searchByMobile";
    private static final String SEARCH_BY_LAB="searchByLab";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentView = inflater.inflate(R.layout.fragment_common_search, container, false);

        ((MainActivity) getActivity()).setOrientation(true);
        initViews();
        setClickListener();
        getSearchType();
        return fragmentView;
    }

    /**
     * Initialization of views
     */
    private void initViews() {
        searchEditText = fragmentView.findViewById(R.id.search_edt_txt);
        searchBtn = fragmentView.findViewById(R.id.searchBtn);
    }

    /**
     * Initialization of Click Listener
     */
    private void setClickListener() {
        searchBtn.setOnClickListener(this);
    }

    /**
     * Getting the Search Data Type
     */
    private void getSearchType(){
        // The fragment needs arguments; without a "searchType" entry the field keeps its earlier
        // value.
        if (getArguments().getString("searchType") != null) {
            searchType = getArguments().getString("searchType");
        }

        searchEditText.setText("");

        // Matching ignores case, so "byname" works too, and any unknown value falls back to name
        // search.
        if (searchType.equalsIgnoreCase("ByName")) {
            requestType = SEARCH_BY_NAME;
            searchEditText.setHint(getString(R.string.search_by_name));
        }
        else if (searchType.equalsIgnoreCase("ByLeadId")) {
            requestType = SEARCH_BY_LEAD;

                searchEditText.setHint(getString(R.string.search_by_lead_id));
        }
        else if (searchType.equalsIgnoreCase("ByMobileNo")) {
            requestType = SEARCH_BY_MOBILE;
            searchEditText.setHint(getString(R.string.search_by_mob));
        }
        else if (searchType.equalsIgnoreCase("ByLab")) {
            requestType = SEARCH_BY_LAB;
            searchEditText.setHint(getString(R.string.search_by_lab));
        } else {
            requestType = SEARCH_BY_NAME;
            searchEditText.setHint(getString(R.string.search_by_name));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).updateTitle(getString(R.string.left_menu_home));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.searchBtn:
                if (isDataValid()) {
                    proceedNext();
                }
                break;
        }
    }

    /**
     * Check data validation
     *
     * @return True if data valid otherwise false
     */
    private boolean isDataValid() {

        boolean flagVal = true;

        // Whitespace-only text counts as empty, e.g. "   " trims to length 0 and shows the toast.
        if (searchEditText.getText().toString().trim().length() == 0) {
            flagVal = false;
            ToastUtils.showToast(getActivity(), getString(R.string.pls_enter_some_value));
        }
        return flagVal;

    }

    /**
     * Method used to search API call for various type of searches
     */
    void proceedNext() {

        // The trimmed text goes into the query URL-encoded, e.g. "Asha Rao" gives
        // "lead/search?client_name=Asha%20Rao". If requestType matched nothing, urlParameters
        // stays "".
        searchedValue = Uri.encode(searchEditText.getText().toString().trim());
        String urlParameters = "";

        if (requestType.equalsIgnoreCase(SEARCH_BY_NAME)) {
            urlParameters = "lead/search?client_name=" + searchedValue;
        }
        else if (requestType.equalsIgnoreCase(SEARCH_BY_LEAD)) {
            urlParameters = "lead/search?lead_unique_id=" + searchedValue;
        }
        else if (requestType.equalsIgnoreCase(SEARCH_BY_MOBILE)) {
            urlParameters = "lead/search?client_contact=" + searchedValue;
        }
        else if (requestType.equalsIgnoreCase(SEARCH_BY_LAB)) {
            urlParameters = "lead/search?lab_name=" + searchedValue;
        }
        // Offline, a snackbar is shown and no request goes out.
        if (BaseApplication.getInstance().isNetworkAvailable()) {
            apiCallGET(urlParameters,
                    this,true);
        } else {
            SnackToast.internetUnavailableToast(getActivity());
        }
    }


    @Override
    public void onSuccess(JSONObject response, String apiName) {
        try {

            String message = null;
            boolean success = false;
            boolean messageFlag = false;
            try {
                // A missing message_flag or success throws before the later reads, which leaves
                // success false and sends the reply to the failed branch.
                messageFlag = response.getBoolean("message_flag");
                success = response.getBoolean("success");
                message = response.getString("message");
            } catch (JSONException je) {
                je.printStackTrace();
            }

            DebugLog.showLogCat("Search Response", "" + response.toString());

            //Success but flag true
            if (success && messageFlag) {
                // The box is cleared before the server's message is shown.
                searchEditText.setText("");
                new InfoDailog(getActivity(), message).show();

            }

            //Request successful
            else if (success && !messageFlag) {

                SearchResponse searchResponse = new Gson().fromJson(response.toString(), SearchResponse.class);

                // An empty leads list throws here. The outer catch then skips navigation and shows
                // the server-error toast.
                searchResponse.getData().getLeads().get(0).getClient_name();
                Bundle bundle = new Bundle();

                ((MainActivity) getActivity()).displayView(new SearchResultFragment(), bundle);

                // The leads are passed under "leads" for the result screen.
                ArrayList<LeadData> leadDataArray = searchResponse.getData().getLeads();
                bundle.putParcelableArrayList("leads", leadDataArray);
            }

            //Request failed
            else {
             ToastUtils.showToast(getActivity(), getString(R.string.server_error));
            }

            // The base handler runs after this class's own handling, unless an exception skipped
            // it.
            super.onSuccess(response, apiName);
        } catch (Exception e) {
            e.printStackTrace();
            // A reply with no leads, or one that can't be read, is told as a failed request is,
            // unless the user has left this screen.
            if (isAdded())
                ToastUtils.showToast(getActivity(), getString(R.string.server_error));
        }

    }
}
