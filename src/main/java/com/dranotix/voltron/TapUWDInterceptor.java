package com.dranotix.voltron;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.dranotix.voltron.internal.MapperProvider;
import com.dranotix.voltron.internal.datamapper.ServiceTokenMapper;
import com.dranotix.voltron.internal.security.ServiceTokenHelper;
import com.dranotix.voltron.internal.security.ServiceTokenHolder;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * This interceptor is used to add the appropriate headers and query parameters to the requests.
 */

public class TapUWDInterceptor extends TestableInterceptor {

    protected static final String NAME_SESSION_ID = "X-TM-SESSION-SID";
    protected static final String NAME_SERVICE_TOKEN = "X-TM-API-SERVICETOKEN";
    protected static final String NAME_USER_AGENT = "User-Agent";
    protected static final String NAME_CONTENT_TYPE = "Content-Type";
    protected static final String NAME_LANGUAGE = "Accept-Language";
    protected static final String NAME_ACCEPT = "Accept";
    protected static final String NAME_API_KEY = "api-key";
    protected static final String NAME_POLLING = "X-TM-Force-Polling";

    protected static final String VALUE_CONTENT_TYPE = "application/json;charset=UTF-8";
    protected static final String VALUE_ACCEPT = "application/json, image/png";
    protected static final String VALUE_LANGUAGE = "en-us";
    /**
     * This is generated once per class load, so all requests from every interceptor in the process
     * share one session id.
     */
    protected static final String VALUE_SESSION_ID = UUID.randomUUID().toString();
    protected static final String VALUE_POLLING = "true";
    /**
     * This is read only when the headers are first built, so changing it later has no effect on an
     * interceptor that already built them.
     */
    protected static boolean shouldForcePolling = false;
    private String clientAppVersionValue;

    protected Headers headers;
    protected ServiceTokenHolder serviceTokenHolder;
    /**
     * Field initializers run at construction. The endpoint and the Ticketmaster instance must
     * therefore be set before the interceptor is created, or construction throws.
     */
    protected ServiceTokenHelper serviceTokenHelper = new ServiceTokenHelper(EndpointHelper.getCaptchaV2Endpoint());

    private final MapperProvider mapperProvider = Ticketmaster.getInstance().getMapperProvider();

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // The headers are built on the first request and reused for every request after it.
        if (headers == null) {
            generateHeaders();
        }

