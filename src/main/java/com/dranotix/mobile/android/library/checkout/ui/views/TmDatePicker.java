/*
 * Shows a dialog with two number pickers for a card expiration month and year, and keeps the
 * picked values in two fields that update as the user scrolls. The right button hands those values
 * and the dialog itself to an OnDateSetListener, and the left button only dismisses the dialog.
 */
package com.dranotix.mobile.android.library.checkout.ui.views;

import android.content.Context;
import android.text.format.Time;
import android.view.View;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.dranotix.mobile.android.library.checkout.R;

/**
 * This class is used to create a basic Date Picker Dialog for the year and month.
 */
public class TmDatePicker extends AppCompatDialog {

    /**
     * Number of selectable years, starting at the current year. getYearArray builds exactly this
     * many entries, and the year picker's max value is read from the last one.
     */
    private static final int YEAR_LIST_SIZE = 12;
    /**
     * Two-digit labels for the month picker. Parsed with Integer.valueOf, the first and last
     * entries give the range 1 to 12.
     */
    private static final String[] MONTHS = new String[] {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};

    private int mMonth;
    private int mYear;
    private final OnDateSetListener mDateSetListener;

    public TmDatePicker(@NonNull Context context, OnDateSetListener onDateSetListener, int defaultMonth, int defaultYear) {
        super(context, R.style.rebrand_DialogTheme);

        setContentView(R.layout.tm_credit_card_expiration_date_picker);
        setTitle(context.getResources().getString(R.string.tm_expiration_date));

        mMonth = defaultMonth;
        mYear = defaultYear;
        mDateSetListener = onDateSetListener;

        NumberPicker monthPicker = findViewById(R.id.month_number_picker);
        monthPicker.setMaxValue(Integer.valueOf(MONTHS[MONTHS.length - 1]));
        monthPicker.setMinValue(Integer.valueOf(MONTHS[0]));
        monthPicker.setDisplayedValues(MONTHS);
        // setValue does not fire the change listener, so mMonth keeps defaultMonth until the user
        // scrolls. The same holds for mYear.
        monthPicker.setValue(defaultMonth);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values are chosen by scrolling rather than typing.
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        monthPicker.setOnValueChangedListener((picker, oldVal, newVal) -> setMonth(newVal));

        String[] yearArray = getYearArray();

        final NumberPicker yearPicker = findViewById(R.id.year_number_picker);
        // The picker values are the real years. If the current year is Y, the range is Y to Y+11,
        // which is twelve values matching the twelve displayed strings. defaultYear must therefore
        // be a full year such as Y+2.
        yearPicker.setMaxValue(Integer.valueOf(yearArray[YEAR_LIST_SIZE - 1]));
        yearPicker.setMinValue(Integer.valueOf(yearArray[0]));
        yearPicker.setDisplayedValues(yearArray);
        yearPicker.setValue(defaultYear);
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        yearPicker.setOnValueChangedListener((picker, oldVal, newVal) -> setYear(newVal));

        findViewById(R.id.left_button).setOnClickListener(view -> dismiss());
        // The dialog stays open after the listener runs unless the listener dismisses the dialog
        // it receives. If the listener is null, this button does nothing.
        findViewById(R.id.right_button).setOnClickListener(view -> {
            if (mDateSetListener != null) {
                mDateSetListener.onSetDate(TmDatePicker.this, getMonth(), getYear());
            }
        });
    }

    private int getMonth() {
        return mMonth;
    }

    private void setMonth(int month) {
        mMonth = month;
    }

    private int getYear() {
        return mYear;
    }

    private void setYear(int year) {
        mYear = year;
    }


    private static String[] getYearArray() {
        Time now = new Time();
        now.setToNow();
        int currentYear = now.year;
        String[] dates = new String[YEAR_LIST_SIZE];
        for (int i =0; i < YEAR_LIST_SIZE; i++) {
            dates[i] = Integer.toString(currentYear + i);
        }
        return dates;
    }


    public interface OnDateSetListener {
        void onSetDate(TmDatePicker view, int monthOfYear, int year);
    }
}
