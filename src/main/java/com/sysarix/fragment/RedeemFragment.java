/*
 * Lets the user redeem points for a cheque or an online bank payout. When the activity is created,
 * three requests go out: the balance is stored in shared preferences under TOTAL_POINTS and shown
 * in the host header, the saved bank details fill the read-only fields, and the redeem limits are
 * both shown and kept as strings. A tap on the redeem button runs validate against those limits
 * and the cached balance before redeemPoints sends the request, so a tap before the limits arrive
 * is refused. Every request goes through a client that ServiceGenerator builds according to
 * Constants.MY_LANGUAGE, which also picks which strings are shown.
 */
package com.sysarix.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.sysarix.ActivityStringInfo;
import com.sysarix.ConnectivityManager.ConnectivityReceiver;
import com.sysarix.ConnectivityManager.MyApplication;
import com.sysarix.Constants;
import com.sysarix.HomeActivity;
import com.sysarix.R;
import com.sysarix.api.RestInterface;
import com.sysarix.api.ServiceGenerator;
import com.sysarix.model.BankData;
import com.sysarix.model.BankResponse;
import com.sysarix.model.BaseResponse;
import com.sysarix.model.RedeemLimitResponse;
import com.sysarix.model.RedeemPoints;
import com.sysarix.model.RegisterResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as the click listener for both radio buttons and the redeem button. It also acts as the
 * connectivity listener, but only once onResume has registered it with MyApplication.
 */
public class RedeemFragment extends Fragment implements View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener {
    private TextView minLimit, maxLimit, bankNameRedeem, branchNameRedeem, ifscRedeem, accountRedeem,
            accountHolderRedeem,withdrawPointBankText, wpBankNameText, wpBranchText,wpIfscText, wpAcNumText, wpAcHolderNameText,noInternet;
    private EditText editRedeemPoints;
    private RadioButton chequeRadioButton, onlineBankRadioButton;
    private Button redeemBtn;
    private LinearLayout bankLayout;
    private static final String TAG = "RedeemFragment";
    /**
     * Button label for the dialogs. setLanguages replaces it with the localized string before any
     * dialog can open.
     */
    private String okStr = "Ok";


    private ProgressBar redeemPtProgressbar;

