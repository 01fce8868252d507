/*
 * Gson model of an event category and its ranked subcategories, each with its own id.
 */
package com.dranotix.voltron.internal.response.common;

import java.util.List;

public class CategoryResponse {
    public long id;
    public String name;
    public List<SubcategoryResponse> subcategories;

    public static class SubcategoryResponse {
        public long id;
        public String name;
        public int rank;
    }
}
