/*
 * Collapses the three TextWatcher hooks into one: after each edit the whole current text goes to
 * the subclass's validate, and the other two hooks do nothing.
 */
package com.dranotix.mobile.android.library.util;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.annotation.NonNull;

/**
 * TextWatcher that hands the text to {@link #validate(String)} after every change.
 */
public abstract class SearchTextWatcher implements TextWatcher {

    public abstract void validate(@NonNull String currentText);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // toString hands validate a String of the full text, not just the changed range.
        validate(s.toString());
    }
}
