// Stand-in for Mosby's MvpActivity: the served mvp 2.0.1 extends the old support library, this one androidx.
package com.hannesdorfmann.mosby.mvp;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

/**
 * onCreate makes the presenter and attaches this activity; onDestroy detaches it, flagging a
 * configuration change.
 */
public abstract class MvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends AppCompatActivity
        implements MvpView {

    protected P presenter;

    @NonNull
    public abstract P createPresenter();

    @NonNull
    public P getPresenter() {
        return presenter;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public V getMvpView() {
        return (V) this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        presenter.attachView(getMvpView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView(isChangingConfigurations());
    }
}
