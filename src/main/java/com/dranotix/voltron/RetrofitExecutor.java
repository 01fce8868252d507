/*
 * Runs a Retrofit call through the NetworkExecutor base and turns its outcome into a
 * ResponseHolder. A 2xx response goes through the mapper to become data; any other status becomes
 * a NetworkFailure with the status message, URL, HTTP code and error body. RetrofitRequester
 * adapts the Call to the requester interface and rethrows IOException as RuntimeException, so
 * onExecute catches every request failure in one place.
 */
package com.dranotix.voltron;

import com.dranotix.voltron.internal.DataMapper;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Executes a Retrofit call and maps a successful response; an error status becomes a
 * {@link NetworkFailure} carrying the error body as the server message.
 */
class RetrofitExecutor<R, D> extends NetworkExecutor<Response<R>, D> {

    RetrofitExecutor(DataMapper<Response<R>, D> mapper, Call<R> call) {
        super(mapper, new RetrofitRequester<>(call));
    }

    @Override
    public ResponseHolder<D> onExecute() {
        try {
            Response<R> response = networkRequester.makeRequest();
            if (response.isSuccessful()) {
                // A RuntimeException thrown by the mapper is caught below as well and becomes a
                // failure, not an exception to the caller.
                return new ResponseHolder<>(mapper.mapResponse(response));
            }
            return new ResponseHolder<>(buildNetworkFailure(response));
        } catch (RuntimeException e) {
            return new ResponseHolder<>(new NetworkFailure(e));
        }
    }

    private NetworkFailure buildNetworkFailure(Response<R> response) {
        NetworkFailure networkFailure = new NetworkFailure(true, response.message());
        networkFailure.setUrl(response.raw().request().url().toString());
        networkFailure.setHttpCode(response.code());
        try {
            // Reading the error body consumes it; if that read fails, the status message is used
            // as the server message.
            networkFailure.setServerMessage(response.errorBody() == null ? null : response.errorBody().string());
        } catch (IOException e) {
            networkFailure.setServerMessage(response.message());
        }
        return networkFailure;
    }

    private static class RetrofitRequester<R> implements NetworkRequester<Response<R>> {

        private final Call<R> call;

        RetrofitRequester(Call<R> call) {
            this.call = call;
        }

        @Override
        public Response<R> makeRequest() throws RuntimeException {
            try {
                // execute() blocks the calling thread; a second execute on the same Call throws
                // IllegalStateException, which onExecute turns into a failure.
                return call.execute();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public void cancel() {
            call.cancel();
        }
    }

    /**
     * Hands on the body that Gson already parsed into the data model.
     */
    static class BodyMapper<D> extends DataMapper<Response<D>, D> {
        @Override
        public D mapResponse(Response<D> serializeResponse) {
            // For a successful response with no content, such as 204, the body is null, so the
            // data handed on is null.
            return serializeResponse.body();
        }
    }
}
