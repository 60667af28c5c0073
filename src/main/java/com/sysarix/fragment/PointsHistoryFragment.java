/*
 * Shows a searchable list of point history for the user id stored in default SharedPreferences,
 * and refreshes the points total shown in the hosting HomeActivity. onCreateView wires the
 * RecyclerView and sets the connectivity label once. onActivityCreated chooses a Telugu or English
 * service and strings, then starts two independent asynchronous requests. The balance reply writes
 * TOTAL_POINTS to preferences and then displays that stored value. The history reply builds the
 * adapter and only then wires the search field, so text changes reach a non-null adapter.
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
import com.sysarix.adapter.PointsHistAdapter;
import com.sysarix.api.RestInterface;
import com.sysarix.api.ServiceGenerator;
import com.sysarix.classes.VerticalSpacingDecoration;
import com.sysarix.model.PointHistory;
import com.sysarix.model.PointHistoryResponse;
import com.sysarix.model.RegisterResponse;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PointsHistoryFragment extends Fragment implements SearchView.OnQueryTextListener,
        ConnectivityReceiver.ConnectivityReceiverListener  {

    private static final String TAG = "PointsHistoryFragment";
    RecyclerView rv;
    ProgressBar historyProgressbar;

    /**
     * Null until a non-empty history arrives; after that it is the same list object handed to
     * mAdapter.
     */
    List<PointHistory> list = null;
    PointsHistAdapter mAdapter;

    /**
     * Defaults that stay in use until onActivityCreated replaces them with localized strings;
     * okStr goes both to dialogs and to the adapter.
     */
    private String okStr = "Ok";
    private String noData = "";
    private SearchView mSearchView;
    private TextView noInternet;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Each view looked up below is cast and used without a null check, so
        // fragment_play_history must contain recycler_view, historyProgressbar, noInternetHistory
        // and search_view.
        final View view = inflater.inflate(R.layout.fragment_play_history, container, false);

        rv = (RecyclerView) view.findViewById(R.id.recycler_view);
        historyProgressbar = (ProgressBar) view.findViewById(R.id.historyProgressbar);

        noInternet = (TextView) view.findViewById(R.id.noInternetHistory);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(mLinearLayoutManager);

        mSearchView = (SearchView)view.findViewById(R.id.search_view);

        // Sets the label once from the current state; later changes arrive through
        // onNetworkConnectionChanged after onResume registers this fragment.
        checkConnection();

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        RestInterface service = null;
        // When MY_LANGUAGE is Telugu, the _tel strings and createService are
        // used. Any other value gets the English strings and createServiceEnglish. okStr and
        // noData are set here, before either callback can show a dialog.
        if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)){
            service = ServiceGenerator.createService(RestInterface.class);
            ((HomeActivity)getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.pointHist_tel));
            okStr = getString(R.string.ok_tel);
            noData = getString(R.string.no_data_tel);
        } else {
            service = ServiceGenerator.createServiceEnglish(RestInterface.class);
            ((HomeActivity)getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.pointHist));
            okStr = getString(R.string.ok);
            noData = getString(R.string.no_data);
        }

        // Only the history request's success or failure hides this again; the balance request
        // never touches it.
        historyProgressbar.setVisibility(View.VISIBLE);

        final SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(getActivity());

        String user_id = sharedPreferences.getString(Constants.USER_ID, "");

        // Balance request: on status "1" the data string is parsed as an integer and stored under
        // TOTAL_POINTS. A non-numeric value throws before putInt runs, so the exception is logged
        // and the previously stored total is kept.
        service.getBidPoints(user_id, new Callback<RegisterResponse>() {
            @Override
            public void success(RegisterResponse response, Response response2) {
                Log.e(TAG, response.getMessage());
                if (response.getStatus().equals("1")) {
                    SharedPreferences.Editor ed = sharedPreferences.edit();

                    try {
                        ed.putInt(Constants.TOTAL_POINTS,
                                Integer.parseInt(response.getData()));

                        // Updates the label at once when HomeActivity already holds a reference;
                        // otherwise the block below looks the view up.
                        if(((HomeActivity)getActivity()).totalPoints != null) {

                            ((HomeActivity) getActivity()).totalPoints.setText("" + Integer.parseInt(response.getData()));

                        }                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }

                    ed.commit();
                }

                // Runs for every reply, whatever its status, so the label always shows the stored
                // total, 0 when none was ever stored. Example: stored 250 and a reply with status
                // "0" shows 250.
                try {
                    if (getActivity() != null)  {

                        // Caches the view in HomeActivity on first use; if findViewById finds
                        // nothing, the setText below throws and the outer catch logs it.
                        if(((HomeActivity)getActivity()).totalPoints == null) {
                            try {
                                ((HomeActivity)getActivity()).totalPoints =
                                        (TextView) getActivity()
                                                .findViewById(R.id.totalPoints);
                            } catch (NullPointerException npe) {
                                Log.e(TAG, npe.getMessage());
                            }
                        }

                        ((HomeActivity) getActivity()).totalPoints.setText(
                                "" +
                                        sharedPreferences.getInt(Constants.TOTAL_POINTS,0));
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }

            // A failed balance request leaves both the stored total and the label as they were.
            @Override
            public void failure(RetrofitError error) {
            }
        });

        service.redeemPointList(user_id, new Callback<PointHistoryResponse>() {
            @Override
            public void success(PointHistoryResponse pointHistoryResponse, Response response) {
                // A reply that arrives after the user left this screen has no activity to show in.
                if (getActivity() != null) {
                    // Hidden before any branch so the spinner goes away whether a list, a dialog
                    // or nothing follows.
                    historyProgressbar.setVisibility(View.GONE);
                    if (pointHistoryResponse.getStatus().equals("1")) {
                        // With status "1" and a null list, nothing is shown beyond hiding the
                        // spinner; an empty list shows the noData dialog instead.
                        if (pointHistoryResponse.getPointHistoryList() != null) {
                            if (pointHistoryResponse.getPointHistoryList().size() > 0) {
                                list = pointHistoryResponse.getPointHistoryList();
                                // The adapter receives the localized okStr chosen in
                                // onActivityCreated.
                                mAdapter = new PointsHistAdapter(getActivity(), list, okStr);
                                rv.setAdapter(mAdapter);

                                VerticalSpacingDecoration itemDecoration = new VerticalSpacingDecoration(34);
                                rv.addItemDecoration(itemDecoration);

                                // Search is wired only here, after mAdapter is set, which is what
                                // keeps onQueryTextChange from meeting a null adapter.
                                setupSearchView();
                            } else {
                                ActivityStringInfo.showDialog(getActivity(),
                                        noData, okStr);

                            }
                        }
                    } else {
                        ActivityStringInfo.showDialog(getActivity(),
                                pointHistoryResponse.getMessage(), okStr);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Hides the spinner here too, so it does not stay visible after a failed history
                // request.
                historyProgressbar.setVisibility(View.GONE);
                ActivityStringInfo.showRequestFailed(getActivity());
            }
        });
    }

    private void setupSearchView() {
        // Keeps the field expanded with a submit button; the hint follows the same language test
        // as onActivityCreated.
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setSubmitButtonEnabled(true);
        if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)){
            mSearchView.setQueryHint(getResources().getString(R.string.search_here_tel));
        } else {
            mSearchView.setQueryHint(getResources().getString(R.string.search_here));
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to SearchView's default handling; filtering already
        // happens on each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Every change, including clearing the text, is passed to the adapter's filter; returning
        // true marks the event handled.
        mAdapter.filter(newText);
        return true;
    }
    private void checkConnection() {
        // Reads the state once through getContext(); only called from onCreateView.
        boolean isConnected = ConnectivityReceiver.isConnected(getContext());
        showSnack(isConnected);
    }

    /**
     * Toggles the noInternet label: hidden when connected, shown with the noInternet string
     * otherwise; both cases log the state.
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
        // Registered on every resume so connectivity changes reach onNetworkConnectionChanged
        // while this fragment is showing.
        MyApplication.setConnectivityListener(this);

    }
}
