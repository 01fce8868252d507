package com.dranotix.presencesdk.event_tickets.details.additional_info;

import com.google.gson.annotations.SerializedName;

/**
 * The additional info given for one price code.
 */
public class AdditionalInfoResponseBody {

    @SerializedName("price_code")
    public String priceCode;

    @SerializedName("text")
    public String text;
}
