package com.dranotix.voltron.internal.datamapper;

import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.security.ServiceTokenHolder;
import com.google.gson.Gson;

import okhttp3.Response;

/**
 * Reads the service token answer, e.g. {@code {"serviceToken": "abc", "ttl": 900000}}, where ttl
 * is the time to live in milliseconds. A failed answer maps to null.
 */
public class ServiceTokenMapper extends DataMapper<Response, ServiceTokenHolder> {

    @Override
    public ServiceTokenHolder mapResponse(Response serializeResponse) {
        if (!serializeResponse.isSuccessful() || serializeResponse.body() == null) {
            return null;
        }
        ServiceTokenBody body = new Gson().fromJson(serializeResponse.body().charStream(), ServiceTokenBody.class);
        if (body == null) {
            return null;
        }
        return new ServiceTokenHolder(body.serviceToken, System.currentTimeMillis() + body.ttl);
    }

    private static class ServiceTokenBody {
        String serviceToken;
        long ttl;
    }
}
