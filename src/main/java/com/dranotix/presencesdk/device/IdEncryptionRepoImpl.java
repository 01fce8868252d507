/*
 * Shows a modal terms-of-use dialog in a model-view-presenter arrangement. The fragment builds a
 * presenter over a model, and the model wraps an API object. The presenter loads the terms text,
 * then sends acceptance or reports a decline. The fragment forwards accept and reject events to an
 * optional listener. A static flag records that the user has just tapped agree; it stays set until
 * clearJustAcceptedFlag is called.
 */
package com.dranotix.presencesdk.device;

import android.content.Context;

import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.TmxGlobalConstants;
import com.dranotix.presencesdk.common.NetworkExtKt;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.LocaleHelper;
import com.dranotix.presencesdk.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IdEncryptionRepo. It asks the server to encrypt an identifier and falls back to the
 * stored device id when the request is skipped or fails.
 */
public class IdEncryptionRepoImpl implements IdEncryptionRepo {

    private static final String TAG = IdEncryptionRepoImpl.class.getSimpleName();
    private static final String ENCRYPTION_URL = "/device/encryption/id";
    private static final String DEVICE_ID_HEADER = "x-tmx-device-id";

    /**
     * Fallback identifier. Every fallback path returns this value, never the advertising id.
     */
    private String mUUID;
    private Context mContext;
    private TmxNetworkRequestQueue mTmxNetworkRequestQueue;

    /**
     * Overwritten by each getDeviceId call, so a second call made before the first one finishes
     * sends the first call's result to the new callback.
     */
    private Callback mCallback;
    /**
     * Runs the advertising-id lookup off the caller's thread. The Play services lookup blocks, so
     * it must not run on the main thread.
     */
    private Executor mExecutor;

    public IdEncryptionRepoImpl(final Context context, final String deviceId, final TmxNetworkRequestQueue tmxNetworkRequestQueue, final Executor executor) {
        mContext = context;
        mUUID = deviceId;
        mTmxNetworkRequestQueue = tmxNetworkRequestQueue;
        mExecutor = executor;
    }

    @Override
    public void getDeviceId(final boolean mustRetrieveAdvertisingId, final Callback callback) {
        mCallback = callback;

        if (!mustRetrieveAdvertisingId) {
            mCallback.onFallbackToDeviceId(mUUID);
            return;
        }

        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
                    Log.d(TAG, "run() called -> AdvertisingIdInfo retrieved [" + adInfo.toString() + "]");
                    // With limit-ad-tracking on, the stored device id is sent for encryption
                    // instead of the advertising id.
                    if (adInfo.isLimitAdTrackingEnabled()) {
                        encryptDeviceId(mUUID);
                    } else {
                        encryptDeviceId(adInfo.getId());
                    }
                } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
                    // A failed lookup still goes to the server, using the stored id instead of the
                    // advertising id.
                    encryptDeviceId(mUUID);
                }
            }
        });
    }

    /**
     * Runs on the executor's thread. The id passed in travels only in a request header, and the
     * POST body is empty. Every outcome ends in exactly one callback.
     */
    private void encryptDeviceId(final String deviceId) {
        // No encryption call is made for the UK environment or the es-MX locale
        if (ConfigManager.getInstance(mContext).getHostEnvironment() == PresenceSDK.HostEnvironment.UK
                || ConfigManager.getInstance(mContext).getLocale().equalsIgnoreCase("es-MX")) {
            // This returns mUUID even when deviceId holds an advertising id.
            mCallback.onFallbackToDeviceId(mUUID);
            return;
        }

        String url = TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + ENCRYPTION_URL;
        // A body of {"encryptedId":"abc"} yields onAdvertiserIdRetrieved("abc"). A body of {}
        // makes getString throw JSONException, so the stored id is returned instead.
        Response.Listener<String> responseListener = response -> {
            Log.d(TAG, "onResponse() called with: response = [" + response + "]");
            if (response != null) {
                try {
                    JSONObject responseJson = new JSONObject(response);
                    String encryptedId = responseJson.getString("encryptedId");
                    mCallback.onAdvertiserIdRetrieved(encryptedId);
                } catch (JSONException e) {
                    mCallback.onFallbackToDeviceId(mUUID);
                }
            } else {
                mCallback.onFallbackToDeviceId(mUUID);
            }
        };
        // Any network failure, and any non-200 status from parseNetworkResponse, ends here and
        // returns the stored id.
        Response.ErrorListener errorListener = error -> {
            if (error != null && error.networkResponse != null) {
                Log.d(TAG, "onError() called with: statusCode = [" + error.networkResponse.statusCode + "], error = [" + String.valueOf(error) + "]");
            }
            mCallback.onFallbackToDeviceId(mUUID);
        };

        // JsonRequest is used only to send a JSON content type. The response is parsed here as
        // plain text, and the listener decodes the JSON.
        JsonRequest<String> stringRequest = new JsonRequest<String>(Request.Method.POST, url, "", responseListener, errorListener) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                if (response == null) {
                    return Response.error(new VolleyError("Empty response"));
                } else if (response.statusCode != 200) {
                    // Only 200 counts as success. For example, a 204 becomes a NetworkError and
                    // reaches errorListener.
                    return Response.error(new NetworkError(response));
                }
                try {
                    // Decodes the bytes with the charset named in the response headers and keeps
                    // Volley's cache metadata.
                    return Response.success(
                            new String(
                                    response.data,
                                    HttpHeaderParser.parseCharset(response.headers)),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // Carries the id being encrypted, which is either the advertising id or the stored
                // fallback id.
                headers.put(DEVICE_ID_HEADER, deviceId);
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/vnd.amgr.v1.2+json");
                headers.put("Accept-Language", LocaleHelper.getAcceptLanguageHeader());
                headers.put("X-Tmx-Client-SDK", "Android v" + CommonUtils.getPsdkVersionString());
                headers.put("X-API-Key", ConfigManager.getInstance(mContext).getConsumerApiKey());
                NetworkExtKt.appendUserAgent(headers, mContext);
                return headers;
            }
        };

        mTmxNetworkRequestQueue.addNewRequest(stringRequest);
    }

    public interface Callback {
        void onAdvertiserIdRetrieved(final String advertiserId);

        void onFallbackToDeviceId(final String fallbackId);
    }
}
