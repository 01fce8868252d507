package com.obrenor.app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app settings that the server publishes: versions, links, feature switches and texts.
 */
public class AppSettings implements Serializable, LastModifiedHeaderInformer {

	/**
	 * Fixes the stream version for Java serialization: a stored copy read back under a different
	 * number fails with InvalidClassException, while fields added under the same number come back
	 * at their default values.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Read and written only through get17thBarcodeLetter and set17thBarcodeLetter, whose names put
	 * the digits first instead of following the field name.
	 */
	private String barcodeLetter17th;
	/**
	 * Written only by enabledResetPassword and read by isResetPasswordEnabled; it is false until
	 * the first call.
	 */
	private boolean resetPasswordEnabled;
	/**
	 * Created empty here and never replaced, since no setter exists for it, so
	 * getCustomerServiceRegions never returns null; entries arrive one at a time through
	 * addCustomerServiceRegion.
	 */
	private List<String> customerServiceRegions = new ArrayList<String>();
	/**
	 * Also created empty and never replaced; entries arrive through addRegionsPhoneNumberOverride,
	 * keyed by region, with at most one number per region.
	 */
	private Map<String, String> regionsPhoneNumberOverrides = new HashMap<String, String>();
	/**
	 * Every String field reads null until its setter runs, and no setter in the class checks or
	 * trims its argument.
	 */
	private String accessibleUrl;
	private String appServerPassword;
	private String appServerUrl;
	private String appServerUsername;
	/**
	 * A boxed Integer, so unlike the int fields it can hold null, which stays distinct from 0 and
	 * means never set; unboxing that null into an int throws NullPointerException.
	 */
	private Integer awakeTimeIntervalUpdateAll;
	private String boundingBoxesUrl;
	private String checkForTicketsUrl;
	private String contactUsUrl;
	private String contactUsUrlFrench;
	private String customerFeedbackEmail;
	private String customerFeedbackEmailSubject;
	/**
	 * Every boolean field reads false until its setter runs, so a flag that was never set behaves
	 * exactly like one set to false.
	 */
	private boolean defaultLoadFavorites;
	/**
	 * Reads 0 until setDefaultMarketId runs; the class gives 0 no special meaning.
	 */
	private int defaultMarketId;
	private String defaultMarketName;
	private String defaultMarketNameFr;
	private boolean defaultPricesWithFees;
	private boolean delayLoginOnFail;
	private String deliveryUrl;
	private boolean disableAccountManagePayments;
	private boolean disableCanadaAllInPricing;
	private boolean disableDiscoverApiImages;
	private boolean disableDiscoveryWebView;
	private boolean disableEDPWebView;
	private boolean disableEdpCalendar;
	private boolean disableFavoritesCallout;
	private boolean disableGoogleAppIndexingApi;
	private boolean disableHashCash;
	private boolean disableIdentityApiFeatureFlag;
	private boolean disableNearby;
	private boolean disablePayoutByDebit;
	private boolean disableRateMyAppPrompt;
	private boolean disableResale;
	private boolean disableSearchSuggest;
	private boolean disableShowFeesDisclaimer;
	private boolean disableTAPV2;
	private boolean disableTicketInsurance;
	private boolean disableTicketTransfer;
	private boolean disableTicketsReady;
	private boolean disableTmxSdkFeatureFlag;
	private boolean disableTransferNotifications;
	private boolean disableV2Wallet;
	private boolean divolteEnabled;
	/**
	 * Unlike customerServiceRegions, this list starts null and is replaced as a whole by its
	 * setter; its elements must be Serializable, or writing out the whole AppSettings throws
	 * NotSerializableException.
	 */
	private List<DropdownMessageItem> dropDownMessages;
	private boolean enableDiscoFavorites;
	private boolean enableFanWallet;
	private boolean enableInbox;
	private boolean enableLegacyFavoritesExportToTrackingAPI;
	private boolean enableMaintenanceMode;
	private boolean enableTapOAuth;
	private boolean enableWalletForICCP;
	private boolean feeToggleSettingDisabled;
	/**
	 * A long that reads 0 until set; this class fixes no unit for it.
	 */
	private long frequencyOfSignInPopUp;
	/**
	 * The field starts with a lower-case g, but its accessors are isGDPREnabled and
	 * setGDPREnabled.
	 */
	private boolean gDPREnabled;
	private String helpUrl;
	private String helpUrlFrench;
	private boolean hideFoursquare;
	/**
	 * Null until set; a non-null value is serialized with the settings, so its class must be
	 * Serializable too.
	 */
	private HomePageSkeletonAnimation homePageSkeletonAnimation;
	/**
	 * Held as one String even though the name is plural; nothing in the class splits or checks it,
	 * and the same holds for the two fields after it.
	 */
	private String iCCPCheckoutSupportedUrls;
	private String iCCPDiscoverySupportedUrls;
	private String iCCPEventDetailsSupportedUrls;
	private boolean iCCPMyEventsEnabled;
	/**
	 * Kept as the header text without parsing, and typed String, unlike the long lastModified of
	 * the entity base class, which AppSettings does not extend.
	 */
	private String lastModified;
	/**
	 * Both version numbers are int and read 0 until set, so any positive version compares greater
	 * than either of them until the settings are filled.
	 */
	private int latestVersion;
	/**
	 * Boxed like awakeTimeIntervalUpdateAll, so null marks a value that was never set;
	 * messagePollingFrequency follows the same rule.
	 */
	private Integer locationPollingFrequency;
	private boolean mParticlePIIEnabled;
	/**
	 * Reads 0 until set, and the class puts no lower bound on it, so a zero or negative size
	 * passes through unchanged.
	 */
	private int mediaScrapeChunkSize;
	private boolean mediaScrapeEnabled;
	private Integer messagePollingFrequency;
	private int minimumVersion;
	private String mobileDeliveryTermsUrl;
	/**
	 * Same rule as homePageSkeletonAnimation: null until set, and its class must be Serializable
	 * for the settings to be written out.
	 */
	private MyOrderPopup myOrderPopup;
	/**
	 * A long that reads 0 until set; like returningFanOnboardingSuppressionDuration below, it
	 * carries no unit in this class.
	 */
	private long onboardingTimeout;
	private String oneTrustConsentVersion;
	private boolean oneTrustEnabled;
	private boolean openAccessibleUrlInBrowser;
	private String optionalUpgradeMessage;
	/**
	 * An int count that reads 0 until set and is not bounded here.
	 */
	private int optionalUpgradeViews;
	private boolean overrideVenuePhoneNumbers;
	private String passKitServicesBaseUrl;
	private String preSaleName;
	private String preSalePassword;
	private boolean privacyCertificationDisplayed;
	private String privacyCertificationImageUrl;
	private String privacyCertificationUrl;
	private String privacyPolicyUrl;
	private String purchasePolicyUrl;
	private boolean redirectToWeb;
	private String redirectUrlPrefix;
	private boolean removeCcpEdpWww1;
	private boolean requestServiceToken;
	private String resetPasswordUrl;
	private long returningFanOnboardingSuppressionDuration;
	/**
	 * Reads 0 until set and is not range-checked.
	 */
	private int searchResultsMax;
	/**
	 * Both maintenance bounds are raw strings; this class neither parses them nor checks that the
	 * start comes before the end.
	 */
	private String serverMaintenanceEnd;
	private String serverMaintenanceStart;
	private String sharewithparameterEmail;
	private String sharewithparameterFacebook;
	private String sharewithparameterTwitter;
	private boolean shouldPassDiscoveryQueryParametersThrough;
	private boolean shouldPassEDPQueryParametersThrough;
	private boolean showCCPAOneTrustLink;
	private boolean showInbox;
	private String termsOfUsesUrl;
	/**
	 * An int that reads 0 until set; no code in the class links it to the ticketShouldAnimate
	 * flag.
	 */
	private int ticketAnimationTimeWindow;
	private boolean ticketShouldAnimate;
	private String tmPlusSplashUrl;
	private String transferPolicyUrl;
	/**
	 * Null until set; the setter keeps the caller's Set itself, so later changes to that Set show
	 * through the getter.
	 */
	private Set<String> universalInAppLandingDomains;
	private String usabillaContactFormId;
	private boolean usabillaFeedbackEnabled;
	private String verifiedTicketsUrl;

