/*
 * Binds one attraction suggestion row. The name is highlighted against the text currently in the
 * shared search bar, the category is shown below it, and the round image shows either the remote
 * picture or a first-letter placeholder.
 */
package com.dranotix.mobile.android.library.ui.recylerViewHolders;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.dranotix.android.shared.DisplayUtils;
import com.dranotix.android.shared.util.CircleImageTransformation;
import com.dranotix.common.TmUtil;
import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.ui.views.CircleImageView;
import com.dranotix.voltron.datamodel.SearchSuggestionsAttractionData;

public class SearchSuggestAttractionViewHolder extends RecyclerView.ViewHolder {
    public CircleImageView attractionImage;
    public TextView attractionName;
    public TextView attractionCategory;
    public TextView attractionPlaceholderLetter;
    /**
     * The search bar is read at each bind, so the highlight uses the query typed when the row is
     * bound, not the query from when the holder was created.
     */
    private EditText searchBar;

    public SearchSuggestAttractionViewHolder(View itemView, EditText searchBar) {
        super(itemView);
        this.attractionImage = itemView.findViewById(R.id.attraction_image);
        this.attractionName = itemView.findViewById(R.id.attraction_name);
        this.attractionCategory = itemView.findViewById(R.id.attraction_category);
        this.attractionPlaceholderLetter = itemView.findViewById(R.id.attraction_placeholder_letter);
        this.searchBar = searchBar;
    }

    public void bind(SearchSuggestionsAttractionData attractionData) {
        DisplayUtils.highlightIfTextMatchesUserInput(attractionName,searchBar.getText().toString(),attractionData.name(), R.color.gray_2);
        attractionCategory.setText(attractionData.categoryName());

        // With no image url, the letter placeholder needs a non-empty name. The pending Picasso
        // request is cancelled so that a load started for an earlier row in this recycled view
        // cannot cover the gray circle. With a url, the letter is cleared and the image loads over
        // white, with gray_4 shown while loading or on failure.
        if (TmUtil.isEmpty(attractionData.imageUrl())) {
            attractionPlaceholderLetter.setText(attractionData.name().substring(0, 1));
            Picasso.get().cancelRequest(attractionImage);
            attractionImage.setImageDrawable(null);
            attractionImage.setBackgroundColor(attractionImage.getContext().getResources().getColor(R.color.gray_3));
        } else {
            attractionPlaceholderLetter.setText("");
            attractionImage.setBackgroundColor(Color.WHITE);
            Picasso.get()
                    .load(attractionData.imageUrl())
                    .placeholder(R.color.gray_4)
                    .error(R.color.gray_4)
                    .transform(new CircleImageTransformation())
                    .into(attractionImage);
        }
    }
}
