/*
 * Shows the dashboard where the user picks a vendor from a spinner, chooses open or close play
 * time, and moves on to one of four game screens. onCreateView binds the views, applies
 * language-specific labels and shows the offline banner. onActivityCreated then starts three
 * requests: bid points go to preferences and the host's points view, the game switch status loads
 * the vendor list on success, and the game ratios fill five value labels. Picking a vendor or a
 * time radio button calls postData, whose server answer sets flag. Each action button navigates
 * only while flag is true and a time is checked, and it writes the choice into Constants first.
 */
package com.sysarix.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sysarix.ActivityStringInfo;
import com.sysarix.ConnectivityManager.ConnectivityReceiver;
import com.sysarix.ConnectivityManager.MyApplication;
import com.sysarix.Constants;
import com.sysarix.HomeActivity;
import com.sysarix.R;
import com.sysarix.SwitchFragmnentInterface;
import com.sysarix.adapter.SpinnerAdapter;
import com.sysarix.api.RestInterface;
import com.sysarix.api.ServiceGenerator;
import com.sysarix.model.BaseResponse;
import com.sysarix.model.ChuttaValueResponse;
import com.sysarix.model.Game_Switch_Status;
import com.sysarix.model.GetVendors;
import com.sysarix.model.GetVendorsResponse;
import com.sysarix.model.RegisterResponse;
import com.sysarix.model.VendorTimeCheck;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as the click listener for both radio buttons and all four action buttons. It also receives
 * connectivity changes once onResume registers it with MyApplication.
 */
public class DashboardFragment extends Fragment implements View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener {
    private static final String TAG = DashboardFragment.class.getSimpleName();
    private TextView noInternet;

