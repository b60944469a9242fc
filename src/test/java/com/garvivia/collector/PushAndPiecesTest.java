/*
 * Covers parts outside the main screens: the crash handler and its report screen, push messages
 * turned into notifications, the time picker, ServiceNetworkCall and the request body for a new
 * lead. The push test hands its notification's intent to startMain to check that it reaches the
 * lead. The network test runs the blocking getHit on another thread and waits for its result.
 */
package com.garvivia.collector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.garvivia.collector.constants.ApiConstants;
import com.garvivia.collector.exception.AnotherActivity;
import com.garvivia.collector.exception.ExceptionHandler;
import com.garvivia.collector.fcm.FirebaseMessageService;
import com.garvivia.collector.network.NetworkCallback;
import com.garvivia.collector.network.RequestParams;
import com.garvivia.collector.network.ServiceNetworkCall;
import com.garvivia.collector.preferences.AppSharedPreference;
import com.garvivia.collector.ui.activity.LoginActivity;
import com.garvivia.collector.ui.activity.MainActivity;
import com.garvivia.collector.ui.date.TimePickerFragment;
import com.garvivia.collector.ui.fragment.LeadDetailsFragment;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CompletableFuture;

public class PushAndPiecesTest extends ScreenTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void crashHandlerIsSetWhenAScreenStartsAndReportScreenShowsTheReport() {
        // Starting LoginActivity installs ExceptionHandler as the default handler; ScreenTestBase
        // puts the earlier handler back after each test.
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler);

        // AnotherActivity shows the text of its error extra.
        AnotherActivity report = Robolectric.buildActivity(AnotherActivity.class,
                new Intent(app, AnotherActivity.class).putExtra("error", "CAUSE OF ERROR: boom")).setup().get();
        assertEquals("CAUSE OF ERROR: boom", ((TextView) report.findViewById(R.id.textView)).getText().toString());
    }

    @Test
    public void pushMessagePostsNotificationThatOpensTheLead() {
        // The service is created directly, and onMessageReceived is called by hand with a data
        // message holding body and leadId.
        FirebaseMessageService service = Robolectric.buildService(FirebaseMessageService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("x@gcm.googleapis.com")
                .addData("body", "Call Asha at 10").addData("leadId", "7").build());

        // The system may start a new service for each message; each notification stays.
        Robolectric.buildService(FirebaseMessageService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("x@gcm.googleapis.com").addData("body", "Call Ravi").addData("leadId", "5").build());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
        // Index 0 is the first message's notification, and its text is that message's body.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Call Asha at 10", notification.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent reads the intent wrapped in the PendingIntent without sending it.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        FakeApi.answer("GET lead/details/7", DETAILS);
        // Starting Main with that intent opens lead 7's details, so the intent carries what Main
        // needs to reach the first message's lead.
        MainActivity main = startMain(open);
        await(() -> shown(main) instanceof LeadDetailsFragment);
    }

    @Test
    public void timePickerReportsHourAndMinute() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity host = controller.get();
        // A one-slot array lets the listener lambda write the picked time.
        String[] chosen = new String[1];
        TimePickerFragment fragment = new TimePickerFragment();
        fragment.setListener(date -> chosen[0] = date);
        fragment.show(host.getSupportFragmentManager(), "time");
        // Idling runs the fragment transaction so that the dialog exists.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog dialog = (TimePickerDialog) fragment.getDialog();
        dialog.updateTime(9, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Hour and minute are joined with a colon and no zero padding: 9 and 5 give "9:5".
        assertEquals("9:5", chosen[0]);

        // Rotated while open: the recreated picker has no listener, and confirming must not crash.
        fragment = new TimePickerFragment();
        fragment.setListener(date -> chosen[0] = date);
        fragment.show(host.getSupportFragmentManager(), "time");
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys and rebuilds the activity; the fragment manager restores the picker
        // under its tag, but not the listener set on the old instance.
        LoginActivity rotated = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog restored = (TimePickerDialog) ((TimePickerFragment) rotated.getSupportFragmentManager()
                .findFragmentByTag("time")).getDialog();
        restored.updateTime(10, 30);
        restored.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Still "9:5": the restored picker reported nothing, and the 10:30 choice was dropped
        // without an exception.
        assertEquals("9:5", chosen[0]);
    }

    @Test
    public void serviceCallPostsWithoutDialogAndGetHitReturnsBodyOnlyOn200() throws Exception {
        FakeApi.answer("POST auth/fcmdetails", ok("{}"));
        FakeApi.answer("GET lead/notifications", ok("{\"notifications\":[]}"));
        // ServiceNetworkCall sends the stored token as it is, with no Bearer prefix.
        AppSharedPreference.putString("Authorization", "raw-token", app);
        JSONObject[] answer = new JSONObject[1];
        ServiceNetworkCall call = new ServiceNetworkCall(app);
        // onError does nothing, so a failure would leave answer[0] null and await would time out.
        call.setNetwrokListener(new NetworkCallback() {
            @Override
            public void onSuccess(JSONObject response, String url) {
                answer[0] = response;
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
        call.makeNetworkCallPost("auth/fcmdetails", RequestParams.getInstance().getFCMParams("push-id"));
        await(() -> answer[0] != null);
        assertTrue(answer[0].getBoolean("success"));
        assertEquals("raw-token", FakeApi.callsTo("POST auth/fcmdetails").get(0).authorization);
        // This call shows no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());

        // getHit blocks, so it runs on a common-pool thread and get() waits for it. Its URL is the
        // base plus "lead" plus "/notifications", which matches the "GET lead/notifications"
        // answer.
        String body = CompletableFuture.supplyAsync(() -> call.getHit(ApiConstants.BASE_URL + "lead", "/notifications")).get();
        // The body comes back with a newline after it.
        assertEquals(ok("{\"notifications\":[]}") + "\n", body);
        // lead/none has no answer set, and getHit returns null instead of a body.
        assertNull(CompletableFuture.supplyAsync(() -> call.getHit(ApiConstants.BASE_URL + "lead/none", null)).get());
    }

    @Test
    public void createLeadBodyTurnsPinCodeIntoANumberAndLeavesOutAnEmptyDemoDate() throws Exception {
        // An empty pin code becomes 0 and an empty demo date is left out of Data.
        JSONObject empty = RequestParams.getInstance().getCreateLeadParams(91, "98", 1, "Asha", "Ravi", "a@b.c",
                4, 5, "Street", "", 2, 30L, 40L, "20-12-2026", "", "call first").getJSONObject("Data");
        assertEquals(0, empty.getInt("PinCode"));
        assertFalse(empty.has("DemoDate"));
        // Every created lead is marked with the source "mobile".
        assertEquals("mobile", empty.getString("LeadCreationSource"));

        JSONObject full = RequestParams.getInstance().getCreateLeadParams(91, "98", 1, "Asha", "Ravi", "a@b.c",
                4, 5, "Street", "400001", 2, 30L, 40L, "20-12-2026", "21-12-2026", "").getJSONObject("Data");
        // Comparing with the int 400001 through get passes only if PinCode is stored as an
        // Integer, not as a String or a Long.
        assertEquals(400001, full.get("PinCode"));
        assertEquals("21-12-2026", full.getString("DemoDate"));
    }
}
