/*
 * Holds the one drawing state shared by every hologram view: gradient shaders, tiled mask bitmaps
 * and a matrix driven by tilt shifts. init() creates the paints, onMeasure() sets the size and
 * onLayout() builds gradients and masks for that size, all before any draw call. On each tilt
 * update, updateDrawingMatrix() moves and rotates the gradients, and each layer draw clears pixels
 * through a mask and lets a gradient show through them. onDestroy() releases the bitmaps and
 * paints and resets the flag so the next init() starts fresh.
 */
package com.dranotix.hologram.android;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

import androidx.core.util.Pair;

import com.dranotix.hologram.R;

public final class HologramViewDelegate {

    /**
     * Created on the first getInstance() call and then shared by every caller.
     */
    private static HologramViewDelegate instance;
    boolean hasBeenInit;
    private final boolean isHollywoodBuiltHologram = true;
    private int width;
    private int height;
    private LinearGradient backgroundGradient;
    private LinearGradient verifiedGradient;
    private LinearGradient ticketmasterGradient;
    private Paint maskPaint;
    private Paint ticketmasterPaint;
    private Paint verifiedPaint;
    private Paint backgroundPaint;

    private Bitmap tiledVerifiedMask;
    private Bitmap tiledTicketmasterMask;
    /**
     * Both start at 0.5; shiftX keeps the value as given, while shiftY holds it after
     * normalizeForFrameOfReference.
     */
    private float shiftY = 0.5f;
    private float shiftX = 0.5f;

    private Matrix matrix;

    /**
     * lastDimension records the size the gradients and masks were last built for, which onLayout
     * compares against.
     */
    private Pair<Integer, Integer> lastDimension = new Pair<>(0, 0);
    private Pair<Integer, Integer> tmpDimension = new Pair<>(0, 0);


    private HologramViewDelegate() {
        //Prevents external Instantiation
    }

    public static HologramViewDelegate getInstance() {

        if (instance == null) {
            instance = new HologramViewDelegate();
        }

        return instance;
    }

    public void init() {
        if (!hasBeenInit) {
            ticketmasterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // DST_OVER draws the gradient behind what is already on the canvas, so it shows
            // wherever the mask has cleared pixels.
            ticketmasterPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
            // The copy constructor gives the second layer paint the same flags and transfer mode.
            verifiedPaint = new Paint(ticketmasterPaint);
            maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // CLEAR wipes destination pixels to transparent where the mask bitmap is drawn.
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

            backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            hasBeenInit = true;
            matrix = new Matrix();
        }
    }

    public void onLayout(int width, int height, Resources resources) {
        tmpDimension = new Pair<>(width, height);


        //Only rebuild these when the dimensions change.
        if (!lastDimension.equals(tmpDimension)) {
            // These read the width and height stored by onMeasure, not this method's arguments, so
            // onMeasure must already have run with the same size.
            createGradients(resources);
            tileMasks(resources);
        }

        lastDimension = new Pair<>(width, height);
    }

    public void onMeasure(int width, int height) {
        this.width = width;
        this.height = height;

    }

    public void drawBackground(Canvas canvas) {
        canvas.save();

        // Re-applied on every draw so the latest matrix from updateDrawingMatrix() takes effect.
        backgroundGradient.setLocalMatrix(matrix);


        canvas.drawRect(0, 0, width, height, backgroundPaint);
        canvas.restore();

    }

    public void drawTicketmasterLayer(Canvas canvas) {
        canvas.save();
        // The mask clears pixels first, then the DST_OVER gradient shows through the cleared
        // pixels and beneath any partly transparent ones.
        canvas.drawBitmap(tiledTicketmasterMask, 0, 0, maskPaint);
        ticketmasterGradient.setLocalMatrix(matrix);
        canvas.drawRect(0, 0, width, height, ticketmasterPaint);
        canvas.restore();
    }

    public void drawVerifiedLayer(Canvas canvas) {
        canvas.save();
        canvas.drawBitmap(tiledVerifiedMask, 0, 0, maskPaint);
        verifiedGradient.setLocalMatrix(matrix);
        canvas.drawRect(0, 0, width, height, verifiedPaint);
        canvas.restore();
    }

