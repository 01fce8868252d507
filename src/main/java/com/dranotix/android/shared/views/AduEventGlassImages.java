/*
 * Builds its children in code. A centre-cropped image fills the frame, and a star button is placed
 * over its bottom-end corner. Callers load the picture from an artist, an event or a plain URL,
 * and set the star's state with updateFavoritesButton.
 */
package com.dranotix.android.shared.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dranotix.android.shared.imagecache.PicassoImageView;
import com.dranotix.android.shared.R;
import com.obrenor.app.model.Artist;
import com.obrenor.app.model.Event;

/**
 * The hero image of an artist or event page with the favourite star over it.
 */
public class AduEventGlassImages extends FrameLayout {

    private final PicassoImageView mImage;
    private final ImageButton mFavoritesButton;

    public AduEventGlassImages(Context context) {
        this(context, null);
    }

    public AduEventGlassImages(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImage = new PicassoImageView(context);
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Added first, so it is drawn beneath the button that follows.
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFavoritesButton = new ImageButton(context);
        // The fixed id lets screens find the button by R.id.favorites_button as well as through
        // the getter.
        mFavoritesButton.setId(R.id.favorites_button);
        // Removing the default button background leaves only the star drawable visible over the
        // image.
        mFavoritesButton.setBackground(null);
        addView(mFavoritesButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
        // Starts unstarred, so the icon and selected state are set before any caller updates them.
        updateFavoritesButton(false);
    }

    public ImageButton getFavoritesButton() {
        return mFavoritesButton;
    }

    public void updateFavoritesButton(boolean isFavorite) {
        // The selected state is kept in step with the icon, so isSelected() tells callers what the
        // star shows.
        mFavoritesButton.setSelected(isFavorite);
        mFavoritesButton.setImageResource(isFavorite ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
    }

    public void updateInsetImagesUI(Artist artist) {
        mImage.loadImage(artist.getImageUrl());
    }

    public void updateInsetImagesUI(Event event) {
        mImage.loadImage(event.getImageURL());
    }

    public void updateUiHiRes(String url) {
        mImage.loadImage(url);
    }
}
