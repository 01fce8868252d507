package com.obrenor.app;

/**
 * What the web services are set up with.
 */
public class WebServiceFactory {

	/**
	 * Supplies the client certificate and pinning settings when a TAP web service is built.
	 */
	public interface CertInitializer {
		CertConfig init();
	}

	/**
	 * The client certificate's name parts and password, and the hosts whose certificates are pinned.
	 */
	public static class CertConfig {

		private final String certPrefix;
		private final String certSuffix;
		private final String certPass;
		private final String pinningCertificateHostAuth;
		private final String pinningCertificateHost;

		public CertConfig(String certPrefix, String certSuffix, String certPass,
				String pinningCertificateHostAuth, String pinningCertificateHost) {
			this.certPrefix = certPrefix;
			this.certSuffix = certSuffix;
			this.certPass = certPass;
			this.pinningCertificateHostAuth = pinningCertificateHostAuth;
			this.pinningCertificateHost = pinningCertificateHost;
		}

		public String getCertPrefix() {
			return certPrefix;
		}

		public String getCertSuffix() {
			return certSuffix;
		}

		public String getCertPass() {
			return certPass;
		}

		public String getPinningCertificateHostAuth() {
			return pinningCertificateHostAuth;
		}

		public String getPinningCertificateHost() {
			return pinningCertificateHost;
		}
	}
}
