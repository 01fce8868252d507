/*
 * Each public call describes a request (HTTP method, path, optional JSON body, whether to send
 * member credentials, result type) and hands it to call(), which runs a CheckoutRequest inside a
 * DataActionHandler. CheckoutRequest turns that description into an Apache HttpClient request on
 * the shared client. It parses a success with the module's Gson and turns an error body into a
 * DataOperationException. Redemption info uses an existing request type with the same credentials
 * map. Password reset encrypts one field with the certificate from getCertificate, so that call
 * has to succeed before resetPassword.
 */
package com.dranotix.mobile.android.library.checkout.dataservices;

import android.util.Base64;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obrenor.app.DataCallback;
import com.obrenor.app.DataOperationException;
import com.obrenor.app.model.Member;
import com.obrenor.app.model.PaymentMethod;
import com.obrenor.app.model.ResetPasswordModel;
import com.obrenor.app.model.TAPCertificate;
import com.obrenor.app.model.pwProtectedOffer.ValidatePWProtectedOfferResponse;
import com.obrenor.app.model.redemption.RedemptionCompleteOrderNumber;
import com.obrenor.app.model.redemption.RedemptionInfoRoot;
import com.obrenor.app.ws.ParameterKey;
import com.obrenor.services.RequestMethod;
import com.obrenor.services.parsers.DataParser;
import com.obrenor.services.requests.AbstractTAPRequest;
import com.obrenor.services.requests.RedemptionInfoRequest;
import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.dataservices.DataActionHandler;
import com.dranotix.android.shared.preferences.MemberPreference;
import com.dranotix.mobile.android.library.dataservices.DataServices;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;

/**
 * The data calls of checkout and account: the card encryption certificate, password reset, the
 * member's payment methods and ticket redemption. Each runs off the main thread, reports to its
 * callback on the main thread and returns the handle that cancels it. Member calls carry the
 * signed-in member's credentials.
 */
public final class DataServicesCheckout {

    /**
     * Shared by request bodies and parsing, so Java field names map to snake_case both ways: a
     * field named cardType is written and read as card_type.
     */
    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    private DataServicesCheckout() {
    }

    public static DataActionHandler<TAPCertificate> getCertificate(DataCallback<TAPCertificate> callback) {
        // Fetched without member credentials; its PEM text is what encrypt needs in resetPassword.
        return call(RequestMethod.GET, "certificate", null, false, TAPCertificate.class, callback);
    }

    /**
     * Sets a new password after a temporary one. The card number confirming the member is
     * encrypted with the certificate's public key.
     */
    public static DataActionHandler<ResetPasswordModel> resetPassword(final String zipCode, final String newPassword,
            final String memberID, final String resetType, final TAPCertificate certificate,
            DataCallback<ResetPasswordModel> callback) {
        // The body is built inside the action, so encryption runs there too. A missing certificate
        // therefore becomes a DataOperationException thrown from the action, not from this method.
        return new DataActionHandler<ResetPasswordModel>(callback).execute(() -> {
            JsonObject body = new JsonObject();
            body.addProperty("member_id", memberID);
            body.addProperty("reset_type", resetType);
            body.addProperty("new_password", newPassword);
            // Only zipCode is encrypted. A null or empty zip code is sent as an empty string and
            // needs no certificate (see encrypt).
            body.addProperty("zip_code", encrypt(zipCode, certificate));
            // Sent with member false, so no stored credentials go with it; memberID in the body
            // names the member.
            return new CheckoutRequest<ResetPasswordModel>(RequestMethod.POST, "member/password/reset",
                    body.toString(), false, ResetPasswordModel.class).call();
        });
    }

    public static DataActionHandler<List<PaymentMethod>> getMemberPaymentOptions(DataCallback<List<PaymentMethod>> callback) {
        // The anonymous TypeToken subclass keeps the generic List<PaymentMethod> type, which a
        // class literal would lose, so Gson builds PaymentMethod elements rather than maps.
        return call(RequestMethod.GET, "member/payment_methods", null, true,
                new TypeToken<List<PaymentMethod>>() { }.getType(), callback);
    }

    /**
     * The payment types that an event accepts for its tickets, each as a payment method with its
     * type and card issuer.
     */
    public static DataActionHandler<List<PaymentMethod>> getEventPaymentMethods(String eventId,
            DataCallback<List<PaymentMethod>> callback) {
        // eventId goes into the path as given, without encoding, and no member credentials are
        // sent.
        return call(RequestMethod.GET, "events/" + eventId + "/payment_methods", null, false,
                new TypeToken<List<PaymentMethod>>() { }.getType(), callback);
    }

    public static DataActionHandler<PaymentMethod> addPaymentMethod(PaymentMethod paymentMethod, TAPCertificate certificate,
            DataCallback<PaymentMethod> callback) {
        // The payment method is serialised with GSON's snake_case names and sent with the member's
        // credentials.
        return call(RequestMethod.POST, "member/payment_methods", GSON.toJson(paymentMethod), true,
                PaymentMethod.class, callback);
    }

