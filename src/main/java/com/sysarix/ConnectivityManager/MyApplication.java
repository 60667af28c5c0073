/*
 * Registers one connectivity receiver for the whole process at startup and offers a static setter
 * that a screen calls to become that receiver's only listener.
 */
package com.sysarix.ConnectivityManager;

import android.app.Application;
import android.content.IntentFilter;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(new ConnectivityReceiver(), new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    public static void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }
}
