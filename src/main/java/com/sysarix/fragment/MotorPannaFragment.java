/*
 * Lets the user enter a five-digit number and a point amount, checks both locally, then sends the
 * number to the server through getMotorPannaNo and shows up to ten returned numbers while locking
 * the inputs. Add Bid hands the returned numbers and the amount to PlayGameFragment through the
 * host activity's SwitchFragmnentInterface, and Reset restores the empty, editable form. When the
 * activity is created it also asks getBidPoints for the user's point balance, stores it in default
 * shared preferences and shows it in the host's toolbar. The language constant picks both the
 * label strings and which ServiceGenerator factory builds the REST client. The numbers array stays
 * null until a submit succeeds, so its value depends on the order of clicks.
 */
package com.sysarix.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.sysarix.ActivityStringInfo;
import com.sysarix.ConnectivityManager.ConnectivityReceiver;
import com.sysarix.ConnectivityManager.MyApplication;
import com.sysarix.Constants;
import com.sysarix.HomeActivity;
import com.sysarix.R;
import com.sysarix.SwitchFragmnentInterface;
import com.sysarix.api.RestInterface;
import com.sysarix.api.ServiceGenerator;
import com.sysarix.model.CommonPannaResponse;
import com.sysarix.model.RegisterResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as its own click handler for the three buttons and as a connectivity listener once onResume
 * has registered it.
 */
