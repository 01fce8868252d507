package com.dranotix.voltron;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dranotix.voltron.internal.Stump;

/**
 * Class that will parse the server message into {@link TmError}.
 *
 */
public final class TmErrorParser {
    /**
     * Class that will hold the error returned by the server.
     */
    public static final class TmError {
        /**
         * Returned by getCode whenever no error object was parsed.
         */
        public static final int NO_CODE = -1;
        public static final int CODE_INVALID_PAGINATION_DATA = 10007;
        public static final int CODE_INVALID_SERVICE_TOKEN = 10029;
        public static final int CODE_INVALID_MEMBER_CREDENTIALS = 40002;
        public static final int CODE_ACCOUNT_NOT_FOUND = 231003;

        /**
         * Filled by Gson reflection, so the field names must match the JSON keys "error",
         * "severity", "code" and "message".
         */
        private Error error;

        /**
         * Private, yet Gson can still instantiate the class by reflection.
         */
        private TmError() { }

        public String getMessage() {
            return error != null ? error.message : null;
        }

        public int getCode() {
            return error != null ? error.code : NO_CODE;
        }

        public String getSeverity() {
            return error != null ? error.severity : null;
        }

        private static class Error {
            private String severity;
            private int code;
            private String message;
        }
    }

    /**
     * Private constructor to prevent accidental initialization of the class.
     */
    private TmErrorParser() { }

    /**
     * Parse the server message into {@link TmError} class.
     * @param failure the {@link NetworkFailure} class that will hold
     *  both the error code and server message.
     * @return a valid {@link TmError} no matter what's the code and
     *  server message.
     */
    public static TmError parseServerMessage(NetworkFailure failure) {
        return failure == null ? new TmError() : parseServerMessage(failure.getServerMessage());
    }

    /**
     * Parse the server message into {@link TmError} class.
     * @param serverMessage the server message that will be parsed into {@link TmError} class.
     * @return a valid {@link TmError} no matter what's the server message.
     */
    public static TmError parseServerMessage(String serverMessage) {
        // Null or empty input yields a TmError whose code is NO_CODE.
        if (TextUtils.isEmpty(serverMessage)) {
            return new TmError();
        }

        TmError error;
        try {
            Gson gson = GsonProvider.getGson();
            // Valid JSON without an "error" object leaves error null, so the getters return null
            // or NO_CODE.
            error = gson.fromJson(serverMessage, TmError.class);

        } catch (JsonSyntaxException ex) {
            error = new TmError();
            Stump.e("Unable to parse server message.");
        }

        return error;
    }
}
