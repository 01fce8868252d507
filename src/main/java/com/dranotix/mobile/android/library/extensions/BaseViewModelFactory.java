package com.dranotix.mobile.android.library.extensions;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;

/**
 * A view model factory that makes its one kind of view model with the given creator.
 */
public class BaseViewModelFactory<T extends ViewModel> implements ViewModelProvider.Factory {

    private final Function0<T> creator;

    public BaseViewModelFactory(Function0<T> creator) {
        this.creator = creator;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <V extends ViewModel> V create(@NonNull Class<V> modelClass) {
        return (V) creator.invoke();
    }
}
