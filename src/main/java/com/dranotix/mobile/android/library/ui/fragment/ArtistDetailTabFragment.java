/*
 * Builds the artist tab of an event detail screen. With exactly one artist it inflates a detail
 * layout and starts four asynchronous DataServices requests (biography, favorite status, set
 * lists, videos), then fills the header image, bio card and option buttons as their callbacks
 * arrive. With several artists it shows a list whose rows open a separate artist detail screen.
 * Each request is wrapped in an inner DataCallback class that keeps its DataActionHandler, so a
 * restart or onFinish cancels the earlier call. Favorite state lives in isFavorite, which is
 * flipped on tap and flipped back on failure. onStart and onStop bracket a Firebase user action,
 * and setUserVisibleHint sends page-view tracking.
 */
package com.dranotix.mobile.android.library.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseAppIndexingInvalidArgumentException;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.obrenor.app.DataCallback;
import com.obrenor.app.Progress;
import com.obrenor.app.Utils;
import com.obrenor.app.model.Artist;
import com.obrenor.app.model.ArtistBio;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.SetList;
import com.obrenor.app.model.Video;
import com.mparticle.identity.MParticleUser;
import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.dataservices.DataActionHandler;
import com.dranotix.android.shared.preferences.AppPreference;
import com.dranotix.android.shared.tracking.AddArtistToFavoritesParams;
import com.dranotix.android.shared.tracking.TrackerParams;
import com.dranotix.android.shared.tracking.TrackerUtil;
import com.dranotix.android.shared.util.FavoritesUtil;
import com.dranotix.android.shared.views.AduEventGlassImages;
import com.dranotix.android.shared.views.AlertDialogBox;
import com.dranotix.android.shared.views.ProgressShield;
import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.activity.ArtistDetailActivity;
import com.dranotix.mobile.android.library.activity.ArtistUpcomingEventsActivity;
import com.dranotix.mobile.android.library.activity.VideoActivity;
import com.dranotix.mobile.android.library.dataservices.DataServices;
import com.dranotix.mobile.android.library.tracking.FirebaseIndexingUtil;
import com.dranotix.mobile.android.library.tracking.MParticleTracker;
import com.dranotix.mobile.android.library.ui.adapter.ArtistListAdapter;
import com.dranotix.mobile.locationmanager.MarketLocationManager;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * ArtistDetailTabFragment - Shows the details of an event's artist, or a list when the event has several artists.
 */
