/*
 * Sends a password reset (zip code, new password, member ID, reset type and TAP certificate)
 * through DataServicesCheckout and reacts on the SetNewPasswordActivity passed in as the context.
 * On success it dismisses the activity's shield, reports the reset to the shared tracker, encrypts
 * the stored member ID and password with Utils.encrypt and hands them to a SignInHandler, so the
 * user is signed in with the new password. On failure it builds an error dialog, swaps in a
 * specific message for one error code, dismisses the shield and shows the dialog, with this
 * handler acting as the dialog's click listener. start() must run before the callbacks, since it
 * stores the credentials that onSuccess reuses.
 */
package com.dranotix.mobile.android.library.checkout.handlers;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.obrenor.app.DataCallback;
import com.obrenor.app.DataOperationException;
import com.obrenor.app.Progress;
import com.obrenor.app.Utils;
import com.obrenor.app.model.ResetPasswordModel;
import com.obrenor.app.model.TAPCertificate;
import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.dataservices.DataActionHandler;
import com.dranotix.android.shared.views.AlertDialogBox;
import com.dranotix.common.TmUtil;
import com.dranotix.mobile.android.library.checkout.activity.SetNewPasswordActivity;
import com.dranotix.mobile.android.library.checkout.dataservices.DataServicesCheckout;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import timber.log.Timber;

public class ResetPasswordHandler
        implements
        DataCallback<ResetPasswordModel>,
        DialogInterface.OnClickListener {

    private static final String RESET_PASSWORD_USING_TAP = "Reset Password (TAP)";
    /**
     * Compared with DataOperationException.getErrorCode() in onFailure; on a match the dialog
     * shows the invalid credit card text instead of the default message.
     */
    private static final String INVALID_CREDIT_CARD_ERROR_CODE = "40173";
    private DataActionHandler handler;
    private Context receivedContext;
    private SignInHandler signInHandler;
    /**
     * username and newPassword hold the plain values from start() until onSuccess overwrites them
     * with their encrypted forms.
     */
    private String username;
    private String newPassword;

    public ResetPasswordHandler(Context context, Fragment fragment) {
        receivedContext = context;
        // The context must be a SetNewPasswordActivity, or this cast throws; the same cast is
        // repeated in both result callbacks.
        signInHandler = new SignInHandler((SetNewPasswordActivity) receivedContext);
    }

    public void start(String zipCode, String newPassword, String memberID, String resetType, TAPCertificate certificate) {

        // If there is an function underway, lets cancel it first.
        if (handler != null) {
            cancel();
        }
        this.username = memberID;
        this.newPassword = newPassword;
        handler = DataServicesCheckout.resetPassword(zipCode, newPassword, memberID,
                resetType, certificate, this);

    }

    @Override
    public void onSuccess(ResetPasswordModel result) {
        Timber.d(getClass().getSimpleName() + ".onSuccess()");
        ((SetNewPasswordActivity) receivedContext).dismissShield();
        SharedToolkit.getTracker().resetPasswordIsSuccessful
                (RESET_PASSWORD_USING_TAP);
        // The user can now login again with the new password.
        try {
            // Encryption failures are only logged, so sign-in is not attempted, and the shield has
            // already been dismissed above.
            username = Utils.encrypt(username);
            newPassword = Utils.encrypt(newPassword);
            signInHandler.start(username, newPassword);
        } catch (GeneralSecurityException generalSecurityException) {
            Timber.d("----SignInHandler - GeneralSecurityException" + generalSecurityException.getStackTrace());
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            Timber.d("----SignInHandler - UnsupportedEncodingException" + unsupportedEncodingException.getStackTrace());
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        Timber.d(getClass().getSimpleName() + ".onFailure(), throwable:" + throwable);

        // The dialog is built from the throwable first, so its default message stands unless the
        // error-code check below replaces it.
        AlertDialog errorDialog = getErrorDialog(throwable);

        // The cast assumes every failure is a DataOperationException; a null throwable casts to
        // null and the code check is skipped.
        DataOperationException operationException = (DataOperationException) throwable;
        String alertMessage;
        if (null != operationException) {
            if (!TmUtil.isEmpty(operationException.getErrorCode())) {
                if (operationException.getErrorCode().equals(INVALID_CREDIT_CARD_ERROR_CODE)) {
                    alertMessage = receivedContext.getString(
                            com.dranotix.mobile.android.library.checkout.R.string.tm_invalid_credit_card_reset_password);
                    errorDialog.setMessage(alertMessage);
                }
            }
        }

        ((SetNewPasswordActivity) receivedContext).dismissShield();

        errorDialog.show();
    }

    @Override
    public void onProgress(Progress progress) {
    }

    @Override
    public void onFinish() {
    }

    public void cancel() {
        if (handler != null) {
            handler.cancel();
            handler = null;
        }
    }

    public AlertDialog getErrorDialog(Throwable throwable) {
        return AlertDialogBox.createErrorDialog(receivedContext,
                receivedContext.getString(com.dranotix.mobile.android.library.checkout.R.string.tm_password_reset_title),
                throwable, this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every button just closes the dialog, whichever was pressed.
        dialog.dismiss();
    }
}
