/*
 * Entry-point unit for the API. Each public request method takes a data mapper from the shared
 * MapperProvider and builds an unexecuted Retrofit Call from the ApiProvider's TAP API. It then
 * wraps the pair in an executor inside a NetworkCall that the caller runs later. The instance also
 * keeps the endpoint, authentication scheme and client certificate given at construction.
 * TrustClient and TapWSProxyInterceptor read these back through getInstance. Creating a Retrofit
 * Call sends nothing, so these methods only prepare requests.
 */
package com.dranotix.voltron;

import android.os.Parcelable;

import com.dranotix.voltron.datamodel.ArtistBioData;
import com.dranotix.voltron.datamodel.ArtistDetailData;
import com.dranotix.voltron.datamodel.CartData;
import com.dranotix.voltron.datamodel.CountryListData;
import com.dranotix.voltron.datamodel.EventDetailData;
import com.dranotix.voltron.datamodel.EventsListData;
import com.dranotix.voltron.datamodel.LightEventsListData;
import com.dranotix.voltron.datamodel.MarketDetailData;
import com.dranotix.voltron.datamodel.MemberDetailData;
import com.dranotix.voltron.datamodel.OrdersHistoryData;
import com.dranotix.voltron.datamodel.VenueDetailData;
import com.dranotix.voltron.datamodel.common.CategoryData;
import com.dranotix.voltron.datamodel.query.EventQuery;
import com.dranotix.voltron.datamodel.query.MarketQuery;
import com.dranotix.voltron.exception.InitializationException;
import com.dranotix.voltron.internal.MapperProvider;
import com.dranotix.voltron.internal.datamapper.ArtistBioMapper;
import com.dranotix.voltron.internal.datamapper.ArtistDetailMapper;
import com.dranotix.voltron.internal.datamapper.CartMapper;
import com.dranotix.voltron.internal.datamapper.CategoryListMapper;
import com.dranotix.voltron.internal.datamapper.CountryListMapper;
import com.dranotix.voltron.internal.datamapper.EventDetailMapper;
import com.dranotix.voltron.internal.datamapper.EventsListMapper;
import com.dranotix.voltron.internal.datamapper.JsonObjectMapper;
import com.dranotix.voltron.internal.datamapper.LightEventsListMapper;
import com.dranotix.voltron.internal.datamapper.MarketDetailMapper;
import com.dranotix.voltron.internal.datamapper.MemberDetailMapper;
import com.dranotix.voltron.internal.datamapper.OrderHistoryMapper;
import com.dranotix.voltron.internal.datamapper.PollDataMapper;
import com.dranotix.voltron.internal.datamapper.VenueDetailMapper;
import com.dranotix.voltron.internal.datamapper.VoidMapper;
import com.dranotix.voltron.internal.response.PollResponse;
import com.dranotix.voltron.param.ReserveTicketsParam;
import com.dranotix.voltron.param.TmUserParam;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 *
 * The {@code Ticketmaster} class is the main class to invoke the APIs and other
 * Ticketmaster functionalities.
 *
 */
