/*
 * Exercises the search screen of MainActivity: the date tab, the four text tabs, the result list
 * and its rows, the parcelling of a found lead, and the notification list. openSearch runs before
 * each test, signs in as an ASM user and waits for SearchFragment. Text tabs are reached through
 * tab, which waits until the page fragment has a view. search fills and submits a page, then waits
 * until FakeApi records the expected request. The date fields sit on the first tab, are found
 * through main and are set with pickDate.
 */
package com.garvivia.collector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garvivia.collector.adapter.NotificationAdapter;
import com.garvivia.collector.dialog.InfoDailog;
import com.garvivia.collector.model.notificationResponse.NotificationData;
import com.garvivia.collector.model.searchResponse.LeadData;
import com.garvivia.collector.preferences.AppSharedPreference;
import com.garvivia.collector.ui.activity.MainActivity;
import com.garvivia.collector.ui.fragment.FragmentHome;
import com.garvivia.collector.ui.fragment.GenericSearchByFragment;
import com.garvivia.collector.ui.fragment.LeadDetailsFragment;
import com.garvivia.collector.ui.fragment.NotificationFragment;
import com.garvivia.collector.ui.fragment.SearchFragment;
import com.garvivia.collector.ui.fragment.SearchResultFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class SearchTest extends ScreenTestBase {
    /**
     * This success reply has message_flag true, so the screen shows the message in an InfoDailog
     * instead of results.
     */
    private static final String NONE = message(true, "No leads found");
    private MainActivity main;

    @Before
    public void openSearch() {
        // Set before startMain, because the ASM flag decides whether the lab tab is offered.
        AppSharedPreference.putBoolean("isASM", true, RuntimeEnvironment.getApplication());
        main = startMain(null);
        main.findViewById(R.id.imageViewFilter).performClick();
        await(() -> shown(main) instanceof SearchFragment);
    }

    /**
     * Position 0 is the date tab; for an ASM user, positions 1 to 4 are ByName, ByLeadId,
     * ByMobileNo and ByLab.
     */
    private GenericSearchByFragment tab(int position, String searchType) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(position).select();
        Fragment[] page = new Fragment[1];
        await(() -> {
            // Pages are child fragments of SearchFragment; a page is taken only when its view
            // exists and its searchType argument matches.
            for (Fragment fragment : shown(main).getChildFragmentManager().getFragments()) {
                if (fragment instanceof GenericSearchByFragment && fragment.getView() != null
                        && searchType.equals(fragment.getArguments().getString("searchType"))) {
                    page[0] = fragment;
                }
            }
            return page[0] != null;
        });
        return (GenericSearchByFragment) page[0];
    }

    private void search(GenericSearchByFragment page, String text, String expectedCall) {
        ((EditText) page.getView().findViewById(R.id.search_edt_txt)).setText(text);
        page.getView().findViewById(R.id.searchBtn).performClick();
        // Waits only for the request; the reply's effect is checked by later awaits.
        await(() -> !FakeApi.callsTo(expectedCall).isEmpty());
    }

    private void pickDate(int field, int year, int month, int day) {
        main.findViewById(field).performClick();
        // The click opens a DatePickerDialog, which becomes the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month is 0-based as in DatePicker, so month 11 appears as 12 in the dd-MM-yyyy text of
        // the field.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling delivers the picked date to the field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchHasFourTabsAndLabForAsm() {
        // Five tabs for an ASM user, four once isASM is false.
        assertEquals(5, ((TabLayout) main.findViewById(R.id.tabLayout)).getTabCount());
        AppSharedPreference.putBoolean("isASM", false, main);
        // Going home and reopening search rebuilds SearchFragment, which then reads the changed
        // flag.
        main.findViewById(R.id.imageViewBack).performClick();
        await(() -> shown(main) instanceof FragmentHome);
        main.findViewById(R.id.imageViewFilter).performClick();
        await(() -> shown(main) instanceof SearchFragment);
        assertEquals(4, ((TabLayout) main.findViewById(R.id.tabLayout)).getTabCount());
    }

    @Test
    public void dateSearchNeedsADayOrBothEndsOfARange() {
        String range = "GET lead/search?date_1=01-12-2026&date_2=05-12-2026&flag=2";
        FakeApi.answer(range, NONE);
        FakeApi.answer("GET lead/search?date_1=17-12-2026&date_2=NULL&flag=1", NONE);
        // With no date at all, a toast appears and no request is sent.
        main.findViewById(R.id.searchBtn).performClick();
        assertEquals(main.getString(R.string.pls_selct_date), latestToast());
        pickDate(R.id.fromDate, 2026, 11, 1);
        assertEquals("01-12-2026", ((TextView) main.findViewById(R.id.fromDate)).getText().toString());
        // A from-date alone is refused; a range needs both ends.
        main.findViewById(R.id.searchBtn).performClick();
        assertEquals(main.getString(R.string.pls_selct_date), latestToast());
        // Every call key starts with the method and path, so this confirms that no search request
        // of any kind went out.
        assertTrue(FakeApi.calls.stream().noneMatch(call -> call.key.startsWith("GET lead/search")));

        pickDate(R.id.toDate, 2026, 11, 5);
        // A range goes out as date_1 and date_2 with flag=2; answered with NONE, it ends in an
        // InfoDailog.
        main.findViewById(R.id.searchBtn).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof InfoDailog);
        pickDate(R.id.specfic_date, 2026, 11, 17);
        // A single day goes out with date_2=NULL and flag=1.
        main.findViewById(R.id.searchBtn).performClick();
        await(() -> !FakeApi.callsTo("GET lead/search?date_1=17-12-2026&date_2=NULL&flag=1").isEmpty());

        // After the message the range picked next is searched, not the day picked before it.
        FakeApi.answer(range, ok("{\"leads\":[" + lead(1, "") + "]}"));
        // Waiting until the field shows its hint again makes sure the day is cleared before the
        // range is picked.
        await(() -> main.getString(R.string.search_specific_date).equals(
                ((TextView) main.findViewById(R.id.specfic_date)).getText().toString()));
        pickDate(R.id.fromDate, 2026, 11, 1);
        pickDate(R.id.toDate, 2026, 11, 5);
        main.findViewById(R.id.searchBtn).performClick();
        await(() -> shown(main) instanceof SearchResultFragment);
        // Two requests for the range: the earlier one answered with NONE, and this one with a
        // single lead.
        assertEquals(2, FakeApi.callsTo(range).size());
    }

    @Test
    public void searchByNameLeadIdMobileAndLab() {
        FakeApi.answer("GET lead/search?client_name=Asha%20Rao", NONE);
        FakeApi.answer("GET lead/search?lead_unique_id=U1", ok("{\"leads\":[]}"));
        GenericSearchByFragment byName = tab(1, "ByName");
        // Empty text is refused with a toast before any request.
        byName.getView().findViewById(R.id.searchBtn).performClick();
        assertEquals(main.getString(R.string.pls_enter_some_value), latestToast());
        // The text is trimmed, and its inner space is encoded as %20 in client_name.
        search(byName, " Asha Rao ", "GET lead/search?client_name=Asha%20Rao");
        await(() -> ShadowDialog.getLatestDialog() instanceof InfoDailog);
        // The field is cleared after the no-leads message.
        assertEquals("", ((EditText) byName.getView().findViewById(R.id.search_edt_txt)).getText().toString());

        search(tab(2, "ByLeadId"), "U1", "GET lead/search?lead_unique_id=U1");
        // An empty leads list with message_flag false shows the server_error toast.
        await(() -> main.getString(R.string.server_error).equals(latestToast()));
        // Only the request is checked for the mobile tab; no answer is set for it.
        search(tab(3, "ByMobileNo"), "98000", "GET lead/search?client_contact=98000");
        FakeApi.answer("GET lead/search?lab_name=City", ok("{\"leads\":[" + lead(1, "") + "]}"));
        search(tab(4, "ByLab"), "City", "GET lead/search?lab_name=City");
        await(() -> shown(main) instanceof SearchResultFragment);
    }

    @Test
    public void resultsShowStatusBadgesAndOpenDialerMapAndDetails() {
        // Three leads with the statuses "", Cancelled and Confirmed cover the hidden badge and
        // both badge colours.
        FakeApi.answer("GET lead/search?client_name=Client", ok("{\"leads\":[" + lead(1, "") + ","
                + lead(2, "Cancelled") + "," + lead(3, "Confirmed") + "]}"));
        FakeApi.answer("GET lead/details/3", DETAILS);
        search(tab(1, "ByName"), "Client", "GET lead/search?client_name=Client");
        await(() -> shown(main) instanceof SearchResultFragment);
        ListView list = main.findViewById(R.id.listView);
        assertEquals(3, list.getAdapter().getCount());
        // Each row is built straight from the adapter with no view to reuse; an empty status hides
        // the badge.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.txt_status).getVisibility());
        TextView cancelled = list.getAdapter().getView(1, null, list).findViewById(R.id.txt_status);
        assertEquals(main.getColor(R.color.cancelled_bg), ((ColorDrawable) cancelled.getBackground()).getColor());
        View confirmed = list.getAdapter().getView(2, null, list);
        assertEquals(main.getColor(R.color.conf_status_bg),
                ((ColorDrawable) confirmed.findViewById(R.id.txt_status).getBackground()).getColor());
        // The title joins lead_unique_id and client_name with " : ".
        assertEquals("U3 : Client 3", ((TextView) confirmed.findViewById(R.id.txt_title)).getText().toString());

        // lead(3) has the contact "980003", which the dialer intent must carry.
        assertOpensDialerAndMap(main, confirmed.findViewById(R.id.call_lay), confirmed.findViewById(R.id.map_lay), "980003");
        // Tapping the row body opens lead 3's details, answered with DETAILS.
        confirmed.findViewById(R.id.lnr_main).performClick();
        await(() -> shown(main) instanceof LeadDetailsFragment);
    }

    @Test
    public void leadKeepsItsReminderThroughAParcel() {
        // The reminder flag is switched to true, so the check shows that the flag survives and is
        // not just a false default.
        LeadData lead = new Gson().fromJson(lead(1, "").replace("\"lead_reminder_status\":false",
                "\"lead_reminder_status\":true"), LeadData.class);
        Parcel parcel = Parcel.obtain();
        lead.writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads from the start.
        parcel.setDataPosition(0);
        LeadData copy = LeadData.CREATOR.createFromParcel(parcel);
        assertTrue(copy.isLead_reminder_status());
        // sequence_id is 100 plus the id, so lead 1 gives "101".
        assertEquals("101", copy.getSequence_id());
    }

    @Test
    public void resultsBackGoesHome() {
        FakeApi.answer("GET lead/search?client_contact=98", ok("{\"leads\":[" + lead(1, "") + "]}"));
        search(tab(3, "ByMobileNo"), "98", "GET lead/search?client_contact=98");
        await(() -> shown(main) instanceof SearchResultFragment);
        // Back from results goes straight home, not to the search tabs.
        main.findViewById(R.id.imageViewBack).performClick();
        await(() -> shown(main) instanceof FragmentHome);
    }

    @Test
    public void notificationsListRemindersAndOpenTheLead() {
        AppSharedPreference.putBoolean("isASM", false, main);
        FakeApi.answer("GET lead/notifications", ok("{\"notifications\":[{\"lead_id\":\"5\",\"lead_unique_id\":\"U5\","
                + "\"client_name\":\"Ravi\",\"reminder_on\":\"18/12/2026 9:30:0\"},{\"lead_id\":\"7\","
                + "\"lead_unique_id\":\"U7\",\"client_name\":\"Asha\",\"reminder_on\":\"19/12/2026 10:0:0\"}]}"));
        FakeApi.answer("GET lead/details/7", DETAILS);
        main.findViewById(R.id.imageViewNotification).performClick();
        // Waits for both the fragment and its two rows, since the list fills only after the reply.
        await(() -> shown(main) instanceof NotificationFragment && ((ListView) main.findViewById(R.id.listView)).getCount() == 2);
        ListView list = main.findViewById(R.id.listView);
        // Row 1 is the second reminder, lead 7.
        assertEquals("U7 : Asha", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.txt_title)).getText().toString());

        // Four reminders, more than the two rows laid out so far.
        List<NotificationData> longer = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            NotificationData reminder = new NotificationData();
            reminder.setLead_unique_id("U" + i);
            reminder.setClient_name("Client " + i);
            longer.add(reminder);
        }
        // Setting the same list and laying out twice makes the second layout refill rows that
        // already exist, so row 3 checks an existing row being filled with new data.
        for (int pass = 0; pass < 2; pass++) {
            ((NotificationAdapter) list.getAdapter()).setEventList(longer);
            layOut(list);
        }
        // Row 3 holds the fourth reminder.
        assertEquals("U3 : Client 3", ((TextView) list.getChildAt(3).findViewById(R.id.txt_title)).getText().toString());

        // Position 1 of the fetched reminders is lead 7, whose details are answered above.
        list.performItemClick(null, 1, 1);
        await(() -> shown(main) instanceof LeadDetailsFragment);
    }
}
