/*
 * A Picasso transformation that cuts the centred square out of an image and paints it through a
 * round mask onto a new bitmap. It recycles the bitmaps it no longer needs.
 */
package com.dranotix.android.shared.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/**
 * Crops an image to the largest centred circle.
 */
public class CircleImageTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // The offsets centre the square; a 300x200 image gives size 200, taken from x=50, y=0.
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        // createBitmap can return the source itself when the square covers the whole image, and
        // recycling it then would destroy the bitmap still being drawn.
        if (square != source) {
            source.recycle();
        }
        // getConfig can return null for some bitmaps, hence the ARGB_8888 fallback.
        Bitmap circle = Bitmap.createBitmap(size, size, square.getConfig() != null ? square.getConfig() : Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        // The radius is half the side, so the circle touches all four edges of the square.
        float radius = size / 2f;
        new Canvas(circle).drawCircle(radius, radius, radius, paint);
        square.recycle();
        return circle;
    }

    @Override
    public String key() {
        // Picasso includes this key in its cache key, so it must differ from the keys of other
        // transformations.
        return "circle";
    }
}
