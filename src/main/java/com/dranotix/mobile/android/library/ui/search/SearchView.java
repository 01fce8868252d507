/*
 * Drives a search screen with a query field, a location field, a suggestion list and an error
 * card, turning user input into EventBus events and offering public methods that other code calls
 * to change the screen. Widgets are looked up once in onSetupView, and every other method uses
 * those fields, so onSetupView must run first. Location text set through setSearchLocationText
 * raises the locationTextChangedByCode flag, so the location watcher skips that change. A scroll
 * listener changes the search bar's elevation and hides the keyboard. Error snackbars carry a
 * numeric action code that picks both their message and the event their Retry button posts.
 */
package com.dranotix.mobile.android.library.ui.search;

import android.content.Context;
import android.content.IntentSender;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.Status;
import com.google.android.material.snackbar.Snackbar;
import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.preferences.AppPreference;
import com.dranotix.android.shared.preferences.SearchHistoryItem;
import com.dranotix.common.TmUtil;
import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.ui.activity.TmActivity;
import com.dranotix.mobile.android.library.ui.event.FinishActivityRequest;
import com.dranotix.mobile.android.library.ui.event.TrackSearchSuggestRequest;
import com.dranotix.mobile.android.library.ui.mvp.view.TmView;
import com.dranotix.mobile.android.library.ui.search.delegate.delegateimpl.LocationSuggestionAdapterDelegate;
import com.dranotix.mobile.android.library.util.LinearLayoutManager;
import com.dranotix.mobile.android.library.util.SearchTextWatcher;
import com.dranotix.mobile.android.library.util.SnackbarFactory;

import org.greenrobot.eventbus.EventBus;

public class SearchView extends TmView implements View.OnClickListener {
    /**
     * Indexes of the two ViewSwitcher children; switchToErrorCard and switchToRecyclerView use
     * showNext and showPrevious to move between them.
     */
    private static final int RECYCLERVIEW_POSITION_IN_VIEW_SWITCHER = 0;
    private static final int ERROR_CARD_POSITION_IN_VIEW_SWITCHER = 1;
    /**
     * Length of the search bar elevation animation in milliseconds.
     */
    private static final int ELEVATION_DURATION_MS = 300;

    private RecyclerView recyclerView;
    private EditText searchEntryField;
    private EditText locationSearchEntryField;
    private CardView searchBar;
    private ImageButton clearSearchField;
    private ImageButton clearLocationField;
    private TextView locationSuggestionFailureText;
    private ViewSwitcher viewSwitcher;

    /**
     * Set true just before a programmatic setText and reset after every location validate call, so
     * only one validate call after setSearchLocationText is skipped.
     */
    private boolean locationTextChangedByCode;

    public SearchView(TmActivity activity) {
        super(activity);
    }

    @Override
    protected void onSetupView(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) findWidgetById(R.id.recyclerView);
        // The util LinearLayoutManager is needed here because isRecyclerViewAtTop casts the layout
        // manager to that type.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.addOnScrollListener(new SearchSuggestionOnScrollListener());

        searchEntryField = (EditText) findWidgetById(R.id.search_field);
        locationSearchEntryField = (EditText) findWidgetById(R.id.location_field);
        searchBar = (CardView) findWidgetById(R.id.search_bar);
        viewSwitcher = (ViewSwitcher) findWidgetById(R.id.view_switcher);
        locationSuggestionFailureText = (TextView) findWidgetById(R.id.location_suggestion_failure_text);
        clearSearchField = (ImageButton) findWidgetById(R.id.clear_search_field_button);
        clearLocationField = (ImageButton) findWidgetById(R.id.clear_location_field_button);

        findWidgetById(R.id.back_button).setOnClickListener(this);
        clearSearchField.setOnClickListener(this);
        clearLocationField.setOnClickListener(this);

