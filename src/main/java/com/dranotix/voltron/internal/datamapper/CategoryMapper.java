/*
 * Turns a list of category responses into CategoryData, each carrying its subcategories.
 * mapResponse and mapSerializeResponse both lead to getCategories, so the mapper can be used
 * through the DataMapper contract or called directly, as ArtistDetailMapper does with a new
 * instance. A null input list yields an empty list instead of null.
 */
package com.dranotix.voltron.internal.datamapper;

import com.dranotix.voltron.datamodel.common.CategoryData;
import com.dranotix.voltron.datamodel.common.SubcategoryData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.common.CategoryResponse;

import java.util.ArrayList;
import java.util.List;

public class CategoryMapper extends DataMapper<List<CategoryResponse>, List<CategoryData>> {

    @Override
    public List<CategoryData> mapResponse(List<CategoryResponse> serializeResponse) {
        return mapSerializeResponse(serializeResponse);
    }

    public List<CategoryData> mapSerializeResponse(List<CategoryResponse> response) {
        return getCategories(response);
    }

    private List<CategoryData> getCategories(List<CategoryResponse> response) {
        List<CategoryData> categoryList = new ArrayList<>();

        if (response == null) {
            return categoryList;
        }

        int count = response.size();
        // Categories map one to one and in the same order as the response list; id and name are
        // copied and subcategories are built per entry.
        for (int i = 0; i < count; i++) {
            categoryList.add(CategoryData.builder()
                    .id(response.get(i).id)
                    .name(response.get(i).name)
                    .subcategories(getSubcategories(response.get(i)))
                    .build());
        }
        return categoryList;
    }

    /**
     * Subcategories keep id, name and rank in response order; no sorting by rank happens here. A
     * null subcategory list gives an empty list.
     */
    private List<SubcategoryData> getSubcategories(CategoryResponse category) {
        List<SubcategoryData> subCategoryList = new ArrayList<>();

        if (category.subcategories != null) {
            int count = category.subcategories.size();
            for (int i = 0; i < count; i++) {
                subCategoryList.add(
                        SubcategoryData.build()
                                .id(category.subcategories.get(i).id)
                                .name(category.subcategories.get(i).name)
                                .rank(category.subcategories.get(i).rank)
                                .build()
                );
            }
        }
        return subCategoryList;
    }

}
