/*
 * Receives system connectivity broadcasts while registered and turns each into a
 * connected-or-unknown status, pushed first to the toolkit's feedback and then to the listener.
 * The registered flag makes repeated register or unregister calls no-ops, since the framework
 * rejects unregistering a receiver it does not hold.
 */
package com.dranotix.mobile.android.library.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.obrenor.app.ws.ConnectivityStatus;
import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.system.ConnectivityListener;

/**
 * Tells its listener (and the toolkit's connectivity feedback) the connectivity whenever the system reports a
 * change, while registered.
 */
public class ConnectivityHelper extends BroadcastReceiver {

    private final ConnectivityListener listener;
    private boolean registered;

    public ConnectivityHelper(ConnectivityListener listener) {
        this.listener = listener;
    }

    public void register(Context context) {
        if (!registered) {
            context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
    }

    /**
     * Pass the same context that was used in register.
     */
    public void unregister(Context context) {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any state other than connected is reported as UNKNOWN.
        ConnectivityStatus status = SharedToolkit.isConnected(context) ? ConnectivityStatus.CONNECTED : ConnectivityStatus.UNKNOWN;
        SharedToolkit.setConnectivityFeedback(status);
        listener.onConnectivityChange(status);
    }
}
