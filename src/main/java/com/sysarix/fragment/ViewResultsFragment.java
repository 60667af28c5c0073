/*
 * Shows the list of vendor results and refreshes the user's point total on the host HomeActivity.
 * onCreateView builds a vertical list and shows or hides a no-internet label based on the current
 * connectivity. onActivityCreated relies on those views already existing: it picks the REST
 * service and texts by language, then fires two independent calls. The points call writes the
 * total into default SharedPreferences and into the activity's totalPoints label. The results call
 * hides the progress bar and either fills the list or shows the server message, and onResume
 * registers the fragment so later connectivity changes reach the same label toggle.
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sysarix.ActivityStringInfo;
import com.sysarix.ConnectivityManager.ConnectivityReceiver;
import com.sysarix.ConnectivityManager.MyApplication;
import com.sysarix.Constants;
import com.sysarix.HomeActivity;
import com.sysarix.R;
import com.sysarix.adapter.ViewResultAdapterSecond;
import com.sysarix.api.RestInterface;
import com.sysarix.api.ServiceGenerator;
import com.sysarix.model.RegisterResponse;
import com.sysarix.model.ViewResultResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ViewResultsFragment extends Fragment implements ConnectivityReceiver.ConnectivityReceiverListener {
    private static final String TAG = ViewResultsFragment.class.getSimpleName();


    RecyclerView rv;

    ProgressBar vrProgressbar;
    private TextView noInternet;
    /**
     * Dialog button label; starts as "Ok" and is replaced by the localized resource in
     * onActivityCreated before either callback is created.
     */
    private String okStr = "Ok";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_results, container, false);
        rv = (RecyclerView) view.findViewById(R.id.recycler_viewVR);
        vrProgressbar = (ProgressBar) view.findViewById(R.id.vrProgressbar);
        noInternet = (TextView) view.findViewById(R.id.noInternetViewResult);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(linearLayoutManager);
        // Must run after noInternet is assigned, since showSnack writes to it.
        checkConnection();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RestInterface restInterface;
        // Any language other than Telugu takes the English branch; the title, the service factory
        // and the ok label switch together. Both branches cast the host to HomeActivity, so this
        // fragment only works inside that activity.
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            ((HomeActivity) getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.view_result_tel));
            restInterface = ServiceGenerator.createService(RestInterface.class);
            okStr = getString(R.string.ok_tel);
        } else {
            ((HomeActivity) getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.view_result));
            restInterface = ServiceGenerator.createServiceEnglish(RestInterface.class);
            okStr = getString(R.string.ok);
        }

        // Only the results callback hides this bar, on success or failure; the points call never
        // touches it.
        vrProgressbar.setVisibility(View.VISIBLE);

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Sends the stored user id, or an empty string if none is saved.
        restInterface.getBidPoints(sharedPreferences.getString(Constants.USER_ID, ""), new Callback<RegisterResponse>() {
            @Override
            public void success(RegisterResponse registerResponse, Response response) {
                Log.e(TAG, registerResponse.getMessage());
                // On status "1" the data string is parsed as the point total, e.g. "250" stores
                // 250 and shows "250". A non-numeric value throws, is logged, and nothing is put,
                // so the previous total stays.
                if (registerResponse.getStatus().equals("1")) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    try {
                        editor.putInt(Constants.TOTAL_POINTS, Integer.parseInt(registerResponse.getData()));
                        if (((HomeActivity) getActivity()).totalPoints != null) {
                            ((HomeActivity) getActivity()).totalPoints.setText(String.valueOf(Integer.parseInt(registerResponse.getData())));
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                    // commit writes synchronously, so the read below sees the new total.
                    editor.commit();
                }
                // Runs for any status: the label is refreshed from the stored total (0 if never
                // saved), first looking up the view if the activity holds no reference. It is
                // skipped when the fragment is no longer attached.
                try {
                    if (getActivity() != null) {
                        if (((HomeActivity) getActivity()).totalPoints == null) {
                            try {
                                ((HomeActivity) getActivity()).totalPoints = (TextView) getActivity().findViewById(R.id.totalPoints);
                            } catch (NullPointerException ne) {
                                Log.e(TAG, ne.getMessage());
                            }
                        }
                        ((HomeActivity) getActivity()).totalPoints.setText(sharedPreferences.getInt(Constants.TOTAL_POINTS, 0) + "");
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }

            // A failed request leaves the stored and shown total unchanged.
            @Override
            public void failure(RetrofitError error) {

            }
        });


        restInterface.getVendorResults(new Callback<ViewResultResponse>() {
            @Override
            public void success(ViewResultResponse viewResultResponse, Response response) {
                vrProgressbar.setVisibility(View.GONE);
                if (viewResultResponse.getStatus().equals("1")) {
                    // A null or empty list sets no adapter, so the list stays blank with no
                    // message.
                    if (viewResultResponse.getViewResultModelList() != null && viewResultResponse.getViewResultModelList().size() > 0) {
                        ViewResultAdapterSecond viewResultAdapterSecond = new ViewResultAdapterSecond(viewResultResponse.getViewResultModelList());
                        rv.setAdapter(viewResultAdapterSecond);
                    }
                } else {
                    // Any status other than "1" shows the server's message with the localized
                    // button label.
                    ActivityStringInfo.showDialog(getActivity(), viewResultResponse.getMessage(), okStr);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure only the progress bar is hidden; no message is shown.
                vrProgressbar.setVisibility(View.GONE);
            }
        });
    }

    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected(getContext());
        showSnack(isConnected);
    }

    /**
     * Toggles the no-internet TextView rather than a snackbar; called once at creation and again
     * for each connectivity change.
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
        // Registered on every resume so connectivity changes are delivered to
        // onNetworkConnectionChanged.
        MyApplication.setConnectivityListener(this);
    }
}
