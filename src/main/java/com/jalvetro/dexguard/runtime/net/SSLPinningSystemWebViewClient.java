/*
 * Routes a Cordova WebView's resource requests either through an SSLPinner that wraps a
 * PublicKeyTrustManager or to the stock SystemWebViewClient handling. The URL-string callback
 * checks the request against a prefix decoded at call time from prefixBytes. The
 * WebResourceRequest callback delegates to RequestInterceptor, which checks the URL scheme against
 * a string decoded from schemeBytes. RequestInterceptor reaches the client's private pinner and
 * listener list only through the static accessors pinnerOf and listenersOf. Static counters are
 * rewritten as sums modulo 128 on most calls, and their parity picks between branches.
 */
package com.jalvetro.dexguard.runtime.net;

import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.util.LinkedList;
import java.util.List;

import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class SSLPinningSystemWebViewClient extends SystemWebViewClient {
    /**
     * Encoded source of the URL prefix, read only by the string-URL shouldInterceptRequest, which
     * derives both the prefix length and its characters from these bytes.
     */
    private static final byte[] prefixBytes = new byte[] {
            96, 0, -59, -80, -8, 4, 8, 1
    };
    // Counters that drive the opaque branches below.
    private static int stateSeed = 1;
    /**
     * Handed to b.e by both callbacks; a LinkedList keeps registration order and accepts the same
     * listener twice, and List.remove drops only the first equal entry.
     */
    private final List<WrongSSLCertificateListener> wrongCertListeners = new LinkedList();
    /**
     * Assigned once in the constructor and read by the nested interceptor only through pinnerOf.
     */
    private SSLPinner sslPinner;
    private static int stateIndex;

    /**
     * Returns client.sslPinner and sets stateSeed to (stateIndex + 0x11) % 128, since (x & k) + (x
     * | k) equals x + k; for example, stateIndex 0 gives counter 17, which is odd, so marker is
     * 64.
     */
    static SSLPinner pinnerOf(SSLPinningSystemWebViewClient client) {
        int index = stateIndex;
        int counter = (index & 0x11) + (index | 0x11);
        stateSeed = counter % 128;
        int marker = counter % 2 == 0 ? 32 : 64;
        SSLPinner pinner = client.sslPinner;
        if (marker == 32) {
            ((SSLPinningSystemWebViewClient) null).superHashCode();
        }
        return pinner;
    }

    /**
     * Returns the field itself rather than a copy, so b.e sees the live list; along the way
     * stateIndex becomes (stateSeed + 0x1d) % 128 and stateSeed becomes (stateIndex + 0x67) % 128.
     */
    static List<WrongSSLCertificateListener> listenersOf(SSLPinningSystemWebViewClient client) {
        int seed = stateSeed;
        int counter = (seed ^ 0x1d) + ((seed & 0x1d) << 1);
        stateIndex = counter % 128;
        int parity = counter % 2;
        List<WrongSSLCertificateListener> listeners = client.wrongCertListeners;
        int index = stateIndex;
        int nextCounter = ((index | 0x67) << 1) - (index ^ 0x67);
        stateSeed = nextCounter % 128;
        if ((nextCounter % 2 == 0 ? 26 : 80) != 26) {
            return listeners;
        }
        ((SSLPinningSystemWebViewClient) null).superHashCode();
        return listeners;
    }

    /**
     * Builds the trust manager from certificate resource ids and defers to the trust-manager
     * constructor.
     */
    public SSLPinningSystemWebViewClient(
            SystemWebViewEngine systemWebViewEngine,
            int[] resourceIdsOfCertificates) {
        this(systemWebViewEngine, new PublicKeyTrustManager(resourceIdsOfCertificates));
    }

    /**
     * Builds the trust manager from base64 SHA-256 public-key strings and defers to the
     * trust-manager constructor.
     */
    public SSLPinningSystemWebViewClient(
            SystemWebViewEngine systemWebViewEngine,
            String[] base64EncodedPublicKeysSHA256) {
        this(systemWebViewEngine, new PublicKeyTrustManager(base64EncodedPublicKeysSHA256));
    }

    /**
     * Both other constructors end here, so every instance gets exactly one pinner wrapping the
     * given trust manager.
     */
    public SSLPinningSystemWebViewClient(SystemWebViewEngine engine,
                                         PublicKeyTrustManager publicKeyTrustManager) {
        super(engine);
        this.sslPinner = new SSLPinner(publicKeyTrustManager);
    }

    /**
     * Appends the listener; the arithmetic around it leaves stateIndex at (stateSeed + 111) % 128
     * and does not touch the list.
     */
    public void addWrongCertificateListener(WrongSSLCertificateListener listener) {
        int shifted = (stateSeed | 91) << 1;
        int difference = -(stateSeed ^ 91);
        stateIndex = (shifted + difference) % 128;
        int parity = (shifted + difference) % 2;
        this.wrongCertListeners.add(listener);
        shifted = (stateSeed | 111) << 1;
        difference = -(stateSeed ^ 111);
        stateIndex = (shifted + difference) % 128;
        parity = (shifted + difference) % 2;
    }

    /**
     * Both branches remove the first equal listener, and an unregistered listener leaves the list
     * unchanged; the branch follows the parity of stateIndex + 0x75.
     */
    public void removeWrongCertificateListener(
            WrongSSLCertificateListener listener) {
        int index = stateIndex;
        int counter = (index & 0x75) + (index | 0x75);
        stateSeed = counter % 128;
        if ((counter % 2 == 0 ? 63 : 90) != 63) {
            this.wrongCertListeners.remove(listener);
        } else {
            this.wrongCertListeners.remove(listener);
            int length = ((Object[]) null).length;
        }
    }

    /**
     * String-URL callback: URLs starting with the decoded prefix go to b.e with a null method and
     * null headers plus the pinner and listeners, and all other URLs go to SystemWebViewClient.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String requestUrl) {
        int counter = stateSeed + 46 - 1;
        stateIndex = counter % 128;
        int parity = counter % 2;
        byte[] source = prefixBytes;
        byte seedByte = source[1];
        byte seed = seedByte;
        int doubled = seed * 2;
        int current = (doubled ^ 0x68) + ((doubled & 0x68) << 1);
        int sourceIndex = 3 - seed * 4;
        // Since ~-x equals x - 1, length works out to 5 - 3 * seedByte, and lastIndex is the final
        // slot of the decoded buffer.
        int length = 5 - ~-(seedByte * 3) - 1;
        byte[] decoded = new byte[length];
        int lastIndex = length - 1;
        int targetIndex;
        // source is a non-null static array, so this branch runs and targetIndex starts at -1; the
        // first loop step moves it to 0.
        if ((source == null ? 0 : 1) != 0) {
            targetIndex = -1;
        } else {
            int seedCounter = stateSeed + 91;
            stateIndex = seedCounter % 128;
            int seedParity = seedCounter % 2;
            targetIndex = -1;
            int negatedIndex = -sourceIndex;
            int sum = ((current | negatedIndex) << 1) - (negatedIndex ^ current);
            int index = stateIndex;
            int indexCounter = ((index | 0x75) << 1) - (index ^ 0x75);
            stateSeed = indexCounter % 128;
            int indexParity = indexCounter % 2;
            current = (sum & 4) + (sum | 4);
        }
        // Decodes the URL prefix whose requests are loaded through the SSL pinner.
        while (true) {
            // Together these two lines add 0x70 and then subtract 111, so sourceIndex moves
            // forward by exactly 1 per pass.
            int shifted = (sourceIndex ^ 0x70) + ((sourceIndex & 0x70) << 1);
            sourceIndex = (shifted | 0xffffff91) + (shifted & ~0x6e);
            // Equals targetIndex + 1, because (t & 0x74) + (t | 0x74) is t + 116.
            targetIndex = (targetIndex & 0x74) + (targetIndex | 0x74) - 114 - 1;
            decoded[targetIndex] = (byte) current;
            // The end check comes before the next source read, so the last pass stores the final
            // character without reading another byte.
            if (targetIndex == lastIndex) {
                // The hibyte constructor with 0 maps each byte to the char of the same unsigned
                // value, with no charset decoding.
                String prefix = new String(decoded, 0);
                int prefixCounter = stateSeed + 12 - 1;
                stateIndex = prefixCounter % 128;
                int prefixParity = prefixCounter % 2;
                // URLs shorter than the prefix or differing from it fall through to the stock
                // handler.
                if ((requestUrl.startsWith(prefix) ? 98 : 59) != 98) {
                    return super.shouldInterceptRequest(webView, requestUrl);
                }
                int responseCounter = stateSeed + 78 - 1;
                stateIndex = responseCounter % 128;
                WebResourceResponse response;
                // Both branches make the same b.e call with the parsed URI.
                if ((responseCounter % 2 != 0 ? 1 : 0) != 1) {
                    response = b.e(Uri.parse(requestUrl), null, null, this.sslPinner, this.wrongCertListeners);
                } else {
                    response = b.e(Uri.parse(requestUrl), null, null, this.sslPinner, this.wrongCertListeners);
                    int trap = 19 / 0;
                }
                return response;
            }
            byte sourceByte = source[sourceIndex];
            int index = stateIndex;
            int loopCounter = ((index | 0x43) << 1) - (index ^ 0x43);
            stateSeed = loopCounter % 128;
            int loopParity = loopCounter % 2;
            int negatedByte = -sourceByte;
            // Each next character is the previous one minus the source byte, plus 4 on the
            // following line, because (a | b) * 2 - (a ^ b) and (a & b) + (a | b) both equal a +
            // b.
            int sum = ((current | negatedByte) << 1) - (negatedByte ^ current);
            int nextIndex = stateIndex;
            int nextCounter = ((nextIndex | 0x75) << 1) - (nextIndex ^ 0x75);
            stateSeed = nextCounter % 128;
            int nextParity = nextCounter % 2;
            current = (sum & 4) + (sum | 4);
        }
    }

    /**
     * Request-object callback: below API 21 it returns null, so the WebView loads the request
     * itself; otherwise the interceptor is tried first and SystemWebViewClient handles whatever it
     * declines.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        int seed = stateSeed;
        int counter = ((seed | 0x4f) << 1) - (seed ^ 0x4f);
        stateIndex = counter % 128;
        int parity = counter % 2;
        int sdkInt = Build.VERSION.SDK_INT;
        int marker = 27;
        if ((sdkInt >= 21 ? 27 : 99) != 27) {
            int oldCounter = stateSeed + 117;
            stateIndex = oldCounter % 128;
            int oldParity = oldCounter % 2;
            return null;
        }
        // A null result means the scheme did not match, and control continues to the stock
        // handler.
        WebResourceResponse response = RequestInterceptor.interceptSystemRequest(this, request);
        if ((response == null ? 11 : marker) != 11) {
            int hitCounter = stateIndex + 54 - 1;
            stateSeed = hitCounter % 128;
            if ((hitCounter % 2 == 0 ? 91 : 88) != 88) {
                int trap = 76 / 0;
            }
            return response;
        }
        int missCounter = stateIndex + 57;
        stateSeed = missCounter % 128;
        int missParity = missCounter % 2 == 0 ? 0 : 1;
        WebResourceResponse superResponse = super.shouldInterceptRequest(view, request);
        if (missParity != 1) {
            int trap = 2 / 0;
        }
        int index = stateIndex;
        int exitCounter = (index & 0x71) + (index | 0x71);
        stateSeed = exitCounter % 128;
        int exitParity = exitCounter % 2;
        return superResponse;
    }

    /**
     * Holds the scheme check with its own counter pair, and touches the outer counters only
     * through pinnerOf and listenersOf.
     */
    static final class RequestInterceptor {
        /**
         * Encoded source of the scheme string; the last byte sets the decoded length, the start
         * index and the first character.
         */
        private static final byte[] schemeBytes = new byte[] {
                43, -128, -55, -126, 8, -4, -8, -1
        };
        private static int interceptState = 1;
        private static int interceptIndex;

        static WebResourceResponse interceptSystemRequest(
                SSLPinningSystemWebViewClient client,
                WebResourceRequest request) {
            String scheme = request.getUrl().getScheme();
            byte[] source = schemeBytes;
            byte lastByte = source[7];
            // Equals lastByte + 1, by the identity (a ^ b) + ((a & b) << 1) = a + b.
            byte seed = (byte) ((lastByte ^ 1) + ((lastByte & 1) << 1));
            byte seedCopy = seed;
            int scaled = -(seedCopy * 4);
            int sourceIndex = (scaled ^ 4) + ((scaled & 4) << 1);
            int length = 5 - seed * 3;
            int current = 104 - seedCopy * 4;
            byte[] decoded = new byte[length];
            // Works out to length - 1, because (length | -1) << 1 is -2 and ~length is -length -
            // 1.
            int lastIndex = ((length | 0xffffffff) << 1) - ~length;
            // Decodes the scheme whose requests are loaded through the SSL pinner.
            decode: {
                int targetIndex;
                int sourceValue;
                // source is never null here, so the first character is written at index 0, and
                // decoding stops early if the result has only one character.
                if ((source == null ? 1 : 0) != 1) {
                    int first = 0;
                    decoded[first] = (byte) current;
                    if (first == lastIndex) {
                        break decode;
                    }
                    // Equals first + 1, since (t & ~0x28) + (t | ~0x28) is t - 41.
                    targetIndex = (first & ~0x28) + (first | 0xffffffd7) + 43 - 1;
                    sourceValue = source[sourceIndex];
                } else {
                    int state = interceptState;
                    int stateCounter = (state & 0x39) + (state | 0x39);
                    interceptIndex = stateCounter % 128;
                    int stateParity = stateCounter % 2;
                    int indexCounter = interceptIndex + 5;
                    interceptState = indexCounter % 128;
                    int indexParity = indexCounter % 2;
                    targetIndex = 0;
                    sourceValue = sourceIndex;
                }
                while (true) {
                    // Together with the next line this advances sourceIndex by 1, subtracting 39
                    // and then adding 40.
                    int shifted = (sourceIndex & ~0x26) + (sourceIndex | 0xffffffd9);
                    sourceIndex = (shifted & 0x28) + (shifted | 0x28);
                    int addend = -(-sourceValue);
                    // Unlike the prefix decoder, this one adds the source byte: the next character
                    // is current + byte + 4.
                    current = (current & addend) + (current | addend) + 4;
                    int loopCounter = interceptIndex + 1;
                    interceptState = loopCounter % 128;
                    int loopParity = loopCounter % 2;
                    decoded[targetIndex] = (byte) current;
                    if (targetIndex == lastIndex) {
                        break;
                    }
                    targetIndex = (targetIndex & ~0x28) + (targetIndex | 0xffffffd7) + 43 - 1;
                    sourceValue = source[sourceIndex];
                }
            }
            // As in the outer class, hibyte 0 maps bytes directly to chars.
            String pinnedScheme = new String(decoded, 0);
            int state = interceptState;
            int matchCounter = ((state | 0x21) << 1) - (state ^ 0x21);
            interceptIndex = matchCounter % 128;
            // In both branches a scheme that differs from the decoded one returns null.
            if (matchCounter % 2 != 0) {
                boolean matches = scheme.equals(pinnedScheme);
                int trap = 80 / 0;
                int marker = matches ? 38 : 91;
                if (marker == 91) {
                    return null;
                }
            } else if ((scheme.equals(pinnedScheme) ? 36 : 39) == 39) {
                return null;
            }
            int nextState = interceptState;
            int responseCounter = ((nextState | 0x17) << 1) - (nextState ^ 0x17);
            interceptIndex = responseCounter % 128;
            // A matching request goes to b.e with its URL, method and headers plus the client's
            // pinner and listeners, and both branches make the same call.
            if ((responseCounter % 2 != 0 ? 90 : 83) != 90) {
                return b.e(request.getUrl(), request.getMethod(), request
                        .getRequestHeaders(), pinnerOf(client), listenersOf(client));
            }
            WebResourceResponse response = b.e(request.getUrl(), request.getMethod(), request
                    .getRequestHeaders(), pinnerOf(client), listenersOf(client));
            ((RequestInterceptor) null).superHashCode();
            return response;
        }

        private int superHashCode() {
            return super.hashCode();
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