	/**
	 * Like every getter in the class, returns the field exactly as stored, with no default put in
	 * place of null.
	 */
	public String getAccessibleUrl() {
		return accessibleUrl;
	}

	/**
	 * Stores the reference as given; passing null clears the value.
	 */
	public void setAccessibleUrl(String accessibleUrl) {
		this.accessibleUrl = accessibleUrl;
	}

	public String getAppServerPassword() {
		return appServerPassword;
	}

	public void setAppServerPassword(String appServerPassword) {
		this.appServerPassword = appServerPassword;
	}

	public String getAppServerUrl() {
		return appServerUrl;
	}

	public void setAppServerUrl(String appServerUrl) {
		this.appServerUrl = appServerUrl;
	}

	public String getAppServerUsername() {
		return appServerUsername;
	}

	public void setAppServerUsername(String appServerUsername) {
		this.appServerUsername = appServerUsername;
	}

	/**
	 * Can return null, and a caller that assigns the result to an int throws NullPointerException
	 * when the value was never set.
	 */
	public Integer getAwakeTimeIntervalUpdateAll() {
		return awakeTimeIntervalUpdateAll;
	}

	/**
	 * Accepts null, which puts the value back in its unset state.
	 */
	public void setAwakeTimeIntervalUpdateAll(Integer awakeTimeIntervalUpdateAll) {
		this.awakeTimeIntervalUpdateAll = awakeTimeIntervalUpdateAll;
	}

	public String getBoundingBoxesUrl() {
		return boundingBoxesUrl;
	}

	public void setBoundingBoxesUrl(String boundingBoxesUrl) {
		this.boundingBoxesUrl = boundingBoxesUrl;
	}

