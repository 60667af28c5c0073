/*
 * Robolectric tests of the profile screen reached from HomeActivity's drawer, where personal
 * details and bank details are shown from the backend, checked, sent and saved. setUp gives each
 * test a fresh backend and a user already logged in, and the tests then build HomeActivity and
 * drive its views by id. A successful save is recognised by the return to DashboardFragment and
 * the text of the latest dialog. One test keeps the ActivityController so it can destroy the
 * activity while requests are still out.
 */
package com.sysarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sysarix.fragment.DashboardFragment;
import com.sysarix.fragment.ProfileFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountProfileTest {
    /**
     * Set only by openProfileFromDrawer, so a test can later drive that activity through pause,
     * stop and destroy.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
        AppTestSupport.loginAs("ravi");
    }

    private void openProfileFromDrawer() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        home.findViewById(R.id.profileNav).performClick();
        // Waits until both tab pages have views and the bank request's progress bar is hidden, so
        // the bank fields already hold what the backend returned.
        AppTestSupport.waitUntil(() -> home.findViewById(R.id.bankName) != null && home.findViewById(R.id.editNamePD) != null
                && home.findViewById(R.id.bankProgressbar).getVisibility() != View.VISIBLE);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private void set(int id, String value) {
        ((EditText) home.findViewById(id)).setText(value);
    }

    /**
     * String.valueOf turns a missing error into the text null, which the assertions compare
     * against.
     */
    private String error(int id) {
        return String.valueOf(((EditText) home.findViewById(id)).getError());
    }

    /**
     * The wait for DashboardFragment must finish before the latest dialog is read, or an older
     * dialog, or none at all, would be checked.
     */
    private void clickAndAwaitDashboard(int id, String message) {
        home.findViewById(id).performClick();
        AppTestSupport.waitUntil(() -> home.getSupportFragmentManager()
                .findFragmentById(R.id.frame_container) instanceof DashboardFragment);
        assertEquals(message, ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void registeredUserStartsOnProfileTabs() {
        // Written before the activity is built so that the first screen shown is ProfileFragment.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("hasRegisteredIn", true).commit();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppTestSupport.waitUntil(() -> home.getSupportFragmentManager()
                .findFragmentById(R.id.frame_container) instanceof ProfileFragment);
        // getBoolean returns the default true unless a value is stored, so false proves
        // HomeActivity wrote the flag back as false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("hasRegisteredIn", true));
        LinearLayout tabs = home.findViewById(R.id.tabs);
        ViewPager pager = home.findViewById(R.id.pager);
        assertEquals(2, tabs.getChildCount());
        assertEquals("Profile", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Bank Details", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals(1f, ((LinearLayout.LayoutParams) tabs.getChildAt(1).getLayoutParams()).weight, 0f);
        // The selected tab's text is white: tab 0 at first, then tab 1 once its click moves the
        // pager to page 1, leaving tab 0 another color.
        assertEquals(Color.WHITE, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Color.WHITE, ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
        assertTrue(Color.WHITE != ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void personalDetailsShowAndUpdate() {
        openProfileFromDrawer();
        assertEquals("Profile", home.toolbar_title_txt.getText().toString());
        // All four values come from the backend user that loginAs created; the name field shows
        // the same text as the user name, and that user's gender leaves the male radio checked.
        assertEquals("ravi@example.com ravi 9876543210 ravi", text(R.id.userEmailPD) + " " + text(R.id.userNameProfile)
                + " " + text(R.id.mobileNumProfile) + " " + text(R.id.editNamePD));
        assertTrue(((RadioButton) home.findViewById(R.id.radioMalePD)).isChecked());
        set(R.id.editNamePD, "Ravi Kumar");
        home.findViewById(R.id.radioFemalePD).performClick();
        clickAndAwaitDashboard(R.id.updateProfile, "Profile updated");
        // After the dashboard returns, Constants holds the edited name and the gender chosen by
        // radio.
        assertEquals("Ravi Kumar female", Constants.NAME + " " + Constants.USER_GENDER);
    }

    @Test
    public void bankDetailsAddThenLoad() {
        openProfileFromDrawer();
        // The button reads Add while the backend holds no bank details for this user; after a save
        // and a reload it reads Update.
        assertEquals("Add", text(R.id.updateBannkBtn));
        set(R.id.bankName, "SBI");
        set(R.id.branch, "Guntur");
        set(R.id.ifsc, "SBIN0001");
        set(R.id.acNo, "12345");
        set(R.id.acHolderName, "Ravi");
        clickAndAwaitDashboard(R.id.updateBannkBtn, "Bank details saved");
        openProfileFromDrawer();
        assertEquals("SBI Guntur SBIN0001 12345 Ravi Update", text(R.id.bankName) + " " + text(R.id.branch) + " "
                + text(R.id.ifsc) + " " + text(R.id.acNo) + " " + text(R.id.acHolderName) + " " + text(R.id.updateBannkBtn));
    }

    @Test
    public void updatesAnsweredAfterLeavingAreDropped() {
        openProfileFromDrawer();
        set(R.id.editNamePD, "Ravi Kumar");
        home.findViewById(R.id.updateProfile).performClick();
        // Both requests are started before the controller destroys the activity, so their replies
        // arrive with no screen to update.
        for (int id : new int[]{R.id.bankName, R.id.branch, R.id.ifsc, R.id.acNo, R.id.acHolderName}) set(id, "x");
        home.findViewById(R.id.updateBannkBtn).performClick();
        controller.pause().stop().destroy();
        // awaitReply waits for Retrofit's log line of each reply, plus 200 ms for its callback;
        // any exception those callbacks raise on the looper fails the test during that wait.
        AppTestSupport.awaitReply("user_profile_update");
        AppTestSupport.awaitReply("bank_details_update");
        // The entered name still reaches Constants.NAME even though the activity was gone when the
        // reply came.
        assertEquals("Ravi Kumar", Constants.NAME);
    }

    @Test
    public void emptyFieldsAreRefused() {
        openProfileFromDrawer();
        set(R.id.editNamePD, "");
        home.findViewById(R.id.updateProfile).performClick();
        assertEquals("Please enter your name", error(R.id.editNamePD));
        set(R.id.ifsc, "SBIN0001");
        home.findViewById(R.id.updateBannkBtn).performClick();
        // Only IFSC was filled, so it alone has no error and prints null; each of the other four
        // fields carries its own message.
        assertEquals("Enter Bank Name|Enter Branch|null|Enter account number|Enter account holder name",
                error(R.id.bankName) + "|" + error(R.id.branch) + "|" + error(R.id.ifsc) + "|"
                        + error(R.id.acNo) + "|" + error(R.id.acHolderName));
        // A single looper pass lets any queued dialog show before the check that none did.
        AppTestSupport.waitUntil(() -> true);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
