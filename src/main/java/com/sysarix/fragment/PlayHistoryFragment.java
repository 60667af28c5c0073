/*
 * Lists the user's play history in a vertical RecyclerView with live text filtering, and refreshes
 * the points balance in the host activity. onCreateView binds the views, sets HomeActivity's
 * toolbar title to the localized history label, and shows or hides the no-internet banner.
 * onActivityCreated starts two independent requests: one for bid points, cached in
 * SharedPreferences under TOTAL_POINTS and shown in HomeActivity.totalPoints, and one for the
 * history. Only a successful, non-empty history creates the UserHistAdapter and then wires the
 * SearchView, whose text changes go to the adapter's filter.
 */
package com.sysarix.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sysarix.ActivityStringInfo;
import com.sysarix.ConnectivityManager.ConnectivityReceiver;
import com.sysarix.ConnectivityManager.MyApplication;
import com.sysarix.Constants;
import com.sysarix.HomeActivity;
import com.sysarix.R;
import com.sysarix.adapter.UserHistAdapter;
import com.sysarix.api.RestInterface;
import com.sysarix.api.ServiceGenerator;
import com.sysarix.classes.VerticalSpacingDecoration;
import com.sysarix.model.PlayHistory;
import com.sysarix.model.RegisterResponse;
import com.sysarix.model.UserHistoryResponse;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PlayHistoryFragment extends Fragment implements View.OnClickListener, SearchView.OnQueryTextListener,ConnectivityReceiver.ConnectivityReceiverListener {
    private static final String TAG = PlayHistoryFragment.class.getSimpleName();

    RecyclerView rv;
    UserHistAdapter mAdapter;

    ProgressBar historyProgressbar;
    private SearchView mSearchView;
    /**
     * Stays null until a history response with at least one entry arrives.
     */
    List<PlayHistory> list = null;

    private TextView no_Internet;
    /**
     * Label for the dialog button shown when the history request returns an error status;
     * setLanguages localizes it.
     */
    private String okStr="Ok";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_play_history, container, false);

        rv = (RecyclerView) view.findViewById(R.id.recycler_view);
        no_Internet = view.findViewById(R.id.noInternetHistory);
        historyProgressbar = (ProgressBar) view.findViewById(R.id.historyProgressbar);
        // The vertical layout manager is set before any adapter exists, so the list is ready when
        // data arrives.
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(layoutManager);
        mSearchView=(SearchView) view.findViewById(R.id.search_view);

        setLanguages();
        checkConnection();

        return view;
    }

    /**
     * Casts the host to HomeActivity to set its toolbar title, so this fragment can only be hosted
     * by HomeActivity.
     */
    private void setLanguages(){
        if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)){
            ((HomeActivity) getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.history_tel));
            okStr = getString(R.string.ok_tel);
        }else{
            ((HomeActivity) getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.history));
            okStr = getString(R.string.ok);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The spinner tracks only the history request; both history callbacks hide it, and the
        // points request never touches it.
        historyProgressbar.setVisibility(View.VISIBLE);

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String userId = sharedPreferences.getString(Constants.USER_ID, "");

        RestInterface restInterface;

        if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            restInterface = ServiceGenerator.createService(RestInterface.class);
        }else{
            restInterface = ServiceGenerator.createServiceEnglish(RestInterface.class);
        }

        // Points handling matches the profile screen: only status "1" stores the value, and the
        // cached value, defaulting to 0, is then shown in HomeActivity.totalPoints.
        restInterface.getBidPoints(userId, new Callback<RegisterResponse>() {
            @Override
            public void success(RegisterResponse registerResponse, Response response) {
                Log.e(TAG,registerResponse.getMessage());

                if (registerResponse.getStatus().equals("1")) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();

                    try {
                        // Non-numeric data makes parseInt throw; the catch logs it and commit then
                        // writes nothing new.
                        editor.putInt(Constants.TOTAL_POINTS, Integer.parseInt(registerResponse.getData()));

                        if (((HomeActivity) getActivity()).totalPoints != null) {
                            ((HomeActivity) getActivity()).totalPoints.setText(String.valueOf(Integer.parseInt(registerResponse.getData())));
                        }
                    } catch (Exception ex) {
                        Log.e(TAG, ex.getMessage());
                    }

                    editor.commit();
                }

                try {

                    if (getActivity() != null) {
                        // Binds the activity's totalPoints view on demand if the activity has not
                        // looked it up yet.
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

        // Sent right after the points request without waiting for it, so the two responses can
        // arrive in either order.
        restInterface.getUserHist(userId, new Callback<UserHistoryResponse>() {
            @Override
            public void success(UserHistoryResponse userHistoryResponse, Response response) {
                historyProgressbar.setVisibility(View.GONE);

                // A "1" status with a null or empty list leaves the list blank without a dialog;
                // any other status shows the server message with the localized button.
                if (userHistoryResponse.getStatus().equals("1")) {
                    if (userHistoryResponse.getPlayHistoryList() != null) {
                        if (userHistoryResponse.getPlayHistoryList().size() > 0) {

                            list = userHistoryResponse.getPlayHistoryList();
                            mAdapter = new UserHistAdapter(getActivity(), list);
                            rv.setAdapter(mAdapter);
                            // A new spacing decoration is added each time this branch builds the
                            // adapter.
                            rv.addItemDecoration(new VerticalSpacingDecoration(34));
                            // The search listener is attached only after mAdapter exists, because
                            // onQueryTextChange calls mAdapter.filter directly.
                            setupSearchView();
                        }
                    }
                }else {
                    ActivityStringInfo.showDialog(getActivity(), userHistoryResponse.getMessage(),okStr);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                historyProgressbar.setVisibility(View.GONE);
            }
        });
    }

    private void setupSearchView() {
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setSubmitButtonEnabled(true);
        // The hint is set only while the fragment is attached, because getResources needs a
        // context and throws IllegalStateException without one.
        if (isAdded() && getActivity() != null) {

            mSearchView.setQueryHint(getResources().getString(R.string.search_here));
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Re-filters on every text change, including when the text is cleared; returning true
        // marks the change as handled.
        mAdapter.filter(newText);
        return true;
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView, since filtering has already
        // run on each text change.
        return false;
    }


    @Override
    public void onClick(View v) {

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