public class ArtistDetailTabFragment extends AbstractEventDetailTabFragment
		implements AdapterView.OnItemClickListener,  View.OnClickListener {


	private ImageButton favoriteButton;
	/**
	 * Set only in the single-artist branch of initView, so it stays null for multi-artist events
	 * and every artist-specific path then skips or sends empty parameters.
	 */
	private Artist artist;
	/**
	 * The request handlers below are created in initView; isFavoriteHandler, artistSummaryHandler,
	 * artistSetListHandler and artistVideoHandler exist only for a single-artist event.
	 */
	private IsFavoriteHandler isFavoriteHandler;
	private DoArtistFavoriteHandler doArtistFavoriteHandler;
	private AduEventGlassImages aduArtistGlassImages;
	private ArtistSummaryHandler artistSummaryHandler;
	private LinearLayout artistSummaryLayout;
	private CardView artistBioCard;
	private TextView labelViewSummary;
	private TextView textViewSummary;
	private ImageButton moreTextView;
	private LinearLayout summaryLayout;
	private CardView optionButtonUpComingConcert;
	private CardView optionButtonSetlist;
	private CardView optionButtonVideo;
	private Button buttonUpcomingConcert;
	private Button buttonSetList;
	private ArtistSetListHandler artistSetListHandler;
	private ArtistVideoHandler artistVideoHandler;
	private Button buttonVideo;
	private ArtistListAdapter adapter;
	ListView listView;
	/**
	 * Read from the "IS_ARTIST" argument, defaulting to true; it picks the bio label text and is
	 * forwarded to any artist detail screen opened from here.
	 */
	private boolean isArtist = true;
	/**
	 * Collapsed height of the biography text; the expanded state uses this times 2000, i.e. 10000
	 * lines, and onClick tells the two states apart by that exact value.
	 */
	static final int MAX_SUMMARY_LINE = 5;
	private boolean showSetLists = false;
	/**
	 * Optimistic favorite state shown on the button; favoriteClicked flips it before the request,
	 * and updateFailFavorite flips it back if the request fails.
	 */
	private boolean isFavorite = false;
	/**
	 * Static and filled in onActivityCreated from the package name, so it is ready before onStart
	 * builds the indexing action.
	 */
	private static Uri BASE_APP_URI;
	private static final Uri BASE_WEB_URI = Uri.parse("http://m.tickets.example/artist/");
	private static final String TAG = "EDP App Indexing";
	/**
	 * Becomes true only once a Firebase view action has actually started; onStart skips indexing
	 * and onStop ends the action based on it.
	 */
	private boolean hasIndexed = false;
	Action artistViewAction = null;

	//setlist and videolist
	private ArrayList<SetList> setList;
	/**
	 * Stays null until the video request calls back; updateButtonDisplay leaves the video card
	 * untouched while it is null and decides visibility once it is set.
	 */
	private ArrayList<Video> videoList;
	private ProgressShield dialog;
	private DialogInterface.OnClickListener dialogBackListener;
	private static final String appURIFormat = "android-app://%s/ticketmaster/artist/";
	/**
	 * Static, so it holds the value from the most recent init call and is shared by every
	 * instance; setUserVisibleHint uses it to track even when the fragment is not yet resumed.
	 */
	private static boolean isFromInfoActivity = false;

	/**
	 * Factory that records the flag and the event; it sets no arguments itself, so isArtist keeps
	 * its default of true unless a caller supplies an arguments bundle.
	 */
	public static ArtistDetailTabFragment init(Event event, boolean isFromInfo) {
		isFromInfoActivity = isFromInfo;
		ArtistDetailTabFragment frag = new ArtistDetailTabFragment();
		frag.setEvent(event);
		return frag;
	}

	public Bundle getDataBundle() {
		return getArguments();
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getDataBundle() != null) {
			// Missing key falls back to true, which selects the artist (not performer) bio title.
			isArtist = getDataBundle().getBoolean("IS_ARTIST", true);
		}
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// All view lookups and request start-up happen here, which runs before onActivityCreated
		// and onStart in the fragment lifecycle.
		return initView(inflater, container);
	}

	@Override public void onStart() {
		super.onStart();
		// Indexing runs at most once per started action and needs an artist, so multi-artist
		// events never index; the preference check lets users opt out entirely.
		if (!hasIndexed && getActivity() != null && !getActivity().isFinishing() && artist != null) {
			if (AppPreference.isDisableGoogleAppIndexingApi(getActivity())) {
				return;
			} try {
				FirebaseIndexingUtil.updateArtistIndexable(artist);
				startFirebaseAppIndexArtistView();
			}
			catch (FirebaseAppIndexingInvalidArgumentException e) {
				Timber.e(e, "FirebaseAppIndexingInvalidArgumentException");
			}
		}
	}

	@Override public void onStop() {
		super.onStop();
		// Ends the action only if onStart got far enough to start one.
		if (hasIndexed) {
			endFirebaseAppIndexArtistView();
		}
	}

	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		BASE_APP_URI = Uri.parse(String.format(appURIFormat, getActivity().getPackageName()));
	}

	/**
	 * Chooses the layout by artist count; with zero artists neither branch runs and the method
	 * returns null. In the single-artist branch the handlers are created first, so later steps can
	 * start the favorite check, and the option buttons are hidden by getButtonDisplay before
	 * updateButtonDisplay reveals the upcoming-concerts card.
	 */
	public View initView(LayoutInflater inflater, ViewGroup container) {
		View rootView = null;

		if (eventHasOneArtist()) {
			artist = getEvent().getArtists().get(0);
			rootView = inflater.inflate(R.layout.detail_artist, container, false);
			initHandlerForArtist();
			getArtistGlassImage(rootView);
			getArtistBioView(rootView, artist);
			// A hi-res URL on the artist wins; otherwise the header falls back to the event's
			// inset images.
			if (artist.hasUrlImage()) {
				updateArtistGlassImageHiRes(artist.getImageUrl());
			}
			else {
				updateArtistGlassImage(getEvent());
			}
			getFavoritesButton(rootView);
			getButtonDisplay(rootView);
			updateButtonDisplay();
			// Started after getFavoritesButton has bound the button, so the result can update it.
			isFavoriteHandler.start(artist);
		}
		else if (eventHasMoreThanOneArtist()) {
			rootView = inflater.inflate(R.layout.artistlistview, container, false);
			// favoriteClicked needs this handler, so both branches create it.
			doArtistFavoriteHandler = new DoArtistFavoriteHandler();
			getArtistsListView(rootView);
			getArtistGlassImage(rootView);
			updateAdapter(getEvent().getArtists());
		}

		return rootView;
	}

	private boolean eventHasOneArtist() {
		return getEvent().getArtistCount() == 1;
	}

	private boolean eventHasMoreThanOneArtist() {
		return getEvent().getArtistCount() > 1;
	}

	public void initHandlerForArtist() {
		artistSummaryHandler = new ArtistSummaryHandler();
		artistSummaryHandler.start();
		isFavoriteHandler = new IsFavoriteHandler();
		doArtistFavoriteHandler = new DoArtistFavoriteHandler();
		artistSetListHandler = new ArtistSetListHandler();
		artistSetListHandler.start();
		artistVideoHandler = new ArtistVideoHandler();
		artistVideoHandler.start();
	}

	/**
	 * Binds the list once; later calls return the cached view and ignore the argument.
	 */
	public ListView getArtistsListView(View containerLayout) {
		if (listView == null) {
			listView = containerLayout.findViewById(R.id.listview);
			listView.setOnItemClickListener(this);
			listView.setAdapter(getAdapter());
		}
		return listView;
	}

	/**
	 * Only clicks from this fragment's list are handled; the row's Artist is passed to
	 * ArtistDetailActivity under "ARTIST" together with the current isArtist flag.
	 */
	@Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Artist selectedArtist = null;
		if (listView == adapterView) {
			selectedArtist = (Artist) getAdapter().getItem(position);
		}

		if (selectedArtist != null) {
			if (showSetLists) {
				startArtistSetListActivity(selectedArtist);
			}
			else {
				Bundle bundle = new Bundle();
				bundle.putSerializable("ARTIST", selectedArtist);
				bundle.putBoolean("IS_ARTIST", isArtist);
				Intent intent = ArtistDetailActivity.prepareActivityIntent(getActivity());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}

	private void startArtistSetListActivity(Artist artist) {
	}

	/**
	 * Returns parameters with no artist set when artist is null, as in the multi-artist case.
	 */
	@Override protected TrackerParams getTrackerParams() {
		TrackerParams params = new TrackerParams();
		if (artist != null) {
			params.setArtistParam(artist);
		}
		return params;
	}



	/**
	 * Builds on getTrackerParams and adds timestamp, current market id and device id. The artist
	 * is then overwritten from the event: the only artist when there is exactly one, otherwise the
	 * headliner reported by the event.
	 */
	public TrackerParams getETTrackerParams() {
		TrackerParams params = getTrackerParams();
		params.setTimeStamp(TrackerUtil.getCurrentTimestamp());
		int currentMarket = MarketLocationManager.INSTANCE.getCurrentMarketId(SharedToolkit.getApplicationContext());
		params.setBrowseMarket(currentMarket);
		params.setDeviceId(TrackerUtil.getDeviceId());

		if (this.getEvent() != null && getEvent().getArtists() != null) {
			Artist mArtist;
			int artistCount = getEvent().getArtists().size();
			if(artistCount == 1) {
				mArtist = getEvent().getArtists().get(0);
			} else {
				mArtist = getEvent().getHeadlinerArtist();
			}
			params.setArtistParam(mArtist);
		}
		return params;
	}

	/**
	 * Adds the given event when non-null and always tags the platform as "Native".
	 */
	public TrackerParams getMparticleTrackerParams(Event mEvent) {

		TrackerParams params = getTrackerParams();
		if (mEvent != null) {
			params.setEventParam(mEvent);
		}
		String platform = "Native";
		params.setPlatform(platform);

		return params;
	}

	/**
	 * Looked up once and hidden; it becomes visible only through updateArtistGlassImage or
	 * updateArtistGlassImageHiRes.
	 */
	private AduEventGlassImages getArtistGlassImage(View rootView) {
		if (aduArtistGlassImages == null) {
			aduArtistGlassImages = rootView.findViewById(R.id.adu_glass_images);
			aduArtistGlassImages.setVisibility(View.GONE);
		}
		return aduArtistGlassImages;
	}

	private void updateArtistGlassImage(Event event) {
		aduArtistGlassImages.setVisibility(View.VISIBLE);
		aduArtistGlassImages.updateInsetImagesUI(event);
	}

	private void updateArtistGlassImageHiRes(String url) {
		aduArtistGlassImages.setVisibility(View.VISIBLE);
		aduArtistGlassImages.updateUiHiRes(url);
	}

	/**
	 * Shows the summary row and bio card only for a non-empty biography; with a null or empty one
	 * nothing changes, so the summary row stays hidden as set in getArtistSummaryLayout.
	 */
	public void updateArtistBioView() {
		if (artist != null && artist.getBiography() != null && !artist.getBiography().isEmpty()) {
			artistSummaryLayout.setVisibility(View.VISIBLE);
			artistBioCard.setVisibility(View.VISIBLE);
			textViewSummary.setText(artist.getBiography());
		}
	}

	/**
	 * Binds every bio-related view once so updateArtistBioView and onClick can use the cached
	 * fields; getSummaryLayout also sets the label text from isArtist.
	 */
	private void getArtistBioView(View rootView, Artist artist) {
		getSummaryLayout(rootView);
		getArtistBioCard(rootView);
		getSummaryLabelView(rootView);
		getSummaryTextView(rootView);
		getMoreButton(rootView);
		getArtistSummaryLayout(rootView);
	}

	/**
	 * The button is found inside the glass-image view rather than the root layout, so
	 * getArtistGlassImage must succeed first; taps go to favoriteClicked.
	 */
	public ImageButton getFavoritesButton(View root) {
		if (favoriteButton == null) {
			favoriteButton = (ImageButton) getArtistGlassImage(root).findViewById(R.id.favorites_button);
			favoriteButton.setVisibility(View.VISIBLE);
			favoriteButton.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					favoriteClicked();
				}
			});
		}
		return favoriteButton;
	}

	private CardView getArtistBioCard(View root) {
		if (artistBioCard == null) {
			artistBioCard = root.findViewById(R.id.card_view_bio);
		}
		return artistBioCard;
	}

	public TextView getSummaryLabelView(View rootView) {
		if (labelViewSummary == null) {
			labelViewSummary = rootView.findViewById(R.id.artist_summary_layout).findViewById(R.id.artist_bio_label);
		}
		return labelViewSummary;
	}
	public TextView getSummaryTextView(View rootView) {
		if (textViewSummary == null) {
			// Starts collapsed at MAX_SUMMARY_LINE lines; onClick toggles between that and the
			// expanded value.
			textViewSummary = rootView.findViewById(R.id.artist_summary_layout).findViewById(R.id.artist_detail_textview);
			textViewSummary.setMaxLines(MAX_SUMMARY_LINE);
		}
		return textViewSummary;
	}

	public LinearLayout getSummaryLayout(View rootView) {
		if (summaryLayout == null) {
			summaryLayout = rootView.findViewById(R.id.artist_summary_layout);
			// isArtist true gives the artist bio title, false the performer bio title.
			if (isArtist) {
				((TextView) rootView.findViewById(R.id.artist_summary_layout).findViewById(R.id.artist_bio_label))
						.
				setText(getString(R.string.tm_artist_bio_title));
			}
			else {
				((TextView) rootView.findViewById(R.id.artist_summary_layout).findViewById(R.id.artist_bio_label))
						.
				setText(getString(R.string.tm_performer_bio_title));
			}
		}
		return summaryLayout;
	}

	public ImageButton getMoreButton(View rootView) {
		if (moreTextView == null) {
			moreTextView = (ImageButton) rootView.findViewById(R.id.artist_summary_layout)
					.findViewById(R.id.artist_detail_more_text);
			moreTextView.setOnClickListener(this);
		}
		return moreTextView;
	}

	public LinearLayout getArtistSummaryLayout(View rootView) {
		if (artistSummaryLayout == null) {
			// Hidden until a biography arrives; it also listens for clicks so tapping the summary
			// expands or collapses it like the caret button.
			artistSummaryLayout = rootView.findViewById(R.id.artist_summary_layout).findViewById(R.id.artistdetailslayout);
			artistSummaryLayout.setVisibility(View.GONE);
			artistSummaryLayout.setOnClickListener(this);
		}
		return artistSummaryLayout;
	}

	/**
	 * Replaces the adapter's whole list and makes the list visible; getArtistsListView must have
	 * run first so listView is non-null.
	 */
	private void updateAdapter(List<Artist> iList) {
		listView.setVisibility(View.VISIBLE);
		getAdapter().setList(iList);
		getAdapter().notifyDataSetChanged();
	}

	/**
	 * Created lazily with the current activity, so it must first be called while the fragment is
	 * attached.
	 */
	public ArtistListAdapter getAdapter() {
		if (adapter == null) {
			adapter = new ArtistListAdapter(getActivity());
		}
		return adapter;
	}

	/**
	 * Called once from initView and again from the set-list and video handlers' onFinish. The
	 * upcoming-concerts card is always shown. The video card depends on the list: null leaves it
	 * alone, an empty list hides it, and one or more videos show it.
	 */
	public void updateButtonDisplay() {
		optionButtonUpComingConcert.setVisibility(View.VISIBLE);
		if (getSetList() != null) {
			optionButtonSetlist.setVisibility(View.GONE);
		}
		if (getVideoList() != null) {
			if (getVideoList().size() < 1) {
				optionButtonVideo.setVisibility(View.GONE);
			}
			else {
				optionButtonVideo.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Besides hiding all three option cards, the getters bind each card's inner button and click
	 * listener on first call.
	 */
	public void getButtonDisplay(View rootView) {
		getArtistOptionButtonUpcoming(rootView).setVisibility(View.GONE);
		getSetListButtonLayout(rootView).setVisibility(View.GONE);
		getVideoButtonLayout(rootView).setVisibility(View.GONE);
	}

	public CardView getArtistOptionButtonUpcoming(View rootView) {
		if (optionButtonUpComingConcert == null) {
			optionButtonUpComingConcert = rootView.findViewById(R.id.artist_option_button_upcoming);
			// All three cards use the same inner button id, so the search is scoped to each card
			// to get a distinct Button per card.
			buttonUpcomingConcert = optionButtonUpComingConcert.findViewById(R.id.artist_option_button_text);
			buttonUpcomingConcert.setText(getResources().getString(R.string.tm_upcoming_concerts_btn_text_lower_Case));
			buttonUpcomingConcert.setOnClickListener(this);
		}
		return optionButtonUpComingConcert;
	}

	public CardView getSetListButtonLayout(View rootView) {
		if (optionButtonSetlist == null) {
			optionButtonSetlist = rootView.findViewById(R.id.artist_option_button_setlists);
			buttonSetList = optionButtonSetlist.findViewById(R.id.artist_option_button_text);
			buttonSetList.setText(getResources().getString(R.string.tm_set_list_btn_text));
			buttonSetList.setOnClickListener(this);
		}
		return optionButtonSetlist;
	}

	public CardView getVideoButtonLayout(View rootView) {
		if (optionButtonVideo == null) {
			optionButtonVideo = rootView.findViewById(R.id.artist_option_button_video);
			buttonVideo = optionButtonVideo.findViewById(R.id.artist_option_button_text);
			buttonVideo.setText(getResources().getString(R.string.tm_video_btn_text));
			buttonVideo.setOnClickListener(this);
		}
		return optionButtonVideo;
	}

	/**
	 * Buttons are matched by identity against the cached fields, so the getters must have run
	 * before any click can be routed.
	 */
	@Override public void onClick(View v) {
		if (v == buttonUpcomingConcert) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("ARTIST", artist);
			Intent intent = ArtistUpcomingEventsActivity.prepareActivityIntent(getActivity());
			intent.putExtras(bundle);
			startActivity(intent);
		}
		else if (v == buttonVideo) {
			Bundle videoBundle = new Bundle();
			// Passes the artist name and the current video list; the list may still be null if the
			// video request has not called back.
			videoBundle.putString("ARTIST_NAME", artist.getArtistName());
			videoBundle.putSerializable("ARTIST_VIDEO_LIST", getVideoList());
			Intent intent = VideoActivity.prepareActivityIntent(getActivity());
			intent.putExtras(videoBundle);
			startActivity(intent);
		}
		else if (v == moreTextView || v == artistSummaryLayout) {
			// Toggle on line count: collapsed at 5 lines, 5 < 10000, so it expands to 10000 and
			// shows the up caret; a second tap finds exactly 10000 and collapses back to 5 with
			// the down caret.
			if (textViewSummary.getMaxLines() < MAX_SUMMARY_LINE * 2000) {
				textViewSummary.setMaxLines(MAX_SUMMARY_LINE * 2000);
				moreTextView.setImageDrawable(getResources().getDrawable(R.drawable.up_caret));
			}
			else if (textViewSummary.getMaxLines() == MAX_SUMMARY_LINE * 2000) {
				textViewSummary.setMaxLines(MAX_SUMMARY_LINE);
				moreTextView.setImageDrawable(getResources().getDrawable(R.drawable.down_caret));
			}
		}
	}

	/**
	 * Writes the favorite change to the server. start receives the state before the tap: true
	 * deletes the favorite, false upserts it, and any request still running is cancelled first.
	 */
	private class DoArtistFavoriteHandler implements DataCallback<Boolean> {

		DataActionHandler handler;

		public void start(Artist artist, boolean isFavorite) {
			if (handler != null) {
				cancel();
			}

			if (isFavorite) {
				handler = DataServices.deleteArtistFavorite(artist, this);
			}
			else {
				handler = DataServices.upsertArtistFavorite(artist, this);
			}
		}

		@Override public void onSuccess(Boolean entity) {
		}

		/**
		 * Example: tapping a non-favorite sets isFavorite true and inserts it locally. On failure
		 * updateFailFavorite sets it back to false, so the branch below removes the local entry
		 * again.
		 */
		@Override public void onFailure(Throwable t) {
			// Ensure that we're still added before displaying an alert. The button and the stored
			// favorite are reverted either way.
			if (isAdded() && !getActivity().isFinishing()) {
				Toast.makeText(getActivity(), "Unable to set favorite", Toast.LENGTH_SHORT).show();
			}
			updateFailFavorite();
			if (isFavorite) {
				FavoritesUtil.insertFavorite(artist);
			}
			else {
				FavoritesUtil.removeFavoriteFromPreference(artist);
			}
		}

		@Override public void onProgress(Progress progress) {
		}

		@Override public void onFinish() {
			cancel();

		}

		/**
		 * Clearing the field lets the next start skip cancelling a finished request.
		 */
		public void cancel() {
			if (handler != null) {
				handler.cancel();
			}

			handler = null;
		}
	}

	@Override
	public void dismissShield() {
		// Uses the lazily created shield, so calling it creates one if none exists yet.
		getProgressShield().dismiss();
	}

	/**
	 * Fetches artists for an alpha index and country codes and shows the progress shield's result.
	 */
	private class GetArtistsByAlphaIndexHandler implements DataCallback<List<Artist>> {

		DataActionHandler handler;

		public void start(String alphaIndex, String[] countryCodes) {

			if (handler != null) {
				cancel();
			}

			handler = DataServices.getArtistsByAlphaIndex(alphaIndex, countryCodes, this);
		}

		/**
		 * Exactly one result opens its detail screen with request code 9000; two or more replace
		 * the list contents; null or empty results only dismiss the shield.
		 */
		@Override public void onSuccess(List<Artist> artists) {
			dismissShield();
			if (artists != null) {
				if (artists.size() == 1) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("ARTIST", artists.get(0));
					bundle.putBoolean("IS_ARTIST", isArtist);
					Intent intent = ArtistDetailActivity.prepareActivityIntent(getActivity());
					intent.putExtras(bundle);
					startActivityForResult(intent, 9000);
				}
				else if (artists.size() > 0) {
					updateAdapter(artists);
				}
			}
		}

		/**
		 * Only a date-time discrepancy error gets a dialog; other failures just dismiss the
		 * shield.
		 */
		@Override public void onFailure(Throwable t) {
			dismissShield();
			if (Utils.isDateTimeDiscrepancyError(t)) {
				showDateTimeDiscrepancyDialog();
			}
		}

		@Override public void onProgress(Progress progress) {
			Timber.i("ArtistDetailTabFragment.GetArtistsByAlphaIndexHandler onProgress  " + progress);
		}

		@Override public void onFinish() {
			cancel();
		}

		public void cancel() {
			if (handler != null) {
				handler.cancel();
			}

			handler = null;
		}
	}

	private class IsFavoriteHandler implements DataCallback<Boolean> {

		DataActionHandler<?> handler;

		public void start(Artist artist) {
			if (handler != null) {
				cancel();
			}

			handler = DataServices.isArtistFavorite(artist, this);
		}

		/**
		 * The server answer is ORed with the locally stored favorite, so either source marking it
		 * a favorite shows it as one.
		 */
		@Override public void onSuccess(Boolean isFav) {
			isFavorite = isFav || FavoritesUtil.isFavorite(SharedToolkit.getApplicationContext(), artist);
			updatefavorite();
		}

		/**
		 * On failure isFavorite keeps its current value (false on first load) and the button is
		 * refreshed from it.
		 */
		@Override public void onFailure(Throwable t) {
			updatefavorite();
		}

		@Override public void onProgress(Progress progress) {
			Timber.i("ArtistDetailTabFragment.IsFavoriteHandler onProgress  " + progress);
		}

		@Override public void onFinish() {
			cancel();
		}

		public void cancel() {
			if (handler != null) {
				handler.cancel();
			}

			handler = null;
		}
	}

	/**
	 * Loads the biography for the event's first artist by tap id and stores it on that artist
	 * object, which is the same object held in artist for single-artist events.
	 */
	private class ArtistSummaryHandler implements DataCallback<ArtistBio> {
		DataActionHandler handler;

		public void start() {
			if (handler != null) {
				cancel();
			}
			// Without a first artist no request is made, so no callback ever arrives.
			if (getEvent().getArtists() != null && getEvent().getArtists().get(0) != null) {
				handler = DataServices.getArtistBio(getEvent().getArtists().get(0).getTapId(), this);
			}
		}

		@Override public void onSuccess(ArtistBio iArtistBio) {
			Timber.i("ArtistDetailTabFragment.ArtistSummaryHandler.onSuccess()");
			if (getEvent().getArtists() != null && getEvent().getArtists().get(0) != null
					&& iArtistBio != null) {
				getEvent().getArtists().get(0).setBiography(iArtistBio.getBio());
				updateArtistBioView();
			}
		}

		@Override public void onFailure(Throwable t) {
			Timber.i("ArtistDetailTabFragment.ArtistSummaryHandler.onFailure()");
		}

		@Override public void onProgress(Progress progress) {
			Timber.i("ArtistDetailTabFragment.ArtistSummaryHandler.onProgress()");
		}

		@Override public void onFinish() {
			Timber.i("ArtistDetailTabFragment.ArtistSummaryHandler.onFinish()");
			cancel();
		}

		public void cancel() {
			if (handler != null) {
				handler.cancel();
			}

			handler = null;
		}
	}

	/**
	 * Created lazily; its back listener dismisses it and then triggers the activity's back
	 * navigation.
	 */
	private ProgressShield getProgressShield() {
		if (dialog == null) {
			dialog = new ProgressShield(getActivity(), getDialogBackListener());
		}
		return dialog;
	}

	private DialogInterface.OnClickListener getDialogBackListener() {
		if (dialogBackListener == null) {
			dialogBackListener = new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which) {
					getProgressShield().dismiss();
					// The fragment may have been detached by the time the dialog is answered.
					if (getActivity() != null) {
						getActivity().onBackPressed();
					}
				}

			};
		}
		return dialogBackListener;
	}

	/**
	 * The dialog only dismisses itself when its button is pressed.
	 */
	public void showDateTimeDiscrepancyDialog() {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};
		AlertDialogBox.dateTimeDiscrepancyDialog(getActivity(), dialogClickListener).show();
	}

	public void setSetList(ArrayList<SetList> setList) {
		this.setList = setList;
	}

	public ArrayList<SetList> getSetList() {
		return setList;
	}

	public void setVideoList(ArrayList<Video> videoList) {
		this.videoList = videoList;
	}

	public ArrayList<Video> getVideoList() {
		return videoList;
	}

	/**
	 * Loads set lists for artist; the cast in onSuccess requires the delivered list to be an
	 * ArrayList.
	 */
	private class ArtistSetListHandler implements DataCallback<List<SetList>> {

		DataActionHandler handler;

		public void start() {
			if (handler != null) {
				cancel();
			}
			handler = DataServices.getArtistSetLists(artist, this);
		}

		@Override public void onSuccess(List<SetList> setLists) {
			setSetList((ArrayList<SetList>) setLists);
		}

		/**
		 * Failure stores an empty list rather than leaving null, so the set-list card stays hidden
		 * afterwards.
		 */
		@Override public void onFailure(Throwable t) {
			if (Utils.isDateTimeDiscrepancyError(t)) {
				showDateTimeDiscrepancyDialog();
			}
			setSetList(new ArrayList<SetList>());
		}

		@Override public void onProgress(Progress progress) {
			Timber.i("ArtistDetailTabFragment.ArtistSetListHandler onProgress  " + progress);
		}

		/**
		 * Refreshes the option cards after both success and failure, then releases the handler.
		 */
		@Override public void onFinish() {
			updateButtonDisplay();
			cancel();
		}

		public void cancel() {
			if (handler != null) {
				handler.cancel();
			}
			handler = null;
		}
	}

	/**
	 * Loads videos for artist; as with set lists, the delivered list must be an ArrayList for the
	 * cast to succeed.
	 */
	private class ArtistVideoHandler implements DataCallback<List<Video>> {

		DataActionHandler handler;

		public void start() {
			if (handler != null) {
				cancel();
			}
			handler = DataServices.getArtistVideos(artist, this);
		}

		@Override public void onSuccess(List<Video> videos) {
			setVideoList((ArrayList<Video>) videos);
		}

		/**
		 * An empty list on failure makes updateButtonDisplay hide the video card.
		 */
		@Override public void onFailure(Throwable t) {
			setVideoList(new ArrayList<Video>());
			if (Utils.isDateTimeDiscrepancyError(t)) {
				showDateTimeDiscrepancyDialog();
			}
		}

		@Override public void onProgress(Progress progress) {
			Timber.i("ArtistDetailTabFragment.ArtistVideoHandler onProgress  " + progress);
		}

		@Override public void onFinish() {
			updateButtonDisplay();
			cancel();
		}

		public void cancel() {
			if (handler != null) {
				handler.cancel();
			}
			handler = null;
		}
	}

	public void updatefavorite() {
		// Null until getArtistGlassImage has run, as when a favorite callback arrives without the
		// single-artist views.
		if (aduArtistGlassImages != null) {
			aduArtistGlassImages.updateFavoritesButton(isFavorite);
		}
	}

	/**
	 * Reverts the optimistic flip made in favoriteClicked; it reads aduArtistGlassImages without a
	 * null check, so the views must already be bound.
	 */
	public void updateFailFavorite() {
		isFavorite = !isFavorite;
		aduArtistGlassImages.updateFavoritesButton(isFavorite);
	}

	/**
	 * Flips the state first so the button updates at once, then sends the request with the old
	 * value. Adding a favorite also logs a tracking event and sets the mParticle user's favorite
	 * artist id list. The local preference is updated from the old value: false inserts, true
	 * removes.
	 */
	public void favoriteClicked() {
		boolean oldValue = isFavorite;
		isFavorite = !isFavorite;

		if (aduArtistGlassImages != null) {
			aduArtistGlassImages.updateFavoritesButton(isFavorite);
		}

		doArtistFavoriteHandler.start(artist, oldValue);

		if (isFavorite) {
			SharedToolkit.getEventTracker()
					.
					logEvent(new AddArtistToFavoritesParams(artist.getTapId(), artist.getArtistName()));
			// The attribute list holds only this artist's id.
			List<String> attributeValue = new ArrayList<>();
			attributeValue.add(artist.getTapId());
			MParticleUser currentParticleUser = MParticleTracker.getCurrentUser();
			if (currentParticleUser != null) {
				currentParticleUser.setUserAttributeList("Favorite ArtistIDs", attributeValue);
			}
		}

		if (!oldValue) {
			FavoritesUtil.insertFavorite(artist);
		}
		else {
			FavoritesUtil.removeFavoriteFromPreference(artist);
		}
	}

	/**
	 * Builds the view action only for an artist with a name; if building fails or is skipped,
	 * hasIndexed stays false and a later onStart tries again.
	 */
	private void startFirebaseAppIndexArtistView() {
		try {
			if (artist != null && artist.getArtistName() != null) {
				artistViewAction = FirebaseIndexingUtil.getArtistViewAction(artist, BASE_APP_URI, BASE_WEB_URI);
			}
		}
		catch (FirebaseAppIndexingInvalidArgumentException e) {
			e.printStackTrace();
		}
		// Checks the field rather than a local, so an action built on an earlier start is
		// restarted even when rebuilding fails.
		if (artistViewAction != null) {
			FirebaseUserActions.getInstance().start(artistViewAction);
			hasIndexed = true;
		}
	}

	/**
	 * hasIndexed is not cleared here, so after the first stop onStart does not start indexing
	 * again for this instance.
	 */
	private void endFirebaseAppIndexArtistView() {
		if (artistViewAction != null) {
			FirebaseUserActions.getInstance().end(artistViewAction);
		}
	}

	@Override public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Tracking fires only when the tab becomes visible and is either resumed or was created
		// with the static info-screen flag set.
		if (isVisibleToUser && (isResumed() || isFromInfoActivity)) {
			// tracking
			SharedToolkit.getTracker().pageViewed(getClass(), getMparticleTrackerParams(getEvent()));
			SharedToolkit.getExactTargetTracker().trackETArtist(getETTrackerParams());
			Timber.i("ArtistDetailsFragment Visible");
		}
	}
}
