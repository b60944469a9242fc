package com.garvivia.collector;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against FakeApi, and waits on the main looper for answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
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
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the given one starts, once it has. */
    protected static Intent awaitStarted(Activity activity) {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    protected static String ok(String data) {
        return "{\"success\":true,\"message_flag\":false,\"message\":\"\",\"data\":" + data + "}";
    }

    protected static String message(boolean success, String text) {
        return "{\"success\":" + success + ",\"message_flag\":true,\"message\":\"" + text + "\",\"data\":{}}";
    }

    protected static final String PROFILE_TYPES = ok("{\"profile_types\":[{\"profile_type_id\":\"2\","
            + "\"profile_type_title\":\"Phlebotomist\"},{\"profile_type_id\":\"3\",\"profile_type_title\":\"ASM\"}]}");
}
