/*
 * Builds an SSLContext whose only trust manager is the supplied X509TrustManager and pairs its
 * socket factory with a hostname verifier that also checks the peer chain against that same trust
 * manager. Every JDK class, method and field it touches is looked up by reflection under a name
 * produced by a decodeString routine from an embedded byte table. pinHttpsURLConnection installs
 * both objects on a connection and reports whether both are then in place by identity. The static
 * counter and state ints are shared by all instances and by the decoder, which updates them on
 * each call.
 */
package com.jalvetro.dexguard.runtime.net;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Helper class to enable certificate pinning.
 */
public class SSLPinner
{
    /**
     * Socket factory taken from the context built in the constructor; pinHttpsURLConnection
     * installs it and later compares against it by identity.
     */
    private final SSLSocketFactory   socketFactory;
    /**
     * A PinningHostnameVerifier wrapping the same trust manager as the SSL context, so hostname
     * checks and handshakes use one trust decision.
     */
    private final HostnameVerifier   hostnameVerifier;

    /**
     * Delta table read by decodeString: an output string starts from a computed first character,
     * and each later character adds the next entry here minus 3.
     */
    private static final byte[] encodedData = {60, -48, 120, 86, -6, 24, -18, 26, -71, 67, -6, 18, -67, 72, 3, -4, -59, 40, 3, -4,
            -6, 47, 2, 9, -12, 22, -1, -6, 24, -18, -48, 72, -11, 1, 21, 0, -6, 14, 8, -72, 40, 21, 1, 21, 0, -10, -16,
            18, 16, -7, 14, 1, 3, -4, -22, 31, -9, 11, -3, 18, -43, 30, 5, 20, -2, 6, 10, 8, -2, 14, -6, 24, -18, 26,
            -71, 67, -6, 18, -67, 72, 3, -4, -59, 29, 47, 3, -1, 6, -27, 0, -3, -6, 47, 2, 3, -6, 1, 20, -8, 9, 2, 10,
            7, 4, -3, -10, 15, -5, -12, 18, 16, -6, 0, 6, -1, 16, -11, 18, -30, 3, -4, 10, 31, -9, 11, -3, 18, -43, 30,
            5, 20, -2, 6, 10, 1, 18, -30, 3, -4, 10, 31, -9, 11, -3, 18, -43, 30, 5, 20, -2, 6, 10, -5, 10, -11, 18,
            -41, 42, 7, 4, -3, -10, 15, -5, -12, 18, 16, -6, 0, 6, -1, 16, 1, 18, -41, 42, 7, 4, -3, -10, 15, -5, -12,
            18, 16, -6, 0, 6, -1, 16, 1, 18, -30, 31, -9, 11, -3, 18, -43, 30, 5, 20, -2, 6, 10, 1, 18, -40, 40, 8, 4,
            -16, 16, -8, 5};

    /**
     * Combined with bit masks to form decodeString length codes; since key is 5, key | 8 gives 13
     * and key | 0x12 gives 23.
     */
    private static int key = 5;

    /**
     * Shared bookkeeping ints. Every update is a non-negative sum reduced mod 128, so both stay
     * within 0..127.
     */
    private static int counter, state = 1;

    /**
     * Creates a new http(s) client connection helper that is certificate pinning
     * aware.
     *
     * @param keyStore a keystore with one or more certificates to trust.
     */
    public SSLPinner(KeyStore keyStore)
    {
        this(d.e(keyStore));
    }

    /**
     * Creates a new http(s) client connection helper that is certificate pinning
     * aware.
     *
     * @param trustManager the trust manager that decides which server
     *                     certificates are trusted.
     */
    public SSLPinner(PublicKeyTrustManager trustManager)
    {
        // The cast makes overload resolution pick the private X509TrustManager constructor;
        // without it this call would resolve to this same constructor.
        this((X509TrustManager) trustManager);
    }

