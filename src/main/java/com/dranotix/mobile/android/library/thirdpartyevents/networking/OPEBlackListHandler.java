/*
 * Downloads the blacklisted event ids once per start call and stores them in OPEBlackListHolder,
 * with itself as the DataServices callback. The running request's handle is kept until onFinish,
 * so cancel can stop it while it runs.
 */
package com.dranotix.mobile.android.library.thirdpartyevents.networking;

import com.obrenor.app.DataCallback;
import com.obrenor.app.Progress;
import com.dranotix.android.shared.dataservices.DataActionHandler;
import com.dranotix.mobile.android.library.dataservices.DataServices;
import com.dranotix.mobile.android.library.thirdpartyevents.OPEBlackListHolder;

import java.util.List;

import timber.log.Timber;

/**
 * Downloads the ids of the other-platform events that open in a web view, into OPEBlackListHolder.
 */
public class OPEBlackListHandler implements DataCallback<List<String>> {

    /**
     * Handle of the running request; null when no request runs, and then cancel does nothing.
     */
    private DataActionHandler<?> dataAction;

    public void start() {
        dataAction = DataServices.getOPEBlackList(this);
    }

    @Override
    public void onSuccess(List<String> ids) {
        // Replaces the held ids as a whole; the holder copies them and turns null into an empty
        // set.
        OPEBlackListHolder.setIds(ids);
    }

    @Override
    public void onFailure(Throwable throwable) {
        // A failed download leaves the previously held ids in place.
        Timber.i("OPEBlackListHandler.onFailure() throwable=" + throwable);
    }

    @Override
    public void onProgress(Progress progress) {
    }

    @Override
    public void onFinish() {
        // Cleared on finish, so a later cancel does not touch a completed request.
        dataAction = null;
    }

    public void cancel() {
        if (dataAction != null) {
            dataAction.cancel();
            dataAction = null;
        }
    }
}
