/*
 * Defines the base type for rows in a search suggestion list. Each subclass reports one of ten
 * integer type codes and how many items it holds. The SearchItemType annotation limits int values
 * to these codes only in source-level checks, because its retention is SOURCE.
 */
package com.dranotix.mobile.android.library.ui.search.suggestitems;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class RedesignSearchSuggestItem {
    /**
     * Codes run from 0 to 9 with no gaps.
     */
    public static final int VENUE = 0;
    public static final int EVENT = 1;
    public static final int ATTRACTION = 2;
    public static final int RECENT_SEARCH = 3;
    public static final int TOP_SUGGESTION = 4;
    public static final int SPACER = 5;
    public static final int YOUR_LOCATION = 6;
    public static final int LOCATION_SUGGESTION = 7;
    public static final int RECENT_LOCATION_SEARCH = 8;
    public static final int EMPTY_SEARCH_SUGGEST_RESULTS = 9;

    public abstract int getItemType();
    public abstract int getItemCount();

    @IntDef({VENUE, EVENT, ATTRACTION, RECENT_SEARCH, TOP_SUGGESTION, SPACER, YOUR_LOCATION,
            LOCATION_SUGGESTION, RECENT_LOCATION_SEARCH, EMPTY_SEARCH_SUGGEST_RESULTS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SearchItemType {

    }
}