    /**
     * Creates a context through a static one-argument factory, initialises it with tm unless e.b
     * returns true, then pulls its socket factory; every step goes through reflection.
     */
    private SSLPinner(X509TrustManager tm)
    {
        try
        {
            try
            {
                String string = decodeString((byte) encodedData[35], (byte) encodedData[55], (short) 147);
                SSLContext context;
                try
                {
                    Object[] arguments = {string};
                    // The result of the static call on the decoded class name is cast to
                    // SSLContext, so the class and method named by the table must yield one.
                    context = (SSLContext) Class.forName(decodeString((byte) encodedData[34], (byte) encodedData[23],
                            (short) encodedData[26]))
                            .getMethod(decodeString((byte) encodedData[38], (byte) -encodedData[24], (short) 200), String.class)
                            .invoke(null, arguments);
                }
                catch (Throwable thrown)
                {
                    // Reflective calls wrap thrown exceptions, so the cause is rethrown when
                    // present; this lets a NoSuchAlgorithmException from the factory reach the
                    // catch below rather than arriving as an InvocationTargetException.
                    Throwable cause = thrown.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw thrown;
                }
                // Initialisation is skipped only when e.b reports true for this context and trust
                // manager.
                if (!e.b(context, tm))
                {
                    TrustManager[] managers = {tm};
                    try
                    {
                        // Argument order matches parameterTypes: no key managers, the single trust
                        // manager tm, and null for the third parameter.
                        Object[] arguments = new Object[3];
                        arguments[2] = null;
                        arguments[1] = managers;
                        arguments[0] = null;
                        Class<?> contextClass = Class.forName(decodeString((byte) encodedData[34], (byte) encodedData[23],
                                (short) encodedData[26]));
                        byte lengthByte = (byte) encodedData[33];
                        byte seedByte = (byte) encodedData[66];
                        // seedByte ^ 0x34 | seedByte & 0x34 equals seedByte | 0x34, which is used
                        // as the table offset for the method name.
                        String methodName = decodeString(lengthByte, seedByte, (short) (seedByte ^ 0x34 | seedByte & 0x34));
                        Class[] parameterTypes = new Class[3];
                        parameterTypes[0] = KeyManager[].class;
                        parameterTypes[1] = TrustManager[].class;
                        int keyValue = key;
                        // keyValue & 0x12 | keyValue ^ 0x12 is keyValue | 0x12, which is 23 for
                        // key 5, so the decoded class name has 26 characters.
                        parameterTypes[2] = Class.forName(decodeString((byte) (keyValue & 0x12 | keyValue ^ 0x12), (byte) encodedData[23],
                                (short) encodedData[25]));
                        contextClass.getMethod(methodName, parameterTypes).invoke(context, arguments);
                    }
                    catch (Throwable thrown)
                    {
                        Throwable cause = thrown.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw thrown;
                    }
                }
                SSLSocketFactory factory;
                try
                {
                    Class<?> contextClass = Class.forName(decodeString((byte) encodedData[34], (byte) encodedData[23],
                            (short) encodedData[26]));
                    int keyValue = key;
                    // keyValue & 8 | keyValue ^ 8 is 13, giving a 16-character method name; the
                    // no-argument method's result is cast to SSLSocketFactory.
                    factory = (SSLSocketFactory) contextClass.getMethod(decodeString((byte) (keyValue & 8 | keyValue ^ 8), (byte) -encodedData[24],
                            (short) 185), null).invoke(context, null);
                }
                catch (Throwable thrown)
                {
                    Throwable cause = thrown.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw thrown;
                }
                this.socketFactory = factory;
                // Both fields are assigned only after every reflective step succeeds, so a
                // constructed instance always holds a factory and a verifier.
                this.hostnameVerifier = new PinningHostnameVerifier(tm);
                return;
            }
            catch (NoSuchAlgorithmException e)
            {
                // Checked context-setup failures become unchecked, so callers of the constructor
                // need not declare them.
                throw new RuntimeException(e);
            }
            catch (KeyManagementException e)
            {
                throw new RuntimeException(e);
            }
        }
        catch (Throwable throwable)
        {
            // Anything else, including a ClassNotFoundException with no cause, escapes undeclared
            // through rethrow.
            throw rethrow(throwable);
        }
    }

