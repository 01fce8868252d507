/*
 * Activity that hosts the search screen. It supplies the layout and creates a SearchPresenter from
 * a SearchModel, built with the Mas instance and the app resources, and a SearchView built with
 * this activity. It then forwards two kinds of system result to that presenter: the answer to a
 * location-settings request and the answer to a runtime permission request. The presenter field is
 * set only in createPresenter, and both callbacks use it without a null check.
 */
package com.dranotix.mobile.android.library.ui.search;

import android.content.Intent;
import android.os.Bundle;

import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.ui.activity.TmActivity;
import com.dranotix.mobile.android.library.ui.event.PermissionsRequest;
import com.dranotix.mobile.android.library.ui.mvp.model.TmModel;
import com.dranotix.mobile.android.library.ui.mvp.presenter.TmPresenter;
import com.dranotix.mobile.android.library.ui.mvp.view.TmView;
import com.dranotix.voltron.Mas;

public class SearchActivity extends TmActivity {

    private SearchPresenter presenter;
    /**
     * Request code that onActivityResult matches; results with any other request code are ignored
     * by this activity.
     */
    public static final int REQUEST_CHECK_SETTINGS = 2;

    @Override
    protected int getLayoutResId() {
        return R.layout.search_activity;
    }

    @Override
    protected void createPresenter(Bundle savedInstanceState) {
        presenter = new SearchPresenter(new SearchModel(Mas.getInstance(), getResources()), new SearchView(this));
    }

    @Override
    protected TmPresenter<? extends TmModel, ? extends TmView> getPresenter() {
        return presenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            // Result codes other than OK and CANCELED fall to the default branch, and the
            // presenter is not told about them.
            switch (resultCode) {
                case RESULT_OK:
                    // All required changes were successfully made
                    presenter.onLocationSettingsGranted();
                    break;
                case RESULT_CANCELED:
                    // The user was asked to change settings, but chose not to
                    presenter.onLocationSettingsDeclined();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The base class handles the permission result first, and only then is it passed on to the
        // presenter.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Wraps the request code, permissions and grant results in one PermissionsResult object,
        // so the presenter receives them as a single value.
        PermissionsRequest.PermissionsResult result =
                new PermissionsRequest.PermissionsResult(requestCode,
                        permissions,
                        grantResults);
        presenter.onPermissionsResult(result);
    }
}
