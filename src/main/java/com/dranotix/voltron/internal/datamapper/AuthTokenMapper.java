package com.dranotix.voltron.internal.datamapper;

import android.util.Xml;

import com.dranotix.voltron.exception.AuthException;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.security.AuthTokenHolder;
import com.dranotix.voltron.util.StreamUtil;

import java.io.IOException;
import java.io.Reader;

import okhttp3.Response;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Mapper transferring HTTP response to AuthTokenHolder instance.
 *
 * <pre>
 * {@code
 *          <response>
 *              <authToken>authtoken</authToken>
 *              <key>mockkey</key>
 *              <keyid>mockkey-id-number</keyid>
 *              <ttl>900000</ttl>
 *              <authTokenProtocolVersion>1.0</authTokenProtocolVersion>
 *           </response>
 * }
 * </pre>
 */
public class AuthTokenMapper extends DataMapper<Response, AuthTokenHolder> {
    private static final String TAG_AUTH_TOKEN = "authToken";
    private static final String TAG_KEY = "key";
    private static final String TAG_KEY_ID = "keyid";
    private static final String TAG_TIME_TO_LIVE = "ttl";
    private static final String TAG_PROTOCOL_VERSION = "authTokenProtocolVersion";

    /**
     * The body is closed in finally on every path. XML and I/O errors are rethrown wrapped in
     * AuthException.
     */
    @Override
    public AuthTokenHolder mapResponse(Response serializeResponse) throws AuthException {
        try {
            return mapResponse(serializeResponse.body().charStream());
        } catch (XmlPullParserException | IOException exception) {
            throw new AuthException(exception);
        } finally {
            StreamUtil.closeQuietly(serializeResponse.body());
        }
    }

    protected AuthTokenHolder mapResponse(Reader in) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        // With namespaces off, getName() returns the raw tag name, which is what the TAG_
        // constants are matched against.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(in);
        // The builder takes the current time before any tag is read.
        AuthTokenHolder.Builder authBuilder = new AuthTokenHolder.Builder(System.currentTimeMillis());
        // The loop ends at the first END_TAG that next() lands on. Known tags are consumed through
        // their own end tag by readTag, so normally this is </response>. An unrecognised child
        // element is skipped through its own end tag by skipTag. Whitespace text
        // between tags is skipped by the check below.
        while (parser.next() != XmlPullParser.END_TAG) {
            int eventType = parser.getEventType();
            if (eventType != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            switch (name) {
                case TAG_AUTH_TOKEN:
                    authBuilder.setAuthToken(readTag(parser, name));
                    break;
                case TAG_TIME_TO_LIVE:
                    String timeToLive = readTag(parser, name);
                    // parseLong turns "900000" into 900000L. An empty or non-numeric ttl throws
                    // NumberFormatException, which the catch above does not wrap.
                    authBuilder.setTimeToLiveInMillis(Long.parseLong(timeToLive));
                    break;
                case TAG_KEY:
                    authBuilder.setKey(readTag(parser, name));
                    break;
                case TAG_KEY_ID:
                    authBuilder.setKeyId(readTag(parser, name));
                    break;
                case TAG_PROTOCOL_VERSION:
                    authBuilder.setAuthTokenProtocolVersion(readTag(parser, name));
                    break;
                default:
                    // The root element is entered, not skipped; its unknown children are skipped.
                    if (parser.getDepth() > 1) {
                        skipTag(parser);
                    }
                    break;
            }
        }
        // Detaches the reader from the parser.
        parser.setInput(null);
        return authBuilder.build();
    }

    /**
     * Must be called while positioned on the START_TAG of tagName. It returns with the parser on
     * the matching END_TAG, and an element with no text yields "".
     */
    private String readTag(XmlPullParser parser, String tagName) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, tagName);
        String text = "";
        if (parser.next() == XmlPullParser.TEXT) {
            text = parser.getText();
            // Skips trailing whitespace to the end tag. A child element inside the tag makes the
            // require below fail.
            parser.nextTag();
        }
        parser.require(XmlPullParser.END_TAG, null, tagName);
        return text;
    }

    /**
     * Must be called while positioned on a START_TAG. It returns with the parser on the matching
     * END_TAG, passing over any nested elements.
     */
    private void skipTag(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth != 0) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.END_TAG) {
                depth--;
            } else if (eventType == XmlPullParser.START_TAG) {
                depth++;
            }
        }
    }
}