    /**
     * Tell this client connection helper to enable certificate pinning. This
     * call replaces the hostname verifier and the SSL socket factory of the
     * connection.
     *
     * @param connection the URLConnection to pin
     * @return whether the connection now uses both this helper's hostname
     *         verifier and its SSL socket factory
     */
    public boolean pinHttpsURLConnection(HttpsURLConnection connection)
    {
        // Installs the verifier and then the factory, each only when e.a returns false for it,
        // then reads both back through no-argument methods on the connection; true requires both
        // to be identical to this helper's own objects.
        try
        {
            int keyValue = key;
            if (!e.a(connection, decodeString((byte) (keyValue & 8 | keyValue ^ 8), (byte) encodedData[57], (short) 96), hostnameVerifier))
            {
                int next = counter + 123;
                state = next % 128;
                HostnameVerifier verifier;
                if ((next % 2 == 0 ? 93 : 11) != 11)
                {
                    verifier = hostnameVerifier;
                    try
                    {
                        int unused = 75 / 0;
                    }
                    catch (Throwable thrown)
                    {
                        throw thrown;
                    }
                }
                else
                {
                    verifier = hostnameVerifier;
                }
                int currentState = state;
                // ((s | 0x67) << 1) - (s ^ 0x67) equals s + 0x67, since twice the OR minus the XOR
                // adds back the shared bits; for state 1 that gives 104, so counter becomes 104.
                int updated = ((currentState | 0x67) << 1) - (currentState ^ 0x67);
                counter = updated % 128;
                int parity = updated % 2;
                try
                {
                    Object[] arguments = {verifier};
                    Class<?> targetClass = Class.forName(decodeString((byte) encodedData[83], (byte) encodedData[23], (short) 65));
                    byte lengthByte = (byte) encodedData[48];
                    byte seedByte = (byte) encodedData[35];
                    // The method is resolved with a HostnameVerifier parameter and invoked on the
                    // connection, with the name offset seedByte | 0x95.
                    targetClass.getMethod(decodeString(lengthByte, seedByte, (short) (seedByte ^ 0x95 | seedByte & 0x95)), HostnameVerifier.class)
                            .invoke(connection, arguments);
                }
                catch (Throwable thrown)
                {
                    Throwable cause = thrown.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw thrown;
                }
                int settledState = state;
                // (s ^ 0x2b) + ((s & 0x2b) << 1) is another way of writing s + 0x2b.
                int settled = (settledState ^ 0x2b) + ((settledState & 0x2b) << 1);
                counter = settled % 128;
                int settledParity = settled % 2;
            }
            int secondKey = key;
            byte[] table = encodedData;
            // Same pattern as the verifier step, but passing socketFactory to e.a and, below, to a
            // method taking an SSLSocketFactory.
            if (!e.a(connection, decodeString((byte) (secondKey & 8 | secondKey ^ 8), (byte) table[35], (short) table[21]), socketFactory))
            {
                int currentCounter = counter;
                // (c & 0x7b) + (c | 0x7b) equals c + 0x7b; for counter 0 the result is 123, which
                // is odd.
                int next = (currentCounter & 0x7b) + (currentCounter | 0x7b);
                state = next % 128;
                SSLSocketFactory factory;
                if (next % 2 == 0)
                {
                    factory = socketFactory;
                    try
                    {
                        int unused = ((Object[]) null).length;
                    }
                    catch (Throwable thrown)
                    {
                        throw thrown;
                    }
                }
                else
                {
                    factory = socketFactory;
                }
                int laterCounter = counter;
                int updated = ((laterCounter | 0x31) << 1) - (laterCounter ^ 0x31);
                state = updated % 128;
                int parity = updated % 2;
                try
                {
                    Object[] arguments = {factory};
                    Class<?> targetClass = Class.forName(decodeString((byte) encodedData[83], (byte) encodedData[23], (short) 65));
                    byte lengthByte = (byte) encodedData[48];
                    byte seedByte = (byte) encodedData[35];
                    targetClass.getMethod(decodeString(lengthByte, seedByte, (short) (seedByte ^ 0x6f | seedByte & 0x6f)), SSLSocketFactory.class)
                            .invoke(connection, arguments);
                }
                catch (Throwable thrown)
                {
                    Throwable cause = thrown.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw thrown;
                }
                int finalCounter = counter;
                int settled = (finalCounter ^ 0x65) + ((finalCounter & 0x65) << 1);
                state = settled % 128;
                int settledParity = settled % 2;
            }
            Object installedVerifier;
            try
            {
                Class<?> targetClass = Class.forName(decodeString((byte) encodedData[83], (byte) encodedData[23], (short) 65));
                byte lengthByte = (byte) encodedData[48];
                byte seedByte = (byte) -encodedData[24];
                int thirdKey = key;
                // thirdKey & 0xa2 | thirdKey ^ 0xa2 is key | 0xa2, which is 167 for key 5; the
                // no-argument call's result is compared with hostnameVerifier.
                installedVerifier = targetClass.getMethod(decodeString(lengthByte, seedByte, (short) (thirdKey & 0xa2 | thirdKey ^ 0xa2)), null).invoke(connection, null);
            }
            catch (Throwable thrown)
            {
                Throwable cause = thrown.getCause();
                if (cause != null)
                {
                    throw cause;
                }
                throw thrown;
            }
            // Identity rather than equals: a different verifier object of the same type still
            // counts as not pinned.
            if ((installedVerifier == hostnameVerifier ? 0 : 1) == 0)
            {
                int next = state + 90 - 1;
                counter = next % 128;
                if ((next % 2 != 0 ? 77 : 98) == 77)
                {
                    try
                    {
                        ((SSLPinner) null).superHashCode();
                    }
                    catch (Throwable thrown)
                    {
                        throw thrown;
                    }
                }
                Object installedFactory;
                try
                {
                    installedFactory = Class.forName(decodeString((byte) encodedData[83], (byte) encodedData[23], (short) 65))
                            .getMethod(decodeString((byte) encodedData[48], (byte) -encodedData[24], (short) 129), null)
                            .invoke(connection, null);
                }
                catch (Throwable thrown)
                {
                    Throwable cause = thrown.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw thrown;
                }
                // Reached only when the verifier matched; the second read-back must return this
                // exact socketFactory for the method to return true.
                if ((installedFactory == socketFactory ? 0 : 1) == 0)
                {
                    int currentState = state;
                    int updated = (currentState ^ 0x5d) + ((currentState & 0x5d) << 1);
                    counter = updated % 128;
                    int parity = updated % 2;
                    return true;
                }
            }
            // Returned when either read-back differs, for example when the connection replaced the
            // verifier or factory after it was set.
            return false;
        }
        catch (Throwable throwable)
        {
            throw rethrow(throwable);
        }
    }

