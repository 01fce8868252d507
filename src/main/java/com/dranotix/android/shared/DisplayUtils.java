/*
 * Reads system bar heights from the platform's own dimen resources and colours the first
 * case-insensitive match of the user's input inside a text.
 */
package com.dranotix.android.shared;

import android.app.Activity;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import java.util.Locale;

/**
 * Screen measures and text styling helpers.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int getStatusBarHeight(Activity activity) {
        return getSystemDimension(activity.getResources(), "status_bar_height");
    }

    public static int getNavigationBarSize(Activity activity) {
        return getSystemDimension(activity.getResources(), "navigation_bar_height");
    }

    /**
     * getIdentifier answers 0 when the platform has no such dimen, and the size is then reported
     * as 0 px instead of failing.
     */
    private static int getSystemDimension(Resources resources, String name) {
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Shows text with the first part that matches the user's input (ignoring case) in the given
     * colour.
     */
    public static void highlightIfTextMatchesUserInput(TextView textView, String input, String text, @ColorRes int color) {
        if (text == null) {
            textView.setText(null);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        // Both sides are lower-cased in the default locale. With input "ro" and text "Rock Night",
        // the match is at 0 and the span covers 0 to 2, which is "Ro". Null or empty input gives
        // -1, so the text is shown plain.
        int start = input == null || input.isEmpty() ? -1
                : text.toLowerCase(Locale.getDefault()).indexOf(input.toLowerCase(Locale.getDefault()));
        if (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(textView.getContext(), color)),
                    start, start + input.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
    }
}
