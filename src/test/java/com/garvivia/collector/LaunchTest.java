/*
 * Checks where the splash screen goes at start: with profile types answered it opens login, whose
 * spinner is filled from them; with the ISLOGGEDIN preference set it opens the main screen;
 * offline it shows a retry dialog and sends nothing until retry is tapped with the network back.
 */
package com.garvivia.collector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.Spinner;

import com.garvivia.collector.dialog.InternetErrorDialog;
import com.garvivia.collector.preferences.AppSharedPreference;
import com.garvivia.collector.ui.activity.LoginActivity;
import com.garvivia.collector.ui.activity.MainActivity;
import com.garvivia.collector.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class LaunchTest extends ScreenTestBase {

    /**
     * Builds and resumes the splash, then moves the main looper three seconds ahead so its delayed
     * start work runs.
     */
    private static SplashActivity startSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return splash;
    }

    @Test
    public void splashLoadsProfileTypesAndOpensLogin() {
        FakeApi.answer("GET auth/profiletypes", PROFILE_TYPES);
        SplashActivity splash = startSplash();

        Intent next = awaitStarted(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Login is built from the started Intent itself, so any extras the splash put on it reach
        // LoginActivity.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        Spinner spinner = login.findViewById(R.id.userType);
        // Three entries with "ASM" at position 2 come from the PROFILE_TYPES answer.
        assertEquals(3, spinner.getCount());
        assertEquals("ASM", spinner.getItemAtPosition(2));
    }

    @Test
    public void splashOpensMainWhenLoggedIn() {
        FakeApi.answer("GET auth/profiletypes", PROFILE_TYPES);
        // Setting the logged-in flag before the splash starts sends it to MainActivity instead of
        // login.
        AppSharedPreference.putBoolean("ISLOGGEDIN", true, RuntimeEnvironment.getApplication());

        Intent next = awaitStarted(startSplash());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashOfflineShowsRetryDialogThatCallsAgain() {
        FakeApi.answer("GET auth/profiletypes", PROFILE_TYPES);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current NetworkInfo is kept so it can be restored before retry.
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        SplashActivity splash = startSplash();

        InternetErrorDialog dialog = (InternetErrorDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No request reached the server while offline.
        assertTrue(FakeApi.calls.isEmpty());
        shadowOf(manager).setActiveNetworkInfo(network);
        // Retry dismisses the dialog and asks the splash to try again; with the network restored
        // it loads profile types and opens login.
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertEquals(LoginActivity.class.getName(), awaitStarted(splash).getComponent().getClassName());
    }
}
