/*
 * A started service that scans music sources for artist names and marks the matching artists as
 * favorites in the local database. When scraping is enabled and the device is online,
 * onStartCommand picks scrapers from boolean intent extras and runs them on a background thread,
 * unless a run is already marked as processing. For each outdated source, the thread scans artist
 * names and sends them to DataServices in chunks. Each chunk's callback upserts the returned
 * artists and favorites them. The processing flag is shared by onStartCommand and those callbacks,
 * which clear it when a chunk request completes.
 */
package com.dranotix.mobile.android.library.dataservices;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Looper;

import com.obrenor.app.DataCallback;
import com.obrenor.app.Progress;
import com.obrenor.app.db.ArtistDAO;
import com.obrenor.app.db.FavoriteDAO;
import com.obrenor.app.model.Artist;
import com.obrenor.mobile.database.ArtistSQLHelper;
import com.obrenor.mobile.database.DatabaseManagerInterface;
import com.obrenor.mobile.database.FavoriteSQLHelper;
import com.obrenor.mobile.database.android.DBHelper;
import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.dataservices.DataActionHandler;
import com.dranotix.android.shared.preferences.AppPreference;
import com.dranotix.common.TmUtil;
import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.scrape.CloudMusicService;
import com.dranotix.mobile.android.library.scrape.MediaStoreExternal;
import com.dranotix.mobile.android.library.scrape.ScrapeConfiguration;
import com.dranotix.mobile.android.library.scrape.ScrapedListPaginator;
import com.dranotix.mobile.android.library.scrape.SpotifyMusicService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MediaScraperService extends Service {

    /**
     * Intent extra key. When true, onStartCommand adds the cloud music scraper and the external
     * media store scraper.
     */
    public static final String SCRAPE_MUSIC_LIBRARY = "ScrapeMusicLibrary";
    /**
     * Intent extra key. When true, onStartCommand adds the Spotify scraper.
     */
    public static final String SCRAPE_SPOTIFY = "SpotifyRequired";


    public static final String START_MEDIA_SCRAPER = "com.dranotix.mobile.android.START_MEDIA_SCRAPER";

    /**
     * START_NOT_STICKY means that if the process is killed, the system does not restart the
     * service until it is started again.
     */
    private static final int SERVICE_MODE = Service.START_NOT_STICKY;

    private ArtistDAO artistDAO;

    private FavoriteDAO favoriteDAO;

    private DatabaseManagerInterface manager;

    /**
     * Set once a scraper thread starts, and cleared by the favorite-request callbacks. While it is
     * true, new starts only queue scrapers in mediaScrapers.
     */
    private boolean processing = false;
    private boolean failHardOnExceptions;

    private final MediaScraperServiceReceiver mediaScraperReceiver = new MediaScraperServiceReceiver();

    /**
     * Scrapers that have been requested but not yet handed to a thread. The list is cleared each
     * time a thread takes a copy.
     */
    private List<ScrapeConfiguration> mediaScrapers = new ArrayList<>();


    @Override
    public void onCreate() {
        Timber.i("MediaScraperService created.....");
        // The database helper is a shared instance and is initialised here only if nothing has
        // done so yet. failHardOnExceptions is read from resources only on that branch.
        if (DBHelper.getInstance() == null) {
            DBHelper.init(this, "ObreNor", null, 28, failHardOnExceptions = getResources().getBoolean(R.bool.tm_fail_hard_on_exceptions));
        }
        manager = DBHelper.getInstance();
        // Both DAOs work on the same database manager instance.
        artistDAO = new ArtistSQLHelper((DBHelper) manager);
        favoriteDAO = new FavoriteSQLHelper(manager);
        registerMediaScannerFinished();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.i("MediaScraperService onStartCommand.....processing " + processing);

        // All three checks must pass. Otherwise the intent is ignored and nothing is queued.
        if (SharedToolkit.getApplicationContext() != null && AppPreference.isMediaScrapeEnabled(SharedToolkit.getApplicationContext()) && SharedToolkit.isConnected(this)) {
            if (intent.getBooleanExtra(SCRAPE_MUSIC_LIBRARY, false)) {
                Timber.i("Scrape music library");
                mediaScrapers.add(new CloudMusicService(getApplication()));
                mediaScrapers.add(new MediaStoreExternal(getApplication()));
            }

            if (intent.getBooleanExtra(SCRAPE_SPOTIFY, false)) {
                Timber.i("Scrape Spotify");
                mediaScrapers.add(new SpotifyMusicService(getApplication()));
            }

            // While a scrape runs, a new start adds scrapers but never starts a second thread. The
            // thread scans its own copy, and the scrapers handed to it leave the list.
            if (processing) {
                return SERVICE_MODE;
            } else {
                Thread scraper = new Thread(null, new ScrapeRunnable(new ArrayList<>(mediaScrapers)), mediaScrapers.getClass().getSimpleName());
                mediaScrapers.clear();
                scraper.start();


                Timber.i("MediaScraperService not processing, let's start process...setting processing=true ScrapeConfiguration  " + mediaScrapers.getClass().getSimpleName());
                // processing is reset only by the favorite-request callbacks, not when the scraper
                // thread finishes.
                processing = true;
            }
        }
        return SERVICE_MODE;
    }

    private void favoriteScrapedArtistNames(List<String> namesToFavorite) {
        // List.remove(Object) drops only the first "Facebook" entry, and it changes the caller's
        // list in place.
        if (namesToFavorite.contains("Facebook")) {
            namesToFavorite.remove("Facebook");//dont want to favorite artist named Facebook.
        }
        // Each chunk from the paginator becomes a separate upsert request with its own handler.
        // All of them are started from the calling thread, which is the scraper thread.
        int chunkSize = AppPreference.getMediaScrapeChunkSize(this);

        Timber.i("MediaScraperService favoriteScrapedArtistNames chunkSize: " + chunkSize);

        ScrapedListPaginator mScrapedListPaginator = new ScrapedListPaginator(namesToFavorite, chunkSize);
        while (mScrapedListPaginator.hasNext()) {
            new ArtistFavoriteMediaScrapeHandler().start(mScrapedListPaginator.next());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.i("MediaScraperService destroyed...");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service can only be started.
        return null;
    }

    private MediaScraperServiceReceiver getMediaScraperServiceReceiver() {
        return mediaScraperReceiver;
    }

    private void registerMediaScannerFinished() {

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        // Media-mounted broadcasts carry a file URI, so the filter needs the file scheme to match
        // them.
        filter.addDataScheme("file");

        registerReceiver(getMediaScraperServiceReceiver(), filter);
    }

    private class ArtistFavoriteMediaScrapeHandler implements DataCallback<List<Artist>> {

        /**
         * Handle of this chunk's request. It is kept so that cancel can stop the request, and it
         * is dropped in onFinish.
         */
        DataActionHandler<List<Artist>> request;

        public void start(List<String> chunkList) {
            request = DataServices.upsertArtistsFavoriteMediaScape(chunkList, this);

        }

        @Override
        public void onFailure(Throwable throwable) {

            Timber.i("MediaScraperService onFailure:  " + throwable);

            // A failed chunk also clears processing, which lets the next start launch a new
            // thread.
            processing = false;
        }

        @Override
        public void onProgress(Progress progress) {
        }

        @Override
        public void onSuccess(List<Artist> result) {
            Timber.i("MediaScraperService onSuccess, result: " + result);

            if (result != null) {
                Timber.i("MediaScraperService onSuccess, trying to favorite   scraped artists.." + result.size());

                for (Artist artist : result) {
                    try {
                        Timber.i("MediaScrapper upsertFavoriteArtist name =  " + artist.getArtistName());
                        // Each artist is upserted on its own, so an IllegalStateException or
                        // SQLException skips only that artist. Only an id above 0 is then
                        // favorited, passed as text.
                        long artistId = artistDAO.upsertArtist(artist);
                        if (artistId > 0) {
                            Timber.i("MediaScrapper upsertFavoriteArtist id =  " + artistId);
                            Timber.i("MediaScrapper upsertFavoriteArtist tapid =  " + artist.getTapId());
                            favoriteDAO.upsertFavoriteArtist(String.valueOf(artistId));
                        }
                    } catch (IllegalStateException e) {
                        Timber.i("MediaScraperService onSuccess, IllegalStateException trying to insert scraped favorite artist:   " + e.getMessage());
                        e.printStackTrace();
                    } catch (SQLException e) {
                        Timber.i("MediaScraperService onSuccess, Exception trying to insert scraped favorite artist:   " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }

            processing = false;
        }

        @Override
        public void onFinish() {
            Timber.i("MediaScrapperService onFinish()");

            processing = false;
            request = null;

        }

        public void cancel() {
            if (request != null) {
                request.cancel();
            }
        }
    }

    private class ScrapeRunnable implements Runnable {

        private List<ScrapeConfiguration> list;

        public ScrapeRunnable(List<ScrapeConfiguration> list) {
            this.list = list;
        }

        @Override
        public void run() {
            // A Looper is prepared so callbacks set up on this thread can be delivered.
            // Looper.loop() below delivers what is pending and returns, since the looper is quit
            // first, and the thread ends.
            Looper.prepare();
            for (ScrapeConfiguration scrapeConfiguration : list) {

                // Sources that are up to date are skipped without scanning or cleaning.
                if (scrapeConfiguration.isMediaOutDated()) {
                    List<String> scrapedArtists = scrapeConfiguration.scanArtists();

                    if (!TmUtil.isEmpty(scrapedArtists)) {
                        Timber.d("MediaScraperService, got   artists from   = " + scrapedArtists.size() + ", " + scrapeConfiguration.getClass().getSimpleName());

                        favoriteScrapedArtistNames(scrapedArtists);
                    }

                    // clean runs after every scan of an outdated source, whether or not any
                    // artists were found.
                    scrapeConfiguration.clean();
                } else {
                    Timber.i("MediaScraperService   is not outDated" + scrapeConfiguration.getClass().getSimpleName());
                }
            }
            Looper.myLooper().quitSafely();
            Looper.loop();

        }
    }
}
