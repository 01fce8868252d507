/*
 * Groups a list of location choices, each a name plus an int icon value, into one YOUR_LOCATION
 * row whose item count is the list size. The list is stored and returned by reference, so changes
 * the caller makes to it show up in getItemCount. A null list makes getItemCount throw.
 */
package com.dranotix.mobile.android.library.ui.search.suggestitems;

import java.util.List;

public class RedesignYourLocationSelector extends RedesignSearchSuggestItem {
    private List<RedesignLocationSelector> redesignLocationSelectors;

    public RedesignYourLocationSelector(List<RedesignLocationSelector> redesignLocationSelectors) {
        this.redesignLocationSelectors = redesignLocationSelectors;
    }

    public List<RedesignLocationSelector> getRedesignLocationSelectors() {
        return redesignLocationSelectors;
    }

    /**
     * Name and icon stay changeable through setters, so the same selector object can be relabelled
     * in place without rebuilding the list.
     */
    public static class RedesignLocationSelector {
        private String locationName;
        private int locationIcon;

        public RedesignLocationSelector(String locationName, int locationIcon) {
            this.locationName = locationName;
            this.locationIcon = locationIcon;
        }

        public String getLocationName() {
            return locationName;
        }

        public int getLocationIcon() {
            return locationIcon;
        }

        public void setLocationName(String locationName) {
            this.locationName = locationName;
        }

        public void setLocationIcon(int locationIcon) {
            this.locationIcon = locationIcon;
        }
    }

    @Override
    public int getItemCount() {
        // Count equals the number of selectors, so an empty list gives 0.
        return redesignLocationSelectors.size();
    }

    @Override
    public int getItemType() {
        return RedesignSearchSuggestItem.YOUR_LOCATION;
    }
}
