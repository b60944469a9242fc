package com.garvivia.collector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import com.garvivia.collector.ui.activity.LoginActivity;
import com.garvivia.collector.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class LaunchTest extends ScreenTestBase {

    @Test
    public void splashLoadsProfileTypesAndOpensLogin() {
        FakeApi.answer("GET auth/profiletypes", PROFILE_TYPES);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent next = awaitStarted(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        Spinner spinner = login.findViewById(R.id.userType);
        assertEquals(3, spinner.getCount());
        assertEquals("ASM", spinner.getItemAtPosition(2));
    }
}
