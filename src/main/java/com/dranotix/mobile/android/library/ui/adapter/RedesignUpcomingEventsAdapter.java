/*
 * Shows a paged list of search-result event cards, optionally followed by one loading footer row.
 * setEvents and addEvents replace or append results, addFooter and removeFooter show or hide the
 * footer while a page loads, and updateEventImages fills in Discovery images for results that
 * carry none. The footer always sits at index events.size(), so the item count and the view type
 * come from the results list plus the footer flag. clear resets results, images and footer
 * together.
 */
package com.dranotix.mobile.android.library.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranotix.android.shared.imagecache.PicassoImageView;
import com.dranotix.android.shared.util.DateFormatter;
import com.dranotix.common.TmUtil;
import com.dranotix.mobile.android.library.R;
import com.dranotix.voltron.datamodel.DiscoveryMultiEventImagesData;
import com.dranotix.voltron.datamodel.SearchResultsEventData;
import com.dranotix.voltron.datamodel.event.DiscoveryEventDetailsData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Event cards of search results, with a loading footer while the next page loads.
 */
public class RedesignUpcomingEventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Positions below events.size() are results; the one position at events.size() is the footer.
     */
    private static final int TYPE_EVENT = 0;
    private static final int TYPE_FOOTER = 1;

    private final Activity activity;
    private final List<SearchResultsEventData> events = new ArrayList<>();
    /**
     * Discovery image URLs by Discovery event id, for events that came without an image.
     */
    private final Map<String, String> imageUrls = new HashMap<>();
    /**
     * Guards addFooter and removeFooter so repeated calls send no duplicate insert or remove
     * notices.
     */
    private boolean footer;
    private SearchEventAdapterClickListener clickListener;

    public interface SearchEventAdapterClickListener {
        void onClick(SearchResultsEventData event);
    }

    public RedesignUpcomingEventsAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setClickListener(SearchEventAdapterClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setEvents(List<SearchResultsEventData> newEvents) {
        events.clear();
        events.addAll(newEvents);
        notifyDataSetChanged();
    }

    public void addEvents(List<SearchResultsEventData> newEvents) {
        events.addAll(newEvents);
        notifyDataSetChanged();
    }

    public void clear() {
        events.clear();
        imageUrls.clear();
        footer = false;
        notifyDataSetChanged();
    }

    public void addFooter() {
        if (!footer) {
            footer = true;
            // The footer's position is the current result count: with 20 results it is inserted as
            // item 20.
            notifyItemInserted(events.size());
        }
    }

    public void removeFooter() {
        if (footer) {
            footer = false;
            // Reported at events.size(), which is where the footer sits as long as every change to
            // events has been notified.
            notifyItemRemoved(events.size());
        }
    }

    /**
     * Keeps the first image of each Discovery event whose id is one of eventIds.
     */
    public void updateEventImages(DiscoveryMultiEventImagesData imagesData, HashSet<String> eventIds) {
        // Returns early, without a refresh, when Discovery returned no events.
        if (TmUtil.isEmpty(imagesData.events())) {
            return;
        }
        for (DiscoveryEventDetailsData event : imagesData.events()) {
            // Keyed by the Discovery id(), which onBindViewHolder looks up through each result's
            // discoveryId(); earlier entries stay, and a repeated id overwrites its URL.
            if (eventIds.contains(event.id()) && !TmUtil.isEmpty(event.images())) {
                imageUrls.put(event.id(), event.images().get(0).url());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: 20 results with the footer shown give 21 items, the footer being position 20.
        return events.size() + (footer ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < events.size() ? TYPE_EVENT : TYPE_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = activity.getLayoutInflater();
        if (viewType == TYPE_FOOTER) {
            // RecyclerView.ViewHolder is abstract, so the footer uses an empty anonymous subclass;
            // it needs no binding.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.recycler_item_discover_footer, parent, false)) {
            };
        }
        return new EventViewHolder(inflater.inflate(R.layout.recycler_item_discover_event, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer holders fail this check and are left unbound.
        if (holder instanceof EventViewHolder) {
            final SearchResultsEventData event = events.get(position);
            EventViewHolder eventHolder = (EventViewHolder) holder;
            eventHolder.name.setText(event.name());
            eventHolder.venue.setText(event.venue() != null ? event.venue().name() : null);
            // The date is built from start and end dates and the result's date format, in the
            // venue's time zone, or with a null zone when there is no venue.
            eventHolder.date.setText(DateFormatter.getFormattedDate(event.startDate(), event.endDate(),
                    event.venue() != null ? event.venue().timezone() : null, event.dateFormat()));
            // The first of the result's own images wins; only when it has none is the Discovery
            // image stored for its discoveryId used, and that lookup may give null.
            String imageUrl = !TmUtil.isEmpty(event.images()) ? event.images().get(0).url() : imageUrls.get(event.discoveryId());
            eventHolder.image.loadImage(imageUrl);
            // The listener field is read at click time, so a listener set after binding still gets
            // clicks; the lambda captures this row's result.
            eventHolder.itemView.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onClick(event);
                }
            });
        }
    }

    static class EventViewHolder extends RecyclerView.ViewHolder {
        final PicassoImageView image;
        final TextView name;
        final TextView venue;
        final TextView date;

        EventViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.discover_event_image);
            image.setPlaceholderResId(R.drawable.redesign_card_image_placeholder);
            name = itemView.findViewById(R.id.discover_event_name);
            venue = itemView.findViewById(R.id.discover_event_venue);
            date = itemView.findViewById(R.id.discover_event_date);
        }
    }
}
