/*
 * Builds the app's AlertDialogs from caller text and string resources. Most go through builder,
 * which sets the message and title, or through the createNotificationDialog chain, which adds one
 * positive button that defaults to OK. Only googlePlayServicesNotSupportedDialog shows its dialog
 * itself. The offline, retry-login, required-update and Play Services dialogs cannot be dismissed
 * with back or an outside tap. Two-factor errors pick their message by looking up the service code
 * in a static map.
 */
package com.dranotix.android.shared.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.dranotix.android.shared.R;
import com.obrenor.app.DataOperationException;

import java.util.HashMap;
import java.util.Map;

/**
 * Factory of the app's standard dialogs. Each returns the dialog unshown unless it says so.
 */
public final class AlertDialogBox {

    /**
     * Keyed by two-factor service info code; the getter hands out this same map instance, so
     * entries put through it are also seen by createTwoFactorAuthGeneralErrorDialog.
     */
    private static final Map<String, Integer> TWO_FACTOR_AUTHENTICATION_ERRORS = new HashMap<>();

    static {
        TWO_FACTOR_AUTHENTICATION_ERRORS.put("auth.request.processing", R.string.tm_2fa_error_token_in_flight);
    }

    /**
     * Only static factories; never instantiated.
     */
    private AlertDialogBox() {
    }

    /**
     * A null title, as createTwoFactorAuthSentDialog passes, leaves the title unset.
     */
    private static AlertDialog.Builder builder(Context context, CharSequence message, CharSequence title) {
        return new AlertDialog.Builder(context).setMessage(message).setTitle(title);
    }

    public static AlertDialog createNotificationDialog(Context context, String message, String title) {
        // With no listener, pressing the button only dismisses the dialog.
        return createNotificationDialog(context, message, title, null);
    }

    public static AlertDialog createNotificationDialog(Context context, String message, String title,
                                                      DialogInterface.OnClickListener listener) {
        // The button text is the platform's own OK string.
        return createNotificationDialog(context, message, title, context.getString(android.R.string.ok), listener);
    }

    public static AlertDialog createNotificationDialog(Context context, String message, String title, String button,
                                                      DialogInterface.OnClickListener listener) {
        // The end of the notification chain: message, title and a single positive button.
        return builder(context, message, title).setPositiveButton(button, listener).create();
    }

    /**
     * Title defaults to "Sorry"; the message is the error's own text, or the generic server
     * error when it has none.
     */
    public static AlertDialog createErrorDialog(Context context, String title, Throwable throwable,
                                                DialogInterface.OnClickListener listener) {
        // Example: a null throwable, or one with no message, gives tm_server_unavailable, while an
        // exception whose message is "Timeout" shows "Timeout".
        String message = throwable == null || throwable.getLocalizedMessage() == null
                ? context.getString(R.string.tm_server_unavailable) : throwable.getLocalizedMessage();
        return createNotificationDialog(context, message,
                title == null ? context.getString(R.string.tm_dialog_box_title_sorry) : title, listener);
    }

    public static AlertDialog createConfirmationDialog(Context context, String message, String title,
                                                      String positiveButton, String negativeButton,
                                                      DialogInterface.OnClickListener positiveListener,
                                                      DialogInterface.OnClickListener negativeListener) {
        // Either listener may be null; that button then only dismisses.
        return builder(context, message, title).setPositiveButton(positiveButton, positiveListener)
                .setNegativeButton(negativeButton, negativeListener).create();
    }

    /**
     * A dialog with only a message; callers add the buttons.
     */
    public static AlertDialog createUntitledDialog(Context context, CharSequence message) {
        // No title and no buttons, unlike builder-based dialogs.
        return new AlertDialog.Builder(context).setMessage(message).create();
    }

