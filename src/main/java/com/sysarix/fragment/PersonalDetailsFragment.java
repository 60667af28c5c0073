/*
 * Shows and edits the signed-in user's display name and gender, and refreshes the points balance
 * shown by the host activity. onCreateView binds the views, applies Telugu or English labels
 * chosen by Constants.MY_LANGUAGE, and shows or hides the no-internet banner. onActivityCreated
 * then fills the fields from static Constants values and requests the bid points, which it caches
 * in default SharedPreferences under TOTAL_POINTS. Tapping update checks that the name is not
 * empty and posts user_id, user_name and user_gender. On status "1" it copies the sent values into
 * Constants and switches the host to the dashboard through the SwitchFragmnentInterface captured
 * in onAttach.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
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
import com.sysarix.api.RestInterface;
import com.sysarix.api.ServiceGenerator;
import com.sysarix.model.BaseResponse;
import com.sysarix.model.RegisterResponse;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PersonalDetailsFragment extends Fragment implements View.OnClickListener,ConnectivityReceiver.ConnectivityReceiverListener{
    private static final String TAG = PersonalDetailsFragment.class.getSimpleName();
    private EditText editNamePD;
    private RadioButton radioMalePD, radioFemalePD;
    private TextView userEmailPD, userNameProfile, mobileNumProfile,nameText,genderText,emailText,
            mobileText,userNameText;
    private ProgressBar profileProgressbar;
    private Button updateProfile;
    /**
     * Set in onAttach and cleared in onDetach, so it is only usable while the fragment is
     * attached; the host activity must implement SwitchFragmnentInterface.
     */
    private SwitchFragmnentInterface goToDashBoard;
    /**
     * Label for the positive button of the update result dialog; setLanguages replaces this
     * default with the localized string.
     */
    private String okStr = "Ok";

    private TextView no_Internet;
    private static String ARG_PARAM1;
    private static String ARG_PARAM2;

    private String title;
    private int page;
    public PersonalDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment with an empty argument bundle.
     *
     * @return A new instance of fragment PersonalDetailsFragment.
     */
    public static PersonalDetailsFragment newInstance() {
        // Arguments are set to an empty Bundle; nothing in this class reads them back.
        PersonalDetailsFragment fragment = new PersonalDetailsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_details, container, false);

        editNamePD = (EditText) view.findViewById(R.id.editNamePD);

        radioMalePD = (RadioButton) view.findViewById(R.id.radioMalePD);
        radioFemalePD = (RadioButton) view.findViewById(R.id.radioFemalePD);

        userEmailPD = (TextView) view.findViewById(R.id.userEmailPD);
        userNameProfile = (TextView) view.findViewById(R.id.userNameProfile);
        mobileNumProfile = (TextView) view.findViewById(R.id.mobileNumProfile);

        updateProfile = (Button) view.findViewById(R.id.updateProfile);

        updateProfile.setOnClickListener(this);

        nameText = (TextView) view.findViewById(R.id.nameText);
        genderText = (TextView) view.findViewById(R.id.genderText);
        emailText = (TextView) view.findViewById(R.id.emailText);
        userNameText = (TextView) view.findViewById(R.id.userNameText);
        mobileText = (TextView) view.findViewById(R.id.mobileText);

        no_Internet = view.findViewById(R.id.noInternetPersonalDetails);

        profileProgressbar = (ProgressBar)view.findViewById(R.id.profileProgressbar);

        // Must run after every findViewById above because it writes to those views; the label it
        // puts in userNameProfile and mobileNumProfile is later replaced by the user's values in
        // onActivityCreated.
        setLanguages();

        // Checks connectivity once when the view is built; later changes arrive through
        // onNetworkConnectionChanged.
        checkConnection();

        return view;
    }

    private void setLanguages(){
        // Any language value other than TELUGU falls through to the English strings.
        if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)){
            nameText.setText(getString(R.string.name_tel));
            editNamePD.setHint(getString(R.string.nickname_tel));
            genderText.setText(getString(R.string.gender_tel));
            radioMalePD.setText(getString(R.string.radio_male_tel));
            radioFemalePD.setText(getString(R.string.radio_female_tel));
            emailText.setText(getString(R.string.email_tel));
            userNameText.setText(getString(R.string.username_tel));
            userNameProfile.setText(getString(R.string.username_tel));
            mobileText.setText(getString(R.string.mobile_tel));
            mobileNumProfile.setText(getString(R.string.mobile_tel));
            updateProfile.setText(getString(R.string.update_tel));
            okStr = getString(R.string.ok_tel);
        }else{
            nameText.setText(getString(R.string.name));
            editNamePD.setHint(getString(R.string.nickname));
            genderText.setText(getString(R.string.gender));
            radioMalePD.setText(getString(R.string.radio_male));
            radioFemalePD.setText(getString(R.string.radio_female));
            emailText.setText(getString(R.string.email));
            userNameText.setText(getString(R.string.username));
            userNameProfile.setText(getString(R.string.username));
            mobileText.setText(getString(R.string.mobile));
            mobileNumProfile.setText(getString(R.string.mobile));
            updateProfile.setText(getString(R.string.update));
            okStr = getString(R.string.ok);
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // SwitchFragmnentInterface.
        goToDashBoard = (SwitchFragmnentInterface) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        goToDashBoard = null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Falls back to an empty user id when none has been stored, and the request is still sent
        // with it.
        String userId = sharedPreferences.getString(Constants.USER_ID, "");

        RestInterface restInterface;
        // The Telugu setting uses createService and every other language uses
        // createServiceEnglish; the choice is made again on each request.
        if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            restInterface = ServiceGenerator.createService(RestInterface.class);
        }else{
            restInterface = ServiceGenerator.createServiceEnglish(RestInterface.class);
        }

        restInterface.getBidPoints(userId, new Callback<RegisterResponse>() {
            @Override
            public void success(RegisterResponse registerResponse, Response response) {
                Log.e(TAG,registerResponse.getMessage());

                // Only status "1" updates the cached points; the block after this one refreshes
                // the display in every case.
                if (registerResponse.getStatus().equals("1")) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();

                    try {
                        // parseInt throws NumberFormatException on non-numeric data; the catch
                        // logs it, so no TOTAL_POINTS value is written, but commit still runs.
                        editor.putInt(Constants.TOTAL_POINTS, Integer.parseInt(registerResponse.getData()));

                        if (((HomeActivity) getActivity()).totalPoints != null) {
                            ((HomeActivity) getActivity()).totalPoints.setText(String.valueOf(Integer.parseInt(registerResponse.getData())));
                        }
                    } catch (Exception ex) {
                        Log.e(TAG, ex.getMessage());
                    }

                    // commit writes synchronously, so the getInt below already sees the new value.
                    editor.commit();
                }

                // Always shows the cached value, defaulting to 0. For example, data "250" with
                // status "1" stores 250 and shows "250", while a non-"1" status with nothing
                // cached shows "0".
                try {

                    if (getActivity() != null) {
                        // Looks up the activity's totalPoints view if the activity has not bound
                        // it yet, so the setText below has a target.
                        if (((HomeActivity) getActivity()).totalPoints == null) {
                            try {
                                ((HomeActivity) getActivity()).totalPoints = (TextView) getActivity().findViewById(R.id.totalPoints);
                            }catch(NullPointerException e){
                                Log.e(TAG, e.getMessage());
                            }
                        }
                        ((HomeActivity) getActivity()).totalPoints.setText(""+sharedPreferences.getInt(Constants.TOTAL_POINTS, 0));
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });

        // These fields come from static Constants values, not from the points response, and are
        // filled without waiting for the request to finish.
        userEmailPD.setText(Constants.EMAIL);
        userNameProfile.setText(Constants.USER_NAME);
        mobileNumProfile.setText(Constants.MOBILE);
        editNamePD.setText(Constants.NAME);
        // Moves the cursor to the end of the prefilled name.
        editNamePD.setSelection(editNamePD.getText().length());

        // Only the exact string "male" checks the male button; any other value, including "Male"
        // or "", checks female.
        if (Constants.USER_GENDER.equals("male")) {
            radioMalePD.setChecked(true);
        } else {
            radioFemalePD.setChecked(true);
        }

    }

    @Override
    public void onClick(View v) {
        String gender;
        if (v.getId() == R.id.updateProfile) {

            // Only a completely empty name is rejected; a name made only of spaces is sent as
            // typed.
            if (editNamePD.getText().toString().isEmpty()) {
                if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)){
                    editNamePD.setError(getString(R.string.enter_name_tel));
                }else {
                    editNamePD.setError(getString(R.string.enter_name));
                }
                return;
            }

            final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // Disabled so repeated taps cannot send several updates; both callbacks enable it
            // again.
            updateProfile.setEnabled(false);

            RestInterface restInterface;

            if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                restInterface = ServiceGenerator.createService(RestInterface.class);
            }else{
                restInterface = ServiceGenerator.createServiceEnglish(RestInterface.class);
            }

            HashMap<String, String> map = new HashMap<>();

            map.put("user_id", sharedPreferences.getString(Constants.USER_ID, ""));
            map.put("user_name", editNamePD.getText().toString());

            // Gender is female unless the male button is checked, which includes the case where
            // neither button is checked.
            if (radioMalePD.isChecked()) {
                gender = "male";
            } else {
                gender = "female";
            }

            map.put("user_gender", gender);

            profileProgressbar.setVisibility(View.VISIBLE);

            // Final copies so the callback can capture the name and gender as sent.
            final String finalName = editNamePD.getText().toString();
            final String finalGender = gender;
            restInterface.updateUser(map, new Callback<BaseResponse>() {
                @Override
                public void success(BaseResponse userResponse, Response response) {
                    updateProfile.setEnabled(true);

                    // Constants are changed only on status "1", so a rejected update leaves the
                    // previous name and gender in place.
                    if (userResponse.getStatus().equals("1")) {

                        // The name that was sent, not what the field holds when the response
                        // arrives.
                        Constants.NAME = finalName;
                        Constants.USER_GENDER = finalGender;
                        // After the user left this screen there is no host to switch or show in.
                        if (getActivity() != null) {
                            // The dashboard switch happens before the result dialog is built, and
                            // the dialog is shown both for success and for a rejected update.
                            goToDashBoard.switchFragment(new DashboardFragment());
                        }
                    }

                    if (getActivity() != null) {
                        new AlertDialog.Builder(getActivity())
                                .setMessage(userResponse.getMessage())
                                .setPositiveButton(okStr, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                    profileProgressbar.setVisibility(View.GONE);
                }

                @Override
                public void failure(RetrofitError error) {
                    updateProfile.setEnabled(true);
                    profileProgressbar.setVisibility(View.GONE);
                    // On a network or conversion failure the button and progress bar are reset
                    // before the failure is reported.
                    ActivityStringInfo.showRequestFailed(getActivity());
                }
            });
        }
    }

    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected(getContext());
        showSnack(isConnected);
    }

    /**
     * Toggles the no_Internet TextView and logs the state; the text is set only when it becomes
     * visible.
     */
    private void showSnack(boolean isConnected) {
        if (isConnected) {
            no_Internet.setVisibility(View.GONE);
            Log.e("CheckConnection", "" + isConnected);
        } else {
            no_Internet.setVisibility(View.VISIBLE);
            no_Internet.setText(getResources().getString(R.string.noInternet));
            Log.e("CheckConnection", "" + isConnected);
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showSnack(isConnected);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers with MyApplication on each resume, so connectivity changes reach
        // onNetworkConnectionChanged and then showSnack.
        MyApplication.setConnectivityListener(this);
    }
}
