/*
 * Requests the member's events for the current market. It uses the V1 endpoint when the TAPV2
 * preference is disabled and the default getMyEvents otherwise.
 */
package com.dranotix.mobile.android.library.dataservices;

import com.obrenor.app.DataOperationException;
import com.obrenor.app.model.Member;
import com.obrenor.app.model.PendingResult;
import com.obrenor.app.model.ui.AdapterListEvent;
import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.preferences.AppPreference;
import com.dranotix.mobile.locationmanager.MarketLocationManager;

import timber.log.Timber;

public class MyEventsAction extends TmAppDataAction<AdapterListEvent> {

    private Member member;

    public MyEventsAction(Member member) {
        this.member = member;
    }

    @Override
    protected PendingResult<AdapterListEvent> doRequest() throws DataOperationException {

        // Both branches pass the same member, the market id from MarketLocationManager and the
        // inherited callback. Only the data manager method differs.
        if (AppPreference.isDisableTAPV2(SharedToolkit.getApplicationContext())) {
            Timber.i("MyEventsAction TAPV2 is disabled");
            return getDataManager().getMyEventsV1(member,
                    MarketLocationManager.INSTANCE.getCurrentMarketId(SharedToolkit.getApplicationContext()),
                    callback);
        } Timber.i("MyEventsAction TAPV2 is not disabled");

        return getDataManager().getMyEvents(member,
                MarketLocationManager.INSTANCE.getCurrentMarketId(SharedToolkit.getApplicationContext()),
                callback);
    }
}
