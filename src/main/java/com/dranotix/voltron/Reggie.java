package com.dranotix.voltron;

import com.dranotix.voltron.datamodel.CopyData;
import com.dranotix.voltron.datamodel.PreregistrationData;
import com.dranotix.voltron.datamodel.RegisterData;
import com.dranotix.voltron.exception.InitializationException;
import com.dranotix.voltron.internal.MapperProvider;
import com.dranotix.voltron.internal.datamapper.ReggieCopyResponseMapper;
import com.dranotix.voltron.internal.datamapper.ReggiePreregistrationInfoMapper;
import com.dranotix.voltron.internal.datamapper.ReggieRegisterResponseMapper;
import com.dranotix.voltron.param.RegisterBody;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import retrofit2.Call;

/**
 * A wrapper of reggie api.
 */

public class Reggie implements VoltronUnit {

    protected final ReggieApiProvider apiProvider = new ReggieApiProvider();

    private final MapperProvider mapperProvider = new MapperProvider();

    private final int endpoint;

    /**
     * With SOURCE retention the annotation exists only for tools, so the constructor accepts any
     * int. Values other than 0 or 1 make ReggieEndpointHelper throw.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Endpoint {
        /**
         * Production environment for service.
         */
        int ENDPOINT_PRODUCTION = 0;
        /**
         * INTQA (QA environment) for service.
         */
        int ENDPOINT_INTQA = 1;
    }

    /**
     * Create an instance of Reggie wrapper
     *
     * @param endpoint Reggie api endpoint
     */
    public Reggie(@Endpoint int endpoint) {
        // This value is only stored. It is checked when ReggieEndpointHelper builds a URL, not at
        // construction.
        this.endpoint = endpoint;
    }

    /**
     * This get the current instance of Reggie that was set when the SDK was initialized. If there was
     * an issue initializing Ticketmaster this will throw an exception.
     *
     * @return the current instance of Reggie that was set when the SDK was initialized.
     */
    public static Reggie getInstance() throws InitializationException {
        // This returns the unit registered with Voltron, which may be a different object from one
        // the caller constructed.
        return Voltron.getUnit(Reggie.class);
    }

    /**
     * Get the configured endpoint.
     *
     * @return the endpoint that was configured when initiated.
     */
    @Endpoint
    int getEndpoint() {
        return endpoint;
    }

    /**
     * Get Preregistration information
     *
     * @param locale Locale of the device
     * @return the Reggie response
     */
    public NetworkCall<PreregistrationData> getPreregistrationInfo(String locale) {
        ReggiePreregistrationInfoMapper reggieMapper = mapperProvider.getDataMapper(ReggiePreregistrationInfoMapper.class);
        // Each method builds a new Call, and a retrofit Call runs only once, so call the method
        // again for each request. The version segment is fixed per method: "v2" here and "v1" in
        // getCopy.
        Call call = apiProvider.getReggieApi().preregistration("v2", locale);
        return new NetworkCall<>(new RetrofitExecutor<>(reggieMapper, call));
    }

    /**
     * Post registration information
     *
     * @param registerBody Register Data
     * @return the Reggie response
     */
    public NetworkCall<RegisterData> postRegister(RegisterBody registerBody) {
        ReggieRegisterResponseMapper reggieMapper = mapperProvider.getDataMapper(ReggieRegisterResponseMapper.class);
        // registerBody is passed to the API unchanged, with no null check here.
        Call call = apiProvider.getReggieApi().register(registerBody);
        return new NetworkCall<>(new RetrofitExecutor<>(reggieMapper, call));
    }

    /**
     * Get the copy data
     *
     * @param system the system to get the copy for.
     * @param locale the locale of the copy.
     * @return the NetworkCall object to execute.
     */
    public NetworkCall<CopyData> getCopy(String system, String locale) {
        ReggieCopyResponseMapper reggieMapper = mapperProvider.getDataMapper(ReggieCopyResponseMapper.class);
        Call call = apiProvider.getReggieApi().getCopy("v1", system, locale);
        return new NetworkCall<>(new RetrofitExecutor<>(reggieMapper, call));
    }


}
