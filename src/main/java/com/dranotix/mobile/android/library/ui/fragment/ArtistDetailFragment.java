/*
 * Shows a detail screen for one artist or performer. It reads the artist from its arguments,
 * starts requests for the full artist record, videos, set lists and biography, and redraws the
 * header images, bio card and option cards as each reply arrives. A loading shield goes up once an
 * artist is known and comes down when requestCompleted finds that every loader it checks has set
 * its requested flag. Tapping the favourite star flips it at once, writes the preference file and
 * sends an add or delete request, and a failed request rolls both back. While the fragment is
 * started with a known artist it can also start a Firebase user action for app indexing, and it
 * ends that action on stop.
 */
package com.dranotix.mobile.android.library.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseAppIndexingInvalidArgumentException;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.obrenor.app.DataCallback;
import com.obrenor.app.Progress;
import com.obrenor.app.Utils;
import com.obrenor.app.model.Artist;
import com.obrenor.app.model.ArtistBio;
import com.obrenor.app.model.MobileAd;
import com.obrenor.app.model.SetList;
import com.obrenor.app.model.Video;
import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.dataservices.DataActionHandler;
import com.dranotix.android.shared.preferences.AppPreference;
import com.dranotix.android.shared.tracking.AddArtistToFavoritesParams;
import com.dranotix.android.shared.tracking.Tracker;
import com.dranotix.android.shared.tracking.TrackerParams;
import com.dranotix.android.shared.tracking.TrackerUtil;
import com.dranotix.android.shared.util.FavoritesUtil;
import com.dranotix.android.shared.views.AduEventGlassImages;
import com.dranotix.common.TmUtil;
import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.activity.ArtistDetailActivity;
import com.dranotix.mobile.android.library.activity.ArtistListActivity;
import com.dranotix.mobile.android.library.activity.ArtistUpcomingEventsActivity;
import com.dranotix.mobile.android.library.activity.VideoActivity;
import com.dranotix.mobile.android.library.dataservices.DataServices;
import com.dranotix.mobile.android.library.handlers.GetArtistHandler;
import com.dranotix.mobile.android.library.listener.GetArtistListener;
import com.dranotix.mobile.android.library.tracking.FirebaseIndexingUtil;
import com.dranotix.mobile.locationmanager.MarketLocationManager;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ArtistDetailFragment extends AbstractTabFragment implements View.OnClickListener, GetArtistListener {
    private static final String TAG = "EDP App Indexing";
    /**
     * Static, so every instance shares it. It is filled from appURIFormat with the app's package
     * name in onCreate, and again in startFirebaseAppIndexArtistView if it is still null.
     */
    private static Uri BASE_APP_URI;
    private static final Uri BASE_WEB_URI = Uri.parse("http://m.dranotix.com/artist/");
    /**
     * The %s receives the running package name, giving a per-app android-app URI base.
     */
    private final static String appURIFormat = "android-app://%s/ticketmaster/artist/";
    /**
     * Chooses artist or performer wording for the screen title and the bio label. When the
     * argument is missing it defaults to artist wording.
     */
    private boolean isArtist = true;

    private AduEventGlassImages aduArtistGlassImages;

    /**
     * Option cards are looked up lazily by their getters, which also bind the click listener of
     * the button inside each card.
     */
    private CardView optionButtonUpComingConcert, optionButtonSetlist, optionButtonVideo;

    private LinearLayout summaryLayout, artistSummaryLayout;

    private CardView artistSummaryCardViewLayout;

    private ImageButton moreTextView;
    private Button buttonUpcomingConcert, buttonVideo, buttonSetList;
    private TextView labelViewSummary;
    private TextView textViewSummary;
    /**
     * Stays null until the video loader reports. While it is null, updateButtonDisplay leaves the
     * video card's visibility alone.
     */
    private ArrayList<Video> videoList;
    /**
     * Stays null until the set list loader reports, and holds an empty list after a failure.
     */
    private ArrayList<SetList> setList;
    /**
     * Starts as the artist passed in the arguments and is replaced by the fuller record from
     * onGetArtistSuccess, through updateUI.
     */
    private Artist artist;
    /**
     * Collapsed line count for the bio text; onClick uses 10000 as the expanded value.
     */
    private final int maxSummaryLine = 5;
    private GetArtistHandler getArtistHandler;
    private ArtistSetListHandler artistSetListHandler;
    private ArtistVideoHandler artistVideoHandler;
    private ArtistSummaryHandler artistSummaryHandler;
    private IsFavoriteHandler isFavoriteHandler;
    private Tracker tracker;

    /**
     * Local favourite state that drives the star. Taps change it before the server answers, and
     * each IsFavoriteHandler success overwrites it.
     */
    private boolean isFavorite = false;
    /**
     * Set only after a user action has started. It stops onStart from indexing twice and lets
     * onStop end only an action that was actually started.
     */
    private boolean hasIndexed = false;
    /**
     * The indexing action from the last successful build, which endFirebaseAppIndexArtistView
     * reuses.
     */
    private Action artistViewAction = null;

    public ArtistDetailFragment() {

    }

    /**
     * Packs the artist and the artist/performer flag into the arguments. A null artist leaves out
     * the ARTIST key, and onInitView then starts no loaders and never raises the shield.
     */
    public static ArtistDetailFragment newInstance(boolean isArtist, Artist artist) {
        ArtistDetailFragment f = new ArtistDetailFragment();
        Bundle bundle = new Bundle();
        if (artist != null) {
            bundle.putSerializable("ARTIST", artist);
        }
        bundle.putBoolean("IS_ARTIST", isArtist);
        f.setArguments(bundle);
        Timber.d("newInstance( isArtist::  artist::  = " + isArtist + ", " + artist);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing flag falls back to true, the artist wording.
        isArtist = getDataBundle().getBoolean("IS_ARTIST", true);
        // Rebuilt on each create from the activity's package name, so getActivity() must not be
        // null here.
        BASE_APP_URI = Uri.parse(String.format(appURIFormat, getActivity().getPackageName()));
        tracker = SharedToolkit.getTracker();

    }

    @Override
    public void cancelRequest() {
        super.cancelRequest();
        if (getArtistHandler != null) {
            getArtistHandler.cancel();
        }
        if (artistSetListHandler != null) {
            artistSetListHandler.cancel();
        }
        if (artistVideoHandler != null) {
            artistVideoHandler.cancel();
        }
        if (artistSummaryHandler != null) {
            artistSummaryHandler.cancel();
        }
        // This field is declared further down, in the favourites section.
        if (doArtistFavoriteHandler != null) {
            doArtistFavoriteHandler.cancel();
        }
        if (isFavoriteHandler != null) {
            isFavoriteHandler.cancel();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Indexes at most once per instance, only while the activity is alive and an artist is
        // loaded, and never when the app-indexing preference is turned off.
        if (!hasIndexed && getActivity() != null && !getActivity().isFinishing() && artist != null && !AppPreference.isDisableGoogleAppIndexingApi(getActivity())) {

            try {
                // Updates the indexable first, then starts the view action. If the indexable
                // update throws, the view action is skipped and the error is only logged.
                FirebaseIndexingUtil.updateArtistIndexable(artist);
                startFirebaseAppIndexArtistView();
            } catch (FirebaseAppIndexingInvalidArgumentException e) {
                Timber.e(e, "FirebaseAppIndexingInvalidArgumentException:");
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends only an action that startFirebaseAppIndexArtistView actually started.
        if (hasIndexed) {
            endFirebaseAppIndexArtistView();
        }
    }

    @Override
    public void setupHeaderPanel() {
        super.setupHeaderPanel();
        if (isArtist) {
            setTitle(getString(R.string.tm_artistdetail_title));
        } else {
            setTitle(getString(R.string.tm_performerdetail_title));
        }
    }

    @Override
    public int getFragmentViewId() {
        return R.layout.detail_artist;
    }

    @Override
    public void onInitView() {
        super.onInitView();
        getArtistHandler = new GetArtistHandler(this);
        artistSetListHandler = new ArtistSetListHandler();
        artistVideoHandler = new ArtistVideoHandler();
        artistSummaryHandler = new ArtistSummaryHandler();
        doArtistFavoriteHandler = new DoArtistFavoriteHandler();
        isFavoriteHandler = new IsFavoriteHandler();

        artist = (Artist) getDataBundle().getSerializable("ARTIST");
        if (artist != null) {
            // The shield is raised only when requests are about to start; with no artist nothing
            // would ever take it down.
            showShield();
            // The artist, video and set list requests start together. The bio request is started
            // later by updateUI, and only when the artist has no biography.
            getArtistHandler.start(artist);
            artistVideoHandler.start();
            artistSetListHandler.start();
            // Draws the inset images from the argument artist at once, before any reply arrives.
            updateArtistImage(artist);
            String artistName = artist.getArtistName();
            if (artistName != null) {
                // All three branches pass the name, the activity and its support action bar to
                // setToolBarTitle; only the cast differs.
                if (getActivity() instanceof ArtistDetailActivity) {
                    ArtistDetailActivity activity = ((ArtistDetailActivity) getActivity());
                    setToolBarTitle(artistName, activity, activity.getSupportActionBar());
                } else if (getActivity() instanceof ArtistListActivity) {
                    ArtistListActivity activity = ((ArtistListActivity) getActivity());
                    setToolBarTitle(artistName, activity, activity.getSupportActionBar());
                } else {
                    AppCompatActivity activity = ((AppCompatActivity) getActivity());
                    setToolBarTitle(artistName, activity, activity.getSupportActionBar());
                }
            }
        }

        ((AppCompatActivity) getActivity()).setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The toolbar has just been installed as the action bar, and this enables the up/home
        // affordance on it.
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
        }

        // Every card starts hidden. updateButtonDisplay then shows the upcoming card, and the
        // video card only once a non-empty list is known.
        getSetListButtonLayout().setVisibility(View.GONE);
        getVideoButtonLayout().setVisibility(View.GONE);
        getUpcomingConcertButtonLayout().setVisibility(View.GONE);
        // Called for its side effect: the first lookup binds the more button's click listener.
        getMoreButton();
        // The first call to getSummaryLayout also sets the bio label text according to isArtist.
        getSummaryLayout().setVisibility(View.GONE);
        updateButtonDisplay();

        getArtistGlassImages().getFavoritesButton().setOnClickListener(view -> {
            favoriteClicked();
        });

        // Asks the base class for the ad slot keyed to artist details.
        super.showMobileAdIfAvailable(getView(), MobileAd.DisplayKey.ArtistDetails);

    }

    /*-------------------------------------------------
     * Favorites support
     */

    private DoArtistFavoriteHandler doArtistFavoriteHandler;

    /**
     * Optimistic toggle that flips the flag and star before the server answers. The previous value
     * becomes deleteIt. Example: isFavorite false becomes true, start(artist, false) upserts, the
     * add event is logged and insertFavorite runs. From true, the same steps delete and remove
     * instead.
     */
    private void favoriteClicked() {
        // With no artist there is nothing to send, so the tap is ignored and the star is left as
        // it is.
        if (artist == null) {
            return;
        }
        boolean previousIsFavorites = isFavorite;
        isFavorite = !previousIsFavorites;
        getArtistGlassImages().updateFavoritesButton(isFavorite);
        doArtistFavoriteHandler.start(artist, previousIsFavorites);
        if (isFavorite) {
            // Only additions are logged to the event tracker; removals are not.
            SharedToolkit.getEventTracker().logEvent(new AddArtistToFavoritesParams(artist.getTapId(), artist.getArtistName()));
        }
        //write in preference file
        if (!previousIsFavorites) {
            FavoritesUtil.insertFavorite(artist);
        } else {
            FavoritesUtil.removeFavoriteFromPreference(artist);
        }
    }

    /**
     * Called from DoArtistFavoriteHandler.onFailure to put the star back to its state before the
     * tap.
     */
    private void updateFailfavorite() {
        isFavorite = !isFavorite; // toggle to previous
        if (requestCompleted()) {
            dismissShield();
        }
        getArtistGlassImages().updateFavoritesButton(isFavorite);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();

        SharedToolkit.getExactTargetTracker().trackETArtist(getETTrackerParams());

        if (tracker != null) {
            tracker.pageViewed(this.getClass(), getTrackerParams());
        }

        isFavoriteHandler.start(artist);
    }

    /**
     * Each view getter finds its view once and caches it, so listeners and settings are applied
     * only on the first call.
     */
    private TextView getSummaryLabelView() {
        if (labelViewSummary == null) {
            labelViewSummary = findViewById(R.id.artist_bio_label);
        }
        return labelViewSummary;
    }

    private ImageButton getMoreButton() {
        if (moreTextView == null) {
            moreTextView = findViewById(R.id.artist_detail_more_text);
            // The listener is bound only on this first lookup, which is why onInitView calls the
            // getter early.
            moreTextView.setOnClickListener(this);
        }
        return moreTextView;
    }

    private TextView getSummaryTextView() {
        if (textViewSummary == null) {
            textViewSummary = findViewById(R.id.artist_detail_textview);
            // The bio starts collapsed to maxSummaryLine lines.
            textViewSummary.setMaxLines(maxSummaryLine);
        }
        return textViewSummary;
    }

    private LinearLayout getArtistSummaryLayout() {
        if (artistSummaryLayout == null) {
            artistSummaryLayout = findViewById(R.id.artistdetailslayout);
            // The whole summary row is clickable and toggles the text the same way as the more
            // button.
            artistSummaryLayout.setOnClickListener(this);
        }
        return artistSummaryLayout;
    }

    private CardView getArtistSummaryCardViewlayout() {
        if (artistSummaryCardViewLayout == null) {
            artistSummaryCardViewLayout = findViewById(R.id.card_view_bio);
        }
        return artistSummaryCardViewLayout;
    }

    /**
     * Each option card holds a button with the same id artist_option_button_text. Searching inside
     * the card gives each field its own button.
     */
    private CardView getUpcomingConcertButtonLayout() {
        if (optionButtonUpComingConcert == null) {
            optionButtonUpComingConcert = findViewById(R.id.artist_option_button_upcoming);
            buttonUpcomingConcert = optionButtonUpComingConcert.findViewById(R.id.artist_option_button_text);
            buttonUpcomingConcert.setText(getResources().getString(R.string.tm_upcoming_concerts_btn_text_lower_Case));
            buttonUpcomingConcert.setOnClickListener(this);
        }
        return optionButtonUpComingConcert;
    }

    private CardView getSetListButtonLayout() {
        if (optionButtonSetlist == null) {
            optionButtonSetlist = findViewById(R.id.artist_option_button_setlists);
            buttonSetList = optionButtonSetlist.findViewById(R.id.artist_option_button_text);
            buttonSetList.setText(getResources().getString(R.string.tm_set_list_btn_text));
            buttonSetList.setOnClickListener(this);
        }
        return optionButtonSetlist;
    }

    private LinearLayout getSummaryLayout() {
        if (summaryLayout == null) {
            summaryLayout = findViewById(R.id.artist_summary_layout);
            // Forced hidden on first lookup. updateSummary makes it visible once bio text arrives.
            summaryLayout.setVisibility(View.GONE);
            if (isArtist) {
                Timber.i("Setting bio label to artist in getSummaryLayout");
                ((TextView) findViewById(R.id.artist_bio_label)).setText(getString(R.string.tm_artist_bio_title));
            } else {
                Timber.i("Setting bio label to performer in getSummaryLayout");
                ((TextView) findViewById(R.id.artist_bio_label)).setText(getString(R.string.tm_performer_bio_title));
            }
        }
        return summaryLayout;
    }

    private ArrayList<Video> getVideoList() {
        return videoList;
    }

    private ArrayList<SetList> getSetList() {
        return setList;
    }

    private CardView getVideoButtonLayout() {
        if (optionButtonVideo == null) {
            optionButtonVideo = findViewById(R.id.artist_option_button_video);
            buttonVideo = optionButtonVideo.findViewById(R.id.artist_option_button_text);
            buttonVideo.setText(getResources().getString(R.string.tm_video_btn_text));
            buttonVideo.setOnClickListener(this);
        }
        return optionButtonVideo;
    }

    private AduEventGlassImages getArtistGlassImages() {
        if (aduArtistGlassImages == null) {
            aduArtistGlassImages = findViewById(R.id.adu_glass_images);
        }
        return aduArtistGlassImages;
    }

    /**
     * Merges a fetched artist. If it has no id but the current one does, the id is copied over
     * before the current artist is replaced. It then refreshes the favourite star, the activity
     * title and the bio.
     */
    private void updateUI(Artist artist) {
        if (artist != null) {
            if ((TmUtil.isEmpty(artist.getId())) && !(TmUtil.isEmpty(this.artist.getId()))) {
                artist.setId(this.artist.getId());
            }
            this.artist = artist;

            isFavoriteHandler.start(this.artist);

            // update title
            String artistName = this.artist.getArtistName();
            if (artistName != null) {
                // Sets the activity title, separate from the toolbar title set in onInitView.
                getActivity().setTitle(artistName);
            }
            if (this.artist.isBioSet()) {
                // A bio already on the record needs no request. Marking the summary loader as
                // requested lets requestCompleted become true without a network call.
                artistSummaryHandler.requested = true;
                updateSummary(this.artist.getBiography());

            } else {
                getSummaryLayout().setVisibility(View.GONE);
                // No bio on the record, so the summary section stays hidden and the bio is fetched
                // by tap id.
                artistSummaryHandler.start();
            }
        }
    }

    /**
     * Copies the fetched text into the artist so later updateSummary calls see it, then renders it
     * and re-checks the shield.
     */
    private void updateBio(ArtistBio biography) {
        artist.setBiography(biography.getBio());
        updateSummary(artist.getBiography());
        if (requestCompleted()) {
            dismissShield();
        }
    }

    /**
     * The outer layout is always shown, but its inner parts appear only for text that is not blank
     * after trimming. Example: "  " trims to length 0, so the card, label, text, more button and
     * row are all hidden.
     */
    private void updateSummary(String summary) {
        getSummaryLayout().setVisibility(View.VISIBLE);
        //update summary
        if (summary != null && summary.trim().length() >= 1) {
            getArtistSummaryCardViewlayout().setVisibility(View.VISIBLE);
            getSummaryTextView().setText(summary.trim());
            getSummaryLabelView().setVisibility(View.VISIBLE);
            getSummaryTextView().setVisibility(View.VISIBLE);
            getMoreButton().setVisibility(View.VISIBLE);
            getArtistSummaryLayout().setVisibility(View.VISIBLE);
        } else {
            getArtistSummaryCardViewlayout().setVisibility(View.GONE);
            getSummaryLabelView().setVisibility(View.GONE);
            getSummaryTextView().setVisibility(View.GONE);
            getMoreButton().setVisibility(View.GONE);
            getArtistSummaryLayout().setVisibility(View.GONE);
        }
        //update Image
        updateArtistImage(artist);
        if (requestCompleted()) {
            dismissShield();
        }
    }

    private void updateArtistImage(Artist artist) {
        getArtistGlassImages().setVisibility(View.VISIBLE);
        // Shows the glass images and fills their insets from the given artist, then drops the
        // shield if everything has finished.
        getArtistGlassImages().updateInsetImagesUI(artist);
        if (requestCompleted()) {
            dismissShield();
        }
    }

    /**
     * ANDs the requested flags of the loaders that exist, and a loader that has not been built
     * counts as done. Example: set list and video finished but bio still pending gives false, so
     * the shield stays up. The favourite loaders are not checked.
     */
    private boolean requestCompleted() {
        boolean allHandlersFullyHandled = getArtistHandler != null ? getArtistHandler.hasBeenRequested() : true;

        if (artistSetListHandler != null) {
            allHandlersFullyHandled = allHandlersFullyHandled && artistSetListHandler.hasBeenRequested();
        }

        if (artistVideoHandler != null) {
            allHandlersFullyHandled = allHandlersFullyHandled && artistVideoHandler.hasBeenRequested();
        }
        if (artistSummaryHandler != null) {
            allHandlersFullyHandled = allHandlersFullyHandled && artistSummaryHandler.hasBeenRequested();
        }
        return allHandlersFullyHandled;
    }

    private void updateButtonDisplay() {
        // The upcoming card is always shown. The set list card is only ever hidden here once a
        // list is known.
        getUpcomingConcertButtonLayout().setVisibility(View.VISIBLE);

        if (getSetList() != null) {
            getSetListButtonLayout().setVisibility(View.GONE);
        }
        if (getVideoList() != null) {
            // An empty list, including the one stored after a failure, hides the video card; a
            // size of 1 or more shows it.
            if (getVideoList().size() < 1)
                getVideoButtonLayout().setVisibility(View.GONE);
            else
                getVideoButtonLayout().setVisibility(View.VISIBLE);
        }
        if (requestCompleted()) {
            dismissShield();
        }
    }

    private void setVideoList(ArrayList<Video> list) {
        this.videoList = list;
    }

    private void setSetList(ArrayList<SetList> list) {
        this.setList = list;
    }

    @Override
    public void onClick(View v) {

        if (v == buttonUpcomingConcert) {
            // Upcoming events need an artist id, so the tap does nothing until one is known.
            if (artist != null && artist.getId() != null) {
                Timber.i("upcoming concert button clicked for artist with id  " + artist.getId());
                Bundle bundle = new Bundle();
                bundle.putSerializable("ARTIST", artist);
                Intent it = ArtistUpcomingEventsActivity.prepareActivityIntent(getActivity());
                it.putExtras(bundle);
                startActivity(it);
            }

        } else if (v == buttonSetList) {
            if (artist != null) {
                Bundle bundle = new Bundle();
                bundle.putString("ARTIST_ID", artist.getId());
                bundle.putString("ARTIST_TAP_ID", artist.getTapId());
                bundle.putString("ARTIST_MBID", artist.getMusicBrainzId());
                bundle.putString("ARTIST_NAME", artist.getArtistName());
                bundle.putSerializable("ARTIST_SETLIST", getSetList());
                // The set list bundle is not passed on to any screen
            }

        } else if (v == buttonVideo) {
            // The video card is visible only for a non-empty list, so a tap here carries the
            // loaded videos.
            if (artist != null) {
                Bundle bundle = new Bundle();
                bundle.putString("ARTIST_NAME", artist.getArtistName());
                bundle.putSerializable("ARTIST_VIDEO_LIST", getVideoList());
                Intent it = VideoActivity.prepareActivityIntent(getActivity());
                it.putExtras(bundle);
                startActivity(it);
            }
        } else if ((v == getMoreButton()) || (v == getArtistSummaryLayout())) {
            // Toggles between the 5-line collapsed view and the 10000 expanded value. Example: 5 <
            // 10000 sets 10000 and the up caret, and the next tap matches 10000, sets 5 and shows
            // the down caret.
            if (getSummaryTextView().getMaxLines() < 10000) {
                getSummaryTextView().setMaxLines(10000);
                getMoreButton().setImageDrawable(getResources().getDrawable(R.drawable.up_caret));
            } else if (getSummaryTextView().getMaxLines() == 10000) {
                getSummaryTextView().setMaxLines(maxSummaryLine);
                getMoreButton().setImageDrawable(getResources().getDrawable(R.drawable.down_caret));
            }
        }
    }


    @Override
    public void onGetArtistSuccess(Artist artist) {
        if (artist != null) {
            Timber.i("onsuccess artist id=" + artist.getId());
            updateUI(artist);
        } else {
            dismissShield();
        }
    }

    @Override
    public void onGetArtistFailure(Throwable error) {
        dismissShield();
        updateUI(artist);
    }

    @Override
    public void onGetArtistFinish() {
        Timber.d(getClass().getSimpleName() + ".onFinish()");
        getArtistHandler.cancel();
    }

    @Override
    protected TrackerParams getTrackerParams() {
        TrackerParams trackerParams = new TrackerParams();
        if (artist != null) {
            trackerParams.setArtistParam(artist);
        }
        trackerParams.setPlatform("Native");
        return trackerParams;
    }

    /**
     * Builds on getTrackerParams with a timestamp, the current browse market and the device id for
     * the ExactTarget artist call.
     */
    private TrackerParams getETTrackerParams() {
        TrackerParams trackerParams = getTrackerParams();
        trackerParams.setTimeStamp(TrackerUtil.getCurrentTimestamp());
        trackerParams.setBrowseMarket(MarketLocationManager.INSTANCE.getCurrentMarketId(SharedToolkit.getApplicationContext()));
        trackerParams.setDeviceId(TrackerUtil.getDeviceId());
        if (artist != null) {
            trackerParams.setArtistParam(artist);
        }
        return trackerParams;
    }

    /*-------------------------------------------------------
     * Data Callbacks to support data handlers
     */

    private class ArtistSetListHandler implements DataCallback<List<SetList>> {
        /**
         * The in-flight request; null when the loader is idle.
         */
        DataActionHandler handler;
        /**
         * Set in onFinish, so it becomes true after either a success or a failure.
         */
        boolean requested = false;

        /**
         * Cancels any earlier request so only one is live, then requests set lists for the current
         * artist.
         */
        public void start() {
            if (handler != null) {
                cancel();
            }
            handler = DataServices.getArtistSetLists(artist, this);
        }

        @Override
        public void onSuccess(List<SetList> setList) {
            Timber.i(" .onSuccess()" + getClass().getSimpleName());
            setSetList((ArrayList<SetList>) setList);
        }

        @Override
        public void onFailure(Throwable error) {
            Timber.i(" .onFailure()" + getClass().getSimpleName());
            // A date/time discrepancy error also shows the matching dialog.
            if (Utils.isDateTimeDiscrepancyError(error)) {
                showDateTimeDiscrepancyDialog();
            }
            // Storing an empty list marks the set list as known-empty instead of leaving it
            // unknown (null).
            setSetList(new ArrayList<SetList>());
        }

        public boolean hasBeenRequested() {
            return requested;
        }

        @Override
        public void onFinish() {
            Timber.d(getClass().getSimpleName() + ".onFinish()");

            requested = true;
            updateButtonDisplay();
            this.cancel();
        }

        public void cancel() {
            if (handler != null) {
                handler.cancel();
            }
            handler = null;
        }

        @Override
        public void onProgress(Progress progress) {
        }
    }

    /**
     * Follows the same start, finish and cancel pattern as the set list loader, but for videos.
     */
    private class ArtistVideoHandler implements DataCallback<List<Video>> {
        DataActionHandler handler;
        boolean requested = false;

        public void start() {
            if (handler != null) {
                cancel();
            }
            handler = DataServices.getArtistVideos(artist, this);
        }

        @Override
        public void onSuccess(List<Video> videos) {
            Timber.d(getClass().getSimpleName() + ".onSuccess()");
            setVideoList((ArrayList<Video>) videos);
        }

        @Override
        public void onFailure(Throwable error) {
            Timber.d(getClass().getSimpleName() + ".onFailure()");
            // An empty list on failure makes updateButtonDisplay hide the video card.
            setVideoList(new ArrayList<Video>());
            if (Utils.isDateTimeDiscrepancyError(error)) {
                showDateTimeDiscrepancyDialog();
            }
        }

        public boolean hasBeenRequested() {
            return requested;
        }

        @Override
        public void onFinish() {
            Timber.d(getClass().getSimpleName() + ".onFinish()");
            // Set before updateButtonDisplay so this loader already counts as done when
            // requestCompleted is checked.
            requested = true;
            updateButtonDisplay();
            this.cancel();
        }

        public void cancel() {
            if (handler != null) {
                handler.cancel();
            }
            handler = null;
        }

        @Override
        public void onProgress(Progress progress) {
        }
    }

    /**
     * Unlike the list loaders, this one sets requested in onSuccess and onFailure rather than
     * onFinish. updateUI may also set it directly when the bio is already present.
     */
    private class ArtistSummaryHandler implements DataCallback<ArtistBio> {
        DataActionHandler handler;
        boolean requested = false;

        public void start() {
            if (handler != null) {
                cancel();
            }
            // Keyed by the artist's tap id, not the whole artist.
            handler = DataServices.getArtistBio(artist.getTapId(), this);
        }

        @Override
        public void onSuccess(ArtistBio artistBio) {
            Timber.d(getClass().getSimpleName() + ".onSuccess()");
            this.requested = true;
            // requested is set first so the requestCompleted check inside updateBio can pass.
            updateBio(artistBio);
        }

        @Override
        public void onFailure(Throwable error) {
            this.requested = true;
            // A failed bio fetch leaves the section hidden; the loader only counts as done so the
            // shield can drop.
            if (requestCompleted()) {
                dismissShield();
            }
        }

        public boolean hasBeenRequested() {
            return requested;
        }

        @Override
        public void onFinish() {
            Timber.d(getClass().getSimpleName() + ".onFinish()");
            this.cancel();
        }

        public void cancel() {
            if (handler != null) {
                handler.cancel();
            }
            handler = null;
        }

        @Override
        public void onProgress(Progress progress) {
        }
    }

    /**
     * Fetches whether the artist is a favourite and redraws the star with the result. Its failure
     * path keeps the current state and redraws the star with it.
     */
    private class IsFavoriteHandler implements DataCallback<Boolean> {
        /**
         * The in-flight favourite-state request; null when idle.
         */
        DataActionHandler handler;

        public void start(Artist artistEvent) {
            if (handler != null) {
                cancel();
            }
            // A new check cancels any earlier one, so only the latest reply updates the star.
            handler = DataServices.isArtistFavorite(artistEvent, this);
        }

        @Override
        public void onSuccess(Boolean isFavoriteResult) {
            // The server value replaces any local toggle.
            isFavorite = isFavoriteResult;

            Timber.d("  isFavoriteHandler.onSuccess()   = " + getClass().getSimpleName() + ", " + isFavorite);

            getArtistGlassImages().updateFavoritesButton(isFavorite);
        }

        @Override
        public void onFailure(Throwable error) {
            Timber.d(getClass().getSimpleName() + " isFavoriteHandler.onFailure()");
            // Redraws the star from the current local state, which stays unchanged.
            getArtistGlassImages().updateFavoritesButton(isFavorite);
        }

        @Override
        public void onFinish() {
            Timber.d(getClass().getSimpleName() + ".onFinish()");
            this.cancel();
        }

        public void cancel() {
            if (handler != null) {
                handler.cancel();
            }
            handler = null;
        }

        @Override
        public void onProgress(Progress progress) {
        }
    }

    /**
     * Sends the add or delete request for a favourite tap. Success only logs; failure reverts the
     * local state.
     */
    private class DoArtistFavoriteHandler implements DataCallback<Boolean> {
        DataActionHandler handler;

        /**
         * deleteIt is the favourite state before the tap: true deletes, false upserts.
         */
        public void start(Artist artistEvent, boolean deleteIt) {
            if (handler != null) {
                cancel();
            }
            if (deleteIt) {
                handler = DataServices.deleteArtistFavorite(artistEvent, this);
            } else {
                handler = DataServices.upsertArtistFavorite(artistEvent, this);
            }
        }

        @Override
        public void onSuccess(Boolean successResult) {
            Timber.d(getClass().getSimpleName() + " DoArtistFavoriteHandler.onSuccess()");
        }

        @Override
        public void onFailure(Throwable error) {
            // Reverts the flag and star, then brings the preference file back in line with the
            // restored state. Example: a failed add turns isFavorite back to false and removes the
            // artist from the preference.
            Toast.makeText(getFragmentContext(), "Unable to set favorite", Toast.LENGTH_SHORT).show();
            updateFailfavorite();
            if (isFavorite) {
                FavoritesUtil.insertFavorite(artist);
            } else {
                FavoritesUtil.removeFavoriteFromPreference(artist);
            }
        }

        @Override
        public void onFinish() {
            Timber.d(getClass().getSimpleName() + ".onFinish()");
            this.cancel();
        }

        public void cancel() {
            if (handler != null) {
                handler.cancel();
            }
            handler = null;
        }

        @Override
        public void onProgress(Progress progress) {
        }
    }


    /*
     * Methods to manage Google App Indexing
     */


    private void startFirebaseAppIndexArtistView() {
        try {
            // Covers the case where onCreate has not filled the static base URI.
            if (BASE_APP_URI == null) BASE_APP_URI = Uri.parse(String.format(appURIFormat, getActivity().getPackageName()));

            // The action is built only for a loaded artist and a live activity. Otherwise any
            // action from an earlier call is kept.
            if ((artist != null) && (BASE_APP_URI != null) && !getActivity().isFinishing()) {
                artistViewAction = FirebaseIndexingUtil.getArtistViewAction(artist, BASE_APP_URI, BASE_WEB_URI);
            }
        } catch (FirebaseAppIndexingInvalidArgumentException e) {
            Timber.e(e, "FirebaseAppIndexingInvalidArgumentException");
        }

        // hasIndexed becomes true only when an action exists and has been started.
        if (artistViewAction != null) {
            FirebaseUserActions.getInstance().start(artistViewAction);
            hasIndexed = true;
        }

    }

    private void endFirebaseAppIndexArtistView() {

        // Ends the same action object that was started; with none built there is nothing to end.
        if (artistViewAction != null) {
            FirebaseUserActions.getInstance().end(artistViewAction);
        }
    }


}