    /**
     * Lists rate now, later and no thanks (positions 0, 1, 2) in the ListView R.id.rate_list.
     */
    public static AlertDialog createRateAppDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.tm_rate_app_dialog, null);
        ListView list = view.findViewById(R.id.rate_list);
        // Positions follow the order of tm_rate_app_options. No item click listener is set here,
        // so the caller must find R.id.rate_list in the dialog to react to a choice.
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
                context.getResources().getStringArray(R.array.tm_rate_app_options)));
        // Only the custom list view is shown; the dialog has no buttons.
        return new AlertDialog.Builder(context).setTitle(R.string.tm_rate_app_title).setView(view).create();
    }

    public static AlertDialog adu_unableToStoreTicketsDialog(Context context, DialogInterface.OnClickListener listener) {
        return createNotificationDialog(context, context.getString(R.string.tm_adu_unable_to_store_ticket_details),
                context.getString(R.string.tm_dialog_box_title_sorry), listener);
    }

    public static AlertDialog dateTimeDiscrepancyDialog(Context context, DialogInterface.OnClickListener listener) {
        return createNotificationDialog(context, context.getString(R.string.tm_date_time_discrepancy_message),
                context.getString(R.string.tm_date_time_discrepancy_title), listener);
    }

    public static AlertDialog adu_offlineModeSignDialog(Context context, DialogInterface.OnClickListener listener) {
        return createNotificationDialog(context, context.getString(R.string.tm_offline_sign_in_message),
                context.getString(R.string.tm_offline_mode_title), listener);
    }

    public static AlertDialog offlineModeDialog(Context context, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = createNotificationDialog(context, context.getString(R.string.tm_offline_mode_message),
                context.getString(R.string.tm_offline_mode_title), listener);
        // Set after create, so back and outside taps no longer dismiss it and only the OK button
        // closes it.
        dialog.setCancelable(false);
        return dialog;
    }

    public static AlertDialog retryLogin(Context context, DialogInterface.OnClickListener cancelListener,
                                         DialogInterface.OnClickListener retryListener) {
        // Retry is the positive button and cancel the negative one; the dialog is not cancelable,
        // so the user must pick one.
        return builder(context, context.getString(R.string.tm_no_connectivity_dialog_text),
                context.getString(R.string.tm_dialog_box_title_sorry))
                .setPositiveButton(R.string.tm_dialog_box_download_market_retry_try_again, retryListener)
                .setNegativeButton(R.string.tm_cancel, cancelListener)
                .setCancelable(false).create();
    }

    public static AlertDialog createAppUpdateDialog(Context context, DialogInterface.OnClickListener listener) {
        // Not cancelable and with one button, so the update button is the only way out.
        return builder(context, context.getString(R.string.tm_app_update_required_message),
                context.getString(R.string.tm_app_update_title))
                .setPositiveButton(R.string.tm_app_update_button, listener).setCancelable(false).create();
    }

    public static AlertDialog createAppUpdateOptionalDialog(Context context, DialogInterface.OnClickListener listener) {
        // The same listener serves both buttons and tells them apart by its which argument
        // (BUTTON_POSITIVE for update, BUTTON_NEGATIVE for later).
        return builder(context, context.getString(R.string.tm_app_update_optional_message),
                context.getString(R.string.tm_app_update_title))
                .setPositiveButton(R.string.tm_app_update_button, listener)
                .setNegativeButton(R.string.tm_app_update_later, listener).create();
    }

    /**
     * Shown at once.
     */
    public static AlertDialog googlePlayServicesNotSupportedDialog(Context context, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = createNotificationDialog(context, context.getString(R.string.tm_play_services_not_supported),
                context.getString(R.string.tm_dialog_box_title_sorry), listener);
        dialog.setCancelable(false);
        // Shown before it is returned, so the context must be able to host a window, such as an
        // Activity.
        dialog.show();
        return dialog;
    }

    /**
     * Two-factor service status codes and the string resource that explains each.
     */
    public static Map<String, Integer> getTwoFactorAuthenticationErrorMap() {
        return TWO_FACTOR_AUTHENTICATION_ERRORS;
    }

    public static AlertDialog createTwoFactorAuthGeneralErrorDialog(Context context, Throwable throwable) {
        // Example: a DataOperationException with code "auth.request.processing" maps to
        // tm_2fa_error_token_in_flight; any other code, or any other throwable, leaves message
        // null and falls back to tm_2fa_error_general.
        Integer message = throwable instanceof DataOperationException
                ? TWO_FACTOR_AUTHENTICATION_ERRORS.get(((DataOperationException) throwable).getServiceInfoCode()) : null;
        return createNotificationDialog(context, context.getString(message == null ? R.string.tm_2fa_error_general : message),
                context.getString(R.string.tm_dialog_box_title_sorry));
    }

    public static AlertDialog createTwoFactorAuthTokenInFlightDialog(Context context, Throwable throwable,
                                                                     DialogInterface.OnClickListener moreInfoListener) {
        // OK has no listener and only dismisses; the neutral button runs moreInfoListener.
        return builder(context, context.getString(R.string.tm_2fa_error_token_in_flight),
                context.getString(R.string.tm_dialog_box_title_sorry))
                .setPositiveButton(android.R.string.ok, null)
                .setNeutralButton(R.string.tm_2fa_more_info, moreInfoListener).create();
    }

    public static AlertDialog createTwoFactorAuthSentDialog(Context context, DialogInterface.OnClickListener moreInfoListener) {
        return builder(context, context.getString(R.string.tm_2fa_sent_message), null)
                .setPositiveButton(android.R.string.ok, null)
                .setNeutralButton(R.string.tm_2fa_more_info, moreInfoListener).create();
    }

    public static AlertDialog ResetPasswordValidationDialog(Activity activity, String title, String message,
                                                            DialogInterface.OnClickListener listener) {
        // The single OK sits in the negative slot, so the listener receives BUTTON_NEGATIVE.
        return builder(activity, message, title).setNegativeButton(android.R.string.ok, listener).create();
    }

    public static AlertDialog ResetPasswordConfirmCCDeletionDialog(Activity activity, String title, String message,
                                                                   DialogInterface.OnClickListener listener) {
        // One listener for OK and cancel; it distinguishes them by BUTTON_POSITIVE versus
        // BUTTON_NEGATIVE.
        return builder(activity, message, title).setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener).create();
    }
}
