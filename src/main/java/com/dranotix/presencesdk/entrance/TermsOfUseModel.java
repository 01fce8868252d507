/*
 * Turns raw terms-of-use API results into a response object or an error message for the presenter.
 * Loading yields a TermsOfUseTextResponse in which either error or the parsed version and text are
 * set. Acceptance reports null on success or the API error string on failure.
 */
package com.dranotix.presencesdk.entrance;

import androidx.core.util.Consumer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.dranotix.presencesdk.TmxGlobalConstants;

class TermsOfUseModel {

    private static final String TERMS_OF_USE_PATH = "/member/account/termsOfUse.json";
    private TermsOfUseApi mApi;

    TermsOfUseModel(TermsOfUseApi api) {
        mApi = api;
    }

    String getTermsOfUseUrl() {
        return TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + TERMS_OF_USE_PATH;
    }

    void loadTermsOfUse(final Consumer<TermsOfUseTextResponse> responseConsumer) {
        Consumer<TermsOfUseApi.Response> apiConsumer = response -> {
            // A non-empty API error takes priority over the body. An empty error string is ignored
            // here, so the body is still parsed.
            if (response.getError() != null && response.getError().length() != 0) {
                responseConsumer.accept(createTermsOfUseErrorResponse(response.getError()));
                return;
            }
            if (isEmpty(response.getResponse())) {
                responseConsumer.accept(createTermsOfUseErrorResponse("Empty response"));
                return;
            }

            Gson gson = new GsonBuilder().create();
            TermsOfUseTextResponse textResponse = null;
            try {
                // Gson also fills the unannotated error field when the JSON contains an "error"
                // key, and the presenter then treats the result as a failure.
                textResponse = gson.fromJson(response.getResponse(), TermsOfUseTextResponse.class);
            } catch (Exception e) {
                // reported as a malformed response below
            }
            // Gson returns null for whitespace-only input, so that case and any parse exception
            // both end as "Malformed response".
            if (textResponse != null) {
                responseConsumer.accept(textResponse);
            } else {
                responseConsumer.accept(createTermsOfUseErrorResponse("Malformed response"));
            }
        };

        mApi.loadTermsOfUse(getTermsOfUseUrl(), apiConsumer);
    }

    void acceptTermsOfUse(String version, final Consumer<String> errorConsumer) {
        Consumer<TermsOfUseApi.Response> apiConsumer = response -> {
            // Unlike loading, any non-null error counts as failure here, including an empty
            // string. An error of "" therefore reaches the presenter as a failure.
            if (response.getError() != null) {
                errorConsumer.accept(response.getError());
                return;
            }

            errorConsumer.accept(null);
        };

        mApi.acceptTermsOfUse(version, apiConsumer);
    }

    private TermsOfUseTextResponse createTermsOfUseErrorResponse(String error) {
        TermsOfUseTextResponse response = new TermsOfUseTextResponse();
        response.setError(error);

        return response;
    }

    private boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Holds either the parsed version and text or an error. The presenter tests error first.
     */
    static class TermsOfUseTextResponse {
        @SerializedName("version")
        private String version;

        @SerializedName("text")
        private String text;

        private String error;

        public String getVersion() {
            return version;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }
    }
}
