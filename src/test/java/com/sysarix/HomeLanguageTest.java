/*
 * Checks the language switch. Picking Telugu in the spinner sets the static Constants.MY_LANGUAGE,
 * finishes HomeActivity and starts it again. The test builds the relaunched activity from the
 * captured intent and checks its labels against the _tel strings.
 */
package com.sysarix;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.sysarix.fragment.DashboardFragment;
import com.sysarix.fragment.SelectLanguageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeLanguageTest {

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
        AppTestSupport.loginAs("ravi");
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void choosingTeluguShowsTheHomeScreenInTelugu() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.selectLanguage).performClick();
        AppTestSupport.waitUntil(() -> home.getSupportFragmentManager()
                .findFragmentById(R.id.frame_container) instanceof SelectLanguageFragment);
        assertEquals(home.getString(R.string.select_language), text(home, R.id.toolbar_title_holdeact));
        Spinner spinner = home.findViewById(R.id.spinner);
        // Three items: a prompt at position 0, English at 1, and Telugu at 2.
        assertEquals(3, spinner.getCount());
        assertEquals("English", spinner.getItemAtPosition(1));
        assertEquals(Constants.ENGLISH, Constants.MY_LANGUAGE); // the prompt chooses nothing

        // Position 2 picks Telugu, and the spinner's selection listener runs only once the main
        // looper is idled.
        spinner.setSelection(2);
        shadowOf(getMainLooper()).idle();
        assertEquals(Constants.TELUGU, Constants.MY_LANGUAGE);
        assertTrue(home.isFinishing());
        Intent next = shadowOf(home).getNextStartedActivity();
        // Building from the captured intent gives the relaunched activity what the language switch
        // passed along.
        HomeActivity telugu = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        AppTestSupport.waitUntil(() -> telugu.getSupportFragmentManager()
                .findFragmentById(R.id.frame_container) instanceof DashboardFragment);
        // The dashboard title and the drawer entries all switch to the Telugu strings.
        assertEquals(telugu.getString(R.string.dashboard_tel), text(telugu, R.id.toolbar_title_holdeact));
        assertEquals(telugu.getString(R.string.logout_tel), text(telugu, R.id.logout));
        assertEquals(telugu.getString(R.string.select_language_tel), text(telugu, R.id.selectLanguage));
        assertEquals(telugu.getString(R.string.choose_game_tel), text(telugu, R.id.chooseGame));
    }
}