	public String getCheckForTicketsUrl() {
		return checkForTicketsUrl;
	}

	public void setCheckForTicketsUrl(String checkForTicketsUrl) {
		this.checkForTicketsUrl = checkForTicketsUrl;
	}

	public String getContactUsUrl() {
		return contactUsUrl;
	}

	public void setContactUsUrl(String contactUsUrl) {
		this.contactUsUrl = contactUsUrl;
	}

	public String getContactUsUrlFrench() {
		return contactUsUrlFrench;
	}

	public void setContactUsUrlFrench(String contactUsUrlFrench) {
		this.contactUsUrlFrench = contactUsUrlFrench;
	}

	public String getCustomerFeedbackEmail() {
		return customerFeedbackEmail;
	}

	public void setCustomerFeedbackEmail(String customerFeedbackEmail) {
		this.customerFeedbackEmail = customerFeedbackEmail;
	}

	public String getCustomerFeedbackEmailSubject() {
		return customerFeedbackEmailSubject;
	}

	public void setCustomerFeedbackEmailSubject(String customerFeedbackEmailSubject) {
		this.customerFeedbackEmailSubject = customerFeedbackEmailSubject;
	}

	/**
	 * Boolean accessors use the is prefix, as JavaBeans expects for primitive boolean properties.
	 */
	public boolean isDefaultLoadFavorites() {
		return defaultLoadFavorites;
	}

	public void setDefaultLoadFavorites(boolean defaultLoadFavorites) {
		this.defaultLoadFavorites = defaultLoadFavorites;
	}

	/**
	 * Returns 0 when never set, which cannot be told apart from a market id that really is 0.
	 */
	public int getDefaultMarketId() {
		return defaultMarketId;
	}

	public void setDefaultMarketId(int defaultMarketId) {
		this.defaultMarketId = defaultMarketId;
	}

	public String getDefaultMarketName() {
		return defaultMarketName;
	}

	public void setDefaultMarketName(String defaultMarketName) {
		this.defaultMarketName = defaultMarketName;
	}

	public String getDefaultMarketNameFr() {
		return defaultMarketNameFr;
	}

	public void setDefaultMarketNameFr(String defaultMarketNameFr) {
		this.defaultMarketNameFr = defaultMarketNameFr;
	}

	public boolean isDefaultPricesWithFees() {
		return defaultPricesWithFees;
	}

	public void setDefaultPricesWithFees(boolean defaultPricesWithFees) {
		this.defaultPricesWithFees = defaultPricesWithFees;
	}

	public boolean isDelayLoginOnFail() {
		return delayLoginOnFail;
	}

	public void setDelayLoginOnFail(boolean delayLoginOnFail) {
		this.delayLoginOnFail = delayLoginOnFail;
	}

	public String getDeliveryUrl() {
		return deliveryUrl;
	}

	public void setDeliveryUrl(String deliveryUrl) {
		this.deliveryUrl = deliveryUrl;
	}

	/**
	 * Returns false when unset, so every disable flag in the class reads false by default.
	 */
	public boolean isDisableAccountManagePayments() {
		return disableAccountManagePayments;
	}

	public void setDisableAccountManagePayments(boolean disableAccountManagePayments) {
		this.disableAccountManagePayments = disableAccountManagePayments;
	}

	public boolean isDisableCanadaAllInPricing() {
		return disableCanadaAllInPricing;
	}

	public void setDisableCanadaAllInPricing(boolean disableCanadaAllInPricing) {
		this.disableCanadaAllInPricing = disableCanadaAllInPricing;
	}

	public boolean isDisableDiscoverApiImages() {
		return disableDiscoverApiImages;
	}

	public void setDisableDiscoverApiImages(boolean disableDiscoverApiImages) {
		this.disableDiscoverApiImages = disableDiscoverApiImages;
	}

	public boolean isDisableDiscoveryWebView() {
		return disableDiscoveryWebView;
	}

	public void setDisableDiscoveryWebView(boolean disableDiscoveryWebView) {
		this.disableDiscoveryWebView = disableDiscoveryWebView;
	}

	public boolean isDisableEDPWebView() {
		return disableEDPWebView;
	}

	public void setDisableEDPWebView(boolean disableEDPWebView) {
		this.disableEDPWebView = disableEDPWebView;
	}

	public boolean isDisableEdpCalendar() {
		return disableEdpCalendar;
	}

	public void setDisableEdpCalendar(boolean disableEdpCalendar) {
		this.disableEdpCalendar = disableEdpCalendar;
	}

	public boolean isDisableFavoritesCallout() {
		return disableFavoritesCallout;
	}

	public void setDisableFavoritesCallout(boolean disableFavoritesCallout) {
		this.disableFavoritesCallout = disableFavoritesCallout;
	}

	public boolean isDisableGoogleAppIndexingApi() {
		return disableGoogleAppIndexingApi;
	}

	public void setDisableGoogleAppIndexingApi(boolean disableGoogleAppIndexingApi) {
		this.disableGoogleAppIndexingApi = disableGoogleAppIndexingApi;
	}

