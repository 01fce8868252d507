/*
 * Coordinates the terms dialog between the view and the model. start loads the text. A successful
 * load stores the response, so acceptTerms can send its version. Any load or acceptance error logs
 * the message, then rejects the terms and dismisses the view. Callbacks skip the view whenever
 * getView() returns null.
 */
package com.dranotix.presencesdk.entrance;

import com.dranotix.presencesdk.base.BasePresenter;
import com.dranotix.presencesdk.util.Log;

class TermsOfUsePresenter extends BasePresenter<TermsOfUseContract.View> implements TermsOfUseContract.Presenter {

    private static final String TAG = "TermsOfUsePresenter";

    private TermsOfUseModel mModel;
    /**
     * Set only by onTextLoaded. While it is null, acceptTerms sends nothing.
     */
    private TermsOfUseModel.TermsOfUseTextResponse textResponse;

    TermsOfUsePresenter(TermsOfUseModel model) {
        mModel = model;
    }

    @Override
    public void start() {
        // This call is not null-checked, so setView must be called before start.
        getView().setLoading(true);
        // The lambda parameter shadows the field, so the field is assigned only in onTextLoaded.
        mModel.loadTermsOfUse(textResponse -> {
            if (textResponse.getError() != null) {
                onError(textResponse.getError());
            } else {
                onTextLoaded(textResponse);
            }
        });
    }

    @Override
    public void acceptTerms() {
        if (textResponse != null) {
            // A null errorMessage means the server accepted the terms. Any non-null value, even an
            // empty one, goes to onError.
            mModel.acceptTermsOfUse(textResponse.getVersion(), errorMessage -> {
                if (errorMessage != null) {
                    onError(errorMessage);
                } else {
                    onTermsAcceptedSuccessfully();
                }
            });
        }
    }

    @Override
    public void declineTerms() {
        onTermsDeclined();
    }

    private void onTextLoaded(TermsOfUseModel.TermsOfUseTextResponse textResponse) {
        if (getView() != null && textResponse != null) {
            this.textResponse = textResponse;

            getView().setLoading(false);
            getView().showTermsText(textResponse.getText());
        }
    }

    private void onTermsAcceptedSuccessfully() {
        if (getView() != null) {
            getView().onTermsAccepted();
            getView().dismissView();
        }
    }

    private void onTermsDeclined() {
        if (getView() != null) {
            getView().onTermsRejected();
            getView().dismissView();
        }
    }

    private void onError(String errorMessage) {
        Log.e(TAG, "TermsOfUse - error response:" + errorMessage);
        if (getView() != null) {
            getView().setLoading(false);
            // An error is reported as a rejection of the terms, both during loading and during
            // acceptance.
            getView().onTermsRejected();
            getView().dismissView();
        }
    }
}
