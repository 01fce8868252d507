/*
 * Declares the Retrofit endpoints of the TAP REST service: event, artist, venue, market, category
 * and country lookups, reserving and deleting the cart, and the member's profile, orders, ticket
 * transfers and postings. Paths are relative to the client's base URL, except for getPoll, which
 * takes the URL itself. Member calls carry the user in the Authorization header, whose text comes
 * from Retrofit's string conversion of TmUserParam (toString() unless a converter is registered
 * for it). Methods that return JsonObject leave parsing of the body to the caller.
 */
package com.dranotix.voltron;

import com.dranotix.voltron.internal.response.ArtistBioResponse;
import com.dranotix.voltron.internal.response.ArtistDetailResponse;
import com.dranotix.voltron.internal.response.CartResponse;
import com.dranotix.voltron.internal.response.CountryListResponse;
import com.dranotix.voltron.internal.response.EventDetailResponse;
import com.dranotix.voltron.internal.response.EventsListResponse;
import com.dranotix.voltron.internal.response.LightEventsListResponse;
import com.dranotix.voltron.internal.response.MarketDetailResponse;
import com.dranotix.voltron.internal.response.MemberDetailResponse;
import com.dranotix.voltron.internal.response.OrderHistoryResponse;
import com.dranotix.voltron.internal.response.PollResponse;
import com.dranotix.voltron.internal.response.VenueDetailResponse;
import com.dranotix.voltron.internal.response.common.CategoryResponse;
import com.dranotix.voltron.param.ReserveTicketsParam;
import com.dranotix.voltron.param.TmUserParam;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The TAP REST API, relative to {@link EndpointHelper#getTapEndpoint()}.
 */
interface TapApi {

    /**
     * @param url the poll URL the server gave, absolute or relative to the TAP endpoint
     */
    @GET
    Call<PollResponse> getPoll(@Url String url);

    @GET("events/{eventId}")
    Call<EventDetailResponse> getEventDetails(@Path("eventId") String eventId);

    /**
     * Each map entry becomes one query parameter and an empty map adds none; a null map, key or
     * value makes Retrofit throw when the call is built.
     */
    @GET("events")
    Call<EventsListResponse> getEventsList(@QueryMap Map<String, String> query);

    @GET("events/light")
    Call<LightEventsListResponse> getLightEventsList(@QueryMap Map<String, String> query);

    /**
     * Reserving needs a service token; the interceptor replaces the header's value with it.
     */
    @Headers(TapWSProxyInterceptor.NAME_SERVICE_TOKEN + ": required")
    @POST("cart")
    Call<CartResponse> reserveTicketsNewCart(@Body ReserveTicketsParam param);

    /**
     * Void discards any body, so success is known only from the status code.
     */
    @DELETE("cart")
    Call<Void> deleteCurrentCart();

    /**
     * The long id is written into the path as decimal text.
     */
    @GET("artists/{artistId}")
    Call<ArtistDetailResponse> getArtistDetail(@Path("artistId") long artistId);

    @GET("artists/{artistId}/bio")
    Call<ArtistBioResponse> getArtistBio(@Path("artistId") long artistId);

    @GET("categories")
    Call<List<CategoryResponse>> getCategoriesList();

    /**
     * no-cache makes an HTTP cache revalidate with the server instead of answering from a stored
     * response.
     */
    @Headers("Cache-Control: no-cache")
    @GET("member")
    Call<MemberDetailResponse> getMemberDetails(@Header("Authorization") TmUserParam user);

    @GET("venues/{venueId}")
    Call<VenueDetailResponse> getVenueDetails(@Path("venueId") long venueId);

    @GET("markets")
    Call<MarketDetailResponse> getMarketDetails(@QueryMap Map<String, String> query);

    /**
     * Same path as getMemberOrders, but without no-cache and parsed into OrderHistoryResponse, so
     * an HTTP cache, if the client has one, may answer it.
     */
    @GET("member/orders")
    Call<OrderHistoryResponse> getOrderHistory(@Header("Authorization") TmUserParam user);

    @GET("countries")
    Call<CountryListResponse> getCountries();

    /**
     * The member's orders as the server sends them, with their events and tickets; never from the
     * cache, as transfers and postings change them.
     */
    @Headers("Cache-Control: no-cache")
    @GET("member/orders")
    Call<JsonObject> getMemberOrders(@Header("Authorization") TmUserParam user);

    /**
     * orderId is URL-encoded into the path by Retrofit, so slashes or spaces in it cannot change
     * the route.
     */
    @Headers("Cache-Control: no-cache")
    @GET("member/order/{orderId}/tickets")
    Call<JsonObject> getMemberOrder(@Header("Authorization") TmUserParam user, @Path("orderId") String orderId);

    /**
     * The transfer and its order are both named in the path; the JSON answer is returned unparsed.
     */
    @DELETE("member/order/{orderId}/transfer/{transferId}")
    Call<JsonObject> cancelTicketTransfer(@Header("Authorization") TmUserParam user, @Path("orderId") String orderId,
            @Path("transferId") String transferId);

    /**
     * Like cancelTicketTransfer, but removes a posting of the order.
     */
    @DELETE("member/order/{orderId}/postings/{postingId}")
    Call<JsonObject> cancelMemberPosting(@Header("Authorization") TmUserParam user, @Path("orderId") String orderId,
            @Path("postingId") String postingId);
}
