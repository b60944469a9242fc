package com.garvivia.collector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvivia.collector.ui.activity.MainActivity;
import com.garvivia.collector.ui.fragment.LeadDetailsFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class HomeTest extends ScreenTestBase {
    private MainActivity main;

    @Before
    public void openHome() {
        FakeApi.answer("GET lead", ok("{\"today\":[" + lead(1, "") + "," + lead(2, "Confirmed") + "],\"upcoming\":["
                + lead(3, "") + "],\"previous\":[]}"));
        main = startMain(null);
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
        assertEquals(main.getColor(R.color.conf_status_bg), tabColour(R.id.previousList));
        assertEquals(main.getColor(R.color.white), tabColour(R.id.todaylist));
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_recrod_txt).getVisibility());
        assertEquals(View.GONE, list().getVisibility());

        main.findViewById(R.id.clear_all).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.home_sub_header).getVisibility());
        main.findViewById(R.id.todaylist).performClick();
        assertEquals("Today : 2", title());
    }

    private void scrollToEnd() {
        list().scrollListBy(10000);
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list(), "mOnScrollListener");
        scroll.onScrollStateChanged(list(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        FakeApi.answer("GET lead?lead_type=current&last_lead_Id=102", ok("{\"today\":[" + lead(4, "") + "]}"));
        scrollToEnd();
        await(() -> list().getAdapter().getCount() == 3);

        scrollToEnd();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        scrollToEnd();
        await(() -> !FakeApi.callsTo("GET lead?lead_type=current&last_lead_Id=104").isEmpty());
        assertEquals(1, FakeApi.callsTo("GET lead?lead_type=current&last_lead_Id=102").size());
    }

    @Test
    public void tappingALeadOpensItsDetails() {
        FakeApi.answer("GET lead/details/2", DETAILS);
        list().getAdapter().getView(1, null, list()).findViewById(R.id.lnr_main).performClick();
        await(() -> shown(main) instanceof LeadDetailsFragment);
        assertNotNull(shown(main).getArguments().getString("details"));
    }
}
