package com.dranotix.mobile.android.library.dataservices;

import android.content.Context;

import com.obrenor.app.DataCallback;
import com.obrenor.app.model.AppServerConfigParams;
import com.obrenor.app.model.BrandingDetail;
import com.obrenor.app.model.Member;
import com.obrenor.app.model.Order;
import com.obrenor.app.model.helios.AuthRequest;
import com.obrenor.app.model.helios.AuthRequestResponse;
import com.obrenor.app.model.resale.Posting;
import com.obrenor.app.model.ui.AdapterListEvent;
import com.obrenor.services.IASWebService;
import com.dranotix.android.shared.preferences.AppPreference;
import java.io.ByteArrayInputStream;
import com.obrenor.app.Progress;
import com.obrenor.app.model.category.Category;
import com.obrenor.app.model.category.CategoryMap;
import com.obrenor.app.model.AppSettings;
import com.obrenor.app.model.BoundingBox;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.S3ConfigParams;
import com.obrenor.app.model.setListFM.ArtistSetListFMData;
import com.obrenor.app.model.Artist;
import com.obrenor.app.model.ArtistBio;
import com.obrenor.app.model.LatLon;
import com.obrenor.app.model.SearchLightConfig;
import com.obrenor.app.model.SetList;
import com.obrenor.app.model.Video;
import com.obrenor.app.model.pwProtectedOffer.ValidatePWProtectedOfferResponse;
import com.obrenor.mobile.database.ArtistSQLHelper;
import com.obrenor.mobile.database.FavoriteSQLHelper;
import com.obrenor.app.ws.ConnectivityStatus;
import com.obrenor.app.ws.ParameterKey;
import com.obrenor.mobile.database.android.DBHelper;
import com.obrenor.services.S3WebService;
import com.obrenor.services.requests.MatlockLegalTextRequest;
import com.obrenor.services.requests.TwoFactorAuthorizationRequest;
import com.obrenor.services.requests.TwoFactorVerificationRequest;
import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.common.TmUtil;
import com.dranotix.android.shared.ToolkitHelper;
import com.dranotix.android.shared.WebserviceConfiguration;
import com.dranotix.android.shared.dataservices.DataActionHandler;
import com.dranotix.android.shared.dataservices.DataResultCache;
import com.dranotix.mobile.android.library.checkout.dataservices.DataServicesCheckout;
import com.dranotix.mobile.android.library.util.LegacyToVoltronUtils;
import com.dranotix.voltron.Ticketmaster;
import com.dranotix.voltron.datamodel.ArtistBioData;
import com.dranotix.voltron.datamodel.EventDetailData;
import com.dranotix.voltron.datamodel.LightEventDetailData;
import com.dranotix.voltron.datamodel.query.EventQuery;
import com.dranotix.voltron.datamodel.common.CategoryData;
import com.dranotix.voltron.datamodel.common.SubcategoryData;
import com.dranotix.android.shared.preferences.UserPreference;

import java.sql.SQLException;
import java.util.ArrayList;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

/**
 * The app's data calls. Each runs off the main thread, reports to its callback on the main thread
 * and returns the handle that cancels it.
 */
public final class DataServices {

    /**
     * The setting that names the S3 host ("host[:port]") of the app's configuration files.
     */
    public static final String S3_HOST_PROPERTY = "tm.s3.host";
    private static final String DEFAULT_S3_HOST = "s3.prod.example";

    private static final int OPERATION_ALPHA_INDEXED_ARTISTS = 35;
    private static final int OPERATION_ARTIST_SET_LISTS = 39;
    private static final int OPERATION_ARTIST_VIDEOS = 40;
    private static final int OPERATION_SET_LIST_DETAIL = 88;
    private static final int OPERATION_APP_SETTINGS = 36;
    private static final int OPERATION_BOUNDING_BOXES = 44;
    private static final int OPERATION_MARKET_EVENTS = 58;
    private static final int OPERATION_EVENT_DETAILS = 87;
    private static final int OPERATION_ARTIST_SET_LISTS_FM = 168;
    private static final int OPERATION_OPE_EVENT_LIST = 171;
    private static final int OPERATION_BRANDING_DETAIL = 43;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Map<String, S3WebService> sS3WebServices = new HashMap<>();
    private static HttpClient sSharedHttpClient;

