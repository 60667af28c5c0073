/*
 * Shows, loads and saves the user's bank account details: bank name, branch, IFSC, account number
 * and holder name. When the host activity is created, it reads the user id from default shared
 * preferences, fetches the stored details and fills the fields. The update button validates the
 * fields and posts them, switching the host to a dashboard fragment on status "1".
 * Constants.MY_LANGUAGE selects the labels, hints, messages and which ServiceGenerator builder is
 * used. The host must be a HomeActivity implementing SwitchFragmnentInterface, and a registered
 * connectivity listener toggles a no-internet banner.
 */
package com.sysarix.fragment;

import android.content.Context;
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
import com.sysarix.model.BankData;
import com.sysarix.model.BankResponse;
import com.sysarix.model.BaseResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as its own click listener for the update button and as the connectivity listener that
 * onResume registers with MyApplication.
 */
public class BankDetailsFragment extends Fragment implements View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener {

    private static final String TAG = "BankDetailsFragment";
    private static String ARG_PARAM1;
    private static String ARG_PARAM2;
    private int page;
    private String title;
    private EditText bankName, branch, ifsc, acNo, acHolderName;
    private TextView bankNameText, branchText, ifscText, acNoText, acHolderNameText;
    private Button updateBannkBtn;
    private TextView no_Internet;
    private ProgressBar bankProgressbar;
    private String userId;
    /**
     * Holds the default text for the result dialog's button; setLanguages replaces it with the
     * localized string before postData can use it.
     */
    private String okStr = "Ok";
    /**
     * Set from the host context in onAttach and cleared in onDetach; postData's success callback
     * uses it to leave this screen.
     */
    SwitchFragmnentInterface goToDashBoard;
    /**
     * Kept as a field so onDestroyView can remove the same listener instance that
     * onActivityCreated added.
     */
    private DrawerLayout.DrawerListener drawerListener;

    /**
     * The arguments bundle stays empty, because the fragment gets its data from preferences and
     * the server rather than from arguments.
     */
    public static BankDetailsFragment newInstance() {
        BankDetailsFragment fragment = new BankDetailsFragment();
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
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_bank_details, container, false);

        bankName = (EditText) view.findViewById(R.id.bankName);
        branch = (EditText) view.findViewById(R.id.branch);
        ifsc = (EditText) view.findViewById(R.id.ifsc);
        acNo = (EditText) view.findViewById(R.id.acNo);
        acHolderName = (EditText) view.findViewById(R.id.acHolderName);

        updateBannkBtn = (Button) view.findViewById(R.id.updateBannkBtn);
        updateBannkBtn.setOnClickListener(this);

        bankNameText = (TextView) view.findViewById(R.id.bankNameText);
        branchText = (TextView) view.findViewById(R.id.branchText);
        ifscText = (TextView) view.findViewById(R.id.ifscText);
        acNoText = (TextView) view.findViewById(R.id.acNoText);
        acHolderNameText = (TextView) view.findViewById(R.id.acHolderNameText);

        no_Internet = (TextView) view.findViewById(R.id.noInternetBankDetails);
        bankProgressbar = (ProgressBar) view.findViewById(R.id.bankProgressbar);

