// Stand-in server (test support, not a real service): plays the remote services the app calls (auth
// and service tokens, TAP v1/v2, UWD/Reggie/MAS, S3 files, IAS, search suggest) on 127.0.0.1 over HTTPS
// (and plain HTTP for the cleartext search suggest), with data from stubs/data/standin-data.json.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Plays the app's remote services for tests from one JSON data tree loaded from disk, answered by
 * an HTTPS and a plain HTTP listener that share one handler. The static block registers each route
 * as a method regex, a path-tail pattern and a function of the request and the data. handle parses
 * the request, picks the matching route with the longest tail and runs it while holding the class
 * lock, so the data, the single held cart and the server fields change for one request at a time.
 * A route answers with a Reply, or ends the request by throwing Fail or any other runtime
 * exception, which handle turns into an error body. Changes that routes make to the data last
 * until reset reloads the file.
 */
public final class StandInServer {

    /** Folder of the data file and key store; -Dstandin.dir overrides. */
    static final String DIR = System.getProperty("standin.dir", "stubs");
    /** Seconds a reserved cart is held. */
    static final int HOLD_SECONDS = 600;

    private static HttpsServer sHttps;
    private static HttpServer sHttp;
    /**
     * The data tree every route receives as d. Routes change it in place (orders, payment methods,
     * two-factor and captcha state), and reset swaps in a fresh parse of the file.
     */
    private static JsonObject sData;
    /** The one current cart (the API has no cart id: one app talks to one stand-in). */
    private static JsonObject sCart;
    /** When the data was loaded: the Last-Modified of the S3 files. */
    private static String sLoaded;
    /** The stand-in's own certificate and key: TLS, and the checkout certificate that encrypts card data. */
    private static X509Certificate sCert;
    private static PrivateKey sKey;
    /**
     * Feeds every generated id (tokens, carts, transfers, postings, sessions, auth requests).
     * reset does not rewind it, so ids keep growing for the life of the class.
     */
    private static final AtomicInteger sSeq = new AtomicInteger(1);
    /**
     * Each entry is {method regex, tail Pattern, route function}, and the static block below fills
     * the list. That works only because this initializer comes earlier in the source, since static
     * initializers run in text order.
     */
    private static final List<Object[]> ROUTES = new ArrayList<>();

    private StandInServer() {
    }

    /**
     * Starts the server once per JVM and returns its HTTPS base URL on the loopback address. A copy of
     * this class in another class loader (a second Robolectric sandbox) finds it running and reuses it.
     */
    public static synchronized String start() throws IOException {
        // Unlike the static fields, a system property is shared by every class loader in the JVM,
        // so it is what tells a second copy not to bind the ports again.
        String running = System.getProperty("standin.running");
        if (sHttps == null && running == null) {
            // Loading the data first means a missing or broken data file fails before any port is
            // bound, and sData and sLoaded are set before the first request can arrive.
            reset();
            String address = System.getProperty("standin.address", "127.0.0.1");
            // Port 443 unless standin.port says otherwise, with a connection backlog of 50. Port 0
            // lets the system pick a free port, which is fine because the URL built below reads
            // the bound port back.
            sHttps = HttpsServer.create(new InetSocketAddress(address, Integer.getInteger("standin.port", 443)), 50);
            // sslContext also stores sCert and sKey as a side effect; the certificate route and
            // the password-reset route both need them.
            sHttps.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            sHttps.createContext("/", StandInServer::handle);
            sHttps.start();
            // Plain HTTP on port 80 by default, using the same handler, so every route also
            // answers without TLS, not only the search suggest.
            sHttp = HttpServer.create(new InetSocketAddress(address, Integer.getInteger("standin.httpPort", 80)), 50);
            sHttp.createContext("/", StandInServer::handle);
            sHttp.start();
            running = "https://" + address + ":" + sHttps.getAddress().getPort();
            System.setProperty("standin.running", running);
        }
        // When another copy started the server, this copy's sHttps stays null, so a stop() call on
        // this copy does nothing.
        return running;
    }