        // A token is fetched only for requests that carry the service-token header.
        // combineRequestHeaders then replaces that header's value with the held token.
        if (isServiceTokenRequired(chain.request()) && !isServiceTokenValid()) {
            requestServiceToken(chain);
            if (serviceTokenHolder == null) {
                throw new IOException("Service token unavailable");
            }
        }
        return executeSuper(chain);
    }

    /**
     * Add the headers and the api key to the request and proceed with it.
     *
     * @param chain the Chain for this call.
     * @return the {@link Response} for this call.
     * @throws IOException if the call fails.
     */
    private Response executeSuper(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        HttpUrl originalHttpUrl = originalRequest.url();

        // The method and body are kept unchanged. Only the headers and the URL are replaced.
        Request.Builder requestBuilder = originalRequest.newBuilder()
                .method(originalRequest.method(), originalRequest.body())
                .headers(combineRequestHeaders(originalRequest));

        // addQueryParameter appends, so a URL that already has api-key is sent with both values.
        HttpUrl url = originalHttpUrl.newBuilder()
                .addQueryParameter(NAME_API_KEY, EndpointHelper.getUwdApiKey())
                .build();
        requestBuilder.url(url);

        Request request = requestBuilder.build();
        return chain.proceed(request);
    }

    /**
     * Combine the base headers and the header that it being added by the call. This should ensure
     * that all calls have propagate the correct headers.
     *
     * @param originalRequest the original request for this call.
     * @return the header needed for this call.
     */
    protected Headers combineRequestHeaders(Request originalRequest) {
        // A request without headers gets the shared base headers as they are.
        if (originalRequest.headers().size() == 0) {
            return headers;
        }

        Headers.Builder newHeaders = headers.newBuilder();

        // names() yields each name once and get() returns only the last value, so a repeated
        // request header keeps one value. A name also found in the base headers is sent twice.
        for (String key : originalRequest.headers().names()) {
            if (NAME_SERVICE_TOKEN.equals(key)) {
                // The request's own value is dropped in favour of the token held from
                // requestServiceToken.
                newHeaders.add(NAME_SERVICE_TOKEN, serviceTokenHolder.getServiceToken());
            } else {
                newHeaders.add(key, originalRequest.headers().get(key));
            }
        }

        return newHeaders.build();
    }

    /**
     * This generate top level headers use across TAP.
     */
    private void generateHeaders() {
        Headers.Builder headersBuilder = new Headers.Builder()
                .add(NAME_SESSION_ID, VALUE_SESSION_ID)
                .add(NAME_USER_AGENT, Voltron.getUserAgent())
                .add(NAME_ACCEPT, VALUE_ACCEPT)
                .add(NAME_CONTENT_TYPE, VALUE_CONTENT_TYPE)
                .add(NAME_LANGUAGE, VALUE_LANGUAGE)
                .add("X-TMPS-Client-App-Version", getClientAppVersionValue());
        if (shouldForcePolling) {
            headersBuilder.add(NAME_POLLING, VALUE_POLLING);
        }
        headers = headersBuilder.build();
    }

    /**
     * Build the Client App Version value, which is of the format:
     *
     * Android:[package]:VersionName:[app - version]VersionCode:[app - versionCode]
     *
     * @return a string to provide the Client App Version string.
     */
    protected String getClientAppVersionValue() {
        // The value is cached after the first call. The fallback "Unknown" is not empty, so it is
        // cached too and never retried.
        if (TextUtils.isEmpty(clientAppVersionValue)) {
            try {
                Context context = Voltron.getAppContext();
                String packageName = context.getPackageName();
                PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                StringBuilder clientAppVersionSb = new StringBuilder();
                // Example: package com.example.app, versionName 1.0 and versionCode 7 give
                // "Android:com.example.app:VersionName:1.0VersionCode:7".
                clientAppVersionSb.append("Android")
                        .append(":")
                        .append(pkgInfo.packageName)
                        .append(":VersionName:")
                        .append(pkgInfo.versionName)
                        .append("VersionCode:")
                        .append(pkgInfo.versionCode);
                clientAppVersionValue = clientAppVersionSb.toString();
            } catch (PackageManager.NameNotFoundException e) {
                clientAppVersionValue = "Unknown";
            }
        }
        return clientAppVersionValue;
    }

    /**
     * Test to see if this call requires a service token.
     *
     * @param request the outgoing request.
     * @return the boolean to show if we need a service token.
     */
    private boolean isServiceTokenRequired(Request request) {
        for (String name : request.headers().names()) {
            if (NAME_SERVICE_TOKEN.equals(name)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Test to see if the service token is valid or not.
     *
     * @return a boolean to see if the token is valid.
     */
    private boolean isServiceTokenValid() {
        return serviceTokenHolder != null && serviceTokenHolder.isTokenValid();
    }

    /**
     * request a service token for this user. This will handle showing the captcha and the token request.
     *
     * @param chain the {@link Response} chain that was intercepted.
     */
    private void requestServiceToken(Interceptor.Chain chain) {
        try {
            String token;

            // When testToken is set the captcha is skipped and that value is used as the token.
            if (TextUtils.isEmpty(testToken)) {
                token = serviceTokenHelper.showCaptcha(headers);
            } else {
                token = testToken;
            }

            Request request = serviceTokenHelper.getServiceTokenRequest(token, headers);
            // The token request goes through the same chain before the intercepted request
            // proceeds.
            Response mResponse = chain.proceed(request);

            ServiceTokenMapper dataMapper = mapperProvider.getDataMapper(ServiceTokenMapper.class);
            serviceTokenHolder = dataMapper.mapResponse(mResponse);
            // The body is closed only after mapping, so the mapper must read everything it needs
            // from it first.
            mResponse.body().close();
        } catch (IOException e) {
            if (Voltron.getConfig().isLoggingEnabled()) {
                Log.e("TapUWDInterceptor", "Error while requesting service token");
            }
        }
    }
}