    /**
     * Limits kept exactly as the server sends them. They stay null until getLimit succeeds with
     * status "1", and validate parses them on every redeem tap.
     */
    String minLimitNo, maxLimitNo;
    /**
     * The same instance is needed in onDestroyView, because removeDrawerListener can only remove
     * the listener that was added.
     */
    private DrawerLayout.DrawerListener drawerListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_redeem, container, false);

        redeemPtProgressbar = view.findViewById(R.id.redeemPtProgressbar);
        editRedeemPoints = view.findViewById(R.id.editRedeemPoints);
        chequeRadioButton = view.findViewById(R.id.chequeRadioButton);
        onlineBankRadioButton = view.findViewById(R.id.onlineBankRadioButton);
        redeemBtn = view.findViewById(R.id.redeemBtn);
        minLimit = view.findViewById(R.id.minLimit);
        maxLimit = view.findViewById(R.id.maxLimit);
        bankNameRedeem = view.findViewById(R.id.bankNameRedeem);
        branchNameRedeem = view.findViewById(R.id.branchNameRedeem);
        ifscRedeem = view.findViewById(R.id.ifscRedeem);
        accountRedeem = view.findViewById(R.id.accountRedeem);
        accountHolderRedeem = view.findViewById(R.id.accountHolderRedeem);
        withdrawPointBankText = view.findViewById(R.id.withdrawPointBankText);
        wpBankNameText = view.findViewById(R.id.wpBankNameText);
        wpBranchText = view.findViewById(R.id.wpBranchText);
        wpIfscText = view.findViewById(R.id.wpIfscText);
        wpAcNumText = view.findViewById(R.id.wpAcNumText);
        wpAcHolderNameText = view.findViewById(R.id.wpAcHolderNameText);
        noInternet=view.findViewById(R.id.noInternetRedeemFragment);
        bankLayout = view.findViewById(R.id.bankLayout);

        redeemBtn.setOnClickListener(this);
        chequeRadioButton.setOnClickListener(this);
        onlineBankRadioButton.setOnClickListener(this);

        // Runs only after every view has been looked up, since both calls write into those views.
        // checkConnection sets the starting state of the no-internet notice.
        setLanguages();
        checkConnection();
        return view;
    }

    /**
     * Any language other than Constants.TELUGU falls to the else branch, so the default strings
     * cover every other setting. The same test appears again in each request and error message
     * below.
     */
    private void setLanguages() {
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            editRedeemPoints.setHint(getString(R.string.redeem_tel));
            chequeRadioButton.setText(getString(R.string.cheque_tel));
            onlineBankRadioButton.setText(getString(R.string.online_bank_tel));
            withdrawPointBankText.setText(getString(R.string.bankText_tel));
            redeemBtn.setText(getString(R.string.redeem_pt_tel));

            wpBankNameText.setText(getString(R.string.bank_name_tel));
            wpBranchText.setText(getString(R.string.branch_tel));
            wpIfscText.setText(getString(R.string.ifsc_tel));
            wpAcNumText.setText(getString(R.string.acNo_tel));
            wpAcHolderNameText.setText(getString(R.string.acHolderName_tel));
            okStr=getString(R.string.ok_tel);
        } else {
            editRedeemPoints.setHint(getString(R.string.redeem));
            chequeRadioButton.setText(getString(R.string.cheque));
            onlineBankRadioButton.setText(getString(R.string.online_bank));
            withdrawPointBankText.setText(getString(R.string.bankText));
            redeemBtn.setText(getString(R.string.redeem_pt));

            wpBankNameText.setText(getString(R.string.bank_name));
            wpBranchText.setText(getString(R.string.branch));
            wpIfscText.setText(getString(R.string.ifsc));
            wpAcNumText.setText(getString(R.string.acNo));
            wpAcHolderNameText.setText(getString(R.string.acHolderName));
            okStr=getString(R.string.ok);
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A missing user id comes back as "", and that empty id is still sent with each request.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        final String userId = sharedPreferences.getString(Constants.USER_ID, "");
        RestInterface ri;
        // The language also decides which factory builds the REST client. redeemPoints repeats the
        // same choice.
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            ri = ServiceGenerator.createService(RestInterface.class);
            ((HomeActivity) getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.redeem_tel));
        } else {
            ri = ServiceGenerator.createServiceEnglish(RestInterface.class);
            ((HomeActivity) getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.redeem));
        }

        ri.getBidPoints(userId, new Callback<RegisterResponse>() {
            @Override
            public void success(RegisterResponse registerResponse, Response response) {
                Log.e(TAG, registerResponse.getMessage());
                // Only status "1" updates the cache. For example, data "250" is stored as 250 and
                // shown as "250". If the data is not a whole number, parseInt throws and nothing
                // is stored, so the earlier cached value stays.
                if (registerResponse.getStatus().equals("1")) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    try {
                        editor.putInt(Constants.TOTAL_POINTS, Integer.parseInt(registerResponse.getData()));
                        if (((HomeActivity) getActivity()).totalPoints != null) ((HomeActivity) getActivity()).totalPoints.setText(String.valueOf(Integer.parseInt(registerResponse.getData())));
                    } catch (Exception ex) {
                        Log.e(TAG, ex.getMessage());
                    }
                    // commit writes synchronously, so validate can read the new balance as soon as
                    // this returns.
                    editor.commit();
                }

                // Runs whatever the status was. It binds the header view by id if the activity has
                // not bound it yet, then shows the cached balance, or 0 if nothing was ever
                // stored. The getActivity check skips this when the fragment is no longer
                // attached.
                try{
                    if(getActivity()!=null) {
                        if (((HomeActivity) getActivity()).totalPoints == null) {
                            try {
                                ((HomeActivity) getActivity()).totalPoints = getActivity().findViewById(R.id.totalPoints);
                            } catch (NullPointerException ex) {
                                Log.e(TAG, ex.getMessage());
                            }
                        }

                        ((HomeActivity) getActivity()).totalPoints.setText(sharedPreferences.getInt(Constants.TOTAL_POINTS, 0) + "");
                    }
                }catch (Exception ex){
                    Log.e(TAG, ex.getMessage());
                }
            }

            // A failed balance request is ignored, so validate keeps comparing against whatever
            // balance was cached earlier.
            @Override
            public void failure(RetrofitError error) {

            }
        });

        ri.getBankDetails(userId, new Callback<BankResponse>() {
            @Override
            public void success(BankResponse bankResponse, Response response) {
                // The bank fields are filled only on status "1". Otherwise they keep the text from
                // the layout.
                if (bankResponse.getStatus().equals("1")) {
                    BankData bankData = bankResponse.getBankData();
                    bankNameRedeem.setText(bankData.getBankName());
                    branchNameRedeem.setText(bankData.getBranch());
                    ifscRedeem.setText(bankData.getIfsc());
                    accountRedeem.setText(bankData.getAcNo());
                    accountHolderRedeem.setText(bankData.getAcName());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "in failure bank  " + error.getMessage());

            }
        });


        ((HomeActivity) getActivity()).drawer.addDrawerListener(drawerListener = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // When the navigation drawer opens, the points field loses focus and any error
                // left from an earlier redeem attempt is cleared.
                if (editRedeemPoints != null) {
                    editRedeemPoints.clearFocus();
                    editRedeemPoints.setError(null);
                }
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });


        // Both callbacks below hide the bar again, so it cannot be left spinning whether the call
        // succeeds or fails.
        redeemPtProgressbar.setVisibility(View.VISIBLE);
        ri.getLimit("''", new Callback<RedeemLimitResponse>() {
            @Override
            public void success(RedeemLimitResponse redeemLimitResponse, Response response) {
                redeemPtProgressbar.setVisibility(View.GONE);
                try {
                    // For example, limits "100" and "5000" set the labels to the localized
                    // min-limit text plus ": 100", and the max-limit text plus ": 5000".
                    if (redeemLimitResponse.getStatus().equals("1")) {
                        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                            minLimit.setText(getString(R.string.min_limit_tel) + ": " + redeemLimitResponse.getRedeemLimit().getMinLimit());
                            maxLimit.setText(getString(R.string.max_limit_tel) + ": " + redeemLimitResponse.getRedeemLimit().getMaxLimit());
                        } else {
                            minLimit.setText(getString(R.string.min_limit) + ": " + redeemLimitResponse.getRedeemLimit().getMinLimit());
                            maxLimit.setText(getString(R.string.max_limit) + ": " + redeemLimitResponse.getRedeemLimit().getMaxLimit());
                        }
                        // Only these two strings reach validate. The labels above are for display
                        // only.
                        minLimitNo = redeemLimitResponse.getRedeemLimit().getMinLimit();
                        maxLimitNo = redeemLimitResponse.getRedeemLimit().getMaxLimit();
                    } else {
                        // Any other status shows the server's message in a dialog. The limits stay
                        // null, so every redeem tap will then fail validation.
                        ActivityStringInfo.showDialog(getActivity(), redeemLimitResponse.getMessage(), okStr);
                    }

                } catch (Exception ex) {
                    Log.e(TAG,ex.getMessage());
                }

            }

            @Override
            public void failure(RetrofitError error) {
                redeemPtProgressbar.setVisibility(View.GONE);
                // The failure callback shows the shared request-failed dialog instead of a message
                // from the server.
                ActivityStringInfo.showRequestFailed(getActivity());

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The drawer outlives this view, so the listener added in onActivityCreated is removed.
        ((HomeActivity) getActivity()).drawer.removeDrawerListener(drawerListener);
    }

    @Override
    public void onClick(View v) {
        // The bank details layout is shown only for the online choice. Choosing cheque hides it if
        // it is visible.
        switch (v.getId()) {
            case R.id.chequeRadioButton:
                if (bankLayout.getVisibility() == View.VISIBLE) {
                    bankLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.onlineBankRadioButton:
                bankLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.redeemBtn:

                // validate has already put the reason on the field, so a failed check just stops
                // here and sends nothing.
                if (!validate()) {
                    return;
                }

                redeemPoints();
                break;

        }
    }

    /**
     * Builds the request from the stored user id and the points text exactly as typed. validate
     * parses that same text, so what was checked is what gets sent.
     */
    private void redeemPoints() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String userId = sharedPreferences.getString(Constants.USER_ID, "");
        final RedeemPoints redeemPoints = new RedeemPoints();
        redeemPoints.setUserId(userId);
        redeemPoints.setPoints(editRedeemPoints.getText().toString());

        String paymentMethod = "";
        // Anything other than a checked cheque button sends "online", including the case where
        // neither button is checked.
        if (chequeRadioButton.isChecked()) {
            paymentMethod = "cheque";
        } else {
            paymentMethod = "online";
        }
        redeemPoints.setPaymentMethod(paymentMethod);


        // Both callbacks hide the bar again.
        redeemPtProgressbar.setVisibility(View.VISIBLE);
        RestInterface ri;
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            ri = ServiceGenerator.createService(RestInterface.class);
        } else {
            ri = ServiceGenerator.createServiceEnglish(RestInterface.class);
        }

        ri.redeemPoint(redeemPoints, new Callback<BaseResponse>() {
            @Override
            public void success(BaseResponse baseResponse, Response response) {
                redeemPtProgressbar.setVisibility(View.GONE);
                // The server's message is shown whatever its status. The header balance and the
                // cached TOTAL_POINTS are not refreshed after a redeem.
                ActivityStringInfo.showDialog(getActivity(), baseResponse.getMessage(), okStr);

            }

            @Override
            public void failure(RetrofitError error) {
                redeemPtProgressbar.setVisibility(View.GONE);
                ActivityStringInfo.showRequestFailed(getActivity());

            }
        });

    }

    /**
     * The checks run in this order: empty, minimum, maximum, balance. The first one that fails
     * sets its error on the field and returns false, and each check that passes clears the error.
     * For example, with limits 100 and 5000 and a balance of 300, "50" fails the minimum, "400"
     * fails the balance, and "200" returns true.
     */
    private boolean validate() {

        try {
            // A value made only of spaces counts as empty, because of the trim.
            if (editRedeemPoints.getText().toString().trim().isEmpty()) {
                if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                    editRedeemPoints.setError("దయచేసి విలువను నమోదు చేయండి");
                } else {
                    editRedeemPoints.setError("Please enter a value");
                }
                return false;
            } else {
                editRedeemPoints.setError(null);
            }

            // Both limits are inclusive. With the example limits, 100 and 5000 both pass, since
            // only a value below the minimum or above the maximum is refused.
            if (Integer.parseInt(editRedeemPoints.getText().toString()) < Integer.parseInt(minLimitNo)) {
                if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                    editRedeemPoints.setError("కొనుగోలు పాయింట్లు ఎక్కువ లేదా సమానంగా ఉండాలి " + minLimitNo);
                } else {
                    editRedeemPoints.setError("The buy points has to be greater than or equal to " + minLimitNo);
                }
                return false;
            } else {
                editRedeemPoints.setError(null);
            }

            if (Integer.parseInt(editRedeemPoints.getText().toString()) > Integer.parseInt(maxLimitNo)) {
                if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                    editRedeemPoints.setError("కొనుగోలు పాయింట్లు కంటే తక్కువగా ఉండాలి  " + maxLimitNo);
                } else {
                    editRedeemPoints.setError("The buy points has to be less than  " + maxLimitNo);
                }
                return false;
            } else {
                editRedeemPoints.setError(null);
            }

        } catch (Exception e) {
            // A limit check that cannot run, as when the limits have not loaded, stops the request
            Log.e(TAG, e.getMessage());
            return false;
        }

        // The balance comes from the cache that the getBidPoints callback fills. It defaults to 0,
        // so any positive amount fails this check until a balance has been stored.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        boolean valid = true;
        try {
            int totalPoints = sharedPreferences.getInt(Constants.TOTAL_POINTS, 0);
            if (Integer.parseInt(editRedeemPoints.getText().toString()) > totalPoints) {
                valid = false;
                if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                    editRedeemPoints.setError("మీకు మీ ఖాతాలో తగినంత పాయింట్లు లేవు");
                } else {
                    editRedeemPoints.setError("You do not have sufficient points in your account");
                }
                return false;
            } else {
                editRedeemPoints.setError(null);
                return true;
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return valid;
        }
    }


    /**
     * This checks the connection once, when the view is created. Later changes arrive through
     * onNetworkConnectionChanged after onResume has registered this fragment.
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected(getContext());

        showSnack(isConnected);
    }

    // Shows or hides the no-internet notice
    private void showSnack(boolean isConnected) {
        // When connected, the notice is hidden. Otherwise it is shown with the noInternet text,
        // and the state is logged either way.
        if (isConnected) {
            noInternet.setVisibility(View.GONE);
            Log.e("CheckConnection", isConnected + "");
        } else {
            noInternet.setVisibility(View.VISIBLE);
            noInternet.setText(getResources().getString(R.string.noInternet));
            Log.e("CheckConnection", isConnected + "");
        }
    }

    /**
     * The connectivity receiver calls this after onResume registers the fragment, and it reuses
     * the same show-or-hide logic.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showSnack(isConnected);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the fragment is set as the application's connectivity
        // listener again whenever it comes back to the foreground.
        MyApplication.setConnectivityListener(this);
    }


}
