package com.dranotix.voltron;

import android.os.AsyncTask;
import android.os.Parcelable;

import com.dranotix.voltron.internal.Stump;

import java.lang.ref.SoftReference;

/**
 * A PollTimer can be used to easily wait the time between poll requests.
 *
 */
public class PollTimer<D extends Parcelable> {
    private final long timeThatPollIsReady;
    private final Poll<D> poll;

    /**
     * Create a PollTimer object to help easily pause between poll requests.
     */
    public PollTimer(Poll<D> poll) {
        this.poll = poll;
        // The ready time is captured once here, so later changes to the poll do not move this
        // timer.
        this.timeThatPollIsReady = poll.timeThatPollIsReady();
    }

    /**
     * Pause the current thread and block until the poll is ready to be run again.
     * <p>
     * This method requires the background thread and will throw an exception on the main thread.
     * For a non-blocking version see {@link PollTimer#start(PollTimerCallback)} method.
     *
     * @throws IllegalThreadStateException if you attempt to call this method on the main thread.
     */
    public void blockingStart() throws IllegalThreadStateException {
        Voltron.throwOnMainThread();

        // Example: ready at 10000 ms and now 9250 ms gives a 750 ms sleep. A ready time in the
        // past returns at once.
        long delayTimeInMillis = timeThatPollIsReady - System.currentTimeMillis();
        if (delayTimeInMillis <= 0) {
            // continue without sleeping for now you're late.
            return;
        }
        try {
            Thread.sleep(delayTimeInMillis);
        } catch (InterruptedException e) {
            Stump.e("Unable to to sleep thread while waiting for poll.", e);
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Will schedule the poll to start based on the timeReadyInMillis and then call the callback after it is
     * ready to poll again.
     *
     * @param pollTimerCallback the callback from this pollTimer.
     */
    public void start(PollTimerCallback<D> pollTimerCallback) {

        // The thread pool lets several timers wait at the same time. The serial executor queues
        // them, so each sleep begins only after the earlier tasks finish.
        if (Voltron.getConfig().isThreadPoolEnabled()) {
            new PollTimerTask<>(this).executeOnThreadPoolExecutor(pollTimerCallback);
        } else {
            new PollTimerTask<>(this).executeOnSerialExecutor(pollTimerCallback);
        }
    }

    /**
     * A simple interface to wrap the call back for a PollTimerTask.
     */
    public interface PollTimerCallback<D extends Parcelable> {
        void readyToPoll(Poll<D> poll);
    }

    /**
     * Use this private class to asynchronously wait for the requested reset Poll time.
     */
    private static class PollTimerTask<D extends Parcelable> extends
            AsyncTask<PollTimerCallback, Void, PollTimerCallback> {
        private PollTimer<D> pollTimer;

        PollTimerTask(PollTimer<D> pollTimer) {
            this.pollTimer = pollTimer;
        }

        /**
         * Start the configured callback on the Thread Pool Executor
         */
        public void executeOnThreadPoolExecutor(PollTimerCallback<D> callback) {
            executeOnExecutor(THREAD_POOL_EXECUTOR, callback);
        }

        /**
         * Start the configured callback on the Serial Executor
         */
        public void executeOnSerialExecutor(PollTimerCallback<D> callback) {
            executeOnExecutor(SERIAL_EXECUTOR, callback);
        }

        @Override
        protected PollTimerCallback doInBackground(PollTimerCallback... callbacks) {
            // AsyncTask passes its arguments as varargs, but the two execute methods always supply
            // exactly one callback.
            if (callbacks.length != 1) {
                throw new IllegalArgumentException("You must have exactly one callback.");
            }

            // get() may return null if the referent was cleared during the sleep, and
            // onPostExecute skips a null callback.
            SoftReference<PollTimerCallback> callbackRef = new SoftReference<PollTimerCallback>(callbacks[0]);

            pollTimer.blockingStart();

            return callbackRef.get();

        }

        @Override
        protected void onPostExecute(PollTimerCallback pollTimerCallback) {
            if (pollTimerCallback != null) {
                pollTimerCallback.readyToPoll(pollTimer.poll);
            }
        }
    }
}
