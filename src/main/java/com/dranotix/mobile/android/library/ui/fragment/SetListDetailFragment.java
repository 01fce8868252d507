/*
 * Shows the detail of one set list. The header text views are first filled from the launching
 * activity's intent extras. A set-list request started in onInitView then overwrites them with any
 * non-empty fetched values and fills the song list. Tapping a song that has a preview URL toggles
 * it in the adapter and streams that preview through one lazily created MediaPlayer, whose
 * prepared, error and completion callbacks come back to this fragment. The loading flag blocks
 * further taps while a preview prepares, and viewHidden tells onPrepared whether the tab is still
 * showing.
 */
package com.dranotix.mobile.android.library.ui.fragment;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrenor.app.DataCallback;
import com.obrenor.app.Progress;
import com.obrenor.app.Utils;
import com.obrenor.app.model.Artist;
import com.obrenor.app.model.MobileAd;
import com.obrenor.app.model.SetList;
import com.obrenor.app.model.Song;
import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.dataservices.DataActionHandler;
import com.dranotix.android.shared.tracking.Tracker;
import com.dranotix.android.shared.tracking.TrackerParams;
import com.dranotix.common.TmUtil;
import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.dataservices.DataServices;
import com.dranotix.mobile.android.library.ui.adapter.SongListAdapter;

import java.io.IOException;

import timber.log.Timber;