        // setLanguages must run after every view lookup above, since it writes to each label, hint
        // and the button. checkConnection sets the banner once; later changes arrive through
        // onNetworkConnectionChanged.
        setLanguages();
        checkConnection();
        return view;
    }

    /**
     * Takes the Telugu branch only when MY_LANGUAGE equals Constants.TELUGU; any other value gets
     * the default strings. Each field's hint repeats its label text.
     */
    private void setLanguages() {
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            bankNameText.setText(getString(R.string.bank_name_tel));
            branchText.setText(getString(R.string.branch_tel));
            ifscText.setText(getString(R.string.ifsc_tel));
            acNoText.setText(getString(R.string.acNo_tel));
            acHolderNameText.setText(getString(R.string.acHolderName_tel));
            updateBannkBtn.setText(getString(R.string.update_tel));
            bankName.setHint(getString(R.string.bank_name_tel));
            branch.setHint(getString(R.string.branch_tel));
            ifsc.setHint(getString(R.string.ifsc_tel));
            acNo.setHint(getString(R.string.acNo_tel));
            acHolderName.setHint(getString(R.string.acHolderName_tel));
            okStr = getString(R.string.ok_tel);
        } else {
            bankNameText.setText(getString(R.string.bank_name));
            branchText.setText(getString(R.string.branch));
            ifscText.setText(getString(R.string.ifsc));
            acNoText.setText(getString(R.string.acNo));
            acHolderNameText.setText(getString(R.string.acHolderName));
            updateBannkBtn.setText(getString(R.string.update));
            bankName.setHint(getString(R.string.bank_name));
            branch.setHint(getString(R.string.branch));
            ifsc.setHint(getString(R.string.ifsc));
            acNo.setHint(getString(R.string.acNo));
            acHolderName.setHint(getString(R.string.acHolderName));
            okStr = getString(R.string.ok);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The progress bar stays visible until one of the fetch callbacks hides it.
        bankProgressbar.setVisibility(View.VISIBLE);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Falls back to an empty string when no id is stored; postData reuses this same value.
        userId = pref.getString(Constants.USER_ID, "");
        RestInterface apiService;
        // Telugu uses createService and every other language uses createServiceEnglish; postData
        // repeats this choice.
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            apiService = ServiceGenerator.createService(RestInterface.class);
        } else {
            apiService = ServiceGenerator.createServiceEnglish(RestInterface.class);
        }
        Callback<BankResponse> callback = new Callback<BankResponse>() {
            @Override
            public void success(BankResponse response, Response response2) {

                // On status "1" the fields are filled from the returned BankData. Any other status
                // leaves them empty and relabels the button as an add action.
                if (response.getStatus().equals("1")) {
                    BankData data = response.getBankData();
                    bankName.setText(data.getBankName());
                    branch.setText(data.getBranch());
                    ifsc.setText(data.getIfsc());
                    acNo.setText(data.getAcNo());
                    acHolderName.setText(data.getAcName());
                    // Moves the cursor to the end of the bank name; the length comes from the same
                    // string just set into the field.
                    bankName.setSelection(data.getBankName().length());
                } else {

                    if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                        // The guard skips the relabel when the reply lands after the fragment has
                        // left its activity; the English branch needs an attached fragment for
                        // getResources.
                        if (isAdded() && getActivity() != null) {
                            updateBannkBtn.setText("జోడించండి");
                        }
                    } else {
                        if (isAdded() && getActivity() != null) {
                            updateBannkBtn.setText(getResources().getString(R.string.add));
                        }
                    }
                }
                bankProgressbar.setVisibility(View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed fetch only hides the progress bar and logs, so the fields stay empty
                // and the button keeps its update label.
                bankProgressbar.setVisibility(View.GONE);
                Log.e(TAG, "in failure bank");
            }
        };

        // The request runs asynchronously, so the drawer listener below is registered before any
        // reply arrives. The cast requires the host to be a HomeActivity.
        apiService.getBankDetails(userId, callback);
        ((HomeActivity) getActivity()).drawer.addDrawerListener(drawerListener = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Clears any error messages left by validate when the drawer opens; the null
                // checks skip fields that are not set.
                if (bankName != null) {
                    bankName.setError(null);
                }
                if (branch != null) {
                    branch.setError(null);
                }
                if (ifsc != null) {
                    ifsc.setError(null);
                }
                if (acNo != null) {
                    acNo.setError(null);
                }
                if (acHolderName != null) {
                    acHolderName.setError(null);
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
        super.onDestroyView();
        // The drawer outlives this view, so the listener added in onActivityCreated is removed.
        ((HomeActivity) getActivity()).drawer.removeDrawerListener(drawerListener);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException at attach time if the host does not implement
        // SwitchFragmnentInterface.
        goToDashBoard = (SwitchFragmnentInterface) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so a detached fragment does not hold its former activity.
        this.goToDashBoard = null;
    }

    @Override
    public void onClick(View v) {
        // Only the update button is registered, and it posts only after validate passes.
        if (v.getId() == R.id.updateBannkBtn) {
            if (!validate()) {
                return;
            }
            postData();
        }
    }

    /**
     * Checks all five fields without stopping at the first failure, so every empty field shows its
     * own error. Values are trimmed, so a field holding only spaces counts as empty. Each failing
     * field requests focus in turn, so focus ends on the last failure in check order. For example,
     * if both acNo and bankName are empty, both show errors and focus lands on bankName.
     */
    private boolean validate() {
        boolean valid = true;
        if (acHolderName.getText().toString().trim().isEmpty()) {
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                acHolderName.setError("ఖాతా హోల్డర్ పేరు నమోదు చేయండి");
            } else {
                acHolderName.setError("Enter account holder name");
            }
            acHolderName.requestFocus();
            valid = false;
        } else {
            acHolderName.setError(null);
        }
        if (acNo.getText().toString().trim().isEmpty()) {
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                acNo.setError("ఖాతా సంఖ్యను నమోదు చేయండి");
            } else {
                acNo.setError("Enter account number");
            }
            acNo.requestFocus();
            valid = false;
        } else {
            acNo.setError(null);
        }
        if (ifsc.getText().toString().trim().isEmpty()) {
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                ifsc.setError("Ifsc నమోదు చేయండి");
            } else {
                ifsc.setError("Enter ifsc");
            }
            ifsc.requestFocus();
            valid = false;
        } else {
            ifsc.setError(null);
        }
        if (branch.getText().toString().trim().isEmpty()) {
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                branch.setError("బ్రాంచ్ నమోదు చేయండి");
            } else {
                branch.setError("Enter Branch");
            }
            branch.requestFocus();
            valid = false;
        } else {
            branch.setError(null);
        }

        if (bankName.getText().toString().trim().isEmpty()) {
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                bankName.setError("బ్యాంక్ పేరును నమోదు చేయండి");
            } else {
                bankName.setError("Enter Bank Name");
            }
            bankName.requestFocus();
            valid = false;
        } else {
            bankName.setError(null);
        }
        return valid;
    }

    private void checkConnection() {
        // Reads the current state once; it does not subscribe to later changes.
        boolean isConnected = ConnectivityReceiver.isConnected(getContext());
        showSnack(isConnected);
    }

    /**
     * Despite the name, this toggles the no-internet TextView and logs the state in both cases.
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

    private void postData() {

        // Disabling the button stops repeat submissions while the request is pending; both
        // callbacks enable it again.
        bankProgressbar.setVisibility(View.VISIBLE);
        updateBannkBtn.setEnabled(false);
        BankData data = new BankData();
        data.setUserId(userId);
        // The values are sent untrimmed, although validate trimmed them for its emptiness check.
        data.setBankName(bankName.getText().toString());
        data.setBranch(branch.getText().toString());
        data.setIfsc(ifsc.getText().toString());
        data.setAcName(acHolderName.getText().toString());
        data.setAcNo(acNo.getText().toString());

        RestInterface apiService;
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            apiService = ServiceGenerator.createService(RestInterface.class);
        } else {
            apiService = ServiceGenerator.createServiceEnglish(RestInterface.class);
        }
        Callback<BaseResponse> callback = new Callback<BaseResponse>() {
            @Override
            public void success(BaseResponse response, Response response2) {
                // A reply that arrives after the user left this screen has no host to show it in.
                if (getActivity() != null) {
                    updateBannkBtn.setEnabled(true);
                    // The dialog shows the server's message for any status, using the localized
                    // okStr as its button text.
                    ActivityStringInfo.showDialog(getActivity(), response.getMessage(), okStr);
                    bankProgressbar.setVisibility(View.GONE);
                    // Only status "1" leaves this screen; any other status keeps the form open for
                    // correction.
                    if (response.getStatus().equals("1")) {
                        goToDashBoard.switchFragment(new DashboardFragment());
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                updateBannkBtn.setEnabled(true);
                bankProgressbar.setVisibility(View.GONE);
                // Any transport or HTTP failure gets the same generic request-failed message.
                ActivityStringInfo.showRequestFailed(getActivity());
            }
        };

        apiService.updateBankDetails(data, callback);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Called by the connectivity receiver once onResume has registered this fragment.
        showSnack(isConnected);
    }

    @Override
    public void onResume() {
        // Registration repeats on every resume, so the banner follows connectivity whenever this
        // screen returns to the foreground.
        super.onResume();
        // register connection status listener
        MyApplication.setConnectivityListener(this);
    }
}
