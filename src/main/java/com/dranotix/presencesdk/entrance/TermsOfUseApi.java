/*
 * Sends Volley string requests for the Terms of Use: a GET of a caller-given URL for the text, and
 * a JSON POST of the accepted version to the SDK's accept endpoint. Both go through the shared
 * request queue as one TermsRequest type that adds language, API key and user-agent headers.
 * Success and failure alike reach the caller's consumer as a Response holding either the body or
 * an error text.
 */
package com.dranotix.presencesdk.entrance;

import android.content.Context;

import androidx.core.util.Consumer;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dranotix.presencesdk.TmxGlobalConstants;
import com.dranotix.presencesdk.common.NetworkExtKt;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.util.LocaleHelper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the Terms of Use text and records their acceptance on the server. Every outcome reaches the
 * consumer as a Response.
 */
class TermsOfUseApi {

    private static final String ACCEPT_TERMS_OF_USE_PATH = "/member/account/termsOfUse/accept.json";

    private Context mContext;
    private TmxNetworkRequestQueue mRequestQueue;

    TermsOfUseApi(Context context, TmxNetworkRequestQueue requestQueue) {
        // Keeps the application context, so a passed Activity is not held by queued requests.
        mContext = context.getApplicationContext();
        mRequestQueue = requestQueue;
    }

    void loadTermsOfUse(String url, final Consumer<Response> consumer) {
        mRequestQueue.addNewRequest(new TermsRequest(Request.Method.GET, url, null, consumer));
    }

    /**
     * Sends the accepted version as {"version": version}.
     */
    void acceptTermsOfUse(String version, final Consumer<Response> consumer) {
        String body;
        try {
            // Version "2.1" gives the body {"version":"2.1"}; a JSON failure is answered through
            // the consumer without sending.
            body = new JSONObject().put("version", version).toString();
        } catch (JSONException e) {
            consumer.accept(new Response(null, e.getMessage()));
            return;
        }
        String url = TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + ACCEPT_TERMS_OF_USE_PATH;
        mRequestQueue.addNewRequest(new TermsRequest(Request.Method.POST, url, body, consumer));
    }

    private class TermsRequest extends StringRequest {
        private final String mBody;

        /**
         * Success fills only the body and failure only the error text, so callers branch on which
         * one is non-null.
         */
        TermsRequest(int method, String url, String body, final Consumer<Response> consumer) {
            super(method, url,
                    response -> consumer.accept(new Response(response, null)),
                    error -> consumer.accept(new Response(null, errorMessage(error))));
            mBody = body;
        }

        @Override
        public String getBodyContentType() {
            return "application/json; charset=utf-8";
        }

        @Override
        public byte[] getBody() {
            // GET requests pass a null body, so nothing is written; POST sends the JSON as UTF-8
            // bytes.
            return mBody == null ? null : mBody.getBytes(StandardCharsets.UTF_8);
        }

        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> headers = new HashMap<>();
            headers.put("Accept-Language", LocaleHelper.getAcceptLanguageHeader());
            // The API key is read from ConfigManager each time headers are built.
            headers.put("X-API-Key", ConfigManager.getInstance(mContext).getConsumerApiKey());
            NetworkExtKt.appendUserAgent(headers, mContext);
            return headers;
        }
    }

    private static String errorMessage(VolleyError error) {
        // A server reply gives its status, e.g. "HTTP 404"; without one, such as a timeout, the
        // error's string form is used.
        if (error.networkResponse != null) {
            return "HTTP " + error.networkResponse.statusCode;
        }
        return String.valueOf(error);
    }

    /**
     * The response body, or the error when the request failed.
     */
    static class Response {
        private final String mResponse;
        private final String mError;

        Response(String response, String error) {
            mResponse = response;
            mError = error;
        }

        String getResponse() {
            return mResponse;
        }

        String getError() {
            return mError;
        }
    }
}
