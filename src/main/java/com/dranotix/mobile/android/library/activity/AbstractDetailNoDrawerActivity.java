package com.dranotix.mobile.android.library.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dranotix.mobile.android.library.R;

/**
 * A detail screen without the navigation drawer: one fragment in R.id.fragment_container, whose
 * own toolbar becomes the action bar; home goes back.
 */
public abstract class AbstractDetailNoDrawerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_no_drawer);
    }

    /**
     * Puts the fragment in the container unless one is already there (restored after recreation).
     */
    protected void showFragment(Fragment fragment) {
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
