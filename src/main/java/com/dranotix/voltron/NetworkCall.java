package com.dranotix.voltron;

import android.os.AsyncTask;

/**
 * A request that runs in the background and reports to a {@link NetworkCallback} on the main
 * thread. A call runs once.
 */
public class NetworkCall<D> {

    private final NetworkExecutor<?, D> executor;
    private volatile boolean cancelled;

    NetworkCall(NetworkExecutor<?, D> executor) {
        this.executor = executor;
    }

    /**
     * Runs the call in the background; the callback is not called once the call is cancelled.
     */
    public void execute(NetworkCallback<D> callback) {
        CallTask<D> task = new CallTask<>(this, callback);
        if (Voltron.getConfig().isThreadPoolEnabled()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
    }

    /**
     * Runs the call on the calling thread, which must not be the main thread.
     */
    public D executeNow() throws NetworkFailure {
        ResponseHolder<D> holder = executor.onExecute();
        if (holder.getFailure() != null) {
            throw holder.getFailure();
        }
        return holder.getData();
    }

    public void cancel() {
        cancelled = true;
        executor.cancel();
    }

    private static class CallTask<D> extends AsyncTask<Void, Void, ResponseHolder<D>> {
        private final NetworkCall<D> call;
        private final NetworkCallback<D> callback;

        CallTask(NetworkCall<D> call, NetworkCallback<D> callback) {
            this.call = call;
            this.callback = callback;
        }

        @Override
        protected ResponseHolder<D> doInBackground(Void... voids) {
            return call.executor.onExecute();
        }

        @Override
        protected void onPostExecute(ResponseHolder<D> holder) {
            if (call.cancelled || callback == null) {
                return;
            }
            if (holder.getFailure() != null) {
                callback.onFail(holder.getFailure());
            } else {
                callback.onSuccess(holder.getData());
            }
        }
    }
}
