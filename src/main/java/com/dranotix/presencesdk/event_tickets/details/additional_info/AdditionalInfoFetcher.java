/*
 * Builds a GET URL from one event id and a list of price codes, sends it through the SDK request
 * queue with the API key header, and hands the parsed additional-info list to the consumer given
 * at construction. Each outcome calls the consumer with a non-null list.
 */
package com.dranotix.presencesdk.event_tickets.details.additional_info;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranotix.presencesdk.TmxGlobalConstants;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.HashMap;

/**
 * Loads the additional info of an event's price codes. A failed or unreadable response gives the
 * consumer an empty list.
 */
public class AdditionalInfoFetcher {
    private static final String TAG = AdditionalInfoFetcher.class.getSimpleName();
    private static final String ADDITIONAL_INFO_PATH = "/events/%s/additional_info?price_codes=%s";

    private Context mContext;
    private String mEventId;
    private List<String> mPriceCodes;
    private Consumer<List<AdditionalInfoResponseBody>> mConsumer;

    public AdditionalInfoFetcher(Context context, String eventId, List<String> priceCodes,
                                 Consumer<List<AdditionalInfoResponseBody>> consumer) {
        mContext = context.getApplicationContext();
        mEventId = eventId;
        mPriceCodes = priceCodes;
        mConsumer = consumer;
    }

    public void fetch() {
        // Both parts are URI-encoded, commas included: event E1 with codes A and B gives
        // /events/E1/additional_info?price_codes=A%2CB after the base and config prefix.
        String url = TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG
                + String.format(ADDITIONAL_INFO_PATH, Uri.encode(mEventId), Uri.encode(TextUtils.join(",", mPriceCodes)));
        StringRequest request = new StringRequest(Request.Method.GET, url, response -> {
            List<AdditionalInfoResponseBody> infos = null;
            try {
                // Gson yields null for an empty or literal null body and throws on malformed JSON;
                // both end as an empty list below.
                infos = new Gson().fromJson(response, new TypeToken<List<AdditionalInfoResponseBody>>() {}.getType());
            } catch (Exception e) {
                Log.e(TAG, "Malformed additional info: " + e.getMessage());
            }
            mConsumer.accept(infos != null ? infos : new ArrayList<>());
        }, error -> {
            Log.e(TAG, "Additional info failed: " + error);
            // A network or HTTP error is logged and answered with an empty list, as for an
            // unreadable body.
            mConsumer.accept(new ArrayList<>());
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-API-Key", ConfigManager.getInstance(mContext).getConsumerApiKey());
                return headers;
            }
        };
        TmxNetworkRequestQueue.getInstance(mContext).addNewRequest(request);
    }
}
