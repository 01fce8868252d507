/*
 * Builds an AppSettings object from the app-settings JSON by reading each known key in turn and
 * passing its value to the matching setter. A missing key either gets a default or leaves the
 * setter uncalled. The main parse(JSONObject) runs as one sequence inside a single try block, so a
 * JSONException from any strict getter or array access stops the whole parse and is rethrown as
 * ParseException; no partly filled AppSettings is returned. Two private helpers build the nested
 * skeleton-animation and order-popup objects. parse(InputStream) reads the raw stream and hands
 * the bytes to another parse overload.
 */
package com.obrenor.services.parsers;

import com.obrenor.app.model.AppSettings;
import com.obrenor.app.model.DropdownMessageItem;
import com.obrenor.app.model.HomePageSkeletonAnimation;
import com.obrenor.app.model.MyOrderPopup;
import com.obrenor.services.requests.AbstractHttpRequest;
import com.dranotix.common.TmUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Supplies the JSON-object step for DefaultJSONParser, producing one fresh AppSettings per call
 * with no state kept between calls apart from the shared logger.
 */
public class AppSettingsParser extends DefaultJSONParser<AppSettings> {

    /**
     * Public, and paired with its default below, so both can be referred to outside this parser;
     * parse reads them together when setting the ICCP My Events flag.
     */
    public static final String KEY_ENABLE_ICCP_MY_EVENTS = "enableICCPMyEvents";
    public static final boolean DEFAULT_ENABLE_ICCP_MY_EVENTS = false;
    /**
     * The value read under this key is inverted before it is stored, so a true here turns
     * mParticle PII off.
     */
    private static final String KEY_DISABLE_MPARTICLE_PII = "disablemParticlePII";
    private static final String KEY_ENABLE_GDPR = "enableGDPR";
    private static final boolean DEFAULT_ENABLE_GDPR = false;
    private static final boolean DEFAULT_DISABLE_MPARTICLE_PII = false;
    /**
     * Static and shared by every instance; it only writes debug lines and never changes the
     * result.
     */
    private static Logger logger = LoggerFactory.getLogger(AppSettingsParser.class);

