/*
 * Lets a user holding a temporary password set a new one, reading USERNAME and PASSWORD from the
 * fragment arguments. On the accept tap the form is checked field by field. If the card field is
 * shown, the entered card number goes to ResetPasswordHandler; if it is hidden, a dialog first
 * asks the user to confirm removing billing info. Dialog buttons return to the DialogInterface
 * onClick, which sends the same reset request. Views are found lazily through rootView, so the
 * getters work only after onCreateView. The static certificate is read each time a reset is sent.
 */
package com.dranotix.mobile.android.library.checkout.Fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.obrenor.app.model.TAPCertificate;
import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.tracking.Tracker;
import com.dranotix.android.shared.tracking.TrackerParams;
import com.dranotix.android.shared.views.AlertDialogBox;
import com.dranotix.common.TmUtil;
import com.dranotix.mobile.android.library.checkout.R;
import com.dranotix.mobile.android.library.checkout.activity.SetNewPasswordActivity;
import com.dranotix.mobile.android.library.checkout.handlers.CertificateHandler;
import com.dranotix.mobile.android.library.checkout.handlers.ResetPasswordHandler;

/**
 * This fragment implements all the resources needed to reset a user's
 * password.
 */
public class SetNewPasswordFragment extends Fragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, DialogInterface.OnClickListener {

    /**
     * Set in onCreateView; every lazy getter below searches for views through it.
     */
    private View rootView;
    private EditText newPasswordEditText;
    private EditText confirmPasswordEditText;
    private EditText enterCCNoEditText;
    private TextView billingInfoConfirmationTextView;
    private TextView enterBillingInfoLaterTextView;
    private View dividerView;
    private Button acceptContinueButton;
    private RadioGroup ccRadioGroup;
    /**
     * Both handlers are created once per fragment instance in onCreate, before any view exists,
     * and each receives the activity and this fragment.
     */
    private CertificateHandler certificateHandler;
    private ResetPasswordHandler resetPasswordHandler;

    private String username;
    private String temporaryPassword;
    /**
     * Kept as a field because the dialog's positive button sends the reset after the accept tap
     * that filled it.
     */
    private String newPassword;

    private TextView enterPasswordMessageTextView;
    /**
     * Static, so it is shared by every instance of this fragment. Its value at the moment of
     * sending is what the reset receives.
     */
    public static TAPCertificate certificate;

    /**
     * Sent to tracking to record which radio button was chosen.
     */
    private static final String CONFIRM_PASSWORD_WITH_CREDIT_CARD = "CONFIRM_PASSWORD_CC";
    private static final String CONFIRM_PASSWORD_WITHOUT_CREDIT_CARD = "CONFIRM_PASSWORD_REMOVE_BILLING";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        certificateHandler = new CertificateHandler(getActivity(), this);

