/*
 * Checks MainActivity's moves between its fragments, the notification icon rule for ASM users,
 * sign-out, and how failed requests are handled. Most tests enter through startMain, which stores
 * the token tok1 first. withoutTokenMainGoesToSplash builds the activity without a token.
 */
package com.garvivia.collector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garvivia.collector.preferences.AppSharedPreference;
import com.garvivia.collector.ui.activity.LoginActivity;
import com.garvivia.collector.ui.activity.MainActivity;
import com.garvivia.collector.ui.activity.SplashActivity;
import com.garvivia.collector.ui.fragment.FragmentHome;
import com.garvivia.collector.ui.fragment.LeadDetailsFragment;
import com.garvivia.collector.ui.fragment.NotificationFragment;
import com.garvivia.collector.ui.fragment.SearchFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

public class MainTest extends ScreenTestBase {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Toast expected for a failed request that is not a 401.
     */
    private static final String NETWORK_FAILURE =
            "Oops! Network Failure, kindly check your internet connectivity and try again.";

    @Test
    public void iconsOpenScreensAndBackReturnsHome() {
        MainActivity main = startMain(null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.imageViewNotification).getVisibility());
        assertTrue(shown(main) instanceof FragmentHome);

        main.findViewById(R.id.imageViewFilter).performClick();
        await(() -> shown(main) instanceof SearchFragment);
        main.findViewById(R.id.imageViewNotification).performClick();
        await(() -> shown(main) instanceof NotificationFragment);
        // removeFrag(1) removes the notifications screen and leaves search, the screen opened
        // before it, showing.
        main.removeFrag(1);
        await(() -> shown(main) instanceof SearchFragment);
        // Back from search goes home, and back on home finishes the activity.
        main.onBackPressed();
        await(() -> shown(main) instanceof FragmentHome);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void asmSeesNoNotificationIcon() {
        // Set before Main starts, so the flag is read when the icon is shown or hidden.
        AppSharedPreference.putBoolean("isASM", true, app);
        MainActivity main = startMain(null);
        assertEquals(View.GONE, main.findViewById(R.id.imageViewNotification).getVisibility());
    }

    @Test
    public void withoutTokenMainGoesToSplash() {
        // No Authorization is stored, so Main hands over to SplashActivity and finishes.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void typeExtraOpensThatLead() {
        FakeApi.answer("GET lead/details/7", DETAILS);
        // The type extra names a lead id; Main opens that lead's details, then removes the extra
        // from its intent.
        MainActivity main = startMain(new Intent(app, MainActivity.class).putExtra("type", "7"));
        await(() -> shown(main) instanceof LeadDetailsFragment);
        assertNull(main.getIntent().getStringExtra("type"));
        // Main's requests send Bearer plus the stored token.
        assertEquals("Bearer tok1", FakeApi.callsTo("GET lead/details/7").get(0).authorization);
    }

    @Test
    public void logoutClearsPreferencesAndFinishes() throws Exception {
        FakeApi.answer("POST auth/logout", message(true, "Logged out"));
        // The stored push id is sent in the logout body as fcmid.
        AppSharedPreference.putString("FCMKEY", "push-id", app);
        MainActivity main = startMain(null);
        main.findViewById(R.id.imageViewSync).performClick();
        // Logout sits in the popup menu of the sync icon; performIdentifierAction runs that item
        // as a tap would.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.logout, 0);

        await(main::isFinishing);
        assertEquals("Logged out", latestToast());
        assertEquals("push-id", new JSONObject(FakeApi.callsTo("POST auth/logout").get(0).body).getString("fcmid"));
        // After logout the Authorization key is removed, not just emptied.
        assertFalse(AppSharedPreference.checkKeyExist("Authorization", app));
    }

    @Test
    public void expiredSessionGoesToLoginAndOtherFailuresToast() {
        // A 500 on the home list only shows a toast, and Main stays open.
        FakeApi.answer("GET lead", 500, "{}");
        MainActivity main = startMain(null);
        await(() -> NETWORK_FAILURE.equals(latestToast()));
        assertFalse(main.isFinishing());

        // A 401 on logout sends the user to LoginActivity instead of finishing normally.
        FakeApi.answer("POST auth/logout", 401, "{\"MessageCode\":401}");
        main.findViewById(R.id.imageViewSync).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.logout, 0);
        await(main::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A 401 on the home list right after start also goes to LoginActivity.
        FakeApi.answer("GET lead", 401, "{\"MessageCode\":401}");
        MainActivity again = startMain(null);
        await(again::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
