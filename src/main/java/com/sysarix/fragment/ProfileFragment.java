/*
 * Hosts a two-tab profile screen and refreshes the points total shown by HomeActivity.
 * onCreateView sets the HASREGISTER flag to false in default SharedPreferences each time the view
 * is created. onViewCreated builds the ViewPager with PersonalDetailsFragment and
 * BankDetailsFragment pages and attaches the sliding tabs to it. onActivityCreated sets the
 * toolbar title and okStr by language, then fetches the balance. The balance callback stores
 * TOTAL_POINTS and shows the stored value in the activity's totalPoints label.
 */
package com.sysarix.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sysarix.Constants;
import com.sysarix.HomeActivity;
import com.sysarix.R;
import com.sysarix.SwitchFragmnentInterface;
import com.sysarix.adapter.ViewPagerAdapter;
import com.sysarix.api.RestInterface;
import com.sysarix.api.ServiceGenerator;
import com.sysarix.model.RegisterResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProfileFragment extends Fragment implements View.OnClickListener{

    //defining view objects
    ViewPager viewPager;
    ViewPagerAdapter adapter;

    private String okStr = "Ok";

    private static final String TAG = "ProfileFragment";

    private SwitchFragmnentInterface switchFragmnentInterface;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        final SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(getActivity());
        // commit writes synchronously, so the flag is already false in preferences when the view
        // is returned.
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(Constants.HASREGISTER, false);
        edit.commit();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //initializing ViewPager
        viewPager = (ViewPager) view.findViewById(R.id.pager);

        //initializing the pager
        setupViewPager(viewPager);

        // Tabs are attached only after setupViewPager has set the adapter, so the pager already
        // holds both pages.
        SlidingTabLayout mSwipeTabView = (SlidingTabLayout) view.findViewById(R.id.tabs);
        mSwipeTabView.setDistributeEvenly(true);
        // Every tab gets a white indicator, whatever its position.
        mSwipeTabView.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.white);
            }
        });

        mSwipeTabView.setViewPager(viewPager);


        // Only logs scroll and selection positions; it changes neither pages nor state.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.i(TAG, "onPageScrolled " + position);
            }

            @Override
            public void onPageSelected(int position) {
                Log.i(TAG, "onPageSelected " + position);
                if(position == 3) {
                    Log.i(TAG, "in 3 ");
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When MY_LANGUAGE is Telugu, the _tel strings are used, otherwise the
        // English ones.
        if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)){
            ((HomeActivity)getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.profile_tel));
            // okStr follows the same language test that sets the toolbar title.
            okStr = getString(R.string.ok_tel);
        } else {
            ((HomeActivity)getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.profile));
            okStr = getString(R.string.ok);
        }

        final SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Read from the same default preferences that the balance callback later writes
        // TOTAL_POINTS into.
        String user_id = sharedPreferences.getString(Constants.USER_ID, "");

        RestInterface service = null;

        // The same language test as above picks createService for Telugu and createServiceEnglish
        // otherwise.
        if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)){
            service = ServiceGenerator.createService(RestInterface.class);
        } else {
            service = ServiceGenerator.createServiceEnglish(RestInterface.class);
        }

        // On status "1" the data string is parsed and stored under TOTAL_POINTS. A parse failure
        // throws before putInt runs, so it is logged and the old total stays.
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

                // Runs for any status, so the label shows the stored total, or 0 when nothing was
                // ever stored.
                try {
                    if (getActivity() != null)  {

                        // Caches the view in HomeActivity on first use; if it is not found, the
                        // setText below throws and the outer catch logs it.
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

            // A failed request leaves the stored total and the label unchanged.
            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    //Setting the view pager adapter
    private void setupViewPager(ViewPager viewPager) {

        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        adapter = new ViewPagerAdapter(getChildFragmentManager());

        //adding the fragments to adapter.
        //And setting the name of fragment as a string title.
        if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)){

            // Insertion order fixes tab order: index 0 is the personal details page and index 1
            // the bank details page, with titles picked by the same language test.
            adapter.addFragment(new PersonalDetailsFragment(), getResources().getString(R.string.profile_tel));
            adapter.addFragment(new BankDetailsFragment(), getResources().getString(R.string.bank_details_tel));

        } else {

            adapter.addFragment(new PersonalDetailsFragment(), getResources().getString(R.string.profile));
            adapter.addFragment(new BankDetailsFragment(), getResources().getString(R.string.bank_details));

        }

        // setAdapter runs after both pages are added, so the pager sees two pages from the start.
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
    }

}
