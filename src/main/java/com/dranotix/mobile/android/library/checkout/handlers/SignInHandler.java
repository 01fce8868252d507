/*
 * One handler per SetNewPasswordActivity, acting as its own callback. start() cancels any running
 * attempt, stores the encrypted pair, shows the activity's shield and runs the member-details
 * fetch with the decrypted values. onSuccess then saves the still-encrypted pair, and onFinish
 * dismisses the shield. start() must set the fields before executing, since onSuccess reads them.
 */
package com.dranotix.mobile.android.library.checkout.handlers;

import com.obrenor.app.DataCallback;
import com.obrenor.app.Progress;
import com.obrenor.app.Utils;
import com.dranotix.android.shared.dataservices.DataActionHandler;
import com.dranotix.android.shared.preferences.MemberPreference;
import com.dranotix.android.shared.views.AlertDialogBox;
import com.dranotix.mobile.android.library.checkout.activity.SetNewPasswordActivity;
import com.dranotix.voltron.Ticketmaster;
import com.dranotix.voltron.datamodel.MemberDetailData;
import com.dranotix.voltron.param.TmUserParam;

import timber.log.Timber;

/**
 * Signs the member in with the given (encrypted) credentials: the member's details are fetched
 * with them, and on success they are kept with the member's id and the activity finishes.
 */
public class SignInHandler implements DataCallback<MemberDetailData> {

    private final SetNewPasswordActivity activity;
    /**
     * The running action, or null when none; start replaces it and cancel clears it.
     */
    private DataActionHandler<MemberDetailData> handler;
    private String encryptedUsername;
    private String encryptedPassword;

    public SignInHandler(SetNewPasswordActivity activity) {
        this.activity = activity;
    }

    public void start(String encryptedUsername, String encryptedPassword) {
        // A new start drops the previous action first, so at most one fetch belongs to this
        // handler.
        if (handler != null) {
            cancel();
        }
        this.encryptedUsername = encryptedUsername;
        this.encryptedPassword = encryptedPassword;
        activity.showShield();
        // Decryption happens inside the action, so only the encrypted strings live in the fields
        // and preferences.
        handler = new DataActionHandler<MemberDetailData>(this).execute(() -> Ticketmaster.getInstance()
                .getMemberDetails(new TmUserParam(Utils.decrypt(encryptedUsername), Utils.decrypt(encryptedPassword)))
                .executeNow());
    }

    @Override
    public void onSuccess(MemberDetailData result) {
        Timber.d(getClass().getSimpleName() + ".onSuccess()");
        // Saves the encrypted strings as given, the form the preferences hold.
        MemberPreference.setMemberCredentials(activity, encryptedUsername, encryptedPassword);
        MemberPreference.setTmMemberHmacid(activity, result.memberId());
        activity.setResult(SetNewPasswordActivity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFailure(Throwable throwable) {
        Timber.d(getClass().getSimpleName() + ".onFailure(), throwable:" + throwable);
        // On failure the activity stays open and the dialog shows the throwable.
        AlertDialogBox.createErrorDialog(activity, null, throwable, null).show();
    }

    @Override
    public void onProgress(Progress progress) {
    }

    @Override
    public void onFinish() {
        // Dismisses the shield that start() showed.
        activity.dismissShield();
    }

    public void cancel() {
        if (handler != null) {
            // Clearing handler makes a second cancel do nothing.
            handler.cancel();
            handler = null;
        }
    }
}
