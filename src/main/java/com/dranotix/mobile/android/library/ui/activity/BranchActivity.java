/*
 * Serves as the landing screen for incoming deep links. It renames Branch campaign query
 * parameters to UTM names and sends deep-link attribution to the user and event trackers. It then
 * routes the user once the Branch session resolves the link. Android calls onStart before
 * onResume, so on first start the Branch session gets the link before its parameters are renamed,
 * and later starts get the rewritten URI. onInitFinished opens the fan-based marketing web view,
 * opens MainActivity with the canonical URL, or falls back to the home event list, finishing this
 * activity each time. onNewIntent swaps in the new intent and re-initialises the session, and
 * onPause resets the Branch user session.
 */
package com.dranotix.mobile.android.library.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.google.android.gms.appindexing.AndroidAppUri;
import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.preferences.MemberPreference;
import com.dranotix.android.shared.tracking.DeepLinkOpenedParams;
import com.dranotix.common.TmUtil;
import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.activity.MainActivity;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import timber.log.Timber;

public class BranchActivity extends AbstractActivity implements Branch.BranchReferralInitListener
{

    private AlertDialog errorDialog;
    private ProgressBar progressBar;
    /**
     * Matched as substrings of the canonical host in onInitFinished; a host containing any of
     * these skips the order-number extra and the marketing-site host check.
     */
    private static final String VERIFIED_FAN_HOST_TMVERIFIEDFAN = "tmverifiedfan";
    private static final String VERIFIED_FAN_HOST_ONTOURACCESS = "ontouraccess";
    private static final String VERIFIED_FAN_HOST_VERIFIEDFAN = "verifiedfan.ticketmaster";

    // ~~~~~ Campaign Parameters ~~~~~ //
    private static final String CHANNEL = "channel";
    private static final String FEATURE = "feature";
    private static final String CAMPAIGN = "campaign";
    private static final String TAGS = "tags";
    private static final String KEYWORDS = "keywords";

    // ~~~~~ extra values returned from branch responses          ~~~~~ //
    private static final String SOURCE = "source";
    private static final String MEDIUM = "medium";
    /**
     * onInitFinished sends a link to its canonical URL only when the Branch params object has more
     * than this many keys, so at least 6.
     */
    private static final int MIN_REQUIRED_BRANCH_PARAMS = 5;
    private static final String UTM_CAMPAIGN = "utm_campaign";
    private static final String UTM_CONTENT = "utm_content";
    private static final String UTM_MEDIUM = "utm_medium";
    private static final String UTM_SOURCE = "utm_source";
    private static final String UTM_TERM = "utm_term";


    @Override
    protected void onStart()
    {
        super.onStart();

        // The resolved link parameters, or an error, arrive in onInitFinished; a null URI is
        // passed when the activity has no intent.
        Branch.getInstance(getApplicationContext()).initSession(BranchActivity.this::onInitFinished,
                getIntent() != null ? getIntent().getData() : null, BranchActivity.this);

    }

    @Override
    public void onResume()

