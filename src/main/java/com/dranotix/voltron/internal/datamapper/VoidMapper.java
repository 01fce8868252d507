package com.dranotix.voltron.internal.datamapper;

import com.dranotix.voltron.internal.DataMapper;

import retrofit2.Response;

/**
 * For calls whose success carries no data.
 */
public class VoidMapper extends DataMapper<Response<Void>, Void> {
    @Override
    public Void mapResponse(Response<Void> serializeResponse) {
        return null;
    }
}
