/*
 * Runs one HTTP call on a background thread and reports back on the main thread. doInBackground
 * returns true only when the auth host answers 200 with a non-empty memberId element, which it
 * stores in the member preferences. onPostExecute then restarts the shared refresh timer and tells
 * the listener. The tag only labels log lines and names the caller to the timer.
 */
package com.dranotix.android.shared;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Xml;

import com.dranotix.android.shared.dataservices.OAuthUpdateTimerTask;
import com.dranotix.android.shared.preferences.MemberPreference;
import com.dranotix.common.TmUtil;
import com.obrenor.app.model.Member;
import com.obrenor.services.tap.TAPWebService;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import timber.log.Timber;

/**
 * Refreshes the member's OAuth session before a purchase step: the auth server of the TAP web
 * service is asked for the session with the stored credentials, and the member id it answers is
 * kept. Without a signed-in member, or when the server refuses or can't be reached, the fetch
 * fails. A fetched session restarts the refresh timer.
 */
public class FetchOAuthTask extends AsyncTask<Void, Void, Boolean> {

    private static final String AUTH_TOKEN_SERVICE_PATH = "/identity/auth_token_service";
    private static final String TAG_MEMBER_ID = "memberId";

    private final FetchOAuthListener mListener;
    private final String mTag;

    public FetchOAuthTask(FetchOAuthListener listener, String tag) {
        mListener = listener;
        mTag = tag;
    }

    /**
     * AsyncTask reports RUNNING from execute() until the result has been delivered, so callers can
     * avoid starting a second fetch.
     */
    public boolean isRunning() {
        return getStatus() == Status.RUNNING;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        Context context = SharedToolkit.getApplicationContext();
        Member member = MemberPreference.getMember(context);
        // With no stored member there are no credentials to send, so the fetch fails without
        // touching the network.
        if (member == null) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL("https://" + TAPWebService.getAuthHost()
                    + AUTH_TOKEN_SERVICE_PATH).openConnection();
            String credentials = member.getEmail() + ":" + member.getPassword();
            // Basic auth needs the base64 of "email:password". NO_WRAP keeps the encoded value on
            // one line, since a line break inside a header value would break the header.
            connection.setRequestProperty("Authorization", "Basic "
                    + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
            connection.setRequestProperty("Accept", "application/xml");
            // Any status other than 200 is a failure, and the body is not read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(connection.getInputStream(), "UTF-8");
            String memberId = null;
            // Each memberId start tag overwrites the previous value, so the last one in the
            // document wins. nextText moves the parser to that element's end tag.
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG && TAG_MEMBER_ID.equals(parser.getName())) {
                    memberId = parser.nextText();
                }
            }
            if (TmUtil.isEmpty(memberId)) {
                return false;
            }
            MemberPreference.setTmMemberHmacid(context, memberId);
            return true;
        } catch (IOException | XmlPullParserException e) {
            Timber.e(e, "FetchOAuthTask " + mTag + " failed");
            return false;
        } finally {
            // This runs on every path, including the early returns and the caught exceptions, so
            // the connection is always released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean fetched) {
        Timber.i("FetchOAuthTask " + mTag + " fetched=" + fetched);
        // On success the shared refresh timer is restarted first and the listener is called after
        // it. On failure only the listener is called, and the timer is left as it was.
        if (fetched) {
            OAuthUpdateTimerTask.getInstance().onOAuthFetched(mTag);
            mListener.onOAuthFetched();
        } else {
            mListener.onOAuthFailure();
        }
    }
}