	public boolean isDisableHashCash() {
		return disableHashCash;
	}

	public void setDisableHashCash(boolean disableHashCash) {
		this.disableHashCash = disableHashCash;
	}

	public boolean isDisableIdentityApiFeatureFlag() {
		return disableIdentityApiFeatureFlag;
	}

	public void setDisableIdentityApiFeatureFlag(boolean disableIdentityApiFeatureFlag) {
		this.disableIdentityApiFeatureFlag = disableIdentityApiFeatureFlag;
	}

	public boolean isDisableNearby() {
		return disableNearby;
	}

	public void setDisableNearby(boolean disableNearby) {
		this.disableNearby = disableNearby;
	}

	public boolean isDisablePayoutByDebit() {
		return disablePayoutByDebit;
	}

	public void setDisablePayoutByDebit(boolean disablePayoutByDebit) {
		this.disablePayoutByDebit = disablePayoutByDebit;
	}

	public boolean isDisableRateMyAppPrompt() {
		return disableRateMyAppPrompt;
	}

	public void setDisableRateMyAppPrompt(boolean disableRateMyAppPrompt) {
		this.disableRateMyAppPrompt = disableRateMyAppPrompt;
	}

	public boolean isDisableResale() {
		return disableResale;
	}

	public void setDisableResale(boolean disableResale) {
		this.disableResale = disableResale;
	}

	public boolean isDisableSearchSuggest() {
		return disableSearchSuggest;
	}

	public void setDisableSearchSuggest(boolean disableSearchSuggest) {
		this.disableSearchSuggest = disableSearchSuggest;
	}

	public boolean isDisableShowFeesDisclaimer() {
		return disableShowFeesDisclaimer;
	}

	public void setDisableShowFeesDisclaimer(boolean disableShowFeesDisclaimer) {
		this.disableShowFeesDisclaimer = disableShowFeesDisclaimer;
	}

	public boolean isDisableTAPV2() {
		return disableTAPV2;
	}

	public void setDisableTAPV2(boolean disableTAPV2) {
		this.disableTAPV2 = disableTAPV2;
	}

	public boolean isDisableTicketInsurance() {
		return disableTicketInsurance;
	}

	public void setDisableTicketInsurance(boolean disableTicketInsurance) {
		this.disableTicketInsurance = disableTicketInsurance;
	}

	public boolean isDisableTicketTransfer() {
		return disableTicketTransfer;
	}

	public void setDisableTicketTransfer(boolean disableTicketTransfer) {
		this.disableTicketTransfer = disableTicketTransfer;
	}

	public boolean isDisableTicketsReady() {
		return disableTicketsReady;
	}

	public void setDisableTicketsReady(boolean disableTicketsReady) {
		this.disableTicketsReady = disableTicketsReady;
	}

	public boolean isDisableTmxSdkFeatureFlag() {
		return disableTmxSdkFeatureFlag;
	}

	public void setDisableTmxSdkFeatureFlag(boolean disableTmxSdkFeatureFlag) {
		this.disableTmxSdkFeatureFlag = disableTmxSdkFeatureFlag;
	}

	public boolean isDisableTransferNotifications() {
		return disableTransferNotifications;
	}

	public void setDisableTransferNotifications(boolean disableTransferNotifications) {
		this.disableTransferNotifications = disableTransferNotifications;
	}

	public boolean isDisableV2Wallet() {
		return disableV2Wallet;
	}

	public void setDisableV2Wallet(boolean disableV2Wallet) {
		this.disableV2Wallet = disableV2Wallet;
	}

	public boolean isDivolteEnabled() {
		return divolteEnabled;
	}

	public void setDivolteEnabled(boolean divolteEnabled) {
		this.divolteEnabled = divolteEnabled;
	}

	/**
	 * Returns the stored list itself, or null if it was never set; changes made through the
	 * returned list change these settings.
	 */
	public List<DropdownMessageItem> getDropDownMessages() {
		return dropDownMessages;
	}

	/**
	 * Keeps the caller's list instead of a copy, so the caller and this object share one list
	 * afterwards.
	 */
	public void setDropDownMessages(List<DropdownMessageItem> dropDownMessages) {
		this.dropDownMessages = dropDownMessages;
	}

	public boolean isEnableDiscoFavorites() {
		return enableDiscoFavorites;
	}

	public void setEnableDiscoFavorites(boolean enableDiscoFavorites) {
		this.enableDiscoFavorites = enableDiscoFavorites;
	}

	public boolean isEnableFanWallet() {
		return enableFanWallet;
	}

	public void setEnableFanWallet(boolean enableFanWallet) {
		this.enableFanWallet = enableFanWallet;
	}

	public boolean isEnableInbox() {
		return enableInbox;
	}

	public void setEnableInbox(boolean enableInbox) {
		this.enableInbox = enableInbox;
	}

	public boolean isEnableLegacyFavoritesExportToTrackingAPI() {
		return enableLegacyFavoritesExportToTrackingAPI;
	}

