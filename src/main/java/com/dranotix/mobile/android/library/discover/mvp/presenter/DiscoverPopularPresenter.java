/*
 * Requests the popular list through the model and receives it as its own DataCallback.
 * getEventsHandler marks a request in flight and blocks new fetches until onFinish or
 * resetGetEventsHandler clears it. An empty result and a failure both end in hideLoading and
 * showError.
 */
package com.dranotix.mobile.android.library.discover.mvp.presenter;

import com.obrenor.app.DataCallback;
import com.obrenor.app.Progress;
import com.obrenor.app.model.Event;
import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.dataservices.DataActionHandler;
import com.dranotix.mobile.android.library.discover.mvp.model.DiscoverModel;

import java.util.List;

/**
 * The Popular tab: the market's popular events, all in one list.
 */
public class DiscoverPopularPresenter extends DiscoverEventPresenter implements DataCallback<List<Event>> {

    private DataActionHandler<List<Event>> getEventsHandler;

    public DiscoverPopularPresenter(DiscoverModel model) {
        super(model);
    }

    @Override
    public void fetchEvents(int marketId) {
        // A request already running is not duplicated; refreshEventDataForView resets the handler
        // first so its fetch goes through.
        if (getEventsHandler != null) {
            return;
        }
        if (isViewAttached()) {
            getView().showLoading();
            // Connectivity is checked only with a view attached. Offline with a view, it returns
            // before requesting; without a view, the request goes ahead.
            if (!SharedToolkit.isConnected()) {
                getView().showOfflineError();
                return;
            }
        }
        getEventsHandler = model.fetchPopularEvents(marketId, this);
    }

    @Override
    public void resetGetEventsHandler() {
        if (getEventsHandler != null) {
            // Cancelled and dropped so the next fetchEvents may start.
            getEventsHandler.cancel();
            getEventsHandler = null;
        }
    }

    /**
     * The whole list arrives at once, so there is no further page.
     */
    @Override
    public void onScrollToBottom() {
    }

    @Override
    public void onSuccess(List<Event> events) {
        if (!isViewAttached()) {
            return;
        }
        // A null or empty list is shown the same way as a failure.
        if (events == null || events.isEmpty()) {
            getView().hideLoading();
            getView().showError();
        } else {
            getView().showPopularEvents(events);
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        if (isViewAttached()) {
            getView().hideLoading();
            getView().showError();
        }
    }

    @Override
    public void onProgress(Progress progress) {
    }

    @Override
    public void onFinish() {
        // Clearing the handler here lets the next fetchEvents start a new request.
        getEventsHandler = null;
    }
}