    private TextView chutta_value, single_patta_value, double_patta_value, triple_patta_value, jodi_value;
    private Button addCommonPannaBtn, addJodiBtn, addMotorBtn, nextButton;
    private RadioButton openRadioButton, closeRadioButton;
    private TextView singleText, singlePattaText, doublePattaText, triplePattaText, jodiText, chooseGame, playTime;
    SwitchFragmnentInterface fragmnentInterface;
    /**
     * Static, so the last vendor picked outlives any single instance of this fragment. It stays
     * "0" until the spinner reports a selection, and postData sends whatever value is current.
     */
    private static String vendorId = "0";
    /**
     * Becomes true only when the server accepts the last vendor/time check in postData. A status
     * "0" answer or a failed request clears it, and it starts false, so the buttons prompt for
     * play time until a check succeeds.
     */
    boolean flag = false;
    private Spinner matkaKhelSpinner;
    /**
     * Label for the confirm button of every dialog this fragment opens. setLanguages replaces it
     * with the localized resource so later dialogs match the chosen language.
     */
    private String okStr = "Ok";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);

        //init variables
        matkaKhelSpinner = view.findViewById(R.id.matkaKhelSpinner);
        addCommonPannaBtn = view.findViewById(R.id.addCommonPannaBtn);
        addJodiBtn = view.findViewById(R.id.addJodiBtn);
        addMotorBtn = view.findViewById(R.id.addMotorBtn);
        nextButton = view.findViewById(R.id.nextButton);
        openRadioButton = view.findViewById(R.id.openRadioButton);
        closeRadioButton = view.findViewById(R.id.closeRadioButton);

        chutta_value = view.findViewById(R.id.chutta_value);
        single_patta_value = view.findViewById(R.id.single_patta_value);
        double_patta_value = view.findViewById(R.id.double_patta_value);
        triple_patta_value = view.findViewById(R.id.triple_patta_value);

        jodi_value = view.findViewById(R.id.jodi_value);
        chooseGame = view.findViewById(R.id.chooseGame);
        playTime = view.findViewById(R.id.playTime);

        singleText = view.findViewById(R.id.singleText);
        singlePattaText = view.findViewById(R.id.singlePattaText);
        doublePattaText = view.findViewById(R.id.doublePattaText);
        triplePattaText = view.findViewById(R.id.triplePattaText);
        jodiText = view.findViewById(R.id.jodiText);
        noInternet = (TextView) view.findViewById(R.id.noInternetDash);
        //set click listeners
        openRadioButton.setOnClickListener(this);
        closeRadioButton.setOnClickListener(this);
        addCommonPannaBtn.setOnClickListener(this);
        addJodiBtn.setOnClickListener(this);
        addMotorBtn.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Has to run after every findViewById above, since it writes text into those fields. It
        // also casts the host to HomeActivity to set the toolbar title.
        setLanguages();

        // Sets the banner once from the current state. Later changes arrive through
        // onNetworkConnectionChanged after onResume registers the listener.
        checkConnection();
        return view;
    }

    /**
     * Chooses Telugu or English string resources for every label from the global
     * Constants.MY_LANGUAGE. Any value other than the Telugu one falls through to English.
     */
    private void setLanguages() {
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            ((HomeActivity) getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.dashboard_tel));
            chooseGame.setText(getString(R.string.choose_game_tel));
            playTime.setText(getString(R.string.play_time_tel));
            singleText.setText(getString(R.string.chutta_tel));
            singlePattaText.setText(getString(R.string.single_tel));
            doublePattaText.setText(getString(R.string.doble_tel));
            triplePattaText.setText(getString(R.string.triple_tel));
            jodiText.setText(getString(R.string.add_jodi_tel));


            addCommonPannaBtn.setText(getString(R.string.add_common_panna_tel));
            addJodiBtn.setText(getString(R.string.add_jodi_tel));
            addMotorBtn.setText(getString(R.string.add_motor_panna_tel));
            nextButton.setText(getString(R.string.play_game_tel));

            openRadioButton.setText(getString(R.string.open_tel));
            closeRadioButton.setText(getString(R.string.close_tel));
            // Stored so the dialogs from selectPlayTime and postData use the same language as the
            // labels.
            okStr = getString(R.string.ok_tel);
        } else {
            ((HomeActivity) getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.dashboard));
            chooseGame.setText(getString(R.string.choose_game));
            playTime.setText(getString(R.string.play_time));
            singleText.setText(getString(R.string.chutta));
            singlePattaText.setText(getString(R.string.single));
            doublePattaText.setText(getString(R.string.doble));
            triplePattaText.setText(getString(R.string.triple));
            jodiText.setText(getString(R.string.add_jodi));


            addCommonPannaBtn.setText(getString(R.string.add_common_panna));
            addJodiBtn.setText(getString(R.string.add_jodi));
            addMotorBtn.setText(getString(R.string.add_motor_panna));
            nextButton.setText(getString(R.string.play_game));

            openRadioButton.setText(getString(R.string.open));
            closeRadioButton.setText(getString(R.string.close));
            okStr = getString(R.string.ok);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // the host is expected to implement the interface; a mismatch is only logged
        try {
            fragmnentInterface = (SwitchFragmnentInterface) context;
        } catch (ClassCastException ex) {
            Log.e(TAG, ex.getMessage());
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity once it is detached.
        fragmnentInterface = null;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Falls back to an empty string when no user id has been saved, and that value is sent to
        // the server as is.
        final String userId = sharedPreferences.getString(Constants.USER_ID, "");

        final RestInterface restInterface;

        // Telugu uses the default service and every other language uses the English one. postData
        // repeats the same choice for its request.
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            restInterface = ServiceGenerator.createService(RestInterface.class);
        } else {
            restInterface = ServiceGenerator.createServiceEnglish(RestInterface.class);
        }

        restInterface.getBidPoints(userId, new Callback<RegisterResponse>() {
            @Override
            public void success(RegisterResponse registerResponse, Response response) {
                Log.e(TAG, registerResponse.getMessage());
                // Status "1" means data carries the point total as a decimal string. For example,
                // "250" is saved under TOTAL_POINTS as 250 and shown as 250.
                if (registerResponse.getStatus().equals("1")) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    try {
                        // If the parse fails, both the save and the display are skipped and the
                        // exception is logged. The commit below then has nothing pending to write.
                        editor.putInt(Constants.TOTAL_POINTS, Integer.parseInt(registerResponse.getData()));
                        ((HomeActivity)getActivity()).totalPoints.setText(String.valueOf(Integer.parseInt(registerResponse.getData())));
                        } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                    // commit writes synchronously, so the read just below sees the new total.
                    editor.commit();
                }
                try {
                    ((HomeActivity)getActivity()).totalPoints.setText(""+sharedPreferences.getInt(Constants.TOTAL_POINTS, 0));
                } catch (Exception e) {
                    Log.d("Dashboard Fragment", " exception "+e);
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });

        restInterface.game_switch_status(new Callback<Game_Switch_Status>() {
            @Override
            public void success(final Game_Switch_Status game_switch_status, Response response) {
                String message = game_switch_status.getMessage();
                // Status "1" loads the vendor list and "0" shows the server's message while the
                // fragment still has its activity. Any other status does nothing.
                if (game_switch_status.getStatus().equals("1")) {
                    // Nested inside the switch-status callback, so vendors are fetched only after
                    // the server reports status "1". It reuses the same service instance.
                    restInterface.getVendors(new Callback<GetVendorsResponse>() {
                        @Override
                        public void success(GetVendorsResponse getVendorsResponse, Response response) {
                            // The response can arrive after the fragment has left its activity.
                            // Skipping the update in that case avoids building an adapter without
                            // a context or resources.
                            if (getActivity() != null) {
                                if (getVendorsResponse.getStatus().equals("1")) {
                                    // The adapter gets the server's vendor list directly, so the
                                    // spinner's order follows the response.
                                    SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinner_text, getVendorsResponse.getVendors(), getResources());
                                    adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
                                    matkaKhelSpinner.setAdapter(adapter);

                                    // The listener is attached after the adapter is set. A Spinner
                                    // still reports its initial selection once it is laid out, so
                                    // vendorId takes the first vendor without user action.
                                    matkaKhelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            // The selected item is cast to GetVendors, which holds
                                            // because the adapter was built from getVendors().
                                            GetVendors vendors = (GetVendors) parent.getSelectedItem();
                                            vendorId = vendors.getVendorId();
                                            // When a time is already checked, the new vendor is
                                            // checked again for that time. flag changes only when
                                            // that answer arrives.
                                            if (openRadioButton.isChecked()) {
                                                postData("open", openRadioButton);
                                            } else if (closeRadioButton.isChecked()) {
                                                postData("close", closeRadioButton);
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // A failure here shows the shared request-failed dialog, which differs
                            // from the silent failures of the other requests.
                            ActivityStringInfo.showRequestFailed(getActivity());
                        }
                    });
                } else if (game_switch_status.getStatus().equals("0") && getActivity() != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.app_name);
                    builder.setMessage(message);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });




        restInterface.get_game_ratio(new Callback<ChuttaValueResponse>() {
            @Override
            public void success(ChuttaValueResponse chuttaResponse, Response response) {
                // Only status "1" updates the labels. Each of the five values comes from the
                // nested object returned by getChutta().
                if (chuttaResponse.getStatus().equals("1")) {
                    chutta_value.setText(chuttaResponse.getChutta().getChutta());
                    single_patta_value.setText(chuttaResponse.getChutta().getSinglePatta());
                    double_patta_value.setText(chuttaResponse.getChutta().getDoublePatta());
                    triple_patta_value.setText(chuttaResponse.getChutta().getTripalPatta());
                    jodi_value.setText(chuttaResponse.getChutta().getJodi());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A ratio failure is only logged, and the labels keep their layout text.
                Log.e(TAG, error.getMessage());
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the view id. The two radio buttons start a server check, and the four
        // buttons share one gate-then-navigate pattern that differs only in the destination
        // fragment.
        switch (v.getId()) {
            case R.id.openRadioButton:
                postData("open", openRadioButton);
                break;
            case R.id.closeRadioButton:
                postData("close", closeRadioButton);
                Log.e(TAG, "after web service");
                break;
            case R.id.addCommonPannaBtn:
                // Example: the server accepted "open" for vendor 7, so flag is true and open is
                // checked. GAME_TIME becomes "open", VENDOR_ID becomes "7", and
                // CommonPannaFragment is shown. Without a time or an accepted check, the play-time
                // prompt appears instead.
                if (flag) {
                    if (openRadioButton.isChecked() || closeRadioButton.isChecked()) {
                        // The choice is passed on through shared static fields in Constants rather
                        // than fragment arguments.
                        Constants.GAME_TIME = openRadioButton.isChecked() ? "open" : "close";
                        Constants.VENDOR_ID = vendorId;
                        fragmnentInterface.switchFragment(new CommonPannaFragment());
                    } else {
                        selectPlayTime();
                    }
                } else {
                    selectPlayTime();
                }
                // Both radios are cleared after every press, whether or not the screen changed.
                // Coming back therefore needs a new time pick, which runs the server check again.
                openRadioButton.setChecked(false);
                closeRadioButton.setChecked(false);
                break;
            case R.id.addJodiBtn:
                if (flag) {
                    if (openRadioButton.isChecked() || closeRadioButton.isChecked()) {
                        Constants.GAME_TIME = openRadioButton.isChecked() ? "open" : "close";
                        Constants.VENDOR_ID = vendorId;
                        fragmnentInterface.switchFragment(new JodiFragment());
                    } else {
                        selectPlayTime();
                    }
                } else {
                    selectPlayTime();
                }
                openRadioButton.setChecked(false);
                closeRadioButton.setChecked(false);
                break;
            case R.id.addMotorBtn:
                if (flag) {
                    if (openRadioButton.isChecked() || closeRadioButton.isChecked()) {
                        Constants.GAME_TIME = openRadioButton.isChecked() ? "open" : "close";
                        Constants.VENDOR_ID = vendorId;
                        fragmnentInterface.switchFragment(new MotorPannaFragment());
                    } else {
                        selectPlayTime();
                    }
                } else {
                    selectPlayTime();
                }
                openRadioButton.setChecked(false);
                closeRadioButton.setChecked(false);
                break;
            case R.id.nextButton:
                if (flag) {
                    if (openRadioButton.isChecked() || closeRadioButton.isChecked()) {
                        Constants.GAME_TIME = openRadioButton.isChecked() ? "open" : "close";
                        Constants.VENDOR_ID = vendorId;
                        fragmnentInterface.switchFragment(new PlayGameFragment());
                    } else {
                        selectPlayTime();
                    }
                } else {
                    selectPlayTime();
                }
                openRadioButton.setChecked(false);
                closeRadioButton.setChecked(false);
                break;
        }
    }

    /**
     * Shows the language-matched prompt asking the user to choose open or close time, with okStr
     * as its button label.
     */
    private void selectPlayTime() {
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            ActivityStringInfo.showDialog(getActivity(), "దయచేసి ఆట సమయం ఎంచుకోండి", okStr);
        } else {
            ActivityStringInfo.showDialog(getActivity(), "Please select play time", okStr);
        }
    }

    /**
     * Reads the current state directly rather than waiting for a broadcast, so the banner is
     * correct as soon as the view is created.
     */
    private void checkConnection() {

        boolean isConnected = ConnectivityReceiver.isConnected(getContext());
        showSnack(isConnected);
    }

    /**
     * Despite its name, it toggles the noInternet text view rather than a snackbar. The text is
     * set only while the fragment is added and has an activity, because getResources needs an
     * attached context.
     */
    private void showSnack(boolean isConnected) {
        if (isConnected) {
            noInternet.setVisibility(View.GONE);
            Log.e("CheckConnection", "" + isConnected);
        } else {

            noInternet.setVisibility(View.VISIBLE);

            if(isAdded()) {
                if (getActivity() != null) {
                    noInternet.setText(getResources().getString(R.string.noInternet));
                }
            }

            Log.e("CheckConnection", "" + isConnected);

        }
    }

    /**
     * Asks the server whether vendorId may be played at vendorTime ("open" or "close") and records
     * the verdict in flag. A rejection shows the server's message and unchecks the radio's group.
     * The answer arrives asynchronously, so a button press made before it lands uses the previous
     * flag.
     */
    private void postData(final String vendorTime, final RadioButton radioButton) {
        VendorTimeCheck timeCheck = new VendorTimeCheck();
        timeCheck.setVendorId(vendorId);
        timeCheck.setVendorTime(vendorTime);

        RestInterface restInterface;
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            restInterface = ServiceGenerator.createService(RestInterface.class);
        } else {
            restInterface = ServiceGenerator.createServiceEnglish(RestInterface.class);
        }
        restInterface.checkVendorTime(timeCheck, new Callback<BaseResponse>() {
            @Override
            public void success(BaseResponse baseResponse, Response response) {
                if (baseResponse.getStatus().equals("0")) {
                    ActivityStringInfo.showDialog(getActivity(), baseResponse.getMessage(), okStr);
                    // Assumes the radio button's direct parent in the layout is a RadioGroup.
                    // clearCheck unchecks both options at once.
                    RadioGroup rg = (RadioGroup) radioButton.getParent();
                    rg.clearCheck();
                    flag = false;
                } else if (baseResponse.getStatus().equals("1")) {
                    flag = true;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed request blocks navigation until a later check succeeds.
                flag = false;
            }
        });
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showSnack(isConnected);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers on every resume so network changes reach this fragment while it is in the
        // foreground.
        MyApplication.setConnectivityListener(this);
    }
}
