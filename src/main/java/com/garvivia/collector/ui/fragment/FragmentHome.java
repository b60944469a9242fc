/*
 * Loads the lead schedule and shows it as today, previous or upcoming tabs in one ListView, pages
 * more leads in when the list is scrolled to its end, and opens a lead's details. The first "lead"
 * reply is cached in shared preferences and split by setDefaultValues into three lists; each tab
 * method points leadData at one of them and rebuilds the adapter. requestType holds the tab that
 * load-more asks for, and flag_loading stops overlapping page requests. onSuccess routes each
 * reply by its apiName: list pages are appended to their tab's list, and a details reply opens
 * LeadDetailsFragment.
 */
package com.garvivia.collector.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.garvivia.collector.R;
import com.garvivia.collector.adapter.SearchResultAdapter;
import com.garvivia.collector.application.BaseApplication;
import com.garvivia.collector.application.BaseFragment;
import com.garvivia.collector.dialog.InfoDailog;
import com.garvivia.collector.dialog.InternetErrorDialog;
import com.garvivia.collector.listener.RecyclerViewOnClickItem;
import com.garvivia.collector.model.searchResponse.LeadData;
import com.garvivia.collector.model.searchResponse.SearchResponse;
import com.garvivia.collector.preferences.AppSharedPreference;
import com.garvivia.collector.ui.activity.MainActivity;
import com.garvivia.collector.utils.DebugLog;
import com.garvivia.collector.utils.SnackToast;
import com.garvivia.collector.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home Fragment
 */
public class FragmentHome extends BaseFragment implements View.OnClickListener, RecyclerViewOnClickItem, InternetErrorDialog.OnInternetConnectedListener {
    View fragmentView;
    private Button previListBtn, todayListBtn, upcomingListBtn;
    private TextView clearAllTextView, searchedTitle, noRecordTextView;
    private View subHeader;
    private ListView listView;
    private SearchResultAdapter searchAdapter;
    /**
     * These values are sent as lead_type in page requests and also name the tab a reply belongs
     * to; "current" is today.
     */
    private String GET_TODAYS_LIST = "current", GET_UPCOMING_LIST = "upcoming", GET_PREVIOUS_LIST = "previous";
    /**
     * Tab used by the next page request; getListOfSchedule and getLeadDetails also overwrite it.
     */
    private String requestType;
    /**
     * List the adapter shows; once a tab with data is picked it is the same object as one of the
     * three lists below, not a copy.
     */
    private List<LeadData> leadData = new ArrayList<>();
    /**
     * Guards load-more. It is set when a request starts, reset 2000 ms after a list response, and
     * reset at once when the request fails or can't be sent.
     */
    private boolean flag_loading = false;
    /**
     * Local tag for a details reply, matched in onSuccess; it is never sent.
     */
    private String LEAD_DETAILS_REQ = "lead_Dtls_req";
    /**
     * One list per tab, replaced by setDefaultValues and grown by page replies.
     */
    private List<LeadData> currentLeadData = new ArrayList<>(), previousLeadData = new ArrayList<>(), upComingLeadData = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentView = inflater.inflate(R.layout.fragment_home, container, false);
        ((MainActivity) getActivity()).setOrientation(true);
        ((MainActivity) getActivity()).showMainToolBar(true);
        initViews();
        setClickListener();
        // A "type" argument is taken as a lead id and its details are fetched at once, e.g. "123"
        // asks for "lead/details/123"; that path neither loads the schedule nor attaches the
        // load-more listener.
        if (getArguments()!=null){
             String flag = getArguments().getString("type");

            if (flag==null){

                initHomeListView();

            }else{

                getLeadDetails(getArguments().getString("type"));
            }


        }else{

            initHomeListView();
        }



