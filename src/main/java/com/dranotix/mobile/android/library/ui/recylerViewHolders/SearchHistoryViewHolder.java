/*
 * Renders one saved search in a RecyclerView list, choosing a venue, event, attraction or
 * plain-query layout from the item's integer type. bind sets the query text, hands the item to one
 * handler that fills the round hero image and the two-part subtitle, and then sizes the row.
 * Holders are recycled, so each handler overwrites the hero image, placeholder letter, background
 * and subtitle visibility that the previous row left. The icon and letter paths also cancel any
 * Picasso load still aimed at the hero view.
 */
package com.dranotix.mobile.android.library.ui.recylerViewHolders;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;
import com.dranotix.android.shared.preferences.SearchHistoryItem;
import com.dranotix.android.shared.util.CircleImageTransformation;
import com.dranotix.android.shared.util.DateFormatter;
import com.dranotix.common.TmUtil;
import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.ui.views.CircleImageView;
import com.dranotix.voltron.datamodel.SearchSuggestionsAttractionData;
import com.dranotix.voltron.datamodel.SearchSuggestionsEventData;
import com.dranotix.voltron.datamodel.SearchSuggestionsVenueData;

public class SearchHistoryViewHolder extends RecyclerView.ViewHolder {
    public CircleImageView searchHeroImage;
    public TextView searchTerm;

    public View searchSubtitleContainer;
    public TextView searchSubtitleLeft;
    public TextView searchSubtitleRight;

    public View parentView;

    /**
     * These are dimension resource ids, not pixel sizes; setSearchHeroSize resolves them and
     * compares against ICON to decide the right margin.
     */
    private final static int ICON = R.dimen.search_history_hero_as_icon_size;
    private final static int IMAGE = R.dimen.search_history_hero_as_image_size;
    private final static int PLACEHOLDER = R.dimen.search_suggest_attraction_image_h_w;

    public TextView attractionPlaceholderLetter;

    public SearchHistoryViewHolder(View itemView) {
        super(itemView);
        this.parentView = itemView;
        this.searchHeroImage = itemView.findViewById(R.id.search_history_hero);
        this.searchTerm = itemView.findViewById(R.id.search_term);
        this.searchSubtitleContainer = itemView.findViewById(R.id.search_subtitle_container);
        this.searchSubtitleLeft = itemView.findViewById(R.id.search_subtitle_left);
        this.searchSubtitleRight = itemView.findViewById(R.id.search_subtitle_right);
        this.attractionPlaceholderLetter = itemView.findViewById(R.id.attraction_placeholder_letter);
    }

    /**
     * Type codes: 0 is a venue, 1 an event and 2 an attraction, and any other value, including 3,
     * gets the plain query layout. The height is set after the content and depends on the same
     * type.
     */
    public void bind(SearchHistoryItem smartLookItem) {
        searchTerm.setText(smartLookItem.getSearchQuery());
        switch (smartLookItem.getType()) {
            case 0:
                handleVenue(smartLookItem);
                break;
            case 1:
                handleEvent(smartLookItem);
                break;
            case 2:
                handleAttraction(smartLookItem);
                break;
            default:
                handleQuerySearch();
                break;
        }
        setParentViewHeight(smartLookItem.getType());
    }

