/*
 * Tests four screens reached from HomeActivity's drawer. Data is first seeded through the app's
 * own RestInterface client, so each screen reads what the same client code wrote. status() turns
 * one callback-style service call into a blocking call by polling until the answer is stored.
 * open() builds a fresh activity each time, clicks a drawer entry and waits for the fragment.
 * rows() waits until the RecyclerView has laid out a given number of children. The tall h1200dp
 * screen leaves room for every row to be laid out, which rows() and
 * findViewHolderForAdapterPosition rely on.
 */
package com.sysarix;

import static com.sysarix.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sysarix.api.RestInterface;
import com.sysarix.api.ServiceGenerator;
import com.sysarix.adapter.UserHistAdapter;
import com.sysarix.adapter.ViewResultAdapterSecond;
import com.sysarix.classes.VerticalSpacingDecoration;
import com.sysarix.fragment.PanaChartFragment;
import com.sysarix.fragment.PlayHistoryFragment;
import com.sysarix.fragment.PointsHistoryFragment;
import com.sysarix.fragment.ViewResultsFragment;
import com.sysarix.model.AddBid;
import com.sysarix.model.BaseResponse;
import com.sysarix.model.CancelPoints;
import com.sysarix.model.PlayHistory;
import com.sysarix.model.RedeemPoints;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.function.Consumer;