        return fragmentView;
    }


    @Override
    public void onItemClick(long id, Object object, int type) {

        // id is used as an index into leadData, so it must be a row position in the list the
        // adapter was built on.
        getLeadDetails(leadData.get((int) id).getLead_id());
    }

    /**
     * Initialization of views
     */
    private void initViews() {

        todayListBtn = fragmentView.findViewById(R.id.todaylist);
        previListBtn = fragmentView.findViewById(R.id.previousList);
        upcomingListBtn = fragmentView.findViewById(R.id.upcominglist);
        clearAllTextView = fragmentView.findViewById(R.id.clear_all);
        searchedTitle = fragmentView.findViewById(R.id.searched_title);
        subHeader = fragmentView.findViewById(R.id.home_sub_header);
        noRecordTextView = fragmentView.findViewById(R.id.no_recrod_txt);
        listView = fragmentView.findViewById(R.id.listView);
        // Built on the still empty leadData; updateListView replaces it when a tab is shown.
        searchAdapter = new SearchResultAdapter(getActivity(), leadData, this);

    }

    /**
     * Initialization of Click Listener
     */
    private void setClickListener() {

        todayListBtn.setOnClickListener(this);
        previListBtn.setOnClickListener(this);
        upcomingListBtn.setOnClickListener(this);
        clearAllTextView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).updateTitle(getString(R.string.left_menu_home));


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.todaylist:
                showTodayScheduleView();
                break;
            case R.id.previousList:

                showPreviousView();

                break;
            case R.id.upcominglist:
                showUpcomingView();
                break;
            case R.id.clear_all:
                clearAll();
                break;
        }
    }

    private void showPreviousView() {
        // The tab for load-more is set and its button highlighted before the data check, so both
        // change even when the tab is empty.
        requestType = GET_PREVIOUS_LIST;
        todayListBtn.setBackgroundColor(getResources().getColor(R.color.white));
        upcomingListBtn.setBackgroundColor(getResources().getColor(R.color.white));
        previListBtn.setBackgroundColor(getResources().getColor(R.color.conf_status_bg));
        if (previousLeadData.size() > 0) {

            listView.setVisibility(View.VISIBLE);
            noRecordTextView.setVisibility(View.GONE);
            leadData = previousLeadData;
            updateListView();
            // The title is the tab label and its count, e.g. "<label> : 12" for 12 leads.
            searchedTitle.setText(getString(R.string.previous_txt) + " : " + leadData.size());
        } else {

            // leadData is left on the earlier tab's list; hiding the list view keeps the scroll
            // listener from paging for this tab.
            listView.setVisibility(View.GONE);
            noRecordTextView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Same steps as showPreviousView, for the upcoming list.
     */
    private void showUpcomingView() {
        requestType = GET_UPCOMING_LIST;
        todayListBtn.setBackgroundColor(getResources().getColor(R.color.white));
        upcomingListBtn.setBackgroundColor(getResources().getColor(R.color.conf_status_bg));
        previListBtn.setBackgroundColor(getResources().getColor(R.color.white));
        if (upComingLeadData.size() > 0) {

            listView.setVisibility(View.VISIBLE);
            noRecordTextView.setVisibility(View.GONE);
            leadData = upComingLeadData;
            updateListView();
            searchedTitle.setText(getString(R.string.upcoming_txt) + " : " + leadData.size());
        } else {

            listView.setVisibility(View.GONE);
            noRecordTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same steps again for today's list, whose lead_type is "current".
     */
    private void showTodayScheduleView() {
        requestType = GET_TODAYS_LIST;
        todayListBtn.setBackgroundColor(getResources().getColor(R.color.conf_status_bg));
        upcomingListBtn.setBackgroundColor(getResources().getColor(R.color.white));
        previListBtn.setBackgroundColor(getResources().getColor(R.color.white));


        if (currentLeadData.size() > 0) {

            listView.setVisibility(View.VISIBLE);
            noRecordTextView.setVisibility(View.GONE);
            leadData = currentLeadData;
            updateListView();
            searchedTitle.setText(getString(R.string.today_txt) + " : " + leadData.size());
        } else {

            listView.setVisibility(View.GONE);
            noRecordTextView.setVisibility(View.VISIBLE);
        }
    }

    private void clearAll() {

        try {
            subHeader.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            // leadData may be one of the three tab lists, so clear() empties that tab's list too;
            // the cached reply below rebuilds all three.
            leadData.clear();
            todayListBtn.setVisibility(View.VISIBLE);
            previListBtn.setVisibility(View.VISIBLE);
            upcomingListBtn.setVisibility(View.VISIBLE);

            // The cached first "lead" reply; "" means none was stored, and the lists are then left
            // as they are.
            String res = AppSharedPreference.getString("defaultHomeRes", "", getActivity());
            if (!res.equalsIgnoreCase(""))
                setDefaultValues(new Gson().fromJson(res, SearchResponse.class));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Get All The Schedule Records
     */
    private void getListOfSchedule() {
        if (BaseApplication.getInstance().isNetworkAvailable()) {
            // onSuccess branches on apiName, the answer's own page url, since a newer request may
            // have changed this field by the time an older answer arrives.
            requestType = "lead";
            apiCallGET(requestType,
                    this, true);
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
                // Read in this order; a missing message_flag or success throws before the later
                // reads and leaves success false, so the reply takes the failed branch, while a
                // missing message only leaves message null.
                messageFlag = response.getBoolean("message_flag");
                success = response.getBoolean("success");
                message = response.getString("message");
            } catch (JSONException je) {
                je.printStackTrace();
            }

            DebugLog.showLogCat("Home Response", "" + response.toString());

            //Success but flag true
            if (success && messageFlag) {

                new InfoDailog(getActivity(), message).show();

            }

            //Request successful
            else if (success && !messageFlag) {

                // "lead/details/<id>", "lead", or a page "lead?lead_type=<tab>&last_lead_Id=<id>".
                String answerType = apiName.startsWith("lead/details/") ? LEAD_DETAILS_REQ
                        : apiName.contains("lead_type=") ? Uri.parse(apiName).getQueryParameter("lead_type") : apiName;

                // Worked case: "lead?lead_type=previous&last_lead_Id=42" gives "previous", "lead"
                // stays "lead", and "lead/details/7" gives the details tag.
                if (answerType.equalsIgnoreCase(GET_PREVIOUS_LIST)
                        || answerType.equalsIgnoreCase(GET_TODAYS_LIST)
                        || answerType.equalsIgnoreCase(GET_UPCOMING_LIST)
                        || answerType.equalsIgnoreCase("lead")) {

                    SearchResponse searchResponse = new Gson().fromJson(response.toString(), SearchResponse.class);

                    // Page results are appended to the list of the tab that asked for them, which is
                    // leadData while that tab is shown. The adapter is kept, so the list stays
                    // where it was scrolled to.
                    if (answerType.equalsIgnoreCase(GET_PREVIOUS_LIST)) {

                        // An empty page adds nothing, yet flag_loading is still reset below, so a
                        // later scroll can ask again.
                        if (searchResponse.getData().getPrevious().size() != 0) {

                            previousLeadData.addAll(searchResponse.getData().getPrevious());
                            searchAdapter.notifyDataSetChanged();
                        }

                    } else if (answerType.equalsIgnoreCase(GET_UPCOMING_LIST)) {

                        if (searchResponse.getData().getUpcoming().size() != 0) {

                            upComingLeadData.addAll(searchResponse.getData().getUpcoming());
                            searchAdapter.notifyDataSetChanged();
                        }
                    } else if (answerType.equalsIgnoreCase("lead")) {

                        // The first load is cached for clearAll, split into the three lists, and
                        // today's tab is shown.
                        AppSharedPreference.putString("defaultHomeRes", response.toString(), getActivity());
                        setDefaultValues(searchResponse);
                        showTodayScheduleView();

                    } else {

                        // Only "current", today's page, reaches this branch.
                        if (searchResponse.getData().getToday().size() != 0) {

                            currentLeadData.addAll(searchResponse.getData().getToday());
                            searchAdapter.notifyDataSetChanged();
                        }

                    }

                    /**
                     * setting timer for preventing call multiple times
                     */
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Cleared only after 2000 ms, so a scroll that stops at the bottom
                            // right after a page arrives does not ask for the next one at once.
                            flag_loading = false;
                        }
                    }, 2000);

                } else if (answerType.equalsIgnoreCase(LEAD_DETAILS_REQ)) {

                    // The whole details reply goes to LeadDetailsFragment as a string under
                    // "details".
                    Bundle arg = new Bundle();
                    arg.putString("details", response.toString());
                    ((MainActivity) getActivity()).displayView(new LeadDetailsFragment(), arg);
                }

            }

            //Request failed
            else {
                // Reset at once so the next scroll can retry.
                flag_loading = false;
                ToastUtils.showToast(getActivity(), getString(R.string.server_error));
            }

            // The base handler runs after this one, for list and details replies alike.
            super.onSuccess(response, apiName);
        } catch (Exception e) {
            // A parse or view error also frees load-more.
            flag_loading = false;
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
        // A failed request frees load-more before the base class handles the error.
        flag_loading = false;
        super.onError(error);
    }


    /**
     * Get Lead Details from the lead id
     *
     * @param id_String ID String
     */
    private void getLeadDetails(String id_String) {

        String urlParameters;
        // e.g. id "7" gives "lead/details/7".
        urlParameters = "lead/details/" + id_String;
        if (BaseApplication.getInstance().isNetworkAvailable()) {
            // flag_loading is set here too, which blocks load-more while the details load.
            requestType = LEAD_DETAILS_REQ;
            flag_loading = true;
            apiCallGET(urlParameters,
                    this, true);
        } else {
            // Offline, nothing is sent, and requestType and flag_loading stay as they were.
            SnackToast.internetUnavailableToast(getActivity());
        }
    }

    /**
     * Method used to set on scroll listener for load more items
     */
    private void onScrollMoreListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Checked on each scroll-state change: the list cannot move further down, so it
                // sits at its end, and it must be visible.
                if (!listView.canScrollVertically(1) && listView.getVisibility() == View.VISIBLE) {
                    if (!flag_loading) {
                        flag_loading = true;

                        // The last row's sequence id marks where the next page starts, e.g. 20
                        // rows give index 19.
                        int lastPosition = leadData.size() - 1;

                        String lastLeadId = leadData.get(lastPosition).getSequence_id();
                        getMoreItems(lastLeadId);

                    }
                }

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }


    /**
     * Hit api for getting the new records
     *
     * @param lastLeadId sequence id of the last loaded lead
     */
    private void getMoreItems(String lastLeadId) {

        String urlParameters;

        // e.g. requestType "upcoming" and last id "57" give
        // "lead?lead_type=upcoming&last_lead_Id=57"; onSuccess reads lead_type back to pick the
        // list to grow.
        urlParameters = "lead?lead_type=" + requestType + "&last_lead_Id=" + lastLeadId;

        if (BaseApplication.getInstance().isNetworkAvailable()) {

            apiCallGET(urlParameters,
                    this, false);
        } else {
            // Nothing was sent, so the guard is released here.
            flag_loading = false;
            SnackToast.internetUnavailableToast(getActivity());
        }
    }

    /**
     * Updating list after the new records are added
     */
    private void updateListView() {
        // A new adapter over the current leadData, so the view follows whichever tab list leadData
        // now points to.
        searchAdapter = new SearchResultAdapter(getActivity(), leadData, this);
        listView.setAdapter(searchAdapter);
        searchAdapter.notifyDataSetChanged();
        listView.setVisibility(View.VISIBLE);
        subHeader.setVisibility(View.GONE);

    }


    private void setDefaultValues(SearchResponse searchResponse) {

        // Each tab list is replaced only when the reply has it; a null list keeps the earlier one.
        // The reply's own lists are used, so later pages are added to them.
        if (searchResponse.getData().getToday() != null) {

            currentLeadData = searchResponse.getData().getToday();

        }

        if (searchResponse.getData().getPrevious() != null) {

            previousLeadData = searchResponse.getData().getPrevious();

        }
        if (searchResponse.getData().getUpcoming() != null) {

            upComingLeadData = searchResponse.getData().getUpcoming();

        }
    }

    @Override
    public void onInternetConnected() {
        // Retry from the internet dialog; getListOfSchedule checks the network again.
        getListOfSchedule();
    }

    /**
     * Message to initializing the home listing view
     */
    private void initHomeListView() {

        // The load-more listener is attached in both branches, so it is in place when the dialog's
        // retry loads the list.
        if (BaseApplication.getInstance().isNetworkAvailable()) {
            getListOfSchedule();
        } else {
            InternetErrorDialog internetErrorDialog = new InternetErrorDialog(getActivity(), getString(R.string.internet_error));
            internetErrorDialog.setInternetDialogListener(this);
            internetErrorDialog.show();
        }
        // LoadMoreView Integration
        onScrollMoreListener();
    }

}
