/*
 * Collects an email, checks that it is present and well formed, and posts it to the
 * forgot-password endpoint while a progress bar shows. onAttach keeps the host as a
 * SwitchFragmnentInterface, which the success dialog uses to return to the login form when status
 * is "1". Labels, error messages, the OK text and the endpoint all follow the current language.
 * The no-internet notice is set at start, and from each resume later connectivity changes update
 * it.
 */
package com.sysarix.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.sysarix.ConnectivityManager.ConnectivityReceiver;
import com.sysarix.ConnectivityManager.MyApplication;
import com.sysarix.Constants;
import com.sysarix.MainActivity;
import com.sysarix.R;
import com.sysarix.SwitchFragmnentInterface;
import com.sysarix.api.RestInterface;
import com.sysarix.api.ServiceGenerator;
import com.sysarix.model.BaseResponse;
import com.sysarix.model.ForgotPass;
import com.sysarix.util.Validator;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Password reset form, opened from the login screen. The host activity must implement
 * SwitchFragmnentInterface and be a MainActivity, because its toolbar title is set here.
 */
public class ResetPasswordFragment extends Fragment implements View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener {

    private static final String TAG = ResetPasswordFragment.class.getSimpleName();
    private SwitchFragmnentInterface switchFragmnentInterface;
    private EditText emailEdit;
    private Button submitBtn;
    private TextView noInternet;
    private ProgressBar progressBar;
    /**
     * Default button text; postData replaces it with the localized string before the call, and the
     * success dialog reads it afterwards.
     */
    private String okStr = "Ok";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_password, container, false);
        emailEdit = view.findViewById(R.id.emailReset);
        submitBtn = view.findViewById(R.id.resetBtn);
        progressBar = view.findViewById(R.id.resetProgressbar);
        noInternet = view.findViewById(R.id.noInternetResetPassword);
        submitBtn.setOnClickListener(this);
        // Runs after the findViewById calls, since it writes into those views.
        setLanguages();
        // Sets the notice from the current state; later changes arrive through
        // onNetworkConnectionChanged once onResume registers this fragment.
        checkConnection();
        return view;
    }

    private void setLanguages() {
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            ((MainActivity) getActivity()).toolbar_title_txt.setText(getString(R.string.reset_pass_tel));
            emailEdit.setHint(getString(R.string.email_tel));
            submitBtn.setText(getString(R.string.submit_tel));
        } else {
            ((MainActivity) getActivity()).toolbar_title_txt.setText(getString(R.string.reset_pass));
            emailEdit.setHint(getString(R.string.email));
            submitBtn.setText(getString(R.string.submit));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time with a clear message if the host lacks the interface, instead of on
        // the first switch.
        try {
            switchFragmnentInterface = (SwitchFragmnentInterface) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement SwitchFragmentInterface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity it has left.
        switchFragmnentInterface = null;
    }

    @Override
    public void onClick(View v) {
        // Nothing is sent while the field has an error; validate sets or clears that error.
        if (validate()) {
            postData();
        }
    }

    private boolean validate() {
        String email = emailEdit.getText().toString().trim();
        // Checked after trimming, so input made only of spaces counts as empty.
        if (email.isEmpty()) {
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU))
                emailEdit.setError("ఇమెయిల్ను నమోదు చేయండి");
            else
                emailEdit.setError("Enter email");
            return false;
        }
        // Format rules belong to Validator.validEmail; each failing branch returns at once,
        // leaving exactly one error on the field.
        if (!Validator.validEmail(email)) {
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU))
                emailEdit.setError("సరె\u0c56న ఇమెయిల్ను నమోదు చేయండి");
            else
                emailEdit.setError("Enter proper email");
            return false;
        }
        emailEdit.setError(null);
        return true;
    }

    private void postData() {
        ForgotPass forgotPass = new ForgotPass();
        forgotPass.setEmail(emailEdit.getText().toString().trim());
        // Shown before the call and hidden again in both callbacks.
        progressBar.setVisibility(View.VISIBLE);
        RestInterface ri;
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            ri = ServiceGenerator.createService(RestInterface.class);
            // okStr is set here, before the call, so the dialog button matches the language at
            // send time.
            okStr = getString(R.string.ok_tel);
        } else {
            ri = ServiceGenerator.createServiceEnglish(RestInterface.class);
            okStr = getString(R.string.ok);
        }
        ri.forgotPassword(forgotPass, new Callback<BaseResponse>() {
            @Override
            public void success(final BaseResponse response, Response response2) {
                progressBar.setVisibility(View.GONE);
                // The server's message is shown for any status; only status "1" leads back to
                // login once OK is pressed.
                new AlertDialog.Builder(getActivity()).setMessage(response.getMessage())
                        .setPositiveButton(okStr, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (response.getStatus().equals("1")) {
                                    switchFragmnentInterface.switchFragment(new LoginFragment());
                                }
                            }
                        })
                        .show();
            }

            @Override
            public void failure(RetrofitError error) {
                // A transport failure only logs and hides the progress bar.
                Log.e(TAG, "Failure");
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The startup check and the listener callback both go through showSnack, so the notice is
     * toggled in one place.
     */
    private void checkConnection() {
        showSnack(ConnectivityReceiver.isConnected(getContext()));
    }

    private void showSnack(boolean isConnected) {
        noInternet.setVisibility(isConnected ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes this fragment the receiver's single listener, replacing whichever screen
        // registered before.
        MyApplication.setConnectivityListener(this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showSnack(isConnected);
    }
}
