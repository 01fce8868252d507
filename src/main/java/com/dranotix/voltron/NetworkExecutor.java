package com.dranotix.voltron;

import com.dranotix.voltron.internal.DataMapper;

/**
 * Makes a request and maps its response.
 *
 * @param <R> the raw response type
 * @param <D> the data model type
 */
abstract class NetworkExecutor<R, D> {

    protected final DataMapper<R, D> mapper;
    protected final NetworkRequester<R> networkRequester;

    NetworkExecutor(DataMapper<R, D> mapper, NetworkRequester<R> networkRequester) {
        this.mapper = mapper;
        this.networkRequester = networkRequester;
    }

    /**
     * Runs the request on the calling thread.
     */
    public abstract ResponseHolder<D> onExecute();

    void cancel() {
        networkRequester.cancel();
    }

    /**
     * Sends one request.
     */
    interface NetworkRequester<T> {

        T makeRequest() throws RuntimeException;

        void cancel();
    }
}
