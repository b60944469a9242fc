/*
 * Drives the home screen's lead list against FakeApi, where the first GET lead answer puts two
 * leads under today, one under upcoming and none under previous. The tests check tab titles and
 * colours, load-more paging when the list is scrolled to its end, which tab a late page lands in,
 * and opening a lead's details.
 */
package com.garvivia.collector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvivia.collector.ui.activity.MainActivity;
import com.garvivia.collector.ui.fragment.LeadDetailsFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class HomeTest extends ScreenTestBase {
    private MainActivity main;

    @Before
    public void openHome() {
        // The later tests show that the next page after this one is asked for with
        // last_lead_Id=102.
        FakeApi.answer("GET lead", ok("{\"today\":[" + lead(1, "") + "," + lead(2, "Confirmed") + "],\"upcoming\":["
                + lead(3, "") + "],\"previous\":[]}"));
        main = startMain(null);
        // The adapter appears only once the first GET lead answer has been handled, so every test
        // starts from a filled list.
        await(() -> ((ListView) main.findViewById(R.id.listView)).getAdapter() != null);
    }

    private String title() {
        return ((TextView) main.findViewById(R.id.searched_title)).getText().toString();
    }

    private ListView list() {
        return main.findViewById(R.id.listView);
    }

    private int tabColour(int id) {
        return ((ColorDrawable) main.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void tabsShowTheirCountsOrNoRecords() {
        assertEquals("Today : 2", title());
        main.findViewById(R.id.upcominglist).performClick();
        assertEquals("Upcoming : 1", title());
        assertEquals(1, list().getAdapter().getCount());
        main.findViewById(R.id.previousList).performClick();
        // For the empty previous tab, its tab takes conf_status_bg, today turns white, the
        // no-record text shows and the list hides.
        assertEquals(main.getColor(R.color.conf_status_bg), tabColour(R.id.previousList));
        assertEquals(main.getColor(R.color.white), tabColour(R.id.todaylist));
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_recrod_txt).getVisibility());
        assertEquals(View.GONE, list().getVisibility());

        // clear_all hides the sub header, and switching back to today still shows its two leads.
        main.findViewById(R.id.clear_all).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.home_sub_header).getVisibility());
        main.findViewById(R.id.todaylist).performClick();
        assertEquals("Today : 2", title());
    }

    /**
     * scrollListBy only moves the list; the idle state change that the load-more check waits on is
     * sent by hand to the ListView's own scroll listener, read from its mOnScrollListener field.
     */
    private void scrollToEnd() {
        list().scrollListBy(10000);
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list(), "mOnScrollListener");
        scroll.onScrollStateChanged(list(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        FakeApi.answer("GET lead?lead_type=current&last_lead_Id=102", ok("{\"today\":[" + lead(4, "") + "]}"));
        ListAdapter firstPage = list().getAdapter();
        scrollToEnd();
        // Three rows means the page with lead 4 was appended to today's two.
        await(() -> list().getAdapter().getCount() == 3);
        // The same adapter takes the page, so the list is not sent back to its top.
        assertSame(firstPage, list().getAdapter());

        // After two seconds of main-looper time a further scroll asks for the page after lead 4
        // (last_lead_Id=104), while the page after 102 was asked for only once.
        scrollToEnd();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        scrollToEnd();
        await(() -> !FakeApi.callsTo("GET lead?lead_type=current&last_lead_Id=104").isEmpty());
        assertEquals(1, FakeApi.callsTo("GET lead?lead_type=current&last_lead_Id=102").size());
    }

    /**
     * Scrolling while offline must toast the network failure without blocking a later load-more; a
     * page asked for from today must land in today even when upcoming is selected before it
     * arrives.
     */
    @Test
    public void aPageGoesToTheTabThatAskedForItAndOfflineLeavesLoadMoreWorking() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        scrollToEnd();
        assertEquals("Oops! Network Failure, kindly check your internet connectivity and try again.", latestToast());
        // Restoring the saved NetworkInfo puts the network back for the rest of the test.
        shadowOf(manager).setActiveNetworkInfo(network);

        FakeApi.answer("GET lead?lead_type=current&last_lead_Id=102", ok("{\"today\":[" + lead(4, "") + "]}"));
        scrollToEnd();
        main.findViewById(R.id.upcominglist).performClick();
        ListAdapter upcoming = list().getAdapter();
        // A one-element array lets the anonymous observer set a flag that the await lambda reads.
        boolean[] changed = new boolean[1];
        upcoming.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });
        // Waits until the upcoming adapter is notified or replaced, that is, until the page reply
        // has been handled; upcoming must still hold one lead and today must count three.
        await(() -> changed[0] || list().getAdapter() != upcoming);
        assertEquals(1, list().getAdapter().getCount());
        main.findViewById(R.id.todaylist).performClick();
        assertEquals("Today : 3", title());
    }

    @Test
    public void tappingALeadOpensItsDetails() {
        FakeApi.answer("GET lead/details/2", DETAILS);
        // Builds the row at position 1, the second today lead, and taps its lnr_main container,
        // which asks for lead/details/2.
        list().getAdapter().getView(1, null, list()).findViewById(R.id.lnr_main).performClick();
        await(() -> shown(main) instanceof LeadDetailsFragment);
        assertNotNull(shown(main).getArguments().getString("details"));
    }
}
