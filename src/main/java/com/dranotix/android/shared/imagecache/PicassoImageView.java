package com.dranotix.android.shared.imagecache;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.dranotix.common.TmUtil;
import com.obrenor.app.model.Event;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

/**
 * An ImageView that fetches its image through Picasso, with a placeholder, an optional fixed
 * size, and a file cache for images that arrive as bytes (e.g. ticket barcodes).
 */
public class PicassoImageView extends AppCompatImageView {

    private static final String CACHE_DIR = "imagecache";

    private int mPlaceholderResId;
    private ImageDimension mSize;
    private boolean mSkipDefaultImage;

    public PicassoImageView(Context context) {
        super(context);
    }

    public PicassoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlaceholderResId(int resId) {
        mPlaceholderResId = resId;
    }

    /**
     * Shows the resource now and keeps it as the placeholder of later loads.
     */
    public void setDefaultImageTo(int resId) {
        mPlaceholderResId = resId;
        setImageResource(resId);
    }

    /**
     * When true, the placeholder is not shown while an image loads.
     */
    public void skipDefaultFetchingImage(boolean skip) {
        mSkipDefaultImage = skip;
    }

    public void setSize(ImageDimension size) {
        mSize = size;
    }

    public void loadImage(Event event) {
        loadImage(event.getImageURL());
    }

    /**
     * Like loadImage(Event), but never at more than the set size.
     */
    public void loadImageLite(Event event) {
        if (mSize == null) {
            mSize = ImageDimension.EVENT_LIST;
        }
        loadImage(event.getImageURL());
    }

    public void loadImage(String url) {
        if (TmUtil.isEmpty(url)) {
            Picasso.get().cancelRequest(this);
            if (mPlaceholderResId != 0) {
                setImageResource(mPlaceholderResId);
            }
            return;
        }
        RequestCreator request = Picasso.get().load(url);
        if (mPlaceholderResId != 0 && !mSkipDefaultImage) {
            request.placeholder(mPlaceholderResId);
        }
        if (mSize != null) {
            float density = getResources().getDisplayMetrics().density;
            request.resize((int) (mSize.getWidthDp() * density), (int) (mSize.getHeightDp() * density)).centerCrop();
        }
        request.into(this);
    }

    /**
     * Keeps the image bytes in the file cache under id and shows them.
     */
    public void loadImage(ByteArrayInputStream stream, String id) {
        File file = getCacheFile(getContext(), id);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            copy(stream, out);
        } catch (IOException e) {
            Timber.e(e, "image %s not cached", id);
            return;
        }
        setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
    }

    /**
     * The cache file of the image kept under id.
     */
    public static File getCacheFile(Context context, String id) {
        return new File(new File(context.getCacheDir(), CACHE_DIR), id);
    }

    private static void copy(InputStream in, FileOutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