	public void setEnableLegacyFavoritesExportToTrackingAPI(boolean enableLegacyFavoritesExportToTrackingAPI) {
		this.enableLegacyFavoritesExportToTrackingAPI = enableLegacyFavoritesExportToTrackingAPI;
	}

	public boolean isEnableMaintenanceMode() {
		return enableMaintenanceMode;
	}

	public void setEnableMaintenanceMode(boolean enableMaintenanceMode) {
		this.enableMaintenanceMode = enableMaintenanceMode;
	}

	public boolean isEnableTapOAuth() {
		return enableTapOAuth;
	}

	public void setEnableTapOAuth(boolean enableTapOAuth) {
		this.enableTapOAuth = enableTapOAuth;
	}

	public boolean isEnableWalletForICCP() {
		return enableWalletForICCP;
	}

	public void setEnableWalletForICCP(boolean enableWalletForICCP) {
		this.enableWalletForICCP = enableWalletForICCP;
	}

	public boolean isFeeToggleSettingDisabled() {
		return feeToggleSettingDisabled;
	}

	public void setFeeToggleSettingDisabled(boolean feeToggleSettingDisabled) {
		this.feeToggleSettingDisabled = feeToggleSettingDisabled;
	}

	/**
	 * Returns 0 when unset; the class converts no units.
	 */
	public long getFrequencyOfSignInPopUp() {
		return frequencyOfSignInPopUp;
	}

	public void setFrequencyOfSignInPopUp(long frequencyOfSignInPopUp) {
		this.frequencyOfSignInPopUp = frequencyOfSignInPopUp;
	}

	/**
	 * Returns gDPREnabled; JavaBeans derives the property name GDPREnabled from this accessor,
	 * because the first two letters after the prefix are upper case.
	 */
	public boolean isGDPREnabled() {
		return gDPREnabled;
	}

	public void setGDPREnabled(boolean gDPREnabled) {
		this.gDPREnabled = gDPREnabled;
	}

	public String getHelpUrl() {
		return helpUrl;
	}

	public void setHelpUrl(String helpUrl) {
		this.helpUrl = helpUrl;
	}

	public String getHelpUrlFrench() {
		return helpUrlFrench;
	}

	public void setHelpUrlFrench(String helpUrlFrench) {
		this.helpUrlFrench = helpUrlFrench;
	}

	public boolean isHideFoursquare() {
		return hideFoursquare;
	}

	public void setHideFoursquare(boolean hideFoursquare) {
		this.hideFoursquare = hideFoursquare;
	}

	/**
	 * May return null, so callers need a null check before using it.
	 */
	public HomePageSkeletonAnimation getHomePageSkeletonAnimation() {
		return homePageSkeletonAnimation;
	}

	public void setHomePageSkeletonAnimation(HomePageSkeletonAnimation homePageSkeletonAnimation) {
		this.homePageSkeletonAnimation = homePageSkeletonAnimation;
	}

	/**
	 * Returns the raw string as stored; the class does not break it into separate URLs.
	 */
	public String getICCPCheckoutSupportedUrls() {
		return iCCPCheckoutSupportedUrls;
	}

	public void setICCPCheckoutSupportedUrls(String iCCPCheckoutSupportedUrls) {
		this.iCCPCheckoutSupportedUrls = iCCPCheckoutSupportedUrls;
	}

	public String getICCPDiscoverySupportedUrls() {
		return iCCPDiscoverySupportedUrls;
	}

	public void setICCPDiscoverySupportedUrls(String iCCPDiscoverySupportedUrls) {
		this.iCCPDiscoverySupportedUrls = iCCPDiscoverySupportedUrls;
	}

	public String getICCPEventDetailsSupportedUrls() {
		return iCCPEventDetailsSupportedUrls;
	}

	public void setICCPEventDetailsSupportedUrls(String iCCPEventDetailsSupportedUrls) {
		this.iCCPEventDetailsSupportedUrls = iCCPEventDetailsSupportedUrls;
	}

	/**
	 * Reads iCCPMyEventsEnabled; the accessor upper-cases the field's leading i.
	 */
	public boolean isICCPMyEventsEnabled() {
		return iCCPMyEventsEnabled;
	}

	public void setICCPMyEventsEnabled(boolean iCCPMyEventsEnabled) {
		this.iCCPMyEventsEnabled = iCCPMyEventsEnabled;
	}

	/**
	 * Returns 0 until setLatestVersion runs.
	 */
	public int getLatestVersion() {
		return latestVersion;
	}

	public void setLatestVersion(int latestVersion) {
		this.latestVersion = latestVersion;
	}

	/**
	 * May return null, since the field is a boxed Integer.
	 */
	public Integer getLocationPollingFrequency() {
		return locationPollingFrequency;
	}

	public void setLocationPollingFrequency(Integer locationPollingFrequency) {
		this.locationPollingFrequency = locationPollingFrequency;
	}

	/**
	 * The accessor names drop the field's lower-case m: isMParticlePIIEnabled reads
	 * mParticlePIIEnabled.
	 */
	public boolean isMParticlePIIEnabled() {
		return mParticlePIIEnabled;
	}

