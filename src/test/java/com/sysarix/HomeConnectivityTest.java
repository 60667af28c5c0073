/*
 * Checks the no-internet banner on the login screen and the home screen. Connectivity is changed
 * through Robolectric's ConnectivityManager shadow, followed by a CONNECTIVITY_CHANGE broadcast.
 * Offline is modelled as no active network at all, and online as a connected Wi-Fi network. The
 * banner must match the state at launch and then follow each later broadcast.
 */
package com.sysarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.sysarix.ConnectivityManager.MyApplication;
import com.sysarix.fragment.DashboardFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class HomeConnectivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
    }

    private void connect(boolean connected) {
        // Passing null as the active network is how offline is expressed.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // Changing the shadow alone notifies nobody; the broadcast is what lets the app's
        // receivers react.
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Test
    public void bannerShowsAtOpenWhenOfflineAndFollowsChanges() {
        // Confirms that the test runs with the app's own application class.
        assertTrue(app instanceof MyApplication);
        // Offline is set before the login screen is built, so the banner must already show at
        // creation.
        connect(false);
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.no_internetLogin).getVisibility());

        AppTestSupport.loginAs("ravi");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits for the dashboard before checking the banner, then toggles the network both ways
        // and waits on each change.
        AppTestSupport.waitUntil(() -> home.getSupportFragmentManager()
                .findFragmentById(R.id.frame_container) instanceof DashboardFragment);
        View banner = home.findViewById(R.id.noInternetDash);
        assertEquals(View.VISIBLE, banner.getVisibility());
        connect(true);
        AppTestSupport.waitUntil(() -> banner.getVisibility() == View.GONE);
        connect(false);
        AppTestSupport.waitUntil(() -> banner.getVisibility() == View.VISIBLE);
    }
}