    /**
     * Decodes a string from the encoded data table.
     */
    private static String decodeString(byte lengthCode, int firstCode, short offsetCode)
    {
        // Advances state from counter as a side effect; the decoded result does not depend on it.
        int next = counter + 7;
        state = next % 128;
        int parity = next % 2;
        // Output has lengthCode + 3 characters and starts at 115 - firstCode; reading begins just
        // after index offsetCode + 4. For example lengthCode 2 yields 5 characters.
        int length = lengthCode + 3;
        int current = 115 - firstCode;
        int position = offsetCode + 4;
        byte[] source = encodedData;
        byte[] stringBytes = new byte[length];
        int index;
        // encodedData is a static final array set at class load, so the else path, which starts
        // writing at index 0, is the one taken.
        if ((source == null ? 28 : 15) != 15)
        {
            int nextState = state + 69;
            counter = nextState % 128;
            if ((nextState % 2 != 0 ? 1 : 0) == 1)
            {
                try
                {
                    int unused = 69 / 0;
                }
                catch (Throwable thrown)
                {
                    throw thrown;
                }
            }
            current = length + position - 3;
            index = 0;
        }
        else
        {
            index = 0;
        }
        while (true)
        {
            int nextIndex = index + 1;
            stringBytes[index] = (byte) current;
            position++;
            if (nextIndex == length)
            {
                // The hibyte-0 String constructor maps each byte b to the char b & 0xff, so values
                // above 127 become Latin-1 characters rather than negative ones.
                return new String(stringBytes, 0);
            }
            // Each character is the previous one plus source[position] - 3, so the table stores
            // differences rather than characters.
            current = current + source[position] - 3;
            index = nextIndex;
        }
    }

    /**
     * Throws the given throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T
    {
        // At each call site T is inferred as RuntimeException, so the compiler accepts any
        // throwable undeclared; the RuntimeException return type lets callers write throw
        // rethrow(t) so the compiler sees the path ends.
        throw (T) t;
    }

    /**
     * Accepts a host only if a platform default verifier, loaded reflectively in the static block,
     * accepts it and the peer chain then passes the pinning trust manager.
     */
    static final class PinningHostnameVerifier implements HostnameVerifier
    {
        private static int index;
        /**
         * Null until initData runs at the start of the static block; decodeString reads it.
         */
        private static byte[] data = null;
        /**
         * Read once from a public static field of a reflectively resolved class and shared by all
         * instances.
         */
        private static final HostnameVerifier defaultVerifier;
        private static int counter;
        private final X509TrustManager trustManager;

        /**
         * initData must come first, because decodeString reads data and takes a different path
         * while it is null. Any failure escapes through rethrow, so class initialisation fails.
         */
        static
        {
            try
            {
                PinningHostnameVerifier.counter = 1;
                initData();
                byte classLength = (byte) data[44];
                byte classPosition = (byte) classLength;
                // Length, position and first-character codes are all the same table byte here.
                Class<?> verifierClass = Class.forName(decodeString(classLength, classPosition, (byte) classPosition));
                byte fieldLength = (byte) data[16];
                byte fieldPosition = (byte) fieldLength;
                defaultVerifier = (HostnameVerifier) verifierClass.getField(decodeString(fieldLength, fieldPosition, (byte) fieldPosition)).get(null);
                int next = index + 65;
                PinningHostnameVerifier.counter = next % 128;
                if ((next % 2 == 0 ? 53 : 45) == 53)
                {
                    try
                    {
                        int unused = 8 / 0;
                    }
                    catch (Throwable thrown)
                    {
                        throw thrown;
                    }
                }
            }
            catch (Throwable throwable)
            {
                throw rethrow(throwable);
            }
        }

