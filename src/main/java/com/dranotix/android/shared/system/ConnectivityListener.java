package com.dranotix.android.shared.system;

import com.obrenor.app.ws.ConnectivityStatus;

/**
 * Hears changes of the device's connectivity.
 */
public interface ConnectivityListener {

    void onConnectivityChange(ConnectivityStatus connectivityStatus);
}