    private DataServices() {
    }

    /**
     * The S3 web service of a bucket; the stages (qa, pre, prod) each have their own.
     */
    private static synchronized S3WebService s3WebService(String bucket) {
        S3WebService service = sS3WebServices.get(bucket);
        if (service == null) {
            Context context = SharedToolkit.getApplicationContext();
            S3ConfigParams config = new S3ConfigParams();
            config.setS3Host(System.getProperty(S3_HOST_PROPERTY, DEFAULT_S3_HOST));
            config.setTmolSearchSuggestPath("search.prod.example");
            config.setPrefBucket(bucket);
            config.setUserAgent(ToolkitHelper.getUserAgent(context));
            service = new S3WebService(ToolkitHelper.getInstallationId(context), newHttpClient(), EXECUTOR, config);
            sS3WebServices.put(bucket, service);
        }
        return service;
    }

    /**
     * The one HTTP client the app server, two-factor and checkout requests share, so its connection pool is reused.
     */
    public static synchronized HttpClient sharedHttpClient() {
        if (sSharedHttpClient == null) {
            sSharedHttpClient = newHttpClient();
        }
        return sSharedHttpClient;
    }

    /**
     * An HTTP client whose TLS sockets come from the platform's default SSL socket factory, with
     * host name checking. (HttpClients.createDefault() needs the library's own SSL socket factory,
     * which does not load beside the platform's older org.apache.http classes.)
     */
    public static HttpClient newHttpClient() {
        LayeredConnectionSocketFactory tls = new LayeredConnectionSocketFactory() {
            @Override
            public Socket createSocket(HttpContext context) throws IOException {
                return new Socket();
            }

            @Override
            public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
                    InetSocketAddress localAddress, HttpContext context) throws IOException {
                Socket plain = socket != null ? socket : createSocket(context);
                if (localAddress != null) {
                    plain.bind(localAddress);
                }
                plain.connect(remoteAddress, connectTimeout);
                return createLayeredSocket(plain, host.getHostName(), remoteAddress.getPort(), context);
            }

            @Override
            public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context)
                    throws IOException {
                SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault())
                        .createSocket(socket, target, port, true);
                SSLParameters parameters = ssl.getSSLParameters();
                parameters.setEndpointIdentificationAlgorithm("HTTPS");
                ssl.setSSLParameters(parameters);
                ssl.startHandshake();
                return ssl;
            }
        };
        return HttpClients.custom().setConnectionManager(new PoolingHttpClientConnectionManager(
                RegistryBuilder.<ConnectionSocketFactory>create()
                        .register("http", PlainConnectionSocketFactory.getSocketFactory())
                        .register("https", tls)
                        .build()))
                .build();
    }

    /**
     * Runs one S3 operation on the bucket (null: this install's environment) and hands its result
     * to the callback.
     */
    private static <T> DataActionHandler<T> s3Call(String bucket, final int operation,
            final Map<ParameterKey, Object> params, DataCallback<T> callback) {
        final String s3Bucket = bucket != null ? bucket : WebserviceConfiguration.getEnvironment();
        return new DataActionHandler<T>(callback).execute(() -> s3Get(s3Bucket, operation, params));
    }

    /**
     * Runs one S3 operation on the bucket on the calling thread; a failure the request reports is thrown,
     * an answer tells the toolkit that the connection works.
     */
    private static <T> T s3Get(String bucket, int operation, Map<ParameterKey, Object> params) throws Exception {
        FailureRecorder<T> recorder = new FailureRecorder<>();
        T result = s3WebService(bucket).makeAPICall(operation, params, recorder, null, null, null, null, null).get();
        if (recorder.failure instanceof Exception) {
            throw (Exception) recorder.failure;
        } else if (recorder.failure != null) {
            throw new Exception(recorder.failure);
        }
        SharedToolkit.setConnectivityFeedback(ConnectivityStatus.CONNECTED);
        return result;
    }

    /**
     * Keeps the failure a request reports, so it reaches the caller's callback as a failure.
     */
    private static class FailureRecorder<T> implements DataCallback<T> {
        private volatile Throwable failure;

        @Override
        public void onSuccess(T result) {
        }

        @Override
        public void onFailure(Throwable throwable) {
            failure = throwable;
        }

        @Override
        public void onProgress(Progress progress) {
        }

        @Override
        public void onFinish() {
        }
    }

    private static Map<ParameterKey, Object> params(String lastModified) {
        Map<ParameterKey, Object> params = new EnumMap<>(ParameterKey.class);
        if (lastModified != null) {
            params.put(ParameterKey.HEADER_IF_MODIFIED_SINCE, lastModified);
        }
        return params;
    }

    /**
     * The app settings of a stage (null: this install's environment). A last-modified value makes
     * the download conditional.
     */
    public static DataActionHandler<AppSettings> getAppSettings(String stageName, String lastModified,
            int gcmAppVersion, int appVersionCode, DataCallback<AppSettings> callback) {
        Map<ParameterKey, Object> params = params(lastModified);
        params.put(ParameterKey.VERSION, appVersionCode);
        return s3Call(stageName, OPERATION_APP_SETTINGS, params, callback);
    }

    /**
     * The default bounding boxes from the file the app settings name.
     */
    public static DataActionHandler<List<BoundingBox>> getDefaultBoundingBoxes(String url, String lastModified,
            DataCallback<List<BoundingBox>> callback) {
        Map<ParameterKey, Object> params = params(lastModified);
        if (url != null) {
            params.put(ParameterKey.BOUNDING_BOXES_URL, url);
        }
        return s3Call(null, OPERATION_BOUNDING_BOXES, params, callback);
    }

    /**
     * The ids of the other-platform events that open in a web view.
     */
    public static DataActionHandler<List<String>> getOPEBlackList(DataCallback<List<String>> callback) {
        return s3Call(null, OPERATION_OPE_EVENT_LIST, params(null), callback);
    }

    /**
     * The set lists of the artist with this MusicBrainz id.
     */
    public static DataActionHandler<ArtistSetListFMData> getArtistSetListsFM(String musicBrainzId,
            DataCallback<ArtistSetListFMData> callback) {
        Map<ParameterKey, Object> params = params(null);
        params.put(ParameterKey.MUSIC_BRAINZ_ID, musicBrainzId);
        return s3Call(null, OPERATION_ARTIST_SET_LISTS_FM, params, callback);
    }

    /**
     * The popular events of a market within the filter (query names to values, as the event search takes them).
     */
    public static DataActionHandler<List<Event>> getMarketEvents(int marketId, Map<String, String> filter,
            DataCallback<List<Event>> callback) {
        Map<ParameterKey, Object> params = params(null);
        params.put(ParameterKey.MARKET_ID, String.valueOf(marketId));
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : filter.entrySet()) {
            query.append(query.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
        }
        params.put(ParameterKey.SEARCH_FILTER, query.toString());
        return s3Call(null, OPERATION_MARKET_EVENTS, params, callback);
    }

    /**
     * The details of an event. This build keeps no event cache, so they are always downloaded.
     */
    public static DataActionHandler<Event> getS3EventDetails(String eventId, boolean useCache,
            DataCallback<Event> callback) {
        Map<ParameterKey, Object> params = params(null);
        params.put(ParameterKey.EVENT_ID, eventId);
        return s3Call(null, OPERATION_EVENT_DETAILS, params, callback);
    }

    /**
     * After an app upgrade (the version last seen differs from this one) the cached tables are
     * built afresh; the result tells whether they were.
     */
    public static DataActionHandler<Boolean> purgeDBCacheOnUpgrade(DataCallback<Boolean> callback) {
        return new DataActionHandler<Boolean>(callback).execute(() -> {
            Context context = SharedToolkit.getApplicationContext();
            int lastVersion = UserPreference.getGCMAppVersion(context);
            int version = ToolkitHelper.getAppVersionCode(context);
            if (lastVersion == version) {
                return false;
            }
            DBHelper helper = DBHelper.getInstance();
            helper.onUpgrade(helper.getWritableDatabase(), lastVersion, version);
            return true;
        });
    }

    /**
     * The set lists of an artist, by its tap id.
     */
    public static DataActionHandler<List<SetList>> getArtistSetLists(Artist artist, DataCallback<List<SetList>> callback) {
        Map<ParameterKey, Object> params = params(null);
        params.put(ParameterKey.ARTIST_ID, artist.getTapId());
        return s3Call(null, OPERATION_ARTIST_SET_LISTS, params, callback);
    }

    /**
     * The videos of an artist, by its tap id.
     */
    public static DataActionHandler<List<Video>> getArtistVideos(Artist artist, DataCallback<List<Video>> callback) {
        Map<ParameterKey, Object> params = params(null);
        params.put(ParameterKey.ARTIST_ID, artist.getTapId());
        return s3Call(null, OPERATION_ARTIST_VIDEOS, params, callback);
    }

    /**
     * One set list with its songs.
     */
    public static DataActionHandler<SetList> getSetListDetail(String setListId, DataCallback<SetList> callback) {
        Map<ParameterKey, Object> params = params(null);
        params.put(ParameterKey.SET_LIST_ID, setListId);
        return s3Call(null, OPERATION_SET_LIST_DETAIL, params, callback);
    }

    /**
     * The artists of the alphabetical index. The S3 file lists every artist, whatever the letter
     * and countries asked for.
     */
    public static DataActionHandler<List<Artist>> getArtistsByAlphaIndex(String alphaIndex, String[] countryCodes,
            DataCallback<List<Artist>> callback) {
        return s3Call(null, OPERATION_ALPHA_INDEXED_ARTISTS, params(null), callback);
    }

    /**
     * Whether the artist is a favourite in the local store.
     */
    public static DataActionHandler<Boolean> isArtistFavorite(final Artist artist, DataCallback<Boolean> callback) {
        return new DataActionHandler<Boolean>(callback).execute(() ->
                new FavoriteSQLHelper(DBHelper.getInstance()).isArtistFavorite(localArtistId(artist)));
    }

    /**
     * Marks the artist a favourite in the local store.
     */
    public static DataActionHandler<Boolean> upsertArtistFavorite(final Artist artist, DataCallback<Boolean> callback) {
        return new DataActionHandler<Boolean>(callback).execute(() -> {
            new FavoriteSQLHelper(DBHelper.getInstance()).upsertFavoriteArtist(localArtistId(artist));
            return true;
        });
    }

    /**
     * Removes the artist from the favourites in the local store.
     */
    public static DataActionHandler<Boolean> deleteArtistFavorite(final Artist artist, DataCallback<Boolean> callback) {
        return new DataActionHandler<Boolean>(callback).execute(() -> {
            new FavoriteSQLHelper(DBHelper.getInstance()).deleteFavoriteArtist(localArtistId(artist));
            return true;
        });
    }

    /**
     * The artists of the index whose names (in any case) are among the names scraped from the device's
     * music; the caller stores them as favourites.
     */
    public static DataActionHandler<List<Artist>> upsertArtistsFavoriteMediaScape(final List<String> artistNames,
            DataCallback<List<Artist>> callback) {
        return new DataActionHandler<List<Artist>>(callback).execute(() -> {
            Set<String> names = new HashSet<>();
            for (String name : artistNames) {
                names.add(name.toLowerCase(Locale.ROOT));
            }
            List<Artist> found = new ArrayList<>();
            List<Artist> index = s3Get(WebserviceConfiguration.getEnvironment(), OPERATION_ALPHA_INDEXED_ARTISTS, params(null));
            for (Artist artist : index) {
                if (artist.getArtistName() != null && names.contains(artist.getArtistName().toLowerCase(Locale.ROOT))) {
                    found.add(artist);
                }
            }
            return found;
        });
    }

    /**
     * The artist's row id in the local store; the artist is stored first if it is not there yet.
     */
    private static String localArtistId(Artist artist) throws SQLException {
        return Long.toString(new ArtistSQLHelper(DBHelper.getInstance()).upsertArtist(artist));
    }

    /**
     * The event categories and their subcategories from the ticketing API, all selected.
     */
    public static DataActionHandler<CategoryMap> getCategories(DataResultCache<CategoryMap> callback) {
        return new DataActionHandler<CategoryMap>(callback).execute(() -> {
            List<Category> categories = new ArrayList<>();
            for (CategoryData data : Ticketmaster.getInstance().getCategoriesList().executeNow()) {
                categories.add(category((int) data.id(), 0, data.name()));
                if (data.subcategories() != null) {
                    for (SubcategoryData sub : data.subcategories()) {
                        categories.add(category((int) sub.id(), (int) data.id(), sub.name()));
                    }
                }
            }
            CategoryMap map = new CategoryMap();
            map.setCategories(categories);
            return map;
        });
    }

    /**
     * Checks the password of a password-protected offer (a checkout call).
     */
    public static DataActionHandler<ValidatePWProtectedOfferResponse> validatePWProtectedOffer(String eventId,
            String offerId, String password, DataCallback<ValidatePWProtectedOfferResponse> callback) {
        return DataServicesCheckout.validatePWProtectedOffer(eventId, offerId, password, callback);
    }

    private static Category category(int id, int parentId, String label) {
        Category category = new Category();
        category.setId(id);
        category.setParentId(parentId);
        category.setLabel(label);
        category.setSelected(true);
        return category;
    }

    /**
     * The member's events with their orders, from the server; the local copy is replaced.
     */
    public static DataActionHandler<AdapterListEvent> getMyEventsFromServer(final Member member,
            DataCallback<AdapterListEvent> callback) {
        return new DataActionHandler<AdapterListEvent>(callback).execute(() -> MemberOrderServices.getMyEventsFromServer(member));
    }

    /**
     * The member's events with their orders as last fetched (an empty list before the first fetch).
     */
    public static DataActionHandler<AdapterListEvent> getMyEventsFromDB(final String email, String password,
            DataCallback<AdapterListEvent> callback) {
        return new DataActionHandler<AdapterListEvent>(callback).execute(() -> MemberOrderServices.getMyEventsFromDB(email));
    }

    /**
     * Drops the local copies of the members' order lists.
     */
    public static DataActionHandler<Void> clearOrderEvents(String legacyCustomerId, DataCallback<Void> callback) {
        return new DataActionHandler<Void>(callback).execute(MemberOrderServices::clearOrderEvents);
    }

    /**
     * The signed-in member's orders of the event.
     */
    public static DataActionHandler<List<Order>> getOrdersFromEvent(final Event event, DataCallback<List<Order>> callback) {
        return new DataActionHandler<List<Order>>(callback).execute(() -> MemberOrderServices.getOrdersFromEvent(event));
    }

    /**
     * The order with its tickets as they stand now.
     */
    public static DataActionHandler<Order> getOrderTickets(Event event, final Order order, DataCallback<Order> callback) {
        return new DataActionHandler<Order>(callback).execute(() -> MemberOrderServices.getOrderTickets(order));
    }

    /**
     * Cancels the pending transfer of the order's tickets with this transfer token.
     */
    public static DataActionHandler<Boolean> cancelTransferRequest(final String orderId, final String transferToken,
            DataCallback<Boolean> callback) {
        return new DataActionHandler<Boolean>(callback).execute(() -> MemberOrderServices.cancelTransferRequest(orderId, transferToken));
    }

    /**
     * Takes the resale listing off sale; false when the member has no such listing.
     */
    public static DataActionHandler<Boolean> cancelMemberPosting(final String postingId, DataCallback<Boolean> callback) {
        return new DataActionHandler<Boolean>(callback).execute(() -> MemberOrderServices.cancelMemberPosting(postingId));
    }

    /**
     * The member's resale listing with this id, or null.
     */
    public static DataActionHandler<Posting> getMemberPosting(final String postingId, DataCallback<Posting> callback) {
        return new DataActionHandler<Posting>(callback).execute(() -> MemberOrderServices.getMemberPosting(postingId));
    }

    /**
     * The barcode image a ticket's barcode URL serves.
     */
    public static DataActionHandler<ByteArrayInputStream> getTicketBarCodeImage(final String url,
            DataCallback<ByteArrayInputStream> callback) {
        return new DataActionHandler<ByteArrayInputStream>(callback).execute(() -> MemberOrderServices.download(url));
    }

    /**
     * The details of an event by its tap id.
     */
    public static DataActionHandler<Event> getTAPEventDetails(String tapId, DataCallback<Event> callback) {
        return getS3EventDetails(tapId, false, callback);
    }

    /**
     * The details of an event by its tap id, always downloaded. The artist id plays no part in the request.
     */
    public static DataActionHandler<Event> getTAPEventDetailsNoCache(final String eventId, String artistId,
            DataCallback<Event> callback) {
        return new DataActionHandler<Event>(callback).execute(() ->
                LegacyToVoltronUtils.mapToEvent(Ticketmaster.getInstance().getEventDetails(eventId).executeNow()));
    }

    /**
     * The details of an event by its discrete id, which the ticketing API takes as the event id.
     */
    public static DataActionHandler<Event> getTAPEventDetailsNoCacheWDiscreteId(String eventId, String artistId,
            DataCallback<Event> callback) {
        return getTAPEventDetailsNoCache(eventId, artistId, callback);
    }

    /**
     * The artists of an event, from its details.
     */
    public static DataActionHandler<List<Artist>> getArtistsForEvent(String eventId, DataCallback<List<Artist>> callback) {
        return new DataActionHandler<List<Artist>>(callback).execute(() ->
                LegacyToVoltronUtils.mapToEvent(Ticketmaster.getInstance().getEventDetails(eventId).executeNow()).getArtists());
    }

    /**
     * An artist's details by its tap id.
     */
    public static DataActionHandler<Artist> getArtist(final String tapId, DataCallback<Artist> callback) {
        return new DataActionHandler<Artist>(callback).execute(() ->
                LegacyToVoltronUtils.mapToArtist(Ticketmaster.getInstance().getArtistDetails(Long.parseLong(tapId)).executeNow()));
    }

    /**
     * An artist's biography by its tap id; the short one when there is no full one.
     */
    public static DataActionHandler<ArtistBio> getArtistBio(final String tapId, DataCallback<ArtistBio> callback) {
        return new DataActionHandler<ArtistBio>(callback).execute(() -> {
            ArtistBioData data = Ticketmaster.getInstance().getArtistBios(Long.parseLong(tapId)).executeNow();
            ArtistBio bio = new ArtistBio();
            bio.setId(String.valueOf(data.id()));
            bio.setBio(TmUtil.isEmpty(data.biography()) ? data.shortBiography() : data.biography());
            return bio;
        });
    }

    /**
     * The upcoming events of an artist, by its tap id.
     */
    public static DataActionHandler<List<Event>> getEventsForArtist(final Artist artist, DataCallback<List<Event>> callback) {
        return new DataActionHandler<List<Event>>(callback).execute(() -> {
            List<Event> events = new ArrayList<>();
            for (EventDetailData data : Ticketmaster.getInstance().getEventsList(new EventQuery().setArtistId(artist.getTapId()))
                    .executeNow().eventList()) {
                events.add(LegacyToVoltronUtils.mapToEvent(data));
            }
            return events;
        });
    }

    /**
     * One page of the light event search. The location, when given, limits the search to the radius
     * around it. This build keeps no search cache, so results are always downloaded.
     */
    public static DataActionHandler<List<Event>> doEventSearchLight(final SearchLightConfig config, final LatLon location,
            boolean useCache, DataCallback<List<Event>> callback) {
        return new DataActionHandler<List<Event>>(callback).execute(() -> {
            EventQuery query = new EventQuery().setStart(Integer.parseInt(config.getStart()))
                    .setRows(Integer.parseInt(config.getRows()));
            Map<String, String> map = query.getMap();
            map.put("sort_by", config.getSortBy());
            map.put("q", config.getQuery());
            map.put("market_id", config.getMarketId());
            map.put("start_date", config.getStartDate());
            map.put("end_date", config.getEndDate());
            map.put("category", config.getFilterCategories());
            map.put("sub", config.getFilterSubCategories());
            if (config.getArtistIds() != null) {
                query.setArtistIds(config.getArtistIds().toArray(new String[0]));
            }
            if (config.getVenueIds() != null) {
                query.setVenueIds(config.getVenueIds().toArray(new String[0]));
            }
            if (location != null && config.getRadius() != null) {
                query.setLocation(location.getLat(), location.getLon(), Integer.parseInt(config.getRadius()));
            }
            map.values().removeIf(value -> value == null);
            List<Event> events = new ArrayList<>();
            for (LightEventDetailData data : Ticketmaster.getInstance().getLightEventList(query).executeNow().eventList()) {
                events.add(LegacyToVoltronUtils.mapToEvent(data));
            }
            return events;
        });
    }

    /**
     * The branding of an event's mobile tickets, from the app server the app settings name.
     */
    public static DataActionHandler<BrandingDetail> getBrandingDetailEvent(final String tapId,
            DataCallback<BrandingDetail> callback) {
        return new DataActionHandler<BrandingDetail>(callback).execute(() -> {
            Context context = SharedToolkit.getApplicationContext();
            AppServerConfigParams config = new AppServerConfigParams();
            config.setAppServerUrl(AppPreference.getAppServerUrl(context));
            IASWebService service = new IASWebService(ToolkitHelper.getInstallationId(context), config,
                    sharedHttpClient(), EXECUTOR);
            Map<ParameterKey, Object> params = params(null);
            params.put(ParameterKey.EVENT_ID, tapId);
            return service.<BrandingDetail>makeAPICall(OPERATION_BRANDING_DETAIL, params, null, null, null, null, null, null).get();
        });
    }

    /**
     * The VIP offer legal text in a language for the offer's password, from the app server the app
     * settings name.
     */
    public static DataActionHandler<String> getMatlockLegalText(final String language, final String password1,
            DataCallback<String> callback) {
        return new DataActionHandler<String>(callback).execute(() -> {
            Context context = SharedToolkit.getApplicationContext();
            AppServerConfigParams config = new AppServerConfigParams();
            config.setAppServerUrl(AppPreference.getAppServerUrl(context));
            Map<ParameterKey, Object> params = params(null);
            params.put(ParameterKey.INSTALLATION_ID, ToolkitHelper.getInstallationId(context));
            params.put(ParameterKey.LANGUAGE, language);
            params.put(ParameterKey.PASSWORD, password1);
            MatlockLegalTextRequest request = new MatlockLegalTextRequest(config, params, null);
            request.setHttpClient(sharedHttpClient());
            return request.call();
        });
    }

    /**
     * Asks the two-factor service for an authorization; the answer's status tells whether a code
     * was sent or the member needs none.
     */
    public static DataActionHandler<AuthRequestResponse> requestAuthorization(final AuthRequest authRequest,
            DataCallback<AuthRequestResponse> callback) {
        return new DataActionHandler<AuthRequestResponse>(callback).execute(() -> {
            TwoFactorAuthorizationRequest request = new TwoFactorAuthorizationRequest(authRequest, null);
            request.setHttpClient(sharedHttpClient());
            return request.call();
        });
    }

    /**
     * Verifies the two-factor code a member received for this device.
     */
    public static DataActionHandler<AuthRequestResponse> verifyAuthorization(final String userIdentifier,
            final String verificationCode, final String deviceId, final String type,
            DataCallback<AuthRequestResponse> callback) {
        return new DataActionHandler<AuthRequestResponse>(callback).execute(() -> {
            TwoFactorVerificationRequest request = new TwoFactorVerificationRequest(userIdentifier, verificationCode,
                    deviceId, type, null);
            request.setHttpClient(sharedHttpClient());
            return request.call();
        });
    }
}
