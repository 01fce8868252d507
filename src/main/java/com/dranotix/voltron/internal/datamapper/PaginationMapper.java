/*
 * Copies start, rows and total from a pagination response into PaginationData, doing no arithmetic
 * on them.
 */
package com.dranotix.voltron.internal.datamapper;

import com.dranotix.voltron.datamodel.common.PaginationData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.common.PaginationResponse;

/**
 * A missing pagination maps to null.
 */
public class PaginationMapper extends DataMapper<PaginationResponse, PaginationData> {
    @Override
    public PaginationData mapResponse(PaginationResponse serializeResponse) {
        // Null in gives null out, so callers must check the result before reading paging values.
        if (serializeResponse == null) {
            return null;
        }
        // Values pass through as given: start 20, rows 10, total 57 stay exactly those numbers.
        return PaginationData.builder()
                .start(serializeResponse.start)
                .rows(serializeResponse.rows)
                .total(serializeResponse.total)
                .build();
    }
}
