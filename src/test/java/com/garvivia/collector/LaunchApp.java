/*
 * A launcher rather than a check: it boots SplashActivity, advances the main looper, then polls
 * until the splash starts another activity, builds that one from the started Intent and prints its
 * class name and the visible texts of its view tree. It asserts nothing, so it passes whatever
 * screen it lands on.
 */
package com.garvivia.collector;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garvivia.collector.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app as a person would, through its manifest and Application, against the server at
 * ApiConstants.BASE_URL: `mvn test -Dtest=LaunchApp`. Prints the screen it lands on and its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the main looper's clock three seconds ahead so delayed work posted by the splash
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = null;
        // Polls up to 500 times with 20 ms sleeps, about ten seconds of real time, running the
        // main looper each time so an HTTP reply delivered to it can start the next screen.
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        // With no started activity the splash itself is printed.
        if (next != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    /**
     * Skips a view that is not VISIBLE along with its children; an AdapterView with an adapter
     * prints each item's toString instead of its child rows, and other groups are walked
     * depth-first.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("  " + text.getText() + (text.getHint() == null ? "" : " [" + text.getHint() + "]"));
        }
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            for (int i = 0; i < ((AdapterView<?>) view).getCount(); i++) {
                System.out.println("  - " + ((AdapterView<?>) view).getItemAtPosition(i));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