	public void setMParticlePIIEnabled(boolean mParticlePIIEnabled) {
		this.mParticlePIIEnabled = mParticlePIIEnabled;
	}

	/**
	 * No range check is applied, so zero or negative values come back exactly as stored.
	 */
	public int getMediaScrapeChunkSize() {
		return mediaScrapeChunkSize;
	}

	public void setMediaScrapeChunkSize(int mediaScrapeChunkSize) {
		this.mediaScrapeChunkSize = mediaScrapeChunkSize;
	}

	public boolean isMediaScrapeEnabled() {
		return mediaScrapeEnabled;
	}

	public void setMediaScrapeEnabled(boolean mediaScrapeEnabled) {
		this.mediaScrapeEnabled = mediaScrapeEnabled;
	}

	/**
	 * Follows the same null rule as getLocationPollingFrequency.
	 */
	public Integer getMessagePollingFrequency() {
		return messagePollingFrequency;
	}

	public void setMessagePollingFrequency(Integer messagePollingFrequency) {
		this.messagePollingFrequency = messagePollingFrequency;
	}

	/**
	 * Returns 0 until set; with latestVersion also at 0, the two compare equal on an object that
	 * was never filled.
	 */
	public int getMinimumVersion() {
		return minimumVersion;
	}

	public void setMinimumVersion(int minimumVersion) {
		this.minimumVersion = minimumVersion;
	}

	public String getMobileDeliveryTermsUrl() {
		return mobileDeliveryTermsUrl;
	}

	public void setMobileDeliveryTermsUrl(String mobileDeliveryTermsUrl) {
		this.mobileDeliveryTermsUrl = mobileDeliveryTermsUrl;
	}

	/**
	 * May return null when the popup was never set.
	 */
	public MyOrderPopup getMyOrderPopup() {
		return myOrderPopup;
	}

	public void setMyOrderPopup(MyOrderPopup myOrderPopup) {
		this.myOrderPopup = myOrderPopup;
	}

	/**
	 * A long that is 0 until set.
	 */
	public long getOnboardingTimeout() {
		return onboardingTimeout;
	}

	public void setOnboardingTimeout(long onboardingTimeout) {
		this.onboardingTimeout = onboardingTimeout;
	}

	public String getOneTrustConsentVersion() {
		return oneTrustConsentVersion;
	}

	public void setOneTrustConsentVersion(String oneTrustConsentVersion) {
		this.oneTrustConsentVersion = oneTrustConsentVersion;
	}

	public boolean isOneTrustEnabled() {
		return oneTrustEnabled;
	}

	public void setOneTrustEnabled(boolean oneTrustEnabled) {
		this.oneTrustEnabled = oneTrustEnabled;
	}

	public boolean isOpenAccessibleUrlInBrowser() {
		return openAccessibleUrlInBrowser;
	}

	public void setOpenAccessibleUrlInBrowser(boolean openAccessibleUrlInBrowser) {
		this.openAccessibleUrlInBrowser = openAccessibleUrlInBrowser;
	}

	public String getOptionalUpgradeMessage() {
		return optionalUpgradeMessage;
	}

	public void setOptionalUpgradeMessage(String optionalUpgradeMessage) {
		this.optionalUpgradeMessage = optionalUpgradeMessage;
	}

	/**
	 * Returns 0 until set.
	 */
	public int getOptionalUpgradeViews() {
		return optionalUpgradeViews;
	}

	public void setOptionalUpgradeViews(int optionalUpgradeViews) {
		this.optionalUpgradeViews = optionalUpgradeViews;
	}

	public boolean isOverrideVenuePhoneNumbers() {
		return overrideVenuePhoneNumbers;
	}

	public void setOverrideVenuePhoneNumbers(boolean overrideVenuePhoneNumbers) {
		this.overrideVenuePhoneNumbers = overrideVenuePhoneNumbers;
	}

	public String getPassKitServicesBaseUrl() {
		return passKitServicesBaseUrl;
	}

	public void setPassKitServicesBaseUrl(String passKitServicesBaseUrl) {
		this.passKitServicesBaseUrl = passKitServicesBaseUrl;
	}

	public String getPreSaleName() {
		return preSaleName;
	}

	public void setPreSaleName(String preSaleName) {
		this.preSaleName = preSaleName;
	}

	public String getPreSalePassword() {
		return preSalePassword;
	}

	public void setPreSalePassword(String preSalePassword) {
		this.preSalePassword = preSalePassword;
	}

	public boolean isPrivacyCertificationDisplayed() {
		return privacyCertificationDisplayed;
	}

	public void setPrivacyCertificationDisplayed(boolean privacyCertificationDisplayed) {
		this.privacyCertificationDisplayed = privacyCertificationDisplayed;
	}

	public String getPrivacyCertificationImageUrl() {
		return privacyCertificationImageUrl;
	}

	public void setPrivacyCertificationImageUrl(String privacyCertificationImageUrl) {
		this.privacyCertificationImageUrl = privacyCertificationImageUrl;
	}