    {
        super.onResume();
        // Copies the query into a map, keeping only the first value of a repeated name, then
        // rewrites the URI. For example, ?channel=email&feature=share&x=1 becomes
        // utm_source=email, utm_medium=share and x=1, in whatever order the HashMap iterates.
        if (getIntent().getData() != null)
        {
            Uri data = getIntent().getData();
            Map<String, String> queryMap = new HashMap<String, String>();
            for (String name : data.getQueryParameterNames())
            {
                queryMap.put(name, data.getQueryParameter(name));
            }
            // The rewritten URI replaces the intent data, so the attribution step below and any
            // later onStart see the UTM names.
            getIntent().setData(replaceUriParameters(getIntent().getData(), queryMap));
        }

        handleBranchDeepLinkAttribution(getIntent());

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1501)
        {
            finish();
        }
    }


    /**
     * Gathers every non-empty query value plus incoming_url, Referral and the nId extra into user
     * attributes. It also builds a DeepLinkOpenedParams event, tags it with the attribution
     * category and logs it. Referral and Link go on the event only for signed-in members; when
     * there is no referrer they are sent as empty strings.
     */
    private void handleBranchDeepLinkAttribution(Intent intent)
    {
        if (intent.getData() != null)
        {
            String dlUrl = "";
            String referralUrl = "";

            HashMap<String, String> userAttributes = new HashMap<String, String>();

            for (String param : intent.getData().getQueryParameterNames())
            {
                String value = intent.getData().getQueryParameter(param);
                if (!TmUtil.isEmpty(value))
                {
                    userAttributes.put(param, value);
                }
            }

            if (!TmUtil.isEmpty(intent.getData().toString()))
            {
                dlUrl = intent.getDataString();
                userAttributes.put("incoming_url", dlUrl);
            }

            Uri referrer = getReferrerString();
            if (referrer != null)
            {
                referralUrl = referrer.toString();
                userAttributes.put("Referral", referralUrl);
            }


            // Written after the query values, so a non-empty nId extra overwrites any campaign or
            // c value taken from the query.
            String nextUp = intent.getStringExtra("nId");
            if (!TmUtil.isEmpty(nextUp))
            {
                userAttributes.put("campaign", nextUp);
                userAttributes.put("c", nextUp);
            }
            if (userAttributes.size() > 0)
            {
                SharedToolkit.getUserTracker().setDeepLinkUserAttributes(userAttributes);
            }

            DeepLinkOpenedParams deeplinkEventParams = new DeepLinkOpenedParams();
            if (MemberPreference.isSignedIn(getApplicationContext()))
            {
                deeplinkEventParams.getParams().put("Referral", referralUrl);
                deeplinkEventParams.getParams().put("Link", dlUrl);

            }

            if (intent.getData() != null)
            {
                deeplinkEventParams.createParamMap(intent.getData());
                // Replaces the event's custom flags, so the log line below prints the category set
                // there.
                setAttributionAsCategory(deeplinkEventParams);


                SharedToolkit.getEventTracker().logEvent(deeplinkEventParams);
                Timber.i("Branch DeepLink fired with category " + deeplinkEventParams.getCustomFlags().get("Google" +
                        ".Category"));
            }
        }
    }

    private Uri getReferrerString()
    {

        Uri referrer = getReferrer();
        if (referrer != null)
        {
            String scheme = referrer.getScheme();
            if ("http".equals(scheme) || "https".equals(scheme))
            {
                return referrer;
            }
            else if ("android-app".equals(scheme))
            {
                String appPkg = AndroidAppUri.newAndroidAppUri(referrer).getPackageName();
                if (appPkg.equals("com.google.appcrawler") || (appPkg.contains("com.dranotix.mobile.android")))
                {
                    return null;
                }
                else
                {
                    return referrer;
                }
            }
        }
        return null;
    }

    /**
     * Activity.getReferrer exists from API 22, so older devices read the referrer extras directly.
     */
    @Override
    public Uri getReferrer()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
        {
            return super.getReferrer();
        }
        else
        {

            return getReferrerCompatible();
        }
    }

    /**
     * Checks the parcelable EXTRA_REFERRER first, then parses the EXTRA_REFERRER_NAME string; null
     * when neither is present.
     */
    private Uri getReferrerCompatible()
    {
        Intent intent = getIntent();
        Uri referrer = intent.getParcelableExtra(Intent.EXTRA_REFERRER);
        if (referrer != null)
        {
            return referrer;
        }
        String referrerName = intent.getStringExtra(Intent.EXTRA_REFERRER_NAME);
        if (referrerName != null)
        {
            try
            {
                return Uri.parse(referrerName);
            }
            catch (ParseException e)
            {
                return null;
            }
        }
        return null;
    }


    /**
     * Splits on & and keeps only pieces with exactly one non-trailing =, without URL-decoding. For
     * example, a=1&b&c=x=y&d= gives {a=1}: b has no =, c splits into three parts, and d= splits
     * into one because String.split drops trailing empty strings. A later duplicate name
     * overwrites an earlier one, and a null or empty query gives an empty map.
     */
    public Map<String, String> getQueryMap(String query)
    {
        Map<String, String> map = new HashMap<String, String>();
        if (!TmUtil.isEmpty(query))
        {
            String[] params = query.split("&");
            for (String param : params)
            {
                if (!TmUtil.isEmpty(param))
                {
                    if (param.contains("="))
                    {
                        if (param.split("=").length == 2)
                        {
                            String name = param.split("=")[0];
                            String value = param.split("=")[1];
                            map.put(name, value);
                        }
                    }
                }
            }
        }
        return map;

    }

    //Maps the Branch link parameters to UTM parameters:
    //channel=utm_source, feature=utm_medium, campaign=utm_campaign, tags=utm_content, keywords=utm_term.

    private Uri replaceUriParameters(Uri uri, Map<String, String> queryMap)
    {
        Timber.i("BranchActivity Old Branch Uri is " + uri.toString());

        // Renames keys in the caller's map, which this method changes. Matching is
        // case-insensitive, but the value is read and removed under the lowercase constant.
        for (String param : uri.getQueryParameterNames())
        {
            if (param.equalsIgnoreCase(CHANNEL))
            {
                queryMap.put(UTM_SOURCE, queryMap.get(CHANNEL));
                queryMap.remove(CHANNEL);
                continue;
            }
            if (param.equalsIgnoreCase(FEATURE))
            {
                queryMap.put(UTM_MEDIUM, queryMap.get(FEATURE));
                queryMap.remove(FEATURE);
                continue;
            }
            if (param.equalsIgnoreCase(CAMPAIGN))
            {
                queryMap.put(UTM_CAMPAIGN, queryMap.get(CAMPAIGN));
                queryMap.remove(CAMPAIGN);
                continue;
            }
            if (param.equalsIgnoreCase(TAGS))
            {
                queryMap.put(UTM_CONTENT, queryMap.get(TAGS));
                queryMap.remove(TAGS);
                continue;
            }
            if (param.equalsIgnoreCase(KEYWORDS))
            {
                queryMap.put(UTM_TERM, queryMap.get(KEYWORDS));
                queryMap.remove(KEYWORDS);
            }

        }

        // The query is rebuilt from the map alone. Keys named source or medium also become
        // utm_source or utm_medium, so a link carrying both channel and source ends up with two
        // utm_source values. Each entry is removed as it is appended, which leaves the map empty
        // on return.
        Uri.Builder builder = uri.buildUpon().clearQuery();

        Iterator<Map.Entry<String, String>> iterator = queryMap.entrySet().iterator();
        while (iterator.hasNext())
        {
            Map.Entry<String, String> entry = iterator.next();
            if (entry.getKey().equalsIgnoreCase(SOURCE))
            {

                builder.appendQueryParameter(UTM_SOURCE, entry.getValue());
            }
            else if (entry.getKey().equalsIgnoreCase(MEDIUM))
            {
                builder.appendQueryParameter(UTM_MEDIUM, entry.getValue());
            }
            else builder.appendQueryParameter(entry.getKey(), entry.getValue());
            iterator.remove();
        }
        Timber.i("BranchActivity New Branch Uri with utm params is " + builder.toString());
        return builder.build();
    }


    /**
     * setIntent makes onResume and getReferrerCompatible read the new link instead of the one that
     * first started the activity.
     */
    @Override
    public void onNewIntent(Intent intent)
    {

        super.onNewIntent(intent);
        setIntent(intent);

        Branch.getInstance(getApplicationContext()).reInitSession(BranchActivity.this,
                BranchActivity.this::onInitFinished);

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Branch.getInstance(getApplicationContext()).resetUserSession();
    }

    @Override
    protected void onCreated(Bundle savedInstanceState)
    {
        // The spinner shows while the Branch session resolves; the activity finishes when a route
        // is chosen.
        setContentView(R.layout.activity_branch_landing);
        progressBar = (ProgressBar) findViewById(R.id.branchProgressBar);
        setProgressSpinner(true);
    }

    @Override
    protected void cancelRequest()
    {

    }

    @Override
    public void onBackPressed()
    {
        // On API 21 and up the task is also removed from recents; finishAffinity then runs on
        // every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            finishAndRemoveTask();
        }
        finishAffinity();
    }

    private void setProgressSpinner(boolean isSetVisible)
    {
        if (isSetVisible)
        {
            progressBar.setVisibility(View.VISIBLE);
        }
        else
        {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Used when Branch reports an error, when the link has no usable canonical URL, or when the
     * link fails the parameter test in onInitFinished.
     */
    private void launchTicketmasterHomeActivity()
    {
        Timber.i("branch.trigger.main.activity");

        startActivity(MainActivity.prepareIntent("DRAWER_MAIN_EVENTLIST"));
        finish();
    }

    /**
     * The raw canonical URL is passed on. The page title comes from the title query parameter of
     * canonicalUri and defaults to an empty string. On the marketing-host path that parameter was
     * just appended from webview_title. On the fan-based path it is set only if the canonical URL
     * already carried one.
     */
    private void launchFanBaseMarketingSite(String canonicalUrl, Uri canonicalUri)
    {
        Intent webIntent = new Intent(BranchActivity.this, FanBasedMarketingWebViewActivity.class);
        webIntent.putExtra("URL", canonicalUrl);

        if (canonicalUri.getQueryParameter("title") != null)
        {
            webIntent.putExtra("PAGE_TITLE", canonicalUri.getQueryParameter("title"));
        }
        else webIntent.putExtra("PAGE_TITLE", "");
        startActivity(webIntent);
        finish();
    }

    /**
     * Case-insensitive for the host only, so the domain must be given in lower case. With domain
     * example.com, shop.example.com and EXAMPLE.COM match, but badexample.com does not, because a
     * suffix match needs the leading dot.
     */
    private static boolean isHostOrSubdomainOf(String host, String domain)
    {
        if (host == null)
        {
            return false;
        }
        String lowerHost = host.toLowerCase(java.util.Locale.US);
        return lowerHost.equals(domain) || lowerHost.endsWith("." + domain);
    }

    private void setAttributionAsCategory(DeepLinkOpenedParams deeplinkparams)
    {
        Map<String, String> dimensions = new HashMap<>();
        dimensions.put("Google.Category", "attibution");
        deeplinkparams.setCustomFlags(dimensions);
    }

    @Override
    protected void onStop()
    {
        super.onStop();

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

    }

    @Override
    public void onInitFinished(JSONObject referringParams, BranchError error)
    {

        // optString returns an empty string for a missing key, so the emptiness checks below also
        // cover absent parameters.
        if (error == null)
        {

            Timber.i("branch.data=" + referringParams.toString());

            String canonicalUrl = referringParams.optString("$canonical_url");
            String navTitle = referringParams.optString("webview_title");
            String hasNav = referringParams.optString("webview_no_nav");
            String noNav = "true";
            // noNav is true only when webview_no_nav is true, ignoring case; any other value,
            // including a missing one, gives false.
            if (!"true".equalsIgnoreCase(hasNav))
            {
                noNav = "false";
            }

            if (!TmUtil.isEmpty(referringParams.optString("fanBasedMarketingIdentifier")) && !TmUtil.isEmpty(canonicalUrl))
            {
                // buildUpon followed by build changes nothing, so canonicalUri is just the parsed
                // canonical URL.
                Uri canonicalUri = Uri.parse(referringParams.optString("$canonical_url"));
                Uri.Builder builder = canonicalUri.buildUpon();
                canonicalUri = builder.build();
                launchFanBaseMarketingSite(canonicalUrl, canonicalUri);
            }


            else if (referringParams.length() > MIN_REQUIRED_BRANCH_PARAMS &&
                    TmUtil.isEmpty(referringParams.optString("reserveArtistIdentifier"))
                    && TmUtil.isEmpty(referringParams.optString("eventIdentifier"))
                    && TmUtil.isEmpty(referringParams.optString("artistIdentifier"))
                    && TmUtil.isEmpty(referringParams.optString("venueIdentifier"))
                    && TmUtil.isEmpty(referringParams.optString("homeIdentifier")))
            {
                // Reached when the params object has at least 6 keys and none of the five
                // identifier keys is present. For example, 7 keys with no identifiers continue
                // here, while a link carrying eventIdentifier, or one with only 5 keys, goes to
                // the home event list.
                Timber.i("branch.invalidLink");
                if (!TmUtil.isEmpty(referringParams.optString("$canonical_url")))
                {
                    Uri canonicalUri = Uri.parse(referringParams.optString("$canonical_url"));
                    Uri.Builder builder = canonicalUri.buildUpon();
                    // Title and nav flag travel as query parameters on the canonical URI handed to
                    // MainActivity.
                    builder.appendQueryParameter("title", navTitle);
                    builder.appendQueryParameter("webview_no_nav", noNav);

                    canonicalUri = builder.build();

                    Intent tmWebIntent = new Intent(getApplicationContext(), MainActivity.class);
                    Bundle extras = new Bundle();

                    // Verified fan hosts are opened as they are; other hosts may carry an order number
                    if (!canonicalUri.getHost().contains(VERIFIED_FAN_HOST_TMVERIFIEDFAN) &&
                            !canonicalUri.getHost().contains(VERIFIED_FAN_HOST_ONTOURACCESS)
                            && !canonicalUri.getHost().contains(VERIFIED_FAN_HOST_VERIFIEDFAN))
                    {
                        // Hosts on this domain open in the fan-based marketing web view rather
                        // than MainActivity.
                        if (isHostOrSubdomainOf(canonicalUri.getHost(), "livenationforbrands.com"))
                        {
                            launchFanBaseMarketingSite(canonicalUrl, canonicalUri);
                            return;
                        }

                        // Same target as before, so the orderNumber extra is attached only on this
                        // non-verified-fan path.
                        tmWebIntent = new Intent(getApplicationContext(), MainActivity.class);
                        if (!TmUtil.isEmpty(referringParams.optString("orderNumber")))
                        {
                            extras.putString("orderNumber", referringParams.optString("orderNumber"));
                            tmWebIntent.putExtras(extras);
                        }
                    }

                    // customLink marks the intent data as a canonical web link rather than an app
                    // route.
                    tmWebIntent.putExtra("customLink", true);
                    tmWebIntent.setData(canonicalUri);

                    startActivity(tmWebIntent);
                    finish();
                }
                else launchTicketmasterHomeActivity();

            }
            else launchTicketmasterHomeActivity();
        }
        else
        {
            // Any Branch error is logged and the user still lands on the home event list.
            Timber.e(error.getMessage());
            launchTicketmasterHomeActivity();
        }
    }
}
