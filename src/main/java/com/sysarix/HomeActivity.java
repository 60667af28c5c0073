/*
 * Hosts the signed-in screen: a drawer menu whose entries swap fragments in frame_container, start
 * other activities, dial a support number or log out. onCreate binds views and reads the default
 * SharedPreferences for the points total, the call number and the registration flag. It then picks
 * the first fragment and sets the drawer labels by Constants.MY_LANGUAGE. In parallel, a server
 * request fetches the published version and shows an update dialog when it differs from the
 * installed one. Drawer picks go through switchFragment, which pushes each swap on the back stack
 * so back returns to the previous fragment, and callUsNumber is kept across recreation through the
 * saved-state bundle.
 */
package com.sysarix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sysarix.api.RestInterface;
import com.sysarix.api.ServiceGenerator;
import com.sysarix.forceupdate.UpdateMeeDialog;
import com.sysarix.fragment.DashboardFragment;
import com.sysarix.fragment.PanaChartFragment;
import com.sysarix.fragment.PlayHistoryFragment;
import com.sysarix.fragment.PointsHistoryFragment;
import com.sysarix.fragment.ProfileFragment;
import com.sysarix.fragment.RedeemFragment;
import com.sysarix.fragment.SelectLanguageFragment;
import com.sysarix.fragment.ViewResultsFragment;
import com.sysarix.model.GetVersionCode;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomeActivity extends AppCompatActivity implements SwitchFragmnentInterface, View.OnClickListener {

    /**
     * Toolbar icons: the hamburger opens or closes the left drawer, and the back icon forwards to
     * onBackPressed.
     */
    public ImageView dynamicHamImageView, dynamicBackIcon;
    public DrawerLayout drawer;
    /**
     * totalPoints sits in the toolbar and pointsAvailable in the drawer. setLanguages sets the
     * text of the other twelve. All of those except pointHist get this activity as click listener;
     * pointHist's row, pointsHistLayout, is clicked instead.
     */
    public TextView logout, playGame, profileNav, termsCondTextMenu, callUsMenu, callUsTelugu, playHistNav, liveResultNav, totalPoints, pannaChart, redeemPoints, pointHist,
            selectLanguage, pointsAvailable;
    /**
     * Number the two call entries dial after a "+" prefix. It stays empty until it is read from
     * preferences on first creation or restored from the saved-state bundle.
     */
    public String callUsNumber = "";
    public TextView toolbar_title_txt;
    private RelativeLayout iconsRelativeLayout;
    private static final String TAG = HomeActivity.class.getSimpleName();
    /**
     * Assigned in onCreate only on first creation, and again in onSaveInstanceState; it is null
     * after a recreation until a save runs.
     */
    public SharedPreferences preferences;
    /**
     * Row for points history; it, not the pointHist label, carries the click listener.
     */
    public LinearLayout pointsHistLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // The version check is asynchronous, so its update dialog can appear after the rest of
        // onCreate has run.
        appupdate();

        // getSupportActionBar returns null when the theme has no action bar; the catch keeps that
        // from ending onCreate.
        try {
            getSupportActionBar().hide();
        } catch (NullPointerException e) {
            Log.e(TAG, "" + e.getMessage());
        }
        drawer = findViewById(R.id.drawer_layout_home);
        toolbar_title_txt = findViewById(R.id.toolbar_title_holdeact);
        dynamicHamImageView = findViewById(R.id.dynamicHamIcon);
        dynamicBackIcon = findViewById(R.id.dynamicBackIcon);
        iconsRelativeLayout = findViewById(R.id.iconsRelativeLayout);
        iconsRelativeLayout.setVisibility(View.VISIBLE);
        totalPoints = findViewById(R.id.totalPoints);
        totalPoints.setVisibility(View.VISIBLE);
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this);
        // Prepending "" turns the stored int into text; a missing TOTAL_POINTS shows "0".
        totalPoints.setText("" + sharedPreferences.getInt(Constants.TOTAL_POINTS, 0));
        toolbar_title_txt.setText(getResources().getString(R.string.dashboard));

        // Behaves like the system back key, which pops the fragment back stack before leaving the
        // activity.
        dynamicBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        dynamicHamImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    drawer.openDrawer(GravityCompat.START);
                }
            }
        });

        logout = findViewById(R.id.logout);
        playGame = findViewById(R.id.dashNav);
        profileNav = findViewById(R.id.profileNav);
        termsCondTextMenu = findViewById(R.id.termsCondTextMenu);
        callUsMenu = findViewById(R.id.callUsMenu);
        callUsTelugu = findViewById(R.id.callUsTelugu);
        playHistNav = findViewById(R.id.playHistNav);
        liveResultNav = findViewById(R.id.liveResultNav);
        pannaChart = findViewById(R.id.pannaChart);
        redeemPoints = findViewById(R.id.redeemPoints);
        pointHist = findViewById(R.id.pointHist);
        selectLanguage = findViewById(R.id.selectLanguage);
        pointsAvailable = findViewById(R.id.pointsAvailable);

        pointsHistLayout = findViewById(R.id.pointHistLayout);

        // pointHist itself gets no listener; taps on its row reach onClick with the id
        // pointHistLayout.
        pointsHistLayout.setOnClickListener(this);

        logout.setOnClickListener(this);
        playGame.setOnClickListener(this);
        profileNav.setOnClickListener(this);
        termsCondTextMenu.setOnClickListener(this);
        callUsMenu.setOnClickListener(this);
        callUsTelugu.setOnClickListener(this);
        playHistNav.setOnClickListener(this);
        liveResultNav.setOnClickListener(this);
        pannaChart.setOnClickListener(this);
        redeemPoints.setOnClickListener(this);
        selectLanguage.setOnClickListener(this);

        // On recreation the FragmentManager restores the shown fragment itself, so the initial
        // replace runs only on first creation. In that case callUsNumber comes from
        // onRestoreInstanceState instead of preferences.
        if (savedInstanceState == null) {
            preferences = PreferenceManager
                    .getDefaultSharedPreferences(this);
            boolean hasRegisteredIn = preferences
                    .getBoolean(Constants.HASREGISTER, false);
            callUsNumber = preferences.getString(Constants.CALLMOBILENUMBER, "");
            // A set HASREGISTER opens ProfileFragment first, otherwise DashboardFragment. Neither
            // initial replace goes on the back stack, so back from it leaves the activity.
            if (hasRegisteredIn) {
                ProfileFragment profileFragment = new ProfileFragment();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, profileFragment);
                fragmentTransaction.commit();
            } else {
                DashboardFragment dashboardFragment = new DashboardFragment();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, dashboardFragment);
                fragmentTransaction.commit();
            }


        }

        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Any drag of the drawer hides the soft keyboard of the window, so a field in the
                // content fragment loses its keyboard while the menu moves.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(drawerView.getWindowToken(), 0);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                Log.e(TAG, "hello open");
                try {
                    // Copies the toolbar points text at open time; e.g. a stored total of 250
                    // shows "250" in both places.
                    pointsAvailable.setText(totalPoints.getText().toString());
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // Runs after every drawer label is bound, since it writes to each of those fields.
        setLanguages();

    }

    /**
     * Fetches the published version string and shows UpdateMeeDialog when it does not equal the
     * installed versionName.
     */
    private void appupdate() {
        RestInterface restInterface;
        // Requests go to createService when MY_LANGUAGE is Telugu, and to createServiceEnglish
        // otherwise.
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            restInterface = ServiceGenerator.createService(RestInterface.class);
        } else {
            restInterface = ServiceGenerator.createServiceEnglish(RestInterface.class);
        }
        restInterface.get_version_code(new Callback<GetVersionCode>() {
            @Override
            public void success(GetVersionCode getVersionCode, Response response) {
                try {

                    Log.e("appupdate", getPackageName());
                    // Compared as text with the installed versionName below.
                    String publishedVersion = getVersionCode.getData();
                    String packageName = getPackageName();
                    int versionCode = 0;
                    PackageInfo packageInfo = null;
                    // If the lookup fails, packageInfo stays null and reading versionName below
                    // throws. The outer catch then takes it, and no dialog is shown.
                    try {
                        packageInfo = getPackageManager().getPackageInfo(packageName, 0);
                        // versionCode is only logged; the update decision uses versionName.
                        versionCode = packageInfo.versionCode;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    String installedVersion = packageInfo.versionName;

                    Log.d("versionCode", "UpdatedVersion" + publishedVersion + "CurrentVersion-" + installedVersion);
                    Log.i("updated version code", versionCode + "  " + installedVersion);
                    // Any textual difference triggers the dialog, not only a newer server version.
                    // Installed "1.4" against published "1.3" shows it, "1.3" against "1.3" does
                    // not, and a null from getData also counts as different.
                    if (!installedVersion.equals(publishedVersion)) {
                        UpdateMeeDialog updateMeeDialog = new UpdateMeeDialog();
                        updateMeeDialog.showUpdateDialog(HomeActivity.this,
                                packageName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed request only logs; the screen carries on with no version check.
                Log.e("ErrorCode", error.getMessage());
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Re-reads the number from preferences rather than the field, so the bundle holds the
        // stored value at save time, under the key onRestoreInstanceState reads back.
        super.onSaveInstanceState(outState);
        preferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        callUsNumber = preferences.getString(Constants.CALLMOBILENUMBER, "");
        outState.putString("mobile", callUsNumber + "");
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onStart on recreation, supplying the number that onCreate skipped reading
        // because savedInstanceState was not null.
        callUsNumber = savedInstanceState.getString("mobile");
    }

    /**
     * Telugu picks the _tel strings for all twelve drawer labels; any other MY_LANGUAGE value gets
     * the English set. It runs only from onCreate, so a later language change shows on the labels
     * only once onCreate runs again.
     */
    private void setLanguages() {
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            logout.setText(getString(R.string.logout_tel));
            playGame.setText(getString(R.string.play_game_tel));
            profileNav.setText(getString(R.string.profile_tel));
            termsCondTextMenu.setText(getString(R.string.td_tel));
            callUsMenu.setText(getString(R.string.callUs_tel));
            callUsTelugu.setText(getString(R.string.callUs_telugu_tel));
            playHistNav.setText(getString(R.string.playHist_tel));
            liveResultNav.setText(getString(R.string.liveRes_tel));
            pannaChart.setText(getString(R.string.pana_chart_tel));
            redeemPoints.setText(getString(R.string.redeem_tel));
            pointHist.setText(getString(R.string.point_tel));
            selectLanguage.setText(getString(R.string.select_language_tel));
        } else {
            logout.setText(getString(R.string.logout));
            playGame.setText(getString(R.string.play_game));
            profileNav.setText(getString(R.string.profile));
            termsCondTextMenu.setText(getString(R.string.td));
            callUsMenu.setText(getString(R.string.callUs));
            callUsTelugu.setText(getString(R.string.callUs_telugu));
            playHistNav.setText(getString(R.string.playHist));
            liveResultNav.setText(getString(R.string.liveRes));
            pannaChart.setText(getString(R.string.pana_chart));
            redeemPoints.setText(getString(R.string.redeem));
            pointHist.setText(getString(R.string.point));
            selectLanguage.setText(getString(R.string.select_language));
        }
    }

    /**
     * Replaces the content fragment and records the swap on the back stack with no name, so back
     * undoes it. commit is asynchronous, and it throws if called after the activity state has been
     * saved.
     */
    @Override
    public void switchFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment).addToBackStack(null).commit();
    }

    /**
     * Starts the activity without finishing this one, so back from it returns here.
     */
    @Override
    public void switchAct(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Most entries close an open drawer first, then swap in a new fragment instance, start an
        // activity, dial, or log out.
        switch (view.getId()) {
            case R.id.dashNav:
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
                switchFragment(new DashboardFragment());
                break;

            case R.id.logout:

                // Logout clears HASLOGGEDIN, so the splash screen routes to MainActivity on the
                // next launch. commit writes synchronously before finish, and finish keeps back on
                // the login screen from returning here. HASREGISTER and the other keys are left as
                // they are.
                startActivity(new Intent(HomeActivity.this,
                        MainActivity.class));
                SharedPreferences sharedPreferences = PreferenceManager
                        .getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.remove(Constants.HASLOGGEDIN);
                editor.commit();
                finish();

                break;
            case R.id.profileNav:
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }

                switchFragment(new ProfileFragment());
                break;
            case R.id.callUsMenu:
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }

                // Dials "+" followed by the stored number, e.g. "15550100" gives "+15550100"; an
                // empty number gives just "+".
                ActivityStringInfo.dialNum(this, "+" + callUsNumber);
                break;

            case R.id.callUsTelugu:
                // Unlike callUsMenu, this entry leaves the drawer's open state unchanged.
                ActivityStringInfo.dialNum(this, "+" + callUsNumber);
                break;
            case R.id.playHistNav:
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }

                switchFragment(new PlayHistoryFragment());
                break;
            case R.id.liveResultNav:
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }

                switchFragment(new ViewResultsFragment());
                break;
            case R.id.pannaChart:
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }

                switchFragment(new PanaChartFragment());
                break;
            case R.id.redeemPoints:
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }

                switchFragment(new RedeemFragment());
                break;
            case R.id.selectLanguage:
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }

                switchFragment(new SelectLanguageFragment());
                break;
            case R.id.termsCondTextMenu:
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }

                switchAct(new Intent(HomeActivity.this, TermsAndConditionsActivity.class));
                break;
            case R.id.pointHistLayout:
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }

                // Reached through the row's listener, since pointHist has none of its own.
                switchFragment(new PointsHistoryFragment());

                break;

        }
    }


}