	public String getPrivacyCertificationUrl() {
		return privacyCertificationUrl;
	}

	public void setPrivacyCertificationUrl(String privacyCertificationUrl) {
		this.privacyCertificationUrl = privacyCertificationUrl;
	}

	public String getPrivacyPolicyUrl() {
		return privacyPolicyUrl;
	}

	public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
		this.privacyPolicyUrl = privacyPolicyUrl;
	}

	public String getPurchasePolicyUrl() {
		return purchasePolicyUrl;
	}

	public void setPurchasePolicyUrl(String purchasePolicyUrl) {
		this.purchasePolicyUrl = purchasePolicyUrl;
	}

	/**
	 * This flag and redirectUrlPrefix are stored independently; the class never reads one to
	 * decide the other.
	 */
	public boolean isRedirectToWeb() {
		return redirectToWeb;
	}

	public void setRedirectToWeb(boolean redirectToWeb) {
		this.redirectToWeb = redirectToWeb;
	}

	public String getRedirectUrlPrefix() {
		return redirectUrlPrefix;
	}

	public void setRedirectUrlPrefix(String redirectUrlPrefix) {
		this.redirectUrlPrefix = redirectUrlPrefix;
	}

	public boolean isRemoveCcpEdpWww1() {
		return removeCcpEdpWww1;
	}

	public void setRemoveCcpEdpWww1(boolean removeCcpEdpWww1) {
		this.removeCcpEdpWww1 = removeCcpEdpWww1;
	}

	public boolean isRequestServiceToken() {
		return requestServiceToken;
	}

	public void setRequestServiceToken(boolean requestServiceToken) {
		this.requestServiceToken = requestServiceToken;
	}

	public String getResetPasswordUrl() {
		return resetPasswordUrl;
	}

	public void setResetPasswordUrl(String resetPasswordUrl) {
		this.resetPasswordUrl = resetPasswordUrl;
	}

	/**
	 * Returns 0 until set; no unit is applied.
	 */
	public long getReturningFanOnboardingSuppressionDuration() {
		return returningFanOnboardingSuppressionDuration;
	}

	public void setReturningFanOnboardingSuppressionDuration(long returningFanOnboardingSuppressionDuration) {
		this.returningFanOnboardingSuppressionDuration = returningFanOnboardingSuppressionDuration;
	}

	/**
	 * Returns 0 until set and is not range-checked.
	 */
	public int getSearchResultsMax() {
		return searchResultsMax;
	}

	public void setSearchResultsMax(int searchResultsMax) {
		this.searchResultsMax = searchResultsMax;
	}

	/**
	 * Returned without parsing; the order of start and end is not checked here or in
	 * getServerMaintenanceStart.
	 */
	public String getServerMaintenanceEnd() {
		return serverMaintenanceEnd;
	}

	public void setServerMaintenanceEnd(String serverMaintenanceEnd) {
		this.serverMaintenanceEnd = serverMaintenanceEnd;
	}

	public String getServerMaintenanceStart() {
		return serverMaintenanceStart;
	}

	public void setServerMaintenanceStart(String serverMaintenanceStart) {
		this.serverMaintenanceStart = serverMaintenanceStart;
	}

	public String getSharewithparameterEmail() {
		return sharewithparameterEmail;
	}

	public void setSharewithparameterEmail(String sharewithparameterEmail) {
		this.sharewithparameterEmail = sharewithparameterEmail;
	}

	public String getSharewithparameterFacebook() {
		return sharewithparameterFacebook;
	}

	public void setSharewithparameterFacebook(String sharewithparameterFacebook) {
		this.sharewithparameterFacebook = sharewithparameterFacebook;
	}

	public String getSharewithparameterTwitter() {
		return sharewithparameterTwitter;
	}

	public void setSharewithparameterTwitter(String sharewithparameterTwitter) {
		this.sharewithparameterTwitter = sharewithparameterTwitter;
	}

	/**
	 * The property name is formed from the is prefix plus the capitalised field name, so it stays
	 * shouldPassDiscoveryQueryParametersThrough.
	 */
	public boolean isShouldPassDiscoveryQueryParametersThrough() {
		return shouldPassDiscoveryQueryParametersThrough;
	}

	public void setShouldPassDiscoveryQueryParametersThrough(boolean shouldPassDiscoveryQueryParametersThrough) {
		this.shouldPassDiscoveryQueryParametersThrough = shouldPassDiscoveryQueryParametersThrough;
	}

	public boolean isShouldPassEDPQueryParametersThrough() {
		return shouldPassEDPQueryParametersThrough;
	}

	public void setShouldPassEDPQueryParametersThrough(boolean shouldPassEDPQueryParametersThrough) {
		this.shouldPassEDPQueryParametersThrough = shouldPassEDPQueryParametersThrough;
	}

	public boolean isShowCCPAOneTrustLink() {
		return showCCPAOneTrustLink;
	}

	public void setShowCCPAOneTrustLink(boolean showCCPAOneTrustLink) {
		this.showCCPAOneTrustLink = showCCPAOneTrustLink;
	}

	public boolean isShowInbox() {
		return showInbox;
	}

	public void setShowInbox(boolean showInbox) {
		this.showInbox = showInbox;
	}

	public String getTermsOfUsesUrl() {
		return termsOfUsesUrl;
	}

	public void setTermsOfUsesUrl(String termsOfUsesUrl) {
		this.termsOfUsesUrl = termsOfUsesUrl;
	}

	/**
	 * Returns 0 until set.
	 */
	public int getTicketAnimationTimeWindow() {
		return ticketAnimationTimeWindow;
	}

	public void setTicketAnimationTimeWindow(int ticketAnimationTimeWindow) {
		this.ticketAnimationTimeWindow = ticketAnimationTimeWindow;
	}

	public boolean isTicketShouldAnimate() {
		return ticketShouldAnimate;
	}

	public void setTicketShouldAnimate(boolean ticketShouldAnimate) {
		this.ticketShouldAnimate = ticketShouldAnimate;
	}

	public String getTmPlusSplashUrl() {
		return tmPlusSplashUrl;
	}

	public void setTmPlusSplashUrl(String tmPlusSplashUrl) {
		this.tmPlusSplashUrl = tmPlusSplashUrl;
	}

	public String getTransferPolicyUrl() {
		return transferPolicyUrl;
	}

	public void setTransferPolicyUrl(String transferPolicyUrl) {
		this.transferPolicyUrl = transferPolicyUrl;
	}

	/**
	 * Returns the stored Set or null, not a copy.
	 */
	public Set<String> getUniversalInAppLandingDomains() {
		return universalInAppLandingDomains;
	}

	/**
	 * Shares the caller's Set, so the caller's later edits appear here.
	 */
	public void setUniversalInAppLandingDomains(Set<String> universalInAppLandingDomains) {
		this.universalInAppLandingDomains = universalInAppLandingDomains;
	}

	public String getUsabillaContactFormId() {
		return usabillaContactFormId;
	}

	public void setUsabillaContactFormId(String usabillaContactFormId) {
		this.usabillaContactFormId = usabillaContactFormId;
	}

	public boolean isUsabillaFeedbackEnabled() {
		return usabillaFeedbackEnabled;
	}

	public void setUsabillaFeedbackEnabled(boolean usabillaFeedbackEnabled) {
		this.usabillaFeedbackEnabled = usabillaFeedbackEnabled;
	}

	public String getVerifiedTicketsUrl() {
		return verifiedTicketsUrl;
	}

	public void setVerifiedTicketsUrl(String verifiedTicketsUrl) {
		this.verifiedTicketsUrl = verifiedTicketsUrl;
	}

	/**
	 * The only writer of barcodeLetter17th; it stores the value as given, null included.
	 */
	public void set17thBarcodeLetter(String barcodeLetter17th) {
		this.barcodeLetter17th = barcodeLetter17th;
	}

	/**
	 * Returns null until set17thBarcodeLetter runs.
	 */
	public String get17thBarcodeLetter() {
		return barcodeLetter17th;
	}

	/**
	 * Serves as the setter for resetPasswordEnabled even though its name does not start with set;
	 * code that looks for setResetPasswordEnabled finds no such method.
	 */
	public void enabledResetPassword(boolean resetPasswordEnabled) {
		this.resetPasswordEnabled = resetPasswordEnabled;
	}

	/**
	 * Returns false until enabledResetPassword(true) is called.
	 */
	public boolean isResetPasswordEnabled() {
		return resetPasswordEnabled;
	}

	/**
	 * Appends to the end in call order and keeps duplicates and null, so adding "US" twice leaves
	 * ["US", "US"].
	 */
	public void addCustomerServiceRegion(String region) {
		customerServiceRegions.add(region);
	}

	/**
	 * Returns the internal list, never null and empty until the first add; edits made through it
	 * change these settings.
	 */
	public List<String> getCustomerServiceRegions() {
		return customerServiceRegions;
	}

	/**
	 * HashMap.put replaces any earlier number for the same region: adding ("CA", "111") and then
	 * ("CA", "222") leaves one entry, "CA" mapped to "222"; a null region is accepted as a key.
	 */
	public void addRegionsPhoneNumberOverride(String region, String phoneNumber) {
		regionsPhoneNumberOverrides.put(region, phoneNumber);
	}

	/**
	 * Returns the internal map, never null; a HashMap keeps no iteration order, so regions do not
	 * come back in the order they were added.
	 */
	public Map<String, String> getRegionsPhoneNumberOverrides() {
		return regionsPhoneNumberOverrides;
	}

	/**
	 * The Last-Modified of the settings file this was read from; sent back as If-Modified-Since.
	 */
	public String getLastModified() {
		// Null until setLastModified runs; the text comes back exactly as it was given.
		return lastModified;
	}

	/**
	 * Implements LastModifiedHeaderInformer and stores the header text as is, with no date
	 * parsing, so any format the caller passes is returned unchanged.
	 */
	@Override
	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}
}
