package com.dranotix.android.shared.dataservices;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.obrenor.app.DataCallback;
import com.obrenor.app.Progress;

import java.util.HashMap;
import java.util.Map;

/**
 * A data callback that keeps its result for a shelf life and reports to a Handler: what is
 * {@link #RESULT}, {@link #ERROR} (obj = the Throwable), {@link #PROGRESS} (obj = the Progress) or
 * {@link #FINISH}; arg1 is the action, arg2 the id. Results are shared by id between instances.
 */
public class DataResultCache<T> implements DataCallback<T> {

    public static final int RESULT = 0x1000000;
    public static final int ERROR = 0x2000000;
    public static final int PROGRESS = 0x4000000;
    public static final int FINISH = 0x8000000;

    private static final Map<Integer, Object> RESULTS = new HashMap<>();
    private static final Map<Integer, Long> RESULT_TIMES = new HashMap<>();

    private final Handler mHandler;
    private final int mAction;
    private final int mId;
    private final long mShelfLife;

    public DataResultCache(Handler handler, int action, int id, long shelfLife) {
        mHandler = handler;
        mAction = action;
        mId = id;
        mShelfLife = shelfLife;
    }

    public static int getAction(Message msg) {
        return msg.arg1;
    }

    /**
     * The kept result for the id, or null when there is none or it has outlived the shelf life.
     */
    @SuppressWarnings("unchecked")
    public T getResult(int id) {
        synchronized (RESULTS) {
            Long time = RESULT_TIMES.get(id);
            if (time == null || SystemClock.elapsedRealtime() - time > mShelfLife) {
                return null;
            }
            return (T) RESULTS.get(id);
        }
    }

    @Override
    public void onSuccess(T result) {
        synchronized (RESULTS) {
            RESULTS.put(mId, result);
            RESULT_TIMES.put(mId, SystemClock.elapsedRealtime());
        }
        send(RESULT, result);
    }

    @Override
    public void onFailure(Throwable throwable) {
        send(ERROR, throwable);
    }

    @Override
    public void onProgress(Progress progress) {
        send(PROGRESS, progress);
    }

    @Override
    public void onFinish() {
        send(FINISH, null);
    }

    private void send(int what, Object obj) {
        mHandler.sendMessage(mHandler.obtainMessage(what, mAction, mId, obj));
    }
}
