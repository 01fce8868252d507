/*
 * Runs a poll's Retrofit call synchronously and wraps the outcome in a ResponseHolder.
 * PollRequester executes the call and wraps an IOException in a RuntimeException. onExecute passes
 * a 2xx response to the poll's mapper and turns any other status into a NetworkFailure carrying
 * the URL, code and message. Any RuntimeException, including a wrapped IOException, also becomes a
 * NetworkFailure instead of propagating.
 */
package com.dranotix.voltron;

import android.os.Parcelable;

import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.PollResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Executor for fetching data model form poll result.
 */
class PollExecutor<D extends Parcelable> extends NetworkExecutor<Response<PollResponse>, D> {

    PollExecutor(Poll<D> poll, Call call) {
        // The mapper is cast through raw DataMapper, an unchecked cast, so nothing here verifies
        // that the poll's mapper accepts a Response of PollResponse.
        super((DataMapper<Response<PollResponse>, D>) (DataMapper) poll.getMapper(), new PollRequester<D>(poll, call));
    }

    @Override
    public ResponseHolder<D> onExecute() {
        try {
            Response<PollResponse> response = networkRequester.makeRequest();
            // Retrofit reports success only for status codes 200 to 299.
            if (response.isSuccessful()) {
                return new ResponseHolder<>(mapper.mapResponse(response));
            } else {
                return new ResponseHolder<>(buildNetworkFailure(response));
            }
        } catch (RuntimeException e) {
            // Catches the IOException wrapped by makeRequest as well as any runtime error thrown
            // by the mapper.
            return new ResponseHolder<>(new NetworkFailure(e));
        }
    }

    /**
     * Build a network failure when fetching poll object
     * @param response Response from retrofit call
     * @return NetworkFailure object
     */
    public NetworkFailure buildNetworkFailure(Response<PollResponse> response) {
        NetworkFailure networkFailure = new NetworkFailure(true,
                response.message());
        // The URL, code and server message are read from the raw OkHttp response, so they reflect
        // the request that was actually sent.
        networkFailure.setUrl(response.raw().request().url().toString());
        networkFailure.setHttpCode(response.raw().code());
        networkFailure.setServerMessage(response.raw().message());
        return networkFailure;
    }


    private static class PollRequester<D extends Parcelable> implements NetworkRequester<Response<PollResponse>> {

        private Poll<D> poll;
        private Call call;

        PollRequester(Poll<D> poll, Call call) {
            this.poll = poll;
            this.call = call;
        }

        @Override
        public Response<PollResponse> makeRequest() throws RuntimeException {
            try {
                // Blocks the calling thread. A Retrofit Call can run only once, so executing the
                // same executor twice throws IllegalStateException, which onExecute turns into a
                // NetworkFailure.
                return call.execute();
            } catch (IOException e) {
                // Wrapped because the NetworkRequester signature declares only RuntimeException.
                throw new RuntimeException(e);
            }
        }

        @Override
        public void cancel() {
            call.cancel();
        }

    }

}
