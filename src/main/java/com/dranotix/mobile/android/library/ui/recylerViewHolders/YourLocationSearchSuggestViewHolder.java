/*
 * Binds one row of the location selector. It shows the location name with its icon drawn on the
 * left. The text colour depends on the row's position: brand blue for the first row, gray for
 * every other row.
 */
package com.dranotix.mobile.android.library.ui.recylerViewHolders;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.ui.search.suggestitems.RedesignYourLocationSelector;

public class YourLocationSearchSuggestViewHolder extends RecyclerView.ViewHolder {

    public TextView locationText;

    public YourLocationSearchSuggestViewHolder(View itemView) {
        super(itemView);
        this.locationText = itemView.findViewById(R.id.location_field);
    }

    /**
     * getLocationIcon is used as a drawable resource id; ContextCompat resolves it in the text
     * view's context.
     */
    public void bind(RedesignYourLocationSelector.RedesignLocationSelector location, int position) {
        this.locationText.setText(location.getLocationName());
        Drawable icon = ContextCompat.getDrawable(this.locationText.getContext(), location.getLocationIcon());
        // setCompoundDrawables draws the icon at its bounds as given, so they are set to its
        // intrinsic size first; without this the icon would have empty bounds.
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        locationText.setCompoundDrawables(icon, null, null, null);
        // Both branches set a colour, so a recycled row that was once at position 0 loses the blue
        // when bound elsewhere.
        if (position == 0) {
            locationText.setTextColor(ContextCompat.getColor(locationText.getContext(), R.color.tm_brand_blue));
        } else {
            locationText.setTextColor(ContextCompat.getColor(locationText.getContext(), R.color.gray_1));
        }
    }
}