public class Ticketmaster implements VoltronUnit {
    /**
     * Specify the endpoint that the library should talk to.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Endpoint {
        /**
         * These are source-retention int constants checked only by tooling, so the constructor
         * accepts any int at runtime and stores it as given.
         */
        int ENDPOINT_PRODUCTION = 0;
        int ENDPOINT_INTQA = 1;
    }

    /**
     * Specify the authentication scheme you want to use to request the
     * authentication token.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Authentication {
        /**
         * Stored unchanged in authenticationType and returned by getAuthenticationType.
         */
        int AUTHENTICATION_WSPROXY = 0;
        int AUTHENTICATION_UWD = 1;
    }

    /**
     * Returns the static instance of the {@code Ticketmaster} class.
     *
     * @return the {@code Ticketmaster}
     * @throws InitializationException if the current Voltron instance is not initialized
     */

    public static Ticketmaster getInstance() throws InitializationException {
        // Returns the unit held by Voltron instead of creating one, so callers that go through
        // getInstance share its providers and certificate.
        return Voltron.getUnit(Ticketmaster.class);
    }


    /**
     * Supplies the TAP API interface from which every request method builds its Call.
     */
    protected final ApiProvider apiProvider;
    /**
     * TapWSProxyInterceptor also reads this provider, through getMapperProvider, to map auth and
     * service token responses.
     */
    private final MapperProvider mapperProvider;
    private final TapCertificate certificate;
    private final int endpoint;
    private final int authenticationType;


    /**
     * Creates a Ticketmaster instance from the provided values. The provided
     * values are also accessible through the getter methods contained herein.
     *
     * @param endpoint Ticketmaster endpoint
     * @param authenticationType authentication scheme
     * @param certificate client certificate
     */
    public Ticketmaster(@Endpoint int endpoint, @Authentication int authenticationType,
                        TapCertificate certificate) {
        // Both providers are created per instance, so a second Ticketmaster gets its own.
        this.apiProvider = new ApiProvider();
        this.mapperProvider = new MapperProvider();
        this.endpoint = endpoint;
        this.certificate = certificate;
        this.authenticationType = authenticationType;
    }

    /**
     * Returns the {@code TapCertificate} registered for this instance
     * of the {@code Ticketmaster} library.
     *
     * @return the {@code TapCertificate}
     */

    public TapCertificate getTapCertificate() {
        return certificate;
    }

    /**
     * Returns the {@code Endpoint} of this instance of the
     * {@code Ticketmaster} library.
     *
     * @return the {@code Endpoint}
     */
    @Endpoint
    int getEndpoint() {
        // Package-private, so only classes in this package read the endpoint choice.
        return this.endpoint;
    }

    @Authentication
    int getAuthenticationType() {
        return this.authenticationType;
    }

    /**
     * Read by TapWSProxyInterceptor when it is constructed.
     */
    MapperProvider getMapperProvider() {
        return this.mapperProvider;
    }

    /**
     * Makes a poll request to Ticketmaster.
     *
     * @param poll the Poll object that contains information required to make a
     *       poll request
     *
     * @return the call that performs the poll request
     */
    public <D extends Parcelable>  NetworkCall<D> requestPoll(final Poll<D> poll) {
        PollDataMapper mapper = mapperProvider.getDataMapper(PollDataMapper.class);
        NetworkExecutor.NetworkRequester pollRequester = new NetworkExecutor.NetworkRequester<PollResponse>() {
            @Override
            public PollResponse makeRequest() {
                try {
                    return apiProvider.getTapApi().getPoll(poll.pollUrl()).execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }
            @Override
            public void cancel() {
            }
        };

        // The returned call is driven by PollExecutor, which receives the poll and a Call built
        // for its poll URL.
        Call call = apiProvider.getTapApi().getPoll(poll.pollUrl());
        PollExecutor<D> executor = new PollExecutor<D>(poll, call);
        return new NetworkCall<D>(executor);
    }

    /**
     * Retrieves full details of the event specified by the provided event ID.
     *
     * @param eventId
     *      the ID of the event in question
     *
     * @return
     *      the immutable details of the specified event
     */
    public NetworkCall<EventDetailData> getEventDetails(String eventId) {
        // This is the pattern most request methods below follow. They take a mapper for the
        // response type and an unexecuted Call, and join them in a RetrofitExecutor. The
        // NetworkCall here only wraps that executor.
        EventDetailMapper mapper = mapperProvider.getDataMapper(EventDetailMapper.class);
        Call call = apiProvider.getTapApi().getEventDetails(eventId);
        RetrofitExecutor executor = new RetrofitExecutor(mapper, call);
        return new NetworkCall<EventDetailData>(executor);
    }

    /**
     * Retrieves information about available events.
     * <p>
     * Use this method by supplying a given query.
     * </p>
     */
    public NetworkCall<EventsListData> getEventsList(EventQuery query) {
        EventsListMapper mapper = mapperProvider.getDataMapper(EventsListMapper.class);
        // A null query passes a null parameter map to the API method, unlike getMarketData, which
        // substitutes an empty map.
        Map param = query == null ? null : query.getMap();
        Call call = apiProvider.getTapApi().getEventsList(param);
        RetrofitExecutor executor = new RetrofitExecutor(mapper, call);
        return new NetworkCall<EventsListData>(executor);
    }

    public NetworkCall<LightEventsListData> getLightEventList(EventQuery query) {
        LightEventsListMapper mapper = mapperProvider.getDataMapper(LightEventsListMapper.class);
        // Same null handling as getEventsList: no query means a null map.
        Map params = query == null ? null : query.getMap();
        Call call = apiProvider.getTapApi().getLightEventsList(params);
        RetrofitExecutor executor = new RetrofitExecutor(mapper, call);
        return new NetworkCall<LightEventsListData>(executor);
    }

    public NetworkCall<CartData> reserveTicketsNewCart(ReserveTicketsParam param) {
        CartMapper mapper = mapperProvider.getDataMapper(CartMapper.class);
        // The reservation param is passed to the API call as is. Its reply is mapped to CartData.
        Call call = apiProvider.getTapApi().reserveTicketsNewCart(param);
        RetrofitExecutor executor = new RetrofitExecutor(mapper, call);
        return new NetworkCall<>(executor);
    }

    public NetworkCall<Void> deleteCurrentCart() {
        // The result type is Void, so VoidMapper supplies no data object to the caller.
        VoidMapper mapper = mapperProvider.getDataMapper(VoidMapper.class);
        Call call = apiProvider.getTapApi().deleteCurrentCart();
        RetrofitExecutor executor = new RetrofitExecutor(mapper, call);
        return new NetworkCall<>(executor);
    }


    public NetworkCall<ArtistDetailData> getArtistDetails(long id) {
        ArtistDetailMapper mapper = mapperProvider.getDataMapper(ArtistDetailMapper.class);
        // Artist lookups take a numeric ID, whereas getEventDetails takes a string ID.
        Call call = apiProvider.getTapApi().getArtistDetail(id);
        RetrofitExecutor executor = new RetrofitExecutor(mapper, call);
        return new NetworkCall<>(executor);
    }

    public NetworkCall<ArtistBioData> getArtistBios(long id) {
        ArtistBioMapper mapper = mapperProvider.getDataMapper(ArtistBioMapper.class);
        Call call = apiProvider.getTapApi().getArtistBio(id);
        RetrofitExecutor executor = new RetrofitExecutor(mapper, call);
        return new NetworkCall<>(executor);
    }

    public NetworkCall<List<CategoryData>> getCategoriesList() {
        // The mapper yields a list of categories rather than a single wrapper object, hence the
        // List type argument.
        CategoryListMapper mapper = mapperProvider.getDataMapper(CategoryListMapper.class);
        Call call = apiProvider.getTapApi().getCategoriesList();
        RetrofitExecutor executor = new RetrofitExecutor(mapper, call);
        return new NetworkCall<List<CategoryData>>(executor);
    }

    public NetworkCall<MemberDetailData> getMemberDetails(TmUserParam tmUserParam) {
        MemberDetailMapper mapper = mapperProvider.getDataMapper(MemberDetailMapper.class);
        // The member parameter goes to the API unchanged and isn't checked for null here.
        Call call = apiProvider.getTapApi().getMemberDetails(tmUserParam);
        RetrofitExecutor executor = new RetrofitExecutor(mapper, call);
        return new NetworkCall<>(executor);
    }

    public NetworkCall<VenueDetailData> getVenueDetailData(long venueId) {
        VenueDetailMapper mapper = mapperProvider.getDataMapper(VenueDetailMapper.class);
        Call call = apiProvider.getTapApi().getVenueDetails(venueId);
        RetrofitExecutor executor = new RetrofitExecutor(mapper, call);
        return new NetworkCall<VenueDetailData>(executor);
    }


    public NetworkCall<MarketDetailData> getMarketData(MarketQuery query) {
        MarketDetailMapper mapper = mapperProvider.getDataMapper(MarketDetailMapper.class);
        // A null query becomes an empty map, so this API method never receives null.
        Map marketQueryParams = query == null ? new HashMap<>() : query.getMap();
        Call call = apiProvider.getTapApi().getMarketDetails(marketQueryParams);
        RetrofitExecutor executor = new RetrofitExecutor(mapper, call);
        return new NetworkCall<MarketDetailData>(executor);
    }

    public NetworkCall<OrdersHistoryData> getOrderHistory(TmUserParam param) {
        OrderHistoryMapper mapper = mapperProvider.getDataMapper(OrderHistoryMapper.class);
        // Like getMemberDetails, this passes the member parameter straight through and maps the
        // reply to order history data.
        Call call = apiProvider.getTapApi().getOrderHistory(param);
        RetrofitExecutor executor = new RetrofitExecutor(mapper, call);
        return new NetworkCall<OrdersHistoryData>(executor);
    }

    /**
     * The member's orders with their events and tickets, as sent.
     */
    public NetworkCall<JsonObject> getMemberOrders(TmUserParam param) {
        // The JsonObjectMapper is created here rather than taken from mapperProvider, and the
        // caller receives the JSON object without mapping to a data model.
        return new NetworkCall<>(new RetrofitExecutor(new JsonObjectMapper(), apiProvider.getTapApi().getMemberOrders(param)));
    }

    /**
     * One order of the member with its event and tickets, as sent.
     */
    public NetworkCall<JsonObject> getMemberOrder(TmUserParam param, String orderId) {
        // The order ID is passed alongside the member parameter, and the reply comes back as raw
        // JSON.
        return new NetworkCall<>(new RetrofitExecutor(new JsonObjectMapper(),
                apiProvider.getTapApi().getMemberOrder(param, orderId)));
    }

    public NetworkCall<JsonObject> cancelTicketTransfer(TmUserParam param, String orderId, String transferId) {
        // Both the order ID and the transfer ID go to the API together with the member parameter.
        // The result is raw JSON, as with the other order calls.
        return new NetworkCall<>(new RetrofitExecutor(new JsonObjectMapper(),
                apiProvider.getTapApi().cancelTicketTransfer(param, orderId, transferId)));
    }

    public NetworkCall<JsonObject> cancelMemberPosting(TmUserParam param, String orderId, String postingId) {
        // Same shape as cancelTicketTransfer, with a posting ID in place of the transfer ID.
        return new NetworkCall<>(new RetrofitExecutor(new JsonObjectMapper(),
                apiProvider.getTapApi().cancelMemberPosting(param, orderId, postingId)));
    }

    public NetworkCall<CountryListData> getCountries() {
        // Maps the country list reply to CountryListData through the shared provider's mapper.
        CountryListMapper mapper = mapperProvider.getDataMapper(CountryListMapper.class);
        Call call = apiProvider.getTapApi().getCountries();
        RetrofitExecutor executor = new RetrofitExecutor(mapper, call);
        return new NetworkCall<CountryListData>(executor);
    }

}
