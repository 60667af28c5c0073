/*
 * Shows the login form with a language spinner, checks that the user name and password are filled,
 * and posts them to the login service through Retrofit. The language held in Constants.MY_LANGUAGE
 * picks the labels, the error texts, the dialog button and which service is created, and the
 * spinner can change it at any time. When the reply's status is "1", the reply's user data is
 * stored in default SharedPreferences and in static Constants fields, then HomeActivity is started
 * and the host activity is finished; any other status shows the server's message in a dialog. The
 * host must implement SwitchFragmnentInterface, which carries the register and reset-password
 * navigation, and a banner follows connectivity changes.
 */
package com.sysarix.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.sysarix.ConnectivityManager.ConnectivityReceiver;
import com.sysarix.ConnectivityManager.MyApplication;
import com.sysarix.Constants;
import com.sysarix.HomeActivity;
import com.sysarix.MainActivity;
import com.sysarix.R;
import com.sysarix.SwitchFragmnentInterface;
import com.sysarix.api.RestInterface;
import com.sysarix.api.ServiceGenerator;
import com.sysarix.model.LoginResponse;
import com.sysarix.model.User;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as its own click, spinner and connectivity listener, so each callback below dispatches on
 * the view id or the reported state rather than using separate listener objects.
 */
public class LoginFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener,ConnectivityReceiver.ConnectivityReceiverListener {

