/*
 * Adds authentication and fixed headers to requests on an OkHttp chain, and refreshes tokens when
 * they are missing, expired or rejected. intercept first makes sure there is an auth token through
 * renewAuthToken, which also rebuilds the shared headers in generateHeaders. Next, if the request
 * carries the service token header, it makes sure there is a service token. Only then does
 * executeSuper send the request, with the shared headers merged into the request's own by
 * combineRequestHeaders. A 403 triggers one auth renewal and retry, and a 400 with the invalid
 * service token code triggers one service token request and retry. Token holders and built headers
 * are instance fields, so the same interceptor reuses them across requests.
 */
package com.dranotix.voltron;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.dranotix.voltron.exception.AuthException;
import com.dranotix.voltron.internal.MapperProvider;
import com.dranotix.voltron.internal.datamapper.AuthTokenMapper;
import com.dranotix.voltron.internal.datamapper.ServiceTokenMapper;
import com.dranotix.voltron.internal.security.AuthRequestHelper;
import com.dranotix.voltron.internal.security.AuthTokenHolder;
import com.dranotix.voltron.internal.security.ServiceTokenHelper;
import com.dranotix.voltron.internal.security.ServiceTokenHolder;

import java.io.IOException;
import java.net.CookieManager;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Intercepts the network call so that the original request and response can be altered.
 *
 * This class gets the latest header including the authToken and the new authData, and
 * adds them to the request header.
 */
class TapWSProxyInterceptor extends TestableInterceptor {
    /**
     * Names and fixed values that generateHeaders writes. TrustClient also uses the three token
     * header names to redact those headers from logs.
     */
    protected static final String NAME_ACCEPT = "Accept";
    protected static final String NAME_CONTENT_TYPE = "Content-Type";
    protected static final String VALUE_CONTENT_TYPE = "application/json";
    protected static final String VALUE_ACCEPT = "application/json, image/png";
    protected static final String NAME_LANGUAGE = "Accept-Language";
    protected static final String VALUE_LANGUAGE = "en-us";
    protected static final String NAME_AUTH_TOKEN = "X-TM-API-AuthToken";
    protected static final String NAME_AUTH_DATA = "X-TM-API-AuthData";
    protected static final String NAME_SERVICE_TOKEN = "X-TM-API-SERVICETOKEN";
    protected static final String NAME_POLLING = "X-TM-Force-Polling";
    protected static final String VALUE_POLLING = "true";
    protected static final String NAME_USER_AGENT = "User-Agent";

    private static final String COOKIE_NAME_SID = "SID";

    /**
     * Static, so every interceptor instance shares it. It is read only when generateHeaders runs,
     * so a change takes effect at the next auth renewal.
     */
    protected static boolean shouldForcePolling = false;

    /**
     * Null until a service token has been mapped, and set back to null when the server reports the
     * token invalid.
     */
    protected ServiceTokenHolder serviceTokenHolder;
    protected ServiceTokenHelper serviceTokenHelper;
    protected AuthTokenHolder authTokenHolder;
    protected AuthRequestHelper authRequestHelper;
    /**
     * The shared header set built from the current auth token. intercept treats null as a failed
     * first renewal and stops with an IOException.
     */
    protected Headers headers;
    protected static final String NAME_CLIENT_APP_VERSION = "X-TMPS-Client-App-Version";


    private String clientAppVersionValue;
    /**
     * Read at construction through Ticketmaster.getInstance, so the Ticketmaster unit must already
     * be initialized when this interceptor is created.
     */
    private final MapperProvider mapperProvider = Ticketmaster.getInstance().getMapperProvider();
    private final CookieManager cookieManager;

    TapWSProxyInterceptor() {
        this.serviceTokenHelper = new ServiceTokenHelper(EndpointHelper.getCaptchaV2Endpoint());
        this.authRequestHelper = new AuthRequestHelper(
                EndpointHelper.getAuthEndpoint(),
                EndpointHelper.getAuthBase());
        this.cookieManager = new CookieManager();
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // A failed renewal is only logged. It leaves the previous headers in place, or none at all
        // on the first call.
        if (!isAuthTokenValid()) {
            renewAuthToken(chain);
        }
        if (headers == null) {
            throw new IOException("Auth token unavailable");
        }
        // A service token is fetched only for requests that already name the service token header.
        if (isServiceTokenRequired(chain.request()) && !isServiceTokenValid()) {
            requestServiceToken(chain);
            if (serviceTokenHolder == null) {
                throw new IOException("Service token unavailable");
            }
        }

        Response response = executeSuper(chain);

        // The first response is closed before the chain is used again for the renewal and the
        // retry.
        if (wasAuthTokenInvalid(response)) {
            // Need to get new auth token before we retry request
            response.close();
            renewAuthToken(chain);
            response = executeSuper(chain);
        }
        // This check runs on the response left after the auth retry. One call can therefore renew
        // both tokens and send the original request up to three times.
        if (wasServiceTokenInvalid(response)) {
            response.close();
            requestServiceToken(chain);
            // Unlike the check before the first attempt, this one throws only when the request
            // actually needs the token.
            if (serviceTokenHolder == null && isServiceTokenRequired(chain.request())) {
                throw new IOException("Service token unavailable");
            }
            response = executeSuper(chain);
        }
        return response;
    }

    private Response executeSuper(Interceptor.Chain chain) throws IOException, AuthException {
        // The request is rebuilt with the same method, body and URL but with freshly merged
        // headers, so each retry carries the tokens current at that moment.
        Request originalRequest = chain.request();
        Request newRequest = originalRequest.newBuilder()
                .method(originalRequest.method(), originalRequest.body())
                .headers(combineRequestHeaders(originalRequest))
                .url(originalRequest.url())
                .build();
        return chain.proceed(newRequest);
    }

