/*
 * Robolectric tests of the common and motor panna screens, which expand one entry into ten
 * three-digit numbers and pass them to the play-game screen as bid rows. Both screens follow one
 * flow, so each is described by an id array in the same order, and the static bid helper runs the
 * whole path: lookup, reset, lookup again, Add Bid, then submit and check the backend's balance
 * and bid history. Further tests cover bad input, a failed lookup, and a reply that arrives after
 * the screen has gone.
 */
package com.sysarix;

import static com.sysarix.AppTestSupport.waitUntil;
import static com.sysarix.BidDashboardTest.accept;
import static com.sysarix.BidDashboardTest.dashboard;
import static com.sysarix.BidDashboardTest.dialogMessage;
import static com.sysarix.BidDashboardTest.open;
import static com.sysarix.BidDashboardTest.shown;
import static com.sysarix.BidDashboardTest.text;
import static com.sysarix.BidPlayGameTest.field;
import static com.sysarix.BidPlayGameTest.rows;
import static com.sysarix.BidPlayGameTest.str;
import static com.sysarix.BidPlayGameTest.submitAndExpect;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.sysarix.fragment.CommonPannaFragment;
import com.sysarix.fragment.MotorPannaFragment;
import com.sysarix.fragment.PlayGameFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class BidPannaTest {

    /** Panna field, amount field, Submit, Reset, Add Bid, first and tenth result, result title. */
    static final int[] COMMON = {R.id.commonPanna, R.id.amount, R.id.submitPanna, R.id.reset, R.id.addBid,
            R.id.firstText, R.id.tenthText, R.id.commonPannaNoConf};
    /**
     * Same order as COMMON, so every helper indexes either array in the same way.
     */
    static final int[] MOTOR = {R.id.motorPanna, R.id.amountMotor, R.id.submitPannaMotor, R.id.resetMotor,
            R.id.addBidMotor, R.id.firstTextMotor, R.id.tenthTextMotor, R.id.motorPannaNoConf};

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
    }

    static void enter(HomeActivity a, int[] ids, String panna, String amount) {
        ((EditText) a.findViewById(ids[0])).setText(panna);
        ((EditText) a.findViewById(ids[1])).setText(amount);
        // Index 2 is the screen's submit button, which either starts the lookup or shows the
        // validation errors.
        a.findViewById(ids[2]).performClick();
    }

    static String error(HomeActivity a, int id) {
        return str(((EditText) a.findViewById(id)).getError());
    }

    /** Looks the numbers up, resets, looks up again, bids them and checks balance and history. */
    static void bid(int button, Class<? extends androidx.fragment.app.Fragment> screen, int[] ids, String panna,
                    String amount, List<String> numbers, String message, int balance) throws Exception {
        HomeActivity a = open("ravi", button, screen);
        enter(a, ids, panna, amount);
        // Waiting for the tenth result means the lookup reply is on screen before the first and
        // tenth results are compared.
        waitUntil(() -> text(a, ids[6]).length() > 0);
        assertEquals(numbers.get(0), text(a, ids[5]));
        assertEquals(numbers.get(9), text(a, ids[6]));
        // While results are shown both inputs are locked; Reset clears the panna, unlocks both
        // inputs and hides the result title.
        assertFalse(a.findViewById(ids[0]).isEnabled() || a.findViewById(ids[1]).isEnabled());
        a.findViewById(ids[3]).performClick();
        assertEquals("", text(a, ids[0]));
        assertTrue(a.findViewById(ids[0]).isEnabled() && a.findViewById(ids[1]).isEnabled());
        assertEquals(View.GONE, a.findViewById(ids[7]).getVisibility());
        enter(a, ids, panna, amount);
        // Disabled input marks the second lookup as done, after which Add Bid carries the ten
        // numbers into rows.
        waitUntil(() -> !a.findViewById(ids[0]).isEnabled());
        a.findViewById(ids[4]).performClick();
        waitUntil(() -> shown(a) instanceof PlayGameFragment);
        List<String> rows = new ArrayList<>(), bids = new ArrayList<>();
        for (int i = 0; i < rows(a).getChildCount(); i++) {
            rows.add(field(a, i, R.id.autoCompleteText).getText().toString());
            assertEquals(amount, field(a, i, R.id.points).getText().toString());
            // Each row becomes the backend record expected for it, in row order, with the open
            // session and the same amount.
            bids.add("1,open," + rows.get(i) + "," + amount);
        }
        assertEquals(numbers, rows);
        submitAndExpect(a, message, String.valueOf(balance));
        assertEquals(balance, (int) StandInBackend.balanceOf("ravi"));
        assertEquals(bids, StandInBackend.bidsOf("ravi"));
    }

    @Test
    public void commonPannaBidGoesThrough() throws Exception {
        // Panna 12 at 20 points gives ten numbers, and 10 x 20 = 200 points leaves 800 of the
        // 1000.
        bid(R.id.addCommonPannaBtn, CommonPannaFragment.class, COMMON, "12", "20",
                Arrays.asList("120", "112", "122", "123", "124", "125", "126", "127", "128", "129"),
                "Bid placed, 200 points", 800);
    }

    @Test
    public void motorPannaBidGoesThrough() throws Exception {
        // The ten numbers are every ascending three-digit pick of the digits 1 to 5; 10 x 10 = 100
        // points leaves 900.
        bid(R.id.addMotorBtn, MotorPannaFragment.class, MOTOR, "12345", "10",
                Arrays.asList("123", "124", "125", "134", "135", "145", "234", "235", "245", "345"),
                "Bid placed, 100 points", 900);
    }

    @Test
    public void pointsReplyAfterLeavingAndFailedLookupAreHandled() throws Exception {
        HomeActivity a = dashboard("ravi");
        accept(a, R.id.openRadioButton);
        a.findViewById(R.id.addCommonPannaBtn).performClick();
        // Running the pending transaction attaches the fragment before back removes it; a log line
        // under its tag then shows that its late reply was handled.
        a.getSupportFragmentManager().executePendingTransactions();
        a.onBackPressed();
        waitUntil(() -> !ShadowLog.getLogsForTag("CommonPannaFragment").isEmpty());
        StandInBackend.failing.add("get_motor_pana_numbers");
        HomeActivity m = open("ravi2", R.id.addMotorBtn, MotorPannaFragment.class);
        enter(m, MOTOR, "12345", "10");
        // Submit stays disabled during the lookup and is enabled again once the failing
        // get_motor_pana_numbers call returns.
        assertFalse(m.findViewById(R.id.submitPannaMotor).isEnabled());
        waitUntil(() -> m.findViewById(R.id.submitPannaMotor).isEnabled());
    }

    @Test
    public void badPannaInputIsRefused() throws Exception {
        HomeActivity a = open("ravi", R.id.addCommonPannaBtn, CommonPannaFragment.class);
        // Each case is panna, amount, expected panna error and expected amount error; null means
        // no error.
        String[][] common = {
                {"", "", "Enter common panna no.", "Enter amount"},
                {"1", "9", "Number length should be 2", "Points should  be greater than 9"},
                {"12", "501", null, "Points should be less than 500 "},
        };
        for (String[] c : common) {
            enter(a, COMMON, c[0], c[1]);
            assertEquals(c[2], error(a, R.id.commonPanna));
            assertEquals(c[3], error(a, R.id.amount));
        }
        // Three digits pass the field checks but are refused by a dialog that appears after the
        // looper runs.
        enter(a, COMMON, "123", "50");
        waitUntil(() -> dialogMessage() != null);
        assertEquals("Enter two digits", dialogMessage());
        HomeActivity m = open("ravi2", R.id.addMotorBtn, MotorPannaFragment.class);
        // A motor panna needs five digits, all different: 11234 repeats the 1.
        String[][] motor = {
                {"", "", "Enter motor panna no.", "Enter amount"},
                {"1234", "9", "Number length should be 5", "Points should  be greater than 9"},
                {"11234", "501", "Number should be unique", "Points should be less than 500 "},
        };
        for (String[] c : motor) {
            enter(m, MOTOR, c[0], c[1]);
            assertEquals(c[2], error(m, R.id.motorPanna));
            assertEquals(c[3], error(m, R.id.amountMotor));
        }
        // None of the refused entries showed results, so the result title is still hidden.
        assertEquals(View.GONE, m.findViewById(R.id.motorPannaNoConf).getVisibility());
        Constants.MY_LANGUAGE = Constants.TELUGU;
        // Switching to Telugu changes the amount error text for the same value, 501.
        enter(m, MOTOR, "12345", "501");
        assertEquals("పాయింట్లు 501 కంటే తక్కువగా ఉండాలి ", error(m, R.id.amountMotor));
    }
}
