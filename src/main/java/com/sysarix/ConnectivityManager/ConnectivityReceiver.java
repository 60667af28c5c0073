/*
 * Forwards each connectivity broadcast to a single static listener, working out the connected flag
 * from the active network at that moment. isConnected is public and static, so screens can also
 * call it directly to set their first state before any broadcast arrives.
 */
package com.sysarix.ConnectivityManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

/**
 * Tells the one registered listener, the fragment resumed last, about every connectivity change.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Package-visible static slot written by MyApplication.setConnectivityListener; each
     * assignment replaces the previous listener, and while it is null broadcasts are dropped.
     */
    static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(isConnected(context));
        }
    }

    public static boolean isConnected(Context context) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network counts as disconnected, while a network that is still connecting
        // already counts as connected.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