    /** Reloads the data file, dropping every change (carts, transfers, postings) made since. */
    public static synchronized void reset() throws IOException {
        // If the file cannot be read or parsed, the exception leaves the previous data and cart in
        // place.
        try (FileReader in = new FileReader(DIR + "/data/standin-data.json")) {
            sData = JsonParser.parseReader(in).getAsJsonObject();
        }
        sCart = null;
        // Kept as an RFC 1123 string in GMT with whole seconds. handle compares it as text with
        // If-Modified-Since, so only a client that echoes this exact value gets a 304.
        sLoaded = DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC));
    }

    public static synchronized void stop() {
        // Only the copy that bound the ports can stop them. Clearing the property lets a later
        // start() bind again, and stop(0) does not wait for open exchanges.
        if (sHttps != null) {
            sHttps.stop(0);
            sHttp.stop(0);
            sHttps = null;
            sHttp = null;
            System.clearProperty("standin.running");
        }
    }

    /** The README's start: runs until killed. */
    public static void main(String[] args) throws Exception {
        System.out.println("stand-in server at " + start() + " and http://127.0.0.1:" + sHttp.getAddress().getPort());
        // Joining its own thread blocks forever, which keeps the JVM alive for the two listeners.
        Thread.currentThread().join();
    }

    private static SSLContext sslContext() throws IOException {
        try (InputStream in = new FileInputStream(DIR + "/standin-key.p12")) {
            char[] pass = "standin".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, pass);
            sCert = (X509Certificate) ks.getCertificate("standin");
            sKey = (PrivateKey) ks.getKey("standin", pass);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            // Asks for the SunJSSE provider by name. Any failure here, whether the file, the key
            // store password or the provider, surfaces as the IOException below.
            SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
            // Null trust managers and a null random select the defaults.
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** One request as the routes see it. */
    static final class Req {
        String method;
        Map<String, String> query = new HashMap<>();
        String body;
        String auth;
        com.sun.net.httpserver.Headers headers;
        /**
         * The winning route's matcher, set by handle. Its group 1 is the whole tail, which is why
         * g shifts every index by one.
         */
        Matcher m;

        /** Group i of the route's tail pattern. */
        String g(int i) {
            // Example: the route "events/([A-Za-z0-9]+)" compiles to
            // ".*?/(events/([A-Za-z0-9]+))/?"; for "/api/events/E1" group 1 is "events/E1", so
            // g(1) reads group 2, "E1".
            return m.group(i + 1);
        }

        String q(String key) {
            return query.get(key);
        }

        /** True when the parameter is absent or its comma list holds the value. */
        boolean in(String key, String value) {
            // Example: with category=1,2, in("category","2") is true and in("category","3") is
            // false. An empty value splits to [""], so only in(key, "") is then true.
            return q(key) == null || List.of(q(key).split(",")).contains(value);
        }

        /** True when the parameter is absent or its comma list holds one of the values. */
        boolean anyIn(String key, JsonArray values) {
            // An absent key makes the first in() call return true. An empty values array falls
            // through to the final check, which is true only when the key is absent. Example:
            // artist_id=5 with artist_ids [3,5] gives true, and with [3] gives false.
            for (JsonElement v : values) {
                if (in(key, v.getAsString())) {
                    return true;
                }
            }
            return q(key) == null;
        }

        JsonObject json() {
            // An empty body reads as {}. A body that is not a JSON object throws, which handle
            // turns into a 400.
            return body == null || body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        }
    }

    /** Ends a request with an HTTP error. */
    static final class Fail extends RuntimeException {
        /**
         * Caught in handle and answered with error(code, message); unlike any other runtime
         * exception, it keeps its own status.
         */
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** An answer: status, content type, body. */
    static final class Reply {
        final int code;
        final String type;
        final byte[] body;
        /**
         * Extra response headers, such as Location and Retry-After on a 202 or Last-Modified on
         * .json paths.
         */
        final Map<String, String> headers = new HashMap<>();

        Reply(int code, String type, String body) {
            this(code, type, body.getBytes(StandardCharsets.UTF_8));
        }

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.auth = ex.getRequestHeaders().getFirst("Authorization");
        r.headers = ex.getRequestHeaders();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            // Pairs without '=' or with an empty name are skipped, and a repeated name keeps its
            // last value.
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    // Names and values are URL-decoded, so an encoded comma (%2C) becomes a real
                    // comma and then splits as a list separator in Req.in.
                    r.query.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
                }
            }
        }
        // The whole body is read before the lock is taken, so a slow upload does not hold up other
        // requests.
        r.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = ex.getRequestURI().getPath();
        Reply reply = null;
        try {
            // This is the same monitor that the static synchronized start, reset and stop use, so
            // a route never sees the data, the cart or the server fields change halfway through.
            synchronized (StandInServer.class) {
                // the route matching the longest tail of the path wins, so "search/events" beats "events"
                Object[] best = null;
                for (Object[] route : ROUTES) {
                    Matcher m = ((Pattern) route[1]).matcher(path);
                    // r.m holds the best matcher so far, so each candidate's tail length is
                    // compared with it. The test is strict, so when two tails have equal length,
                    // the route registered first keeps the win.
                    if (r.method.matches((String) route[0]) && m.matches()
                            && (best == null || m.end(1) - m.start(1) > r.m.end(1) - r.m.start(1))) {
                        best = route;
                        r.m = m;
                    }
                }
                if (best != null) {
                    @SuppressWarnings("unchecked")
                    BiFunction<Req, JsonObject, Reply> f = (BiFunction<Req, JsonObject, Reply>) best[2];
                    reply = f.apply(r, sData);
                }
            }
            if (reply == null) {
                reply = error(404, "no such endpoint: " + r.method + " " + path);
            }
            // This applies to any path ending in .json, not only the file routes. A 304 gets an
            // empty body, and either reply carries Last-Modified.
            if (path.endsWith(".json") && reply.code == 200) {
                // S3 files: unchanged since the data was loaded answers a conditional GET with 304
                reply = sLoaded.equals(ex.getRequestHeaders().getFirst("If-Modified-Since"))
                        ? new Reply(304, reply.type, "") : reply;
                reply.headers.put("Last-Modified", sLoaded);
            }
        } catch (Fail e) {
            reply = error(e.code, e.getMessage());
        } catch (RuntimeException e) {
            // Any other runtime exception answers 400 with its message, or "null" when it has
            // none. Examples are a bad number in the query, a missing data field or an unknown
            // seat.
            reply = error(400, String.valueOf(e.getMessage()));
        }
        byte[] out = reply.body;
        ex.getResponseHeaders().set("Content-Type", reply.type);
        reply.headers.forEach(ex.getResponseHeaders()::set);
        // For HttpExchange, a length of -1 means no body and 0 would mean a chunked one, so a
        // bodiless 204 or 304 must pass -1.
        ex.sendResponseHeaders(reply.code, reply.code == 204 || reply.code == 304 ? -1 : out.length);
        if (reply.code != 204 && reply.code != 304) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** Adds a route: the path must end with {@code tail} (a regex) after any prefix. */
    private static void on(String method, String tail, BiFunction<Req, JsonObject, Reply> f) {
        // The tail must follow a slash and may end with one. Example: "markets" matches "/markets"
        // and "/api/v1/markets/" but not "/supermarkets".
        ROUTES.add(new Object[] {method, Pattern.compile(".*?/(" + tail + ")/?"), f});
    }

    static Reply json(JsonElement e) {
        // Always status 200. By default Gson drops members whose value is JSON null, so fields
        // filled from a missing data key (where str gives null) are left out of the output.
        return new Reply(200, "application/json;charset=UTF-8", new Gson().toJson(e));
    }

    /**
     * The code and message appear twice, at the top level and inside an errors array, both with
     * the code as a string, e.g. {"errors":[{"code":"404",…}],"code":"404",…}.
     */
    static Reply error(int code, String message) {
        JsonObject o = new JsonObject();
        JsonObject err = new JsonObject();
        err.addProperty("code", String.valueOf(code));
        err.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(err);
        o.add("errors", errors);
        o.addProperty("code", String.valueOf(code));
        o.addProperty("message", message);
        return new Reply(code, "application/json;charset=UTF-8", new Gson().toJson(o));
    }

    /** A helios error: its status names the cause. */
    static Reply heliosError(int code, String status) {
        JsonObject err = new JsonObject();
        err.addProperty("status", status);
        err.addProperty("message", status);
        JsonArray errors = new JsonArray();
        errors.add(err);
        return new Reply(code, "application/json;charset=UTF-8", new Gson().toJson(wrap("errors", errors)));
    }

    static JsonObject status(String status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return o;
    }

    /** The two-factor state kept with the data (so a reset drops it). */
    static JsonObject authState(JsonObject d, String name) {
        // The state lives inside the data tree and is created on first use, so the fresh parse
        // that reset makes drops it.
        if (!d.has(name)) {
            d.add(name, new JsonObject());
        }
        return d.getAsJsonObject(name);
    }

    static JsonObject wrap(String key, JsonElement e) {
        JsonObject o = new JsonObject();
        o.add(key, e);
        return o;
    }

    // ---- data lookups ----

    static JsonObject find(JsonObject d, String list, String key, String value) {
        // A linear search that returns the first match or null. Values compare as strings, so a
        // numeric id 5 matches "5". A list the data lacks throws, and the request answers 400.
        for (JsonElement e : d.getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** The member whose e-mail and password the Basic header carries (the plain sign-in stand-in). */
    static JsonObject member(Req r, JsonObject d) {
        if (r.auth == null || !r.auth.startsWith("Basic ")) {
            return null;
        }
        // Malformed Base64 throws IllegalArgumentException, so the request answers 400, not 401.
        String up = new String(Base64.getDecoder().decode(r.auth.substring(6)), StandardCharsets.UTF_8);
        // The e-mail is the text before the first colon; with no colon, Math.max gives an empty
        // e-mail. The full text must then equal "email:password", so a password may itself contain
        // colons.
        JsonObject m = find(d, "members", "email", up.substring(0, Math.max(0, up.indexOf(':'))));
        return m != null && up.equals(str(m, "email") + ":" + str(m, "password")) ? m : null;
    }

    /** Distance in km from the query's lat/long to a venue. */
    static double km(JsonObject v, Req r) {
        double lat = Double.parseDouble(r.q("lat"));
        double dLat = Math.toRadians(v.get("latitude").getAsDouble() - lat);
        double dLon = Math.toRadians(v.get("longitude").getAsDouble() - Double.parseDouble(r.q("long")));
        // A flat-earth approximation with an Earth radius of 6371 km. Two points one degree of
        // latitude apart give about 6371 × 0.01745 ≈ 111.2 km. A missing lat or long makes
        // parseDouble throw, and the request answers 400.
        return 6371 * Math.hypot(dLat, dLon * Math.cos(Math.toRadians(lat)));
    }

    static boolean contains(String text, String query) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT));
    }

    static String str(JsonObject o, String key) {
        // Null for a missing key or for JSON null. A number comes back as its text, so 5 becomes
        // "5".
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    // ---- response forms ----

    static JsonObject venueJson(JsonObject d, JsonObject v) {
        JsonObject o = new JsonObject();
        o.addProperty("id", v.get("id").getAsLong());
        o.addProperty("name", str(v, "name"));
        JsonObject loc = new JsonObject();
        loc.addProperty("latitude", v.get("latitude").getAsDouble());
        loc.addProperty("longitude", v.get("longitude").getAsDouble());
        loc.addProperty("time_zone", str(v, "time_zone"));
        JsonObject a = v.getAsJsonObject("address");
        JsonObject addr = new JsonObject();
        addr.addProperty("line1", str(a, "line1"));
        addr.addProperty("city", str(a, "city"));
        addr.addProperty("postal_code", str(a, "postal_code"));
        // The region is nested as {"abbrev": …}. The country is the full record from countries, or
        // JSON null when the abbreviation is unknown.
        addr.add("region", wrap("abbrev", a.get("region")));
        JsonObject country = find(d, "countries", "abbrev", str(a, "country"));
        addr.add("country", country);
        loc.add("address", addr);
        o.add("location", loc);
        JsonArray markets = new JsonArray();
        markets.add(find(d, "markets", "id", v.get("market_id").getAsString()));
        o.add("markets", markets);
        JsonObject box = new JsonObject();
        box.addProperty("phone_info", str(v, "phone"));
        box.addProperty("parking_info", str(v, "parking"));
        box.addProperty("directions", str(v, "directions"));
        o.add("box_office", box);
        o.add("images", new JsonArray());
        return o;
    }

    /**
     * One fixed 640×360 entry built from the record's image URL, or an empty array when the record
     * has none.
     */
    static JsonArray images(JsonObject a) {
        JsonArray images = new JsonArray();
        if (a.has("image")) {
            JsonObject img = new JsonObject();
            img.addProperty("location", str(a, "image"));
            img.addProperty("link", str(a, "image"));
            img.addProperty("type", "standard");
            img.addProperty("rank", 1);
            img.addProperty("width", 640);
            img.addProperty("height", 360);
            images.add(img);
        }
        return images;
    }

    static JsonObject artistJson(JsonObject d, JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.get("id").getAsLong());
        o.addProperty("name", str(a, "name"));
        o.addProperty("url", "https://www.prod.example/artist/" + a.get("id").getAsLong());
        o.addProperty("rating", a.get("rating").getAsFloat());
        // Both biography and short_biography must be present. For a missing one, str returns null
        // and isEmpty then throws, so the request answers 400.
        o.addProperty("has_bio", !str(a, "biography").isEmpty() || !str(a, "short_biography").isEmpty());
        o.addProperty("can_fav", true);
        JsonArray cats = new JsonArray();
        cats.add(categoryJson(d, a.get("category_id").getAsString(), null));
        o.add("categories", cats);
        o.add("images", images(a));
        o.add("reviews", new JsonArray());
        return o;
    }

    /** An event in the older services' form (snake case of the app's Event model). */
    static JsonObject legacyEvent(JsonObject d, JsonObject e) {
        JsonObject v = find(d, "venues", "id", str(e, "venue_id"));
        JsonObject a = v.getAsJsonObject("address");
        JsonObject venue = new JsonObject();
        venue.addProperty("id", str(v, "id"));
        venue.addProperty("venue_name", str(v, "name"));
        venue.addProperty("street", str(a, "line1"));
        venue.addProperty("city", str(a, "city"));
        venue.addProperty("region", str(a, "region"));
        venue.addProperty("post_code", str(a, "postal_code"));
        venue.addProperty("time_zone", str(v, "time_zone"));
        venue.addProperty("market_id", str(v, "market_id"));
        venue.add("latitude", v.get("latitude"));
        venue.add("longitude", v.get("longitude"));
        JsonObject o = new JsonObject();
        o.addProperty("id", str(e, "id"));
        o.addProperty("tap_id", str(e, "id"));
        o.addProperty("title", str(e, "name"));
        // an instant: the app shows it in the venue's time zone
        o.addProperty("start_date", LocalDateTime.parse(str(e, "date"))
                .atZone(ZoneId.of(str(v, "time_zone"))).toInstant().toString());
        // Converted the same way as start_date: a local 20:00 at a venue ten hours ahead of UTC
        // gives 10:00Z. An event without end_date gets no end_date field.
        if (e.has("end_date")) {
            o.addProperty("end_date", LocalDateTime.parse(str(e, "end_date"))
                    .atZone(ZoneId.of(str(v, "time_zone"))).toInstant().toString());
        }
        o.addProperty("time_zone", str(v, "time_zone"));
        o.add("venue", venue);
        JsonArray artists = new JsonArray();
        for (JsonElement id : e.getAsJsonArray("artist_ids")) {
            // Each artist id must exist in the data. An unknown one makes legacyArtist throw, and
            // the request answers 400.
            artists.add(legacyArtist(find(d, "artists", "id", id.getAsString())));
        }
        o.add("artists", artists);
        return o;
    }

    /** All events, or those of one market within the event search's dates and categories, in the older form, by date. */
    static Reply legacyEvents(JsonObject d, String marketId, Req r) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement el : d.getAsJsonArray("events")) {
            JsonObject e = el.getAsJsonObject();
            String date = str(e, "date");
            // Only the first ten characters of startDate and endDate count. The start test
            // compares the full event date text, so an event later on the start day still passes;
            // the end test cuts both sides to the day. An empty minor_genre_id turns that filter
            // off, just as an absent one does.
            if (marketId != null && !marketId.equals(str(find(d, "venues", "id", str(e, "venue_id")), "market_id"))
                    || r.q("startDate") != null && date.compareTo(r.q("startDate").substring(0, 10)) < 0
                    || r.q("endDate") != null && date.substring(0, 10).compareTo(r.q("endDate").substring(0, 10)) > 0
                    || !r.in("major_genre_id", str(e, "category_id"))
                    || !"".equals(r.q("minor_genre_id")) && !r.in("minor_genre_id", str(e, "subcategory_id"))) {
                continue;
            }
            hits.add(e);
        }
        // ISO local date-times written in one format sort chronologically as plain text.
        hits.sort((x, y) -> str(x, "date").compareTo(str(y, "date")));
        JsonArray list = new JsonArray();
        for (JsonObject e : hits) {
            list.add(legacyEvent(d, e));
        }
        return json(wrap("events", list));
    }

    /** An artist in the older services' form (snake case of the app's Artist model). */
    static JsonObject legacyArtist(JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(a, "id"));
        o.addProperty("tap_id", str(a, "id"));
        o.addProperty("artist_name", str(a, "name"));
        o.addProperty("image_url", str(a, "image"));
        return o;
    }

    static JsonObject categoryJson(JsonObject d, String id, String subId) {
        // A deep copy, so narrowing the subcategories leaves the data untouched. With subId null,
        // all subcategories stay. An unknown category id throws.
        JsonObject c = find(d, "categories", "id", id).deepCopy();
        if (subId != null) {
            JsonArray subs = new JsonArray();
            for (JsonElement s : c.getAsJsonArray("subcategories")) {
                if (s.getAsJsonObject().get("id").getAsString().equals(subId)) {
                    subs.add(s);
                }
            }
            c.add("subcategories", subs);
        }
        return c;
    }

    static JsonObject date(String value) {
        JsonObject date = new JsonObject();
        date.addProperty("value", value);
        date.addProperty("format", "datetime");
        return date;
    }

    static String money(double v) {
        // Two decimals with a dot, whatever the default locale: 12.5 gives "12.50".
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /** An event in the TAP form (EventDetailResponse.Event; the light list reads a subset of it). */
    static JsonObject eventJson(JsonObject d, JsonObject e) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(e, "id"));
        o.addProperty("name", str(e, "name"));
        o.addProperty("url", "https://www.prod.example/event/" + str(e, "id"));
        o.addProperty("currency_code", "AUD");
        o.addProperty("host", "www.prod.example");
        o.addProperty("purchase_organization", "prod");
        o.add("event_date", date(str(e, "date")));
        JsonObject type = new JsonObject();
        type.addProperty("id", 1);
        type.addProperty("name", "Standard");
        o.add("type", type);
        JsonArray cats = new JsonArray();
        cats.add(categoryJson(d, e.get("category_id").getAsString(), str(e, "subcategory_id")));
        o.add("categories", cats);
        o.add("venue", venueJson(d, find(d, "venues", "id", e.get("venue_id").getAsString())));
        JsonArray artists = new JsonArray();
        for (JsonElement id : e.getAsJsonArray("artist_ids")) {
            JsonObject a = artistJson(d, find(d, "artists", "id", id.getAsString()));
            // Ranks count from 1 in artist_ids order.
            a.addProperty("rank", artists.size() + 1);
            artists.add(a);
        }
        o.add("artists", artists);
        JsonArray tickets = new JsonArray();
        JsonObject min = null;
        JsonObject max = null;
        double lo = Double.MAX_VALUE;
        double hi = -1;
        for (JsonElement t : e.getAsJsonArray("tickets")) {
            JsonObject src = t.getAsJsonObject();
            // Each data ticket becomes one ticket type with a single price equal to face value
            // plus fee. The quantity rules are fixed: 1 to 8, in steps of 1.
            double price = src.get("price").getAsDouble();
            double fee = src.get("fee").getAsDouble();
            JsonObject tt = new JsonObject();
            tt.addProperty("id", str(src, "id"));
            tt.addProperty("description", str(src, "description"));
            JsonObject qty = new JsonObject();
            qty.addProperty("minimum", 1);
            qty.addProperty("limit", 8);
            qty.addProperty("multiple", 1);
            tt.add("quantity", qty);
            JsonObject tp = new JsonObject();
            // Price ids count from 1 in ticket order.
            tp.addProperty("id", tickets.size() + 1);
            tp.addProperty("amount", money(price + fee));
            tp.addProperty("display_amount", "$" + money(price + fee));
            JsonArray details = new JsonArray();
            details.add(detail("face_value", price));
            details.add(detail("fee", fee));
            tp.add("details", details);
            JsonArray prices = new JsonArray();
            prices.add(tp);
            tt.add("prices", prices);
            tickets.add(tt);
            JsonObject point = new JsonObject();
            point.addProperty("display_amount", "$" + money(price + fee));
            point.addProperty("face_value", money(price));
            point.addProperty("fees", money(fee));
            // The range follows face value, not the total. Tickets of 50 + 5 fee and 80 + 8 fee
            // give "$50.00 - $80.00", with min showing "$55.00". The strict tests keep the first
            // of several equal prices, and with no tickets min and max stay null.
            if (price < lo) {
                lo = price;
                min = point;
            }
            if (price > hi) {
                hi = price;
                max = point;
            }
        }
        o.add("tickets", tickets);
        JsonObject range = new JsonObject();
        range.addProperty("description", "$" + money(lo) + " - $" + money(hi));
        range.add("min", min);
        range.add("max", max);
        o.add("price_range", range);
        return o;
    }

    static JsonObject detail(String type, double amount) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        JsonObject a = new JsonObject();
        a.addProperty("amount", money(amount));
        a.addProperty("currency", "AUD");
        o.add("amount", a);
        return o;
    }

    /** Events matching the query's market, date, category, artist, venue, text and distance; then paged. */
    static JsonObject eventList(Req r, JsonObject d) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement el : d.getAsJsonArray("events")) {
            JsonObject e = el.getAsJsonObject();
            JsonObject v = find(d, "venues", "id", e.get("venue_id").getAsString());
            String date = str(e, "date");
            // Each list filter passes when its parameter is absent (see Req.in), and q matches
            // either the event name or the venue name. exclude_genres needs the explicit null
            // check because in() is true for an absent key. An empty exclude_genres turns that
            // filter off, while exclude_genres=3 drops the events of category 3.
            if (!r.in("market_id", str(v, "market_id")) || !r.in("venue_id", str(v, "id")) || !r.in("venue_ids", str(v, "id"))
                    || !r.in("category", str(e, "category_id")) || !r.in("sub", str(e, "subcategory_id"))
                    || !r.in("event_id", str(e, "id")) || !r.in("event_ids", str(e, "id"))
                    || r.q("exclude_genres") != null && !r.in("exclude_genres", "") && r.in("exclude_genres", str(e, "category_id"))
                    || !r.anyIn("artist_id", e.getAsJsonArray("artist_ids")) || !r.anyIn("artist_ids", e.getAsJsonArray("artist_ids"))
                    || r.q("start_date") != null && date.compareTo(r.q("start_date").substring(0, 10)) < 0
                    || r.q("end_date") != null && date.substring(0, 10).compareTo(r.q("end_date").substring(0, 10)) > 0
                    || r.q("q") != null && !contains(str(e, "name"), r.q("q")) && !contains(str(v, "name"), r.q("q"))) {
                continue;
            }
            // radius is in miles and is turned into km by × 1.609, so radius=10 keeps venues
            // within 16.09 km. This filter applies only when both lat and radius are given, and
            // long must then be given too.
            if (r.q("lat") != null && r.q("radius") != null && km(v, r) > Double.parseDouble(r.q("radius")) * 1.609) {
                continue;
            }
            hits.add(e);
        }
        hits.sort((a, b) -> str(a, "date").compareTo(str(b, "date")));
        // Example: 25 hits with start=20 and the default rows=20 give 5 events, pagination rows 5
        // and total 25. A start past the end gives an empty page.
        int start = r.q("start") == null ? 0 : Integer.parseInt(r.q("start"));
        int rows = r.q("rows") == null ? 20 : Integer.parseInt(r.q("rows"));
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(hits.size(), start + rows); i++) {
            page.add(eventJson(d, hits.get(i)));
        }
        JsonObject o = wrap("events", page);
        JsonObject pg = new JsonObject();
        pg.addProperty("start", start);
        pg.addProperty("rows", page.size());
        pg.addProperty("total", hits.size());
        o.add("pagination", pg);
        return o;
    }

    static JsonObject orderJson(JsonObject d, JsonObject order) {
        // A deep copy of the stored order, with date replaced by the date object. Its event, venue
        // and country must all exist, or the request answers 400.
        JsonObject o = order.deepCopy();
        o.add("date", date(str(order, "date")));
        JsonObject e = find(d, "events", "id", str(order, "event_id"));
        JsonObject v = find(d, "venues", "id", e.get("venue_id").getAsString());
        JsonObject a = v.getAsJsonObject("address");
        JsonObject venue = new JsonObject();
        venue.addProperty("id", str(v, "id"));
        venue.addProperty("name", str(v, "name"));
        venue.addProperty("line1", str(a, "line1"));
        venue.addProperty("city", str(a, "city"));
        venue.addProperty("postal_code", str(a, "postal_code"));
        venue.addProperty("region_abbrev", str(a, "region"));
        venue.addProperty("country_abbrev", str(a, "country"));
        venue.add("country_id", find(d, "countries", "abbrev", str(a, "country")).get("id"));
        venue.addProperty("time_zone", str(v, "time_zone"));
        JsonObject ev = new JsonObject();
        ev.addProperty("id", str(e, "id"));
        ev.addProperty("name", str(e, "name"));
        ev.add("event_date", date(str(e, "date")));
        if (e.has("end_date")) {
            ev.add("end_date", date(str(e, "end_date")));
        }
        ev.addProperty("shell_url", str(e, "shell_url"));
        ev.add("venue", venue);
        JsonArray events = new JsonArray();
        events.add(ev);
        o.add("events", events);
        return o;
    }

    static JsonObject ticket(JsonObject order, String seatId) {
        for (JsonElement t : order.getAsJsonArray("tickets")) {
            if (t.getAsJsonObject().get("id").getAsString().equals(seatId)) {
                return t.getAsJsonObject();
            }
        }
        // This is not a Fail, so handle answers 400.
        throw new IllegalArgumentException("no seat " + seatId + " in order " + str(order, "id"));
    }

    /** The signed-in member; else the request fails with 401. */
    static JsonObject signedIn(Req r, JsonObject d) {
        JsonObject m = member(r, d);
        if (m == null) {
            throw new Fail(401, "wrong e-mail or password");
        }
        return m;
    }

    static JsonObject payment(JsonArray methods, String id) {
        for (JsonElement pm : methods) {
            if (id.equals(str(pm.getAsJsonObject(), "id"))) {
                return pm.getAsJsonObject();
            }
        }
        throw new Fail(404, "no payment method " + id);
    }

    /** The signed-in member's order named in the path; else the request fails with 401 or 404. */
    static JsonObject ownOrder(Req r, JsonObject d) {
        JsonObject m = signedIn(r, d);
        JsonObject order = find(d, "orders", "id", r.g(1));
        // Another member's order gets the same 404 as a missing one. g(1) must be the order id, so
        // every calling route puts the order id in its first group.
        if (order == null || !str(order, "member_id").equals(str(m, "member_id"))) {
            throw new Fail(404, "no order " + r.g(1));
        }
        return order;
    }

    static JsonObject cartJson(JsonObject cart) {
        JsonObject c = cart.deepCopy();
        // hold_time is whole seconds left and never below 0: right after reserving it is 600. The
        // expires field itself is left out of the copy.
        long left = cart.get("expires").getAsLong() - System.currentTimeMillis() / 1000;
        c.addProperty("hold_time", Math.max(0, left));
        c.remove("expires");
        return wrap("cart", c);
    }

    static Reply artistRoute(Req r, JsonObject d, String what) {
        JsonObject a = find(d, "artists", "id", r.g(1));
        if (a == null) {
            return error(404, "no artist " + r.g(1));
        }
        // Any what other than bio, setlists or videos gives the artist detail.
        switch (what) {
            case "bio":
                JsonObject b = new JsonObject();
                b.addProperty("id", a.get("id").getAsInt());
                b.addProperty("bio", str(a, "biography"));
                b.addProperty("short_bio", str(a, "short_biography"));
                b.addProperty("biography", str(a, "biography"));
                b.addProperty("short_biography", str(a, "short_biography"));
                return json(wrap("artist", b));
            case "setlists":
                JsonArray lists = new JsonArray();
                // Each set list is copied before the artist is added, so the data keeps its own
                // set lists unchanged.
                for (JsonElement sl : a.getAsJsonArray("set_lists")) {
                    JsonObject o = sl.getAsJsonObject().deepCopy();
                    o.add("artist", legacyArtist(a));
                    lists.add(o);
                }
                return json(wrap("setlists", lists));
            case "videos":
                return json(wrap("videos", a.get("videos")));
            default:
                return json(wrap("artist", artistJson(d, a)));
        }
    }

    static {
        // ---- sign-in, auth and service tokens (plain stand-in: only a member's password is checked) ----
        // with a member's Basic credentials, that member's session naming the member (a wrong password is refused)
        on("(GET|POST)", "identity/auth_token_service", (r, d) -> new Reply(200, "text/xml", "<authTokenResponse><authToken>standin-"
                + sSeq.getAndIncrement() + "</authToken><ttl>3600000</ttl><key>standin-key</key><keyid>1</keyid>"
                + "<authTokenProtocolVersion>1</authTokenProtocolVersion>"
                + (r.auth == null ? "" : "<memberId>" + str(signedIn(r, d), "member_id") + "</memberId>")
                + "</authTokenResponse>"));
        // Returns a fixed encryption key with a request id taken from the shared counter.
        on("POST", "servicetoken/push", (r, d) -> {
            JsonObject o = new JsonObject();
            o.addProperty("request_id", "R" + sSeq.getAndIncrement());
            o.addProperty("encryption_key", "standin");
            return json(o);
        });
        // the reachability probe the order list makes before it asks for orders
        on("GET", "generate_204", (r, d) -> new Reply(204, "text/plain", ""));
        // the captcha page: its link hands a solution issued here to the callback scheme it is given
        on("GET", "captcha\\.html", (r, d) -> {
            // Each page view issues a new solution and records it in the captcha state kept in the
            // data.
            String solution = "solution-" + sSeq.getAndIncrement();
            authState(d, "captchaSolutions").addProperty(solution, true);
            return new Reply(200, "text/html", "<html><body><a href=\"" + r.q("callbackScheme") + solution
                    + "\">I am not a robot</a></body></html>");
        });
        // a service token only for a solution issued above, each solution once
        on("POST", "captcha", (r, d) -> {
            String solution = str(r.json(), "token");
            // JsonObject.remove returns null when nothing was there. So an unknown or already used
            // solution answers 400, and a valid one is used up.
            if (solution == null || authState(d, "captchaSolutions").remove(solution) == null) {
                return error(400, "captcha not solved");
            }
            JsonObject o = new JsonObject();
            o.addProperty("serviceToken", "standin-service-" + sSeq.getAndIncrement());
            o.addProperty("ttl", 3600000);
            return json(o);
        });
        on("GET", "member", (r, d) -> {
            // Works on a copy, so removing the password and the payment methods does not touch the
            // stored member.
            JsonObject o = signedIn(r, d).deepCopy();
            o.remove("password");
            o.remove("payment_methods");
            // Renames member_id to id.
            o.add("id", o.remove("member_id"));
            return json(wrap("member", o));
        });

        // ---- events, artists, venues, markets, categories, countries ----
        on("GET", "events", (r, d) -> json(eventList(r, d)));
        // On "/events/light", this route and events/{id} both match with the same tail length;
        // this one is registered first, so it wins.
        on("GET", "events/light", (r, d) -> json(eventList(r, d)));
        on("GET", "events/([A-Za-z0-9]+)", (r, d) -> {
            JsonObject e = find(d, "events", "id", r.g(1));
            return e == null ? error(404, "no event " + r.g(1)) : json(wrap("event", eventJson(d, e)));
        });
        on("GET", "events/([A-Za-z0-9]+)/offers", (r, d) -> {
            JsonArray offers = new JsonArray();
            // Keeps the offers of the event with at least min_qty_available (default 1) and, when
            // section_id is given, only those in that section.
            int min = r.q("min_qty_available") == null ? 1 : Integer.parseInt(r.q("min_qty_available"));
            for (JsonElement el : d.getAsJsonArray("resaleOffers")) {
                JsonObject of = el.getAsJsonObject();
                if (str(of, "event_id").equals(r.g(1)) && of.get("quantity").getAsInt() >= min
                        && (r.q("section_id") == null || r.q("section_id").equals(str(of, "section")))) {
                    offers.add(of);
                }
            }
            int size = r.q("page_size") == null ? 20 : Integer.parseInt(r.q("page_size"));
            int num = r.q("page_number") == null ? 0 : Integer.parseInt(r.q("page_number"));
            JsonArray page = new JsonArray();
            // page_number counts from 0, so page_size=2 with page_number=1 gives matches 2 and 3.
            // total_count counts all matches, not only the page.
            for (int i = num * size; i < Math.min(offers.size(), (num + 1) * size); i++) {
                JsonObject of = offers.get(i).getAsJsonObject().deepCopy();
                // The password is removed from the copy only, so the offer password route can
                // still check it.
                of.remove("password");
                of.addProperty("description", "Section " + str(of, "section") + ", row " + str(of, "row") + ", $" + money(of.get("price").getAsDouble()));
                page.add(of);
            }
            JsonObject o = wrap("offers", page);
            o.addProperty("total_count", offers.size());
            return json(o);
        });
        on("GET", "artists/([0-9]+)", (r, d) -> artistRoute(r, d, "detail"));
        // Accepts artist or artists; the .json suffix is optional.
        on("GET", "artists?/([0-9]+)/bio(\\.json)?", (r, d) -> artistRoute(r, d, "bio"));
        on("GET", "artists?/([0-9]+)/setlists?(\\.json)?", (r, d) -> artistRoute(r, d, "setlists"));
        on("GET", "artists?/([0-9]+)/videos?(\\.json)?", (r, d) -> artistRoute(r, d, "videos"));
        on("GET", "artists/alpha_index\\.json", (r, d) -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement el : d.getAsJsonArray("artists")) {
                list.add(legacyArtist(el.getAsJsonObject()));
            }
            // Sorted by name without regard to case; an artist without a name would throw here.
            list.sort((x, y) -> str(x, "artist_name").compareToIgnoreCase(str(y, "artist_name")));
            return json(wrap("artists", new Gson().toJsonTree(list)));
        });
        on("GET", "setlists?/([A-Za-z0-9]+)(\\.json)?", (r, d) -> {
            for (JsonElement el : d.getAsJsonArray("artists")) {
                for (JsonElement sl : el.getAsJsonObject().getAsJsonArray("set_lists")) {
                    // The first set list with that id, searched across all artists, wins.
                    if (str(sl.getAsJsonObject(), "id").equals(r.g(1))) {
                        JsonObject o = sl.getAsJsonObject().deepCopy();
                        o.add("artist", legacyArtist(el.getAsJsonObject()));
                        return json(wrap("setlist", o));
                    }
                }
            }
            return error(404, "no set list " + r.g(1));
        });
        on("GET", "venues/([0-9]+)", (r, d) -> {
            JsonObject v = find(d, "venues", "id", r.g(1));
            return v == null ? error(404, "no venue " + r.g(1)) : json(wrap("venue", venueJson(d, v)));
        });
        on("GET", "markets", (r, d) -> {
            // "latlong": the market whose bounding box holds the point
            String[] ll = r.q("latlong") == null ? null : r.q("latlong").split(",");
            JsonArray list = new JsonArray();
            for (JsonElement el : d.getAsJsonArray("boundingBoxes")) {
                JsonObject b = el.getAsJsonObject();
                // Boxes are inclusive on every edge, and latlong is given as "lat,long". One
                // market is added per matching box, so without latlong the list has one entry per
                // box.
                if (ll == null || Double.parseDouble(ll[0]) <= b.get("north").getAsDouble()
                        && Double.parseDouble(ll[0]) >= b.get("south").getAsDouble()
                        && Double.parseDouble(ll[1]) <= b.get("east").getAsDouble()
                        && Double.parseDouble(ll[1]) >= b.get("west").getAsDouble()) {
                    list.add(find(d, "markets", "id", str(b, "market_id")));
                }
            }
            return json(wrap("markets", list));
        });
        on("GET", "categories", (r, d) -> json(d.get("categories")));
        on("GET", "countries", (r, d) -> json(wrap("countries", d.get("countries"))));

        // ---- carts: reserve (answered 202 with a poll URL), poll (the cart and its hold time left), delete ----
        on("POST", "cart", (r, d) -> {
            // Expects a body of the form {"event":{"id":…,"tickets":[{"id":…,"quantity":n}]}}.
            JsonObject ev = r.json().getAsJsonObject("event");
            JsonObject e = find(d, "events", "id", str(ev, "id"));
            if (e == null) {
                return error(404, "no event " + str(ev, "id"));
            }
            JsonObject cart = new JsonObject();
            String id = "C" + sSeq.getAndIncrement();
            cart.addProperty("id", id);
            cart.addProperty("expires", System.currentTimeMillis() / 1000 + HOLD_SECONDS);
            JsonObject item = new JsonObject();
            item.addProperty("type", "ticket");
            item.addProperty("id", 1);
            item.addProperty("event_id", str(e, "id"));
            JsonArray tickets = new JsonArray();
            double total = 0;
            double fees = 0;
            int seats = 0;
            for (JsonElement t : ev.getAsJsonArray("tickets")) {
                JsonObject want = t.getAsJsonObject();
                JsonObject have = null;
                // If the event lists a ticket id twice, the last one is used.
                for (JsonElement x : e.getAsJsonArray("tickets")) {
                    if (str(x.getAsJsonObject(), "id").equals(str(want, "id"))) {
                        have = x.getAsJsonObject();
                    }
                }
                if (have == null) {
                    // Returns before sCart is set, so any cart held before stays in place.
                    return error(400, "no ticket type " + str(want, "id"));
                }
                int qty = want.get("quantity").getAsInt();
                JsonObject ct = new JsonObject();
                ct.addProperty("id", str(have, "id"));
                ct.addProperty("description", str(have, "description"));
                ct.addProperty("quantity", qty);
                JsonObject charge = new JsonObject();
                charge.addProperty("quantity", qty);
                charge.addProperty("price", have.get("price").getAsDouble());
                charge.addProperty("tax", have.get("fee").getAsDouble());
                charge.addProperty("type", "ticket");
                JsonArray charges = new JsonArray();
                charges.add(charge);
                ct.add("charges", charges);
                tickets.add(ct);
                // Example: two tickets with price 50 and fee 5 give a total of 110 and fees of 10.
                total += qty * (have.get("price").getAsDouble() + have.get("fee").getAsDouble());
                fees += qty * have.get("fee").getAsDouble();
                seats += qty;
            }
            item.addProperty("num_seats", seats);
            item.add("tickets", tickets);
            JsonArray items = new JsonArray();
            items.add(item);
            cart.add("items", items);
            JsonObject totals = new JsonObject();
            // Rounded to cents: 33.3349 becomes 33.33.
            totals.addProperty("grand", Math.round(total * 100) / 100.0);
            totals.addProperty("fee", Math.round(fees * 100) / 100.0);
            totals.addProperty("currency_code", "AUD");
            cart.add("totals", totals);
            // Replaces any cart held before, since only one cart is kept.
            sCart = cart;
            Reply accepted = new Reply(202, "application/json;charset=UTF-8", "{}");
            // The poll URL is relative, and Retry-After asks the client to wait one second before
            // polling.
            accepted.headers.put("Location", "cart/poll/" + id);
            accepted.headers.put("Retry-After", "1");
            return accepted;
        });
        on("GET", "cart/poll/([A-Za-z0-9]+)", (r, d) -> {
            // Only the current cart's id gets an answer.
            if (sCart == null || !str(sCart, "id").equals(r.g(1))) {
                return error(404, "no cart " + r.g(1));
            }
            // The test is strict, so the hold is still valid in its last second. An expired cart
            // is dropped, so the next poll gets 404 instead of 410.
            if (sCart.get("expires").getAsLong() < System.currentTimeMillis() / 1000) {
                sCart = null;
                return error(410, "cart hold expired");
            }
            return json(wrap("result", cartJson(sCart)));
        });
        // the payment types an event accepts: a credit card of each card issuer that its data names
        on("GET", "events/([A-Za-z0-9]+)/payment_methods", (r, d) -> {
            if (!d.getAsJsonObject("eventPaymentTypes").has(r.g(1))) {
                return error(404, "no event " + r.g(1));
            }
            JsonArray methods = new JsonArray();
            // Builds one credit-card entry per issuer listed for the event, in data order.
            for (JsonElement issuer : d.getAsJsonObject("eventPaymentTypes").getAsJsonArray(r.g(1))) {
                JsonObject pm = new JsonObject();
                pm.addProperty("type", "CREDIT_CARD");
                pm.add("payment_card", wrap("issuer", issuer));
                methods.add(pm);
            }
            return json(methods);
        });
        on("DELETE", "cart", (r, d) -> {
            if (sCart == null) {
                return error(404, "no cart held");
            }
            sCart = null;
            return new Reply(204, "application/json", "");
        });

        // ---- orders, tickets, barcodes, transfers and postings (signed-in member only) ----
        on("GET", "member/orders", (r, d) -> {
            // Each order carries its member's member_id, and only the signed-in member's orders
            // are listed.
            JsonObject m = signedIn(r, d);
            JsonArray list = new JsonArray();
            for (JsonElement el : d.getAsJsonArray("orders")) {
                if (str(el.getAsJsonObject(), "member_id").equals(str(m, "member_id"))) {
                    list.add(orderJson(d, el.getAsJsonObject()));
                }
            }
            return json(wrap("orders", list));
        });
        // The optional /tickets suffix gets the same answer.
        on("GET", "member/order/([A-Za-z0-9-]+)(/tickets)?", (r, d) -> {
            JsonObject order = ownOrder(r, d);
            return json(wrap("order", orderJson(d, order)));
        });
        on("POST", "member/order/([A-Za-z0-9-]+)/transfer", (r, d) -> {
            JsonObject order = ownOrder(r, d);
            JsonObject b = r.json();
            // The id is taken from the counter even when the request is then refused.
            String transferId = "TR" + sSeq.getAndIncrement();
            for (JsonElement s : b.getAsJsonArray("seat_ids")) {
                JsonObject t = ticket(order, s.getAsString());
                if (!"active".equals(str(t, "state"))) {
                    return error(409, "seat " + s.getAsString() + " is " + str(t, "state"));
                }
            }
            // Every seat is checked before any seat changes, so a refused transfer leaves all
            // seats as they were. An unknown seat id throws in ticket(), and the request answers
            // 400.
            for (JsonElement s : b.getAsJsonArray("seat_ids")) {
                JsonObject t = ticket(order, s.getAsString());
                t.addProperty("state", "transfer_pending");
                t.addProperty("transfer_id", transferId);
                t.addProperty("transfer_to", str(b, "email_address"));
            }
            return json(wrap("transfer_id", new Gson().toJsonTree(transferId)));
        });
        on("POST", "member/order/([A-Za-z0-9-]+)/postings?", (r, d) -> {
            JsonObject order = ownOrder(r, d);
            JsonObject b = r.json();
            String postingId = "P" + sSeq.getAndIncrement();
            // Checking and marking happen in one pass. So seats listed before a seat that is not
            // active are already posted when the 409 comes back.
            for (JsonElement s : b.getAsJsonArray("seat_ids")) {
                JsonObject t = ticket(order, s.getAsString());
                if (!"active".equals(str(t, "state"))) {
                    return error(409, "seat " + s.getAsString() + " is " + str(t, "state"));
                }
                t.addProperty("state", "posted");
                t.addProperty("posting_id", postingId);
                // Stores the body's price as sent, or JSON null when it is absent.
                t.add("posting_price", b.get("price"));
            }
            return json(wrap("posting_id", new Gson().toJsonTree(postingId)));
        });
        on("GET", "member/order/([A-Za-z0-9-]+)/postings?", (r, d) -> {
            JsonObject order = ownOrder(r, d);
            JsonArray postings = new JsonArray();
            for (JsonElement t : order.getAsJsonArray("tickets")) {
                // Cancelling a posting removes posting_id, so only current postings are listed.
                if (t.getAsJsonObject().has("posting_id")) {
                    postings.add(t);
                }
            }
            return json(wrap("postings", postings));
        });
        // cancelling a transfer or a posting puts its seats back to active
        on("DELETE", "member/order/([A-Za-z0-9-]+)/(transfer|posting)s?/([A-Za-z0-9]+)", (r, d) -> {
            JsonObject order = ownOrder(r, d);
            // Example: DELETE …/order/O1/postings/P12 gives g(2) "posting", so posting_id and
            // posting_price are removed. For a transfer, transfer_id and transfer_to are removed.
            String key = r.g(2) + "_id";
            int n = 0;
            for (JsonElement t : order.getAsJsonArray("tickets")) {
                JsonObject o = t.getAsJsonObject();
                if (r.g(3).equals(str(o, key))) {
                    o.addProperty("state", "active");
                    o.remove(key);
                    o.remove(r.g(2) + ("transfer".equals(r.g(2)) ? "_to" : "_price"));
                    n++;
                }
            }
            return n == 0 ? error(404, "no " + r.g(2) + " " + r.g(3)) : json(wrap("order", orderJson(d, order)));
        });
        on("(GET|POST)", "member/transfer/([A-Za-z0-9]+)/accept", (r, d) -> {
            // Needs no sign-in and searches every member's orders.
            for (JsonElement el : d.getAsJsonArray("orders")) {
                for (JsonElement t : el.getAsJsonObject().getAsJsonArray("tickets")) {
                    JsonObject o = t.getAsJsonObject();
                    // Returns at the first seat carrying the id, so only that seat becomes
                    // transferred.
                    if (r.g(1).equals(str(o, "transfer_id"))) {
                        o.addProperty("state", "transferred");
                        JsonObject to = new JsonObject();
                        to.add("email", o.get("transfer_to"));
                        JsonObject tr = new JsonObject();
                        tr.addProperty("request_transfer_token", r.g(1));
                        tr.add("recipient", to);
                        return json(wrap("transfer", tr));
                    }
                }
            }
            return error(404, "no transfer " + r.g(1));
        });
        on("GET", "member/order/([A-Za-z0-9-]+)/redemption", (r, d) -> {
            JsonObject order = ownOrder(r, d);
            int active = 0;
            for (JsonElement t : order.getAsJsonArray("tickets")) {
                // Active seats are the ones still redeemable; the status is redeemed when none
                // remain.
                active += "active".equals(str(t.getAsJsonObject(), "state")) ? 1 : 0;
            }
            JsonObject red = new JsonObject();
            red.addProperty("id", "RD-" + str(order, "id"));
            red.addProperty("event_id", str(order, "event_id"));
            red.addProperty("status", active > 0 ? "redeemable" : "redeemed");
            red.addProperty("quantity", active);
            JsonObject cart = new JsonObject();
            cart.addProperty("quantity", active);
            cart.addProperty("available_quantity", active);
            JsonObject o = wrap("redemption", red);
            o.add("cart", cart);
            return json(o);
        });

        on("GET", "barcode/([0-9]+)\\.png", (r, d) -> {
            // bars drawn from the digits (a wide and a narrow bar per digit, widths from its value)
            String code = r.g(1);
            // The image is 12 pixels wide per digit plus a 10-pixel margin on each side, 60 pixels
            // high, with one bit per pixel.
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(code.length() * 12 + 20, 60,
                    java.awt.image.BufferedImage.TYPE_BYTE_BINARY);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(java.awt.Color.WHITE);
            g.fillRect(0, 0, img.getWidth(), 60);
            g.setColor(java.awt.Color.BLACK);
            int x = 10;
            for (char c : code.toCharArray()) {
                // For a digit c, the first bar is 1 + c mod 3 pixels wide and the second is 5
                // minus that, after a 2-pixel gap; digit 7 gives bars of 2 and 3 pixels. The route
                // pattern admits digits only.
                int w = 1 + (c - '0') % 3;
                g.fillRect(x, 5, w, 50);
                g.fillRect(x + w + 2, 5, 4 - w + 1, 50);
                x += 12;
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            try {
                javax.imageio.ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return new Reply(200, "image/png", out.toByteArray());
        });

        // ---- checkout: certificate, password reset, payment methods, redemption ----
        on("GET", "certificate", (r, d) -> {
            try {
                // The TLS certificate in PEM form, with Base64 lines of 64 characters. Its key is
                // the one the password reset decrypts with.
                return json(wrap("certificate", new Gson().toJsonTree("-----BEGIN CERTIFICATE-----\n"
                        + Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.UTF_8)).encodeToString(sCert.getEncoded())
                        + "\n-----END CERTIFICATE-----\n")));
            } catch (java.security.cert.CertificateEncodingException e) {
                throw new IllegalStateException(e);
            }
        });
        on("POST", "member/password/reset", (r, d) -> {
            // the app names the member by e-mail and sends the temporary password the member was given
            // as the reset type; the card number comes encrypted with the certificate and must be one of
            // the member's cards (else code 40173), while an empty one (re-enter billing later) drops the
            // member's billing
            JsonObject b = r.json();
            // member_id may carry either the e-mail or the member id; the e-mail is tried first.
            JsonObject m = find(d, "members", "email", str(b, "member_id"));
            m = m != null ? m : find(d, "members", "member_id", str(b, "member_id"));
            if (m == null) {
                throw new Fail(404, "no member " + str(b, "member_id"));
            }
            // The temporary password arrives in reset_type.
            if (str(m, "temporary_password") == null || !str(m, "temporary_password").equals(str(b, "reset_type"))) {
                throw new Fail(401, "temporary password does not match");
            }
            // zip_code holds the encrypted card number.
            if (str(b, "zip_code") == null || str(b, "zip_code").isEmpty()) {
                m.add("payment_methods", new JsonArray());
            } else {
                String number;
                try {
                    // RSA with PKCS#1 padding under the key of the served certificate. Bad Base64
                    // or data encrypted with another key gives 400.
                    javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    c.init(javax.crypto.Cipher.DECRYPT_MODE, sKey);
                    number = new String(c.doFinal(Base64.getDecoder().decode(str(b, "zip_code"))), StandardCharsets.UTF_8);
                } catch (java.security.GeneralSecurityException | IllegalArgumentException e) {
                    throw new Fail(400, "card number not readable");
                }
                boolean own = false;
                for (JsonElement pm : m.getAsJsonArray("payment_methods")) {
                    JsonObject card = pm.getAsJsonObject().getAsJsonObject("payment_card");
                    // The decrypted number must equal the number on one of the member's cards.
                    own |= card != null && number.equals(str(card, "number"));
                }
                if (!own) {
                    JsonObject o = new JsonObject();
                    o.addProperty("code", "40173");
                    o.addProperty("message", "credit card number does not match a card of the member");
                    return new Reply(400, "application/json;charset=UTF-8", new Gson().toJson(o));
                }
            }
            // Removing the temporary password means that a second reset with it gets 401.
            m.remove("temporary_password");
            m.addProperty("password", str(b, "new_password"));
            return json(wrap("status", new Gson().toJsonTree("success")));
        });
        // a password-protected resale offer: valid when the password matches the offer's
        on("POST", "events/([A-Za-z0-9]+)/offers/([A-Za-z0-9]+)/password", (r, d) -> {
            JsonObject of = find(d, "resaleOffers", "id", r.g(2));
            // An offer of another event gets the same 404 as a missing one.
            if (of == null || !r.g(1).equals(str(of, "event_id"))) {
                throw new Fail(404, "no offer " + r.g(2) + " of event " + r.g(1));
            }
            JsonObject o = new JsonObject();
            // An offer without a password is never valid.
            o.addProperty("valid", str(of, "password") != null && str(of, "password").equals(str(r.json(), "password")));
            o.addProperty("offer_id", r.g(2));
            return json(o);
        });
        on("GET", "member/payment_methods", (r, d) -> json(signedIn(r, d).get("payment_methods")));
        on("POST", "member/payment_methods(/([A-Za-z0-9]+))?", (r, d) -> {
            JsonArray methods = signedIn(r, d).getAsJsonArray("payment_methods");
            JsonObject pm = r.json();
            // In this pattern, group 1 is "/id" and group 2 is the id. POST …/payment_methods/PM3
            // gives g(2) "PM3" and replaces that method; without an id, the method gets a new one.
            // The body becomes the stored method.
            if (r.g(2) == null) {
                pm.addProperty("id", "PMN" + sSeq.getAndIncrement());
            } else {
                pm.addProperty("id", r.g(2));
                // An unknown id answers 404. A replaced method moves to the end of the list.
                methods.remove(payment(methods, r.g(2)));
            }
            methods.add(pm);
            return json(pm);
        });
        on("DELETE", "member/payment_methods/([A-Za-z0-9]+)", (r, d) -> {
            JsonArray methods = signedIn(r, d).getAsJsonArray("payment_methods");
            // An unknown id answers 404 before anything is removed.
            methods.remove(payment(methods, r.g(1)));
            return new Reply(204, "application/json", "");
        });
        on("DELETE", "cart/payment/([A-Za-z0-9]+)", (r, d) -> {
            // Needs a held cart; removing a payment id that the cart lacks is not an error.
            if (sCart == null) {
                throw new Fail(404, "no cart held");
            }
            sCart.remove("payment_id");
            return new Reply(204, "application/json", "");
        });
        on("POST", "member/order/([A-Za-z0-9-]+)/redemption", (r, d) -> {
            JsonObject order = ownOrder(r, d);
            int n = 0;
            // Marks every active seat redeemed; the request answers 409 when none was active.
            for (JsonElement t : order.getAsJsonArray("tickets")) {
                if ("active".equals(str(t.getAsJsonObject(), "state"))) {
                    t.getAsJsonObject().addProperty("state", "redeemed");
                    n++;
                }
            }
            if (n == 0) {
                throw new Fail(409, "nothing left to redeem");
            }
            return json(wrap("order_number", new Gson().toJsonTree("RO-" + str(order, "id"))));
        });

        // ---- test support: a test sets fields of one part of the data, then reset puts the data file back ----
        on("PUT", "standin/data/([A-Za-z]+)", (r, d) -> {
            // The part must be an existing object in the data, and only the body's top-level
            // fields are replaced or added. Example: PUT …/standin/data/appSettings with
            // {"minimumVersionCode":99} changes that one key.
            JsonObject part = d.getAsJsonObject(r.g(1));
            r.json().entrySet().forEach(e -> part.add(e.getKey(), e.getValue()));
            return json(part);
        });
        on("POST", "standin/reset", (r, d) -> {
            try {
                // reset is synchronized on the class, and this route already holds that lock, so
                // the call simply re-enters it.
                reset();
            } catch (IOException e) {
                throw new Fail(500, e.getMessage());
            }
            return new Reply(204, "text/plain", "");
        });

        // ---- two-factor authorization (helios): the member's code from the data counts as sent ----
        on("POST", "helios/auth-request", (r, d) -> {
            JsonObject in = r.json();
            if (find(d, "members", "email", str(in, "userId")) == null) {
                return heliosError(404, "user.not.found");
            }
            String id = "A" + sSeq.getAndIncrement();
            // Each request is keyed by "userId|sourceId", so the poll and the verify must name the
            // same user and source.
            String key = str(in, "userId") + "|" + str(in, "sourceId");
            authState(d, "authRequests").addProperty(id, key);
            authState(d, "issued").addProperty(key, true);
            JsonObject polling = new JsonObject();
            polling.addProperty("url", "/auth-request/" + id);
            polling.addProperty("wait", 0.1);
            JsonObject o = new JsonObject();
            o.addProperty("status", "auth.request.processing");
            o.add("polling", polling);
            return new Reply(202, "application/json;charset=UTF-8", new Gson().toJson(o));
        });
        on("GET", "helios/auth-request/(A[0-9]+)", (r, d) -> {
            String key = str(authState(d, "authRequests"), r.g(1));
            // An unknown request id, or one asked for by another user or source, answers 404
            // auth.request.expired.
            if (key == null || !key.equals(r.q("userId") + "|" + r.q("sourceId"))) {
                return heliosError(404, "auth.request.expired");
            }
            return json(status(authState(d, "verified").has(key) ? "already.authenticated" : "auth.request.sent"));
        });
        on("POST", "helios/auth-request/verify", (r, d) -> {
            JsonObject in = r.json();
            JsonObject m = find(d, "members", "email", str(in, "userId"));
            String key = str(in, "userId") + "|" + str(in, "sourceId");
            // The member's two_factor_code from the data is the only valid code. It is not used
            // up, so verifying again succeeds.
            if (m == null || !authState(d, "issued").has(key) || str(in, "code") == null
                    || !str(in, "code").equals(str(m, "two_factor_code"))) {
                return heliosError(400, "auth.code.invalid");
            }
            authState(d, "verified").addProperty(key, true);
            return json(status("already.authenticated"));
        });

        // ---- VIP (Matlock) legal text of the app server ----
        // each text of the data file is unlocked by its own password; any other is refused
        on("GET", "matlock/legal_text", (r, d) -> {
            // password1 is matched against each text's password, and the first match wins.
            JsonObject text = r.q("password1") == null ? null : find(d, "matlockLegalTexts", "password", r.q("password1"));
            return text == null ? error(403, "no legal text for that password") : json(wrap("legal_text", text.get("text")));
        });

        // ---- presence SDK (terms of use) and the consent SDK's data files ----
        on("GET", "member/account/termsOfUse\\.json", (r, d) -> json(d.get("termsOfUse")));
        on("POST", "member/account/termsOfUse/accept\\.json", (r, d) -> {
            // Stores the body's version in the data as accepted_version.
            d.getAsJsonObject("termsOfUse").add("accepted_version", r.json().get("version"));
            return json(new JsonObject());
        });
        // Every consent file name gets the same data.
        on("GET", "consent/([A-Za-z0-9_-]+)\\.json", (r, d) -> json(d.get("consentData")));

        // ---- presence SDK: additional info of an event's tickets by price code, device-id encryption ----
        on("GET", "tmx/v1/events/([A-Za-z0-9]+)/additional_info", (r, d) -> {
            if (find(d, "events", "id", r.g(1)) == null) {
                return error(404, "no event " + r.g(1));
            }
            JsonArray infos = new JsonArray();
            JsonElement all = d.getAsJsonObject("presence").getAsJsonObject("additionalInfo").get(r.g(1));
            for (JsonElement info : all == null ? new JsonArray() : all.getAsJsonArray()) {
                // An absent price_codes keeps every entry; an event with no entry gives an empty
                // array.
                if (r.in("price_codes", str(info.getAsJsonObject(), "price_code"))) {
                    infos.add(info);
                }
            }
            return json(infos);
        });
        on("POST", "tmx/v1/device/encryption/id", (r, d) -> {
            // AES of the id in the x-tmx-device-id header, keyed by the data file's secret: the same id
            // always gives the same encrypted id
            String id = r.headers.getFirst("x-tmx-device-id");
            if (id == null || id.isEmpty()) {
                return error(400, "x-tmx-device-id missing");
            }
            try {
                // The key is the first 16 bytes of the SHA-256 of the secret, so this is AES-128.
                // Example: a 10-byte id pads to one 16-byte block, encoded as 22 URL-safe Base64
                // characters without padding.
                byte[] key = java.security.MessageDigest.getInstance("SHA-256").digest(
                        str(d.getAsJsonObject("presence"), "deviceIdSecret").getBytes(StandardCharsets.UTF_8));
                javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
                c.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, 0, 16, "AES"));
                JsonObject o = new JsonObject();
                o.addProperty("encryptedId", Base64.getUrlEncoder().withoutPadding()
                        .encodeToString(c.doFinal(id.getBytes(StandardCharsets.UTF_8))));
                return json(o);
            } catch (java.security.GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        });

        // ---- the link service (Branch): a session's open, or install on a first session, answers with
        // the data stored for the link the request carries (its app-link URL, or the click id of an
        // app-scheme link); a link the service does not know gets no link data ----
        on("POST", "v1/(open|install)", (r, d) -> {
            JsonObject b = r.json();
            JsonObject service = d.getAsJsonObject("branch");
            // Uses JsonElement equality, so the key must also match in JSON type. A missing
            // branch_key gives null and a 400.
            if (!service.get("key").equals(b.get("branch_key"))) {
                return error(400, "Invalid or missing app id, Branch key, or secret");
            }
            String url = str(b, "android_app_link_url");
            JsonObject data = new JsonObject();
            data.addProperty("+clicked_branch_link", false);
            for (JsonElement e : service.getAsJsonArray("links")) {
                JsonObject link = e.getAsJsonObject();
                // The app-link URL is compared without its query.
                if (url != null && url.split("\\?")[0].equals(str(link, "url"))
                        || str(link, "id").equals(str(b, "link_identifier"))) {
                    // The loop does not stop at a match, so when several links match, the last one
                    // wins.
                    data = link.getAsJsonObject("data").deepCopy();
                    data.addProperty("~referring_link", str(link, "url"));
                    data.addProperty("+clicked_branch_link", true);
                }
            }
            // install marks a first session; open does not.
            data.addProperty("+is_first_session", "install".equals(r.g(1)));
            int seq = sSeq.getAndIncrement();
            JsonObject o = new JsonObject();
            o.addProperty("session_id", "session-" + seq);
            o.addProperty("randomized_bundle_token", "bundle-" + seq);
            o.addProperty("randomized_device_token", "device-" + seq);
            o.addProperty("link", "https://dranotix.app.link?%24randomized_bundle_token=bundle-" + seq);
            // data is sent as a JSON string inside the JSON answer, not as an object.
            o.addProperty("data", data.toString());
            return json(o);
        });

        // ---- S3 files (under any bucket), IAS and the set-list host ----
        on("GET", "app_settings\\.json", (r, d) -> json(d.get("appSettings")));
        on("GET", "bounding_boxes\\.json", (r, d) -> json(wrap("bounding_boxes", d.get("boundingBoxes"))));
        on("GET", "events/all_events\\.json", (r, d) -> legacyEvents(d, null, r));
        // Applies the same filters as all_events, limited to the venues of that market.
        on("GET", "markets/([0-9]+)\\.json", (r, d) -> legacyEvents(d, r.g(1), r));
        on("GET", "events/([A-Za-z0-9]+)\\.json", (r, d) -> {
            JsonObject e = find(d, "events", "id", r.g(1));
            return e == null ? error(404, "no event " + r.g(1)) : json(wrap("event", legacyEvent(d, e)));
        });
        on("GET", "ope_event_whitelist\\.json", (r, d) -> json(wrap("event_ids", d.get("opeWhitelist"))));
        on("GET", "user_preferences\\.json", (r, d) -> json(d.get("userPreferences")));
        on("GET", "histogram_1\\.json", (r, d) -> {
            int[] counts = new int[8];
            for (JsonElement el : d.getAsJsonArray("resaleOffers")) {
                JsonObject of = el.getAsJsonObject();
                // Eight price buckets of 25 each, the last holding 175 and up, counting offer
                // quantities over all events. An offer with price 60 and quantity 2 adds 2 to
                // bucket 2.
                counts[Math.min(7, (int) (of.get("price").getAsDouble() / 25))] += of.get("quantity").getAsInt();
            }
            return json(wrap("histogram", new Gson().toJsonTree(counts)));
        });
        // Every known event gets the same branding.
        on("GET", "branding/event/([A-Za-z0-9]+)", (r, d) -> find(d, "events", "id", r.g(1)) == null
                ? error(404, "no event " + r.g(1)) : json(wrap("branding", d.get("branding"))));
        on("GET", "rest/1.0/artist/([A-Za-z0-9-]+)/setlists", (r, d) -> {
            // Looks the artist up by mbid, not by id.
            JsonObject a = find(d, "artists", "mbid", r.g(1));
            if (a == null) {
                return error(404, "no artist " + r.g(1));
            }
            JsonObject o = new JsonObject();
            o.addProperty("artist_name", str(a, "name"));
            o.add("set_lists", a.get("set_lists"));
            return json(o);
        });

        // ---- search suggestions: MAS form, and the older cleartext suggest (names that match the query) ----
        on("GET", "json/search/suggest", (r, d) -> {
            JsonArray list = new JsonArray();
            String q = r.q("q") == null ? "" : r.q("q");
            for (String kind : new String[] {"artists", "venues", "events"}) {
                for (JsonElement el : d.getAsJsonArray(kind)) {
                    JsonObject x = el.getAsJsonObject();
                    // An empty or absent q suggests nothing.
                    if (!q.isEmpty() && contains(str(x, "name"), q)) {
                        JsonObject o = new JsonObject();
                        o.addProperty("id", str(x, "id"));
                        // The type is the plural kind without its last letter, so "venues" gives
                        // "venue".
                        o.addProperty("type", kind.substring(0, kind.length() - 1));
                        o.addProperty("name", str(x, "name"));
                        list.add(o);
                    }
                }
            }
            return json(wrap("suggestions", list));
        });
        // On "/json/search/suggest" the longer json/search/suggest tail wins, so this route
        // answers only paths ending in search/suggest without json/ before it.
        on("GET", "search/suggest", (r, d) -> {
            String q = r.q("q") == null ? "" : r.q("q");
            JsonArray attractions = new JsonArray();
            JsonArray venues = new JsonArray();
            JsonArray events = new JsonArray();
            for (JsonElement el : d.getAsJsonArray("events")) {
                JsonObject e = el.getAsJsonObject();
                if (!q.isEmpty() && contains(str(e, "name"), q)) {
                    events.add(suggestEvent(d, e));
                }
            }
            for (JsonElement el : d.getAsJsonArray("artists")) {
                JsonObject a = el.getAsJsonObject();
                if (!q.isEmpty() && contains(str(a, "name"), q)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", str(a, "id"));
                    o.addProperty("name", str(a, "name"));
                    o.addProperty("imageUrl", a.has("image") ? str(a, "image") : ""); // the service sends "" for no image
                    o.addProperty("categoryName", str(find(d, "categories", "id", str(a, "category_id")), "name"));
                    JsonArray own = new JsonArray();
                    for (JsonElement ev : d.getAsJsonArray("events")) {
                        // JsonArray.contains compares JsonElements, so an artist_ids entry matches
                        // only when its JSON type equals the artist id's: 5 does not match "5".
                        if (ev.getAsJsonObject().getAsJsonArray("artist_ids").contains(a.get("id"))) {
                            own.add(suggestEvent(d, ev.getAsJsonObject()));
                        }
                    }
                    // Both counts give the number of the artist's events in the data, with no date
                    // filter.
                    o.addProperty("matchCount", own.size());
                    o.addProperty("upcomingEventCount", own.size());
                    o.add("events", own);
                    attractions.add(o);
                }
            }
            for (JsonElement el : d.getAsJsonArray("venues")) {
                JsonObject v = el.getAsJsonObject();
                if (!q.isEmpty() && contains(str(v, "name"), q)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", str(v, "id"));
                    o.addProperty("name", str(v, "name"));
                    JsonObject a = v.getAsJsonObject("address");
                    o.addProperty("cityState", str(a, "city") + ", " + str(a, "region"));
                    int n = 0;
                    for (JsonElement ev : d.getAsJsonArray("events")) {
                        // Counts every event held at the venue.
                        n += str(ev.getAsJsonObject(), "venue_id").equals(str(v, "id")) ? 1 : 0;
                    }
                    o.addProperty("upcomingEventCount", n);
                    venues.add(o);
                }
            }
            JsonObject o = new JsonObject();
            o.add("attractions", attractions);
            o.add("venues", venues);
            o.add("events", events);
            return json(o);
        });

        // ---- MAS event search and Discovery (ids there are "D" + the TAP id) ----
        on("GET", "search/events", (r, d) -> {
            List<JsonObject> hits = new ArrayList<>();
            for (JsonElement el : d.getAsJsonArray("events")) {
                JsonObject e = el.getAsJsonObject();
                JsonObject v = find(d, "venues", "id", str(e, "venue_id"));
                String date = str(e, "date");
                // venueId takes a single exact id, and keyword looks at the event name only. The
                // list filters and the radius test act as in eventList.
                if (!r.anyIn("attractionId", e.getAsJsonArray("artist_ids"))
                        || r.q("venueId") != null && !r.q("venueId").equals(str(v, "id"))
                        || !r.in("marketId", str(v, "market_id"))
                        || r.q("startDate") != null && date.compareTo(r.q("startDate").substring(0, 10)) < 0
                        || r.q("endDate") != null && date.substring(0, 10).compareTo(r.q("endDate").substring(0, 10)) > 0
                        || !r.in("major_genre_id", str(e, "category_id"))
                        || !"".equals(r.q("minor_genre_id")) && !r.in("minor_genre_id", str(e, "subcategory_id"))
                        || r.q("keyword") != null && !contains(str(e, "name"), r.q("keyword"))
                        || r.q("lat") != null && r.q("radius") != null && km(v, r) > Double.parseDouble(r.q("radius")) * 1.609) {
                    continue;
                }
                hits.add(e);
            }
            hits.sort((x, y) -> str(x, "date").compareTo(str(y, "date")));
            int start = r.q("start") == null ? 0 : Integer.parseInt(r.q("start"));
            int rows = r.q("rows") == null ? 20 : Integer.parseInt(r.q("rows"));
            JsonArray page = new JsonArray();
            for (int i = start; i < Math.min(hits.size(), start + rows); i++) {
                JsonObject e = hits.get(i);
                JsonObject v = find(d, "venues", "id", str(e, "venue_id"));
                JsonObject a = v.getAsJsonObject("address");
                JsonObject o = suggestEvent(d, e);
                // Replaces suggestEvent's local date text with the UTC instant.
                o.addProperty("startDate", LocalDateTime.parse(str(e, "date"))
                        .atZone(ZoneId.of(str(v, "time_zone"))).toInstant().toString());
                o.addProperty("dateFormat", "yyyy-MM-dd'T'HH:mm:ss'Z'");
                o.add("images", new JsonArray());
                JsonObject venue = new JsonObject();
                venue.addProperty("id", str(v, "id"));
                venue.addProperty("name", str(v, "name"));
                venue.addProperty("timezone", str(v, "time_zone"));
                venue.add("latitude", v.get("latitude"));
                venue.add("longitude", v.get("longitude"));
                JsonObject addr = new JsonObject();
                addr.addProperty("city", str(a, "city"));
                addr.addProperty("state", str(a, "region"));
                addr.addProperty("postalCode", str(a, "postal_code"));
                addr.addProperty("country", str(a, "country"));
                venue.add("address", addr);
                o.add("venue", venue);
                JsonArray attractions = new JsonArray();
                for (JsonElement id : e.getAsJsonArray("artist_ids")) {
                    JsonObject at = new JsonObject();
                    at.addProperty("id", id.getAsString());
                    at.addProperty("name", str(find(d, "artists", "id", id.getAsString()), "name"));
                    attractions.add(at);
                }
                o.add("attractions", attractions);
                page.add(o);
            }
            // The answer has no pagination block, unlike eventList.
            return json(wrap("events", page));
        });
        on("GET", "discovery/v2/events/ids", (r, d) -> {
            JsonArray ids = new JsonArray();
            // legacyId is required. Unknown ids are dropped, and known ones get the D prefix.
            for (String id : r.q("legacyId").split(",")) {
                if (find(d, "events", "id", id) != null) {
                    ids.add("D" + id);
                }
            }
            return json(ids);
        });
        on("GET", "discovery/v2/events", (r, d) -> {
            List<String> ids = r.q("id") == null ? null : List.of(r.q("id").split(","));
            JsonArray list = new JsonArray();
            for (JsonElement el : d.getAsJsonArray("events")) {
                JsonObject e = el.getAsJsonObject();
                JsonObject v = find(d, "venues", "id", str(e, "venue_id"));
                // attractionId loses "DA" and is then looked for in the JSON text of artist_ids,
                // so DA7 looks for "7" in "[7,9]".
                if (ids != null && !ids.contains("D" + str(e, "id"))
                        || r.q("marketId") != null && !r.q("marketId").equals(str(v, "market_id"))
                        || r.q("attractionId") != null && !e.getAsJsonArray("artist_ids").toString().contains(r.q("attractionId").replace("DA", ""))) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", "D" + str(e, "id"));
                o.addProperty("legacyId", str(e, "id"));
                o.addProperty("name", str(e, "name"));
                o.add("images", new JsonArray());
                JsonObject venue = new JsonObject();
                venue.addProperty("id", "D" + str(v, "id"));
                venue.addProperty("name", str(v, "name"));
                venue.addProperty("timezone", str(v, "time_zone"));
                venue.add("address", wrap("line1", v.getAsJsonObject("address").get("line1")));
                JsonArray venues = new JsonArray();
                venues.add(venue);
                o.add("venues", venues);
                list.add(o);
            }
            return json(wrap("events", list));
        });
        on("GET", "discovery/v2/attractions(/images)?", (r, d) -> {
            // legacyId wins over id; with neither, the request answers 400.
            List<String> ids = List.of((r.q("legacyId") != null ? r.q("legacyId") : r.q("id").replace("DA", "")).split(","));
            // size caps the result; by default there is no cap.
            int size = r.q("size") == null ? Integer.MAX_VALUE : Integer.parseInt(r.q("size"));
            JsonArray list = new JsonArray();
            for (JsonElement el : d.getAsJsonArray("artists")) {
                JsonObject a = el.getAsJsonObject();
                if (ids.contains(str(a, "id")) && list.size() < size) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", "DA" + str(a, "id"));
                    o.addProperty("name", str(a, "name"));
                    JsonArray images = new JsonArray();
                    if (a.has("image")) {
                        JsonObject img = new JsonObject();
                        img.addProperty("url", str(a, "image"));
                        img.addProperty("width", 640);
                        img.addProperty("height", 360);
                        images.add(img);
                    }
                    o.add("images", images);
                    list.add(o);
                }
            }
            // g(1) is "/images" only on the images path, which wraps the list one level deeper.
            return json(r.g(1) == null ? wrap("attractions", list)
                    : wrap("multiAttractionImagesDetails", wrap("attractions", list)));
        });

        // ---- registration (Reggie) ----
        on("GET", "reggie/v[0-9]+/preregistration", (r, d) -> {
            JsonObject reg = d.getAsJsonObject("registration");
            JsonObject o = new JsonObject();
            JsonObject min = new JsonObject();
            // The minimum version comes from appSettings.
            min.add("android", d.getAsJsonObject("appSettings").get("minimumVersionCode"));
            o.add("appMinVersion", min);
            o.addProperty("artistEnabled", true);
            JsonObject conf = new JsonObject();
            JsonObject enabled = new JsonObject();
            // Each listed event must exist along with its venue, or the request answers 400.
            for (JsonElement id : reg.getAsJsonArray("event_ids")) {
                JsonObject e = find(d, "events", "id", id.getAsString());
                JsonObject v = find(d, "venues", "id", str(e, "venue_id"));
                JsonObject info = new JsonObject();
                info.addProperty("eventDate", str(e, "date"));
                info.addProperty("venueName", str(v, "name"));
                info.addProperty("venueLocation", str(v.getAsJsonObject("address"), "city"));
                enabled.add(id.getAsString(), info);
            }
            conf.add("enabledEvents", enabled);
            conf.add("legalItems", reg.get("legal_items"));
            conf.addProperty("mobileEnabled", true);
            o.add("artistConfigurations", conf);
            return json(o);
        });
        on("POST", "reggie/v1/register", (r, d) -> {
            JsonObject b = r.json();
            JsonObject reg = d.getAsJsonObject("registration");
            // Uses JsonElement equality, so eventId must have the same JSON type as the listed
            // ids.
            if (!reg.getAsJsonArray("event_ids").contains(b.get("eventId"))) {
                return error(404, "event not open for registration");
            }
            for (JsonElement item : reg.getAsJsonArray("legal_items")) {
                JsonObject li = item.getAsJsonObject();
                // Optional legal items need not be accepted.
                if (li.get("isMandatory").getAsBoolean() && (!b.has("acceptedLegalItems")
                        || !b.getAsJsonArray("acceptedLegalItems").contains(li.get("id")))) {
                    return error(400, "legal item " + str(li, "id") + " must be accepted");
                }
            }
            // The body is appended as sent, even on a repeat registration.
            reg.getAsJsonArray("registered").add(b);
            JsonObject o = new JsonObject();
            o.add("eventId", b.get("eventId"));
            o.addProperty("status", "registered");
            return json(o);
        });
        on("GET", "reggie/v[0-9]+/copy/([A-Za-z0-9_-]+)", (r, d) -> {
            JsonObject copy = d.getAsJsonObject("registration").getAsJsonObject("copy");
            // Any copy key the data lacks answers 404.
            return copy.has(r.g(1)) ? json(copy.get(r.g(1))) : error(404, "no copy for " + r.g(1));
        });
    }

    static JsonObject suggestEvent(JsonObject d, JsonObject e) {
        JsonObject v = find(d, "venues", "id", str(e, "venue_id"));
        JsonObject o = new JsonObject();
        o.addProperty("id", str(e, "id"));
        o.addProperty("discoveryId", "D" + str(e, "id"));
        o.addProperty("name", str(e, "name"));
        // The event's stored local date text, not an instant.
        o.addProperty("startDate", str(e, "date"));
        o.addProperty("externalUrl", "https://www.prod.example/event/" + str(e, "id"));
        o.addProperty("venueName", str(v, "name"));
        o.addProperty("venueTimezone", str(v, "time_zone"));
        return o;
    }
}
