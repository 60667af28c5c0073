/*
 * Shows a screen where the user enters a common panna value and a bid amount, gets the matching
 * numbers from the server and passes them on to place a bid. onCreateView binds the views and
 * click handlers. onActivityCreated fetches the user's bid points into the HomeActivity toolbar
 * and registers text and drawer listeners. Submit runs validate and then postData, which stores
 * the returned numbers in the numbers field that add-bid later puts into a PlayGameFragment. The
 * language constant chooses the labels, the validation messages and which service client is built.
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
 * Acts as the click listener for its three buttons and as the connectivity listener that
 * MyApplication calls once onResume registers it.
 */
public class CommonPannaFragment extends Fragment implements View.OnClickListener,
        ConnectivityReceiver.ConnectivityReceiverListener {
    private static final String TAG = CommonPannaFragment.class.getSimpleName();
    private EditText commonPanna;
    private EditText amount;
    private Button submitPanna,addBid,reset;
    private TextView firstText,secondText,thirdText,fourthText,fifthText,
            sixthText,seventhText,eightText,nineText,tenthText,noInternet;
    private LinearLayout linearLayoutFirst,linearLayoutSecond,linearLayoutThird;
    private TextView commonPannaNoConf,commonPannaNoText,commonPannaAmtText;
    /**
     * Stays null until a successful submit fills it, so tapping add-bid before that puts null
     * under NUMBER_ARRAY.
     */
    private String[] numbers=null;
    /**
     * Label for the dialog button; setLanguages replaces it with the localized resource string.
     */
    private String okStr="Ok";
    /**
     * Host activity, cast in onAttach and cleared in onDetach; add-bid uses it to swap in the next
     * fragment.
     */
    private SwitchFragmnentInterface switchFragmnentInterface;
    /**
     * Kept so that onDestroyView can remove the same listener instance that onActivityCreated
     * added.
     */
    private DrawerLayout.DrawerListener drawerListener;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_common_panna,container,false);
        commonPanna=(EditText)view.findViewById(R.id.commonPanna);
        amount=(EditText)view.findViewById(R.id.amount);
        submitPanna=(Button)view.findViewById(R.id.submitPanna);
        addBid=(Button)view.findViewById(R.id.addBid);
        reset=(Button)view.findViewById(R.id.reset);
        firstText=(TextView)view.findViewById(R.id.firstText);
        secondText=(TextView)view.findViewById(R.id.secondText);
        thirdText=(TextView)view.findViewById(R.id.thirdText);
        fourthText=(TextView)view.findViewById(R.id.fourthText);
        sixthText=(TextView)view.findViewById(R.id.sixthText);
        seventhText=(TextView)view.findViewById(R.id.seventhText);
        eightText=(TextView)view.findViewById(R.id.eightText);
        nineText=(TextView)view.findViewById(R.id.nineText);
        tenthText=(TextView)view.findViewById(R.id.tenthText);
        fifthText=(TextView)view.findViewById(R.id.fifthText);
        commonPannaNoConf=(TextView)view.findViewById(R.id.commonPannaNoConf);
        commonPannaNoText=(TextView)view.findViewById(R.id.commonPannaNoText);
        commonPannaAmtText=(TextView)view.findViewById(R.id.commonPannaAmtText);
        noInternet=(TextView)view.findViewById(R.id.noInternetCommanPana);
        linearLayoutFirst=(LinearLayout)view.findViewById(R.id.linearLayoutFirst);
        linearLayoutSecond=(LinearLayout)view.findViewById(R.id.linearLayoutSecond);
        linearLayoutThird=(LinearLayout)view.findViewById(R.id.linearLayoutThird);
        submitPanna.setOnClickListener(this);
        addBid.setOnClickListener(this);
        reset.setOnClickListener(this);
        // Focus starts on the panna field, and the watcher added in onActivityCreated moves it to
        // amount after two characters.
        commonPanna.requestFocus();
        setLanguages();
        // Sets the no-internet banner for the current state, because the listener registered in
        // onResume only reports later changes.
        checkConnection();
        return view;
    }

    /**
     * Any language other than Telugu falls through to the English resources, including the okStr
     * used by postData dialogs.
     */
    private void setLanguages(){
        if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)){
            commonPannaNoText.setText(getString(R.string.common_panna_tel));
            commonPannaAmtText.setText(getString(R.string.amount_tel));
            submitPanna.setText(getString(R.string.submit_tel));
            commonPannaNoConf.setText(getString(R.string.common_panna_confg_tel));
            addBid.setText(getString(R.string.add_bid_tel));
            reset.setText(getString(R.string.reset_tel));
            okStr=getString(R.string.ok_tel);
        }else{
            commonPannaNoText.setText(getString(R.string.common_panna));
            commonPannaAmtText.setText(getString(R.string.amount));
            submitPanna.setText(getString(R.string.submit));
            commonPannaNoConf.setText(getString(R.string.common_panna_confg));
            addBid.setText(getString(R.string.add_bid));
            reset.setText(getString(R.string.reset));
            okStr=getString(R.string.ok);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(getActivity());
        String userId=sharedPreferences.getString(Constants.USER_ID,"");
        RestInterface ri;
        // Language picks both the toolbar title and the client factory: createService for Telugu,
        // createServiceEnglish otherwise. postData repeats the same choice.
        if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            ((HomeActivity)getActivity()).toolbar_title_txt.setText(Constants.COMMON_PANNA_TEL);
            ri=ServiceGenerator.createService(RestInterface.class);
        }else {
            ((HomeActivity)getActivity()).toolbar_title_txt.setText(Constants.COMMON_PANNA);
            ri=ServiceGenerator.createServiceEnglish(RestInterface.class);
        }
        ri.getBidPoints(userId, new Callback<RegisterResponse>() {
            @Override
            public void success(RegisterResponse registerResponse, Response response) {
                Log.e(TAG, registerResponse.getMessage());
                // Status is compared as a string. Only "1" updates the stored points.
                if(registerResponse.getStatus().equals("1")) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // For example, data "250" stores and shows 250. Non-numeric data makes
                    // parseInt throw, so the error is logged and TOTAL_POINTS keeps its old value.
                    try {
                        editor.putInt(Constants.TOTAL_POINTS, (Integer.parseInt(registerResponse.getData())));
                        ((HomeActivity) getActivity()).totalPoints.setText(String.valueOf(Integer.parseInt(registerResponse.getData())));

                    }catch (Exception e){
                        Log.e(TAG,e.getMessage());
                    }
                    // commit writes synchronously, so the getInt below already sees the new total.
                    editor.commit();
                }
                // Guards against a callback arriving after the fragment has left its activity. It
                // shows the stored points, or 0 if none are stored, whatever the status was.
                if (getActivity() != null) {
                    ((HomeActivity) getActivity()).totalPoints.setText(""+sharedPreferences.getInt(Constants.TOTAL_POINTS,0));
                }
            }

            // Failures are ignored and the toolbar keeps its previous text.
            @Override
            public void failure(RetrofitError error) {

            }
        });
        commonPanna.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Compares the trimmed length, so "12" moves focus to amount but " 1" does not.
                if(s.toString().trim().length()==2){
                    amount.requestFocus();
                }
            }
        });
        ((HomeActivity) getActivity()).drawer.addDrawerListener(drawerListener = new DrawerLayout.DrawerListener() {
            @Override public void onDrawerSlide(View drawerView, float slideOffset) { }
            @Override public void onDrawerClosed(View drawerView) {  }
            @Override public void onDrawerStateChanged(int newState) {}

            // Opening the drawer clears focus and any error marker on both inputs.
            @Override public void onDrawerOpened(View drawerView) {
                if(commonPanna!=null) {
                    commonPanna.clearFocus();
                    commonPanna.setError(null);
                }

                if(amount!=null){
                    amount.clearFocus();
                    amount.setError(null);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Removes the listener added in onActivityCreated so the drawer stops calling into this
        // destroyed view.
        super.onDestroyView();
        ((HomeActivity) getActivity()).drawer.removeDrawerListener(drawerListener);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the interface, the cast fails, the error is logged and
        // the field stays null.
        try {
            switchFragmnentInterface=(SwitchFragmnentInterface) context;
        }catch (ClassCastException e){
            Log.e(TAG,e.getMessage());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        switchFragmnentInterface=null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.submitPanna:
                // validate sets its own error messages, so a false result just stops here without
                // a request.
                if(!validate())
                    return;
                postData();
                break;
            // Returns the screen to its initial state. The inputs are re-enabled because a
            // successful postData disabled them, and the result rows are hidden.
            case R.id.reset:
                commonPanna.setText("");
                amount.setText("");
                commonPanna.setEnabled(true);
                amount.setEnabled(true);
                linearLayoutFirst.setVisibility(View.GONE);
                linearLayoutSecond.setVisibility(View.GONE);
                linearLayoutThird.setVisibility(View.GONE);
                commonPannaNoConf.setVisibility(View.GONE);
                commonPanna.requestFocus();
                break;
            case R.id.addBid:
                // Passes the last fetched numbers and the trimmed amount to the next fragment
                // through its arguments.
                PlayGameFragment playGameFragment=new PlayGameFragment();
                Bundle bundle=new Bundle();
                bundle.putStringArray(Constants.NUMBER_ARRAY,numbers);
                bundle.putString(Constants.BID,amount.getText().toString().trim());
                playGameFragment.setArguments(bundle);

                switchFragmnentInterface.switchFragment(playGameFragment);

                break;
        }
    }

    /**
     * Runs once per view creation. Later changes arrive through onNetworkConnectionChanged.
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected(getContext());
        showSnack(isConnected);

    }

    /**
     * Despite the name, it only toggles the noInternet text view and logs the state.
     */
    private void showSnack(boolean isConnected) {
        if (isConnected) {
            noInternet.setVisibility(View.GONE);
            Log.e("CheckConnection", "" + isConnected);
        } else {
            noInternet.setVisibility(View.VISIBLE);
            noInternet.setText(getResources().getString(R.string.noInternet));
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
        // Registered again on every resume, so connectivity changes reach the fragment that is
        // currently showing.
        MyApplication.setConnectivityListener(this);
    }

    private void postData(){
        // Disabled to block repeated taps while the request runs. Both success and failure enable
        // it again.
        submitPanna.setEnabled(false);
        RestInterface ri;
        if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            ri=ServiceGenerator.createService(RestInterface.class);
        }else {
            ri=ServiceGenerator.createServiceEnglish(RestInterface.class);
        }
        // Sends the raw, untrimmed text of the panna field.
        ri.getCommonPannaNo(commonPanna.getText().toString(), new Callback<CommonPannaResponse>() {
            @Override
            public void success(CommonPannaResponse commonPannaResponse, Response response) {
                submitPanna.setEnabled(true);
                // Status "0" shows the server message in a dialog. Any other status is treated as
                // success.
                if(commonPannaResponse.getStatus().equals("0")){
                    ActivityStringInfo.showDialog(getActivity(), commonPannaResponse.getMessage(),okStr);
                }else{
                    linearLayoutFirst.setVisibility(View.VISIBLE);
                    linearLayoutSecond.setVisibility(View.VISIBLE);
                    linearLayoutThird.setVisibility(View.VISIBLE);
                    commonPannaNoConf.setVisibility(View.VISIBLE);
                    // Indexes 0 through 9 are read into the ten text views, so the array needs at
                    // least ten entries.
                    numbers=commonPannaResponse.getNumbers();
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
                    // Both inputs are locked so the shown numbers keep matching the entered values
                    // until reset.
                    amount.setEnabled(false);
                    commonPanna.setEnabled(false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                submitPanna.setEnabled(true);
            }
        });

    }

    /**
     * Checks the amount first and then the panna. Both fields get their errors set, and when both
     * fail, focus ends on the panna because its check runs last. Returns true only if both pass.
     */
    private boolean validate(){
        boolean valid = false;
        boolean amountValid = false;
        if(amount.getText().toString().trim().isEmpty()){
            if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                amount.setError("మొత్తాన్ని నమోదు చేయండి");
            }else {
                amount.setError("Enter amount");
            }
            amount.requestFocus();
        }else if(Integer.parseInt(amount.getText().toString())<10) {
            if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                amount.setError("పాయింట్లు 9 కంటే ఎక్కువ ఉండాలి");
            }else {
                amount.setError("Points should  be greater than 9");
            }
            amount.requestFocus();
        }else if(Integer.parseInt(amount.getText().toString())>500) {
            if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                amount.setError("పాయింట్లు 501 కంటే తక్కువగా ఉండాలి ");
            }else {
                amount.setError("Points should be less than 500 ");
            }
            amount.requestFocus();
        }else{
            amount.setError(null);
            amountValid=true;
        }
        // Accepts any trimmed length of 2 or more. No upper bound is checked here.
        if(commonPanna.getText().toString().trim().isEmpty()){
            if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                commonPanna.setError("సాధారణ పన్న సంఖ్యను నమోదు చేయండి");
            }else {
                commonPanna.setError("Enter common panna no.");
            }
            commonPanna.requestFocus();
        }else if(commonPanna.getText().toString().trim().length()<2) {
            if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                commonPanna.setError("సంఖ్య పొడవు 2 ఉండాలి");
            }else {
                commonPanna.setError("Number length should be 2");
            }
            commonPanna.requestFocus();
        }else{
            commonPanna.setError(null);
            // Folding amountValid into valid lets the one flag carry both results.
            valid=amountValid;
        }
        return valid;
    }
}
