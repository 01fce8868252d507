/*
 * Holds the Discover home's date and category filter in one lazily created process-wide instance,
 * so every screen that builds an event search reads the same state. The setters store the filter
 * as ready-to-send text and raise the matching flag. clearAllSearchAndFilters returns everything
 * to unset. Readers should check the flags, since the flag setters can lower a flag while its
 * strings stay.
 */
package com.dranotix.mobile.android.library.util;

import android.text.TextUtils;

import com.obrenor.app.model.category.Category;
import com.obrenor.app.model.category.CategoryMap;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The date and category filter the user applied on the Discover home. The event searches read it:
 * dates as UTC text, categories as comma-separated ids.
 */
public class DiscoverSearchFilterUtils {

    private static DiscoverSearchFilterUtils singletonInstance;

    /**
     * One format is reused for both dates; the constructor pins it to GMT so the literal Z suffix
     * matches the written time.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);

    private boolean filteredByDate;
    private boolean filteredByCategory;
    private String filterStartDate;
    private String filterEndDate;
    private String filterCategories;
    private String filterSubCategories;

    private DiscoverSearchFilterUtils() {
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    /**
     * Synchronized on the class, so two threads cannot each create an instance on first use.
     */
    public static synchronized DiscoverSearchFilterUtils getSingletonInstance() {
        if (singletonInstance == null) {
            singletonInstance = new DiscoverSearchFilterUtils();
        }
        return singletonInstance;
    }

    public void clearAllSearchAndFilters() {
        filteredByDate = false;
        filteredByCategory = false;
        filterStartDate = null;
        filterEndDate = null;
        filterCategories = null;
        filterSubCategories = null;
    }

    public void setDateFilters(long startMillis, long endMillis) {
        // Arguments are epoch milliseconds, and the text is UTC wall time, so the same instant
        // gives the same string whatever the device's zone.
        filterStartDate = dateFormat.format(startMillis);
        filterEndDate = dateFormat.format(endMillis);
        filteredByDate = true;
    }

    /**
     * A parent counts when it or any of its sub-categories is selected; the sub-categories list
     * holds only the selected ones.
     */
    public void setCategoryFilters(CategoryMap categoryMap) {
        List<String> categories = new ArrayList<>();
        List<String> subCategories = new ArrayList<>();
        for (Category parent : categoryMap.getParentCategories()) {
            boolean anyChildSelected = false;
            // Children are walked even when the parent itself is selected, so their ids still go
            // into the sub-category list.
            for (Category child : categoryMap.getSubCategoryList(parent.getId())) {
                if (child.isSelected()) {
                    subCategories.add(String.valueOf(child.getId()));
                    anyChildSelected = true;
                }
            }
            // Example: parent 1 unselected with child 11 selected, and parent 2 selected with no
            // selected children, give categories "1,2" and sub-categories "11".
            if (parent.isSelected() || anyChildSelected) {
                categories.add(String.valueOf(parent.getId()));
            }
        }
        filterCategories = TextUtils.join(",", categories);
        filterSubCategories = TextUtils.join(",", subCategories);
        // The flag is set even when nothing is selected; then both strings are empty rather than
        // null.
        filteredByCategory = true;
    }

    /**
     * Only the flag changes; the stored strings are kept.
     */
    public void setResultsFilteredDate(boolean filteredByDate) {
        this.filteredByDate = filteredByDate;
    }

    public void setResultsFilteredCategory(boolean filteredByCategory) {
        this.filteredByCategory = filteredByCategory;
    }

    public boolean isFilteredByDate() {
        return filteredByDate;
    }

    public boolean isFilteredByCategory() {
        return filteredByCategory;
    }

    public String getFilterStartDate() {
        return filterStartDate;
    }

    public String getFilterEndDate() {
        return filterEndDate;
    }

    public String getFilterCategories() {
        return filterCategories;
    }

    public String getFilterSubCategories() {
        return filterSubCategories;
    }
}