    /**
     * With attraction data, the hero shows the image or a first-letter placeholder and the left
     * subtitle shows the category, while the right one is blanked. Without it, the hero is set to
     * resource id 0 at icon size and the subtitle row is hidden.
     */
    private void handleAttraction(SearchHistoryItem smartLookItem) {
        SearchSuggestionsAttractionData attractionData = smartLookItem.getAttraction();
        if (attractionData != null) {
            setSearchHeroImage(attractionData.imageUrl(), attractionData.name());
            searchSubtitleContainer.setVisibility(View.VISIBLE);
            searchSubtitleLeft.setText(attractionData.categoryName());
            searchSubtitleRight.setText("");
            setTextColor(searchSubtitleLeft, R.color.gray_2);
            searchSubtitleLeft.setTypeface(Typeface.create("roboto-regular", Typeface.NORMAL));
        } else {
            setSearchHeroImage(0);
            searchSubtitleContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the event icon, then the date on the left in brand blue and the venue name on the
     * right in gray. If the item has no event data, the subtitle row is hidden.
     */
    private void handleEvent(SearchHistoryItem smartLookItem) {
        setSearchHeroImage(R.drawable.ic_event);
        SearchSuggestionsEventData eventData = smartLookItem.getEvent();
        if (eventData != null) {
            searchSubtitleContainer.setVisibility(View.VISIBLE);

            // An empty start date is only logged with the event id and name, and the left subtitle
            // is cleared in that case.
            if(TmUtil.isEmpty(eventData.startDate())) {
                FirebaseCrashlytics.getInstance().log("Date is empty for event with id " + eventData.id() + " and name " + eventData.name());
                searchSubtitleLeft.setText("");
            } else {
                // The venue time zone is passed along with the start date, and DateFormatter
                // returns the text that is shown.
                String date = DateFormatter.getFormattedDate(eventData.startDate(), eventData.venueTimezone());
                searchSubtitleLeft.setText(date);
            }
            searchSubtitleRight.setText(eventData.venueName());
            setTextColor(searchSubtitleLeft, R.color.tm_brand_blue);
            setTextColor(searchSubtitleRight, R.color.gray_2);
        } else {
            searchSubtitleContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the location icon and the city and state on the left. The right subtitle is blanked so
     * that a venue name from a recycled event row does not stay on screen.
     */
    private void handleVenue(SearchHistoryItem smartLookItem) {
        setSearchHeroImage(R.drawable.tm_icon_location);
        SearchSuggestionsVenueData venueData = smartLookItem.getVenue();
        if (venueData != null) {
            searchSubtitleContainer.setVisibility(View.VISIBLE);
            searchSubtitleLeft.setText(venueData.cityState());
            searchSubtitleRight.setText("");
            searchSubtitleLeft.setTypeface(Typeface.create("roboto-regular", Typeface.NORMAL));
            setTextColor(searchSubtitleLeft, R.color.gray_2);
        } else {
            searchSubtitleContainer.setVisibility(View.GONE);
        }
    }

    /**
     * A plain query has no subtitle; only the search icon and the query text are shown.
     */
    private void handleQuerySearch() {
        setSearchHeroImage(R.drawable.ic_search);
        searchHeroImage.setImageResource(R.drawable.ic_search);
        searchSubtitleContainer.setVisibility(View.GONE);
    }

    /**
     * Icon path. It cancels any Picasso load still aimed at this view, so a late result cannot
     * replace the icon. It then sets the hero to icon size with its right margin and clears the
     * letter and the background an attraction row may have left.
     */
    private void setSearchHeroImage(int resource) {
        Picasso.get().cancelRequest(searchHeroImage);
        setSearchHeroSize(ICON);
        searchHeroImage.setImageResource(resource);
        searchHeroImage.setBackgroundColor(Color.TRANSPARENT);
        attractionPlaceholderLetter.setText("");
    }

    /**
     * Attraction image path. An empty url gives a gray circle showing the first character of
     * fallbackImage, so that name must be non-null and non-empty. Otherwise the url is loaded over
     * a white background, gray_4 is shown while loading and on error, and
     * CircleImageTransformation shapes the result.
     */
    private void setSearchHeroImage(String url, String fallbackImage) {
        if (TmUtil.isEmpty(url)) {
            setSearchHeroSize(PLACEHOLDER);
            attractionPlaceholderLetter.setText(fallbackImage.substring(0, 1));
            Picasso.get().cancelRequest(searchHeroImage);
            searchHeroImage.setImageDrawable(null);
            searchHeroImage.setBackgroundColor(searchHeroImage.getContext().getResources().getColor(R.color.gray_3));
        } else {
            setSearchHeroSize(IMAGE);
            attractionPlaceholderLetter.setText("");
            searchHeroImage.setBackgroundColor(Color.WHITE);
            Picasso.get()
                    .load(url)
                    .placeholder(R.color.gray_4)
                    .error(R.color.gray_4)
                    .transform(new CircleImageTransformation())
                    .into(searchHeroImage);
        }
    }

    /**
     * Width and height get the same dimension, truncated to whole pixels. Only ICON gets a right
     * margin; the other sizes set it to 0, which removes a margin left by an earlier icon row.
     */
    private void setSearchHeroSize(int resource) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) searchHeroImage.getLayoutParams();
        layoutParams.height = (int) searchHeroImage.getResources().getDimension(resource);
        layoutParams.width = (int) searchHeroImage.getResources().getDimension(resource);
        layoutParams.rightMargin = resource == ICON ? (int) searchHeroImage.getResources().getDimension(R.dimen.adu_padding_32px) : 0;
        searchHeroImage.setLayoutParams(layoutParams);
    }

    private void setTextColor(TextView textView, int resource) {
        textView.setTextColor(textView.getContext().getResources().getColor(resource));
    }

    /**
     * Only type 3 gets the one-line height. Every other value, including an unknown type such as 4
     * that was shown with the query layout, gets the two-line height.
     */
    private void setParentViewHeight(int type) {
        ViewGroup.LayoutParams params = parentView.getLayoutParams();
        if (type == 3) {
            params.height =
                    (int) parentView.getContext().getResources().getDimension(R.dimen.search_history_view_one_line_height);
        } else {
            params.height =
                    (int) parentView.getContext().getResources().getDimension(R.dimen.search_history_view_two_line_height);
        }
        parentView.setLayoutParams(params);
    }
}
