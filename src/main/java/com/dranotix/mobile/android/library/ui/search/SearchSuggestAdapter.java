/*
 * Renders the search screen's suggestion list from the items the presenter hands over. Each item's
 * type picks both its view holder and its section title: spacers get a bare row, top suggestions
 * get a holder tied to the activity's search field, and all other types get a section holder whose
 * inner adapter lists the item's rows.
 */
package com.dranotix.mobile.android.library.ui.search;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.ui.recylerViewHolders.SearchSuggestTopSuggestViewHolder;
import com.dranotix.mobile.android.library.ui.recylerViewHolders.SearchSuggestViewHolder;
import com.dranotix.mobile.android.library.ui.search.suggestitems.RedesignSearchSuggestItem;
import com.dranotix.mobile.android.library.ui.search.suggestitems.RedesignSearchTopSuggestion;

import java.util.ArrayList;
import java.util.List;

/**
 * The search screen's list: one titled section per suggestion item, each listing its rows in an
 * inner list. The spacer item is an empty row.
 */
public class SearchSuggestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<RedesignSearchSuggestItem> searchSuggestItems = new ArrayList<>();

    /**
     * The items are copied, as the model reuses its list.
     */
    public void setSearchSuggestItems(List<RedesignSearchSuggestItem> searchSuggestItems) {
        this.searchSuggestItems = new ArrayList<>(searchSuggestItems);
        // No diff is computed, so the whole list rebinds on each update.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The item type doubles as the view type, so onCreateViewHolder and getSectionTitle switch
        // on the same constants.
        return searchSuggestItems.get(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case RedesignSearchSuggestItem.SPACER:
                // ViewHolder is abstract, hence the empty anonymous subclass; binding skips this
                // row.
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.search_suggest_spacer, parent, false)) {
                };
            case RedesignSearchSuggestItem.TOP_SUGGESTION:
                // The cast requires the parent's context to be an Activity, and the search field
                // is looked up in that activity's layout.
                EditText searchField = ((Activity) parent.getContext()).findViewById(R.id.search_field);
                return new SearchSuggestTopSuggestViewHolder(
                        inflater.inflate(R.layout.search_suggest_top_suggestion, parent, false), searchField);
            default:
                return new SearchSuggestViewHolder(inflater.inflate(R.layout.search_suggest_section, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof SearchSuggestViewHolder)) {
            // Holders that are not section holders, such as the spacer row, get nothing bound.
            return;
        }
        RedesignSearchSuggestItem searchSuggestItem = searchSuggestItems.get(position);
        SearchSuggestViewHolder sectionHolder = (SearchSuggestViewHolder) holder;
        int title = getSectionTitle(searchSuggestItem.getItemType());
        // A section with no title or no rows hides its header; for example, an EVENT item with
        // zero rows shows no events title.
        if (title == 0 || searchSuggestItem.getItemCount() == 0) {
            sectionHolder.title.setVisibility(View.GONE);
        } else {
            sectionHolder.title.setText(title);
            sectionHolder.title.setVisibility(View.VISIBLE);
        }
        // A TOP_SUGGESTION item must be a RedesignSearchTopSuggestion, since it is cast before
        // binding.
        if (holder instanceof SearchSuggestTopSuggestViewHolder) {
            ((SearchSuggestTopSuggestViewHolder) holder).bindTopSuggestion((RedesignSearchTopSuggestion) searchSuggestItem);
        }
        // The inner adapter receives the whole item and lists its rows.
        sectionHolder.innerAdapter.setSearchSuggestItem(searchSuggestItem);
    }

    private int getSectionTitle(int itemType) {
        switch (itemType) {
            case RedesignSearchSuggestItem.VENUE:
                return R.string.search_section_venues;
            case RedesignSearchSuggestItem.EVENT:
                return R.string.search_section_events;
            case RedesignSearchSuggestItem.ATTRACTION:
                return R.string.search_section_attractions;
            case RedesignSearchSuggestItem.RECENT_SEARCH:
                return R.string.search_section_recent_searches;
            case RedesignSearchSuggestItem.TOP_SUGGESTION:
                return R.string.search_section_top_suggestion;
            case RedesignSearchSuggestItem.RECENT_LOCATION_SEARCH:
                return R.string.search_section_recent_locations;
            case RedesignSearchSuggestItem.EMPTY_SEARCH_SUGGEST_RESULTS:
                return R.string.search_section_no_suggestions;
            default:
                // SPACER and any unlisted type get 0, which onBindViewHolder treats as no title.
                return 0;
        }
    }

    @Override
    public int getItemCount() {
        return searchSuggestItems.size();
    }
}
