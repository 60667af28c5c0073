/*
 * Checks where SplashScreenActivity hands on: to MainActivity's login form when nothing is stored,
 * and to HomeActivity's dashboard after AppTestSupport.loginAs. Launcher also uses landAfterSplash
 * to reach the first real screen.
 */
package com.sysarix;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.sysarix.fragment.DashboardFragment;
import com.sysarix.fragment.LoginFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
    }

    /** Starts the splash, waits it out and starts the activity it hands on to. */
    static FragmentActivity landAfterSplash() {
        ActivityController<SplashScreenActivity> splash =
                Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // Three seconds of main-looper time let the splash's delayed hand-off run, after which the
        // splash has finished and started the next activity.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.get().isFinishing());
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        try {
            // The next class is read from the intent by name, so one helper serves both routes; a
            // class that cannot be loaded fails the test.
            Class<? extends Activity> target =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return (FragmentActivity) Robolectric.buildActivity(target, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void nothingStoredLandsOnLogin() {
        FragmentActivity activity = landAfterSplash();
        assertEquals(MainActivity.class, activity.getClass());
        AppTestSupport.waitUntil(() -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.frame_container) instanceof LoginFragment);
        // isShown needs the view and all its parents to be visible, so the form is really on
        // screen.
        assertTrue(activity.findViewById(R.id.loginBtn).isShown());
    }

    @Test
    public void loggedInLandsOnDashboard() {
        AppTestSupport.loginAs("ravi");
        FragmentActivity activity = landAfterSplash();
        assertEquals(HomeActivity.class, activity.getClass());
        AppTestSupport.waitUntil(() -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.frame_container) instanceof DashboardFragment);
        assertTrue(activity.findViewById(R.id.matkaKhelSpinner).isShown());
    }
}
