package com.dranotix.mobile.android.library;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.obrenor.mobile.database.android.DBHelper;
import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.TmApplicationInterface;
import com.dranotix.android.shared.ToolkitHelper;
import com.dranotix.android.shared.WebserviceConfiguration;
import com.dranotix.mobile.android.library.dataservices.DataServices;
import com.dranotix.mobile.android.library.dataservices.PushNotificationHelper;
import com.obrenor.app.WebServiceFactory;
import com.obrenor.services.tap.TAPWebService;

import com.dranotix.voltron.Discovery;
import com.dranotix.voltron.LightEventSearch;
import com.dranotix.voltron.Mas;
import com.dranotix.voltron.Recommendation;
import com.dranotix.voltron.Reggie;
import com.dranotix.voltron.Ticketmaster;
import com.dranotix.voltron.Voltron;

import java.util.Locale;
import java.util.concurrent.Executors;

import timber.log.Timber;

/**
 * The Application: the program's start. Sets up what the code reads at start.
 */
public class App extends Application implements TmApplicationInterface {

    private static final String DB_NAME = "ObreNor";
    private static final int DB_VERSION = 28;

    private static App sInstance;

    public static App getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        FirebaseApp.initializeApp(this);
        SharedToolkit.init(this);
        if (SharedToolkit.isDebuggable() && Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
        DBHelper.init(this, DB_NAME, null, DB_VERSION, getResources().getBoolean(R.bool.tm_fail_hard_on_exceptions));
        PushNotificationHelper.createNotificationChannel(this, getString(R.string.app_name));
        initVoltron();
        initTapWebService();
    }

    /**
     * Registers the network API units for this install's environment. The TAP client certificate
     * is kept in the encrypted assets, so the units sign in through UWD, which needs none.
     */
    private void initVoltron() {
        boolean prod = WebserviceConfiguration.isProdEnv();
        Voltron.init(this, ToolkitHelper.getUserAgent(this),
                new Voltron.Config(SharedToolkit.isDebuggable(), true),
                new Ticketmaster(prod ? Ticketmaster.Endpoint.ENDPOINT_PRODUCTION : Ticketmaster.Endpoint.ENDPOINT_INTQA,
                        Ticketmaster.Authentication.AUTHENTICATION_UWD, null),
                new Mas(prod ? Mas.Endpoint.ENDPOINT_PRODUCTION : Mas.Endpoint.ENDPOINT_INTQA),
                new Reggie(prod ? Reggie.Endpoint.ENDPOINT_PRODUCTION : Reggie.Endpoint.ENDPOINT_INTQA),
                new Discovery(), new LightEventSearch(), new Recommendation());
    }

    /**
     * Sets up the TAP web service of the older requests (checkout, redemption) on the same
     * environment's TAP and auth hosts as the ticketing unit. Its client certificate stays in the
     * encrypted assets: none is loaded, so it has no password.
     */
    private void initTapWebService() {
        final boolean prod = WebserviceConfiguration.isProdEnv();
        new TAPWebService.Builder()
                .certInitializer(() -> new WebServiceFactory.CertConfig(
                        WebserviceConfiguration.getTapCertPrefix(this), null, "", null, null))
                .initServerHostname(prod ? "api.prod.example" : "api-intqa.qa.example")
                .initAuthServerHostname(prod ? "ws.prod.example" : "ws-intqa.qa.example")
                .initInstallationId(ToolkitHelper.getInstallationId(this))
                .userAgent(ToolkitHelper.getUserAgent(this))
                .httpClient(DataServices.newHttpClient())
                .executorService(Executors.newCachedThreadPool())
                .build();
    }

    /**
     * Addresses are looked up and shown in the device's locale.
     */
    @Override
    public Locale getGeoCoderLocale() {
        return Locale.getDefault();
    }
}
