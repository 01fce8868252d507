/*
 * Fetches upcoming events for one artist through DataServices and relays the outcome to a
 * GetUpcomingEventsListener. start issues the request and keeps its DataActionHandler so that
 * cancel can stop it. The data layer then calls back onSuccess or onFailure, and onFinish, on this
 * object, and each of these is forwarded to the listener. This instance holds at most one request
 * at a time.
 */
package com.dranotix.mobile.android.library.handlers;

import com.obrenor.app.DataCallback;
import com.obrenor.app.Progress;
import com.obrenor.app.model.Artist;
import com.obrenor.app.model.Event;
import com.dranotix.android.shared.dataservices.DataActionHandler;
import com.dranotix.common.TmUtil;
import com.dranotix.mobile.android.library.dataservices.DataServices;
import com.dranotix.mobile.android.library.listener.GetUpcomingEventsListener;

import java.util.List;

import timber.log.Timber;

/**
 * Handler for GetUpcomingEventsForArtist operation, acting as a wrapper around the DataService
 * operation. The GetUpcomingEventsForArtistHandler uses a GetUpcomingEventsListener to communicate with
 * the request originator.
 */
public class GetUpcomingEventsForArtistHandler implements DataCallback<List<Event>> {

	private DataActionHandler handler;

	private GetUpcomingEventsListener listener;

	public GetUpcomingEventsForArtistHandler(GetUpcomingEventsListener listener) {
		this.listener = listener;
	}

	public void start(Artist artist) {
		Timber.i("GetUpcomingEventsForArtistHandler.start(Artist)");

		// A second start cancels the earlier request first, so a running request is not left
		// without a handle.
		if (handler != null) {
			cancel();
		}

		handler = DataServices.getEventsForArtist(artist, this);
	}

	@Override
	public void onSuccess(List<Event> result) {
		Timber.i("GetUpcomingEventsForArtistHandler.onSuccess result " + result);

		// A result that TmUtil.isEmpty treats as empty goes to onEmptyUpcomingEvents instead of
		// the success callback, so the listener never receives an empty event list.
		if (!TmUtil.isEmpty(result)) {
			listener.onGetUpcomingEventsSuccess(result);
		} else {
			listener.onEmptyUpcomingEvents();
		}
	}

	@Override
	public void onFailure(Throwable e) {
		Timber.i("GetUpcomingEventsForArtistHandler.onFailure e " + e.getMessage());
		listener.onGetUpcomingEventsFailure(e);
	}

	@Override
	public void onProgress(Progress progress) {
		Timber.i("GetUpcomingEventsForArtistHandler.onProgress progress " + progress);
	}

	@Override
	public void onFinish() {
		Timber.i("GetUpcomingEventsForArtistHandler.onFinish()");
		listener.onGetUpcomingEventsFinish();
	}

	public void cancel() {
		if (null != handler) {
			handler.cancel();
		}
		// The handle is cleared even when it was already null, so a later start sees no running
		// request.
		handler = null;
	}
}
