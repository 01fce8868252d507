/*
 * Turns a market detail HTTP response into MarketDetailData by handing its markets list to the
 * MarketMapper that mapperProvider supplies.
 */
package com.dranotix.voltron.internal.datamapper;

import com.dranotix.voltron.datamodel.MarketDetailData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.MarketDetailResponse;

import retrofit2.Response;

public class MarketDetailMapper extends DataMapper<Response<MarketDetailResponse>, MarketDetailData> {
    @Override
    public MarketDetailData mapResponse(Response<MarketDetailResponse> serializeResponse) {
        // body() is called directly, so the Response itself must not be null; a null body still
        // yields data, because MarketMapper turns the null list into an empty one.
        MarketDetailResponse response = serializeResponse.body();
        return MarketDetailData.builder()
                .markets(mapperProvider.getDataMapper(MarketMapper.class)
                        .mapResponse(response == null ? null : response.markets))
                .build();
    }
}
