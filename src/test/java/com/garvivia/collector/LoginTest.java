/*
 * Drives the login and forgot-password screens through FakeApi and checks what each one sends,
 * stores, shows and starts. The @Before step caches PROFILE_TYPES, which fills the userType
 * spinner on both screens. Left at its default position, the spinner selects no profile; position
 * 1 sends profile "2" and position 2 sends profile "3". Each screen checks its fields before any
 * request goes out: user name, then password, then profile on login, and mobile, then profile on
 * forgot password. Replies are built with the ok and message envelopes, and dialogs are read back
 * through dialogText.
 */
package com.garvivia.collector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvivia.collector.dialog.InfoDailog;
import com.garvivia.collector.dialog.SuccessDialog;
import com.garvivia.collector.model.loginResponse.LoginResponse;
import com.garvivia.collector.preferences.AppSharedPreference;
import com.garvivia.collector.ui.activity.ForgotPasswordActivity;
import com.garvivia.collector.ui.activity.LoginActivity;
import com.garvivia.collector.ui.activity.MainActivity;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends ScreenTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void cacheProfileTypes() {
        AppSharedPreference.putString("profile_type_res", PROFILE_TYPES, app);
    }

    /**
     * Types into the EditText with the given id; the screen reads it only when its button is
     * clicked.
     */
    private static void fill(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /**
     * InfoDailog and SuccessDialog both put their text in R.id.dialog_message, so one reader
     * serves both.
     */
    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString();
    }

    @Test
    public void loginSendsCredentialsThenPushTokenAndOpensMain() throws Exception {
        // The token in this reply must appear on the push-token call and be saved under
        // Authorization.
        String reply = "{\"success\":true,\"message_flag\":false,\"message\":\"\","
                + "\"token\":\"tok9\",\"data\":{\"name\":\"Manager\"}}";
        FakeApi.answer("POST auth/login", reply);
        FakeApi.answer("POST auth/fcmdetails", ok("{}"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The spaces around the name are trimmed before sending, so the body holds "manager".
        fill(login, R.id.edtUserName, " manager ");
        fill(login, R.id.edtPassword, "manager123");
        ((Spinner) login.findViewById(R.id.userType)).setSelection(2);
        // Position 2 is the second cached profile, id "3", and choosing it is what leaves isASM
        // true after login.
        login.findViewById(R.id.btnLogin).performClick();

        // awaitStarted keeps idling the main looper until the login reply has been handled and
        // MainActivity started.
        assertEquals(MainActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        FakeApi.Call call = FakeApi.callsTo("POST auth/login").get(0);
        JSONObject body = new JSONObject(call.body);
        assertEquals("manager", body.getString("username"));
        assertEquals("3", body.getString("profile"));
        // The login request carries no Authorization header; the push-token request after it has
        // Bearer plus the token from the reply.
        assertNull(call.authorization);
        FakeApi.Call fcm = FakeApi.callsTo("POST auth/fcmdetails").get(0);
        assertEquals("Bearer tok9", fcm.authorization);
        // No FCMKEY was stored in this test, so fcmid goes out as an empty string.
        assertEquals("", new JSONObject(fcm.body).getString("fcmid"));
        assertEquals("tok9", AppSharedPreference.getString("Authorization", "", app));
        assertTrue(AppSharedPreference.getBoolean("isASM", false, app));
        assertTrue(AppSharedPreference.getBoolean("ISLOGGEDIN", false, app));
        // Checks that LoginResponse maps data.name from the same reply.
        assertEquals("Manager", new Gson().fromJson(reply, LoginResponse.class).getData().getName());
    }

    @Test
    public void withNoCachedProfileTypesBothScreensAskForAProfile() {
        // An empty cache leaves no profile to choose, so each screen stops at the profile check.
        AppSharedPreference.putString("profile_type_res", "", app);
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        fill(forgot, R.id.edtMob, "9000000001");
        forgot.findViewById(R.id.btnSubmit).performClick();
        assertEquals(forgot.getString(R.string.pls_sel_profile_type), latestToast());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(login, R.id.edtUserName, "collector");
        fill(login, R.id.edtPassword, "collector123");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(login.getString(R.string.pls_sel_profile_type), latestToast());
        // Neither click reached the network.
        assertTrue(FakeApi.calls.isEmpty());
    }

    @Test
    public void loginChecksEachFieldAndShowsServerMessage() {
        FakeApi.answer("POST auth/login", message(true, "Wrong user name or password"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With every field empty, the first failed check is the user name.
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(login.getString(R.string.forgot_username), latestToast());
        fill(login, R.id.edtUserName, "collector");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(login.getString(R.string.login_password), latestToast());
        // A password of only spaces counts as missing.
        fill(login, R.id.edtPassword, "   ");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(login.getString(R.string.login_password), latestToast());
        fill(login, R.id.edtPassword, "bad");
        login.findViewById(R.id.btnLogin).performClick();
        // The spinner still selects no profile, so nothing is sent yet.
        assertEquals(login.getString(R.string.pls_sel_profile_type), latestToast());
        assertTrue(FakeApi.calls.isEmpty());

        ((Spinner) login.findViewById(R.id.userType)).setSelection(1);
        // This reply has success true but message_flag true; the screen shows its message in an
        // InfoDailog, does not log in and sends no push token.
        login.findViewById(R.id.btnLogin).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof InfoDailog);
        assertEquals("Wrong user name or password", dialogText());
        assertFalse(AppSharedPreference.getBoolean("ISLOGGEDIN", false, app));
        assertTrue(FakeApi.callsTo("POST auth/fcmdetails").isEmpty());

        // The forgot-password link starts ForgotPasswordActivity at once, so no await is needed
        // before reading the started intent.
        login.findViewById(R.id.txtForgotPass).performClick();
        assertEquals(ForgotPasswordActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordSuccessReturnsToLogin() throws Exception {
        // A success reply with a message leads to a SuccessDialog, whose OK button returns to
        // login.
        FakeApi.answer("POST auth/forgetPassword", message(true, "Password sent to your mobile"));
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        // The mobile number is checked before the profile.
        forgot.findViewById(R.id.btnSubmit).performClick();
        assertEquals(forgot.getString(R.string.pls_enter_mob), latestToast());
        fill(forgot, R.id.edtMob, "9000000001");
        forgot.findViewById(R.id.btnSubmit).performClick();
        assertEquals(forgot.getString(R.string.pls_sel_profile_type), latestToast());
        assertTrue(FakeApi.calls.isEmpty());

        ((Spinner) forgot.findViewById(R.id.userType)).setSelection(1);
        forgot.findViewById(R.id.btnSubmit).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof SuccessDialog);
        assertEquals("Password sent to your mobile", dialogText());
        JSONObject body = new JSONObject(FakeApi.callsTo("POST auth/forgetPassword").get(0).body);
        assertEquals("9000000001", body.getString("contact"));
        // Spinner position 1 maps to profile id "2" of the cached list.
        assertEquals("2", body.getString("profile"));
        // Tapping OK starts LoginActivity and finishes this screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(forgot).getNextStartedActivity().getComponent().getClassName());
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void forgotPasswordRefusalShowsMessageAndStays() {
        // With success false, the message is shown in an InfoDailog and the screen stays open.
        FakeApi.answer("POST auth/forgetPassword", message(false, "No such mobile number"));
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        fill(forgot, R.id.edtMob, "9111111111");
        ((Spinner) forgot.findViewById(R.id.userType)).setSelection(2);
        forgot.findViewById(R.id.btnSubmit).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof InfoDailog);
        assertEquals("No such mobile number", dialogText());
        assertFalse(forgot.isFinishing());

        // The sign-in link starts LoginActivity without a request.
        forgot.findViewById(R.id.txtSignin).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(forgot).getNextStartedActivity().getComponent().getClassName());
    }
}