import backend.StandInBackend;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Play history, live results, pana chart and points history, each opened from HomeActivity's drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class HistoryScreensTest {
    /**
     * One English-language service client serves every seeding call in a test.
     */
    private final RestInterface api = ServiceGenerator.createServiceEnglish(RestInterface.class);
    private HomeActivity home;

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
    }

    /** Runs one call of the app's service and returns the status of its answer. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static String status(Consumer<Callback> request) {
        // A one-slot array lets the anonymous callback hand the answer back to this method.
        BaseResponse[] answer = new BaseResponse[1];
        request.accept(new Callback<BaseResponse>() {
            @Override
            public void success(BaseResponse r, Response response) {
                answer[0] = r;
            }

            @Override
            public void failure(RetrofitError error) {
                throw error;
            }
        });
        // The answer arrives asynchronously, so the status is read only after the callback has
        // stored it.
        waitUntil(() -> answer[0] != null);
        return answer[0].getStatus();
    }

    /**
     * bidList holds flattened number,points pairs. For example, "128,20,5,50" is number 128 for 20
     * points and number 5 for 50 points.
     */
    private void bid(String userId, String vendorId, String gameTime, String bidList) {
        AddBid bid = new AddBid();
        bid.setUser_id(userId);
        bid.setVendorId(vendorId);
        bid.setGameTime(gameTime);
        bid.setBidList(bidList);
        // A status of "1" is required, so a refused seed bid stops the test here.
        assertEquals("1", status(cb -> api.addBid(bid, cb)));
    }

    private void redeem(String userId, String points) {
        RedeemPoints r = new RedeemPoints();
        r.setUserId(userId);
        r.setPoints(points);
        // The payment method appears on the history row as "Redeem (cheque)".
        r.setPaymentMethod("cheque");
        assertEquals("1", status(cb -> api.redeemPoint(r, cb)));
    }

    private void cancel(String pointId) {
        CancelPoints c = new CancelPoints();
        c.setPointId(pointId);
        // The answer's status is not asserted here; the callers check the effect on the screen
        // instead.
        status(cb -> api.cancelRedeemReq(c, cb));
    }

    /** Starts HomeActivity, clicks the drawer entry and waits for the screen. */
    private void open(int entry, Class<? extends Fragment> screen) {
        // A new activity is built on every call, so a second open() picks up any language change
        // made in between.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(entry).performClick();
        waitUntil(() -> screen.isInstance(home.getSupportFragmentManager().findFragmentById(R.id.frame_container)));
    }

    /**
     * getChildCount counts only laid-out children, so waiting on it also waits for an adapter
     * update such as a filter.
     */
    private RecyclerView rows(int count) {
        RecyclerView rv = home.findViewById(R.id.recycler_view);
        waitUntil(() -> rv.getChildCount() == count);
        return rv;
    }

    private static String text(RecyclerView rv, int row, int id) {
        // Gives null for a row that is not laid out, so callers wait through rows() first.
        return ((TextView) rv.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    private static String dialog() {
        // getLatestAlertDialog keeps the last dialog shown, so tests reset it before expecting a
        // new one.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void playHistoryListsBidsAndFilters() {
        String id = AppTestSupport.loginAs("ravi");
        bid(id, "1", "open", "128,20,5,50");
        bid(id, "3", "close", "7,10");
        open(R.id.playHistNav, PlayHistoryFragment.class);
        // The two bids show as two rows, newest first: row 0 is the later close bid, and row 1
        // joins the numbers "128,5" with their points "20,50".
        RecyclerView rv = rows(2);
        assertTrue(rv.getItemDecorationAt(0) instanceof VerticalSpacingDecoration);
        assertEquals(34, rv.getChildAt(1).getTop() - rv.getChildAt(0).getBottom());
        assertEquals("Night Market", text(rv, 0, R.id.vendor_name));
        assertEquals("close", text(rv, 0, R.id.vendor_time));
        assertEquals("2024-01-15 08:00", text(rv, 1, R.id.play_date));
        assertEquals("128,5", text(rv, 1, R.id.bid_no));
        assertEquals("20,50", text(rv, 1, R.id.bid_points));
        assertEquals("Pending", text(rv, 1, R.id.biding_status));
        SearchView box = home.findViewById(R.id.search_view);
        // The query is matched against the vendor name without regard to case, and clearing it
        // brings back both rows.
        box.setQuery("morning", false);
        rows(1);
        assertEquals("Morning Market", text(rv, 0, R.id.vendor_name));
        box.setQuery("", false);
        rows(2);

        // A row without bid number or points, bound to a holder that showed another row.
        PlayHistory bare = new PlayHistory();
        bare.setBiding_status("Won");
        // Position 0 only fills the list; position 1 is the bare row that is bound.
        UserHistAdapter adapter = new UserHistAdapter(home, Arrays.asList(new PlayHistory(), bare));
        UserHistAdapter.ViewHolder holder = adapter.onCreateViewHolder(rv, 0);
        holder.bid_no.setText("128,5");
        adapter.onBindViewHolder(holder, 1);
        // The number must be cleared rather than left at the earlier row's "128,5".
        assertEquals("", holder.bid_no.getText().toString());
        assertEquals("Won", holder.biding_status.getText().toString());
    }

    @Test
    public void liveResultsShowDigitsAndChutta() {
        // No login is needed for live results.
        open(R.id.liveResultNav, ViewResultsFragment.class);
        RecyclerView rv = home.findViewById(R.id.recycler_viewVR);
        waitUntil(() -> rv.getChildCount() == 3);
        StringBuilder cells = new StringBuilder();
        for (int id : new int[]{R.id.vendor_nameVR, R.id.dateVR, R.id.one, R.id.two, R.id.three, R.id.open_chutta,
                R.id.four, R.id.five, R.id.six}) cells.append(text(rv, 1, id)).append('|');
        // Row 1 has both halves: three open digits, the chutta, and three close digits, each
        // followed by '|'.
        assertEquals("Morning Market|2024-01-14|1|2|8|16|1|6|9|", cells.toString());
        assertEquals("2", text(rv, 0, R.id.open_chutta));
        // Row 0 has only its open half, so its close cells are empty.
        assertEquals("", text(rv, 0, R.id.four));
        assertEquals("70", text(rv, 2, R.id.open_chutta));
        assertEquals(Color.RED, chutta(rv, 1).getCurrentTextColor());
        assertNotEquals(Color.RED, chutta(rv, 2).getCurrentTextColor());

        // A holder that showed row 1 (red, all digits) is bound to row 0, which has no close.
        ViewResultAdapterSecond adapter = (ViewResultAdapterSecond) rv.getAdapter();
        // Binding row 1 and then row 0 to the same holder checks that the red colour and the close
        // digits are reset.
        ViewResultAdapterSecond.VrViewHolder holder = adapter.onCreateViewHolder(rv, 0);
        adapter.onBindViewHolder(holder, 1);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("2", holder.open_chutta.getText().toString());
        assertNotEquals(Color.RED, holder.open_chutta.getCurrentTextColor());
        // The first three cells are joined without separators, so "589" is the digits 5, 8 and 9,
        // and the three empty close cells leave only "|||".
        assertEquals("589|||", holder.one.getText() + "" + holder.two.getText() + holder.three.getText() + "|"
                + holder.four.getText() + "|" + holder.five.getText() + "|" + holder.six.getText());
    }

    private static TextView chutta(RecyclerView rv, int row) {
        return rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.open_chutta);
    }

    @Test
    public void panaChartLoadsChartOfLanguageAndShowsBalance() {
        String id = AppTestSupport.loginAs("ravi");
        // A 40-point bid makes the toolbar balance 1000 − 40 = 960.
        bid(id, "1", "open", "5,40");
        open(R.id.pannaChart, PanaChartFragment.class);
        WebView web = home.findViewById(R.id.panaChartWebView);
        // In English the chart URL is PANA_CHART_ENGLISH, and the WebView has JavaScript turned
        // on.
        assertEquals(Constants.PANA_CHART_ENGLISH, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        waitUntil(() -> home.totalPoints.getText().toString().equals("960"));
        assertEquals("Pana Chart", home.toolbar_title_txt.getText().toString());

        // MY_LANGUAGE is static, so the next activity built reads Telugu and loads PANA_CHART with
        // the Telugu title.
        Constants.MY_LANGUAGE = Constants.TELUGU;
        open(R.id.pannaChart, PanaChartFragment.class);
        assertEquals(Constants.PANA_CHART, shadowOf((WebView) home.findViewById(R.id.panaChartWebView)).getLastLoadedUrl());
        assertEquals(home.getString(R.string.pana_chart_tel), home.toolbar_title_txt.getText().toString());
    }

    @Test
    public void pointsHistoryListsFiltersAndCancels() {
        String id = AppTestSupport.loginAs("ravi");
        redeem(id, "200");
        // Redeeming 200 and then 300 leaves 1000 − 500 = 500; the request for 300 is newer and
        // shows first.
        redeem(id, "300");
        open(R.id.pointHistLayout, PointsHistoryFragment.class);
        RecyclerView rv = rows(2);
        assertEquals("300", text(rv, 0, R.id.pointPh));
        assertEquals("Redeem (cheque)", text(rv, 0, R.id.point_type));
        assertEquals("2024-01-15 08:00", text(rv, 0, R.id.datePh));
        assertEquals("Pending", text(rv, 0, R.id.stausPh));
        SearchView box = home.findViewById(R.id.search_view);
        // The query also matches on the points value, which leaves only the request for 200.
        box.setQuery("200", false);
        rows(1);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        // The first request made got id 1.
        assertEquals("1", ((TextView) row.findViewById(R.id.idPoint)).getText().toString());
        row.findViewById(R.id.cancelBtnPoint).performClick();
        assertEquals("Request cancelled, 200 points returned", dialog());
        assertEquals(View.GONE, row.findViewById(R.id.cancelBtnPoint).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.cancelPRH).getVisibility());
        // Cancelling gives back the 200 points, so 500 + 200 = 700.
        assertEquals(Integer.valueOf(700), StandInBackend.balanceOf("ravi"));
    }

    @Test
    public void pointsHistoryAnsweredAfterLeavingIsDropped() {
        redeem(AppTestSupport.loginAs("ravi"), "200");
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        // Switching directly and running pending transactions starts the fragment's list request
        // before the activity is torn down.
        c.get().switchFragment(new PointsHistoryFragment());
        c.get().getSupportFragmentManager().executePendingTransactions();
        c.pause().stop().destroy();
        // The reply arrives after destroy; the test passes only if the dropped reply does not
        // fail.
        AppTestSupport.awaitReply("redeem_point_list");
    }

    @Test
    public void unknownUserAndEmptyListShowMessages() {
        // With no login, each list screen shows "Unknown user" and the play-history list gets no
        // adapter.
        open(R.id.playHistNav, PlayHistoryFragment.class);
        assertEquals("Unknown user", dialog());
        assertNull(((RecyclerView) home.findViewById(R.id.recycler_view)).getAdapter());
        // Reset so that dialog() waits for the next screen's dialog instead of returning the old
        // one.
        ShadowAlertDialog.reset();
        open(R.id.pointHistLayout, PointsHistoryFragment.class);
        assertEquals("Unknown user", dialog());
        ShadowAlertDialog.reset();
        AppTestSupport.loginAs("ravi");
        open(R.id.pointHistLayout, PointsHistoryFragment.class);
        // A logged-in user with no requests gets "No data found".
        assertEquals("No data found", dialog());
    }

    @Test
    public void onlyPendingRequestsCanBeCancelled() {
        String id = AppTestSupport.loginAs("ravi");
        redeem(id, "200");
        redeem(id, "300");
        // Request 1 is cancelled before the screen opens, so its row (position 1, older) shows
        // Cancelled and no cancel controls.
        cancel("1");
        open(R.id.pointHistLayout, PointsHistoryFragment.class);
        RecyclerView rv = rows(2);
        View done = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Cancelled", text(rv, 1, R.id.stausPh));
        assertEquals(View.GONE, done.findViewById(R.id.cancelBtnPoint).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.cancelPRH).getVisibility());
        // Request 2 is cancelled after its row is drawn, so the row still offers cancel; the click
        // is refused and the controls stay visible.
        cancel("2");
        View stale = rv.findViewHolderForAdapterPosition(0).itemView;
        stale.findViewById(R.id.cancelBtnPoint).performClick();
        assertEquals("Only pending requests can be cancelled", dialog());
        assertEquals(View.VISIBLE, stale.findViewById(R.id.cancelBtnPoint).getVisibility());
        assertEquals(View.VISIBLE, stale.findViewById(R.id.cancelPRH).getVisibility());
    }

    @Test
    public void teluguHistoryRowsUseTeluguLabels() {
        String id = AppTestSupport.loginAs("ravi");
        bid(id, "2", "open", "3,10");
        // Set after seeding and before open(), so only the screen's labels change; the bid number
        // "3" stays the same.
        Constants.MY_LANGUAGE = Constants.TELUGU;
        open(R.id.playHistNav, PlayHistoryFragment.class);
        RecyclerView rv = rows(1);
        assertEquals(home.getString(R.string.history_tel), home.toolbar_title_txt.getText().toString());
        assertEquals(home.getString(R.string.bid_no_tel), text(rv, 0, R.id.bidNumberText));
        assertEquals("3", text(rv, 0, R.id.bid_no));
    }
}
