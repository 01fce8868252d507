package com.dranotix.presencesdk.base;

/**
 * Base of the SDK presenters: holds the view the presenter drives.
 *
 * @param <V> the view type
 */
public abstract class BasePresenter<V> {
    private V mView;

    public void setView(V view) {
        mView = view;
    }

    public V getView() {
        return mView;
    }
}
