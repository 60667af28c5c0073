/*
 * Checks the update prompt that appears when the backend publishes a version other than the app's:
 * on the login screen, on the dashboard, and through the ActivityStringInfo helpers called
 * directly. setUp starts the backend and resets ActivityStringInfo's static fetchVersion to true
 * and publishedVersion to empty. Both fields are static, and the last test shows that a false
 * fetchVersion keeps an earlier fetched version in use.
 */
package com.sysarix;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class HomeUpdatePromptTest {

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
        ActivityStringInfo.fetchVersion = true;
        ActivityStringInfo.publishedVersion = "";
    }

    private static AlertDialog awaitDialog() {
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Idles long enough for the version reply, then expects no dialog. */
    private static void assertNoDialog() {
        // The condition looks only at the clock, so the wait lasts the full 1.5 seconds before the
        // check.
        long end = System.currentTimeMillis() + 1500;
        AppTestSupport.waitUntil(() -> System.currentTimeMillis() > end);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anotherPublishedVersionPromptsAnUpdateThatOpensTheStore() {
        // Set before MainActivity is built, so the login screen's version check already sees
        // "2.0".
        StandInBackend.publishedVersion = "2.0";
        Activity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = awaitDialog();
        assertEquals(login.getString(R.string.update_available),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Back and a touch outside the window at (-50, -50) leave the dialog showing once the main
        // looper has run, so the prompt cannot be dismissed without its button.
        dialog.onBackPressed();
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, -50, -50, 0));
        shadowOf(getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        // The positive button opens the store page for the package com.sysarix through an
        // ACTION_VIEW intent with a market: URI.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent store = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.sysarix", store.getDataString());

        // Clears the recorded latest dialog, so awaitDialog waits for the dashboard's own prompt
        // instead of returning the login one; publishedVersion is still "2.0".
        ShadowDialog.reset();
        AppTestSupport.loginAs("ravi");
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(login.getString(R.string.update), awaitDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void samePublishedVersionPromptsNothing() {
        AppTestSupport.loginAs("ravi");
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertNoDialog();
    }

    @Test
    public void helpersCompareTheVersionAndFetchTheBalance() {
        AppTestSupport.loginAs("ravi");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt(Constants.TOTAL_POINTS, 5).commit();
        // created only, so the dashboard does not fetch the balance itself
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();
        // The text comes from the TOTAL_POINTS value of 5 stored just above.
        assertEquals("5", home.totalPoints.getText().toString());
        ActivityStringInfo.getBidPoints(home);
        // getBidPoints replaces the shown 5 with the backend's balance and also stores that
        // balance under TOTAL_POINTS.
        AppTestSupport.waitUntil(() -> "1000".equals(home.totalPoints.getText().toString()));
        assertEquals(1000, PreferenceManager.getDefaultSharedPreferences(home).getInt(Constants.TOTAL_POINTS, 0));

        ActivityStringInfo.appupdate(home);
        // The first call fetches the version and clears fetchVersion; no prompt follows.
        AppTestSupport.waitUntil(() -> !ActivityStringInfo.fetchVersion);
        assertNoDialog();
        StandInBackend.publishedVersion = "1.1"; // fetched once: the stored "1.0" still counts
        ActivityStringInfo.appupdate(home);
        assertNoDialog();
        // Forcing a new fetch makes appupdate see "1.1" and show the prompt.
        ActivityStringInfo.fetchVersion = true;
        ActivityStringInfo.appupdate(home);
        assertTrue(awaitDialog().isShowing());
    }
}