    @Override
    protected AppSettings parse(JSONObject input) throws ParseException {
        // Created before the try block, but it is returned only when every step finishes; a
        // JSONException anywhere discards it.
        AppSettings settings = new AppSettings();


        // With org.json, optString gives an empty string rather than null for a missing key, so
        // the emptiness test below is what decides whether these values are used.
        final String ServerMaintenanceStart = input.optString("Apache_Restart_Window_Start");
        final String ServerMaintenanceEnd = input.optString("Apache_Restart_Window_End");

        try {
            // Both ends of the window must be non-empty; if only one is present, neither is stored
            // and AppSettings keeps whatever it had.
            if (!TmUtil.isEmpty(ServerMaintenanceStart) && !TmUtil.isEmpty(ServerMaintenanceEnd)) {
                logger.debug("ServerMaintenanceStart: {}", ServerMaintenanceStart);
                logger.debug("ServerMaintenanceEnd: {}", ServerMaintenanceEnd);
                settings.setServerMaintenanceStart(ServerMaintenanceStart);
                settings.setServerMaintenanceEnd(ServerMaintenanceEnd);
            }

           // optInt yields 0 when the key is missing or not numeric, so an absent minimum version
           // is stored as 0 rather than skipped.
           final int minVersion = input.optInt("minimumVersionCode");
            settings.setMinimumVersion(minVersion);
            logger.debug("minimumVersionCode: {}", minVersion);

            final int latestVersion = input.optInt("latestVersionCode");
            settings.setLatestVersion(latestVersion);
            logger.debug("latestVersionCode: {}", latestVersion);

            final int optionalUpgradeViews = input.optInt("optionalUpgradeViews");
            settings.setOptionalUpgradeViews(optionalUpgradeViews);
            logger.debug("optionalUpgradeViews: {}", optionalUpgradeViews);

            // A missing key arrives here as an empty string, so in practice the setter runs and
            // stores "" for an absent message; the same holds for the other optString reads
            // guarded by a null test.
            final String optionalUpgradeMessage = input.optString("optionalUpgradeMsg");
            if (optionalUpgradeMessage != null) {
                settings.setOptionalUpgradeMessage(optionalUpgradeMessage);
                logger.debug("optionalUpgradeMessage: {}", optionalUpgradeMessage);
            }

            final String contactUsUrl = input.optString("contact_us_url");
            if (contactUsUrl != null) {
                settings.setContactUsUrl(contactUsUrl);
                logger.debug("contact_us_url: {}", contactUsUrl);
            }


            final String contactUsUrlFr = input.optString("contact_us_url_fr");
            if (contactUsUrlFr != null) {
                settings.setContactUsUrlFrench(contactUsUrlFr);
                logger.debug("contact_us_url_fr: {}", contactUsUrlFr);
            }

            String customerFeedbackEmail = input.optString("customerFeedbackEmail");
            if (customerFeedbackEmail != null) {
                settings.setCustomerFeedbackEmail(customerFeedbackEmail);
                logger.debug("customerFeedbackEmail: {}", customerFeedbackEmail);
            }

            final String customerFeedbackEmailSubject = input.optString("customerFeedbackEmailSubject");
            if (customerFeedbackEmailSubject != null) {
                settings.setCustomerFeedbackEmailSubject(customerFeedbackEmailSubject);
                logger.debug("customerFeedbackEmailSubject: {}", customerFeedbackEmailSubject);
            }

            final String helpUrl = input.optString("help_url");
            if (helpUrl != null) {
                settings.setHelpUrl(helpUrl);
                logger.debug("help_url: {}", helpUrl);
            }
            // The French help URL is stored under the same condition as the English one just
            // above.
            final String helpUrlFr = input.optString("help_url_fr");
            if (helpUrl != null) {
                settings.setHelpUrlFrench(helpUrlFr);
                logger.debug("help_url_fr: {}", helpUrlFr);
            }

            final String privacyPolicyUrl = input.optString("privacy_url");
            if (privacyPolicyUrl != null) {
                settings.setPrivacyPolicyUrl(privacyPolicyUrl);
                logger.debug("privacy_url: {}", privacyPolicyUrl);
            }

            final String verifiedTicketsUrl = input.optString("verified_tickets_url");
            if (verifiedTicketsUrl != null) {
                settings.setVerifiedTicketsUrl(verifiedTicketsUrl);
                logger.debug("verified_tickets_url: {}", verifiedTicketsUrl);
            }

            final String purchasePolicyUrl = input.optString("purchase_policy_url");
            if (purchasePolicyUrl != null) {
                settings.setPurchasePolicyUrl(purchasePolicyUrl);
                logger.debug("purchase_policy_url: {}", purchasePolicyUrl);
            }

            final String transferPolicyUrl = input.optString("transfer_policy_url");
            // The value is stored only when TmUtil.isEmpty rejects it as empty, so an absent or
            // blank key leaves the AppSettings default in place, unlike the null-tested fields
            // above.
            if (!TmUtil.isEmpty(transferPolicyUrl)) {
                settings.setTransferPolicyUrl(transferPolicyUrl);
                logger.debug("transfer_policy_url: {}", transferPolicyUrl);
            }

            final String tmPlusSplashUrl = input.optString("tmplus_splash_url");
            if (!TmUtil.isEmpty(tmPlusSplashUrl)) {
                settings.setTmPlusSplashUrl(tmPlusSplashUrl);
                logger.debug("tmplus_splash_url: {}", tmPlusSplashUrl);
            }

            // An explicit false default; a missing or non-boolean value turns the certification
            // display off.
            final boolean certEnabled = input.optBoolean("displayPrivacyCertification", false);
            logger.debug("displayPrivacyCertification: {}", certEnabled);
            settings.setPrivacyCertificationDisplayed(certEnabled);

            final String certUrl = input.optString("privacyCertificationURL");
            if (!TmUtil.isEmpty(certUrl)) {
                settings.setPrivacyCertificationUrl(certUrl);
                logger.debug("privacyCertificationURL: {}", certUrl);
            }

            final String certImageUrl = input.optString("privacyCertificationImageURL");
            if (!TmUtil.isEmpty(certImageUrl)) {
                settings.setPrivacyCertificationImageUrl(certImageUrl);
                logger.debug("privacyCertificationImageURL: {}", certImageUrl);
            }

            final String tosUrl = input.optString("tos_url");
            if (tosUrl != null) {
                settings.setTermsOfUsesUrl(tosUrl);
                logger.debug("tos_url: {}", tosUrl);
            }

            final boolean showCcpaOneTrustLink = input.optBoolean("showCCPAOneTrustLink", false);
            logger.debug("showCCPAOneTrustLink: {}", showCcpaOneTrustLink);
            settings.setShowCCPAOneTrustLink(showCcpaOneTrustLink);

            final String adaUrl = input.optString("ada_url");
            if (adaUrl != null) {
                settings.setAccessibleUrl(adaUrl);
                logger.debug("ada_url: {}", adaUrl);
            }

            final String deliveryUrl = input.optString("delivery_url");
            if (deliveryUrl != null) {
                settings.setDeliveryUrl(deliveryUrl);
                logger.debug("delivery_url:{}", deliveryUrl);
            }
            final boolean defaultLoadFavorites = input.optBoolean("defaultLoadFavorites", false);
            logger.debug("defaultLoadFavorites: {}", defaultLoadFavorites);
            settings.setDefaultLoadFavorites(defaultLoadFavorites);

            final String boundingBoxesUrl = input.optString("bounding_boxes_url");
            if (boundingBoxesUrl != null) {
                logger.debug("boundingBoxesUrl:{}", boundingBoxesUrl);
                settings.setBoundingBoxesUrl(boundingBoxesUrl);
            }

            final String resetPasswordUrl = input.optString("reset_password_url");
            if (resetPasswordUrl != null) {
                logger.debug("reset_password_url: {}", resetPasswordUrl);
                settings.setResetPasswordUrl(resetPasswordUrl);
            }

            final String checkForTicketsUrl = input.optString("check_for_tickets_url");
            if (checkForTicketsUrl != null) {
                logger.debug("check_for_tickets_url: {}", checkForTicketsUrl);
                settings.setCheckForTicketsUrl(checkForTicketsUrl);
            }

            final boolean openAccessibleUrliInBrowser = input.optBoolean("open_accessible_url_in_mobile_browser", false);
            logger.debug("openAccessibleUrlInBrowser: {}", openAccessibleUrliInBrowser);
            settings.setOpenAccessibleUrlInBrowser(openAccessibleUrliInBrowser);

            // The stored flag goes through enabledResetPassword rather than a set-prefixed setter.
            final boolean resetPassEnabled = input.optBoolean("canResetPassword", false);
            logger.debug("canResetPassword: {}", resetPassEnabled);
            settings.enabledResetPassword(resetPassEnabled);

            // optInt returns a primitive that is boxed here; a missing key is stored as 0.
            final Integer messagePollingFrequencyInSeconds = input.optInt("message_polling_frequency");
            logger.debug("message_polling_frequency: {}", messagePollingFrequencyInSeconds);
            settings.setMessagePollingFrequency(messagePollingFrequencyInSeconds);

            final Integer locationPollingFrequencyInSeconds = input.optInt("location_polling_frequency");
            logger.debug("location_polling_frequency: {}", locationPollingFrequencyInSeconds);
            settings.setLocationPollingFrequency(locationPollingFrequencyInSeconds);


            final Integer awakeTimeIntervalUpdateAll = input.optInt("awakeTimeIntervalUpdateAll");
            logger.debug("awakeTimeIntervalUpdateAll: {}", awakeTimeIntervalUpdateAll);
            settings.setAwakeTimeIntervalUpdateAll(awakeTimeIntervalUpdateAll);

            // With no default argument, optBoolean gives false for a missing key, the same as the
            // explicit false defaults used elsewhere.
            final boolean enableMediaScrape = input.optBoolean("enableMediaScrape");
            logger.debug("enableMediaScrape: {}", enableMediaScrape);
            settings.setMediaScrapeEnabled(enableMediaScrape);
            // The value comes from the key itunesScrapeChunkSize but is logged and stored under
            // the media-scrape chunk size name.
            final int chunkSize = input.optInt("itunesScrapeChunkSize");
            logger.debug("mediaScrapeChunkSize: {}", chunkSize);
            settings.setMediaScrapeChunkSize(chunkSize);

            // Only a positive size is stored. A missing key gives 0, and 0 or a negative number
            // such as -5 skips the setter, so AppSettings keeps its own maximum.
            final int serpMax = input.optInt("serpSize");
            logger.debug("searchResultsMax: {}", serpMax);
            if (serpMax > 0) {
                settings.setSearchResultsMax(serpMax);
            }
            final String barcodeSeventeenth = input.optString("seventeenthBarcodeDigit");
            logger.debug("seventeenthBarcodeDigit: {}", barcodeSeventeenth);
            if (barcodeSeventeenth != null) {
                settings.set17thBarcodeLetter(barcodeSeventeenth);
            }

            // Each array element must be a JSON object. getJSONObject throws for any other
            // element, which ends the whole parse with ParseException.
            final JSONArray customerServicePhoneNumbers = input.optJSONArray("customerServiceNumberList");
            if (customerServicePhoneNumbers != null) {
                logger.debug("customerServiceNumberList: ");
                final int size = customerServicePhoneNumbers.length();
                for (int i = 0; i < size; i++) {
                    final JSONObject item = customerServicePhoneNumbers.getJSONObject(i);
                    final String regionName = item.optString("regionName");
                    // The region is registered first and its phone override added only after it.
                    // For an entry {"regionName":"West","phoneNumber":"555"}, both calls receive
                    // "West", the second together with "555".
                    if (regionName != null) {
                        logger.debug("   regionName: {}", regionName);
                        settings.addCustomerServiceRegion(regionName);
                        final String phoneNumber = item.optString("phoneNumber");
                        if (phoneNumber != null) {
                            logger.debug("   phoneNumber:{}", phoneNumber);
                            settings.addRegionsPhoneNumberOverride(regionName, phoneNumber);
                        }
                    }

                }
            }

            final boolean hideFoursquare = input.optBoolean("hideFoursquare", false);
            settings.setHideFoursquare(hideFoursquare);
            logger.debug("hideFoursquare: {}", hideFoursquare);


            final String sharewithparameterFacebook = input.optString("sharewith.facebook");
            if (sharewithparameterFacebook != null) {
                settings.setSharewithparameterFacebook(sharewithparameterFacebook);
                logger.debug("sharewith.facebook: {}", sharewithparameterFacebook);
            }

            final String sharewithparameterTwitter = input.optString("sharewith.twitter");
            if (sharewithparameterTwitter != null) {
                settings.setSharewithparameterTwitter(sharewithparameterTwitter);
                logger.debug("sharewith.twitter: {}", sharewithparameterTwitter);
            }

            final String sharewithparameterEmail = input.optString("sharewith.email");
            if (sharewithparameterEmail != null) {
                settings.setSharewithparameterEmail(sharewithparameterEmail);
                logger.debug("sharewith.email: {}", sharewithparameterEmail);
            }

            final String liveNationiPhonePresale = input.optString("liveNationiPhonePresale");

            if (liveNationiPhonePresale != null) {
                settings.setPreSaleName(liveNationiPhonePresale);
                logger.debug("liveNationiPhonePresale: {}", liveNationiPhonePresale);
            }

            final String liveNationiPhonePresalePassword = input.optString("liveNationiPhonePresalePassword");

            if (liveNationiPhonePresalePassword != null) {
                settings.setPreSalePassword(liveNationiPhonePresalePassword);
                // Only whether a password is present is logged, so the password text is not
                // written to the log.
                logger.debug("liveNationiPhonePresalePassword set: {}", !TmUtil.isEmpty(liveNationiPhonePresalePassword));
            }

            final boolean overridePhoneNumber = input.optBoolean("overrideVenuePhoneNumber", false);

            settings.setOverrideVenuePhoneNumbers(overridePhoneNumber);
            logger.debug("overrideVenuePhoneNumber: {}", overridePhoneNumber);


            final String mobileDeliveryTermsUrl = input.optString("mobile_delivery_terms_url");

            if (mobileDeliveryTermsUrl != null) {
                settings.setMobileDeliveryTermsUrl(mobileDeliveryTermsUrl);
                logger.debug("mobile_delivery_terms_url: {}", mobileDeliveryTermsUrl);
            }


            // The list is built even when the key is absent, so setDropDownMessages always
            // receives a list, empty in that case.
            final JSONArray dropdownMessages = input.optJSONArray("orderHistoryMessages");
            final List<DropdownMessageItem> messageItems = new ArrayList<DropdownMessageItem>();
            if (dropdownMessages != null) {
                final int dropDownListSize = dropdownMessages.length();
                for (int i = 0; i < dropDownListSize; i++) {
                    final JSONObject dropDownEntry = dropdownMessages.getJSONObject(i);
                    // getDouble and getString are strict: an entry without versionsUpTo or copy,
                    // or with a non-numeric versionsUpTo, throws and fails the entire parse rather
                    // than skipping that entry.
                    final Double versionsUpTo = dropDownEntry.getDouble("versionsUpTo");
                    final String messageCopy = dropDownEntry.getString("copy");
                    // An entry whose copy is empty is dropped silently, while the other entries
                    // are kept.
                    if (!TmUtil.isEmpty(messageCopy) && versionsUpTo != null) {
                        messageItems.add(new DropdownMessageItem(versionsUpTo, messageCopy));
                    }
                }
            }
            // Sorted in the natural order that DropdownMessageItem defines, so callers get the
            // messages in that order whatever their order in the JSON.
            Collections.sort(messageItems);
            settings.setDropDownMessages(messageItems);


            final boolean redirectToWeb = input.optBoolean("redirectToWeb", false);
            logger.debug("redirectToWeb: {}", redirectToWeb);
            settings.setRedirectToWeb(redirectToWeb);

            final String redirectUrlPrefix = input.optString("redirectUrlPrefix");
            if (redirectUrlPrefix != null) {
                settings.setRedirectUrlPrefix(redirectUrlPrefix);
                logger.debug("redirectUrlPrefix: {}", redirectUrlPrefix);
            }


            // Stored with no emptiness check, so a missing key sets an empty string.
            final String appServerUrl = input.optString("appServerUrl");
            settings.setAppServerUrl(appServerUrl);
            // Logs by reading back through the getter, so the logged text is whatever AppSettings
            // holds after its setter runs.
            logger.debug("appServerUrl: {}", settings.getAppServerUrl());

            final String appServerUsername = input.optString("appServerUsername");
            settings.setAppServerUsername(appServerUsername);
            logger.debug("appServerUsername: {}", settings.getAppServerUsername());

            final String appserverPassword = input.optString("appServerPassword");
            settings.setAppServerPassword(appserverPassword);
            // As with the presale password, only the presence of the value is logged, never the
            // value itself.
            logger.debug("appServerPassword set: {}", !TmUtil.isEmpty(settings.getAppServerPassword()));


            final boolean disableTicketInsurance = input.optBoolean("disableTicketInsurance", false);
            logger.debug("disableTicketInsurance: {}", disableTicketInsurance);
            settings.setDisableTicketInsurance(disableTicketInsurance);

            final boolean disableTicketTransfer = input.optBoolean("disableTicketTransfer", false);
            logger.debug("disableTicketTransfer: {}", disableTicketTransfer);
            settings.setDisableTicketTransfer(disableTicketTransfer);


            final boolean requestServiceToken = input.optBoolean("requestServiceToken", false);
            logger.debug("requestServiceToken: {}", requestServiceToken);
            settings.setRequestServiceToken(requestServiceToken);

            // The key carries a 2 suffix; the flag is read from disableAccountManagePayments2, not
            // from a key without it.
            final boolean disableAccountManagePayments = input.optBoolean("disableAccountManagePayments2", false);
            settings.setDisableAccountManagePayments(disableAccountManagePayments);

            settings.setTicketShouldAnimate(input.optBoolean("ticketShouldAnimate"));

            // Guarded by has, so a missing key leaves the existing window in AppSettings instead
            // of overwriting it with the 0 that optInt would return.
            if (input.has("ticketAnimationTimeWindow")) {
                settings.setTicketAnimationTimeWindow(input.optInt("ticketAnimationTimeWindow"));
            }

            // Also guarded by has; a key present with an empty value is still stored, as an empty
            // string.
            if (input.has("passKitServicesBaseUrl")) {
                logger.debug("passKitServicesBaseUrl={}", input.optString("passKitServicesBaseUrl"));
                settings.setPassKitServicesBaseUrl(input.optString("passKitServicesBaseUrl"));
            }
            final boolean disableTapV2 = input.optBoolean("disableTAPV2", false);
            logger.debug("disableTAPV2 : {}", disableTapV2);
            settings.setDisableTAPV2(disableTapV2);

            boolean disableGoogleAppIndexingApi = input.optBoolean("disableGoogleAppIndexingApi", false);
            logger.debug("disableGoogleAppIndexingApi : {}", disableGoogleAppIndexingApi);
            settings.setDisableGoogleAppIndexingApi(disableGoogleAppIndexingApi);

            boolean disableRateMyAppPrompt = input.optBoolean("disableRateMyAppPrompt", false);
            logger.debug("disableRateMyAppPrompt : {}", disableRateMyAppPrompt);
            settings.setDisableRateMyAppPrompt(disableRateMyAppPrompt);

            boolean disableResale = input.optBoolean("disableResale", false);
            logger.debug("disableResale : {}", disableResale);
            settings.setDisableResale(disableResale);

            boolean disablePayoutByDebit = input.optBoolean("disablePayoutByDebit", false);
            settings.setDisablePayoutByDebit(disablePayoutByDebit);

            boolean disableTicketReady = input.optBoolean("disableTicketsReady", false);
            settings.setDisableTicketsReady(disableTicketReady);

            boolean delayLoginOnFail = input.optBoolean("delayLoginOnFail", false);
            settings.setDelayLoginOnFail(delayLoginOnFail);

            boolean disableSearchSuggest = input.optBoolean("disableSearchSuggest", false);
            settings.setDisableSearchSuggest(disableSearchSuggest);

            boolean disableFeeDisplayToggle = input.optBoolean("disableFeeDisplayToggle", false);
            settings.setFeeToggleSettingDisabled(disableFeeDisplayToggle);

            settings.setDisableTransferNotifications(input.optBoolean("disableTransferNotifications", false));

            settings.setDisableDiscoverApiImages(input.optBoolean("disableDiscoverAPIImages", false));

            settings.setDisableNearby(input.optBoolean("disableNearby",false));

            settings.setEnableTapOAuth(input.optBoolean("enableTapOAuth", false));
            settings.setDisableTmxSdkFeatureFlag(input.optBoolean("disableTmxSdk", false));

            // -1 stands in for a missing market id, so 0 is left as a valid id when the key is
            // absent.
            settings.setDefaultMarketId(input.optInt("defaultMarketId", -1));
            settings.setDefaultMarketName(input.optString("defaultMarketName", ""));
            // The French market name is read from the key marketNameDefault-fr; both names fall
            // back to an empty string.
            settings.setDefaultMarketNameFr(input.optString("marketNameDefault-fr", ""));

            // From here on some flags default to true. If disableShowFeesDisclaimer,
            // defaultPricesWithFees, allowMaintenanceMode and similar keys are absent, they are on
            // rather than off.
            settings.setDisableShowFeesDisclaimer(input.optBoolean("disableShowFeesDisclaimer", true));

            settings.setDefaultPricesWithFees(input.optBoolean("defaultPricesWithFees", true));

            // The JSON key is allowMaintenanceMode, while the value is stored through
            // setEnableMaintenanceMode.
            settings.setEnableMaintenanceMode(input.optBoolean("allowMaintenanceMode", true));

            settings.setDisableIdentityApiFeatureFlag(input.optBoolean("disableIdentityApi",false));
            settings.setDisableV2Wallet(input.optBoolean("disableV2Wallet",false));

            settings.setDisableCanadaAllInPricing(input.optBoolean("disableCanadaAllInPricing",true));

            settings.setDisableHashCash(input.optBoolean("disableHashCash",true));
            settings.setDisableEDPWebView(input.optBoolean("disableEDPWebView",false));

            settings.setGDPREnabled(input.optBoolean(KEY_ENABLE_GDPR, DEFAULT_ENABLE_GDPR));
            // The disable flag is negated before storing. With the key absent, the default false
            // becomes true, so PII stays enabled; a value of true stores false.
            settings.setMParticlePIIEnabled(!(input.optBoolean(KEY_DISABLE_MPARTICLE_PII, DEFAULT_DISABLE_MPARTICLE_PII)));

            // Read from enableInboxV2 and defaulting to true, while showInbox below defaults to
            // false, so with neither key present the inbox is enabled but not shown.
            settings.setEnableInbox(input.optBoolean("enableInboxV2",true));

            settings.setShowInbox(input.optBoolean("showInbox",false));

            settings.setDisableDiscoveryWebView(input.optBoolean("disableDiscoveryWebView", true));
            settings.setDisableFavoritesCallout(input.optBoolean("disableFavoritesCallout", false));

            settings.setShouldPassDiscoveryQueryParametersThrough(input.optBoolean("shouldPassDiscoveryQueryParametersThrough", false));
            settings.setShouldPassEDPQueryParametersThrough(input.optBoolean("shouldPassEDPQueryParametersThrough", true));
            settings.setEnableFanWallet(input.optBoolean("enableFanWallet2", false));

            settings.setEnableLegacyFavoritesExportToTrackingAPI(input.optBoolean("enableLegacyFavoritesExportToTrackingAPI", false));

            settings.setICCPMyEventsEnabled(input.optBoolean(KEY_ENABLE_ICCP_MY_EVENTS, DEFAULT_ENABLE_ICCP_MY_EVENTS));

            settings.setEnableDiscoFavorites(input.optBoolean("enableDiscoFavorites", false));

            settings.setDisableEdpCalendar(input.optBoolean("disableEdpCalendar", true));

            settings.setRemoveCcpEdpWww1(input.optBoolean("removeWww1Edp", false));

            // The three supported-URL values are stored as single strings, exactly as received,
            // and only when non-empty.
            final String discoverySupportedUrls = input.optString("discoverySupportedUrls");
            if (!TmUtil.isEmpty(discoverySupportedUrls)) {
                settings.setICCPDiscoverySupportedUrls(discoverySupportedUrls);
                logger.debug("discoverySupportedUrls: {}", discoverySupportedUrls);
            }

            final String eventDetailsSupportedUrls = input.optString("eventDetailsSupportedUrls");
            if (!TmUtil.isEmpty(eventDetailsSupportedUrls)) {
                settings.setICCPEventDetailsSupportedUrls(eventDetailsSupportedUrls);
                logger.debug("eventDetailsSupportedUrls: {}", eventDetailsSupportedUrls);
            }

            final String checkoutSupportedUrls = input.optString("checkoutSupportedUrls");
            if (!TmUtil.isEmpty(checkoutSupportedUrls)) {
                settings.setICCPCheckoutSupportedUrls(checkoutSupportedUrls);
                logger.debug("checkoutSupportedUrls: {}", checkoutSupportedUrls);
            }

            // sets Divolte enabled flag
            settings.setDivolteEnabled(input.optBoolean("enableDivolteCCPA", false));

            settings.setUsabillaFeedbackEnabled(input.optBoolean("enableUsabillaFeedback", false));

            settings.setEnableWalletForICCP(input.optBoolean("enableWalletForICCP", false));

            //one trust
            settings.setOneTrustConsentVersion(input.optString("oneTrustConsentVersion"));
            settings.setOneTrustEnabled(input.optBoolean("enableOneTrust",false));

            //usabilla
            final String usabillaContactFormId = input.optString("usabillaContactFormId");
            if (!TmUtil.isEmpty(usabillaContactFormId)) {
                settings.setUsabillaContactFormId(usabillaContactFormId);
                logger.debug("Usabilla Contact form Id : {}", usabillaContactFormId);
            }

            // If the key is absent, the long default given here is stored.
            settings.setReturningFanOnboardingSuppressionDuration(input.optLong("returningFanOnboardingSuppressionDuration",2592000L));

            //HomePageSkeletonAnimation
            final JSONObject hpsaJSON = input.optJSONObject("homepageSkeletonAnimation");
            settings.setHomePageSkeletonAnimation(parseHomePageSkeletonAnimation(hpsaJSON));

            //parse my order popup
            final JSONObject myOrderPopupJson = input.optJSONObject("myOrdersPopover");
            settings.setMyOrderPopup(parseMyOrderPopup(myOrderPopupJson));

            // If the key is absent, the long default given here is stored.
            settings.setFrequencyOfSignInPopUp(
                    input.optLong("signInPopUpSuppressionDuration", 604800L) );

            settings.setOnboardingTimeout(input.optLong("onboardingTimeout",5000L) );


            // Left unset when the key is absent, so AppSettings keeps its own value instead of
            // receiving an empty set.
            JSONArray landingDomains = input.optJSONArray("universalInAppLandingDomains");
            if (landingDomains != null) {
                // A set, so repeated domains collapse. ["a.com","a.com","b.com"] stores two
                // entries.
                Set<String> landingDomainsSet = new HashSet<>();
                final int size = landingDomains.length();
                for (int i = 0; i < size; i++) {
                    // Any element that getString cannot return as a string throws, and the whole
                    // parse fails.
                    landingDomainsSet.add(landingDomains.getString(i));
                }
                settings.setUniversalInAppLandingDomains(landingDomainsSet);
            }


        } catch (JSONException exc) {
            // The stack trace goes to standard error, separately from the slf4j logger used above.
            exc.printStackTrace();
            // The message names the parser and method ahead of the JSON error text, for example
            // "AppSettingsParser.parse(JSONObject) " followed by the JSONException message.
            throw new ParseException(getClass().getSimpleName() + ".parse(JSONObject) " + exc.getMessage());
        }

        return settings;
    }

