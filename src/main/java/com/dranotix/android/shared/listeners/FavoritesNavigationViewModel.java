package com.dranotix.android.shared.listeners;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Shares the user's location between the start-up and the favourites screens.
 */
public class FavoritesNavigationViewModel extends ViewModel {

    private final MutableLiveData<String> mUserLocation = new MutableLiveData<>();

    public void setUserLocation(String location) {
        mUserLocation.setValue(location);
    }
}
