package com.dranotix.voltron.internal.datamapper;

import com.dranotix.voltron.internal.DataMapper;
import com.google.gson.JsonObject;

import retrofit2.Response;

/**
 * Hands on a response's JSON body as it is.
 */
public class JsonObjectMapper extends DataMapper<Response<JsonObject>, JsonObject> {
    @Override
    public JsonObject mapResponse(Response<JsonObject> serializeResponse) {
        return serializeResponse.body();
    }
}
