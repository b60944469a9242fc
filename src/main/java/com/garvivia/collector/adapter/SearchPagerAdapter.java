/*
 * Supplies the pages of a tabbed search screen: page 0 is a date search, later pages reuse one
 * generic search fragment told its search type through a "searchType" argument. The page count is
 * whatever number of tabs the caller passes in, and FragmentStatePagerAdapter calls getItem only
 * when a page must be created.
 */
package com.garvivia.collector.adapter;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garvivia.collector.ui.fragment.GenericSearchByFragment;
import com.garvivia.collector.ui.fragment.SearchByDateFragment;

public class SearchPagerAdapter extends FragmentStatePagerAdapter {
    int tabCount;

    public SearchPagerAdapter(FragmentManager fm, int numberOfTabs) {
        super(fm);
        this.tabCount = numberOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        if (position == 0) {
            return new SearchByDateFragment();
        } else {
            GenericSearchByFragment genericSearchByFragment = new GenericSearchByFragment();
            Bundle bundle = new Bundle();

            // Positions 1 to 4 map to ByName, ByLeadId, ByMobileNo and ByLab; any position past 4
            // falls to default and gets ByName.
            switch (position) {
                case 1:
                    bundle.putString("searchType", "ByName");
                    genericSearchByFragment.setArguments(bundle);
                    return genericSearchByFragment;
                case 2:
                    bundle.putString("searchType", "ByLeadId");
                    genericSearchByFragment.setArguments(bundle);
                    return genericSearchByFragment;
                case 3:
                    bundle.putString("searchType", "ByMobileNo");
                    genericSearchByFragment.setArguments(bundle);
                    return genericSearchByFragment;
                case 4:
                    bundle.putString("searchType", "ByLab");
                    genericSearchByFragment.setArguments(bundle);
                    return genericSearchByFragment;
                default:
                    bundle.putString("searchType", "ByName");
                    genericSearchByFragment.setArguments(bundle);
                    return genericSearchByFragment;
            }
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    /**
     * A NullPointerException thrown while restoring saved page state is caught and dropped, so the
     * pager goes on without that restored state.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        try {
            super.restoreState(state, loader);
        } catch (NullPointerException e) {
        }
    }
}
