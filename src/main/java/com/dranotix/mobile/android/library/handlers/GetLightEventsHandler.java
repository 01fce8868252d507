/*
 * Runs paged light event searches for a market and reports the converted results, with an
 * end-of-list flag, to the registered callback. A new search starts only when no request is in
 * flight, and the handle is cleared on finish or failure. The search uses the shared filter's date
 * range and categories, or a window of 364 days from now when no date filter is set. Each full
 * page moves the start offset forward, and resetHandler sets it back to the first page.
 */
package com.dranotix.mobile.android.library.handlers;

import com.obrenor.app.DataCallback;
import com.obrenor.app.Progress;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.SearchLightConfig;
import com.dranotix.android.shared.dataservices.DataActionHandler;
import com.dranotix.mobile.android.library.dataservices.DataServices;
import com.dranotix.mobile.android.library.util.DiscoverSearchFilterUtils;
import com.dranotix.mobile.android.library.util.LegacyToVoltronUtils;
import com.dranotix.voltron.datamodel.SearchResultsEventData;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class GetLightEventsHandler implements DataCallback<List<Event>> {

    /**
     * Must be set before a request ends, because onSuccess and onFailure call it without a null
     * check.
     */
    private EventsCallback callback;

    private DataActionHandler handler;

    /**
     * The pattern writes a literal Z, so the formatter is switched to GMT before use to make that
     * suffix true.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

    private int totalStartIndex = 0;

    public static final int DEFAULT_PAGE_SIZE = 20;
    public static final int DEFAULT_SEARCH_PAGE_SIZE = 150;

    /**
     * Set by onSuccess; true once a page comes back with fewer than DEFAULT_PAGE_SIZE events.
     */
    public boolean endOfList = false;

    private final DiscoverSearchFilterUtils searchFilterUtils = DiscoverSearchFilterUtils
            .getSingletonInstance();

    public void setCallback(EventsCallback callback) {
        this.callback = callback;
    }

    public void start(int marketId) {
        // A call made while a request is in flight, or with market -1, is ignored rather than
        // queued.
        if (handler == null && marketId != -1) {
            SearchLightConfig lightConfig = new SearchLightConfig();

            lightConfig.setMarketId(String.valueOf(marketId));

            lightConfig.setQuery(null);
            lightConfig.setStart(totalStartIndex + "");
            lightConfig.setRows(DEFAULT_PAGE_SIZE + "");
            lightConfig.setSortBy("eventdate");

            if (searchFilterUtils.isFilteredByDate()) {
                lightConfig.setStartDate(searchFilterUtils.getFilterStartDate());
                lightConfig.setEndDate(searchFilterUtils.getFilterEndDate());
            } else {
                // Without a date filter, search from now through the next 364 days.
                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                // The long literal keeps the product from overflowing int: 364 × 86,400,000 =
                // 31,449,600,000 ms, far above the int maximum of about 2.1 billion.
                long millisInOneYear = 364L * 24 * 60 * 60 * 1000;
                long start = System.currentTimeMillis();
                lightConfig.setStartDate(dateFormat.format(start));
                lightConfig.setEndDate(dateFormat.format(start + millisInOneYear));
            }

            if (searchFilterUtils.isFilteredByCategory()) {
                lightConfig.setFilterCategories(searchFilterUtils.getFilterCategories());
                lightConfig.setFilterSubCategories(searchFilterUtils
                        .getFilterSubCategories());
            }
            handler = DataServices.doEventSearchLight(lightConfig, null, false, this);
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        // Clearing the handle on failure lets the next start call issue a new request.
        cancel();
        callback.onEventLoadFailure();
    }

    public void resetHandler() {
        // Only the offset is reset; endOfList keeps its value until the next success.
        totalStartIndex = 0;
    }

    @Override
    public void onProgress(Progress progress) {

    }

    @Override
    public void onSuccess(List<Event> events) {
        // Example: 20 events move the offset from 0 to 20 and keep paging open, while 7 events set
        // endOfList and leave the offset unchanged.
        if (events.size() >= DEFAULT_PAGE_SIZE) {
            totalStartIndex += events.size();
            endOfList = false;
        } else {
            endOfList = true;
        }
        List<SearchResultsEventData> transformedEvents = LegacyToVoltronUtils.mapToSearchResultsEvent(events);

        callback.onEventLoadSuccess(transformedEvents, endOfList);
    }

    @Override
    public void onFinish() {
        cancel();
    }

    public void cancel() {
        if (handler != null) {
            handler.cancel();
        }
        handler = null;
    }

    public interface EventsCallback {
        void onEventLoadSuccess(List<SearchResultsEventData> events, boolean isCompleted);

        void onEventLoadFailure();
    }
}
