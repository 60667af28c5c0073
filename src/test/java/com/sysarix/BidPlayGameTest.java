/*
 * Drives the bid-entry screen of HomeActivity under Robolectric, against a backend started before
 * each test. Each bid is one child row of playGameContainer, and the helpers find a row's number
 * and points fields by row index. A submission takes one fixed path: the confirmation dialog, then
 * the server's answer dialog after an asynchronous reply, then the dashboard. The tests cover a
 * two-row bid, deleting and editing rows, refused input, a failed request, and a reply that
 * arrives after the screen is left.
 */
package com.sysarix;

import static android.os.Looper.getMainLooper;
import static com.sysarix.AppTestSupport.waitUntil;
import static com.sysarix.BidDashboardTest.dialogMessage;
import static com.sysarix.BidDashboardTest.open;
import static com.sysarix.BidDashboardTest.shown;
import static com.sysarix.BidDashboardTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.drawerlayout.widget.DrawerLayout;

import com.sysarix.fragment.DashboardFragment;
import com.sysarix.fragment.PlayGameFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import backend.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class BidPlayGameTest {

    /**
     * Runs before every test, so the backend is already up when a test opens the activity and
     * sends requests.
     */
    @Before
    public void setUp() {
        AppTestSupport.startBackend();
    }

    /**
     * The container's child order is the row order, so row 0 is the top bid row.
     */
    static ViewGroup rows(HomeActivity a) {
        return a.findViewById(R.id.playGameContainer);
    }

    /**
     * Every row reuses the same field ids, so the search is scoped to one row; a row index past
     * the last child gives null and this throws.
     */
    static EditText field(HomeActivity a, int row, int id) {
        return rows(a).getChildAt(row).findViewById(id);
    }

    /** Types number and points into a row. */
    static void fill(HomeActivity a, int row, String number, String points) {
        field(a, row, R.id.autoCompleteText).setText(number);
        field(a, row, R.id.points).setText(points);
    }

    /** Each case: number, points, then the errors expected on the first row's number and points. */
    static void expectRowErrors(HomeActivity a, String[][] cases) {
        for (String[] c : cases) {
            fill(a, 0, c[0], c[1]);
            a.findViewById(R.id.submitBtn).performClick();
            assertEquals(c[2], str(field(a, 0, R.id.autoCompleteText).getError()));
            assertEquals(c[3], str(field(a, 0, R.id.points).getError()));
        }
    }

    /**
     * Acts on whichever dialog was shown last, so a caller must click only once the expected
     * dialog is up.
     */
    static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    /** Submits, confirms, and checks the server's answer, the toolbar and the return to the dashboard. */
    static void submitAndExpect(HomeActivity a, String message, String balance) {
        a.findViewById(R.id.submitBtn).performClick();
        // The first dialog only asks for confirmation; nothing is sent until its positive button
        // is pressed.
        assertEquals(a.getString(R.string.bid_confirmation), dialogMessage());
        click(DialogInterface.BUTTON_POSITIVE);
        // The reply arrives asynchronously, so this polls until the answer dialog shows the
        // expected message.
        waitUntil(() -> message.equals(dialogMessage()));
        // The toolbar balance is checked while the answer dialog is still open, before it is
        // dismissed.
        assertEquals(balance, text(a, R.id.totalPoints));
        click(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> shown(a) instanceof DashboardFragment);
    }

    @Test
    public void playGameBidGoesThrough() throws Exception {
        HomeActivity a = open("ravi", R.id.nextButton, PlayGameFragment.class);
        assertEquals("Play Game", text(a, R.id.toolbar_title_holdeact));
        AutoCompleteTextView number = (AutoCompleteTextView) field(a, 0, R.id.autoCompleteText);
        number.setText("12");
        // Typing "12" loads suggestions asynchronously; the test waits for nine of them, and the
        // first is "128".
        waitUntil(() -> number.getAdapter().getCount() == 9);
        assertEquals("128", number.getAdapter().getItem(0));
        fill(a, 0, "128", "20");
        a.findViewById(R.id.addAnotherBid).performClick();
        assertEquals(2, rows(a).getChildCount());
        // Adding a row locks the number field of the row above it.
        assertFalse(number.isEnabled());
        fill(a, 1, "5", "50");
        // Two bids of 20 and 50 points make 70, so a balance of 1000 drops to 1000 − 70 = 930.
        submitAndExpect(a, "Bid placed, 70 points", "930");
        assertEquals(930, (int) StandInBackend.balanceOf("ravi"));
        // Each stored bid reads vendor id, game time, number and points, and there is one entry
        // per row in row order.
        assertEquals(Arrays.asList("1,open,128,20", "1,open,5,50"), StandInBackend.bidsOf("ravi"));
    }

    @Test
    public void rowsCanBeDeletedAndEdited() throws Exception {
        HomeActivity a = open("ravi", R.id.nextButton, PlayGameFragment.class);
        // Keeps the first row's view so it can still be checked after later rows are added or
        // removed.
        View first = rows(a).getChildAt(0);
        // Deleting the only row still leaves one row on screen.
        first.findViewById(R.id.deleteRow).performClick();
        assertEquals(1, rows(a).getChildCount());
        fill(a, 0, "1", "10");
        a.findViewById(R.id.addAnotherBid).performClick();
        // Adding a row shows the edit button on the row above it, and clicking edit makes that
        // row's points field editable again.
        assertEquals(View.VISIBLE, first.findViewById(R.id.editRow).getVisibility());
        first.findViewById(R.id.editRow).performClick();
        assertTrue(field(a, 0, R.id.points).isEnabled());
        // Deleting the second row leaves only the first row.
        rows(a).getChildAt(1).findViewById(R.id.deleteRow).performClick();
        assertEquals(1, rows(a).getChildCount());
    }

    @Test
    public void badRowsAreRefused() throws Exception {
        // The balance is lowered before the screen opens, so the later 300 + 400 = 700 total
        // exceeds the 600 available.
        StandInBackend.startingBalance = 600;
        HomeActivity a = open("ravi", R.id.nextButton, PlayGameFragment.class);
        // The points limit depends on the number: "128" allows 10 to 500, while "5" allows up to
        // 5000. The trailing spaces are part of the expected messages.
        String[][] cases = {
                {"", "", "Enter number", "Enter points"},
                {"128", "9", null, "Points should be greater than 9 "},
                {"128", "501", null, "Points should be less than 500 "},
                {"5", "5001", null, "Points should be less than 5000 "},
                {"121", "20", "Not a valid number", null},
        };
        expectRowErrors(a, cases);
        fill(a, 0, "128", "300");
        a.findViewById(R.id.addAnotherBid).performClick();
        fill(a, 1, "128", "400");
        a.findViewById(R.id.submitBtn).performClick();
        // The duplicate error goes on the later row, not on the first "128".
        assertEquals("Duplicate number", str(field(a, 1, R.id.autoCompleteText).getError()));
        fill(a, 1, "5", "400");
        a.findViewById(R.id.submitBtn).performClick();
        // 300 + 400 = 700 is over the 600 available, so a toast reports the balance and no
        // confirmation dialog opens.
        assertEquals("Available bid points are 600", ShadowToast.getTextOfLatestToast());
        assertNull(dialogMessage());
    }

    @Test
    public void failedBidIsReportedAndAReplyAfterLeavingIsIgnored() throws Exception {
        // The add_bid request is made to fail, so the first confirmed submission ends in the
        // failure toast.
        StandInBackend.failing.add("add_bid");
        HomeActivity a = open("ravi", R.id.nextButton, PlayGameFragment.class);
        fill(a, 0, "128", "20");
        a.findViewById(R.id.submitBtn).performClick();
        click(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> "Request failed, please try again".equals(ShadowToast.getTextOfLatestToast()));
        // Failures are cleared so the second submission goes through.
        StandInBackend.failing.clear();
        // DrawerLayout's private listener list is read so the test can count the listeners while
        // the screen is attached.
        Field f = DrawerLayout.class.getDeclaredField("mListeners");
        f.setAccessible(true);
        List<?> listeners = (List<?>) f.get(a.drawer);
        int onScreen = listeners.size();
        a.findViewById(R.id.submitBtn).performClick();
        // Runs the posted work so the confirmation dialog exists before its button is clicked.
        shadowOf(getMainLooper()).idle();
        click(DialogInterface.BUTTON_POSITIVE);
        shadowOf(getMainLooper()).runOneTask(); // the OK listener sends the bid
        // The screen is left before the reply arrives, and leaving removes exactly one drawer
        // listener.
        a.onBackPressed();
        assertEquals(onScreen - 1, listeners.size());
        // Waits for the late add_bid reply. Only one bid is stored, because the failed first
        // request stored nothing.
        AppTestSupport.awaitReply("add_bid");
        assertEquals(Arrays.asList("1,open,128,20"), StandInBackend.bidsOf("ravi"));
    }

    /**
     * Turns an error CharSequence into a String for comparison and keeps null when no error is
     * set.
     */
    static String str(CharSequence s) {
        return s == null ? null : s.toString();
    }
}
