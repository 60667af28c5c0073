/*
 * Shows a chart page in a WebView, with a progress bar that stays visible until the page finishes
 * loading or fails. When the activity is created, it first refreshes the user's point balance
 * through getBidPoints, in the same way as the motor panna screen, storing it in shared
 * preferences and the host's toolbar. The language constant chooses the toolbar title, the REST
 * client factory and which of two URL constants is loaded.
 */
package com.sysarix.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sysarix.Constants;
import com.sysarix.HomeActivity;
import com.sysarix.R;
import com.sysarix.api.RestInterface;
import com.sysarix.api.ServiceGenerator;
import com.sysarix.model.RegisterResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PanaChartFragment extends Fragment {
    /**
     * Both view fields are assigned in onCreateView and used in onActivityCreated, which runs
     * after the view exists.
     */
    WebView webView;
    ProgressBar panaChartProgressbar;
    private static final String TAG = PanaChartFragment.class.getSimpleName();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pana_chart, container, false);
        webView = (WebView) view.findViewById(R.id.panaChartWebView);
        panaChartProgressbar=(ProgressBar)view.findViewById(R.id.panaChartProgressbar);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Falls back to an empty user id if none is stored.
        String userId = sharedPreferences.getString(Constants.USER_ID, "");
        RestInterface restInterface;
        if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            restInterface = ServiceGenerator.createService(RestInterface.class);
            ((HomeActivity) getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.pana_chart_tel));
        }
        else {
            restInterface=ServiceGenerator.createServiceEnglish(RestInterface.class);
            ((HomeActivity) getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.pana_chart));
        }
        restInterface.getBidPoints(userId, new Callback<RegisterResponse>() {
            @Override
            public void success(RegisterResponse registerResponse, Response response) {
                Log.e(TAG, registerResponse.getMessage());

                // Only status "1" stores a new total; a non-integer data value is logged and the
                // commit then leaves the previous total unchanged.
                if (registerResponse.getStatus().equals("1")) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    try {
                        editor.putInt(Constants.TOTAL_POINTS, Integer.parseInt(registerResponse.getData()));
                        if (((HomeActivity) getActivity()).totalPoints != null)
                            ((HomeActivity) getActivity()).totalPoints.setText(String.valueOf(Integer.parseInt(registerResponse.getData())));
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                    editor.commit();
                }
                try {
                    // Shows the stored total for any status, looking up the toolbar view if the
                    // host has not set it yet; the null check covers callbacks that arrive after
                    // detach.
                    if (getActivity() != null) {

                        if (((HomeActivity) getActivity()).totalPoints == null)
                            try {
                                ((HomeActivity) getActivity()).totalPoints = (TextView) getActivity().findViewById(R.id.totalPoints);
                            }
                            catch (NullPointerException e){
                                Log.e(TAG, e.getMessage());
                            }
                        ((HomeActivity) getActivity()).totalPoints.setText("" + sharedPreferences.getInt(Constants.TOTAL_POINTS, 0));
                    }


                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
        // The Telugu setting loads PANA_CHART, and any other language loads PANA_CHART_ENGLISH.
        if(Constants.MY_LANGUAGE.equals(Constants.TELUGU))
        webView.loadUrl(Constants.PANA_CHART);
        else
        webView.loadUrl(Constants.PANA_CHART_ENGLISH);

        webView.getSettings().setJavaScriptEnabled(true);
        // The bar is made visible before the client is attached, and only the two callbacks below
        // hide it again.
        panaChartProgressbar.setVisibility(View.VISIBLE);
        // Setting a WebViewClient also makes link clicks load inside this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(webView, url);
                panaChartProgressbar.setVisibility(View.GONE);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Hides the bar on a load error too, so it does not keep spinning when
                // onPageFinished is not the last callback.
                panaChartProgressbar.setVisibility(View.GONE);
            }
        });
    }
}
