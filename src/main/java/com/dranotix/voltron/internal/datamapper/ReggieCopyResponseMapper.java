package com.dranotix.voltron.internal.datamapper;

import com.dranotix.voltron.datamodel.CopyData;
import com.dranotix.voltron.internal.DataMapper;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

/**
 * The copy texts come as one JSON object from key to text.
 */
public class ReggieCopyResponseMapper extends DataMapper<Response<Map<String, String>>, CopyData> {
    @Override
    public CopyData mapResponse(Response<Map<String, String>> serializeResponse) {
        Map<String, String> copy = serializeResponse.body();
        return CopyData.builder().copyMap(copy == null ? new HashMap<String, String>() : copy).build();
    }
}
