package com.dranotix.mobile.android.library.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obrenor.app.model.Artist;
import com.dranotix.mobile.android.library.ui.fragment.ArtistDetailFragment;

/**
 * Shows the artist of the ARTIST extra; IS_ARTIST (default true) picks the artist or performer
 * wording.
 */
public class ArtistDetailActivity extends AbstractDetailNoDrawerActivity {

    public static Intent prepareActivityIntent(Context context) {
        return new Intent(context, ArtistDetailActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment(ArtistDetailFragment.newInstance(getIntent().getBooleanExtra("IS_ARTIST", true),
                (Artist) getIntent().getSerializableExtra("ARTIST")));
    }
}
