/*
 * Binds the top search suggestion: an attraction header, an inner list of that attraction's
 * events, and an optional "see all" footer. The search bar passed to the constructor is kept and
 * read at bind time, so the attraction name is highlighted against whatever the user has typed
 * when the row is bound. The header image comes either from Picasso as a circle or, when there is
 * no image URL, from a gray background with the name's first letter. The footer is shown only when
 * the suggestion reports more matches than events it carries.
 */
package com.dranotix.mobile.android.library.ui.recylerViewHolders;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.dranotix.android.shared.DisplayUtils;
import com.dranotix.android.shared.util.CircleImageTransformation;
import com.dranotix.common.TmUtil;
import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.ui.search.SearchSuggestInnerAdapter;
import com.dranotix.mobile.android.library.ui.search.suggestitems.RedesignSearchTopSuggestion;
import com.dranotix.mobile.android.library.ui.views.CircleImageView;
import com.dranotix.mobile.android.library.util.LinearLayoutManager;
import com.dranotix.voltron.datamodel.SearchSuggestionsAttractionData;

public class SearchSuggestTopSuggestViewHolder extends SearchSuggestViewHolder {

    public LinearLayout topSuggestHeader;
    public CircleImageView attractionImage;
    public TextView attractionName;
    public TextView attractionCategory;
    public TextView attractionPlaceholderLetter;
    public TextView topSuggestFooter;

    /**
     * Held only to read the current query text in bindTopSuggestion; the holder never changes it.
     */
    private EditText searchBar;

    public SearchSuggestTopSuggestViewHolder(View itemView, EditText searchBar) {
        super(itemView);
        title = itemView.findViewById(R.id.search_result_title);

        topSuggestHeader = itemView.findViewById(R.id.top_suggest_header);
        attractionImage = itemView.findViewById(R.id.attraction_image);
        attractionName = itemView.findViewById(R.id.attraction_name);
        attractionCategory = itemView.findViewById(R.id.attraction_category);
        attractionPlaceholderLetter = itemView.findViewById(R.id.attraction_placeholder_letter);
        recyclerView = itemView.findViewById(R.id.search_results_recycler_view);
        // This list, layout manager and adapter replace the ones set up by the parent constructor,
        // so innerAdapter is the adapter attached to this holder's inner list.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));

        recyclerView.setNestedScrollingEnabled(false);
        innerAdapter = new SearchSuggestInnerAdapter();
        recyclerView.setAdapter(innerAdapter);

        topSuggestFooter = itemView.findViewById(R.id.top_suggest_footer);
        this.searchBar = searchBar;
    }

    public void bindTopSuggestion(RedesignSearchTopSuggestion topSuggestion) {

        // The match is checked against the search bar's text at bind time, so rebinding after the
        // query changes updates the highlight.
        DisplayUtils.highlightIfTextMatchesUserInput(attractionName, searchBar.getText().toString(), topSuggestion.getAttraction().name(), R.color.gray_2);
        attractionCategory.setText(topSuggestion.getAttraction().categoryName());

        SearchSuggestionsAttractionData attraction = topSuggestion.getAttraction();
        if (TmUtil.isEmpty(attraction.imageUrl())) {
            // Takes the first character of the name as the placeholder, so the name must be at
            // least one character long or substring throws.
            attractionPlaceholderLetter.setText(attraction.name().substring(0, 1));
            // Cancels any Picasso load still pending from an earlier bind of this recycled view,
            // so an old image cannot arrive later and cover the placeholder.
            Picasso.get().cancelRequest(attractionImage);
            attractionImage.setImageDrawable(null);
            attractionImage.setBackgroundColor(attractionImage.getContext().getResources().getColor(R.color.gray_3));
        } else {
            attractionPlaceholderLetter.setText("");
            // The placeholder letter is cleared and the background set to white, undoing the
            // placeholder branch if this view was used for it before.
            attractionImage.setBackgroundColor(Color.WHITE);
            Picasso.get().load(attraction.imageUrl())
                    .placeholder(R.color.gray_4)
                    .error(R.color.gray_4)
                    .transform(new CircleImageTransformation())
                    .into(attractionImage);
        }

        // Example: a match count of 12 with 3 events gives a visible footer labelled with 12; a
        // match count of 3 with 3 events hides it.
        if (shouldShowAllEvents(topSuggestion)) {
            String seeAllLabel = itemView.getResources().getString(R.string.see_all_events, topSuggestion.getMatchCount());
            topSuggestFooter.setText(seeAllLabel);
            topSuggestFooter.setVisibility(View.VISIBLE);
        } else {
            LinearLayout.LayoutParams rvLayoutParams = ((LinearLayout.LayoutParams) recyclerView.getLayoutParams());
            // Converts 8dp to pixels for the current display; at a density of 2.0 this gives 16px.
            int bottomMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, recyclerView.getResources().getDisplayMetrics());
            // Only the bottom margin changes; left, top and right are copied from the current
            // layout params.
            rvLayoutParams.setMargins(rvLayoutParams.leftMargin, rvLayoutParams.topMargin, rvLayoutParams.rightMargin, bottomMarginPx);
            recyclerView.setLayoutParams(rvLayoutParams);

            topSuggestFooter.setVisibility(View.GONE);
        }

    }

    /**
     * The test is strictly greater than, so when the match count equals the number of events the
     * footer stays hidden.
     */
    private boolean shouldShowAllEvents(RedesignSearchTopSuggestion topSuggestion) {
        return topSuggestion.getMatchCount() > topSuggestion.getEvents().size();
    }

}
