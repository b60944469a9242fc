/*
 * Opens lead 7's details through MainActivity's push-notification path and checks the rows, total
 * and footer, the call and map actions, and the status and reminder requests the screen sends.
 * Requests are read back from FakeApi as JSON bodies, and each flow ends on the dialog or screen
 * the reply leads to.
 */
package com.garvivia.collector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.garvivia.collector.adapter.LeadDetailsAdapter;
import com.garvivia.collector.application.BaseFragment;
import com.garvivia.collector.dialog.ConfCancelReasonDialog;
import com.garvivia.collector.dialog.ConfirmCancelDialog;
import com.garvivia.collector.dialog.InfoDailog;
import com.garvivia.collector.dialog.SuccessDialog;
import com.garvivia.collector.model.leadDetailsResponse.DetailsDisplayData;
import com.garvivia.collector.ui.activity.MainActivity;
import com.garvivia.collector.ui.fragment.FragmentHome;
import com.garvivia.collector.ui.fragment.LeadDetailsFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class LeadDetailsTest extends ScreenTestBase {
    private MainActivity main;

    /** Opens lead 7 as a push notification's tap does. */
    private void openDetails(String details) {
        FakeApi.answer("GET lead/details/7", details);
        // The "type" extra carries the lead id, so MainActivity goes straight to
        // LeadDetailsFragment and asks for lead/details/7.
        main = startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", "7"));
        await(() -> shown(main) instanceof LeadDetailsFragment);
    }

    private String rowText(int position, int view) {
        ListView list = main.findViewById(R.id.listView);
        // Builds a fresh row view for the position, so the check does not depend on what the
        // ListView has laid out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(view)).getText().toString();
    }

    private JSONObject sentBody(String key) throws Exception {
        // Waits for the first request with this key and parses its body; later ones with the same
        // key are ignored.
        await(() -> !FakeApi.callsTo(key).isEmpty());
        return new JSONObject(FakeApi.callsTo(key).get(0).body);
    }

    @Test
    public void detailsShowRowsTotalAndOpenDialerAndMap() {
        openDetails(DETAILS);
        // Seven rows from DETAILS: City Lab as row 1's value, Tests as row 2's title, Lipid as row
        // 4's value and the total line last.
        assertEquals(7, ((ListView) main.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals("City Lab", rowText(1, R.id.txt_value));
        assertEquals("Tests", rowText(2, R.id.txt_title));
        assertEquals("Lipid", rowText(4, R.id.txt_value));
        assertEquals("Total : 500/-", rowText(6, R.id.txt_title));
        assertEquals("Set call reminder", ((TextView) main.findViewById(R.id.call_reminder)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.footer_view).getVisibility());

        // Both icons must lead to the dialer with 9800007 and to a map.
        assertOpensDialerAndMap(main, main.findViewById(R.id.call_icon), main.findViewById(R.id.map_icon), "9800007");
    }

    @Test
    public void detailsListTakesALongerListAndRefillsReusedRows() {
        openDetails(DETAILS);
        ListView list = main.findViewById(R.id.listView);
        LeadDetailsAdapter adapter = (LeadDetailsAdapter) list.getAdapter();
        // Two passes of nine rows, longer than the first seven, with values A0 to A8 then B0 to
        // B8; layOut after each makes the list reuse the row views of the first pass.
        for (String value : new String[]{"A", "B"}) {
            List<DetailsDisplayData> rows = new ArrayList<>();
            for (int i = 0; i < 9; i++) {
                DetailsDisplayData row = new DetailsDisplayData();
                row.setLabel("Row " + i);
                row.setValue(value + i);
                rows.add(row);
            }
            adapter.setEventList(rows);
            layOut(list);
        }
        // Reused first and last rows must show the second pass's values, so a row view is rebound
        // from the new data rather than kept from its first binding.
        assertEquals("B0", ((TextView) list.getChildAt(0).findViewById(R.id.txt_value)).getText().toString());
        assertEquals("B8", ((TextView) list.getChildAt(8).findViewById(R.id.txt_value)).getText().toString());
    }

    @Test
    public void confirmSendsTheConfirmStatusAndSuccessGoesHome() throws Exception {
        openDetails(DETAILS);
        FakeApi.answer("PUT lead/status", message(true, "Schedule confirmed"));
        // confirm_btn opens ConfirmCancelDialog, and its Yes button sends the status request.
        main.findViewById(R.id.confirm_btn).performClick();
        ((ConfirmCancelDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.dialog_ok).performClick();

        JSONObject body = sentBody("PUT lead/status");
        // Confirm is sent as status "2.0" with cancel_reason "0", for lead 7 and schedule 70 from
        // DETAILS.
        assertEquals("2.0", body.getString("status"));
        assertEquals("7", body.getString("lead_id"));
        assertEquals("70", body.getString("lead_shedule_id"));
        assertEquals("0", body.getString("cancel_reason"));
        await(() -> ShadowDialog.getLatestDialog() instanceof SuccessDialog);
        // Closing the success dialog returns to FragmentHome.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        await(() -> shown(main) instanceof FragmentHome);
    }

    @Test
    public void cancelSendsTheChosenReasonAndShowsARefusal() throws Exception {
        openDetails(DETAILS);
        FakeApi.answer("PUT lead/status", message(false, "Schedule already closed"));
        main.findViewById(R.id.cancel_btn).performClick();
        // The reasons dialog's content view is the ListView itself, so it is the first child of
        // android.R.id.content.
        Dialog reasons = ShadowDialog.getLatestDialog();
        assertTrue(reasons instanceof ConfCancelReasonDialog);
        ((ListView) ((ViewGroup) reasons.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 1, 1);

        JSONObject body = sentBody("PUT lead/status");
        // Row 1 sends status "3.0" with its text as remark and "4" as cancel_reason, so the reason
        // id is not the row position.
        assertEquals("3.0", body.getString("status"));
        assertEquals("Wrong address", body.getString("remark"));
        assertEquals("4", body.getString("cancel_reason"));
        // A reply with success false shows a plain InfoDailog and leaves the details screen open.
        await(() -> ShadowDialog.getLatestDialog() instanceof InfoDailog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shown(main) instanceof LeadDetailsFragment);
    }

    @Test
    public void reminderSendsTheChosenMoment() throws Exception {
        openDetails(DETAILS);
        FakeApi.answer("PUT lead/reminder", message(true, "Reminder set"));
        main.findViewById(R.id.call_reminder).performClick();
        // call_reminder opens CustomDateTimePicker; month 11 in updateDate is December, as
        // DatePicker months are 0-based.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(2026, 11, 20);
        ((TimePicker) picker.findViewById(R.id.timePicker)).setHour(9);
        ((TimePicker) picker.findViewById(R.id.timePicker)).setMinute(5);
        picker.findViewById(R.id.btnSet).performClick();

        JSONObject body = sentBody("PUT lead/reminder");
        // 20 December 2026 at 9:05 is sent as day/month/year with a 1-based month, no zero padding
        // and seconds 0.
        assertEquals("20/12/2026 9:5:0", body.getString("reminder_on"));
        assertEquals("70", body.getString("lead_shedule_id"));
        await(() -> ShadowDialog.getLatestDialog() instanceof SuccessDialog);
    }

    @Test
    public void failedStatusChangeToastsAndReleasesTheScreen() {
        openDetails(DETAILS);
        // A 500 reply must give the network-failure toast and hide the fragment's progress dialog,
        // so the screen is not left blocked.
        FakeApi.answer("PUT lead/status", 500, "{}");
        main.findViewById(R.id.confirm_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        await(() -> !FakeApi.callsTo("PUT lead/status").isEmpty()
                && "Oops! Network Failure, kindly check your internet connectivity and try again.".equals(latestToast()));
        assertFalse(((BaseFragment) shown(main)).pDialog.isShowing());
    }

    @Test
    public void incompleteDetailsShowTheErrorView() {
        // A reply holding only a lead section shows the no-record text and hides the list and the
        // call icon.
        openDetails(ok("{\"lead\":[{\"label\":\"Client\",\"value\":\"Asha\"}]}"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_recrod_txt).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.listView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.call_icon).getVisibility());
    }
}
