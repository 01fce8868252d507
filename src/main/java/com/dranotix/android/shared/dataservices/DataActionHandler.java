/*
 * Bridges a background pool to the main thread. execute submits the action to a pool shared by all
 * handlers, and every outcome is posted through one main-looper Handler. onSuccess or onFailure
 * always comes before onFinish, because the worker posts them in that order to the same queue.
 */
package com.dranotix.android.shared.dataservices;

import android.os.Handler;
import android.os.Looper;

import com.obrenor.app.DataCallback;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Handle of one data request: runs the action off the main thread and hands its outcome to the
 * callback on the main thread (onSuccess or onFailure, then onFinish). After cancel() the
 * callback hears nothing more.
 */
public class DataActionHandler<T> {

    /**
     * A cached pool reuses idle threads and creates new ones when needed, so parallel requests
     * don't queue behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final DataCallback<T> mCallback;
    private volatile boolean mCancelled;
    private Future<?> mFuture;

    public DataActionHandler(DataCallback<T> callback) {
        mCallback = callback;
    }

    public DataActionHandler<T> execute(final Callable<T> action) {
        mFuture = EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = action.call();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mCallback.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    // Any Exception from the action, checked or unchecked, is handed to onFailure.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mCallback.onFailure(e);
                        }
                    });
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onFinish();
                    }
                });
            }
        });
        return this;
    }

    private void post(final Runnable delivery) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The cancel flag is checked when the message runs on the main thread, not when it
                // was posted. A cancel made after posting still drops the message.
                if (!mCancelled && mCallback != null) {
                    delivery.run();
                }
            }
        });
    }

    public void cancel() {
        mCancelled = true;
        if (mFuture != null) {
            // This interrupts the worker if the action is still running. Before execute there is
            // no future to cancel.
            mFuture.cancel(true);
        }
    }
}