public class SetListDetailFragment extends AbstractTabFragment implements AdapterView.OnItemClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

    /**
     * The activity's intent extras, also returned by getDataBundle, so every key read below
     * (ARTIST, ARTIST_NAME, VENUE_NAME, SETLIST_ID and the rest) must be put into the launching
     * intent.
     */
    Bundle detailSetListBundle;

    private Artist artist;

    private ListView list;
    private View listFooter;

    private SongListAdapter listAdapter;

    private TextView artistNameTextView;
    private TextView venueNameTextView;
    private TextView venueCityStateTextView;
    private TextView performanceDateTextView;
    private String performanceDateString;

    private GetSetListDetailHandler getSetListDetailHandler;

    private MediaPlayer mediaPlayer;
    /**
     * True from prepareAsync until onPrepared or onError; while it is set, onItemClick ignores
     * taps so no second prepare starts on the same player.
     */
    private boolean loading = false;
    /**
     * Set by onHiddenChanged and read by onPrepared to choose between starting playback and
     * discarding the prepared source.
     */
    boolean viewHidden = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras returns null when the intent has no extras, so the launching intent must carry
        // at least ARTIST for the next line to succeed.
        detailSetListBundle = getActivity().getIntent().getExtras();
        artist = (Artist)detailSetListBundle.getSerializable("ARTIST");
    }

    @Override
    public void onResume() {
        super.onResume();

        // A page view is tracked on every resume, tagged with the artist from the intent.
        TrackerParams params = new TrackerParams();
        params.setArtistParam(artist);
        SharedToolkit.getTracker().pageViewed(getClass(), params);
    }

    @Override
    public void cancelRequest() {
        super.cancelRequest();
        if (null != getSetListDetailHandler) {
            getSetListDetailHandler.cancel();
        }
    }

    @Override
    public void setupHeaderPanel() {
        super.setupHeaderPanel();
        setTitle(getString(R.string.tm_setlists_tab_text));
    }

    @Override
    public Bundle getDataBundle() {
        return detailSetListBundle;
    }

    @Override
    public int getFragmentViewId() {
        return R.layout.detail_setlist;
    }

    @Override
    public void onInitView() {
        super.onInitView();

        // Created here so the request can be started at the end of this method; cancelRequest
        // checks for null because it may run before this point.
        getSetListDetailHandler = new GetSetListDetailHandler();

        getArtistNameTextView().setText(getDataBundle().getString("ARTIST_NAME"));
        getVenueNameTextView().setText(getDataBundle().getString("VENUE_NAME"));
        getVenueCityStateTextView().setText(getDataBundle().getString("VENUE_CITY_STATE_ZIP"));
        // Kept in a field because onSuccess shows this intent-supplied date in preference to
        // formatting the fetched one.
        performanceDateString = getDataBundle().getString("EVENT_START_DATE");
        getPerformanceDateTextView().setText(performanceDateString);

        list = (ListView) findViewById(R.id.listview);
        // The footer is added before the adapter is set, and onItemClick compares the clicked view
        // against it to recognise footer taps.
        listFooter = LayoutInflater.from(getFragmentContext()).inflate(R.layout.setlists_footer, null);
        list.addFooterView(listFooter);
        list.setAdapter(getListAdapter());
        list.setOnItemClickListener(this);

        // The request starts last, so the adapter is already attached when onSuccess sets its
        // data.
        getSetListDetailHandler.start(getDataBundle().getString("SETLIST_ID"));
    }

    /**
     * Each view getter finds its view once and caches it, so onSuccess can reuse the same lookups.
     */
    private TextView getArtistNameTextView() {
        if (null == artistNameTextView) {
            artistNameTextView = (TextView) findViewById(R.id.artist_name);
        }
        return artistNameTextView;
    }

    private TextView getVenueNameTextView() {
        if (null == venueNameTextView) {
            venueNameTextView = (TextView) findViewById(R.id.venue_name);
        }
        return venueNameTextView;
    }

    private TextView getVenueCityStateTextView() {
        if (null == venueCityStateTextView) {
            venueCityStateTextView = (TextView) findViewById(R.id.venue_citystate);
        }
        return venueCityStateTextView;
    }

    private TextView getPerformanceDateTextView() {
        if (null == performanceDateTextView) {
            performanceDateTextView = (TextView) findViewById(R.id.performance_date);
        }
        return performanceDateTextView;
    }

    private SongListAdapter getListAdapter() {
        if (null == listAdapter) {
            listAdapter = new SongListAdapter(getFragmentContext());
        }
        return listAdapter;
    }

    /**
     * Created on first use with all three callbacks pointing at this fragment; onError,
     * onHiddenChanged and onDestroyView release it and null the field, so the next call builds a
     * fresh one.
     */
    private MediaPlayer getMediaPlayer() {
        if (null == mediaPlayer) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnCompletionListener(this);
        }
        return mediaPlayer;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (list == parent && !loading) {
            // A tap on listFooter has a position past the last adapter item
            // and the clicked view equals listFooter
            if (position > listAdapter.getCount() - 1) {
                if (listFooter == v) {
                    Timber.i("someone tapped on the footer");
                }
            } else {
                // Only positions inside the adapter's range reach here, so getItem gets a valid
                // index.
                Song clickedSong = getListAdapter().getItem(position);
                Timber.i("MediaPlayer clickedSong clicked: " + clickedSong);
                if (!TmUtil.isEmpty(clickedSong.getPreviewUrl())) {
                    // If the toggle leaves no current song, the player is paused; otherwise it is
                    // reset and loaded with the current song's preview.
                    listAdapter.toggleCurrentlyPlaying(clickedSong);
                    Song currentlyPlaying = listAdapter.getCurrentlyPlaying();
                    listAdapter.setCurrentSongLoading(true);
                    Timber.i("MediaPlayer currently Playing in adapter: " + currentlyPlaying);

                    try {
                        if (null != currentlyPlaying) {
                            // reset returns the player to its idle state, which setDataSource
                            // requires when the player was already prepared or playing another
                            // preview.
                            getMediaPlayer().reset();
                            getMediaPlayer().setAudioStreamType(AudioManager.STREAM_MUSIC);
                            getMediaPlayer().setDataSource(currentlyPlaying.getPreviewUrl());
                            // prepareAsync returns at once; onPrepared or onError finishes the
                            // load later.
                            getMediaPlayer().prepareAsync();
                            loading = true;
                            Timber.i("MediaPlayer prepareAsync()");

                            trackPlaySong(currentlyPlaying);
                        } else {
                            getMediaPlayer().pause();
                        }
                    } catch (IOException e) {
                        Timber.i("MediaPlayer IOException in mediaPlayer: " + e.getMessage());
                        // setDataSource can throw before loading is set, so only the adapter's
                        // playing marker needs clearing.
                        listAdapter.clearCurrentlyPlaying();
                    }
                }
            }
        }
    }

    private void trackPlaySong(Song currentlyPlaying) {
        Tracker t = SharedToolkit.getTracker();
        if (t != null) {
            t.trackPlaySong(currentlyPlaying.getName(), currentlyPlaying.getArtistName());
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Timber.i("MediaPlayer onPrepared()");
        // Both loading markers are cleared before deciding whether to play.
        loading = false;
        listAdapter.setCurrentSongLoading(false);
        // If the tab was hidden while preparing, the prepared source is dropped instead of being
        // played in the background.
        if (!viewHidden) {
            mp.start();
        } else { // user has probably left this tab fragment already
            getMediaPlayer().reset();
            getListAdapter().clearCurrentlyPlaying();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Timber.i("MediaPlayer onCompletion()");
        // Returns the list to a state with no song marked as playing.
        getListAdapter().clearCurrentlyPlaying();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Timber.d("MediaPlayer onError, what  , extra  = " + what + ", " + extra);
        // The failed player is released and the field nulled so getMediaPlayer builds a new one;
        // returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        getMediaPlayer().release();
        mediaPlayer = null;
        loading = false;
        getListAdapter().clearCurrentlyPlaying();
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Resetting stops any sound but keeps the player for reuse.
        if (hidden) { // user left the tab fragment
            getListAdapter().clearCurrentlyPlaying();
            getMediaPlayer().reset();
            viewHidden = true;
        } else { // user re-visited the tab fragment
            // On return the player is discarded entirely and loading cleared, so taps work again
            // on a fresh player.
            getMediaPlayer().release();
            mediaPlayer = null;
            loading = false;
            getListAdapter().clearCurrentlyPlaying();
            viewHidden = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the player and nulls the field so no MediaPlayer outlives the view.
        getMediaPlayer().release();
        mediaPlayer = null;
        super.onPause();
    }

    /**
     * Holds at most one pending request: start cancels any earlier one, and onFinish or cancel
     * clear the reference.
     */
    private class GetSetListDetailHandler implements DataCallback<SetList> {

        DataActionHandler handler;

        public void start(String id) {
            if (null != handler) {
                cancel();
            }

            // The returned DataActionHandler is kept so cancel can stop the request.
            handler = DataServices.getSetListDetail(id, this);
        }

        @Override
        public void onProgress(Progress progress) {

        }

        @Override
        public void onSuccess(SetList setlist) {
            if (null != setlist) {
                getListAdapter().setData(setlist.getSongs());

                Artist artistArtist = setlist.getArtist();
                // Each header field is overwritten only when the fetched value is non-empty, so
                // the intent's text stays otherwise.
                if (null != artistArtist
                        && !TmUtil.isEmpty(artistArtist.getArtistName())) {
                    getArtistNameTextView().setText(artistArtist.getArtistName());
                }
                if (!TmUtil.isEmpty(setlist.getVenueName())) {
                    getVenueNameTextView().setText(setlist.getVenueName());
                }
                if (!TmUtil.isEmpty(setlist.getVenueCityState())) {
                    getVenueCityStateTextView().setText(setlist.getVenueCityState());
                }

                // With EVENT_START_DATE present in the intent, that string is shown as-is; only
                // when it is empty is the fetched date formatted as day, month and year.
                if (null != setlist.getPerformanceDate()) {
                    if (!TmUtil.isEmpty(performanceDateString)) {
                        getPerformanceDateTextView().setText(performanceDateString);
                    } else {
                        getPerformanceDateTextView()
                                .setText(Utils.getDayMonthYearDateFormatter().format(setlist.getPerformanceDate()));
                    }
                }

                showMobileAdIfAvailable(getView(), MobileAd.DisplayKey.SetList);
            }
        }

        @Override
        public void onFailure(Throwable e) {
            // Only date-time discrepancy errors produce UI; other failures are silent.
            if (Utils.isDateTimeDiscrepancyError(e)) {
                showDateTimeDiscrepancyDialog();
            }
        }

        @Override
        public void onFinish() {
            // Runs once the request ends either way, dropping the handler reference.
            cancel();
        }

        public void cancel() {
            if (null != handler) {
                handler.cancel();
            }
            handler = null;
        }
    }
}