    private boolean isServiceTokenRequired(Request request) {
        boolean serviceTokenIsRequired = false;
        // An empty shared header set short-circuits to false.
        if (headers.size() == 0) {
            return serviceTokenIsRequired;
        }
        for (String name : request.headers().names()) {
            if (NAME_SERVICE_TOKEN.equals(name)) {
                serviceTokenIsRequired = true;
                break;
            }
        }
        return serviceTokenIsRequired;
    }

    private boolean isServiceTokenValid() {
        return serviceTokenHolder != null && serviceTokenHolder.isTokenValid();
    }

    private boolean wasServiceTokenInvalid(Response response) throws IOException {
        boolean wasServiceTokenInvalid = false;
        // A 400 alone isn't enough: the body must parse to CODE_INVALID_SERVICE_TOKEN. Clearing
        // the holder makes the next call fetch a new token.
        if (response.code() == 400) {
            // Peek so the body stays readable when the response is handed on
            wasServiceTokenInvalid =
                    TmErrorParser.parseServerMessage(response.peekBody(Long.MAX_VALUE).string()).getCode() ==
                            TmErrorParser.TmError.CODE_INVALID_SERVICE_TOKEN;
            if (wasServiceTokenInvalid) {
                serviceTokenHolder = null;
            }
        }
        return wasServiceTokenInvalid;
    }

    /**
     * Gets a captcha token, or uses testToken when it is set, and exchanges it through the chain
     * for a service token. On IOException the holder keeps its previous value, which callers check
     * for null.
     */
    private void requestServiceToken(Interceptor.Chain chain) {
        try {
            String token = TextUtils.isEmpty(testToken)
                    ? serviceTokenHelper.showCaptcha(headers)
                    : testToken;
            Response response = chain.proceed(serviceTokenHelper.getServiceTokenRequest(token, headers));
            ServiceTokenMapper mapper = mapperProvider.getDataMapper(ServiceTokenMapper.class);
            serviceTokenHolder = mapper.mapResponse(response);
            response.body().close();
        } catch (IOException e) {
            if (Voltron.getConfig().isLoggingEnabled()) {
                Log.e("TapWSProxyInterceptor", "Error while requesting service token");
            }
        }
    }

    private boolean isAuthTokenValid() {
        return authTokenHolder != null && authTokenHolder.isTokenValid();
    }

    /**
     * Any 403 counts as a rejected auth token, whatever the body says.
     */
    private boolean wasAuthTokenInvalid(Response response) {
        return response.code() == 403;
    }

    protected void renewAuthToken(Interceptor.Chain chain) throws AuthException {
        try {
            Response response = chain.proceed(authRequestHelper.getAuthRequest());
            AuthTokenMapper mapper = mapperProvider.getDataMapper(AuthTokenMapper.class);
            // The holder is replaced before generateHeaders runs, so the rebuilt headers carry the
            // new token and auth data.
            authTokenHolder = mapper.mapResponse(response);
            response.body().close();
            generateHeaders();
        } catch (IOException e) {
            if (Voltron.getConfig().isLoggingEnabled()) {
                Log.e("TapWSProxyInterceptor", "Error while renewing auth token");
            }
        }
    }

    protected void generateHeaders() {
        Headers.Builder headerBuilder = new Headers.Builder()
                .add(NAME_ACCEPT, VALUE_ACCEPT)
                .add(NAME_CONTENT_TYPE, VALUE_CONTENT_TYPE)
                .add(NAME_LANGUAGE, VALUE_LANGUAGE)
                .add(NAME_CLIENT_APP_VERSION, getClientAppVersionValue())
                .add(NAME_AUTH_TOKEN, authTokenHolder.getAuthToken())
                .add(NAME_USER_AGENT, Voltron.getUserAgent())
                .add(NAME_AUTH_DATA, authTokenHolder.getAuthData());
        if (shouldForcePolling) {
            headerBuilder.add(NAME_POLLING,VALUE_POLLING);
        }
        headers = headerBuilder.build();
    }

    /**
     * Starts from the shared headers and appends one value per request header name, the one that
     * get returns. The service token header's value is replaced with the held token. Because add
     * appends, a name that exists in both sets, such as Accept, ends up with both values.
     */
    protected Headers combineRequestHeaders(Request request) {
        if(request.headers().size() == 0) {
            return headers;
        } else {
            // create the header builder.
            Headers.Builder builder = headers.newBuilder();
            for (String name : request.headers().names()) {
                if(NAME_SERVICE_TOKEN.equals(name)) {
                    builder.add(NAME_SERVICE_TOKEN, serviceTokenHolder.getServiceToken());
                } else {
                    builder.add(name, request.headers().get(name));
                }
            }
            return builder.build();
        }
    }

    /**
     * Computed once per instance. For example, package a.b with versionName 1.2 and versionCode 7
     * gives Android:a.b:VersionName:1.2VersionCode:7. A failed lookup caches the non-empty value
     * Unknown, so the lookup isn't repeated.
     */
    protected String getClientAppVersionValue() {
        if(TextUtils.isEmpty(clientAppVersionValue)) {
            try {
                Context context = Voltron.getAppContext();
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                clientAppVersionValue ="Android:" + packageInfo.packageName + ":VersionName:"
                        + packageInfo.versionName + "VersionCode:" + packageInfo.versionCode;
            } catch(PackageManager.NameNotFoundException e) {
                clientAppVersionValue = "Unknown";
            }
        }
        return clientAppVersionValue;
    }

}