        // Listeners are attached only after all fields are assigned, because their callbacks read
        // those fields.
        setupSearchEntryField();
        setupLocationSearchEntryField();
    }

    private void setupSearchEntryField() {
        searchEntryField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search IME action is handled; returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimmed, so text made only of spaces posts nothing, yet the action is still
                    // consumed by returning true.
                    String search_string = searchEntryField.getText().toString().trim();

                    if (!TmUtil.isEmpty(search_string)) {
                        EventBus.getDefault().post(new ExecuteSearchEvent(search_string));
                        // The tracking request gets the raw field text, untrimmed, while the
                        // search event gets the trimmed string.
                        TrackSearchSuggestRequest trackSearchSuggestRequest = new TrackSearchSuggestRequest(TrackSearchSuggestRequest.TrackingSuffix.NO_SUGG,
                                searchEntryField.getText().toString());
                        EventBus.getDefault().post(trackSearchSuggestRequest);
                    }

                    return true;
                }

                return false;
            }
        });

        searchEntryField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Only gaining focus posts an event; losing focus does nothing.
                    EventBus.getDefault().post(new SearchFocusedEvent());
                }

            }
        });

        searchEntryField.addTextChangedListener(new SearchTextWatcher() {
            @Override
            public void validate(@NonNull String currentText) {
                // Runs before the suggest-disabled check, so the clear button follows the text
                // even when suggestions are turned off.
                toggleClearButtonVisibilityForField(searchEntryField);

                if (AppPreference.isSearchSuggestDisabled(searchEntryField.getContext())) {
                    return;
                }

                // The posted text is trimmed, so for example "  rock " is sent as "rock".
                if (!TmUtil.isEmpty(currentText)) {
                    EventBus.getDefault().post(new SearchTextChangedEvent(currentText.trim()));
                }
            }
        });
    }

    private void setupLocationSearchEntryField() {
        locationSearchEntryField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The location field answers the GO action, not SEARCH, and the event carries no
                // text.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    EventBus.getDefault().post(new LocationSearchGoEvent());
                    return true;
                }
                return false;
            }
        });

        locationSearchEntryField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // On focus the hint is set to the city-or-zip text and the keyboard is asked
                    // to open before listeners hear of the focus.
                    setLocationFieldHint(R.string.city_or_zipcode);
                    InputMethodManager imm = (InputMethodManager) locationSearchEntryField.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(v, 0);
                    EventBus.getDefault().post(new LocationFocusedEvent());
                }
            }
        });

        locationSearchEntryField.addTextChangedListener(new SearchTextWatcher() {
            @Override
            public void validate(@NonNull String currentText) {
                // Text set programmatically is not treated as user input
                if (!locationTextChangedByCode) {
                    // Location text is posted untrimmed, unlike the main search field's text.
                    EventBus.getDefault().post(new LocationSearchTextChangedEvent(currentText));
                    // The clear button is updated only for user edits; setSearchLocationText hides
                    // it itself.
                    toggleClearButtonVisibilityForField(locationSearchEntryField);

                }
                // Reset after every call, whatever the flag held, so a later user edit is never
                // swallowed.
                setLocationTextChangedByCode(false);
            }
        });
    }

    /**
     * Public so that other code can show or hide the location clear button directly.
     */
    public void setVisibilityOfLocationSearchFieldClearView(int visibility) {
        clearLocationField.setVisibility(visibility);
    }

    /**
     * Picks the button by view id: the location_field id maps to the location clear button and any
     * other field maps to the search clear button.
     */
    private void toggleClearButtonVisibilityForField(EditText editText) {
        String text = editText.getText().toString();

        // Non-empty text shows the matching clear button; empty text removes it with GONE, not
        // INVISIBLE.
        if (!TmUtil.isEmpty(text)) {
            if (editText.getId() == R.id.location_field) {
                setVisibilityOfLocationSearchFieldClearView(View.VISIBLE);
            } else {
                clearSearchField.setVisibility(View.VISIBLE);
            }
        } else {
            if (editText.getId() == R.id.location_field) {
                setVisibilityOfLocationSearchFieldClearView(View.GONE);
            } else {
                clearSearchField.setVisibility(View.GONE);
            }

        }
    }

    private void handleCityStateText(String searchText) {
        // Posts the retry text without any checks; called only from the snackbar retry path.
        EventBus.getDefault().post(new CityStateLookupEvent(searchText));
    }

    private void handleZipcodeText(String zipCode) {
        // Only a string of exactly five characters is sent; for example "1234" or "123456" makes
        // the retry do nothing.
        if (zipCode.length() == 5) {
            EventBus.getDefault().post(new ZipcodeLookupEvent(zipCode));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setRecyclerViewAdapter(SearchSuggestAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    // View Click Handlers.

    @Override
    public void onClick(View v) {
        // Clearing a field's text also fires that field's SearchTextWatcher, besides posting the
        // explicit clear event.
        int id = v.getId();
        if (id == R.id.back_button) {
            EventBus.getDefault().post(new BackButtonClickedEvent());
        } else if (id == R.id.clear_search_field_button) {
            searchEntryField.getText().clear();
            EventBus.getDefault().post(new ClearSearchFieldEvent());
        } else if (id == R.id.clear_location_field_button) {
            locationSearchEntryField.getText().clear();
            EventBus.getDefault().post(new ClearLocationSearchFieldEvent());
        }
    }

    /**
     * Builds a fresh request on each call; no instance is kept.
     */
    public FinishActivityRequest getFinishActivityRequest() {
        return new FinishActivityRequest();
    }

    public void showLocationPermissionDeniedSnackbar() {
        // The Settings action label is upper-cased with the default locale.
        String settings_label = recyclerView.getResources().getString(R.string.tm_label_settings).toUpperCase();

        // Anchored to recyclerView, which the snackbar uses to find its parent layout.
        SnackbarFactory.makeAndShowWithDefaultStyling(recyclerView, R.string.location_permission_denied, settings_label, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new OpenSettingsEvent());
            }
        });
    }

    public void showLocationUnavailableSnackbar() {
        SnackbarFactory.makeAndShowWithDefaultStyling(recyclerView, R.string.location_unavailable, R.string.retry, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new RetryLocationClickedEvent());
            }
        });
    }

    public void showLocationSettingsDeniedSnackbar() {
        String settings_label = recyclerView.getResources().getString(R.string.tm_label_settings).toUpperCase();

        SnackbarFactory.makeAndShowWithDefaultStyling(recyclerView, R.string.location_setting_denied, settings_label, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new OpenSettingsEvent());
            }
        });
    }

    // For snackbar

    private String getErrorMessageForSnackbar(int failedActionCode) {
        String errorMsg;

        // Without resources no message can be read, so an empty message is returned.
        if (getResources() == null) {
            return "";
        }

        // The connection check comes first: offline, every code gives no_connection; online, code
        // 1 gives location_unavailable and codes 0, 2 and 3 give no_suggestions.
        if (!SharedToolkit.isConnected()) {
            errorMsg = getResources().getString(R.string.no_connection);
        } else {
            // 1: location lookup failed
            if (failedActionCode == 1) {
                errorMsg = getResources().getString(R.string.location_unavailable);
            } else {
                errorMsg = getResources().getString(R.string.no_suggestions);
            }
        }
        return errorMsg;
    }

    public void showSnackbarWithErrorMessage(final int actionCode, final String dataForRetrying) {
        // Same guard as in getErrorMessageForSnackbar; without it the text-size lookup below would
        // be reached with no resources.
        if (getResources() == null) {
            return;
        }

        final Snackbar snackbar;
        String errorMsg = getErrorMessageForSnackbar(actionCode);
        snackbar = Snackbar.make(recyclerView, errorMsg, Snackbar.LENGTH_LONG);
        // Styles the snackbar's own text view, found by the snackbar_text id, with white text and
        // a size in raw pixels.
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.search_suggest_snack_bar_text_size));

        // The action code and retry data are final, so the listener keeps them until Retry is
        // tapped.
        snackbar.setAction(R.string.retry, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry the failed action: 0 city/state, 1 location, 2 event suggestions, 3 zip code
                switch (actionCode) {
                    // A code outside 0 to 3 matches no case, so Retry then only dismisses the
                    // snackbar.
                    case 2:
                        // Re-posts the original suggestion text as if the user had typed it again.
                        EventBus.getDefault().post(new SearchTextChangedEvent(dataForRetrying));
                        break;
                    case 1:
                        // Replays the location suggestion press with the saved retry data.
                        EventBus.getDefault().post(new LocationSuggestionAdapterDelegate.LocationSuggestionPressedEvent(dataForRetrying));
                        break;
                    case 0:
                        handleCityStateText(dataForRetrying);
                        break;
                    case 3:
                        handleZipcodeText(dataForRetrying);
                        break;
                }
            }
        });
        snackbar.show();
    }

    /**
     * Inner class, so it can reach the outer searchBar and searchEntryField.
     */
    class SearchSuggestionOnScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Both checks need the first item fully visible: settling idle at the top lowers the
            // bar to 4px, dragging from the top raises it to 10px, and any other case leaves
            // elevation alone.
            if (shouldSearchBarDrop(recyclerView, newState)) {
                // The z animation exists only from Lollipop on; older versions skip the elevation
                // change.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    searchBar.animate().z(getResources().getDimension(R.dimen.adu_padding_4px)).setDuration(ELEVATION_DURATION_MS);
                }
            } else if (shouldSearchBarRaise(recyclerView, newState)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    searchBar.animate().z(getResources().getDimension(R.dimen.adu_padding_10px)).setDuration(ELEVATION_DURATION_MS);
                }
            }

            // Any drag hides the keyboard, whatever the list position.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                InputMethodManager imm = (InputMethodManager) searchEntryField.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);
            }
        }

        private boolean shouldSearchBarRaise(RecyclerView recyclerView, int newState) {
            return newState == RecyclerView.SCROLL_STATE_DRAGGING && isRecyclerViewAtTop(recyclerView);
        }

        private boolean shouldSearchBarDrop(RecyclerView recyclerView, int newState) {
            return newState == RecyclerView.SCROLL_STATE_IDLE && isRecyclerViewAtTop(recyclerView);
        }

        private boolean isRecyclerViewAtTop(RecyclerView recyclerView) {
            // True only when item 0 is fully visible, not merely partly shown.
            return ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0;
        }
    }

    public static final class SearchFocusedEvent {
    }

    /**
     * Posted by handleCityStateText when a city or state lookup is retried.
     */
    public static final class CityStateLookupEvent {
        private String searchString;

        public CityStateLookupEvent(String searchString) {
            this.searchString = searchString;
        }

        public String getsearchString() {

            return searchString;
        }
    }

    /**
     * Posted only for a five-character zip code.
     */
    public static final class ZipcodeLookupEvent {
        private String zipCode;

        public ZipcodeLookupEvent(String zipCode) {
            this.zipCode = zipCode;
        }

        public String getZipCode() {
            return zipCode;
        }
    }

    /**
     * Carries whether the location clear button should be shown.
     */
    public static final class ToggleClearButtonForLocationSearchFieldEvent {
        private boolean isVisible;

        public boolean isVisible() {
            return isVisible;
        }

        public ToggleClearButtonForLocationSearchFieldEvent(boolean isVisible) {
            this.isVisible = isVisible;
        }
    }

    public static final class RetryLocationClickedEvent {
    }

    /**
     * Wraps one search history item for subscribers.
     */
    public static final class UpdateSearchHistoryEvent {
        private SearchHistoryItem searchHistoryItem;

        public UpdateSearchHistoryEvent(SearchHistoryItem searchHistoryItem) {
            this.searchHistoryItem = searchHistoryItem;
        }

        public SearchHistoryItem getSearchHistoryItem() {

            return searchHistoryItem;
        }
    }

    /**
     * Posted with trimmed typed text, or with the raw retry data from the snackbar.
     */
    public static final class SearchTextChangedEvent {
        private String searchText;

        public SearchTextChangedEvent(String searchText) {
            this.searchText = searchText;
        }

        public String getSearchText() {
            return searchText;
        }
    }

    /**
     * Carries the location field text exactly as typed, spaces included.
     */
    public static final class LocationSearchTextChangedEvent {
        private String locationText;

        public LocationSearchTextChangedEvent(String locationText) {
            this.locationText = locationText;
        }

        public String getLocationText() {
            return locationText;
        }
    }

    public static final class BackButtonClickedEvent {
    }

    public static final class ClearLocationSearchFieldEvent {
    }

    public static final class ClearSearchFieldEvent {
    }

    public static final class LocationFocusedEvent {
    }

    public static final class LocationSearchGoEvent {
    }

    public static final class OpenSettingsEvent {
    }

    /**
     * Carries the trimmed query from the search IME action.
     */
    public static final class ExecuteSearchEvent {
        private String searchString;

        public ExecuteSearchEvent(String searchString) {
            this.searchString = searchString;
        }

        public String getSearchString() {

            return searchString;
        }
    }

    public void setLocationIcon(final int locationIcon) {
        // Posted to the field's message queue, so the icon is applied on a later pass of the UI
        // thread.
        locationSearchEntryField.post(new Runnable() {
            @Override
            public void run() {
                Drawable img = ContextCompat.getDrawable(locationSearchEntryField.getContext(), locationIcon);
                // Bounds must be set because setCompoundDrawables draws the drawable at its
                // current bounds; the intrinsic size keeps it unscaled.
                img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
                locationSearchEntryField.setCompoundDrawables(img, null, null, null);
            }
        });
    }


    public void setSearchLocationText(String locationText) {
        // Equal text is skipped, so the flag is never raised when setText would not be called and
        // no change would follow to reset it.
        if (!locationSearchEntryField.getText().toString().equals(locationText)) {
            setLocationTextChangedByCode(true);
            locationSearchEntryField.setText(locationText);
            // Text set by code hides the clear button, since the watcher will not update it for
            // this change.
            setVisibilityOfLocationSearchFieldClearView(View.GONE);
        }
    }


    /**
     * Takes focus first, then asks for the keyboard for the now-focused field.
     */
    public void focusSearchBox() {
        searchEntryField.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) searchEntryField.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(searchEntryField, 0);
    }

    public void focusLocationSearchBox() {
        locationSearchEntryField.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) locationSearchEntryField.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(locationSearchEntryField, 0);
    }

    /**
     * Does not raise the flag, so the watcher treats this clear as user input and posts an empty
     * location text.
     */
    public void clearLocationText() {
        locationSearchEntryField.getText().clear();
    }

    public void disableSearch() {
        // Posted, so the field is disabled on a later pass of the UI thread, not at once.
        searchEntryField.post(new Runnable() {
            @Override
            public void run() {
                searchEntryField.setEnabled(false);
            }
        });
    }

    public void enableSearch() {
        searchEntryField.post(new Runnable() {
            @Override
            public void run() {
                searchEntryField.setEnabled(true);
            }
        });
    }

    public void switchToErrorCard(String errorMsg) {
        // Moves only when the error card is not shown, yet the message text is updated either way.
        if (viewSwitcher.getDisplayedChild() != ERROR_CARD_POSITION_IN_VIEW_SWITCHER) {
            viewSwitcher.showNext();
        }
        locationSuggestionFailureText.setText(errorMsg);
    }

    public void switchToRecyclerView() {
        // Moves back only when the list is not already shown, so repeated calls do nothing.
        if (viewSwitcher.getDisplayedChild() != RECYCLERVIEW_POSITION_IN_VIEW_SWITCHER) {
            viewSwitcher.showPrevious();
        }
    }

    /**
     * Public so that other code can mark the next location text change as programmatic.
     */
    public void setLocationTextChangedByCode(boolean locationTextChangedByCode) {
        this.locationTextChangedByCode = locationTextChangedByCode;
    }

    public void showLocationSettingsPopup(Status status) {
        try {

            // Focus is dropped and the keyboard hidden before the settings dialog opens.
            locationSearchEntryField.clearFocus();
            InputMethodManager imm = (InputMethodManager) locationSearchEntryField.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(locationSearchEntryField.getWindowToken(), 0);
            // Uses request code 2 on the activity inherited from TmView; if the intent cannot be
            // sent, the exception is only printed.
            status.startResolutionForResult(activity, 2);

        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    public void setLocationFieldHint(@StringRes int stringId) {
        // The string resource is resolved through the field's own resources.
        String str = locationSearchEntryField.getResources().getString(stringId);
        locationSearchEntryField.setHint(str);
    }
}
