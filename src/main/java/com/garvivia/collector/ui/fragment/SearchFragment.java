/*
 * Builds the search home screen: a header with its own title and back arrow, above tabs that stay
 * in step with a ViewPager. Four tabs are always added, and a fifth only when the stored isASM
 * flag is true. The pager adapter is sized from the final tab count. Selecting a tab moves the
 * pager, and swiping the pager moves the tab. The back arrow replaces this screen with
 * FragmentHome.
 */
package com.garvivia.collector.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.garvivia.collector.R;
import com.garvivia.collector.adapter.SearchPagerAdapter;
import com.garvivia.collector.application.BaseFragment;
import com.garvivia.collector.preferences.AppSharedPreference;
import com.garvivia.collector.ui.activity.MainActivity;

public class SearchFragment extends BaseFragment implements View.OnClickListener {


    private ImageView backImageView;
    View fragmentView;
    private TabLayout tabLayout;
    private TextView titleTextView;
    private ViewPager viewPager;
    private SearchPagerAdapter searchPagerAdapter;
    /**
     * Read from shared preferences in initViews with a default of false; true adds the extra tab.
     */
    boolean isASM = false;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_search_home, container, false);
        ((MainActivity) getActivity()).setOrientation(true);
        ((MainActivity) getActivity()).showMainToolBar(false);
        // The main toolbar is hidden just before this, since this layout supplies its own title
        // and back arrow.
        initViews();
        setClickListener();
        return fragmentView;
    }


    private void initViews() {
        titleTextView = fragmentView.findViewById(R.id.textViewTitle);
        titleTextView.setText(getString(R.string.search_title));
        backImageView = fragmentView.findViewById(R.id.imageViewBack);
        tabLayout = fragmentView.findViewById(R.id.tabLayout);
        // Tab order sets the pager positions: date 0, name 1, lead id 2, mobile number 3, and the
        // optional tab 4.
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.date_tab_title)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.name_tab_title)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.lead_id_title)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.mobile_no_tab_ttl)));
        isASM = AppSharedPreference.getBoolean("isASM", false, getActivity());
        if (isASM) {
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.lab_tab_title)));
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = fragmentView.findViewById(R.id.pager);
        // The adapter receives the tab count only after every tab is added, so it sees 4 or 5 and
        // the pages line up with the tabs.
        searchPagerAdapter = new SearchPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(searchPagerAdapter);
        viewPager.setCurrentItem(0);
        // This listener moves the tab indicator when the user swipes; the tab listener below does
        // the reverse, so the two stay in sync both ways.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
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
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.imageViewBack:
                ((MainActivity) getActivity()).displayView(new FragmentHome(), null);
                break;
        }
    }
}
