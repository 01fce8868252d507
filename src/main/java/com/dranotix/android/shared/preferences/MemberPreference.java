package com.dranotix.android.shared.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.dranotix.common.TmUtil;
import com.obrenor.app.Utils;
import com.obrenor.app.model.Member;

import java.io.IOException;
import java.security.GeneralSecurityException;

import timber.log.Timber;

/**
 * The signed-in member: credentials (kept encrypted as stored), billing country and the seat
 * descriptors of the member's orders.
 */
public final class MemberPreference {

    private static final String PREFS_NAME = "tm_member_preference";
    private static final String KEY_ENCRYPTED_EMAIL = "encrypted_member_email";
    private static final String KEY_ENCRYPTED_PASSWORD = "encrypted_member_password";
    private static final String KEY_BILLING_COUNTRY_CODE = "billing_country_code";
    private static final String KEY_HMAC_ID = "tm_member_hmacid";
    private static final String PREFIX_SECNAME_E = "secname_e_";
    private static final String PREFIX_SECNAME_F = "secname_f_";

    private MemberPreference() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isSignedIn(Context context) {
        return !TmUtil.isEmpty(getEncryptedMemberEmail(context));
    }

    /**
     * Forgets the member and everything kept for the member's orders.
     */
    public static void signOut(Context context) {
        prefs(context).edit().clear().apply();
    }

    /**
     * The signed-in member with its stored credentials, or null when nobody is signed in.
     */
    public static Member getMember(Context context) {
        if (!isSignedIn(context)) {
            return null;
        }
        Member member = new Member();
        member.setEmail(decrypt(getEncryptedMemberEmail(context)));
        member.setPassword(decrypt(getEncryptedMemberPassword(context)));
        return member;
    }

    /**
     * Signs the member in: keeps the credentials as given (encrypted).
     */
    public static void setMemberCredentials(Context context, String encryptedEmail, String encryptedPassword) {
        prefs(context).edit().putString(KEY_ENCRYPTED_EMAIL, encryptedEmail)
                .putString(KEY_ENCRYPTED_PASSWORD, encryptedPassword).apply();
    }

    public static String getEncryptedMemberEmail(Context context) {
        return prefs(context).getString(KEY_ENCRYPTED_EMAIL, null);
    }

    public static String getEncryptedMemberPassword(Context context) {
        return prefs(context).getString(KEY_ENCRYPTED_PASSWORD, null);
    }

    public static String getDecryptedMemberEmail(Context context) {
        return decrypt(getEncryptedMemberEmail(context));
    }

    /**
     * The billing country id of the member, -1 when unknown.
     */
    public static int getBillingCountryCode(Context context) {
        return prefs(context).getInt(KEY_BILLING_COUNTRY_CODE, -1);
    }

    public static String getTmMemberHmacid(Context context) {
        return prefs(context).getString(KEY_HMAC_ID, null);
    }

    /**
     * Keeps the member id that sign-in and the OAuth fetch receive.
     */
    public static void setTmMemberHmacid(Context context, String memberId) {
        prefs(context).edit().putString(KEY_HMAC_ID, memberId).apply();
    }

    public static String getSecnameE(Context context, String key) {
        return prefs(context).getString(PREFIX_SECNAME_E + key, null);
    }

    public static void setSecnameE(Context context, String key, String value) {
        prefs(context).edit().putString(PREFIX_SECNAME_E + key, value).apply();
    }

    public static String getSecnameF(Context context, String key) {
        return prefs(context).getString(PREFIX_SECNAME_F + key, null);
    }

    public static void setSecnameF(Context context, String key, String value) {
        prefs(context).edit().putString(PREFIX_SECNAME_F + key, value).apply();
    }

    /**
     * On failure the value passes on as stored.
     */
    private static String decrypt(String value) {
        if (value == null) {
            return null;
        }
        try {
            return Utils.decrypt(value);
        } catch (GeneralSecurityException | IOException e) {
            Timber.e(e, "member value decryption failed");
            return value;
        }
    }
}
