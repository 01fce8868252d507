package com.dranotix.voltron.internal.response;

import com.google.gson.JsonElement;

/**
 * Body of a poll request. Until the result is ready the server answers 202 with the next poll
 * in its headers; then it answers 200 with the finished result here.
 */
public class PollResponse {
    public JsonElement result;
}
