/*
 * Loads and shows terms-of-use HTML in a non-cancelable dialog, then reports the user's choice.
 * onCreate builds the presenter, model and API chain. onCreateView binds the views, attaches this
 * view to the presenter and starts the load. Button clicks notify the listener at once and then
 * close the dialog. The presenter may also notify this view later through the contract callbacks.
 */
package com.dranotix.presencesdk.entrance;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;

/**
 * This view shows Terms of Use text and 'Accept' & 'Decline' buttons.
 */
public class TermsOfUseDialogFragment extends DialogFragment implements TermsOfUseContract.View {

    /**
     * Static, so it is shared by every instance and outlives the dialog. Only the agree click sets
     * it, and only clearJustAcceptedFlag resets it.
     */
    public static boolean justAccepted;

    private Button agreeBtn;
    private Button disagreeBtn;
    private WebView termsTextWV;
    private ProgressBar termsProgressBar;
    private TermsOfUseListener mListener;
    private TermsOfUsePresenter mPresenter;

    private static final String MIME_TYPE = "text/html";
    private static final String ENCODING = "UTF-8";

    public TermsOfUseDialogFragment() {
    }

    public static void clearJustAcceptedFlag() {
        justAccepted = false;
    }

    public static TermsOfUseDialogFragment newInstance() {
        return new TermsOfUseDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created only when the fragment is attached to an activity. onCreateView
        // uses it without a null check.
        if (getActivity() != null) {
            mPresenter = new TermsOfUsePresenter(
                    new TermsOfUseModel(new TermsOfUseApi(getActivity(), TmxNetworkRequestQueue.getInstance(getActivity())))
            );
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.presence_sdk_fragment_terms_and_conditions, container, false);
        termsTextWV = view.findViewById(R.id.presence_sdk_termsTextWV);
        termsProgressBar = view.findViewById(R.id.presence_sdk_termsProgressBar);
        agreeBtn = view.findViewById(R.id.presence_sdk_agreeBtn);
        disagreeBtn = view.findViewById(R.id.presence_sdk_disagreeBtn);

        agreeBtn.setOnClickListener(clickListener);
        disagreeBtn.setOnClickListener(clickListener);

        // setView must come before start, because start calls the view to show the loading state.
        mPresenter.setView(this);
        mPresenter.start();

        // Together with setCanceledOnTouchOutside(false) in onStart, this leaves the buttons and
        // the presenter's dismissView as the only ways to close the dialog.
        setCancelable(false);

        return view;
    }

    @Override
    public void setLoading(boolean isLoading) {
        int progressBarVisibility = isLoading ? View.VISIBLE : View.GONE;
        int textViewVisibility = isLoading ? View.GONE : View.VISIBLE;
        termsProgressBar.setVisibility(progressBarVisibility);
        termsTextWV.setVisibility(textViewVisibility);

        // The buttons stay disabled while loading, which prevents acceptTerms from running before
        // the presenter has stored the terms version.
        agreeBtn.setEnabled(!isLoading);
        disagreeBtn.setEnabled(!isLoading);
    }

    @Override
    public void showTermsText(String text) {
        // Empty base and history URLs. The text is rendered as UTF-8 HTML.
        termsTextWV.loadDataWithBaseURL("", text, MIME_TYPE, ENCODING, "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once the view is gone, later presenter callbacks such as onTermsAccepted find no
        // listener and do nothing.
        mListener = null; //Removing reference to prevent leak
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Setting a listener for agree/decline events
     * @param listener that handles those events
     */
    public void setListener(TermsOfUseListener listener) {
        mListener = listener;
    }

    @Override
    public void onTermsAccepted() {
        if (mListener != null) {
            mListener.onTermsAccepted();
        }
    }

    @Override
    public void onTermsRejected() {
        if (mListener != null) {
            mListener.onTermsRejected();
        }
    }

    @Override
    public void dismissView() {
        dismiss();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Agree notifies the listener right away, without waiting for the server to confirm
            // acceptance. If the view still exists when the presenter reports success, the
            // listener can be called a second time.
            if (v.getId() == R.id.presence_sdk_agreeBtn) {
                //Agree button click listener
                justAccepted = true;
                mPresenter.acceptTerms();
                if (mListener != null) {
                    mListener.onTermsAccepted();
                }
            } else if (v.getId() == R.id.presence_sdk_disagreeBtn) {
                // Without a listener, a decline tap skips the presenter and only dismisses the
                // dialog.
                if (mListener != null) {
                    mPresenter.declineTerms();
                    mListener.onTermsRejected();
                }
            }

            // Runs after either button, so the dialog closes even while the acceptance request is
            // still in flight.
            dismiss();
        }
    };

    /**
     * An interface of a class that handles user actions with Terms of Use dialog
     */
    public interface TermsOfUseListener {
        void onTermsAccepted();
        void onTermsRejected();
    }
}
