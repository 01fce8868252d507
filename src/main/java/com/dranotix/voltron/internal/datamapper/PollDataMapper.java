package com.dranotix.voltron.internal.datamapper;

import android.os.Parcelable;

import com.dranotix.voltron.Poll;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.PollResponse;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Response;

/**
 * Maps a response that may not be ready yet. The server answers 202 (Accepted) while it works,
 * with the poll URL in the Location header and the seconds to wait in Retry-After; that becomes
 * a {@link Poll} for {@link #mapPollResponse(Poll)}. A ready answer, direct or as the result of a
 * {@link PollResponse}, goes to {@link #mapNonPollResponse(Object)}.
 *
 * @param <R> the serialized response type of the ready result
 * @param <D> the data model type
 */
public class PollDataMapper<R, D extends Parcelable> extends DataMapper<Response<?>, D> {

    static final int HTTP_ACCEPTED = 202;
    private static final String HEADER_LOCATION = "Location";
    private static final String HEADER_RETRY_AFTER = "Retry-After";

    @Override
    @SuppressWarnings("unchecked")
    public D mapResponse(Response<?> serializeResponse) {
        if (serializeResponse.code() == HTTP_ACCEPTED) {
            String retryAfter = serializeResponse.headers().get(HEADER_RETRY_AFTER);
            long waitMillis = retryAfter == null ? 0 : Long.parseLong(retryAfter.trim()) * 1000;
            Poll<D> poll = Poll.<D>builder()
                    .pollUrl(serializeResponse.headers().get(HEADER_LOCATION))
                    .timeThatPollIsReady(System.currentTimeMillis() + waitMillis)
                    .fullMapperClassQualifier(getClass().getName())
                    .fullResponseClassQualifier(((Class<?>) getResponseType()).getName())
                    .build();
            return mapPollResponse(poll);
        }
        Object body = serializeResponse.body();
        if (body instanceof PollResponse) {
            body = new Gson().fromJson(((PollResponse) body).result, getResponseType());
        }
        return mapNonPollResponse((R) body);
    }

    protected D mapPollResponse(Poll<D> pollResponse) {
        throw new UnsupportedOperationException(getClass().getName() + " maps no poll");
    }

    protected D mapNonPollResponse(R serializeResponse) {
        throw new UnsupportedOperationException(getClass().getName() + " maps no result");
    }

    /**
     * The R of the subclass, e.g. CartResponse for CartMapper.
     */
    private Type getResponseType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
