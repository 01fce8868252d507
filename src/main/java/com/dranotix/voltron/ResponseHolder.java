package com.dranotix.voltron;

/**
 * The outcome of a {@link NetworkExecutor}: either the mapped data or the failure.
 */
class ResponseHolder<D> {

    private final D data;
    private final NetworkFailure failure;

    ResponseHolder(D data) {
        this.data = data;
        this.failure = null;
    }

    ResponseHolder(NetworkFailure failure) {
        this.data = null;
        this.failure = failure;
    }

    D getData() {
        return data;
    }

    NetworkFailure getFailure() {
        return failure;
    }
}
