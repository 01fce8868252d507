/*
 * Adds artist pages and order entries to the Firebase App Index by URL, removes order entries by
 * the same URL, and builds the Firebase view action for an artist page. Every URL is a fixed or
 * given base with an id appended directly, so the bases must end with their separator. The artist
 * methods pass invalid-argument errors on to the caller; the order update logs them instead.
 */
package com.dranotix.mobile.android.library.tracking;

import android.net.Uri;

import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.FirebaseAppIndexingInvalidArgumentException;
import com.google.firebase.appindexing.Indexable;
import com.obrenor.app.model.Artist;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.Order;

import timber.log.Timber;

/**
 * Puts artists and the member's orders into the Firebase App Index and builds the view actions of
 * artist pages.
 */
public final class FirebaseIndexingUtil {

    /**
     * The artist's tap id is appended directly to this base.
     */
    private static final String ARTIST_WEB_URL = "http://m.dranotix.com/artist/";
    /**
     * Update and remove both build this base plus the order id, so a removal finds the entry that
     * was added.
     */
    private static final String ORDER_URL = "ticketmaster://m.dranotix.com/app/drawer/DRAWER_MAIN_ORDERLIST/";

    private FirebaseIndexingUtil() {
    }

    /**
     * Invalid arguments are thrown to the caller here, unlike the order update, which only logs
     * them.
     */
    public static void updateArtistIndexable(Artist artist) throws FirebaseAppIndexingInvalidArgumentException {
        FirebaseAppIndex.getInstance().update(new Indexable.Builder()
                .setName(artist.getArtistName())
                .setUrl(ARTIST_WEB_URL + artist.getTapId())
                .build());
    }

    /**
     * The view action of an artist page: the app URI and web URI bases followed by the artist's tap id.
     */
    public static Action getArtistViewAction(Artist artist, Uri appUri, Uri webUri) throws FirebaseAppIndexingInvalidArgumentException {
        // Adding a Uri to a String uses the Uri's string form, so each base must already end with
        // its separator for the tap id to form the last path segment.
        return new Action.Builder(Action.Builder.VIEW_ACTION)
                .setObject(artist.getArtistName(), appUri + artist.getTapId(), webUri + artist.getTapId())
                .build();
    }

    public static void updateIndexableFromOrderEvent(Order order, Event event) {
        try {
            FirebaseAppIndex.getInstance().update(new Indexable.Builder()
                    .setName(event.getTitle())
                    .setUrl(ORDER_URL + order.getId())
                    .build());
        } catch (FirebaseAppIndexingInvalidArgumentException e) {
            // A rejected order entry is only logged, so the caller's flow goes on.
            Timber.e(e, "order %s not indexed", order.getId());
        }
    }

    public static void removeIndexableFromOrderEvent(Order order, Event event) {
        // Only the order id picks the entry to remove.
        FirebaseAppIndex.getInstance().remove(ORDER_URL + order.getId());
    }
}