public class MotorPannaFragment extends Fragment implements View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener {
    private static final String TAG = MotorPannaFragment.class.getSimpleName();
    private EditText motorPanna, amount;
    /**
     * Last list returned by a successful submit; it is read only by the Add Bid branch of onClick.
     */
    private String[] numbers = null;
    private Button submitPanna, addBid, reset;
    private TextView motorPannaNoText, motorPannaAmtText;
    private TextView firstText, secondText, thirdText, fourthText, fifthText, sixthText, seventhText, eightText, nineText, tenthText;
    private TextView motorPannaNoConf;
    private LinearLayout linearLayoutFirst, linearLayoutSecond, linearLayoutThird;
    private TextView noInternet;
    private SwitchFragmnentInterface switchFragmnentInterface;
    /**
     * Dialog button label for server error messages; setLanguages replaces this default with the
     * localized string.
     */
    private String okStr = "Ok";
    /**
     * Kept in a field so onDestroyView can remove the exact instance that onActivityCreated added.
     */
    private DrawerLayout.DrawerListener drawerListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_motor_panna, container, false);

        motorPanna = (EditText) view.findViewById(R.id.motorPanna);
        amount = (EditText) view.findViewById(R.id.amountMotor);
        submitPanna = (Button) view.findViewById(R.id.submitPannaMotor);
        addBid = (Button) view.findViewById(R.id.addBidMotor);
        reset = (Button) view.findViewById(R.id.resetMotor);
        firstText = (TextView) view.findViewById(R.id.firstTextMotor);
        secondText = (TextView) view.findViewById(R.id.secondTextMotor);
        thirdText = (TextView) view.findViewById(R.id.thirdTextMotor);
        fourthText = (TextView) view.findViewById(R.id.fourthTextMotor);
        sixthText = (TextView) view.findViewById(R.id.sixthTextMotor);
        seventhText = (TextView) view.findViewById(R.id.seventhTextMotor);
        eightText = (TextView) view.findViewById(R.id.eightTextMotor);
        nineText = (TextView) view.findViewById(R.id.nineTextMotor);
        tenthText = (TextView) view.findViewById(R.id.tenthTextMotor);
        fifthText = (TextView) view.findViewById(R.id.fifthTextMotor);
        motorPannaNoConf = (TextView) view.findViewById(R.id.motorPannaNoConf);
        motorPannaNoText = (TextView) view.findViewById(R.id.motorPannaNoText);
        motorPannaAmtText = (TextView) view.findViewById(R.id.motorPannaAmtText);
        noInternet = (TextView) view.findViewById(R.id.noInternetMotorPana);
        linearLayoutFirst = (LinearLayout) view.findViewById(R.id.linearLayoutFirstMotor);
        linearLayoutSecond = (LinearLayout) view.findViewById(R.id.linearLayoutSecondMotor);
        linearLayoutThird = (LinearLayout) view.findViewById(R.id.linearLayoutThirdMotor);
        submitPanna.setOnClickListener(this);
        addBid.setOnClickListener(this);
        reset.setOnClickListener(this);
        // The number field gets focus first; the text watcher in onActivityCreated moves focus to
        // the amount once five characters are typed.
        motorPanna.requestFocus();

        // Both calls touch the views found above, so they must run after the findViewById lookups;
        // checkConnection sets the banner once, and later changes arrive through
        // onNetworkConnectionChanged.
        setLanguages();
        checkConnection();
        return view;
    }

    /**
     * Chooses Telugu or default string resources for every label and the dialog button, based on
     * the shared language constant.
     */
    private void setLanguages() {
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            motorPannaNoText.setText(getString(R.string.motor_panna_tel));
            motorPannaAmtText.setText(getString(R.string.amount_tel));
            submitPanna.setText(getString(R.string.submit_tel));
            motorPannaNoConf.setText(getString(R.string.motor_pan_num_confg_tel));
            addBid.setText(getString(R.string.add_bid_tel));
            reset.setText(getString(R.string.reset_tel));
            okStr = getString(R.string.ok_tel);

        } else {
            motorPannaNoText.setText(getString(R.string.motor_panna));
            motorPannaAmtText.setText(getString(R.string.amount));
            submitPanna.setText(getString(R.string.submit));
            motorPannaNoConf.setText(getString(R.string.motor_pan_num_confg));
            addBid.setText(getString(R.string.add_bid));
            reset.setText(getString(R.string.reset));
            okStr = getString(R.string.ok);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An empty user id is sent when none has been stored.
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String userId = sharedPreferences.getString(Constants.USER_ID, "");


        RestInterface restInterface;
        // The same language test decides the REST factory here and in postData, so both calls use
        // the same client type.
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            ((HomeActivity) getActivity()).toolbar_title_txt.setText(Constants.MOTOR_PANNA_TEL);
            restInterface = ServiceGenerator.createService(RestInterface.class);
        }
        else {
            ((HomeActivity) getActivity()).toolbar_title_txt.setText(Constants.MOTOR_PANNA);
            restInterface = ServiceGenerator.createServiceEnglish(RestInterface.class);
        }


        restInterface.getBidPoints(userId, new Callback<RegisterResponse>() {
            @Override
            public void success(RegisterResponse registerResponse, Response response) {
                Log.e(TAG, registerResponse.getMessage());

                // Only status "1" updates the stored total; if the data is not an integer, the
                // exception is logged and the commit still runs with no new value, leaving the
                // previous total in place.
                if (registerResponse.getStatus().equals("1")) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    try {
                        editor.putInt(Constants.TOTAL_POINTS, Integer.parseInt(registerResponse.getData()));
                        if (((HomeActivity) getActivity()).totalPoints != null)
                            ((HomeActivity) getActivity()).totalPoints.setText(String.valueOf(Integer.parseInt(registerResponse.getData())));
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                    editor.commit();
                }
                // Runs for any status and shows whatever total is stored (0 if none); the
                // getActivity check matters because the callback can arrive after the fragment is
                // detached.
                try {
                    if (getActivity() != null) {

                        // The host's totalPoints field may not be set yet, so the view is looked
                        // up in the activity layout before the text is set.
                        if (((HomeActivity) getActivity()).totalPoints == null)
                            try {
                                ((HomeActivity) getActivity()).totalPoints = (TextView) getActivity().findViewById(R.id.totalPoints);
                            } catch (NullPointerException e) {
                                Log.e(TAG, e.getMessage());
                            }
                        ((HomeActivity) getActivity()).totalPoints.setText("" + sharedPreferences.getInt(Constants.TOTAL_POINTS, 0));
                    }


                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
        motorPanna.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires only when the trimmed length is exactly 5, for example on typing the fifth
                // digit of "12345"; a sixth digit does not move focus again.
                if (s.toString().trim().length() == 5)
                    amount.requestFocus();
            }
        });

        ((HomeActivity) getActivity()).drawer.addDrawerListener(drawerListener = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Clears focus and any validation error on both fields when the drawer opens, so
                // error popups from this form are not left showing over the drawer.
                if (motorPanna != null) {
                    motorPanna.clearFocus();
                    motorPanna.setError(null);
                }
                if (amount != null) {
                    amount.clearFocus();
                    amount.setError(null);
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

    }

    @Override
    public void onDestroyView() {
        // The listener was added to the activity's drawer, which outlives this view; removing it
        // stops it from holding on to destroyed EditTexts and stops listeners from piling up when
        // the view is recreated.
        super.onDestroyView();
        ((HomeActivity) getActivity()).drawer.removeDrawerListener(drawerListener);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement the interface, the cast failure is only logged and
            // the field stays null.
            switchFragmnentInterface = (SwitchFragmnentInterface) context;
        } catch (ClassCastException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment keeps no reference to its old host.
        switchFragmnentInterface = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submitPannaMotor:
                // validate sets its own field errors and focus, so an invalid form just stops
                // here.
                if (!validate())
                    return;
                postData();
                break;
            case R.id.addBidMotor:
                // Passes the current numbers array and the trimmed amount text to the next screen
                // under the Constants keys.
                PlayGameFragment playGameFragment = new PlayGameFragment();
                Bundle bundle = new Bundle();
                bundle.putStringArray(Constants.NUMBER_ARRAY, numbers);
                bundle.putString(Constants.BID, amount.getText().toString().trim());
                playGameFragment.setArguments(bundle);
                switchFragmnentInterface.switchFragment(playGameFragment);
                break;
            case R.id.resetMotor:
                // Returns the form to its state before submit: empty and editable fields, hidden
                // result rows and header, focus on the number field.
                motorPanna.setText("");
                amount.setText("");
                motorPanna.setEnabled(true);
                amount.setEnabled(true);
                linearLayoutFirst.setVisibility(View.GONE);
                linearLayoutSecond.setVisibility(View.GONE);
                linearLayoutThird.setVisibility(View.GONE);
                motorPannaNoConf.setVisibility(View.GONE);
                motorPanna.requestFocus();
                break;
        }
    }

    private void checkConnection() {
        // Checked once when the view is created; later changes come through
        // onNetworkConnectionChanged.
        boolean isConnected = ConnectivityReceiver.isConnected(getContext());

        showSnack(isConnected);
    }

    /**
     * Uses the noInternet text view rather than a popup: shown with the string resource when
     * offline, hidden when online.
     */
    private void showSnack(boolean isConnected) {
        if (!isConnected) {
            noInternet.setVisibility(View.VISIBLE);
            noInternet.setText(getResources().getString(R.string.noInternet));
            Log.e("CheckConnection", "" + isConnected);

        } else {
            noInternet.setVisibility(View.GONE);
            Log.e("CheckConnection", "" + isConnected);
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Called by the listener set in onResume, so the banner follows connectivity changes while
        // the fragment is resumed.
        showSnack(isConnected);
    }

    @Override
    public void onResume() {
        super.onResume();

        // register connection status listener
        MyApplication.setConnectivityListener(this);
    }

    private void postData() {
        // Blocks repeat submits while the request is in flight; both callbacks enable the button
        // again.
        submitPanna.setEnabled(false);
        RestInterface restInterface;
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU))
            restInterface = ServiceGenerator.createService(RestInterface.class);
        else
            restInterface = ServiceGenerator.createServiceEnglish(RestInterface.class);

        // Only the number is sent; the amount is checked locally and used later by Add Bid.
        restInterface.getMotorPannaNo(motorPanna.getText().toString(), new Callback<CommonPannaResponse>() {
            @Override
            public void success(CommonPannaResponse commonPannaResponse, Response response) {
                submitPanna.setEnabled(true);
                // Status "0" shows the server message in a dialog; any other status is treated as
                // success and fills the result views.
                if (commonPannaResponse.getStatus().equals("0"))
                    ActivityStringInfo.showDialog(getActivity(), commonPannaResponse.getMessage(), okStr);
                else {
                    linearLayoutFirst.setVisibility(View.VISIBLE);
                    linearLayoutSecond.setVisibility(View.VISIBLE);
                    linearLayoutThird.setVisibility(View.VISIBLE);
                    motorPannaNoConf.setVisibility(View.VISIBLE);
                    // Saved so that Add Bid can pass the same list on.
                    numbers = commonPannaResponse.getNumbers();
                    try {

                        // Fills the ten views in order; with only 7 numbers, the first seven are
                        // set, index 7 throws, and the eighth to tenth views keep their earlier
                        // text.
                        firstText.setText(numbers[0]);
                        secondText.setText(numbers[1]);
                        thirdText.setText(numbers[2]);
                        fourthText.setText(numbers[3]);
                        fifthText.setText(numbers[4]);
                        sixthText.setText(numbers[5]);
                        seventhText.setText(numbers[6]);
                        eightText.setText(numbers[7]);
                        nineText.setText(numbers[8]);
                        tenthText.setText(numbers[9]);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                    // Locks both inputs so the numbers shown stay matched to what was entered
                    // until Reset enables the fields again.
                    amount.setEnabled(false);
                    motorPanna.setEnabled(false);

                }

            }

            @Override
            public void failure(RetrofitError error) {
                // Only re-enables the button; no message is shown and the form stays editable.
                submitPanna.setEnabled(true);
            }
        });
    }

    /**
     * Checks the amount and then the number, and evaluates both every time, so both fields can
     * show errors at once and focus ends on the number field if it fails.
     */
    private boolean validate() {
        boolean valid = true;
        if (amount.getText().toString().trim().isEmpty()) {
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU))
                amount.setError("మొత్తాన్ని నమోదు చేయండి");
            else
                amount.setError("Enter amount");
            amount.requestFocus();
            valid = false;
        } else if (Integer.parseInt(amount.getText().toString()) < 10) {
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU))
                amount.setError("పాయింట్లు 9 కంటే ఎక్కువ ఉండాలి");
            else
                amount.setError("Points should  be greater than 9");
            amount.requestFocus();
            valid = false;
        }
        else if (Integer.parseInt(amount.getText().toString().trim()) > 500) {
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU))
                amount.setError("పాయింట్లు 501 కంటే తక్కువగా ఉండాలి ");
            else
                amount.setError("Points should be less than 500 ");
            amount.requestFocus();
            valid = false;
        } else
            amount.setError(null);

        // The number must be non-empty, at least five characters once trimmed, and free of
        // repeated digits, checked in that order so only the first failing rule is shown.
        if (motorPanna.getText().toString().trim().isEmpty()) {
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU))
                motorPanna.setError("మోటార్ పన్నా సంఖ్యను నమోదు చేయండి");
            else
                motorPanna.setError("Enter motor panna no.");
            motorPanna.requestFocus();
            valid = false;
        }
        else if (motorPanna.getText().toString().trim().length() < 5) {
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU))
                motorPanna.setError("సంఖ్య పొడవు 5 ఉండాలి");
            else
                motorPanna.setError("Number length should be 5");
            motorPanna.requestFocus();
            valid = false;
        }
        else if (!isUniqueChars(motorPanna.getText().toString().trim())) {
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU))
                motorPanna.setError("సంఖ్య ప్రత్యేకంగా ఉండాలి");
            else
                motorPanna.setError("Number should be unique");
            motorPanna.requestFocus();
            valid = false;
        }
        else
            motorPanna.setError(null);


        return valid;
    }

    // True when no decimal digit occurs more than once in num.
    public static boolean isUniqueChars(String num) {
        boolean unique = true;
        // Counts each digit 0 to 9 separately by rescanning num, leading zeros included. One
        // repeat is enough to give false, but the loop still runs all ten passes.
        for (int i = 0; i <= 9; i++) {
            int occurrences = 0;
            for (int k = 0; k < num.length(); k++) {
                // Subtracting '0' maps the characters '0' to '9' to the values 0 to 9; for
                // example, '7' gives 7, while a non-digit gives a value outside that range and is
                // never counted.
                int digit = num.charAt(k) - '0';
                if (digit == i) {
                    occurrences++;
                }
            }
            if (occurrences > 1) {
                unique = false;
            }
        }
        return unique;
    }
}
