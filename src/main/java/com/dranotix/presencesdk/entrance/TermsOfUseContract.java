package com.dranotix.presencesdk.entrance;

/**
 * Contract between the Terms of Use view and its presenter.
 */
interface TermsOfUseContract {

    interface View {
        void setLoading(boolean isLoading);

        void showTermsText(String text);

        void onTermsAccepted();

        void onTermsRejected();

        void dismissView();
    }

    interface Presenter {
        void start();

        void acceptTerms();

        void declineTerms();
    }
}
