package com.dranotix.mobile.android.library.handlers;

import android.os.Handler;
import android.os.Looper;

import com.dranotix.common.TmUtil;
import com.obrenor.app.model.Event;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the (newer) images of the listed events into the image cache, one event per message, so
 * the order list shows them from the cache next time.
 */
public class UpdateCachedEventImagesHandler extends Handler {

    public UpdateCachedEventImagesHandler() {
        super(Looper.getMainLooper());
    }

    public void start(List<Event> events) {
        removeCallbacksAndMessages(null);
        for (Event event : new ArrayList<>(events)) {
            final String imageUrl = event.getImageURL();
            if (!TmUtil.isEmpty(imageUrl)) {
                post(() -> Picasso.get().load(imageUrl).fetch());
            }
        }
    }
}