    private static final String TAG = LoginFragment.class.getSimpleName();
    private SwitchFragmnentInterface switchFragmnentInterface;
    private EditText loginEdit, passwordEdit;
    private TextView newUser, resetPasswordText, no_internet;
    private Button submitBtn;
    private Spinner spinner;
    private ProgressBar progressBar;
    /**
     * Label for the error dialog's button. postData sets it for the current language before each
     * request, so the callback, which runs later, uses the matching text.
     */
    private String okStr = "Ok";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_login, container, false);

        spinner = (Spinner) view.findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(this);
        // Spinner Drop down elements
        List<String> categories = new ArrayList<String>();
        // Slot 0 is a prompt in the current language, followed by the two language names.
        // onItemSelected ignores slot 0, so only positions 1 and 2 change the language.
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            categories.add(getString(R.string.select_language_tel));
        } else {
            categories.add(getString(R.string.select_language));
        }
        categories.add(Constants.ENGLISH);
        categories.add(Constants.TELUGU);

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, categories);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);


        /**
         * Initialize views
         * */
        loginEdit = (EditText) view.findViewById(R.id.userName);
        passwordEdit = (EditText) view.findViewById(R.id.password);
        submitBtn = (Button) view.findViewById(R.id.loginBtn);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        newUser = (TextView) view.findViewById(R.id.newUser);
        resetPasswordText = (TextView) view.findViewById(R.id.resetPasswordText);
        no_internet = (TextView) view.findViewById(R.id.no_internetLogin);

        /**
         * Adding click listener
         * */
        submitBtn.setOnClickListener(this);
        newUser.setOnClickListener(this);
        resetPasswordText.setOnClickListener(this);


        //Toolbar.
        ((MainActivity) getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.login));

        // Both calls write to the view fields, so they must run after every field is assigned.
        // selectLanguages also replaces the toolbar title set above with the text for the current
        // language.
        checkConnection();
        selectLanguages();
        return view;
    }


    /**
     * Any language value other than Constants.TELUGU falls through to English, including a value
     * the spinner never set.
     */
    private void selectLanguages() {

        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            changeLanguageToTelugu();
        } else {
            changeLanguageToEnglish();
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast is the only check that the host can switch fragments. A host without the
            // interface fails here at attach time, with a named message, rather than on the first
            // navigation click.
            switchFragmnentInterface = (SwitchFragmnentInterface) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement SwitchFragmentInterface");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to an activity it is no longer attached to.
        switchFragmnentInterface = null;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.newUser:
                switchFragmnentInterface.switchFragment(new RegisterFragment());
                break;
            case R.id.loginBtn:
                // Stops before any request when validate reports an empty field; validate has
                // already put the error text on that field.
                if (!validate()) return;

                /**
                 * Post data to the server
                 * */
                postData();
                break;
            case R.id.resetPasswordText:
                switchFragmnentInterface.switchFragment(new ResetPasswordFragment());
                break;

            default:
                break;
        }
    }

    // Method to manually check connection status
    private void checkConnection() {
        // Runs once per view creation, so the banner shows the right state before any change
        // callback arrives.
        boolean isConnected = ConnectivityReceiver.isConnected(getContext());
        showSnack(isConnected);
    }

    // Showing the status in the no-internet text view
    private void showSnack(boolean isConnected) {
        if (isConnected) {
            no_internet.setVisibility(View.GONE);
            Log.e("CheckConnection", "" + isConnected);
        } else {
            no_internet.setVisibility(View.VISIBLE);
            // getResources throws when the fragment is not attached, so the text is set only while
            // attached; the banner's visibility is changed either way.
            if (isAdded() && getActivity() != null)
                no_internet.setText(getResources().getString(R.string.noInternet));
            Log.e("CheckConnection", "" + isConnected);
        }
    }


    /**
     * The progress bar shown here is hidden in both callbacks. On success it is hidden only while
     * an activity is still present.
     */
    private void postData() {
        User user = new User();
        user.setUserName(loginEdit.getText().toString());
        user.setPassword(passwordEdit.getText().toString());
        progressBar.setVisibility(View.VISIBLE);

        RestInterface ri;
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            // The language at request time decides both the service that is built and the button
            // text the reply's dialog will use.
            ri = ServiceGenerator.createService(RestInterface.class);
            okStr = getString(R.string.ok_tel);
        } else {
            ri = ServiceGenerator.createServiceEnglish(RestInterface.class);
            okStr = getString(R.string.ok);
        }
        ri.login(user, new Callback<LoginResponse>() {
            @Override
            public void success(final LoginResponse response, Response response2) {
                // A reply that arrives after the user left this screen has no activity to use.
                if (getActivity() != null) {
                    Log.d("GettingResponse", new Gson().toJson(response));
                    Log.e(TAG, "Success");
                    progressBar.setVisibility(View.GONE);

                    // Status "1" is the only value treated as a successful login. For any other
                    // value, the server's message is shown in a dialog instead.
                    if (response.getStatus().equals("1")) {
                        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putBoolean(Constants.HASLOGGEDIN, true);
                        try {
                            // A points value that is not a whole number, for example "12.5", makes
                            // parseInt throw. The error is logged, TOTAL_POINTS is left unchanged,
                            // and the remaining fields are still saved.
                            editor.putInt(Constants.TOTAL_POINTS, Integer.parseInt(response.getUserResponseData().getTotalPoints()));
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }

                        editor.putString(Constants.USER_ID, response.getUserResponseData().getUserId());
                        editor.putString(Constants.CALLMOBILENUMBER, response.getUserResponseData().getWebsite_number());

                        Log.e(TAG, response.getUserResponseData().getUserId());

                        // These static Constants fields live only in memory, unlike the preference
                        // values above, so each successful login sets them again.
                        Constants.USER_NAME = response.getUserResponseData().getUserName();
                        Constants.NAME = response.getUserResponseData().getName();
                        Constants.EMAIL = response.getUserResponseData().getEmail();
                        Constants.MOBILE = response.getUserResponseData().getPhone();
                        Constants.USER_GENDER = response.getUserResponseData().getGender();
                        Constants.CALL_US_MOBILE = response.getUserResponseData().getWebsite_number();
                        // commit writes synchronously, so the login flag, points, user id and
                        // number are stored before HomeActivity is started.
                        editor.commit();

                        Intent intent = new Intent(getActivity(), HomeActivity.class);
                        startActivity(intent);
                        // Finishing the host removes the login screen from the back stack, so Back
                        // from HomeActivity does not return here.
                        getActivity().finish();
                    } else
                        new AlertDialog.Builder(getActivity()).setMessage(response.getMessage())
                                .setPositiveButton(okStr, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Only the progress bar is reset, so the form can be used again; no dialog or
                // banner is shown for a failed request.
                Log.e(TAG, "Failure");
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Both fields are checked on every call, so each empty one shows its own error at once. The
     * user name is trimmed, so a name of only spaces counts as empty. The password is not trimmed,
     * so a password of three spaces passes. The error texts follow the current language.
     */
    private boolean validate() {
        boolean valid = true;
        if (loginEdit.getText().toString().trim().isEmpty()) {
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                loginEdit.setError("యూజర్ పేరు నమోదు చేయండి");
            } else {
                loginEdit.setError("Enter user name");
            }
            valid = false;
        } else {
            // Clearing the error removes a message left over from an earlier failed attempt.
            loginEdit.setError(null);
        }
        if (passwordEdit.getText().toString().isEmpty()) {
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                passwordEdit.setError("రహస్య సంకేతం తెలపండి");
            } else {
                passwordEdit.setError("Enter password");
            }
            valid = false;
        } else {
            passwordEdit.setError(null);
        }
        return valid;
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // On selecting a spinner item
        String item = parent.getItemAtPosition(position).toString();
        // Position 0 is the prompt and leaves the language as it was. Picking position 2 stores
        // the Telugu entry and relabels every view through changeLanguageToTelugu.
        if (position > 0) {
            // The chosen item text becomes the language. It must equal Constants.TELUGU,
            // compared throughout this class, or Telugu will never be applied.
            Constants.MY_LANGUAGE = item;

            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                changeLanguageToTelugu();
            } else {
                changeLanguageToEnglish();
            }

        }


    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Both language methods set the same six texts. A label added to one must also be added to the
     * other, or it keeps the previous language after a switch.
     */
    private void changeLanguageToEnglish() {
        ((MainActivity) getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.login));
        loginEdit.setHint(getResources().getString(R.string.username));
        passwordEdit.setHint(getResources().getString(R.string.password));
        submitBtn.setText(getResources().getString(R.string.submit));
        newUser.setText(getResources().getString(R.string.newUserReg));
        resetPasswordText.setText(getResources().getString(R.string.reset_pass));
    }

    private void changeLanguageToTelugu() {
        ((MainActivity) getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.login_tel));
        loginEdit.setHint(getResources().getString(R.string.username_tel));
        passwordEdit.setHint(getResources().getString(R.string.password_tel));
        submitBtn.setText(getResources().getString(R.string.submit_tel));
        newUser.setText(getResources().getString(R.string.newUserReg_tel));
        resetPasswordText.setText(getResources().getString(R.string.reset_pass_tel));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Register connection status listener
        MyApplication.setConnectivityListener(this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Called with each change once onResume has registered this fragment; the banner is
        // updated in the same way as the first check in onCreateView.
        showSnack(isConnected);
    }

}
