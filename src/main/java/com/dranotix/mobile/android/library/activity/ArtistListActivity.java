package com.dranotix.mobile.android.library.activity;

import android.os.Bundle;

import com.obrenor.app.model.Artist;
import com.dranotix.mobile.android.library.ui.fragment.ArtistDetailFragment;

/**
 * The artist screen opened from a list of artists: shows the artist of the ARTIST extra.
 */
public class ArtistListActivity extends AbstractDetailNoDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment(ArtistDetailFragment.newInstance(getIntent().getBooleanExtra("IS_ARTIST", true),
                (Artist) getIntent().getSerializableExtra("ARTIST")));
    }
}
