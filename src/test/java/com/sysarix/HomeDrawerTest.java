/*
 * Tests HomeActivity's navigation drawer after a login. setUp waits until the dashboard is shown,
 * and click() advances the clock and draws the window so the drawer's slide animation finishes.
 * Each drawer entry is clicked in turn and must show its screen with the drawer closed. Further
 * checks cover the back icon, the terms and call entries, and a logout that affects the next
 * launch.
 */
package com.sysarix;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.sysarix.fragment.DashboardFragment;
import com.sysarix.fragment.PanaChartFragment;
import com.sysarix.fragment.PlayHistoryFragment;
import com.sysarix.fragment.PointsHistoryFragment;
import com.sysarix.fragment.ProfileFragment;
import com.sysarix.fragment.RedeemFragment;
import com.sysarix.fragment.SelectLanguageFragment;
import com.sysarix.fragment.ViewResultsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeDrawerTest {
    private HomeActivity home;

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
        AppTestSupport.loginAs("ravi");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Every test starts from the dashboard, so the first back step and the drawer state are
        // known.
        AppTestSupport.waitUntil(() -> shown() instanceof DashboardFragment);
    }

    private Fragment shown() {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        // Robolectric never draws, so the drawer's slide (advanced in computeScroll) is drawn here.
        for (int i = 0; i < 20; i++) {
            // Twenty rounds of 50 ms move the clock forward by one second in total.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            home.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
    }

    @Test
    public void drawerTogglesShowsBalanceAndOpensEveryEntry() {
        click(R.id.dynamicHamIcon);
        assertTrue(home.drawer.isDrawerOpen(GravityCompat.START));
        // The drawer header shows the starting balance of the freshly logged-in user.
        assertEquals("1000", ((TextView) home.findViewById(R.id.pointsAvailable)).getText().toString());
        click(R.id.dynamicHamIcon);
        assertFalse(home.drawer.isDrawerOpen(GravityCompat.START));

        // entries and screens are parallel arrays: the entry at index i must show the screen at
        // index i.
        int[] entries = {R.id.profileNav, R.id.playHistNav, R.id.liveResultNav, R.id.pannaChart,
                R.id.redeemPoints, R.id.pointHistLayout, R.id.selectLanguage, R.id.dashNav};
        Class<?>[] screens = {ProfileFragment.class, PlayHistoryFragment.class, ViewResultsFragment.class,
                PanaChartFragment.class, RedeemFragment.class, PointsHistoryFragment.class,
                SelectLanguageFragment.class, DashboardFragment.class};
        for (int i = 0; i < entries.length; i++) {
            // The drawer is opened before each entry, and each entry must close it again.
            click(R.id.dynamicHamIcon);
            click(entries[i]);
            assertEquals(screens[i], shown().getClass());
            assertFalse(home.drawer.isDrawerOpen(GravityCompat.START));
        }
        // The dashboard was reached last, so the back icon returns to the screen shown before it,
        // language selection.
        click(R.id.dynamicBackIcon);
        assertEquals(SelectLanguageFragment.class, shown().getClass());

        click(R.id.termsCondTextMenu);
        assertEquals(TermsAndConditionsActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The English and Telugu call entries must both open the dialer with the same number.
        for (int id : new int[]{R.id.callUsMenu, R.id.callUsTelugu}) {
            click(id);
            Intent dial = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:+9000000000", dial.getDataString());
        }
    }

    @Test
    public void logoutForgetsTheLoginAndNextLaunchShowsLogin() {
        // Logout finishes the activity, starts the login screen and removes the hasLoggedIn
        // preference, so the next splash lands on login.
        click(R.id.logout);
        assertTrue(home.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(home).contains("hasLoggedIn"));
        assertEquals(MainActivity.class, SplashScreenActivityTest.landAfterSplash().getClass());
    }
}
