package com.dranotix.voltron.datamodel;

import com.obrenor.app.model.AppSettings;

/**
 * The app settings answer of the server.
 */
public class AppSettingsResponse {

    private AppSettings appSettings;

    public AppSettings getAppSettings() {
        return appSettings;
    }
}
