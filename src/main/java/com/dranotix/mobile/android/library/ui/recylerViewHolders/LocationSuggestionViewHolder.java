/*
 * Shows one suggested location in a row and highlights the part that matches what the user has
 * typed in the shared location field.
 */
package com.dranotix.mobile.android.library.ui.recylerViewHolders;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranotix.android.shared.DisplayUtils;
import com.dranotix.mobile.android.library.R;

/**
 * Row of the location suggestions section, highlighted against the location field's text.
 */
public class LocationSuggestionViewHolder extends RecyclerView.ViewHolder {

    private TextView locationText;
    private EditText locationField;

    public LocationSuggestionViewHolder(View itemView, EditText locationField) {
        super(itemView);
        locationText = itemView.findViewById(R.id.location_text);
        this.locationField = locationField;
    }

    public void bind(String location) {
        // The field's text is read at bind time, so a row keeps its old highlight until the
        // adapter binds it again.
        DisplayUtils.highlightIfTextMatchesUserInput(locationText, locationField.getText().toString(), location, R.color.gray_2);
    }
}
