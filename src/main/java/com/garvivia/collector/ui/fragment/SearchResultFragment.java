/*
 * Shows the leads passed in the "leads" argument as a list. When a row is tapped, it requests that
 * lead's details and opens LeadDetailsFragment with the raw JSON reply. initViews chooses between
 * the list and an empty-state text depending on whether the argument exists, and leadData is the
 * list that onItemClick indexes into. onSuccess handles three cases: a message reply shows a
 * dialog; a result reply is checked for at least one lead before navigating; anything else, or any
 * parse failure, shows a server-error toast.
 */
package com.garvivia.collector.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garvivia.collector.R;
import com.garvivia.collector.adapter.SearchResultAdapter;
import com.garvivia.collector.application.BaseApplication;
import com.garvivia.collector.application.BaseFragment;
import com.garvivia.collector.dialog.InfoDailog;
import com.garvivia.collector.listener.RecyclerViewOnClickItem;
import com.garvivia.collector.model.leadDetailsResponse.LeadDetailResponse;
import com.garvivia.collector.model.searchResponse.LeadData;
import com.garvivia.collector.ui.activity.MainActivity;
import com.garvivia.collector.utils.DebugLog;
import com.garvivia.collector.utils.SnackToast;
import com.garvivia.collector.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultFragment extends BaseFragment implements RecyclerViewOnClickItem, View.OnClickListener {

    /**
     * Filled only when the leads argument is present; onItemClick reads lead ids from it by
     * position.
     */
    private List<LeadData> leadData;
    private SearchResultAdapter searchAdapter;
    private ListView listView;
    View fragmentView;
    private TextView titleTextView, emptyTxtView;

    private ImageView backImageView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_search_result, container, false);
        ((MainActivity) getActivity()).setOrientation(true);
        initViews();
        ((MainActivity) getActivity()).showMainToolBar(false);
        // The main toolbar was hidden just before this, after initViews, since the layout provides
        // its own title and back arrow.
        setClickListener();
        return fragmentView;
    }


    private void initViews() {
        listView = fragmentView.findViewById(R.id.listView);
        emptyTxtView = fragmentView.findViewById(R.id.no_recrod_txt);

        titleTextView = fragmentView.findViewById(R.id.textViewTitle);
        titleTextView.setText(getString(R.string.schedule_listing_title));
        backImageView = fragmentView.findViewById(R.id.imageViewBack);
        ArrayList<LeadData> leadsData = getArguments().getParcelableArrayList("leads");
        // Only a missing list shows the empty text; an empty but present list shows the list view
        // with no rows.
        if (leadsData != null) {
            emptyTxtView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // Reads the same "leads" key again, so leadData and the adapter work from the list
            // carried in the arguments.
            leadData = getArguments().getParcelableArrayList("leads");
            searchAdapter = new SearchResultAdapter(getActivity(), leadData, this);
            listView.setAdapter(searchAdapter);
            searchAdapter.notifyDataSetChanged();
        } else {
            emptyTxtView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.imageViewBack:
                ((MainActivity) getActivity()).displayView(new FragmentHome(), null);
                break;
        }
    }

    private void setClickListener() {
        backImageView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).updateTitle(getString(R.string.left_menu_home));
    }

    @Override
    public void onSuccess(JSONObject object, String tag) {
        try {
            boolean messageFlag = false, success = false;
            String message = null;

            try {
                // As on the date search screen, a missing field stops the reads after it, leaving
                // success false or message null.
                messageFlag = object.getBoolean("message_flag");
                success = object.getBoolean("success");
                message = object.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DebugLog.showLogCat("Detials Response", "" + object.toString());
            if (success && messageFlag) {
                new InfoDailog(getActivity(), message).show();

            } else if (success && !messageFlag) {
                // Parsing checks the response holds a lead before navigating; without one the catch
                // below shows the server-error toast.
                new Gson().fromJson(object.toString(), LeadDetailResponse.class).getData().getLead().get(0).getLabel();
                Bundle bundle = new Bundle();
                // The detail screen receives the whole reply as a string under "details", not the
                // parsed object.
                bundle.putString("details", object.toString());
                ((MainActivity) getActivity()).displayView(new LeadDetailsFragment(), bundle);

            } else {
                ToastUtils.showToast(getActivity(), getString(R.string.server_error));
            }
            super.onSuccess(object, tag);
        } catch (Exception e) {
            e.printStackTrace();
            // getString needs the fragment to be attached, so the toast is skipped when the reply
            // arrives after the fragment has left its activity.
            if (isAdded())
                ToastUtils.showToast(getActivity(), getString(R.string.server_error));
        }
    }

    /*When on list item moved to details fragment*/
    @Override
    public void onItemClick(long id, Object object, int type) {
        // The id from the adapter is cast to int and used as a position in leadData, and the URL
        // is lead/details/ followed by that lead's id.
        String url = "lead/details/" + leadData.get((int) id).getLead_id();
        // With no network, no details request is made and the user only sees the offline notice.
        if (BaseApplication.getInstance().isNetworkAvailable()) {
            apiCallGET(url, SearchResultFragment.this, true);
        } else {
            SnackToast.internetUnavailableToast(getActivity());
        }
    }
}
