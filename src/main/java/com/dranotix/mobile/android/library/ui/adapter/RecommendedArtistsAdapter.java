/*
 * Fills artist cards from three inputs that arrive together through setArtists: the artist list, a
 * venue map keyed by event id, and Discovery attraction data that setArtists indexes by attraction
 * id. Binding joins them per row. The artist id picks the attraction for the name and image, and
 * the id of the artist's only event picks the venue. Until setArtists runs, the list and both maps
 * are empty.
 */
package com.dranotix.mobile.android.library.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranotix.android.shared.imagecache.PicassoImageView;
import com.dranotix.common.TmUtil;
import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.recommendations.model.RecommendationsModelImpl;
import com.dranotix.voltron.datamodel.ArtistRecommendations;
import com.dranotix.voltron.datamodel.DiscoveryAttractionDetailsData;
import com.dranotix.voltron.datamodel.DiscoveryMultiAttractionImagesData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cards of recommended artists: name and image from Discovery and, for an artist with a single
 * event, that event's venue.
 */
public class RecommendedArtistsAdapter extends RecyclerView.Adapter<RecommendedArtistsAdapter.ArtistViewHolder> {

    private final Activity activity;
    private final List<ArtistRecommendations> artists = new ArrayList<>();
    /**
     * Rebuilt on each setArtists call; an artist id with no entry here is shown as its raw id in
     * place of a name.
     */
    private final Map<String, DiscoveryAttractionDetailsData> attractions = new HashMap<>();
    /**
     * Not final because setArtists replaces it with the caller's map, or with an empty map when
     * given null, so lookups in onBindViewHolder never meet a null map.
     */
    private Map<String, RecommendationsModelImpl.VenueInfo> eventIdVenueMap = new HashMap<>();

    public RecommendedArtistsAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setArtists(List<ArtistRecommendations> artistList, Map<String, RecommendationsModelImpl.VenueInfo> venueMap,
                           DiscoveryMultiAttractionImagesData.DiscoveryMultiAttractionImagesDetailsData images) {
        artists.clear();
        artists.addAll(artistList);
        eventIdVenueMap = venueMap != null ? venueMap : new HashMap<>();
        // Cleared before refilling so attractions from an earlier call cannot name artists of the
        // new list; with null or empty images the map stays empty.
        attractions.clear();
        if (images != null && !TmUtil.isEmpty(images.attractions())) {
            for (DiscoveryAttractionDetailsData attraction : images.attractions()) {
                attractions.put(attraction.id(), attraction);
            }
        }
        notifyDataSetChanged();
    }

    public void clear() {
        // Only the artist list is emptied; the venue and attraction maps keep their entries until
        // the next setArtists replaces them.
        artists.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return artists.size();
    }

    @NonNull
    @Override
    public ArtistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ArtistViewHolder(activity.getLayoutInflater().inflate(R.layout.recycler_item_discover_event, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ArtistViewHolder holder, int position) {
        ArtistRecommendations artist = artists.get(position);
        DiscoveryAttractionDetailsData attraction = attractions.get(artist.artistId());
        holder.name.setText(attraction != null ? attraction.name() : artist.artistId());
        // Takes the first image's URL; with no attraction or an empty image list, null is passed.
        holder.image.loadImage(attraction != null && !TmUtil.isEmpty(attraction.images()) ? attraction.images().get(0).url() : null);
        RecommendationsModelImpl.VenueInfo venueInfo = null;
        // A venue is looked up only for exactly one event: an artist with two events, or none,
        // leaves venueInfo null, and both lines below are set to null, which also clears text left
        // on a recycled card.
        if (artist.eventList() != null && artist.eventList().size() == 1) {
            venueInfo = eventIdVenueMap.get(artist.eventList().get(0).eventId());
        }
        holder.venue.setText(venueInfo != null ? venueInfo.getVenueName() : null);
        // The view named date shows the venue's address here.
        holder.date.setText(venueInfo != null ? venueInfo.getVenueAddress() : null);
    }

    static class ArtistViewHolder extends RecyclerView.ViewHolder {
        final PicassoImageView image;
        final TextView name;
        final TextView venue;
        final TextView date;

        ArtistViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.discover_event_image);
            image.setPlaceholderResId(R.drawable.redesign_card_image_placeholder);
            name = itemView.findViewById(R.id.discover_event_name);
            venue = itemView.findViewById(R.id.discover_event_venue);
            date = itemView.findViewById(R.id.discover_event_date);
        }
    }
}