    /**
     * Builds the skeleton-animation settings from the nested object. Null input returns null.
     * Inside, a missing version becomes 0, enabled becomes false and url becomes an empty string,
     * and none of these throw.
     */
    private HomePageSkeletonAnimation parseHomePageSkeletonAnimation(final JSONObject HomePageSkeletonAnimationJson){

        if (HomePageSkeletonAnimationJson != null) {
            final HomePageSkeletonAnimation hpsaSettings = new HomePageSkeletonAnimation(
                HomePageSkeletonAnimationJson.optInt("version"),
                HomePageSkeletonAnimationJson.optBoolean("enabled"),
                HomePageSkeletonAnimationJson.optString("url")
            );
            // The animation object is logged through its own toString.
            logger.debug("hpsa: " + hpsaSettings.toString());
            return hpsaSettings;
        }
        return null;
    }

    /**
     * Maps the popup object's eleven string fields into MyOrderPopup, in the constructor's
     * argument order. A missing field becomes an empty string, and null input returns null.
     */
    private MyOrderPopup parseMyOrderPopup(final JSONObject myOrderPopupJson){

        if (myOrderPopupJson != null) {
            // The last constructor argument is fixed at false; nothing in the JSON changes it.
            final MyOrderPopup orderPopupSettings = new MyOrderPopup(
                    myOrderPopupJson.optString("version"),
                    myOrderPopupJson.optString("headerText"),
                    myOrderPopupJson.optString("headerText-fr"),
                    myOrderPopupJson.optString("bodyText"),
                    myOrderPopupJson.optString("bodyText-fr"),
                    myOrderPopupJson.optString("buttonText"),
                    myOrderPopupJson.optString("buttonText-fr"),
                    myOrderPopupJson.optString("url"),
                    myOrderPopupJson.optString("url-us"),
                    myOrderPopupJson.optString("url-ca"),
                    myOrderPopupJson.optString("url-ca-fr"),
                    false
            );

            return orderPopupSettings;
        }
        return null;
    }


    /**
     * Reads the stream with AbstractHttpRequest.readBytes, passing 5120 as its second argument,
     * and hands the result to the parse overload that accepts it. IOException from reading
     * propagates unchanged.
     */
    public AppSettings parse(InputStream input) throws ParseException, IOException {
        return parse(AbstractHttpRequest.readBytes(input, 5120));
    }
}
