/*
 * Gives each screen test a fresh FakeApi and puts back the default crash handler that opening a
 * screen replaces. Replies to requests made off the main thread are handled on the main looper, so
 * tests use await or awaitStarted instead of asserting at once. Shared builders create reply
 * envelopes, sample leads, lead details and profile types. startMain signs in and opens
 * MainActivity, and shown reads the fragment it displays.
 */
package com.garvivia.collector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.garvivia.collector.preferences.AppSharedPreference;
import com.garvivia.collector.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against FakeApi, and waits on the main looper for answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
    /**
     * Holds the handler that was in place before the test, so an ExceptionHandler installed by a
     * screen does not carry over to later tests.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    @Before
    public void startApi() throws IOException {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        FakeApi.start();
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    protected static void await(BooleanSupplier condition) {
        // The deadline is 10000 ms from now. The condition is checked after every idle, so one
        // that already holds returns after a single idle.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails only after a false check made past the deadline.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The pause gives background request threads time to finish before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the given one starts, once it has. */
    protected static Intent awaitStarted(Activity activity) {
        Intent[] started = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so it is kept in started instead
        // of being read a second time.
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    protected static String ok(String data) {
        // Wraps data in a success envelope with message_flag false and an empty message; ok("{}")
        // ends in "data":{}.
        return "{\"success\":true,\"message_flag\":false,\"message\":\"\",\"data\":" + data + "}";
    }

    protected static String message(boolean success, String text) {
        // Builds an envelope with message_flag true. The text goes in unescaped, so it must hold
        // no double quote or backslash.
        return "{\"success\":" + success + ",\"message_flag\":true,\"message\":\"" + text + "\",\"data\":{}}";
    }

    /**
     * Two profile types, ids "2" then "3", so spinner positions 1 and 2 pick them in that order.
     */
    protected static final String PROFILE_TYPES = ok("{\"profile_types\":[{\"profile_type_id\":\"2\","
            + "\"profile_type_title\":\"Phlebotomist\"},{\"profile_type_id\":\"3\",\"profile_type_title\":\"ASM\"}]}");

    /** Starts Main as a signed-in user would reach it; the home list answers with today's leads. */
    protected static MainActivity startMain(Intent intent) {
        // Storing a token first keeps Main from going to the splash screen; a null intent lets
        // Robolectric build a default one.
        AppSharedPreference.putString("Authorization", "tok1", RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    protected static Fragment shown(MainActivity main) {
        // Whichever fragment currently fills R.id.frame.
        return main.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** Taps the call view, then the map view, and checks the dialer and the maps URL they open. */
    protected static void assertOpensDialerAndMap(Activity activity, View call, View map, String number) {
        call.performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + number, dial.getData().toString());
        map.performClick();
        // The search results use lead(), whose latitude is "28.60", yet the map check expects
        // 28.6, so the coordinates are written as numbers, not copied as text.
        assertEquals("http://maps.google.com/maps?q=loc:28.6,77.2", shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    /** Lays the list out, as the next frame would after its adapter changed. */
    protected static void layOut(ListView list) {
        // Exact specs of 480 by 2000 pixels give the list room to lay out every test row, so
        // getChildAt finds them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String lead(int id, String status) {
        // For lead(3, "Confirmed") this gives id and lead_id "3", lead_unique_id "U3", client_name
        // "Client 3", client_contact "980003" and sequence_id "103". Every lead gets the same
        // coordinates and schedule.
        return "{\"id\":\"" + id + "\",\"lead_unique_id\":\"U" + id + "\",\"lead_id\":\"" + id
                + "\",\"client_name\":\"Client " + id + "\",\"client_contact\":\"98000" + id
                + "\",\"client_address\":\"Street " + id + "\",\"client_latitude\":\"28.60\","
                + "\"client_longitude\":\"77.2\",\"scheduled_status\":\"" + status + "\","
                + "\"scheduled_date_time\":\"17-12-2026 10:00\",\"lead_reminder_status\":false,"
                + "\"sequence_id\":\"" + (100 + id) + "\"}";
    }

    /** Details of lead 7: two rows, two related tests of 300 and 200, both buttons and a reminder. */
    protected static final String DETAILS = ok("{\"lead\":[{\"label\":\"Client\",\"value\":\"Asha\"},"
            + "{\"label\":\"Lab\",\"value\":\"City Lab\"}],\"related_lead\":{\"label\":\"Tests\","
            + "\"related_data_flag\":true,\"related_lead_data\":[[{\"label\":\"Test\",\"value\":\"CBC\"},"
            + "{\"label\":\"Price\",\"value\":\"300\"}],[{\"label\":\"Test\",\"value\":\"Lipid\"},"
            + "{\"label\":\"Price\",\"value\":\"200\"}]],\"meta\":{\"lead_id\":\"7\","
            + "\"lead_shedule_id\":\"70\",\"client_latitude\":\"28.6\",\"client_longitude\":\"77.2\","
            + "\"client_contact\":\"9800007\",\"total_amount_to_paid_label\":\"Total\","
            + "\"total_amount_to_paid_value\":\"500\",\"call_reminder_status\":true,"
            + "\"call_reminder_label\":\"Set call reminder\",\"confirm_btn_label\":\"Confirm\","
            + "\"confirm_btn_status\":true,\"cancel_btn_label\":\"Cancel\",\"cancel_btn_status\":true,"
            + "\"confirm_status_value\":2,\"cancel_status_value\":3},\"reasons\":[{\"cancel_reason_id\":\"1\","
            + "\"cancel_reason_title\":\"Client away\"},{\"cancel_reason_id\":\"4\","
            + "\"cancel_reason_title\":\"Wrong address\"}]}}");
}
