/*
 * Callbacks for the order history request: the loaded event list on success, the error on failure,
 * and finish.
 */
package com.dranotix.mobile.android.library.listener;

import com.obrenor.app.model.ui.AdapterListEvent;

/**
 * Receives the outcome of OrderHistoryHandler.
 */
public interface OrderHistoryListener {
    void onOrderHistorySuccess(AdapterListEvent list);

    void onOrderHistoryFailure(Throwable e);

    void onOrderHistoryFinish();
}
