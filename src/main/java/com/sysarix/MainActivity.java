/*
 * Hosts the pre-login screen: a drawer layout whose frame_container starts with LoginFragment and
 * whose content can be swapped through switchFragment or left for another activity through
 * switchAct. On creation it runs the same version check as the signed-in screen, hides the action
 * bar and wires the toolbar icons to back and to opening or closing the drawer. Back first closes
 * an open drawer, then pops a fragment back-stack entry if there is one, and only then leaves the
 * activity.
 */
package com.sysarix;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sysarix.api.RestInterface;
import com.sysarix.api.ServiceGenerator;
import com.sysarix.forceupdate.UpdateMeeDialog;
import com.sysarix.fragment.LoginFragment;
import com.sysarix.model.GetVersionCode;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, SwitchFragmnentInterface {
    DrawerLayout drawer;
    /**
     * Set to the LoginFragment only on first creation; after a recreation it stays null.
     */
    Fragment fragment;
    public ImageView dynamicHamImageView = null, dynamicBackIcon;
    public TextView toolbar_title_txt = null;
    private static final String TAG = MainActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_testing);
        drawer = findViewById(R.id.drawer_layout);
        // The request is asynchronous, so any update dialog appears after onCreate has finished.
        appupdate();

        try {
            getSupportActionBar().hide();
        } catch (NullPointerException e) {
            Log.e(TAG, e.getMessage());
        }

        // On recreation the FragmentManager restores the shown fragment itself, so LoginFragment
        // is added only on first creation.
        if (savedInstanceState == null) {
            fragment = new LoginFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame_container, fragment);
            fragmentTransaction.commit();
        }

        toolbar_title_txt = findViewById(R.id.toolbar_title_holdeact);
        dynamicHamImageView = findViewById(R.id.dynamicHamIcon);
        dynamicBackIcon = findViewById(R.id.dynamicBackIcon);

        // The title is fixed text here, not chosen by MY_LANGUAGE.
        toolbar_title_txt.setText("Login");

        dynamicBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        dynamicHamImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!drawer.isDrawerOpen(Gravity.LEFT)) {
                    drawer.openDrawer(Gravity.LEFT);
                } else {
                    drawer.closeDrawer(Gravity.LEFT);
                }

            }
        });
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                drawer.requestFocus();
            }

            @Override
            public void onDrawerClosed(View view) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Picks the Telugu service when MY_LANGUAGE is Telugu and the English one otherwise, then
     * shows UpdateMeeDialog when the server string differs in any way from the installed
     * versionName.
     */
    private void appupdate() {
        RestInterface restInterface;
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
                    String publishedVersion = getVersionCode.getData();
                    String packageName = getPackageName();
                    int versionCode = 0;
                    PackageInfo packageInfo = null;
                    // A failed lookup leaves packageInfo null, so the versionName read throws and
                    // the outer catch ends the check without a dialog.
                    try {
                        packageInfo = getPackageManager().getPackageInfo(packageName, 0);
                        versionCode = packageInfo.versionCode;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    String installedVersion = packageInfo.versionName;

                    Log.d("versionCode", "UpdatedVersion : " + publishedVersion + "  CurrentVersion-" + installedVersion);
                    Log.i("updated version code", versionCode + "  " + installedVersion);
                    // Text comparison: installed "2.0" against published "2.1" shows the dialog,
                    // and so does "2.1" against "2.0".
                    if (!installedVersion.equals(publishedVersion)) {
                        UpdateMeeDialog updateMeeDialog = new UpdateMeeDialog();
                        updateMeeDialog.showUpdateDialog(MainActivity.this,
                                packageName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed request only logs, and the screen carries on.
                Log.e("ErrorCode", error.getMessage());
            }
        });
    }

    /**
     * Order matters: an open drawer takes the press and nothing else happens. With an empty back
     * stack the default handling finishes the activity; otherwise only the top entry is popped.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                super.onBackPressed();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    /**
     * Adds no back-stack entry, so back after a swap does not restore the replaced fragment.
     */
    @Override
    public void switchFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment).commit();
    }

    @Override
    public void switchAct(Intent intent) {
        startActivity(intent);
    }
}
