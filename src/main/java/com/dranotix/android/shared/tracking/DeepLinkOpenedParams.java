package com.dranotix.android.shared.tracking;

import android.net.Uri;

/**
 * A deep link that opened the app, with its query parameters.
 */
public class DeepLinkOpenedParams extends EventParams {

    public DeepLinkOpenedParams() {
        super("Deep Link Opened");
    }

    public void createParamMap(Uri uri) {
        getParams().put("Link", uri.toString());
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                getParams().put(name, uri.getQueryParameter(name));
            }
        }
    }
}
