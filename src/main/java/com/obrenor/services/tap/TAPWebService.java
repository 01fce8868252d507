package com.obrenor.services.tap;

import com.obrenor.app.WebServiceFactory;
import com.obrenor.app.model.Member;
import com.obrenor.services.tap.auth.AuthManager;
import com.dranotix.common.TmUtil;

import java.util.concurrent.ExecutorService;

import org.apache.http.client.HttpClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TAPWebService extends AbstractTapWebService {
    private static Logger logger = LoggerFactory.getLogger(TAPWebService.class);
    public static String TAP_CERT_PREFIX;
    public static String TAP_CERT_SUFFIX;
    public static String USER_AGENT;

    private static String CERT_PASSWORD;
    private static String HOSTNAME;
    private static String AUTH_HOST;
    private static String PINNING_CERTIFICATE_AUTH_HOST;
    private static String PINNING_CERTIFICATE_HOST;
    private static boolean PINNING_CERTIFICATE_ENABLED = true;
    private static int PORT = -1;

    public static boolean isPinningCertificateEnabled() {
        return PINNING_CERTIFICATE_ENABLED;
    }

    /**
     * Retrieves the password for the client certificate.
     *
     * @return The client certificate password
     */
    public static String getClientCertPassword() {
        return CERT_PASSWORD;
    }

    public static String getURIHost() {
        return HOSTNAME;
    }

    public static int getURIPort() {
        return PORT;
    }

    public static String getAuthHost() {
        return AUTH_HOST;
    }

    public static String getAuthHostPinningCertificate() {
        return PINNING_CERTIFICATE_AUTH_HOST;
    }

    public static String getHostPinningCertificate() {
        return PINNING_CERTIFICATE_HOST;
    }


    // --------------------------------------------------
    // Construction, Initialization, and Cleanup
    // --------------------------------------------------

    /**
     * Constructor that initializes this <code>TAPWebService</code> instance.
     *
     * @param builder the Builder to use to initialize the <code>TAPWebService</code>
     */
    public TAPWebService(Builder builder)
    {
        super(builder.httpClient, builder.executorService);
        this.TAP_CERT_PREFIX = builder.certConfig.getCertPrefix();
        this.TAP_CERT_SUFFIX = builder.certConfig.getCertSuffix();
        this.CERT_PASSWORD = builder.certConfig.getCertPass();
        this.HOSTNAME = builder.hostName;
        this.AUTH_HOST = builder.authHost;
        this.PORT = builder.port;
        this.PINNING_CERTIFICATE_AUTH_HOST = builder.certConfig.getPinningCertificateHostAuth();
        this.PINNING_CERTIFICATE_HOST = builder.certConfig.getPinningCertificateHost();
        this.PINNING_CERTIFICATE_ENABLED = builder.pinningCertificateEnabled;
        this.USER_AGENT = builder.userAgent;

        logger.debug("TAPWebService constructor, executor={}", executor);
        logger.debug("TAPWebService constructor, member={}", builder.member);
        this.APP_IDENTIFIER = builder.appIdentifier;
        setInstallationId(builder.installationId);
        if (getInstallationId() != null) {
            AuthManager.getInstance().setInstallationId(getInstallationId());
        }
        if (builder.member == null) {
            // until there is a user
            return;
        }

        this.supportsV2 = builder.supportsV2;

        logger.debug("TAPWebService constructor, certPrefix={}", builder.certConfig.getCertPrefix());
    }

    @Override
    public void setInstallationId(String installationId) {
        super.setInstallationId(installationId);
        AuthManager.getInstance();
    }

    @Override
    public void prepareForTicketPurchase(boolean requestServiceTokenPush, String gcmId) {
        logger.debug("servicetoken TAPWebService.prepareForTicketPurchase() requestServiceTokenPush={}, gcmId={}", requestServiceTokenPush, gcmId);
        if(!requestServiceTokenPush) {
            return;
        }

        if (TmUtil.isEmpty(gcmId)) {
            return;
        }

        String applicationId = null;
        if ("ln_us".equalsIgnoreCase(TAP_CERT_PREFIX)) {
            applicationId = "LN-US";
        } else if ("tm_us".equalsIgnoreCase(TAP_CERT_PREFIX) || "tm_na".equalsIgnoreCase(TAP_CERT_PREFIX) ||
            "tap_intqa".equalsIgnoreCase(TAP_CERT_PREFIX) || "preprod".equalsIgnoreCase(TAP_CERT_PREFIX)) {
            applicationId = "TM-US";
        } else if ("tm_au".equalsIgnoreCase(TAP_CERT_PREFIX) || "tm_au_ios".equalsIgnoreCase(TAP_CERT_PREFIX)) {
            applicationId = "TM-AU";
        } else if ("tm_nz".equalsIgnoreCase(TAP_CERT_PREFIX)) {
            applicationId = "TM-NZ";
        } else if ("tm_uk".equalsIgnoreCase(TAP_CERT_PREFIX)) {
            applicationId = "TM-UK";
        } else if ("tm_ie".equalsIgnoreCase(TAP_CERT_PREFIX)) {
            applicationId = "TM-US";
        }
        logger.debug("servicetoken TAPWebService.prepareForTicketPurchase() applicationId={}", applicationId);

        if(applicationId == null) {
            return;
        }

        ServiceTokenManager serviceTokenManager = getServiceTokenManager();
        serviceTokenManager.setGcmId(gcmId);
        serviceTokenManager.setApplicationId(applicationId);
        serviceTokenManager.setHttpClient(this.httpClient);
    }

    /**
     * Builder used to initialize a TAPWebService.
     *
     */
    public static class Builder
    {
        private WebServiceFactory.CertInitializer certInitializer = null;
        private Member member;
        private WebServiceFactory.CertConfig certConfig;
        private String hostName = null;
        private int port = -1;
        private String authHost = null;
        private String userAgent;
        private String installationId = null;
        private String appIdentifier = null;
        private boolean supportsV2 = true;
        private boolean pinningCertificateEnabled = true;
        private HttpClient httpClient;
        private ExecutorService executorService;

        /**
         * Sets the Member that the created TAPWebService should be initialized with.
         *
         * @param member the Member to initialize the TAPWebService with
         * @return <code>this</code> instance of the Builder
         */
        public Builder initMember(Member member) {
            this.member = member;
            return this;
        }

        /**
         * Sets the CertInitializer to use when creating the TAPWebService.
         *
         * @param certInitializer the CertInitializer to set
         * @return <code>this</code> instance of the Builder
         */
        public Builder certInitializer(WebServiceFactory.CertInitializer certInitializer) {
            this.certInitializer = certInitializer;
            return this;
        }

        /**
         * Initializes the hostname and port number to use when creating the TAPWebService. If no port number is
         * present then the default port will be used.
         *
         * @param serverHostname the hostname and port number formatted as "hostname:portnumber"
         * @return <code>this</code> instance of the Builder
         */
        public Builder initServerHostname(String serverHostname) {
            int colpos = -1;
            if (serverHostname != null) {
                colpos = serverHostname.indexOf(":");
            }
            if (colpos == -1) {
                this.hostName = serverHostname;
            }
            else {
                hostName = serverHostname.substring(0, colpos);
                String portNumString = null;
                if (colpos < serverHostname.length() - 1) {
                    portNumString = serverHostname.substring(colpos + 1);
                }
                if (!TmUtil.isEmpty(portNumString)) {
                    try {
                        this.port = Integer.valueOf(portNumString);
                    }
                    catch (NumberFormatException e) {
                        // fall through.
                        this.port = -1;
                    }
                }
            }
            logger.debug("initServerHostname hostName={}, port={}", hostName, port);
            return this;
        }

        /**
         * Initializes the hostname to use when authenticating to the OAuth2 server.
         *
         * @param authServerHostname
         * @return <code>this</code> instance of the Builder
         */
        public Builder initAuthServerHostname(String authServerHostname) {
            this.authHost = authServerHostname;
            return this;
        }

        /**
         * Initializes the installationId of the device.
         *
         * @param installationId the installationId to set
         * @return <code>this</code> instance of the Builder
         */
        public Builder initInstallationId(String installationId) {
            this.installationId = installationId;
            return this;
        }

        /**
         * Initializes the appIdentifier to be passed with the UserAgent when making requests.
         *
         * @param appIdentifier the appIdentifier to set
         * @return <code>this</code> instance of the Builder
         */
        public Builder initAppIdentifier(String appIdentifier) {
            this.appIdentifier = appIdentifier;
            return this;
        }


        /**
         * Initialize V2 support for the TAPWebService. V2 support is enabled by default.
         *
         * @param supportsV2 flag to specify if V2 should be used (<code>true</code> by default)
         * @return <code>this</code> instance of the Builder
         */
        public Builder initV2Support(boolean supportsV2) {
            this.supportsV2 = supportsV2;
            return this;
        }

        /**
         * Initialize if the pinning certificate should be enable.
         *
         * @param pinningCertificateEnabled flag to specify if pinning certificate should be enable or disable
         * @return <code>this</code> instance of the Builder
         */
        public Builder initPinningCertificateEnabled(boolean pinningCertificateEnabled) {
            this.pinningCertificateEnabled = pinningCertificateEnabled;
            return this;
        }
        /**
         * Sets the HttpClient to use in performing the Http requests.
         *
         * @param httpClient the HttpClient to set
         * @return <code>this</code> instance of the Builder
         */
        public Builder httpClient(HttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        /**
         * Sets the ExecutorService to use in handling the asynchronous processing of the requests.
         *
         * @param executorService the ExecutorService to set
         * @return <code>this</code> instance of the Builder
         */
        public Builder executorService(ExecutorService executorService) {
            this.executorService = executorService;
            return this;
        }

        /**
         * Sets the user agent to identify web service requests.
         *
         * @param userAgent the user agent to set
         * @return <code>this</code> instance of the Builder
         */
        public Builder userAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        /**
         * Builds a <code>TAPWebService</code> with the specified initialization parameters.
         *
         * @return the constructed TAPWebService instance
         */
        public TAPWebService build() {
            if (certInitializer == null) {
                throw new IllegalArgumentException("TAPWebService.Builder.build() - certInitializer is null");
            }

            // initialize the cert
            this.certConfig = certInitializer.init();
            if (certConfig.getCertPass() == null) {
                throw new IllegalArgumentException("TAPWebService.Builder.build() - certPass is null");
            }

            if (this.hostName == null) {
                throw new IllegalArgumentException("TAPWebService.Builder.build() - hostName is null");
            }

            if (this.authHost == null) {
                throw new IllegalArgumentException("TAPWebService.Builder.build() - authHost is null");
            }

            return new TAPWebService(this);
        }
    }

}
