/*
 * Maps a Retrofit response holding a list of categories by delegating the whole body to
 * CategoryMapper.
 */
package com.dranotix.voltron.internal.datamapper;

import com.dranotix.voltron.datamodel.common.CategoryData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.common.CategoryResponse;

import java.util.List;

import retrofit2.Response;

public class CategoryListMapper extends DataMapper<Response<List<CategoryResponse>>, List<CategoryData>> {
    @Override
    public List<CategoryData> mapResponse(Response<List<CategoryResponse>> serializeResponse) {
        // The mapper comes from the shared provider, so category lists are mapped the same way as
        // an event's categories. A null body from a failed response is passed on as it is.
        return mapperProvider.getDataMapper(CategoryMapper.class).mapResponse(serializeResponse.body());
    }
}
