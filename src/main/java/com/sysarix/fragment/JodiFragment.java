/*
 * Builds a growing form of bid rows inside one container, checks them, and after a confirmation
 * dialog posts them all as one bid. onCreateView sets the Telugu or English labels, shows or hides
 * the no-internet notice, refreshes the cached balance and adds the first row. A click on either
 * button runs validate first, so a new row can only be added while all current rows pass. On a
 * successful response the stored points and the host's balance text are updated, and the OK button
 * returns to the dashboard. On each resume the fragment becomes the connectivity listener again.
 */
package com.sysarix.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sysarix.ActivityStringInfo;
import com.sysarix.ConnectivityManager.ConnectivityReceiver;
import com.sysarix.ConnectivityManager.MyApplication;
import com.sysarix.Constants;
import com.sysarix.HomeActivity;
import com.sysarix.R;
import com.sysarix.api.RestInterface;
import com.sysarix.api.ServiceGenerator;
import com.sysarix.model.AddJodiBid;
import com.sysarix.model.PlayGameResponse;

import java.util.HashSet;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Rows of a two-digit jodi number (00 to 99) and points, sent together for the vendor and session
 * chosen on the dashboard.
 */
public class JodiFragment extends Fragment implements View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * Holds one inflated row per bid; validate and jodiBid both walk its children in order, so row
     * order is the order in which pairs are sent.
     */
    private LinearLayout playGameContainer;
    private TextView noInternet;
    /**
     * Read once in onCreateView and reused for every label, error message and the choice of
     * service factory.
     */
    private boolean telugu;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_playgame_dashboard, container, false);
        playGameContainer = (LinearLayout) rootView.findViewById(R.id.playGameContainer);
        noInternet = (TextView) rootView.findViewById(R.id.noInternetJodiFragment);
        Button addAnotherBid = (Button) rootView.findViewById(R.id.addAnotherBid);
        Button submitBtn = (Button) rootView.findViewById(R.id.submitBtn);
        addAnotherBid.setOnClickListener(this);
        submitBtn.setOnClickListener(this);

        telugu = Constants.MY_LANGUAGE.equals(Constants.TELUGU);
        ((HomeActivity) getActivity()).toolbar_title_txt.setText(telugu ? R.string.add_jodi_tel : R.string.add_jodi);
        ((TextView) rootView.findViewById(R.id.add_jodi_title)).setText(telugu ? R.string.add_no_tel : R.string.add_no);
        ((TextView) rootView.findViewById(R.id.amountText)).setText(telugu ? R.string.amount_tel : R.string.amount);
        addAnotherBid.setText(telugu ? R.string.add_another_bid_tel : R.string.add_another_bid);
        submitBtn.setText(telugu ? R.string.submit_tel : R.string.submit);

        // Sets the notice from the current state, because the receiver reports only later changes.
        onNetworkConnectionChanged(ConnectivityReceiver.isConnected(getContext()));
        // Refreshes the cached balance that validate compares the total against.
        ActivityStringInfo.getBidPoints(getActivity());
        // The form always starts with one row, which the delete button never removes.
        addRow();
        return rootView;
    }

    private void addRow() {
        // Inflated with attachToRoot false, so the addView below adds it exactly once.
        final View row = getLayoutInflater().inflate(R.layout.fragment_playgame_single, playGameContainer, false);
        ((TextView) row.findViewById(R.id.autoCompleteText)).setHint(telugu ? R.string.add_no_tel : R.string.add_no);
        ((TextView) row.findViewById(R.id.points)).setHint(telugu ? R.string.add_points_tel : R.string.add_points);
        // The listener keeps a reference to its own row, so delete removes the right row whatever
        // its current index.
        row.findViewById(R.id.deleteRow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The last row stays.
                if (playGameContainer.getChildCount() > 1) {
                    playGameContainer.removeView(row);
                }
            }
        });
        playGameContainer.addView(row);
    }

    @Override
    public void onClick(View view) {
        // Both buttons are gated: a faulty row blocks adding a new row as well as submitting.
        if (!validate()) {
            return;
        }
        if (view.getId() == R.id.addAnotherBid) {
            addRow();
        } else {
            // Submission happens only through the dialog's positive button; cancel just closes the
            // dialog and leaves the rows as they are.
            new AlertDialog.Builder(getActivity())
                    .setMessage(telugu ? R.string.bid_confirmation_tel : R.string.bid_confirmation)
                    .setPositiveButton(telugu ? R.string.ok_tel : R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            jodiBid();
                        }
                    })
                    .setNegativeButton(telugu ? R.string.cancel_tel : R.string.cancel, null)
                    .show();
        }
    }

    /**
     * Marks every faulty row; only when all rows pass is their total compared with the cached
     * balance.
     */
    private boolean validate() {
        // valid accumulates across all rows and the loop never stops early, so every row's errors
        // are set or cleared in one pass.
        boolean valid = true;
        int bidPoints = 0;
        HashSet<String> numbers = new HashSet<>();
        for (int i = 0; i < playGameContainer.getChildCount(); i++) {
            View row = playGameContainer.getChildAt(i);
            EditText number = (EditText) row.findViewById(R.id.autoCompleteText);
            EditText points = (EditText) row.findViewById(R.id.points);
            String n = number.getText().toString().trim();
            String p = points.getText().toString().trim();
            // Points below 10 are rejected; e.g. rows of 20 and 50 add 70 to bidPoints, while a
            // row of 5 gets an error and adds nothing.
            if (p.isEmpty()) {
                points.setError(telugu ? "పాయింట్లు నమోదు చేయండి" : "Enter points");
            } else if (Integer.parseInt(p) < 10) {
                points.setError(telugu ? "పాయింట్లు 9 కంటే ఎక్కువ ఉండాలి " : "Points should be greater than 9 ");
            } else {
                points.setError(null);
                bidPoints += Integer.parseInt(p);
            }
            // The regex demands exactly two digits, so "7" fails and "07" passes; the set then
            // flags the second and later copies, e.g. 05, 12, 05 marks only the third row.
            if (!n.matches("\\d{2}")) {
                number.setError(telugu ? "00 నుండి 99 వరకు రెండు అంకెల సంఖ్యను నమోదు చేయండి" : "Enter a two-digit number from 00 to 99");
            } else if (!numbers.add(n)) {
                number.setError(telugu ? "నకిలీ సంఖ్య" : "Duplicate number");
            } else {
                number.setError(null);
            }
            // A row counts as valid only when neither field kept an error from the checks above.
            valid &= points.getError() == null && number.getError() == null;
        }
        // With no stored balance the default 0 applies, and since every valid row carries at least
        // 10 points, any bid is then refused.
        int pointsAvailable = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt(Constants.TOTAL_POINTS, 0);
        // The balance is checked only when every row passed, so the toast never covers row errors;
        // e.g. a total of 70 against 60 available is refused.
        if (valid && bidPoints > pointsAvailable) {
            Toast.makeText(getActivity(), (telugu ? "అందుబాటులో బిడ్ పాయింట్లు ఉన్నాయి " : "Available bid points are ") + pointsAvailable, Toast.LENGTH_LONG).show();
            valid = false;
        }
        return valid;
    }

    /**
     * Sends the rows as "number,points" pairs joined by commas, e.g. "05,20,47,50".
     */
    private void jodiBid() {
        // The same preferences supply the user id here and receive the new balance in the success
        // callback.
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        StringBuilder bidList = new StringBuilder();
        for (int i = 0; i < playGameContainer.getChildCount(); i++) {
            View row = playGameContainer.getChildAt(i);
            // The separator goes before every pair but the first, so the list has no leading or
            // trailing comma.
            bidList.append(i == 0 ? "" : ",")
                    .append(((EditText) row.findViewById(R.id.autoCompleteText)).getText().toString().trim()).append(",")
                    .append(((EditText) row.findViewById(R.id.points)).getText().toString().trim());
        }
        // Vendor id and game time are read from static fields on Constants at send time, not from
        // this form.
        AddJodiBid addJodiBid = new AddJodiBid();
        addJodiBid.setUser_id(sharedPreferences.getString(Constants.USER_ID, ""));
        addJodiBid.setVendorId(Constants.VENDOR_ID);
        addJodiBid.setGameTime(Constants.GAME_TIME);
        addJodiBid.setBidList(bidList.toString());

        // The Telugu setting also picks which service factory builds the client.
        RestInterface restInterface = telugu ? ServiceGenerator.createService(RestInterface.class)
                : ServiceGenerator.createServiceEnglish(RestInterface.class);
        restInterface.addJodiBid(addJodiBid, new Callback<PlayGameResponse>() {
            @Override
            public void success(PlayGameResponse playGameResponse, Response response) {
                // On status "1", data holds the new balance.
                if (playGameResponse.getStatus().equals("1")) {
                    // commit writes synchronously, and the header balance text is then set to the
                    // same value.
                    sharedPreferences.edit().putInt(Constants.TOTAL_POINTS, Integer.parseInt(playGameResponse.getData())).commit();
                    ((HomeActivity) getActivity()).totalPoints.setText(playGameResponse.getData());
                }
                // The server's message is shown whatever the status, and its OK button returns to
                // a fresh DashboardFragment either way.
                new AlertDialog.Builder(getActivity())
                        .setMessage(playGameResponse.getMessage())
                        .setPositiveButton(telugu ? R.string.ok_tel : R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((HomeActivity) getActivity()).switchFragment(new DashboardFragment());
                            }
                        }).show();
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // GONE rather than INVISIBLE, so the notice takes no space while online.
        noInternet.setVisibility(isConnected ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers again on every resume, so this fragment, not the screen registered before,
        // receives later changes.
        MyApplication.setConnectivityListener(this);
    }
}
