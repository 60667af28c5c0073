/*
 * Shows a sign-up form, validates it and sends it to a REST service. onCreateView binds the fields
 * and localizes them. Tapping the date field opens a date picker, whose result comes back through
 * onActivityResult into datePass. The register button runs validate, and registerUser sends the
 * form asynchronously only when every check passes; a reply status of "1" moves the user to the
 * login screen and records the registration in shared preferences. A banner reports connectivity,
 * first at view creation and then through the listener registered in onResume.
 */
package com.sysarix.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.sysarix.ActivityStringInfo;
import com.sysarix.ConnectivityManager.ConnectivityReceiver;
import com.sysarix.ConnectivityManager.MyApplication;
import com.sysarix.Constants;
import com.sysarix.MainActivity;
import com.sysarix.R;
import com.sysarix.SwitchFragmnentInterface;
import com.sysarix.TermsAndConditionsActivity;
import com.sysarix.api.RestInterface;
import com.sysarix.api.ServiceGenerator;
import com.sysarix.model.RegisterResponse;
import com.sysarix.model.Register_User;
import com.sysarix.util.Validator;

import java.util.Calendar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegisterFragment extends Fragment implements View.OnClickListener,ConnectivityReceiver.ConnectivityReceiverListener {
    private TextView alreadyReg, termsCondText, noInternet;
    private Button regBtn;
    private CheckBox agreeReg;
    private EditText mobile, email, dob, userName, password;
    private SwitchFragmnentInterface switchFragmnentInterface;
    /**
     * Request code passed with setTargetFragment in showDatePickerDialog and matched in
     * onActivityResult, so only the date picker's result fills the birth date field.
     */
    private static final int DATEPICKER_FRAGMENT = 1;
    private ProgressBar registerProgressbar;
    /**
     * Each warning toast is kept so the next warning of the same kind can cancel it first, and so
     * onDetach can cancel any still on screen.
     */
    private Toast toastTC, toastAge, toastDOBEmpty;
    private static final String TAG = RegisterFragment.class.getSimpleName();
    /**
     * Button label for the reply dialog in registerUser; setLanguages replaces this default with
     * the string resource for the current language.
     */
    private String okStr="Ok";

    /**
     * Builds and wires the form, then localizes it and sets the connectivity banner before
     * returning the view; the cast to MainActivity requires the host to be that activity.
     */
    @Nullable
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_register, container, false);
        userName = rootView.findViewById(R.id.userReg);
        password = rootView.findViewById(R.id.passwordReg);
        noInternet=rootView.findViewById(R.id.noInternetRegister);
        email = rootView.findViewById(R.id.emailReg);
        dob = rootView.findViewById(R.id.dobReg);
        mobile = rootView.findViewById(R.id.mobileReg);
        regBtn = rootView.findViewById(R.id.regBtn);
        agreeReg = rootView.findViewById(R.id.agreeReg);
        alreadyReg = rootView.findViewById(R.id.alreadyReg);
        termsCondText = rootView.findViewById(R.id.termsCondText);
        alreadyReg.setOnClickListener(this);
        termsCondText.setOnClickListener(this);
        regBtn.setOnClickListener(this);
        registerProgressbar = rootView.findViewById(R.id.registerProgressbar);
        ((MainActivity) getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.register_name));
        // The birth date field opens no soft keyboard, and tapping it opens the picker, so its
        // text is set by datePass in the day-month-year form that validate splits.
        dob.setShowSoftInputOnFocus(false);
        dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
            }
        });
        setLanguages();
        checkConnection();
        return rootView;
    }

    /**
     * Picks Telugu or default resources by comparing Constants.MY_LANGUAGE with Constants.TELUGU,
     * the same test registerUser and validate use, so all three follow one setting; it also
     * overwrites the toolbar title set just before in onCreateView.
     */
    private void setLanguages() {
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            userName.setHint( getString(R.string.username_tel));
            password.setHint( getString(R.string.password_tel));
            email.setHint( getString(R.string.email_tel));
            dob.setHint( getString(R.string.DOB_tel));
            mobile.setHint( getString(R.string.mobile_tel));
            regBtn.setText( getString(R.string.register_tel));
            agreeReg.setText( getString(R.string.agree_tel));
            alreadyReg.setText( getString(R.string.alreadyReg_tel));
            termsCondText.setText( getString(R.string.td_tel));
            okStr=getString(R.string.ok_tel);
            ((MainActivity) getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.register_name_tel));
        } else{
            userName.setHint( getString(R.string.username));
            password.setHint( getString(R.string.password));
            email.setHint( getString(R.string.email));
            dob.setHint( getString(R.string.DOB));
            mobile.setHint( getString(R.string.mobile));
            regBtn.setText( getString(R.string.register));
            agreeReg.setText( getString(R.string.agree));
            alreadyReg.setText( getString(R.string.alreadyReg));
            termsCondText.setText( getString(R.string.td));
            okStr=getString(R.string.ok);
            ((MainActivity) getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.register_name));
        }
    }

    /**
     * The target fragment and request code let the picker report back to this fragment's
     * onActivityResult.
     */
    private void showDatePickerDialog() {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle);
        newFragment.setTargetFragment(this, DATEPICKER_FRAGMENT);
        newFragment.show(getFragmentManager(), "datePicker");
    }

    /**
     * Caches the host as the navigation callback; a host without the interface fails here with a
     * ClassCastException naming the context, instead of later on a click.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            switchFragmnentInterface = (SwitchFragmnentInterface) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement SwitchFragmentInterface");
        }
    }

    @Override
    public void onClick(View v) {
        // When validate fails the register button sends nothing; the reasons are already shown on
        // the fields and in toasts.
        switch (v.getId()) {
            case R.id.alreadyReg:
                switchFragmnentInterface.switchFragment(new LoginFragment());
                break;
            case R.id.termsCondText:
                switchFragmnentInterface.switchAct(new Intent(getActivity(), TermsAndConditionsActivity.class));
                break;
            case R.id.regBtn:
                if (validate()) {
                    registerUser();
                } else {
                    return;
                }
            default:
                break;
        }
    }

    /**
     * Copies the five fields into the request as typed, shows the progress bar and sends the call
     * asynchronously; the callbacks run later and hide the bar again.
     */
    private void registerUser() {
        final Register_User register = new Register_User();
        register.setUser_name(userName.getText().toString());
        register.setUserPass(password.getText().toString());
        register.setUserEmail(email.getText().toString());
        register.setDob(dob.getText().toString());
        register.setUserPhone(mobile.getText().toString());
        registerProgressbar.setVisibility(View.VISIBLE);
        RestInterface dataLoadInterface=null;
        // Telugu uses createService, and every other language uses createServiceEnglish.
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            dataLoadInterface = ServiceGenerator.createService(RestInterface.class);
        }else
            dataLoadInterface = ServiceGenerator.createServiceEnglish(RestInterface.class);
        dataLoadInterface.register(register, new Callback<RegisterResponse>() {
            @Override
            public void success(final RegisterResponse registerResponse, Response response) {
                // A reply that arrives after the user left this screen has no activity to show in.
                if (getActivity() != null) {
                    Log.e(TAG, "success");
                    registerProgressbar.setVisibility(View.GONE);
                    // The dialog shows the server's own message with the localized okStr button.
                    new AlertDialog.Builder(getActivity()).setMessage(registerResponse.getMessage()).setPositiveButton( okStr, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // Only a status of "1" moves to the login screen and sets HASREGISTER;
                            // any other status just closes the dialog and leaves the form filled
                            // in.
                            if (registerResponse.getStatus().equals("1")) {
                                switchFragmnentInterface.switchFragment(new LoginFragment());
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                                editor.putBoolean(Constants.HASREGISTER, true);
                                // commit writes the flag synchronously before the click handler
                                // returns.
                                editor.commit();
                            }
                        }
                    }).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A network or HTTP failure hides the progress bar and tells the user that the
                // request failed; the form keeps its input.
                Log.e(TAG, "failure");
                registerProgressbar.setVisibility(View.GONE);
                ActivityStringInfo.showRequestFailed(getActivity());
            }
        });
    }

    /**
     * Runs every check instead of stopping at the first failure, so all bad fields get an error at
     * once. Each failing field calls requestFocus, so focus ends on the last failing one in check
     * order: date of birth, mobile, email, password, user name. For example, an empty mobile and
     * an empty user name leave focus on user name. It returns true only if no check set valid to
     * false.
     */
    private boolean validate() {
        boolean valid = true;
        if (!agreeReg.isChecked()) {
            valid = false;
            String warning=null;
            // Cancelling the earlier toast stops repeated taps from queueing the same warning.
            if (toastTC != null) {
                toastTC.cancel();
            }
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU))
                warning = "నిబంధనలు & షరతులను అంగీకరించండి";
            else
                    warning ="Accept Terms & conditions";
            toastTC = Toast.makeText(getActivity(), warning, Toast.LENGTH_SHORT);
            toastTC.show();
        }
        if (dob.getText().toString().isEmpty()) {
            valid = false;
            String warning=null;
            if (toastDOBEmpty != null) {
                toastDOBEmpty.cancel();
            }
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                warning = "పుట్టిన తేదీని నమోదు చేయండి";
                dob.setError(warning);
            }
                   else {
                warning = "Enter date of birth";
                dob.setError(warning);

            }
            toastDOBEmpty = Toast.makeText(getActivity(), warning, Toast.LENGTH_SHORT);
            toastDOBEmpty.show();
            dob.requestFocus();
        } else {
            dob.setError(null);
            // Date of birth is stored as day-month-year
            String[] dobString = dob.getText().toString().split("-");
            // Example: "5-3-2000" splits into day 5, month 3, year 2000 and calls getAge(2000, 3,
            // 5); the indexes run in reverse of the text because getAge takes the year first.
            int age = getAge(Integer.parseInt(dobString[2]), Integer.parseInt(dobString[1]), Integer.parseInt(dobString[0]));
            // The test is strictly greater, so an age of exactly 18 fails and 19 or more passes.
            if (age > 18) {
                dob.setError(null);
            } else {
                valid = false;
                String warning=null;
                if (toastAge != null) {
                    toastAge.cancel();
                }
                if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                    warning = "వయస్సు 18 కంటే ఎక్కువగా ఉండాలి";
                    dob.setError(warning);
                }
                else {
                   warning= "Age should be greater than 18";
                    dob.setError(warning);

                }
                toastAge = Toast.makeText(getActivity(), warning, Toast.LENGTH_SHORT);
                toastAge.show();
                dob.requestFocus();
            }
        }
        // Mobile and the fields after it show their errors on the field only, without a toast.
        if (mobile.getText().toString().isEmpty()) {
            valid = false;
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU))
                mobile.setError( "మొబె\u0c56ల్ నమోదు చేయండి");
            else
                    mobile.setError( "Enter mobile");

            mobile.requestFocus();
        } else if (!Validator.validMobile(mobile.getText().toString())) {
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU))
                mobile.setError("సరె\u0c56న మొబె\u0c56ల్ నంబర్ నమోదు చేయండి");
            else
                    mobile.setError("Enter proper mobile number");
            mobile.requestFocus();
            valid = false;
        } else {
            mobile.setError(null);
        }
        if (email.getText().toString().isEmpty()) {
            valid = false;
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU))
                email.setError( "ఇమెయిల్ను నమోదు చేయండి");
            else
                email.setError("Enter email");
            email.requestFocus();
        } else if (!Validator.validEmail(email.getText().toString().trim())) {
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU))
                email.setError( "సరె\u0c56న ఇమెయిల్ను నమోదు చేయండి");
            else
                email.setError( "Enter proper email");
            valid = false;
            email.requestFocus();
        } else {
            email.setError(null);
        }
        // Password and user name are trimmed before the empty test, so whitespace-only input
        // counts as empty.
        if (password.getText().toString().trim().isEmpty()) {
            valid = false;
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU))
                password.setError("రహస్య సంకేతం తెలపండి");
            else
                password.setError( "Enter password");

            password.requestFocus();
        } else {
            password.setError(null);
        }
        if (userName.getText().toString().trim().isEmpty()) {
            valid = false;
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU))
                userName.setError("యూజర్ పేరు నమోదు చేయండి");
            else
                userName.setError( "Enter user name");

            userName.requestFocus();
        } else {
            userName.setError(null);
        }
        return valid;
    }

    /**
     * Writes day-month-year with the month raised by one; for example (2000, 2, 5) gives
     * "5-3-2000". validate and getAge then read months as 1 to 12, matching 1 + Calendar.MONTH.
     */
    public void datePass(int year, int month, int day) {
        dob.setText(day + "-" + (month + 1) + "-" + year);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and non-OK results are ignored; a missing extra is read as 0.
        if (requestCode == DATEPICKER_FRAGMENT && resultCode == Activity.RESULT_OK) {


            Bundle bundle = data.getExtras();
            int month = bundle.getInt(Constants.MONTH, 0);
            int day = bundle.getInt(Constants.DAY, 0);
            int year = bundle.getInt(Constants.YEAR, 0);
            datePass(year, month, day);

        }
    }

    /**
     * Counts whole years. It subtracts the birth year from the current year, then takes one off if
     * this year's birthday is still ahead, comparing the 1-based month against 1 + Calendar.MONTH.
     * Example: on the 10th of March, a birth date of the 15th of March eighteen years earlier
     * gives a difference of 18, same month with day 15 after 10, so 17.
     */
    public int getAge(int DOByear, int DOBmonth, int DOBday) {

        int age = 0;

        Calendar today = Calendar.getInstance();

        age = today.get(Calendar.YEAR) - DOByear;

        if (DOBmonth > (1 + today.get(Calendar.MONTH))) {
            age--;


        } else {
            if ((1 + today.get(Calendar.MONTH)) == DOBmonth && (DOBday > today.get(Calendar.DAY_OF_MONTH))) {
                age--;
            }
        }

        return age;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e( TAG, "onPause()");
    }

    /**
     * Drops the host reference and cancels any pending toasts, so nothing shown by this fragment
     * outlives its attachment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        Log.e( TAG, "onDetach()");
        switchFragmnentInterface = null;

        if (toastAge != null) {
            toastAge.cancel();
        }
        if (toastDOBEmpty != null) {
            toastDOBEmpty.cancel();
        }
        if (toastTC != null) {
            toastTC.cancel();
        }
    }

    /**
     * Sets the banner once from the current state when the view is created; later changes arrive
     * through onNetworkConnectionChanged.
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected(getContext());
        showSnack(isConnected);
    }

    private void showSnack(boolean isConnected) {
        if (isConnected) {

            noInternet.setVisibility(View.GONE);
            Log.e( "CheckConnection", "" + isConnected);

        } else {

            noInternet.setVisibility(View.VISIBLE);
            // The text is set only while the fragment is attached, because getResources needs a
            // host.
            if (isAdded()&&getActivity() != null)
                noInternet.setText(getResources().getString(R.string.noInternet));
            Log.e( "CheckConnection", "" + isConnected);

        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
       showSnack(isConnected);
    }
    /**
     * Registers this fragment with MyApplication, so connectivity changes call
     * onNetworkConnectionChanged, which reuses showSnack to toggle the banner.
     */
    @Override
    public void onResume() {
        super.onResume();
        MyApplication.setConnectivityListener(this);
    }
}