        PinningHostnameVerifier(X509TrustManager tm)
        {
            this.trustManager = tm;
        }

        /**
         * Both branches ask defaultVerifier first and return false on refusal; only then are the
         * peer certificates checked against the trust manager.
         */
        @Override
        public final boolean verify(String hostname, SSLSession session)
        {
            int next = counter + 65;
            index = next % 128;
            int updated;
            if ((next % 2 != 0 ? 0 : 1) != 0)
            {
                if ((!defaultVerifier.verify(hostname, session) ? 19 : 29) == 19)
                {
                    updated = counter + 88 - 1;
                    index = updated % 128;
                    int parity = updated % 2;
                    return false;
                }
            }
            else
            {
                boolean verified = defaultVerifier.verify(hostname, session);
                int result;
                try
                {
                    int unused = 73 / 0;
                    result = !verified ? 0 : 1;
                }
                catch (Throwable thrown)
                {
                    throw thrown;
                }
                if (result != 1)
                {
                    updated = counter + 88 - 1;
                    index = updated % 128;
                    int parity = updated % 2;
                    return false;
                }
            }
            try
            {
                // getPeerCertificates throws SSLPeerUnverifiedException, an SSLException, when the
                // peer is unverified; the catch below turns that into false.
                X509Certificate[] certificates = d.b((X509Certificate[]) session.getPeerCertificates());
                // The default TrustManagerFactory algorithm name is what is passed as the authType
                // argument.
                trustManager.checkServerTrusted(certificates, TrustManagerFactory.getDefaultAlgorithm());
                return true;
            }
            catch (CertificateException | SSLException e)
            {
                // Trust failures are reported as a refused hostname rather than propagated.
                return false;
            }
        }

        /**
         * Decodes a string from the encoded data table.
         */
        private static String decodeString(short lengthCode, int positionCode, byte firstCode)
        {
            // Length is 41 - 17 * lengthCode and the first character is 111 - 28 * firstCode. For
            // example lengthCode 2 gives 7 characters, and firstCode 3 gives a start of 27.
            // Reading begins at 40 * positionCode + 4.
            int length = 41 - lengthCode * 17;
            int current = 111 - firstCode * 28;
            byte[] source = data;
            int position = positionCode * 40 + 4;
            byte[] stringBytes = new byte[length];
            int last = length - 1;
            int slot;
            // Once initData has run, data is non-null and decoding starts at slot 0 with the
            // computed first character.
            if ((source == null ? 0 : 1) != 0)
            {
                slot = 0;
            }
            else
            {
                int next = counter + 21;
                index = next % 128;
                if (next % 2 != 0)
                {
                    try
                    {
                        ((PinningHostnameVerifier) null).superHashCode();
                    }
                    catch (Throwable thrown)
                    {
                        throw thrown;
                    }
                }
                int previousPosition = position;
                slot = 0;
                position = previousPosition + 1;
                int following = counter + 47;
                index = following % 128;
                int parity = following % 2;
                current = previousPosition - last + 1;
            }
            while (true)
            {
                stringBytes[slot] = (byte) current;
                int nextSlot = slot + 1;
                if (slot == last)
                {
                    return new String(stringBytes, 0);
                }
                byte delta = source[position];
                slot = nextSlot;
                position++;
                int next = counter + 47;
                index = next % 128;
                int parity = next % 2;
                // Unlike the outer decoder, each step subtracts the table entry and adds 1.
                current = current - delta + 1;
            }
        }

        /**
         * Must run before this class's decodeString is used; the static block calls it first.
         */
        private static void initData()
        {
            data = new byte[]{52, -30, 95, -2, -2, 12, 58, -50, -14, 16, -1, -4, 4, 56, -57, -11, 1, 5, 67, -52, -11, 2, 1,
                    65, -68, 1, 8, 63, -36, 1, 8, -6, -27, 13, -7, 7, -14, 47, -26, -1, -16, 6, -2, -6, 0, 3, 10, 7,
                    -16, -10, 24, -6, -3, 0, 7, 14, -11, 9, -25, 10, 18, -12, 10, 4, -2, 5, -12};
        }

        /**
         * Throws the given throwable without declaring it.
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T
        {
            throw (T) t;
        }

        /**
         * Returns Object's identity-based hash, bypassing any override.
         */
        private int superHashCode()
        {
            return super.hashCode();
        }
    }

    /**
     * Returns Object's identity-based hash for this instance.
     */
    private int superHashCode()
    {
        return super.hashCode();
    }
}
