package com.dranotix.mobile.android.library.dataservices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Rescans the music library when external media is mounted.
 */
public class MediaScraperServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent scrapeIntent = new Intent(context, MediaScraperService.class);
        scrapeIntent.putExtra(MediaScraperService.SCRAPE_MUSIC_LIBRARY, true);
        context.startService(scrapeIntent);
    }
}
