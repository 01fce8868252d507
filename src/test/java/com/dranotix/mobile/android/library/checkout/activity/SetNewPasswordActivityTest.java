/*
 * Drives SetNewPasswordActivity under Robolectric against the server that AppRunner starts,
 * covering both the form's own checks and the answers to a reset request. Each test launches the
 * activity with a username and temporary password in the intent and waits until the fragment's
 * static certificate is set. It then fills the two password fields, and optionally a card number
 * and one radio button, and clicks accept. Finally it reads the message of the latest showing
 * dialog or waits for the activity to finish. StandInServer is reset before and after every test.
 */
package com.dranotix.mobile.android.library.checkout.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dranotix.android.shared.preferences.MemberPreference;
import com.dranotix.mobile.android.library.AppRunner;
import com.dranotix.mobile.android.library.checkout.Fragment.SetNewPasswordFragment;
import com.dranotix.mobile.android.library.checkout.R;
import com.dranotix.mobile.android.library.checkout.dataservices.DataServicesCheckout;
import com.obrenor.app.DataCallback;
import com.obrenor.app.Progress;
import com.obrenor.app.model.PaymentMethod;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SetNewPasswordActivityTest {

    private SetNewPasswordActivity activity;

    @Before
    public void setUp() throws Exception {
        // The certificate is nulled here so that the wait in start sees a value fetched by this
        // test's activity and not one left in the static field by an earlier test.
        AppRunner.startServer();
        standin.StandInServer.reset();
        SetNewPasswordFragment.certificate = null;
        start("ann@mail.example", "ann-temp-7");
    }

    /**
     * Builds an explicit intent carrying the USERNAME and PASSWORD extras and drives the activity
     * through setup. It then pumps the activity for up to 20000 ms until the fragment's
     * certificate is non-null, and the assertion fails the test if it never arrives.
     */
    private void start(String username, String temporaryPassword) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClassName(context, SetNewPasswordActivity.class.getName())
                .putExtra("USERNAME", username).putExtra("PASSWORD", temporaryPassword);
        activity = Robolectric.buildActivity(SetNewPasswordActivity.class, intent).setup().get();
        assertTrue(AppRunner.runUntil(activity, 20000, () -> SetNewPasswordFragment.certificate != null));
    }

    @After
    public void tearDown() throws Exception {
        standin.StandInServer.reset();
    }

    /**
     * A radioId of 0 leaves the radio buttons untouched, which lets a test submit with no option
     * chosen.
     */
    private void submit(String password, String confirm, int radioId) {
        ((EditText) activity.findViewById(R.id.new_password_field)).setText(password);
        ((EditText) activity.findViewById(R.id.confirm_password_field)).setText(confirm);
        if (radioId != 0) {
            ((RadioButton) activity.findViewById(radioId)).setChecked(true);
        }
        activity.findViewById(R.id.accept_continue).performClick();
        // Gives the activity 200 ms to run the click's work, so a validation dialog is showing
        // before the caller reads it.
        AppRunner.run(activity, 200);
    }

    /**
     * Returns null both when no dialog has been shown and when the latest one was dismissed,
     * otherwise the text of the platform message view inside it.
     */
    private String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void invalidEntriesShowTheirErrors() {
        // Each step fixes the fault of the one before, which pins the order of the checks: empty
        // passwords, then no radio chosen, then a mismatch, then the confirm-card option with no
        // card number. Each dialog is dismissed so the next read sees a new one.
        submit("", "", 0);
        assertEquals(activity.getString(R.string.tm_bad_password), dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();
        submit("new-pass-2", "new-pass-2", 0);
        assertEquals(activity.getString(R.string.tm_radio_btn_selection_error), dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();
        submit("new-pass-2", "new-pass-3", R.id.confirm_credit_card_no);
        assertEquals(activity.getString(R.string.tm_password_dont_match), dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();
        submit("new-pass-2", "new-pass-2", R.id.confirm_credit_card_no);
        assertEquals(activity.getString(R.string.tm_empty_cc_val), dialogMessage());
        // None of these rejections closes the screen.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void matchingPasswordsResetOnTheStandInAndSignIn() {
        ((EditText) activity.findViewById(R.id.enter_credit_card_no)).setText("4111111111111111");
        // With a card number entered and the confirm-card option chosen, the request goes to the
        // server. Success is seen only as the activity finishing and the stored member holding the
        // new password.
        submit("new-pass-2", "new-pass-2", R.id.confirm_credit_card_no);
        assertTrue(AppRunner.runUntil(activity, 30000, activity::isFinishing));
        assertEquals("new-pass-2", MemberPreference.getMember(activity).getPassword());
    }

    @Test
    public void billingLaterDropsTheStoredCardsOnTheStandIn() {
        // Choosing to re-enter billing first asks to confirm deleting the cards, and the positive
        // button lets the request go ahead.
        submit("new-pass-2", "new-pass-2", R.id.reenter_billing_info);
        assertEquals(activity.getString(R.string.tm_cc_deletion), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRunner.runUntil(activity, 30000, activity::isFinishing));
        // The outer list stays empty until the callback answers, and its single entry is the
        // member's card list, which must then be empty.
        List<List<PaymentMethod>> cards = new ArrayList<>();
        DataServicesCheckout.getMemberPaymentOptions(new DataCallback<List<PaymentMethod>>() {
            public void onSuccess(List<PaymentMethod> result) {
                cards.add(result);
            }

            public void onFailure(Throwable throwable) {
            }

            public void onProgress(Progress progress) {
            }

            public void onFinish() {
            }
        });
        // A null activity is passed because this wait is for the data call and not for any screen.
        assertTrue(AppRunner.runUntil(null, 20000, () -> !cards.isEmpty()));
        assertTrue(cards.get(0).isEmpty());
    }

    @Test
    public void unknownMemberGetsTheServersError() {
        // Launches a second activity for a username the server does not know, and it replaces the
        // one from setUp.
        start("zed@mail.example", "ann-temp-7");
        ((EditText) activity.findViewById(R.id.enter_credit_card_no)).setText("4111111111111111");
        submit("new-pass-2", "new-pass-2", R.id.confirm_credit_card_no);
        assertTrue(AppRunner.runUntil(activity, 20000, () -> dialogMessage() != null));
        // The server's message is shown word for word. The shield view must be GONE again
        // afterwards and the screen must stay open.
        assertEquals("no member zed@mail.example", dialogMessage());
        assertEquals(View.GONE, activity.findViewById(R.id.shield).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void wrongTemporaryPasswordGetsTheServersRefusal() {
        // Uses the member's sign-in password as the temporary one, which the server refuses.
        start("ann@mail.example", "ann-pass-1");
        ((EditText) activity.findViewById(R.id.enter_credit_card_no)).setText("4111111111111111");
        submit("new-pass-2", "new-pass-2", R.id.confirm_credit_card_no);
        // String.valueOf turns a null message into "null", so contains can run before any dialog
        // shows.
        assertTrue(AppRunner.runUntil(activity, 20000, () -> String.valueOf(dialogMessage()).contains("temporary password does not match")));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cardNotOnTheAccountGetsTheInvalidCardMessage() {
        ((EditText) activity.findViewById(R.id.enter_credit_card_no)).setText("5500000000000004");
        submit("new-pass-2", "new-pass-2", R.id.confirm_credit_card_no);
        assertTrue(AppRunner.runUntil(activity, 20000,
                () -> activity.getString(R.string.tm_invalid_credit_card_reset_password).equals(dialogMessage())));
        assertFalse(activity.isFinishing());
    }
}
