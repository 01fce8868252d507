package com.dranotix.android.shared.util;

import android.net.Uri;

/**
 * A URL that knows whether it belongs to the app's own web site and which page it is.
 */
public class SmartUrl {

    /**
     * The web domain of the app's own site.
     */
    public static final String DOMAIN = "tickets.example";
    private static final String TMOL_PARAM = "tmol";
    private static final String TMOL_APP_VIEW = "app";

    protected final Uri mUri;

    public SmartUrl(String url) {
        mUri = url == null ? Uri.EMPTY : Uri.parse(url);
    }

    public boolean isTicketmaster() {
        String host = mUri.getHost();
        return host != null && (host.equalsIgnoreCase(DOMAIN) || host.toLowerCase().endsWith("." + DOMAIN));
    }

    /**
     * A page where the member edits billing details.
     */
    public boolean isEditBilling() {
        String path = mUri.getPath();
        return path != null && path.toLowerCase().contains("billing");
    }

    /**
     * Already asks for the in-app view of the web site.
     */
    public boolean isTMOLAppView() {
        return mUri.isHierarchical() && TMOL_APP_VIEW.equals(mUri.getQueryParameter(TMOL_PARAM));
    }

    public Builder appendEncoded() {
        return new Builder(mUri.buildUpon());
    }

    @Override
    public String toString() {
        return mUri.toString();
    }

    public static class Builder {

        private final Uri.Builder mBuilder;

        Builder(Uri.Builder builder) {
            mBuilder = builder;
        }

        /**
         * Asks for the in-app view of the web site.
         */
        public Builder tmol() {
            mBuilder.appendQueryParameter(TMOL_PARAM, TMOL_APP_VIEW);
            return this;
        }

        public String build() {
            return mBuilder.build().toString();
        }
    }
}
