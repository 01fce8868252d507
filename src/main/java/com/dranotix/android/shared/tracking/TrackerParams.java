/*
 * Collects the values for one tracked call in an insertion-ordered map under fixed keys, with each
 * setter storing its argument under its own key. Setting a key again overwrites its value but
 * keeps its first position. Only the event and order can be read back. toString() renders the
 * whole map, and that text is what Tracker logs.
 */
package com.dranotix.android.shared.tracking;

import com.obrenor.app.model.Artist;
import com.obrenor.app.model.Cart;
import com.obrenor.app.model.DeliveryOption;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.Order;
import com.obrenor.app.model.PurchasedTicket;
import com.obrenor.app.model.Venue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The values that go with one tracked page view or action.
 */
public class TrackerParams {

    public enum ApplicationLaunchMechanism {
    }

    /**
     * A LinkedHashMap keeps the order in which keys were first set, so the logged text lists
     * values in that order.
     */
    private final Map<String, Object> mValues = new LinkedHashMap<>();

    public void setLoadingProcessName(String name, boolean finished) {
        // Writes two keys in one call; the boolean is boxed and stored as a Boolean.
        mValues.put("loadingProcessName", name);
        mValues.put("loadingProcessFinished", finished);
    }

    public void setArtistParam(Artist value) {
        mValues.put("artistParam", value);
    }

    public void setEventParam(Event value) {
        mValues.put("eventParam", value);
    }

    public void setVenueParam(Venue value) {
        mValues.put("venueParam", value);
    }

    public void setOrderParam(Order value) {
        mValues.put("orderParam", value);
    }

    public void setCartParam(Cart value) {
        mValues.put("cartParam", value);
    }

    public void setSelectedDeliveryOption(DeliveryOption value) {
        mValues.put("selectedDeliveryOption", value);
    }

    public void setConfirmPasswordCCButtonChecked(String value) {
        mValues.put("confirmPasswordCCButtonChecked", value);
    }

    public void setNearByTapAction(String value) {
        mValues.put("nearByTapAction", value);
    }

    public void setBrowseMarket(int value) {
        mValues.put("browseMarket", value);
    }

    public void setRateMyAppButtonClicked(String value) {
        mValues.put("rateMyAppButtonClicked", value);
    }

    public void setPurchasedTickets(List<PurchasedTicket> value) {
        // Stores the caller's list by reference, so later changes to it show up in the logged
        // text.
        mValues.put("purchasedTickets", value);
    }

    public void setTicketType(String value) {
        mValues.put("ticketType", value);
    }

    public void setResale(boolean value) {
        mValues.put("resale", value);
    }

    public void setPostingId(String value) {
        mValues.put("postingId", value);
    }

    public void setPlatform(String value) {
        mValues.put("platform", value);
    }

    public void setTimeStamp(String value) {
        mValues.put("timeStamp", value);
    }

    public void setDeviceId(String value) {
        mValues.put("deviceId", value);
    }

    public void setTicketState(String value) {
        mValues.put("ticketState", value);
    }

    public void setAppLaunchMechanism(ApplicationLaunchMechanism value) {
        mValues.put("appLaunchMechanism", value);
    }

    public Event getEventParam() {
        // Casts back what setEventParam stored, and returns null when it was never set.
        return (Event) mValues.get("eventParam");
    }

    public Order getOrderParam() {
        return (Order) mValues.get("orderParam");
    }

    @Override
    public String toString() {
        // Values print through their own toString(), as in {loadingProcessName=home,
        // loadingProcessFinished=true}.
        return mValues.toString();
    }
}
