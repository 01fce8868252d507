/*
 * Shows one artist's details by building an Artist from the launch intent and placing an
 * ArtistDetailFragment into fragment_container. getArtistFromIntent takes the Artist either from a
 * serialized "ARTIST" extra or from separate id and name extras. It also sets isArtist as a side
 * effect, so it must run before the fragment is created. The two createLaunchIntent helpers build
 * intents that this resolution reads back.
 */
package com.dranotix.mobile.android.library.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obrenor.app.model.Artist;
import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.ui.fragment.ArtistDetailFragment;

@Deprecated
public class ArtistDetailNoDrawerActivity extends AbstractDetailNoDrawerActivity {

    private Artist artist;
    private ArtistDetailFragment mFragment;
    /**
     * Filled only by getArtistFromIntent, from the "IS_ARTIST" extra or IS_ARTIST_DEFAULT, and
     * read when the fragment is built.
     */
    private boolean isArtist;

    private static final boolean IS_ARTIST_DEFAULT = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before newInstance below, because that call reads the isArtist value set here.
        artist = getArtistFromIntent(getIntent());

        // Artist can be null when the "ARTIST" extra holds null. With a null artist or an empty
        // name, the activity keeps its default title.
        if (artist != null && !TextUtils.isEmpty(artist.getArtistName())) {
            setTitle(artist.getArtistName());
        }

        //replace contents of activity
        mFragment = ArtistDetailFragment.newInstance(isArtist, artist);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trx = fm.beginTransaction();
        // Replace removes whatever fragment the container already holds, so every onCreate
        // installs a fresh fragment.
        trx.replace(R.id.fragment_container, mFragment);
        trx.show(mFragment);
        trx.commit();
    }

    private Artist getArtistFromIntent(Intent data) {
        Artist artist;
          if (data == null) {
              isArtist = IS_ARTIST_DEFAULT;
              artist = new Artist();
          } else {
              isArtist = data.getBooleanExtra("IS_ARTIST", IS_ARTIST_DEFAULT);
              if (data.hasExtra("ARTIST")) {
                  // A null stored value makes artist null. A serializable of another type makes
                  // this cast throw ClassCastException.
                  artist = (Artist) data.getSerializableExtra("ARTIST");
              } else {
                  artist = new Artist();
                  // The upper-case key is checked first, so when both spellings are present the
                  // "ARTIST_ID" value wins over "artist_id".
                  if (data.hasExtra("ARTIST_ID".toUpperCase())) {
                      artist.setTapId(data.getStringExtra("ARTIST_ID".toUpperCase()));
                  } else if (data.hasExtra("ARTIST_ID".toLowerCase())) {
                      artist.setTapId(data.getStringExtra("ARTIST_ID".toLowerCase()));
                  }
                  if (data.hasExtra("ARTIST_NAME")) {
                      artist.setArtistName(data.getStringExtra("ARTIST_NAME"));
                  }
              }
          }

        return artist;
    }

    public static final Intent createLaunchIntent(Context context, Artist artist) {

        Intent data = new Intent(context, ArtistDetailNoDrawerActivity.class)
                .putExtra("ARTIST", artist);
        return data;
    }
    
    /**
     * Only the id is sent, so the title stays at its default and the fragment gets an Artist
     * holding just the tap id.
     */
    public static final Intent createLaunchIntent(Context context, String artistId) {

        Intent data = new Intent(context, ArtistDetailNoDrawerActivity.class)
                .putExtra("ARTIST_ID", artistId);
        return data;
    }

}