    public static DataActionHandler<PaymentMethod> updatePaymentMethod(PaymentMethod paymentMethod,
            DataCallback<PaymentMethod> callback) {
        // paymentMethod.getId() is read on the calling thread while the path is built, so a null
        // paymentMethod throws here rather than in the action. Updates use POST to the method's
        // own path.
        return call(RequestMethod.POST, "member/payment_methods/" + paymentMethod.getId(), GSON.toJson(paymentMethod),
                true, PaymentMethod.class, callback);
    }

    public static DataActionHandler<Boolean> deleteCartPaymentMethod(String paymentId, DataCallback<Boolean> callback) {
        // A null method makes CheckoutRequest send a DELETE. The Boolean type makes the parser
        // return TRUE without reading the body, so a parsed success is TRUE and a failure goes
        // through handleError.
        return call(null, "cart/payment/" + paymentId, null, false, Boolean.class, callback);
    }

    public static DataActionHandler<Boolean> deleteMemberPaymentMethod(PaymentMethod paymentMethod,
            DataCallback<Boolean> callback) {
        // Same DELETE handling as deleteCartPaymentMethod, but sent with the member's credentials.
        return call(null, "member/payment_methods/" + paymentMethod.getId(), null, true, Boolean.class, callback);
    }

    public static DataActionHandler<RedemptionCompleteOrderNumber> completeTicketRedemption(String redemptionId,
            DataCallback<RedemptionCompleteOrderNumber> callback) {
        // The "{}" body gives the POST a non-null entity, since CheckoutRequest wraps the body in
        // a StringEntity, which does not accept null.
        return call(RequestMethod.POST, "member/order/" + redemptionId + "/redemption", "{}", true,
                RedemptionCompleteOrderNumber.class, callback);
    }

    public static DataActionHandler<RedemptionInfoRoot> getTicketRedemptionInfo(final String redemptionId,
            DataCallback<RedemptionInfoRoot> callback) {
        return new DataActionHandler<RedemptionInfoRoot>(callback).execute(() -> {
            // Credentials come from the same memberParams that CheckoutRequest uses, with ORDER_ID
            // added so the request names the redemption.
            Map<ParameterKey, Object> params = memberParams(true);
            params.put(ParameterKey.ORDER_ID, redemptionId);
            RedemptionInfoRequest request = new RedemptionInfoRequest(params, null);
            // Uses the shared client, as CheckoutRequest does.
            request.setHttpClient(DataServices.sharedHttpClient());
            return request.call();
        });
    }

    /**
     * Checks the password that unlocks a password-protected offer of an event.
     */
    public static DataActionHandler<ValidatePWProtectedOfferResponse> validatePWProtectedOffer(String eventId,
            String offerId, String password, DataCallback<ValidatePWProtectedOfferResponse> callback) {
        // The body is built on the calling thread. JsonObject escapes the password for JSON, so
        // quotes or backslashes in it stay inside the string value.
        JsonObject body = new JsonObject();
        body.addProperty("password", password);
        return call(RequestMethod.POST, "events/" + eventId + "/offers/" + offerId + "/password", body.toString(),
                false, ValidatePWProtectedOfferResponse.class, callback);
    }

    /**
     * Every REST call above except redemption info goes through here. The CheckoutRequest is built
     * inside the action, so memberParams reads the stored member when the action runs, and a
     * constructor failure is thrown from the action.
     */
    private static <T> DataActionHandler<T> call(final RequestMethod method, final String path, final String body,
            final boolean member, final Type type, DataCallback<T> callback) {
        return new DataActionHandler<T>(callback).execute(
                () -> new CheckoutRequest<T>(method, path, body, member, type).call());
    }

    private static Map<ParameterKey, Object> memberParams(boolean member) {
        // An empty map means a call without credentials; the request classes take this map as
        // their parameters.
        Map<ParameterKey, Object> params = new EnumMap<>(ParameterKey.class);
        // With member false, or no member stored, the map stays empty and the call goes out
        // without credentials rather than failing here.
        Member signedIn = member ? MemberPreference.getMember(SharedToolkit.getApplicationContext()) : null;
        if (signedIn != null) {
            // The member's email is sent as the username.
            params.put(ParameterKey.USERNAME, signedIn.getEmail());
            params.put(ParameterKey.PASSWORD, signedIn.getPassword());
        }
        return params;
    }

