/*
 * Lets the user edit the discover filter: a date range chosen from quick buttons or date dialogs,
 * and a checked tree of parent and child categories. The caller's Intent arrives in the arguments
 * and is kept in mIntent. onAttach loads the saved switches and a default range, and onCreateView
 * builds the views and restores saved dates. The category map comes from a cache: it is fetched
 * when empty and handed to the adapter through handleMessage. Date state lives in the shared
 * mStartTime and mEndTime; applying saves preferences, writes the filter back into mIntent, logs
 * it, pushes it into DiscoverSearchFilterUtils, pops the fragment and posts OnFilterAppliedEvent,
 * in that order.
 */
package com.dranotix.mobile.android.library.discover;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.obrenor.app.model.category.Category;
import com.obrenor.app.model.category.CategoryMap;
import com.mparticle.identity.MParticleUser;
import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.animation.DiscoverFabAnimator;
import com.dranotix.android.shared.dataservices.DataResultCache;
import com.dranotix.android.shared.tracking.DisclosureUtil;
import com.dranotix.android.shared.tracking.FilterDiscoverViewParams;
import com.dranotix.common.Predicates;
import com.dranotix.common.TmUtil;
import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.dataservices.DataServices;
import com.dranotix.mobile.android.library.tracking.MParticleTracker;
import com.dranotix.mobile.android.library.util.DiscoverSearchFilterUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class EditEventFilterSettingsFragment extends Fragment implements Handler.Callback,
        View.OnLayoutChangeListener, View.OnClickListener {
    /**
     * Key under which the caller's Intent is stored in the fragment arguments; onCreateView reads
     * the same "INTENT" string back with getParcelable.
     */
    public static final String INTENT = "INTENT";

    /**
     * Each quick-date button carries its DateRange as its view tag. Their order matches indices 0
     * to 4 of getDateRangeList, which getSelectedQuickDateButton returns and the savedDateTab
     * preference stores.
     */
    Button buttonTodayDateQuickFilter;
    Button buttonTomorrowDateQuickFilter;
    Button buttonThisWeekendDateQuickFilter;
    Button buttonNextWeekendDateQuickFilter;
    Button buttonNextMonthDateQuickFilter;
    /**
     * Preferences from getPreferences, so they belong to the host activity, and another activity
     * hosting this fragment sees different saved settings. Keys come from the prefs enum.
     */
    SharedPreferences sharedPref;
    /**
     * Lifetime handed to the category DataResultCache in onAttach.
     */
    private static long SHELF_LIFE = 15 * 60 * 1000; //in millis 15 minutes

    /**
     * Key under which the category cache stores and returns the CategoryMap; every getResult call
     * in this class passes it.
     */
    private static final int CATEGORY_MAP_ID = 0x65;

    /**
     * Used only by trackFilter, which sets its zone to UTC before each use. With a three-letter
     * year field, SimpleDateFormat still prints the whole year as a number.
     */
    private final SimpleDateFormat formatter = new SimpleDateFormat("yyy-MM-dd'T'HH:mm:ss'Z'");

    /**
     * Each constant's name() is a SharedPreferences key, so renaming a constant leaves values
     * stored under the old name unread.
     */
    private enum prefs { saveDateSettings, saveCategorySettings, expandedCategory, savedStartDate, savedEndDate, savedDateTab }

    /**
     * Touch x beyond which a tap on a group row toggles its check instead of expanding it. It is
     * recomputed from the list width on every layout change of the list.
     */
    private int xCheckLeft = 300; //default value

    private ExpandableListView mCategoryMapListView;
    private Button mFromDateButton;
    private Button mToDateButton;
    /**
     * Built lazily by getDateRangeList and then reused, so its ranges stay fixed at the moment of
     * first use.
     */
    private List<DateRange> dateRangeList;

    private CategoriesMapAdapter mCategoryMapAdapter;
    private DataResultCache<CategoryMap> categoryMapRequestHandler;

    private CompoundButton mSaveDatesSwitch;
    private CompoundButton mSaveCategorySwitch;
    /**
     * Filled by setmIntent from the caller's Intent; -1 marks a date the Intent did not supply.
     */
    private CategoryMap extraCategoryMap;
    private long extraFilterStartDate = -1;
    private long extraFilterEndDate = -1;

    /**
     * The working start and end of the filter. setDateRange, the picker listener and saveSettings
     * all read or mutate these same objects, and DateClickListener hands them to the picker to
     * seed its initial date.
     */
    private Time mStartTime = new Time();
    private Time mEndTime = new Time();
    /**
     * Defaults used when the preferences hold no value; setDefaultValues resets the switches to
     * the same pair.
     */
    private boolean saveDateSetting = false;
    private boolean saveCategorySettings = true;
    /**
     * Group index restored from preferences; -1 means no group was open.
     */
    private int expandedCategory = -1;
    private Handler mHandler;
    private Time mToday = new Time();
    /**
     * The same Intent object that arrives in the arguments. saveSettings writes the chosen filter
     * into its extras, and applyFilterSettings reads them back from it.
     */
    private Intent mIntent;

    private Animator animator;
    private ValueAnimator valueAnimator;

    private View view;

    private DiscoverFabAnimator revealAnimator;

    /**
     * Builds the Intent a caller puts under INTENT. Both dates are always stored, but the map only
     * when non-null. setmIntent reads the dates only when the map is present, so with a null map
     * the dates are ignored too.
     */
    public static Intent prepareEditEventFilterSettingsIntent(long startDate, long endDate,
            CategoryMap map) {
        Intent editEventFilterSettingsIntent = new Intent(Intent.ACTION_EDIT);
        editEventFilterSettingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
        editEventFilterSettingsIntent
                .addCategory("com.dranotix.intent.category." + "EVENT_FILTER_SETTINGS");
        editEventFilterSettingsIntent.putExtra("com.dranotix.intent.extra.FILTER_START_DATE",
                startDate);
        editEventFilterSettingsIntent.putExtra("com.dranotix.intent.extra.FILTER_END_DATE",
                endDate);
        if (map != null) {
            editEventFilterSettingsIntent.putExtra("com.dranotix.intent.extra.CATEGORY_MAP",
                    map);
        }
        return editEventFilterSettingsIntent;
    }

    /**
     * Extras are read only when the category map extra exists; otherwise the extra fields keep
     * their previous values, -1 by default. A missing date extra also falls back to the field's
     * current value.
     */
    public void setmIntent(Intent mIntent) {
        this.mIntent = mIntent;
        if (mIntent != null && mIntent.hasExtra("com.dranotix.intent.extra.CATEGORY_MAP")) {
            extraCategoryMap = (CategoryMap) this.mIntent
                    .getSerializableExtra("com.dranotix.intent.extra.CATEGORY_MAP");
            extraFilterStartDate = this.mIntent
                    .getLongExtra("com.dranotix.intent.extra.FILTER_START_DATE",
                            extraFilterStartDate);
            extraFilterEndDate = this.mIntent
                    .getLongExtra("com.dranotix.intent.extra.FILTER_END_DATE",
                            extraFilterEndDate);

        }
    }

    /**
     * Runs before onCreateView, so the handler, the cache and the preference-backed flags exist
     * before the views and switches are built.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The fragment is the handler's callback, so replies to the category request arrive in
        // handleMessage.
        mHandler = new Handler(this);

        // The cache posts its replies through mHandler. The second argument here must equal the
        // value handleMessage compares with DataResultCache.getAction, or fetched maps are never
        // shown.
        categoryMapRequestHandler = new DataResultCache<>(mHandler, 46, CATEGORY_MAP_ID, SHELF_LIFE);


        sharedPref = getActivity().getPreferences(Context.MODE_PRIVATE);
        saveDateSetting = sharedPref.getBoolean(prefs.saveDateSettings.name(), saveDateSetting);
        saveCategorySettings = sharedPref.getBoolean(prefs.saveCategorySettings.name(), saveCategorySettings);
        expandedCategory = sharedPref.getInt(prefs.expandedCategory.name(), expandedCategory);

        // Default to the last (two years from now) date range, unless the intent supplied dates.

        DateRange range = getDateRangeList().get(getDateRangeList().size() - 1);
        // The extra dates are set only by setmIntent, which onCreateView calls after this method.
        // They are still -1 here unless setmIntent ran before attach, in which case the Intent's
        // dates win.
        mStartTime.set(extraFilterStartDate == -1 ? range.startDay : extraFilterStartDate);
        mEndTime.set(extraFilterEndDate == -1 ? range.endDay : extraFilterEndDate);

        mToday.setToNow();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetches only when the cache holds no map. onViewCreated makes the same check, and
        // onCreateView shows an already cached map at once.
        if (categoryMapRequestHandler.getResult(CATEGORY_MAP_ID) == null) {
            DataServices.getCategories(categoryMapRequestHandler);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean handled = false;

        if (msg.what == 67108864) {
            handled = true;
        } else if (msg.what == 33554432) {
            Timber.i("DataRequestError" + (Throwable) msg.obj);
            handled = true;
        } else if (msg.what == 134217728) {
            handled = true;
        } else if (msg.what == 16777216) {
            if (DataResultCache.getAction(msg) == 46) {
                // setCategoryMap calls notifyDataSetChanged, so the list redraws with the new map.
                mCategoryMapAdapter.setCategoryMap(categoryMapRequestHandler.getResult(CATEGORY_MAP_ID));
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater
                .inflate(R.layout.edit_event_filter_settings_layout, container, false);


        // The check mark and the apply button take the same path in onClick; the reset button only
        // restores the on-screen defaults.
        view.findViewById(R.id.apply_filter_check).setOnClickListener(this);
        view.findViewById(R.id.apply_filter_button).setOnClickListener(this);
        view.findViewById(R.id.reset_filter_button).setOnClickListener(this);

        // Loads the caller's Intent from the arguments; saveSettings later writes into this same
        // object.
        setmIntent((Intent) getArguments()
                .getParcelable("INTENT"));

        // The reveal animation runs only on API 21 and above; older devices show the view without
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                @Override
                public void onLayoutChange(final View v, final int left, final int top,
                        final int right, final int bottom,
                        final int oldLeft, final int oldTop, int oldRight, int oldBottom) {
                    // Removed at once, so the reveal runs on the first layout pass only and not on
                    // every later relayout.
                    view.removeOnLayoutChangeListener(this);
                    revealAnimator = new DiscoverFabAnimator(getActivity());
                    revealAnimator.setStartColor(ActivityCompat
                            .getColor(getActivity(), R.color.tm_rebrand_blue));
                    revealAnimator.setEndColor(ActivityCompat
                            .getColor(getActivity(), R.color.tm_rebrand_white));

                    // Each animated value is cast to an int colour and applied as the root
                    // background, fading between the two colours set above while the reveal runs.
                    valueAnimator = revealAnimator.getValueAnimator();
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            view.setBackgroundColor((int) animation.getAnimatedValue());
                        }
                    });
                    // The reveal geometry comes from the new and old bounds reported by this
                    // layout pass.
                    animator = revealAnimator.getRevealAnimator(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            Timber.i("Started Reveal Animation");
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            Timber.i("Animation Endded");
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            Timber.i("Animation Cancelled");
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                            Timber.i("Animation Repeat");
                        }
                    });
                    animator.start();
                    valueAnimator.start();
                }
            });
        }
        // Starts with an empty map so the adapter never holds null before the cached or fetched
        // map arrives.
        mCategoryMapAdapter = new CategoriesMapAdapter(getActivity(), new CategoryMap());
        if (categoryMapRequestHandler.getResult(CATEGORY_MAP_ID) != null) {
            mCategoryMapAdapter.setCategoryMap(categoryMapRequestHandler.getResult(CATEGORY_MAP_ID));
        }

        mFromDateButton = (Button) view.findViewById(R.id.start_date);
        mToDateButton = (Button) view.findViewById(R.id.end_date);

        // Must run before the saved-settings block below, which selects and clears these buttons.
        prepareShortcutHostView(view);

        // The minimum date is the time of view creation, so neither picker offers past days.
        // Picking a start date later replaces the end button's listener with one bounded by that
        // start.
        mFromDateButton.setOnClickListener(new DateClickListener(mStartTime, System.currentTimeMillis()));
        mToDateButton.setOnClickListener(new DateClickListener(mEndTime, System.currentTimeMillis()));

        mCategoryMapListView = (ExpandableListView) view.findViewById(R.id.expandableListView);
        // The fragment's own onLayoutChange recomputes xCheckLeft whenever the list is laid out.
        mCategoryMapListView.addOnLayoutChangeListener(this);

        mCategoryMapAdapter.prepareHostView(mCategoryMapListView);

        mSaveDatesSwitch = (CompoundButton) view.findViewById(R.id.save_date_setting);
        mSaveCategorySwitch = (CompoundButton) view.findViewById(R.id.save_category_setting);

        mSaveDatesSwitch.setChecked(saveDateSetting);
        mSaveCategorySwitch.setChecked(saveCategorySettings);

        // A saved tab of 5 means no quick button was selected, so the stored custom start and end
        // are used. Any other value reselects that quick button, and its range is recomputed from
        // the current day rather than from the stored millis.
        if (saveDateSetting) {
            if (sharedPref.getInt(prefs.savedDateTab.name(), 5) != 5) {
                setSelectedQuickDateButton(sharedPref.getInt(prefs.savedDateTab.name(), 5));
            } else {
                // The fallbacks are the current working times, used when nothing was stored.
                long start = sharedPref.getLong(prefs.savedStartDate.name(), mStartTime.toMillis(true));
                long end = sharedPref.getLong(prefs.savedEndDate.name(), mEndTime.toMillis(true));
                Calendar startTime = Calendar.getInstance();
                startTime.setLenient(true);
                startTime.setTimeInMillis(System.currentTimeMillis());
                Calendar startDate = Calendar.getInstance();
                Calendar endDate = Calendar.getInstance();
                // A saved start in the past is clamped to now, and a saved end in the past is
                // replaced by now plus two years. Example: a start and end both from last week
                // give a range from now to two years ahead.
                if (System.currentTimeMillis() < start)
                    startDate.setTimeInMillis(start);
                else
                    startDate.setTimeInMillis(System.currentTimeMillis());
                if (System.currentTimeMillis() < end)
                    endDate.setTimeInMillis(end);
                else {
                    endDate.setTimeInMillis(System.currentTimeMillis());
                    endDate.add(Calendar.YEAR, 2);
                }

                DateRange savedDateRange = new DateRange("saved", startDate, endDate);
                setDateRange(savedDateRange);
            }
        } else {
            // Without saved dates the quick buttons are cleared and the two-year default fills the
            // date buttons.
            clearButtonSections();
        }

        // Only the map the adapter holds at this moment is changed; a map delivered later through
        // handleMessage keeps its own selection flags.
        if (!saveCategorySettings) {
            turnOnAllCategories();
        }
        return view;
    }

    /**
     * Sets both button labels and copies the range into mStartTime and mEndTime.
     * hasDefaultDatesSelected compares against labels formatted with this same flag value, so the
     * two must stay in step.
     */
    private void setDateRange(DateRange dateRange) {
        mFromDateButton.setText(DateUtils.formatDateTime(getActivity(), dateRange.startDay, 0x80016));
        mToDateButton.setText(DateUtils.formatDateTime(getActivity(), dateRange.endDay, 0x80016));

        mStartTime.set(dateRange.startDay);
        mEndTime.set(dateRange.endDay);

        StringBuilder toastMsg = new StringBuilder();
        toastMsg.append("From :").append(
                DateUtils.formatDateTime(getActivity(), dateRange.startDay, 540823))
                .append("\n")
                .append("To :")
                .append(DateUtils.formatDateTime(getActivity(), dateRange.endDay, 540823));

    }

    private void prepareShortcutHostView(View view) {
        // Shared by all five quick buttons. The clear comes first because it also applies the
        // default range, which setDateFromButton then overwrites with the tapped button's range.
        View.OnClickListener quickDateListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                clearButtonSections();
                v.setSelected(true);
                setDateFromButton(v);
            }
        };

        // The tag index equals the index getSelectedQuickDateButton returns for this button, which
        // is what the savedDateTab preference stores.
        buttonTodayDateQuickFilter = (Button) view.findViewById(R.id.tab1);
        buttonTodayDateQuickFilter.setTag(getDateRangeList().get(0));
        buttonTodayDateQuickFilter.setOnClickListener(quickDateListener);

        buttonTomorrowDateQuickFilter = (Button) view.findViewById(R.id.tab2);
        buttonTomorrowDateQuickFilter.setTag(getDateRangeList().get(1));
        buttonTomorrowDateQuickFilter.setOnClickListener(quickDateListener);

        buttonThisWeekendDateQuickFilter = (Button) view.findViewById(R.id.tab3);
        buttonThisWeekendDateQuickFilter.setTag(getDateRangeList().get(2));
        buttonThisWeekendDateQuickFilter.setOnClickListener(quickDateListener);

        buttonNextWeekendDateQuickFilter = (Button) view.findViewById(R.id.tab4);
        buttonNextWeekendDateQuickFilter.setTag(getDateRangeList().get(3));
        buttonNextWeekendDateQuickFilter.setOnClickListener(quickDateListener);

        buttonNextMonthDateQuickFilter = (Button) view.findViewById(R.id.tab5);
        buttonNextMonthDateQuickFilter.setTag(getDateRangeList().get(4));
        buttonNextMonthDateQuickFilter.setOnClickListener(quickDateListener);

    }

    private void setDateFromButton(View v) {
        setDateRange((DateRange) v.getTag());
    }

    /**
     * Besides deselecting the quick buttons, applies range 5, the two-year default.
     */
    private void clearButtonSections() {
        clearButtonSectionsOtherThatDateButtons();
        setDateRange(getDateRangeList().get(5));
    }

    /**
     * Only deselects. The date picker uses this so a hand-picked date keeps its value while no
     * quick button shows as chosen.
     */
    private void clearButtonSectionsOtherThatDateButtons() {
        buttonTodayDateQuickFilter.setSelected(false);
        buttonTomorrowDateQuickFilter.setSelected(false);
        buttonThisWeekendDateQuickFilter.setSelected(false);
        buttonNextWeekendDateQuickFilter.setSelected(false);
        buttonNextMonthDateQuickFilter.setSelected(false);
    }

    /**
     * Returns the index of the first selected quick button, which matches its range index, or 5
     * when none is selected. 5 is both the index of the default range and the custom-date marker
     * in preferences.
     */
    private int getSelectedQuickDateButton() {
        if (buttonTodayDateQuickFilter.isSelected())
            return 0;
        else if (buttonTomorrowDateQuickFilter.isSelected())
            return 1;
        else if (buttonThisWeekendDateQuickFilter.isSelected())
            return 2;
        else if (buttonNextWeekendDateQuickFilter.isSelected())
            return 3;
        else if (buttonNextMonthDateQuickFilter.isSelected())
            return 4;
        else
            return 5;
    }

    /**
     * Clears first, so at most one button ends up selected; 5 only applies the default range. A
     * value outside 0 to 5 leaves the default set by the clear.
     */
    private void setSelectedQuickDateButton(int i) {
        clearButtonSections();
        switch (i) {
            case 0:
                buttonTodayDateQuickFilter.setSelected(true);
                setDateFromButton(buttonTodayDateQuickFilter);
                break;
            case 1:
                buttonTomorrowDateQuickFilter.setSelected(true);
                setDateFromButton(buttonTomorrowDateQuickFilter);
                break;
            case 2:
                buttonThisWeekendDateQuickFilter.setSelected(true);
                setDateFromButton(buttonThisWeekendDateQuickFilter);
                break;
            case 3:
                buttonNextWeekendDateQuickFilter.setSelected(true);
                setDateFromButton(buttonNextWeekendDateQuickFilter);
                break;
            case 4:
                buttonNextMonthDateQuickFilter.setSelected(true);
                setDateFromButton(buttonNextMonthDateQuickFilter);
                break;
            case 5:
                setDateRange(getDateRangeList().get(5));
                break;
        }
    }

    /**
     * Expansion is restored only when categories are already loaded, because expandGroup needs the
     * group to exist. With an empty map, the saved group stays closed.
     */
    @Override public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        if (categoryMapRequestHandler.getResult(CATEGORY_MAP_ID) == null) {
            DataServices.getCategories(categoryMapRequestHandler);
        }
        //expand the previously expanded category on load:
        if (saveCategorySettings && expandedCategory != -1 && mCategoryMapAdapter.getGroupCount() > 0) {
            mCategoryMapListView.expandGroup(expandedCategory);
        }
    }

    /**
     * Only the list's width is used; the reported bounds are ignored.
     */
    @Override public void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {

        // Build X position for Checkbox based on where the list is in the parent view.
        xCheckLeft = mCategoryMapListView.getWidth() - 98 - 15;

    }

    @Override public void onClick(View v) {

        int id = v.getId();
        // saveSettings must run before applyFilterSettings, because it writes into mIntent the
        // applied-filter flags and values that applyFilterSettings reads. The event is posted
        // last, after DiscoverSearchFilterUtils already holds the new filter.
        if (id == R.id.apply_filter_button || id == R.id.apply_filter_check) {
            saveSettings();
            trackFilter();
            applyFilterSettings(mIntent);
            getFragmentManager().popBackStack();
            EventBus.getDefault().post(new OnFilterAppliedEvent());
        } else if (id == R.id.reset_filter_button) {
            setDefaultValues();
        }
    }

    /**
     * Clears the singleton's search and filters first. It then sets category and date filters only
     * when saveSettings flagged them as differing from the defaults, and otherwise marks that kind
     * as not filtered. A null Intent leaves the singleton untouched.
     */
    private void applyFilterSettings(Intent args) {
        if (args != null) {
            DiscoverSearchFilterUtils utils = DiscoverSearchFilterUtils.getSingletonInstance();
            utils.clearAllSearchAndFilters();
            if (args.hasExtra("com.dranotix.intent.extra.CATEGORY_MAP")
                    && args.getBooleanExtra("com.dranotix.intent.extra.HAS_APPLIED_CATEGORY_FILTERING", false)) {
                utils.setCategoryFilters(
                        (CategoryMap) args.getSerializableExtra("com.dranotix.intent.extra.CATEGORY_MAP"));
            } else {
                utils.setResultsFilteredCategory(false);
            }
            if (args.hasExtra("com.dranotix.intent.extra.FILTER_START_DATE") && args
                    .hasExtra("com.dranotix.intent.extra.FILTER_END_DATE")
                    && args.getBooleanExtra("com.dranotix.intent.extra.HAS_APPLIED_DATE_FILTERING", false)) {
                // The 0 fallbacks are never used, since both extras were checked above.
                long start = args
                        .getLongExtra("com.dranotix.intent.extra.FILTER_START_DATE", 0);
                long end = args.getLongExtra("com.dranotix.intent.extra.FILTER_END_DATE", 0);
                utils.setDateFilters(start, end);
            } else {
                utils.setResultsFilteredDate(false);
            }
        }
    }

    /**
     * Logs the chosen range as UTC timestamps and the labels of the selected parent categories;
     * child selections are not reported. When a current tracked user exists, the same labels are
     * set as a user attribute, followed by a disclosure record.
     */
    private void trackFilter() {
        List<String> categoryLabels = new ArrayList<>();
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        String fromDateString = formatter.format(new Date(mStartTime.toMillis(true)));
        String toDateString = formatter.format(new Date(mEndTime.toMillis(true)));
        FilterDiscoverViewParams.Builder builder = new FilterDiscoverViewParams.Builder().addFromDate(fromDateString).addToDate(toDateString);
        CategoryMap categoryMap = mCategoryMapAdapter.getCategoryMap();
        if (categoryMap != null) {
            for (Category c : categoryMap.getParentCategories()) {
                if (c.isSelected()) {
                    builder.addTrueCategory(c.getLabel());
                    categoryLabels.add(c.getLabel());
                }
            }
        }
        builder.addCustomFlags();

        SharedToolkit.getEventTracker().logEvent(builder.build());
        MParticleUser currentUser = MParticleTracker.getCurrentUser();
        if (currentUser != null) {
            currentUser.setUserAttribute("Favorite Event Categories", categoryLabels);
            DisclosureUtil.sendDisclosure(DisclosureUtil
                    .disclosure(disclosure -> disclosure.version(1)
                            .target("mParticle")
                            .justificationType("MARKETING")
                            .type("DISCLOSED")
                            .addDisclosedPII("CONSUMING_HISTORIES_OR_TENDENCIES")));
        }
    }

    /**
     * Returns the label of the first parent category with this id. The find call reports a miss by
     * throwing NoSuchElementException, which is caught so the result stays null.
     */
    private String getCategoryName(final int id) {
        String name = null;
        try {
            name = Predicates.find(mCategoryMapAdapter.categoryMap.getParentCategories(), new Predicates
                    .IPredicate<Category>() {
                @Override public boolean apply(Category instance) {
                    return instance.getId() == id;
                }
            }).getLabel();
        }
        catch (NoSuchElementException e) {
            // No category with this id; return null.
        }
        return name;
    }

    @Override public void onStop() {
        super.onStop();
    }

    /**
     * Switch states are read here, not when toggled, so leaving without applying discards switch
     * changes. Dates are stored only when date saving is on; otherwise earlier stored dates stay
     * as they were.
     */
    private void saveSettings() {

        saveDateSetting = mSaveDatesSwitch.isChecked();

        saveCategorySettings = mSaveCategorySwitch.isChecked();

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(prefs.saveDateSettings.name(), saveDateSetting);
        editor.putBoolean(prefs.saveCategorySettings.name(), saveCategorySettings);
        // Stores -1 when no group is open, which onViewCreated treats as nothing to expand.
        editor.putInt(prefs.expandedCategory.name(), mCategoryMapAdapter.currentlyExpandedGroup);

        if (saveDateSetting) {
            editor.putLong(prefs.savedStartDate.name(), mStartTime.toMillis(true));
            editor.putLong(prefs.savedEndDate.name(), mEndTime.toMillis(true));
            editor.putInt(prefs.savedDateTab.name(), getSelectedQuickDateButton());

        }

        // apply writes to disk in the background; later reads of sharedPref already see the new
        // values.
        editor.apply();

        // The Intent then carries the whole current state. The two flags decide, in
        // applyFilterSettings, whether the category and date values are actually used.
        mIntent.putExtra("com.dranotix.intent.extra.HAS_APPLIED_CATEGORY_FILTERING",
                !hasDefaultCategoriesSelected());
        mIntent.putExtra("com.dranotix.intent.extra.HAS_APPLIED_DATE_FILTERING", !hasDefaultDatesSelected());
        mIntent.putExtra("com.dranotix.intent.extra.CATEGORY_MAP", mCategoryMapAdapter.categoryMap);
        mIntent.putExtra("com.dranotix.intent.extra.FILTER_START_DATE", mStartTime.toMillis(true));
        mIntent.putExtra("com.dranotix.intent.extra.FILTER_END_DATE", mEndTime.toMillis(true));

    }

    /**
     * True when there is no map, or when every parent and every child is selected; a single
     * unchecked entry makes it false. An empty map also counts as the default.
     */
    private boolean hasDefaultCategoriesSelected() {

        CategoryMap categoryMap = mCategoryMapAdapter.getCategoryMap();
        if (categoryMap == null) {
            return true;
        }
        for (Category parentCat : categoryMap.getParentCategories()) {
            if (!parentCat.isSelected()) {
                return false;
            }
            for (Category childCat : categoryMap.getSubCategoryList(parentCat.getId())) {
                if (!childCat.isSelected()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Default means no quick button is selected and both button labels equal the formatted
     * two-year range. Labels are compared rather than millis, so only what the labels show decides
     * the result.
     */
    private boolean hasDefaultDatesSelected() {
        int index = getDateRangeList().size() - 1;
        DateRange range = getDateRangeList().get(index);
        int selectedDateButton = getSelectedQuickDateButton();
        if (selectedDateButton != 5) {
            return false;
        }
        if (!mFromDateButton.getText()
                .equals(DateUtils.formatDateTime(getActivity(), range.startDay, 0x80016))) {
            return false;
        }
        if (!mToDateButton.getText()
                .equals(DateUtils.formatDateTime(getActivity(), range.endDay, 0x80016))) {
            return false;
        }
        return true;
    }

    /**
     * Both branches leave no quick button selected and the two-year range applied. Nothing is
     * saved or applied until the user presses apply.
     */
    public void setDefaultValues() {

        if (getSelectedQuickDateButton() == 5) {
            setDateRange(getDateRangeList().get(5));
        } else {
            clearButtonSections();
        }

        turnOnAllCategories();

        // Each collapse fires onGroupCollapse, which clears currentlyExpandedGroup.
        for (int group = 0; group < mCategoryMapAdapter.getGroupCount(); group++) {
            if (mCategoryMapListView.isGroupExpanded(group)) {
                mCategoryMapListView.collapseGroup(group);
            }
        }

        // Matches the field defaults: date saving off, category saving on.
        mSaveDatesSwitch.setChecked(false);
        mSaveCategorySwitch.setChecked(true);

    }

    /**
     * Selects every parent and child, then refreshes the list; with a null map it does nothing.
     */
    private void turnOnAllCategories() {
        CategoryMap categoryMap = mCategoryMapAdapter.getCategoryMap();
        if (categoryMap != null) {
            for (Category parentCat : categoryMap.getParentCategories()) {
                parentCat.setSelected(true);
                for (Category childCat : categoryMap.getSubCategoryList(parentCat.getId())) {
                    childCat.setSelected(true);
                }
            }
            mCategoryMapAdapter.notifyDataSetChanged();
        }

    }

    /**
     * The index order is the contract: 0 today, 1 tomorrow, 2 this weekend, 3 next week, 4 next
     * month, 5 two years from now with an empty title. The ranges are computed once, so a fragment
     * kept past midnight keeps the earlier day's ranges.
     */
    private List<DateRange> getDateRangeList() {
        if (dateRangeList == null) {

            dateRangeList = new ArrayList<>();
            dateRangeList.add(DateRange.getTodayDateRange(getString(R.string.tm_label_today)));
            dateRangeList.add(DateRange.getTomorrowDateRange(getString(R.string.tm_label_tomorrow)));
            dateRangeList.add(DateRange.getThisWeekendDateRange(
                    getString(R.string.tm_label_this_weekend)));
            dateRangeList.add(DateRange.getNextWeekDateRange(getString(R.string.tm_label_next_week)));
            dateRangeList.add(DateRange.getNextMonthDateRange(getString(R.string.tm_label_next_month)));
            dateRangeList.add(DateRange.getTwoYearsFromNowDateRange(""));
        }
        return dateRangeList;
    }

    /**
     * Used only for labels set from the date picker.
     */
    private void setDate(TextView view, long millis) {
        view.setText(DateUtils.formatDateTime(getActivity(), millis, 0x18016));
    }

    /**
     * Receives the picker result for the button it was created for, and writes into the shared
     * mStartTime or mEndTime directly rather than into copies.
     */
    private class DateListener implements DatePickerDialog.OnDateSetListener {

        View mView;

        public DateListener(View view) {
            mView = view;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            Time start = mStartTime;
            Time end = mEndTime;
            // Deselecting the quick buttons makes getSelectedQuickDateButton return 5, so a saved
            // filter is stored as custom dates.
            clearButtonSectionsOtherThatDateButtons();
            // The start date becomes midnight of the chosen day.
            if (mView == mFromDateButton) {
                start.year = year;
                start.month = monthOfYear;
                start.monthDay = dayOfMonth;
                start.hour = 0;
                start.minute = 0;
                start.second = 0;
                // normalize(true) recomputes the fields and returns the millis, ignoring daylight
                // saving.
                long startMillis = start.normalize(true);
                setDate(mFromDateButton, startMillis);

                // Move the end date forwards to the end of the start day if necessary.
                if (start.after(end)) {
                    // Example: picking the 10th as the start while the end is the 5th moves the
                    // end to the 10th at 23:59.
                    end.month = start.month;
                    end.monthDay = start.monthDay;
                    end.year = start.year;
                    end.hour = 23;
                    end.minute = 59;
                    end.second = 0;
                    // Update End Date Button Text
                    setDate(mToDateButton, end.normalize(true));
                }

                // The end date picker may not go before the new start date.
                mToDateButton.setOnClickListener(new DateClickListener(mEndTime, startMillis));

            } else {
                // The end becomes 23:59 of the chosen day; an end earlier than the start is
                // replaced by the start itself.
                end.year = year;
                end.month = monthOfYear;
                end.monthDay = dayOfMonth;
                end.hour = 23;
                end.minute = 59;
                end.second = 0;
                if (end.before(mStartTime)) {
                    end.set(mStartTime);
                }
                long endMillis = end.normalize(true);
                setDate(mToDateButton, endMillis);
            }
        }
    }

    /**
     * Opens the date picker, seeded with the shared Time and bounded by minDate.
     */
    private class DateClickListener implements View.OnClickListener {

        private Time mTime;
        private Long minDate;

        public DateClickListener(Time time, Long minDate) {
            mTime = time;
            this.minDate = minDate;
        }

        @Override
        public void onClick(View v) {
            DateListener listener = new DateListener(v);
            // Dismisses any picker still open under the same tag, so only one dialog exists at a
            // time.
            final DialogFragment prev = (DialogFragment) getFragmentManager()
                    .findFragmentByTag("datePicker");
            if (prev != null) {
                prev.dismiss();
            }
            // minDate reaches the picker through the arguments bundle, read in
            // DatePickerFragment.setArguments, and not through the three-argument constructor.
            final DialogFragment picker = new DatePickerFragment(mTime, listener);

            Bundle args = new Bundle();
            args.putLong("minDate", minDate);
            picker.setArguments(args);
            picker.show(getFragmentManager(), "datePicker");
        }
    }

    /**
     * Shows parent categories as groups and their subcategories as children. Each row is a checked
     * text view bound to a Category whose selection flag it edits in place. The adapter is also
     * the list's click, expand and collapse listener, and it collapses the previously open group
     * on each expand.
     */
    private class CategoriesMapAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener,
            ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener {

        /**
         * Index of the open group, or -1 when none is open; saveSettings persists it.
         */
        public int currentlyExpandedGroup = -1;
        public ExpandableListView hostView;
        public LayoutInflater inflater;
        public Activity activity;
        public CategoryMap categoryMap;

        public CategoriesMapAdapter(Activity activity, CategoryMap categoryMap) {
            this.activity = activity;
            this.categoryMap = categoryMap;
            inflater = activity.getLayoutInflater();
        }

        public void prepareHostView(ExpandableListView hostView) {
            this.hostView = hostView;
            this.hostView.setAdapter(this);
            this.hostView.setOnGroupClickListener(this);
            this.hostView.setOnChildClickListener(this);
            this.hostView.setOnGroupCollapseListener(this);
            this.hostView.setOnGroupExpandListener(this);
        }

        public CategoryMap getCategoryMap() {
            return categoryMap;
        }

        public void setCategoryMap(CategoryMap categoryMap) {
            this.categoryMap = categoryMap;
            notifyDataSetChanged();
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public int getGroupCount() {
            return categoryMap.getParentCategories().size();
        }

        @Override
        public int getChildrenCount(int group) {
            Category parentCategory = categoryMap.getParentCategories().get(group);
            List<Category> subCategories = categoryMap.getSubCategoryList(parentCategory.getId());
            if (TmUtil.isEmpty(subCategories)) {
                return 0;
            }
            return subCategories.size();
        }

        @Override
        public Object getGroup(int group) {
            return categoryMap.getParentCategories().get(group);
        }

        @Override
        public Object getChild(int group, int child) {
            Category parentCategory = categoryMap.getParentCategories().get(group);
            List<Category> subCategories = categoryMap.getSubCategoryList(parentCategory.getId());
            if (TmUtil.isEmpty(subCategories)) {
                return 0;
            }
            return subCategories.get(child);
        }

        @Override
        public long getGroupId(int group) {
            return ((Category) getGroup(group)).getId();
        }

        @Override
        public long getChildId(int group, int child) {
            return ((Category) getChild(group, child)).getId();
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                ViewGroup parent) {

            // Rows are recycled through convertView. Every field set below is reset on each bind,
            // so a reused row does not keep an earlier category's state.
            View groupView = convertView;

            if (groupView == null) {
                groupView = inflater.inflate(R.layout.simple_checked_listrow, null);
            }

            CheckedTextView templateView = (CheckedTextView) groupView;


            Category category = (Category) getGroup(groupPosition);

            SpannableString boldLabel = new SpannableString(category.getLabel());
            boldLabel.setSpan(new StyleSpan(Typeface.BOLD), 0, boldLabel.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            templateView.setText(boldLabel);

            templateView.setChecked(category.isSelected());
            groupView.setTag(category);
            // The tap-position flag is stored with the layout id as its key. It starts false, and
            // GroupOnTouchListener sets it on each touch before the click reaches onGroupClick.
            groupView.setTag(R.layout.simple_checked_listrow, false);
            // A new touch listener is attached on every bind, replacing the earlier one.
            groupView.setOnTouchListener(new GroupOnTouchListener());

            return groupView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                View convertView, ViewGroup parent) {
            Category category = (Category) getChild(groupPosition, childPosition);

            View childView = convertView;
            if (childView == null) {
                childView = inflater.inflate(R.layout.simple_checked_listrow, null);
            }

            CheckedTextView templateView = (CheckedTextView) childView;

            // Child labels are plain text, unlike the bold group labels.
            templateView.setText(category.getLabel());
            templateView.setChecked(category.isSelected());
            childView.setTag(category);

            return childView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

            Category category = (Category) v.getTag();
            if ((boolean) v.getTag(R.layout.simple_checked_listrow)) {

                category.setSelected(!category.isSelected());

                List<Category> children = categoryMap.getSubCategoryList(category.getId());

                if (!TmUtil.isEmpty(children)) {
                    for (Category child : children) {
                        child.setSelected(category.isSelected());
                    }
                }

                // Resets the flag, so a later tap elsewhere on the row expands it unless a new
                // touch sets the flag again.
                v.setTag(R.layout.simple_checked_listrow, false);
                notifyDataSetChanged();
                return true;
            }
            return false;
        }

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                int childPosition, long id) {

            Category category = (Category) v.getTag();

            category.setSelected(!category.isSelected());

            List<Category> childCategories = categoryMap.getSubCategoryList(category.getParentId());
            boolean allSelected = category.isSelected();
            if (!TmUtil.isEmpty(childCategories)) {
                for (Category childCategory : childCategories) {
                    if (!childCategory.isSelected()) {
                        allSelected = false;
                    }
                }
            }

            Category parentCategory = categoryMap.getCategoryParent(category.getParentId());

            if (parentCategory != null) {
                parentCategory.setSelected(allSelected);
            }
            notifyDataSetChanged();

            // Returning false leaves the default child-click handling to the list.
            return false;
        }

        @Override
        public void onGroupExpand(final int groupPosition) {
            final int oldGroupPosition = currentlyExpandedGroup;
            currentlyExpandedGroup = groupPosition;
            if (oldGroupPosition != -1) {
                hostView.collapseGroup(oldGroupPosition);
            }
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    hostView.collapseGroup(oldGroupPosition);
                    smoothScrollToPosition(hostView, groupPosition);
                }
            });
        }

        @Override
        public void onGroupCollapse(int groupPosition) {
            if (groupPosition == currentlyExpandedGroup) {
                currentlyExpandedGroup = -1;
            }
        }

        /**
         * Skips scrolling when the row is visible and already at the top, or is below the top in a
         * list that cannot scroll further down. Otherwise it installs a one-shot scroll listener
         * that removes itself at idle, and posts the scroll to the current thread's looper.
         */
        private void smoothScrollToPosition(final AbsListView view, final int position) {

            View child = getChildAtPosition(view, position);
            // Already at the top, or at the top as far as the list can scroll.
            if (child != null) {
                int location = child.getTop();
                if (location == 0
                        || location > 0 && !view.canScrollVertically(1)) {
                    return;
                }
            }
            view.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        view.setOnScrollListener(null);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    view.smoothScrollToPosition(position);
                }
            });
        }

        private View getChildAtPosition(AbsListView view, int position) {
            // Converts an adapter position into an index among the rendered rows; returns null
            // when that row is off screen.
            int index = position - view.getFirstVisiblePosition();
            if ((index < 0) || (index >= view.getChildCount())) {
                return null;
            }
            return view.getChildAt(index);
        }

        /**
         * For each touch event, records whether x lies past xCheckLeft, the checkbox region, and
         * never consumes the event. The list therefore still receives the click that reads the
         * flag.
         */
        private class GroupOnTouchListener implements View.OnTouchListener {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean clickOnClose = false;
                if (event.getAction() == MotionEvent.ACTION_DOWN || event
                        .getAction() == MotionEvent.ACTION_CANCEL
                        || event.getAction() == MotionEvent.ACTION_UP) {
                    clickOnClose = event.getX() > xCheckLeft;
                } else {
                    clickOnClose = event.getX() > xCheckLeft;
                }

                v.setTag(R.layout.simple_checked_listrow, clickOnClose);


                return false;
            }
        }
    }

    /**
     * A labelled span of epoch millis. The static factories read the device clock and the default
     * time zone at call time.
     */
    public static class DateRange {
        public CharSequence title;

        public long startDay;
        public long endDay;

        /**
         * Copies only the millis, so later changes to the Calendars do not affect the range.
         */
        public DateRange(CharSequence title, Calendar startDate, Calendar endDate) {
            this.title = title;
            this.startDay = startDate.getTimeInMillis();
            this.endDay = endDate.getTimeInMillis();
        }

        /**
         * Runs from the current instant, not from midnight, to 23:59:00 today.
         */
        public static DateRange getTodayDateRange(String label) {

            Calendar startTime = Calendar.getInstance();
            startTime.setLenient(true);
            startTime.setTimeInMillis(System.currentTimeMillis());
            Calendar startDate = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();
            startDate.setLenient(true);
            startDate.setTimeInMillis(startTime.getTimeInMillis());
            endDate.setLenient(true);
            endDate.setTimeInMillis(startTime.getTimeInMillis());

            endDate.set(Calendar.HOUR_OF_DAY, 23);
            endDate.set(Calendar.MINUTE, 59);
            endDate.set(Calendar.SECOND, 0);
            return new DateRange(label, startDate, endDate);
        }

        /**
         * Starts one minute after today's end, that is tomorrow at 00:00:00, and ends one day
         * after today's end, tomorrow at 23:59:00.
         */
        public static DateRange getTomorrowDateRange(String label) {

            Calendar startTime = Calendar.getInstance();
            startTime.setLenient(true);
            startTime.setTimeInMillis(System.currentTimeMillis());
            DateRange previousRange = getTodayDateRange("Today");
            Calendar startDate = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();
            endDate.setTimeInMillis(previousRange.endDay);
            startDate.setTimeInMillis(previousRange.endDay);
            startDate.add(Calendar.MINUTE, 1);
            endDate.add(Calendar.DATE, 1);

            return new DateRange(label, startDate, endDate);
        }

        public static DateRange getThisWeekendDateRange(String label) {
            Calendar startTime = Calendar.getInstance();
            startTime.setLenient(true);
            startTime.setTimeInMillis(System.currentTimeMillis());

            Calendar startDate = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();
            startDate.setTimeInMillis(startTime.getTimeInMillis());
            endDate.setTimeInMillis(startTime.getTimeInMillis());

            // Calendar numbers Sunday as 1 and Saturday as 7. Monday to Thursday start at the
            // coming Friday 00:00:00, while Friday, Saturday and Sunday start at the current
            // instant. The end is then forced to 23:59:00 of Sunday. Example: on a Wednesday (4),
            // the start moves 2 days to Friday midnight and the end 2 more days to Sunday 23:59.
            int currentDay = startTime.get(Calendar.DAY_OF_WEEK);
            switch (currentDay) {
                case 1:
                    break;
                case 6:
                    // Start Date is already Friday

                    endDate.add(Calendar.DATE, 1);
                    endDate.add(Calendar.DATE, 1);
                    break;
                case 7:
                    endDate.add(Calendar.DATE, 1);
                    break;
                default:
                    int days = 6 - currentDay;
                    startDate.add(Calendar.DATE, days);
                    startDate.set(Calendar.HOUR_OF_DAY, 0);
                    startDate.set(Calendar.MINUTE, 0);
                    startDate.set(Calendar.SECOND, 0);
                    endDate.setTimeInMillis(startDate.getTimeInMillis());
                    endDate.add(Calendar.DATE, 2);
                    break;
            }
            endDate.set(Calendar.HOUR_OF_DAY, 23);
            endDate.set(Calendar.MINUTE, 59);
            endDate.set(Calendar.SECOND, 0);
            return new DateRange(label, startDate, endDate);
        }

        /**
         * Starts one minute after this weekend's end, so Monday 00:00:00 after a Sunday 23:59:00,
         * and ends seven days after that end, on the following Sunday at 23:59:00.
         */
        public static DateRange getNextWeekDateRange(String label) {
            Calendar startTime = Calendar.getInstance();
            startTime.setLenient(true);
            startTime.setTimeInMillis(System.currentTimeMillis());
            DateRange previousRange = getThisWeekendDateRange("ThisWeekend");
            Calendar startDate = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();
            endDate.setTimeInMillis(previousRange.endDay);
            startDate.setTimeInMillis(previousRange.endDay);
            startDate.add(Calendar.MINUTE, 1);
            endDate.add(Calendar.DATE, 7);

            return new DateRange(label, startDate, endDate);
        }

        /**
         * Example: on the 15th of a month, the start is the first of the next month at 00:00:00,
         * and the end is one minute before the first of the month after, so the last day at 23:59.
         * Adding the month before setting day 1 keeps late days correct: from the 31st, the add
         * clamps to the next month's last day, and day 1 then lands on its first.
         */
        public static DateRange getNextMonthDateRange(String label) {
            //today's date:
            Calendar startTime = Calendar.getInstance();
            startTime.setLenient(true);
            startTime.setTimeInMillis(System.currentTimeMillis());

            Calendar startDate = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();
            startDate.setTimeInMillis(startTime.getTimeInMillis());
            startDate.add(Calendar.MONTH, 1);
            startDate.set(Calendar.DATE, 1);
            startDate.set(Calendar.HOUR_OF_DAY, 0);
            startDate.set(Calendar.MINUTE, 0);
            startDate.set(Calendar.SECOND, 0);
            endDate.setTimeInMillis(startDate.getTimeInMillis());
            endDate.add(Calendar.MONTH, 1);
            endDate.add(Calendar.MINUTE, -1);
            return new DateRange(label, startDate, endDate);
        }

        /**
         * Runs from the current instant to the same instant two years later; Calendar clamps a
         * leap day to the last day of February.
         */
        public static DateRange getTwoYearsFromNowDateRange(String label) {
            //today's date:
            Calendar startTime = Calendar.getInstance();
            startTime.setLenient(true);
            startTime.setTimeInMillis(System.currentTimeMillis());

            Calendar startDate = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();
            startDate.setTimeInMillis(startTime.getTimeInMillis());
            endDate.setTimeInMillis(startDate.getTimeInMillis());
            endDate.add(Calendar.YEAR, 2);
            return new DateRange(label, startDate, endDate);
        }
    }

    /**
     * A date dialog seeded from a shared Time that reports to the listener given at construction.
     * Neither survives recreation, which onCreate handles.
     */
    public static class DatePickerFragment extends DialogFragment {

        private Time mTime;
        /**
         * 0 means no minimum; onCreateDialog applies the limit only when the value is non-zero.
         */
        private Long minDateMillis = 0l;
        DatePickerDialog.OnDateSetListener mListener;

        public DatePickerFragment() {
            // Required empty public constructor
        }

        public DatePickerFragment(Time time, DatePickerDialog.OnDateSetListener listener) {
            mTime = time;
            mListener = listener;
        }

        public DatePickerFragment(Time time, DatePickerDialog.OnDateSetListener listener, Long minDate) {
            mTime = time;
            mListener = listener;
            minDateMillis = minDate;
        }

        @Override public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Recreated after a rotation or a restore, the picker has neither its date nor its
            // listener, so it closes; the date button opens a new one.
            if (mTime == null) {
                setShowsDialog(false);
                dismiss();
            }
        }

        /**
         * minDate is read here when the arguments are attached, before onCreateDialog uses it.
         */
        @Override public void setArguments(Bundle args) {
            super.setArguments(args);

            if (args.containsKey("minDate")) {
                minDateMillis = args.getLong("minDate");
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Time.month is zero-based like the picker's month, so the fields pass through
            // unchanged.
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), mListener, mTime.year,
                    mTime.month,
                    mTime.monthDay);
            if (minDateMillis != 0l) {
                dialog.getDatePicker().setMinDate(minDateMillis);
            }
            return dialog;
        }
    }

    /**
     * Carries no data; it is posted on the default EventBus after a filter is applied.
     */
    public static class OnFilterAppliedEvent {
    }
}
