/*
 * Robolectric tests of the dashboard shown after login: the balance, the rates, the vendor
 * spinner, the game switch, and the choice of an open or close session before a bid screen opens.
 * Its static helpers are shared with the other bid tests: dashboard logs in and waits for three
 * vendors, accept waits until a session is accepted, and open chains both with a button click to
 * reach a bid screen. The backend's gameSwitchOn flag and its clock decide whether games and
 * sessions are open.
 */
package com.sysarix;

import static com.sysarix.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sysarix.fragment.CommonPannaFragment;
import com.sysarix.fragment.DashboardFragment;
import com.sysarix.fragment.JodiFragment;
import com.sysarix.fragment.MotorPannaFragment;
import com.sysarix.fragment.PlayGameFragment;
import com.sysarix.model.GetVendors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;

import backend.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class BidDashboardTest {

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
    }

    /** Logs in, starts HomeActivity and waits for the dashboard's vendors. */
    static HomeActivity dashboard(String user) {
        AppTestSupport.loginAs(user);
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The backend serves three vendors, so waiting for that count means the vendor call has
        // finished before any test touches the spinner.
        waitUntil(() -> ((Spinner) a.findViewById(R.id.matkaKhelSpinner)).getCount() == 3);
        return a;
    }

    static Fragment shown(HomeActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    static String text(HomeActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none, so a test can dismiss one dialog and wait for the
        // next.
        return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** Clicks a session and waits for vendor_time_check to accept it. */
    static void accept(HomeActivity a, int radio) throws Exception {
        // The field is private, so it is read by reflection; the fragment is taken before the
        // click so that the wait checks that same instance.
        Field flag = DashboardFragment.class.getDeclaredField("flag");
        flag.setAccessible(true);
        Fragment f = shown(a);
        a.findViewById(radio).performClick();
        waitUntil(() -> {
            try {
                return flag.getBoolean(f);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Opens a bid screen from the dashboard with an accepted session. */
    static HomeActivity open(String user, int button, Class<? extends Fragment> screen) throws Exception {
        HomeActivity a = dashboard(user);
        accept(a, R.id.openRadioButton);
        a.findViewById(button).performClick();
        waitUntil(() -> screen.isInstance(shown(a)));
        return a;
    }

    @Test
    public void dashboardShowsBalanceRatesAndVendors() {
        HomeActivity a = dashboard("ravi");
        // Waiting for the jodi rate makes sure the rates reply is on screen before any rate is
        // compared.
        waitUntil(() -> text(a, R.id.jodi_value).length() > 0);
        assertEquals("1000", text(a, R.id.totalPoints));
        assertEquals("1 : 9", text(a, R.id.chutta_value));
        assertEquals("1 : 140", text(a, R.id.single_patta_value));
        assertEquals("1 : 280", text(a, R.id.double_patta_value));
        assertEquals("1 : 600", text(a, R.id.triple_patta_value));
        assertEquals("1 : 90", text(a, R.id.jodi_value));
        Spinner s = a.findViewById(R.id.matkaKhelSpinner);
        assertEquals("Night Market", ((GetVendors) s.getItemAtPosition(2)).getVendorName());
        // The spinner's items are GetVendors objects; with no selection made, the first vendor is
        // shown.
        assertEquals("Morning Market", ((TextView) s.getSelectedView().findViewById(R.id.spinnerGame)).getText().toString());
    }

    @Test
    public void gameSwitchOffShowsMessageAndLoadsNoVendors() {
        StandInBackend.gameSwitchOn = false;
        AppTestSupport.loginAs("ravi");
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil(() -> dialogMessage() != null);
        assertEquals("Games are closed now, please come back later", dialogMessage());
        assertEquals(0, ((Spinner) a.findViewById(R.id.matkaKhelSpinner)).getCount());
    }

    @Test
    public void gameSwitchReplyAfterLeavingShowsNothing() {
        StandInBackend.gameSwitchOn = false;
        AppTestSupport.loginAs("ravi");
        // The activity is destroyed without ever being resumed, before the game_switch_status
        // reply arrives, and that late reply must show no dialog.
        Robolectric.buildActivity(HomeActivity.class).create().start().stop().destroy();
        AppTestSupport.awaitReply("game_switch_status");
        assertNull(dialogMessage());
    }

    @Test
    public void acceptedSessionOpensEachBidScreen() throws Exception {
        int[] buttons = {R.id.nextButton, R.id.addCommonPannaBtn, R.id.addJodiBtn, R.id.addMotorBtn};
        Class<?>[] screens = {PlayGameFragment.class, CommonPannaFragment.class, JodiFragment.class, MotorPannaFragment.class};
        for (int i = 0; i < 4; i++) {
            // Each round uses a separate user; selecting position 1 picks the second vendor, whose
            // id 2 ends up in Constants.VENDOR_ID.
            HomeActivity a = dashboard("user" + i);
            ((Spinner) a.findViewById(R.id.matkaKhelSpinner)).setSelection(1);
            // Even rounds take the open session and odd rounds the close session, so each session
            // type reaches two of the four screens, and Constants.GAME_TIME records which one.
            accept(a, i % 2 == 0 ? R.id.openRadioButton : R.id.closeRadioButton);
            a.findViewById(buttons[i]).performClick();
            Class<?> screen = screens[i];
            waitUntil(() -> screen.isInstance(shown(a)));
            assertEquals("2", Constants.VENDOR_ID);
            assertEquals(i % 2 == 0 ? "open" : "close", Constants.GAME_TIME);
        }
    }

    @Test
    public void closedOrMissingSessionIsRefused() {
        ZoneId zone = ZoneId.systemDefault();
        // The backend clock is fixed at 11:00 local time, when the first vendor's open session is
        // already closed.
        StandInBackend.clock = Clock.fixed(LocalDateTime.of(2024, 1, 15, 11, 0).atZone(zone).toInstant(), zone);
        HomeActivity a = dashboard("ravi");
        // With no session chosen, a bid button is refused with a dialog and the dashboard stays.
        a.findViewById(R.id.nextButton).performClick();
        assertEquals("Please select play time", dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();
        a.findViewById(R.id.openRadioButton).performClick();
        waitUntil(() -> dialogMessage() != null);
        assertEquals("Morning Market open is closed for today", dialogMessage());
        // The refused session leaves its radio unchecked, and the later button clicks are refused
        // as if no session had been chosen.
        assertFalse(((RadioButton) a.findViewById(R.id.openRadioButton)).isChecked());
        ShadowDialog.getLatestDialog().dismiss();
        for (int id : new int[]{R.id.addCommonPannaBtn, R.id.addJodiBtn, R.id.addMotorBtn}) {
            a.findViewById(id).performClick();
            assertEquals("Please select play time", dialogMessage());
            ShadowDialog.getLatestDialog().dismiss();
        }
        assertTrue(shown(a) instanceof DashboardFragment);
    }
}
