/*
 * Robolectric tests of the jodi bid screen, built on helpers from BidDashboardTest and
 * BidPlayGameTest. Rows holding a two-digit number and points are filled, added, deleted and
 * submitted, and afterwards the backend's balance and bid history are checked.
 */
package com.sysarix;

import static com.sysarix.BidDashboardTest.dialogMessage;
import static com.sysarix.BidDashboardTest.open;
import static com.sysarix.BidDashboardTest.text;
import static com.sysarix.BidPlayGameTest.expectRowErrors;
import static com.sysarix.BidPlayGameTest.field;
import static com.sysarix.BidPlayGameTest.fill;
import static com.sysarix.BidPlayGameTest.rows;
import static com.sysarix.BidPlayGameTest.str;
import static com.sysarix.BidPlayGameTest.submitAndExpect;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sysarix.fragment.JodiFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class BidJodiTest {

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
    }

    @Test
    public void jodiBidGoesThrough() throws Exception {
        HomeActivity a = open("ravi", R.id.addJodiBtn, JodiFragment.class);
        assertEquals("Add Jodi", text(a, R.id.toolbar_title_holdeact));
        fill(a, 0, "05", "20");
        a.findViewById(R.id.addAnotherBid).performClick();
        fill(a, 1, "47", "50");
        a.findViewById(R.id.addAnotherBid).performClick();
        // A third, empty row is added and then deleted, so only the two filled rows go to submit.
        rows(a).getChildAt(2).findViewById(R.id.deleteRow).performClick();
        assertEquals(2, rows(a).getChildCount());
        // 20 + 50 = 70 points are bid, leaving 1000 - 70 = 930.
        submitAndExpect(a, "Bid placed, 70 points", "930");
        assertEquals(930, (int) StandInBackend.balanceOf("ravi"));
        assertEquals(Arrays.asList("1,open,05,20", "1,open,47,50"), StandInBackend.bidsOf("ravi"));
    }

    @Test
    public void badJodiRowsAreRefusedInBothLanguages() throws Exception {
        // Both users logged in below start with 100 points, so the later 110-point bid exceeds the
        // balance.
        StandInBackend.startingBalance = 100;
        Constants.MY_LANGUAGE = Constants.TELUGU;
        HomeActivity a = open("ravi", R.id.addJodiBtn, JodiFragment.class);
        a.findViewById(R.id.submitBtn).performClick();
        // Submitting one empty row in Telugu puts a Telugu error on both fields.
        assertEquals("00 నుండి 99 వరకు రెండు అంకెల సంఖ్యను నమోదు చేయండి", str(field(a, 0, R.id.autoCompleteText).getError()));
        assertEquals("పాయింట్లు నమోదు చేయండి", str(field(a, 0, R.id.points).getError()));
        Constants.MY_LANGUAGE = "English";
        a = open("ravi2", R.id.addJodiBtn, JodiFragment.class);
        String[][] cases = {
                {"5", "9", "Enter a two-digit number from 00 to 99", "Points should be greater than 9 "},
                {"100", "", "Enter a two-digit number from 00 to 99", "Enter points"},
        };
        // Each case is number, points, expected number error and expected points error: one digit,
        // three digits, points below 10 and empty points are all refused.
        expectRowErrors(a, cases);
        fill(a, 0, "99", "60");
        a.findViewById(R.id.addAnotherBid).performClick();
        fill(a, 1, "99", "50");
        a.findViewById(R.id.submitBtn).performClick();
        // The repeated 99 is flagged on the second row, the later of the two.
        assertEquals("Duplicate number", str(field(a, 1, R.id.autoCompleteText).getError()));
        fill(a, 1, "00", "50");
        a.findViewById(R.id.submitBtn).performClick();
        assertNull(field(a, 1, R.id.autoCompleteText).getError());
        // With distinct numbers the rows pass, but 60 + 50 = 110 exceeds the 100-point balance, so
        // a toast refuses the bid and no dialog opens.
        assertEquals("Available bid points are 100", ShadowToast.getTextOfLatestToast());
        assertNull(dialogMessage());
    }
}
