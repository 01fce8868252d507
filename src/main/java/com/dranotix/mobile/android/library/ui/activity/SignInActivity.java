/*
 * Signs a member in. The button runs signIn, which shows the shield, asks the member service for
 * the member's details with the typed e-mail and password, and waits for the callback. On success
 * the credentials are encrypted and stored, the member id is stored after them, and the screen
 * finishes with RESULT_OK. An encryption error or a failed call shows an error dialog and keeps
 * the screen open, and cancelRequest cancels the call in flight.
 */
package com.dranotix.mobile.android.library.ui.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.dranotix.android.shared.preferences.MemberPreference;
import com.dranotix.mobile.android.library.R;
import com.dranotix.voltron.NetworkCall;
import com.dranotix.voltron.NetworkCallback;
import com.dranotix.voltron.NetworkFailure;
import com.dranotix.voltron.Ticketmaster;
import com.dranotix.voltron.datamodel.MemberDetailData;
import com.dranotix.voltron.param.TmUserParam;
import com.obrenor.app.Utils;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

/**
 * The member signs in with e-mail and password: the member service checks them, then they are
 * kept (encrypted) with the member's id and the screen finishes with RESULT_OK.
 */
public class SignInActivity extends AbstractActivity {

    private EditText emailField;
    private EditText passwordField;
    /**
     * The call in flight, kept so cancelRequest can cancel it; each tap on the button replaces it.
     */
    private NetworkCall<MemberDetailData> memberCall;

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        setContentView(R.layout.sign_in);
        setToolbar(findViewById(R.id.tool_bar));
        setTitle(R.string.tm_log_in_button_label);
        emailField = findViewById(R.id.sign_in_email);
        passwordField = findViewById(R.id.sign_in_password);
        findViewById(R.id.sign_in_button).setOnClickListener(v -> signIn());
    }

    private void signIn() {
        // The e-mail is trimmed of surrounding spaces, but the password is used as typed, spaces
        // included.
        final String email = emailField.getText().toString().trim();
        final String password = passwordField.getText().toString();
        showShield();
        // Empty fields are not checked here and go to the service as they are.
        memberCall = Ticketmaster.getInstance().getMemberDetails(new TmUserParam(email, password));
        memberCall.execute(new NetworkCallback<MemberDetailData>() {
            @Override
            public void onSuccess(MemberDetailData data) {
                // The shield is dismissed first on both paths, so the screen is usable again
                // whichever way the call ends.
                dismissShield();
                try {
                    // Both values are encrypted before anything is stored; if either encryption
                    // throws, no credentials and no member id are saved and the screen stays open.
                    MemberPreference.setMemberCredentials(SignInActivity.this, Utils.encrypt(email), Utils.encrypt(password));
                } catch (GeneralSecurityException | UnsupportedEncodingException e) {
                    showGenericServerErrorDialog(getString(R.string.tm_log_in_button_label), e.getMessage());
                    return;
                }
                // The member id is saved only after the credentials were stored.
                MemberPreference.setTmMemberHmacid(SignInActivity.this, data.memberId());
                // The caller sees RESULT_OK only on this path; leaving by back keeps the
                // platform's default cancelled result.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(NetworkFailure failure) {
                dismissShield();
                // A failed call shows a generic sign-in message, not the failure's own details.
                showGenericServerErrorDialog(getString(R.string.tm_log_in_button_label),
                        getString(R.string.tm_sign_in_failed));
            }
        });
    }

    @Override
    protected void cancelRequest() {
        // Null until the first tap on the sign-in button.
        if (memberCall != null) {
            memberCall.cancel();
        }
    }
}
