/*
 * Robolectric tests of the Redeem Points screen opened from HomeActivity's drawer. openRedeem logs
 * in, can save bank details directly through the app's RestInterface, and waits until the limits
 * have loaded, plus the bank name when details were saved. refusal types an amount, presses redeem
 * and returns the field's error. The backend's failing set makes chosen calls fail, and balanceOf
 * shows whether points were actually taken.
 */
package com.sysarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sysarix.api.RestInterface;
import com.sysarix.api.ServiceGenerator;
import com.sysarix.model.BankData;
import com.sysarix.model.BaseResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StandInBackend;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@RunWith(RobolectricTestRunner.class)
public class AccountRedeemTest {
    private HomeActivity home;

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
    }

    /** Logs in (saving bank details first when given) and opens Redeem from the drawer. */
    private void openRedeem(String bankName) {
        String id = AppTestSupport.loginAs("ravi");
        if (bankName != null) {
            BankData d = new BankData();
            d.setUserId(id);
            d.setBankName(bankName);
            d.setBranch("Guntur");
            d.setIfsc("SBIN0001");
            d.setAcNo("12345");
            d.setAcName("Ravi");
            // A one-slot array lets the anonymous callback hand its reply back to the waiting
            // test; a failure is rethrown so the test stops instead of running out the 10 s wait.
            BaseResponse[] r = new BaseResponse[1];
            ServiceGenerator.createServiceEnglish(RestInterface.class).updateBankDetails(d, new Callback<BaseResponse>() {
                public void success(BaseResponse b, Response response) { r[0] = b; }
                public void failure(RetrofitError error) { throw error; }
            });
            AppTestSupport.waitUntil(() -> r[0] != null);
        }
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.redeemPoints).performClick();
        // A maximum limit ending in 10000 shows that the limit reply has been applied; when bank
        // details were saved, a non-empty bank name shows that reply has been applied too.
        AppTestSupport.waitUntil(() -> home.findViewById(R.id.minLimit) != null
                && text(R.id.maxLimit).endsWith("10000") && (bankName == null || text(R.id.bankNameRedeem).length() > 0));
    }

    /**
     * Used where a failed call leaves no text to wait on: a hidden progress bar marks the request
     * as finished.
     */
    private boolean settled() {
        View progress = home.findViewById(R.id.redeemPtProgressbar);
        return progress != null && progress.getVisibility() == View.GONE;
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Returns the text null when the amount was accepted.
     */
    private String refusal(String points) {
        EditText edit = home.findViewById(R.id.editRedeemPoints);
        edit.setText(points);
        home.findViewById(R.id.redeemBtn).performClick();
        return String.valueOf(edit.getError());
    }

    @Test
    public void redeemShowsLimitsAndBankAndSendsRequest() {
        openRedeem("SBI");
        assertEquals("Redeem Points", home.toolbar_title_txt.getText().toString());
        assertEquals("Minimum Limit: 100", text(R.id.minLimit));
        assertEquals("Maximum Limit: 10000", text(R.id.maxLimit));
        assertEquals("SBI Guntur SBIN0001 12345 Ravi", text(R.id.bankNameRedeem) + " " + text(R.id.branchNameRedeem)
                + " " + text(R.id.ifscRedeem) + " " + text(R.id.accountRedeem) + " " + text(R.id.accountHolderRedeem));
        View bank = home.findViewById(R.id.bankLayout);
        // The bank block is visible only while online banking is chosen and hides again for
        // cheque; the last click leaves online banking selected for the request.
        assertEquals(View.GONE, bank.getVisibility());
        home.findViewById(R.id.onlineBankRadioButton).performClick();
        assertEquals(View.VISIBLE, bank.getVisibility());
        home.findViewById(R.id.chequeRadioButton).performClick();
        assertEquals(View.GONE, bank.getVisibility());
        home.findViewById(R.id.onlineBankRadioButton).performClick();

        assertEquals("null", refusal("400"));
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Redeem request for 400 points sent",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // A starting balance of 1000 minus the 400 redeemed leaves 600.
        assertEquals(600, (int) StandInBackend.balanceOf("ravi"));
    }

    @Test
    public void redeemRefusesEmptyOutOfLimitsAndOverBalance() {
        openRedeem(null);
        // Each amount breaks one rule: empty, below the 100 minimum, above the 10000 maximum, and
        // 1001 against a balance of 1000; the unchanged balance shows that no points were taken.
        assertEquals("Please enter a value", refusal(""));
        assertEquals("The buy points has to be greater than or equal to 100", refusal("99"));
        assertEquals("The buy points has to be less than  10000", refusal("10001"));
        assertEquals("You do not have sufficient points in your account", refusal("1001"));
        AppTestSupport.waitUntil(() -> true);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1000, (int) StandInBackend.balanceOf("ravi"));
    }

    @Test
    public void failedRequestIsShownAndMissingLimitsStopRedeem() {
        StandInBackend.failing.add("redeem_point_request");
        openRedeem(null);
        refusal("400");
        // 400 passes every local check, so this refusal comes from the failed call and reaches the
        // user as a toast.
        AppTestSupport.waitUntil(() -> ShadowToast.showedToast("Request failed, please try again"));

        StandInBackend.failing.clear();
        StandInBackend.failing.add("redeem_point_limit");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.redeemPoints).performClick();
        // With the limit call failing, the screen settles without limits, and a redeem attempt
        // after that takes nothing from the 1000 balance.
        AppTestSupport.waitUntil(this::settled);
        refusal("400");
        AppTestSupport.waitUntil(this::settled);
        assertEquals(1000, (int) StandInBackend.balanceOf("ravi"));
    }
}
