package com.dranotix.mobile.android.library.checkout.gdpr;

import com.obrenor.app.DataOperationException;
import com.dranotix.voltron.NetworkFailure;

/**
 * Recognises the error the server gives a member who asked to restrict the processing of their
 * data (HTTP 451): such a member may not buy until the restriction is lifted.
 */
public final class UserRestrictionUtil {

    static final int USER_RESTRICTED = 451;

    private UserRestrictionUtil() {
    }

    public static boolean canHandleUserRestrictionError(Throwable throwable) {
        if (throwable instanceof NetworkFailure) {
            return ((NetworkFailure) throwable).getHttpCode() == USER_RESTRICTED;
        }
        if (throwable instanceof DataOperationException) {
            return String.valueOf(USER_RESTRICTED).equals(((DataOperationException) throwable).getErrorCode());
        }
        return false;
    }
}