        resetPasswordHandler = new ResetPasswordHandler(getActivity(), this);
        // Started before onCreateView, so the handler cannot rely on the views yet.
        certificateHandler.start();

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.password_reset_fragment, container, false);
        // The arguments must exist and carry these keys. A null getArguments() throws here, and a
        // missing key leaves the field null.
        username = getArguments().getString("USERNAME");
        temporaryPassword = getArguments().getString("PASSWORD");
        // This call also caches ccRadioGroup, which onClick later reads directly without its
        // getter.
        getCcRadioGroup().setVisibility(View.VISIBLE);
        getEnterCCNoEditText().setVisibility(View.VISIBLE);
        getBillingInfoConfirmationTextView().setVisibility(View.VISIBLE);
        getEnterBillingInfoLaterTextView().setVisibility(View.VISIBLE);
        getDividerView().setVisibility(View.VISIBLE);
        getEnterPasswordMessageTextView().setText(getString(R.string.tm_reset_enter_new_password_tap_text));
        getCcRadioGroup().setOnCheckedChangeListener(this);
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onClick(final View v) {
        // Checks run in this order: empty new password, no radio choice (checked id -1), then an
        // empty or mismatched confirmation. Example: new "abc", confirm "abd", with a radio
        // chosen, shows the mismatch dialog.
        if (v.getId() == R.id.accept_continue) {
                newPassword = getNewPasswordEditText().getText().toString();
                final String confirmPassword = getConfirmPasswordEditText().getText().toString();
                if (TmUtil.isEmpty(newPassword)) {
                    getErrorDialog(getActivity().getString(R.string.tm_password_reset_title),
                            getActivity().getString(R.string.tm_bad_password))
                            .show();
                } else if (ccRadioGroup.getCheckedRadioButtonId() == -1) {
                    getErrorDialog(getActivity().getString(R.string.tm_password_reset_title),
                            getActivity().getString(R.string.tm_radio_btn_selection_error))
                            .show();

                } else if (TmUtil.isEmpty(confirmPassword) || !newPassword.equals(confirmPassword)) {
                    getErrorDialog(getActivity().getString(R.string.tm_password_reset_title),
                            getActivity().getString(R.string.tm_password_dont_match))
                            .show();
                } else {

                    // The card field's visibility decides the path. VISIBLE requires card text
                    // before sending. GONE, set by the re-enter billing option, asks to confirm
                    // the card deletion instead. INVISIBLE matches neither branch, so nothing
                    // happens.
                    if (getEnterCCNoEditText().getVisibility() == View.VISIBLE) {
                        if (TmUtil.isEmpty(getEnterCCNoEditText().getText().toString())) {
                            getErrorDialog(getActivity().getString(R.string.tm_password_reset_title),
                                    getActivity().getString(R.string.tm_empty_cc_val))
                                    .show();
                        } else {
                            ((SetNewPasswordActivity) getActivity()).showShield();
                            final String cc_number = getEnterCCNoEditText().getText().toString();
                            resetPasswordHandler.start(cc_number, newPassword, username, temporaryPassword,
                                    certificate);
                        }
                    } else if (getEnterCCNoEditText().getVisibility() == View.GONE) {
                        getConfirmCCDeletionDialog(getString(R.string.tm_password_reset_title),
                                getActivity().getString(R.string.tm_cc_deletion)).show();
                    }
                }

        }
    }

    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        if (checkedId == R.id.confirm_credit_card_no) {
            getEnterCCNoEditText().setVisibility(View.VISIBLE);
            final TrackerParams trackerParams = new TrackerParams();
            trackerParams.setConfirmPasswordCCButtonChecked(CONFIRM_PASSWORD_WITH_CREDIT_CARD);
            trackOnRadioBtnSelection(trackerParams);
        } else if (checkedId == R.id.reenter_billing_info) {
            // Clearing the text means a later confirmed reset sends an empty card number.
            getEnterCCNoEditText().setText("");
            getEnterCCNoEditText().setVisibility(View.GONE);
            final TrackerParams trackerParams = new TrackerParams();
            trackerParams.setConfirmPasswordCCButtonChecked(CONFIRM_PASSWORD_WITHOUT_CREDIT_CARD);
            trackOnRadioBtnSelection(trackerParams);
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.scroll);
        scrollView.setEnabled(false);
        // This first call to the getter is what attaches the click listener, so the accept button
        // does nothing until onViewCreated has run.
        getAcceptAndContinueButton().setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps the keyboard closed on entry and resizes the window when it opens, so the form
        // stays reachable.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public AlertDialog getErrorDialog(final String title, final String message) {
        // Passes this fragment as the dialog listener, so the buttons of this dialog and of the
        // deletion dialog both arrive at onClick(DialogInterface, int).
        return AlertDialogBox.ResetPasswordValidationDialog(getActivity(), title, message, this);
    }

    public AlertDialog getConfirmCCDeletionDialog(final String title, final String message) {
        return AlertDialogBox.ResetPasswordConfirmCCDeletionDialog(getActivity(), title, message, this);
    }

    /**
     * The click listener is registered only on the first call, when the button is looked up and
     * cached.
     */
    private Button getAcceptAndContinueButton() {
        if (acceptContinueButton == null) {
            acceptContinueButton = (Button) rootView.findViewById(R.id.accept_continue);
            acceptContinueButton.setOnClickListener(this);
        }

        return acceptContinueButton;
    }


    /**
     * Each getter looks up its view once and reuses the cached reference after that.
     */
    private EditText getNewPasswordEditText() {
        if (newPasswordEditText == null) {
            newPasswordEditText = (EditText) rootView.findViewById(R.id.new_password_field);
        }

        return newPasswordEditText;
    }

    private EditText getConfirmPasswordEditText() {
        if (confirmPasswordEditText == null) {
            confirmPasswordEditText = (EditText) rootView.findViewById(R.id.confirm_password_field);
        }

        return confirmPasswordEditText;
    }

    private EditText getEnterCCNoEditText() {
        if (enterCCNoEditText == null) {
            enterCCNoEditText = (EditText) rootView.findViewById(R.id.enter_credit_card_no);
        }

        return enterCCNoEditText;
    }

    private RadioGroup getCcRadioGroup() {
        if (ccRadioGroup == null) {
            ccRadioGroup = (RadioGroup) rootView.findViewById(R.id.radio_buttons);
        }

        return ccRadioGroup;
    }

    private TextView getBillingInfoConfirmationTextView() {
        if (billingInfoConfirmationTextView == null) {
            billingInfoConfirmationTextView = (TextView) rootView.findViewById(R.id.billing_info_confirmation_text);
        }

        return billingInfoConfirmationTextView;
    }

    private TextView getEnterBillingInfoLaterTextView() {
        if (enterBillingInfoLaterTextView == null) {
            enterBillingInfoLaterTextView = (TextView) rootView.findViewById(R.id.enter_billing_info_later_text);
        }

        return enterBillingInfoLaterTextView;
    }

    private View getDividerView() {
        if (dividerView == null) {
            dividerView = rootView.findViewById(R.id.divider_line);
        }

        return dividerView;
    }

    public TextView getEnterPasswordMessageTextView() {
        if (enterPasswordMessageTextView == null) {
            enterPasswordMessageTextView = (TextView) rootView.findViewById(R.id.enter_password_textview);
        }
        return enterPasswordMessageTextView;
    }

    /**
     * Positive sends the reset with the current card text, which is empty after re-enter billing
     * info was chosen.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                ((SetNewPasswordActivity) getActivity()).showShield();
                final String cc_number = getEnterCCNoEditText().getText().toString();
                resetPasswordHandler.start(cc_number, newPassword, username, temporaryPassword, certificate);
                break;

            // The negative button only dismisses the dialog. Any other button value is ignored.
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
        }

    }

    private void trackOnRadioBtnSelection(final TrackerParams trackerParams) {
        Tracker tracker = SharedToolkit.getTracker();
        // When no tracker is available, the selection simply goes untracked.
        if (tracker != null) {
            tracker.trackConfirmPasswordCCRadioBtnChecked(trackerParams);
        }
    }
}
