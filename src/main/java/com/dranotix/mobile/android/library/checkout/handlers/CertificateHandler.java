/*
 * Fetches a TAP certificate through DataServicesCheckout and stores the result in the static
 * SetNewPasswordFragment.certificate field, where the set-new-password screen can read it. start()
 * cancels any request still held before asking for a new one, and cancel() drops the held
 * DataActionHandler so that the next start() begins from nothing; the other callbacks only log.
 */
package com.dranotix.mobile.android.library.checkout.handlers;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.obrenor.app.DataCallback;
import com.obrenor.app.Progress;
import com.obrenor.app.model.TAPCertificate;
import com.dranotix.android.shared.dataservices.DataActionHandler;
import com.dranotix.mobile.android.library.checkout.Fragment.SetNewPasswordFragment;
import com.dranotix.mobile.android.library.checkout.dataservices.DataServicesCheckout;

import timber.log.Timber;

public class CertificateHandler implements DataCallback<TAPCertificate> {

    private DataActionHandler handler;
    private Context receivedContext;
    private SetNewPasswordFragment setNewPasswordFragment;

    public CertificateHandler(Context context, Fragment fragment) {
        receivedContext = context;
        // The cast means the fragment passed in must be a SetNewPasswordFragment, or construction
        // throws ClassCastException.
        setNewPasswordFragment = (SetNewPasswordFragment) fragment;
    }

    public void start() {

        // If there is an function underway, lets cancel it first.
        if (handler != null) {
            cancel();
        }
        handler = DataServicesCheckout.getCertificate(CertificateHandler.this);
    }

    @Override
    public void onSuccess(TAPCertificate result) {

        Timber.d(getClass().getSimpleName() + ".onSuccess()");
        // The field is static, so the certificate is shared by every SetNewPasswordFragment and
        // outlives this handler.
        SetNewPasswordFragment.certificate = result;
    }

    @Override
    public void onFailure(Throwable throwable) {
        Timber.d(getClass().getSimpleName() + ".onFailure(), throwable:" + throwable);
    }

    @Override
    public void onProgress(Progress progress) {
        Timber.d(getClass().getSimpleName() + ".onProgress()");
    }

    @Override
    public void onFinish() {
        Timber.d(getClass().getSimpleName() + ".onFinish()");
    }

    public void cancel() {
        if (handler != null) {
            handler.cancel();
            // Clearing the reference is what lets start() and cancel() tell whether a request is
            // still in flight.
            handler = null;
        }
    }

}