    public void updateDrawingMatrix() {
        matrix.reset();
        // Example: width 400, height 800, shiftX 0.5 and shiftY -0.2 give a translation of (50,
        // -40) and then a 45 degree rotation about (200, 400).
        matrix.postTranslate((shiftX * width) / 4, (shiftY * height) / 4);
        matrix.postRotate(90 * shiftX, width / 2, height / 2);


    }

    public void setShiftX(float shift) {
        this.shiftX = shift;
    }

    public void setShiftY(float shift) {
        // Only Y is remapped; X is stored as passed.
        this.shiftY = normalizeForFrameOfReference(shift);
    }

    public void onDestroy() {
        hasBeenInit = false;
        // A 1 by 1 marker makes the next onLayout with any other size rebuild the recycled masks.
        lastDimension = new Pair<>(1, 1);
        if (tiledVerifiedMask != null) {
            tiledVerifiedMask.recycle();
        }
        tiledVerifiedMask = null;
        if (tiledTicketmasterMask != null) {
            tiledTicketmasterMask.recycle();
        }
        tiledTicketmasterMask = null;

        // With the paints nulled, init() must run again before the next onLayout or draw.
        maskPaint = null;
        ticketmasterPaint = null;
        verifiedPaint = null;
        backgroundPaint = null;
    }

    private void createGradients(Resources resources) {
        // Each gradient runs top to bottom over the view height and repeats beyond it; each stops
        // array must be as long as its color resource array.
        backgroundGradient = new LinearGradient(0, 0, 0, height,
                resources.getIntArray(R.array.hollywood_background_gradient_colors),
                new float[]{0, 0.1f, 0.3f, 0.5f, 0.7f, 1.0f}, Shader.TileMode.REPEAT);

        ticketmasterGradient = new LinearGradient(0, 0, 0, height,
                resources.getIntArray(R.array.hollywood_ticketmaster_gradient_colors),
                new float[]{0, 0.14f, 0.29f, 0.43f, 0.57f, 0.71f, 0.85f, 1}, Shader.TileMode.REPEAT);

        verifiedGradient = new LinearGradient(0, 0, 0, height,
                resources.getIntArray(R.array.hollywood_verified_gradient_colors),
                new float[]{0, 0.14f, 0.29f, 0.43f, 0.57f, 0.71f, 0.85f, 1}, Shader.TileMode.REPEAT);

        backgroundPaint.setShader(backgroundGradient);

        ticketmasterPaint.setShader(ticketmasterGradient);
        verifiedPaint.setShader(verifiedGradient);
    }

    private void tileMasks(Resources resources) {
        // The first clip image is tiled into the mask used by drawVerifiedLayer, and the second
        // into the mask of the other layer.
        Bitmap topClipBitmap = BitmapFactory.decodeResource(resources, R.drawable.clip_first);
        Bitmap bottomClipBitmap = BitmapFactory.decodeResource(resources, R.drawable.clip_second);
        Rect dest = new Rect(0, 0, width, height);
        BitmapDrawable topClipDrawable = new BitmapDrawable(resources, topClipBitmap);
        BitmapDrawable bottomClipDrawable = new BitmapDrawable(resources, bottomClipBitmap);

        // REPEAT on both axes tiles the decoded image across the width by height bounds instead of
        // stretching it.
        topClipDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        bottomClipDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        topClipDrawable.setBounds(dest);
        bottomClipDrawable.setBounds(dest);

        // Bitmap.createBitmap throws for a zero width or height, so onMeasure must have set a
        // positive size first.
        tiledVerifiedMask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        tiledTicketmasterMask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas verifiedTileBitmap = new Canvas(tiledVerifiedMask);
        Canvas ticketmasterTileBitmap = new Canvas(tiledTicketmasterMask);

        topClipDrawable.draw(verifiedTileBitmap);
        bottomClipDrawable.draw(ticketmasterTileBitmap);

        // The decoded sources can be recycled because their pixels have already been drawn into
        // the tiled masks.
        topClipBitmap.recycle();
        bottomClipBitmap.recycle();
    }

    private float normalizeForFrameOfReference(float value) {
        //maps [0,1] onto [-1,1], clamping at -1 from below
        value = ((value - 0.5f) * 2.0f);
        // Example: 0.98 gives 0.96 and 0.1 gives -0.8; values above 1 map past 1 without a clamp.
        return value < -1 ? -1 : value;
    }


}
