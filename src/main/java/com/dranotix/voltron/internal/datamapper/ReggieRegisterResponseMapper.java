/*
 * Maps a registration response to RegisterData holding its eventId and status, or to null when the
 * body is null.
 */
package com.dranotix.voltron.internal.datamapper;

import com.dranotix.voltron.datamodel.RegisterData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.RegisterResponse;

import retrofit2.Response;

public class ReggieRegisterResponseMapper extends DataMapper<Response<RegisterResponse>, RegisterData> {
    @Override
    public RegisterData mapResponse(Response<RegisterResponse> serializeResponse) {
        RegisterResponse response = serializeResponse.body();
        if (response == null) {
            return null;
        }
        // Only eventId and status are copied, both unchanged.
        return RegisterData.builder().eventId(response.eventId).status(response.status).build();
    }
}