    /**
     * RSA encryption with the public key of the certificate (PEM), Base64 encoded. An empty value
     * stays empty.
     */
    private static String encrypt(String value, TAPCertificate certificate) throws DataOperationException {
        // Checked before the certificate, so an empty value never needs one.
        if (value == null || value.isEmpty()) {
            return "";
        }
        if (certificate == null || certificate.getCertificate() == null) {
            throw new DataOperationException("no certificate for credit card encryption", null);
        }
        try {
            // The PEM text is read as UTF-8 bytes and parsed by the X.509 factory; only its public
            // key is used.
            X509Certificate x509 = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
                    new ByteArrayInputStream(certificate.getCertificate().getBytes(StandardCharsets.UTF_8)));
            // PKCS#1 v1.5 padding is random, so the same value encrypts differently each time. It
            // also caps the input at the key size in bytes minus 11, e.g. 245 bytes for a 2048-bit
            // key; longer input fails in doFinal.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, x509.getPublicKey());
            // NO_WRAP keeps the Base64 text on one line, without the line breaks the default flags
            // insert, so it fits in a single JSON string.
            return Base64.encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Certificate parsing and cipher failures, including over-long input, become
            // DataOperationException with the cause kept.
            throw new DataOperationException(e.getMessage(), e);
        }
    }

    /**
     * One JSON call to the ticketing API; a null method is a DELETE, whose answer is TRUE. A failure
     * carries the "message" and "code" of the error body, when it has them, as its message and error code.
     */
    private static class CheckoutRequest<T> extends AbstractTAPRequest<T> {
        /**
         * Null for a DELETE (see call()).
         */
        private final RequestMethod method;
        private final String path;
        private final String body;
        /**
         * The full result type, possibly generic, used by the parser.
         */
        private final Type type;

        CheckoutRequest(RequestMethod method, String path, String body, boolean member, Type type)
                throws DataOperationException {
            // The parameter map, with credentials or empty, becomes the base class's parameters,
            // which call() uses for both the URL and the headers.
            super(memberParams(member), null);
            this.method = method;
            this.path = path;
            this.body = body;
            this.type = type;
            // Every checkout call shares the one client from DataServices.
            setHttpClient(DataServices.sharedHttpClient());
        }

        @Override
        public T call() throws Exception {
            HttpRequestBase request;
            // The base class builds the URL from the parameters and from getURIPathExtensions,
            // which returns path.
            String url = buildURL(parameters).toString();
            // Only POST carries a body, encoded as UTF-8. Any method other than POST or GET, null
            // included, is sent as a DELETE.
            if (method == RequestMethod.POST) {
                HttpPost post = new HttpPost(url);
                post.setEntity(new StringEntity(body, StandardCharsets.UTF_8));
                request = post;
            } else if (method == RequestMethod.GET) {
                request = new HttpGet(url);
            } else {
                request = new HttpDelete(url);
            }
            // Headers come from the base class's parameters and are set after the request type is
            // chosen, so they apply to every method.
            for (Map.Entry<String, String> header : buildHeaderMap(parameters).entrySet()) {
                request.setHeader(header.getKey(), header.getValue());
            }
            try {
                return processData(httpClient.execute(request));
            } catch (IOException e) {
                // Network failures become DataOperationException, so callers get one exception
                // type for both network and server errors.
                throw new DataOperationException(e.getMessage(), e);
            }
        }

        @Override
        protected DataParser<?, T> getParser() {
            return new DataParser<Object, T>() {
                @Override
                @SuppressWarnings("unchecked")
                public T parse(byte[] data) {
                    // Boolean results answer TRUE without looking at the body, so an empty DELETE
                    // response still parses.
                    if (type == Boolean.class) {
                        return (T) Boolean.TRUE;
                    }
                    // Otherwise the body is read as UTF-8 and mapped with GSON's snake_case policy
                    // into the stored Type, lists included.
                    return GSON.fromJson(new String(data, StandardCharsets.UTF_8), type);
                }
            };
        }

        @Override
        protected void handleError(String contentType, byte[] body, int responseCode, String responseHeaders,
                String requestClassName) throws DataOperationException {
            String text = new String(body, StandardCharsets.UTF_8);
            JsonObject error = null;
            try {
                // Gson gives null for an empty body and throws for text that is not JSON, such as
                // an HTML page; both leave error null.
                error = GSON.fromJson(text, JsonObject.class);
            } catch (RuntimeException notJson) {
                // the body stays the message and the status code the error code
            }
            // Example: a 400 with body {"message":"Bad card","code":"4001"} gives message "Bad
            // card" and error code "4001", while a plain-text body becomes the message as is.
            // UserRestrictionUtil compares this error code with "451".
            DataOperationException exception = new DataOperationException(responseCode,
                    error != null && error.has("message") ? error.get("message").getAsString() : text, false);
            // Only a "code" field sets the error code here, taken as a string whatever its JSON
            // type.
            if (error != null && error.has("code")) {
                exception.setErrorCode(error.get("code").getAsString());
            }
            throw exception;
        }

        @Override
        protected RequestMethod getMethod() {
            // May be null for a DELETE; the base class receives it as given.
            return method;
        }

        @Override
        protected String getURIPathExtensions(Map map) {
            // The map is ignored, since each request carries its own path, such as
            // member/payment_methods/ followed by the id.
            return path;
        }

        @Override
        protected Class getParserClass() {
            return null;
        }

        @Override
        protected boolean usesServiceToken() {
            // The service token is not used on these calls.
            return false;
        }
    }
}
