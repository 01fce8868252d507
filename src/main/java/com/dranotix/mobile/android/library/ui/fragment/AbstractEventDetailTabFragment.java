package com.dranotix.mobile.android.library.ui.fragment;

import androidx.fragment.app.Fragment;

import com.obrenor.app.model.Event;
import com.dranotix.android.shared.tracking.TrackerParams;

/**
 * Base of the tabs of an event's detail screen; each tab shows a part of one event.
 */
public abstract class AbstractEventDetailTabFragment extends Fragment {

    private Event event;

    public void setEvent(Event event) {
        this.event = event;
    }

    public Event getEvent() {
        return event;
    }

    protected TrackerParams getTrackerParams() {
        TrackerParams params = new TrackerParams();
        if (event != null) {
            params.setEventParam(event);
        }
        return params;
    }

    /**
     * A tab shows no shield of its own; tabs that show one dismiss it here.
     */
    public void dismissShield() {
    }
}
