package com.dranotix.android.shared.imagecache;

/**
 * Sizes (in dp) in which images are fetched for the places that show them.
 */
public enum ImageDimension {
    EVENT_LIST(160, 90);

    private final int mWidthDp;
    private final int mHeightDp;

    ImageDimension(int widthDp, int heightDp) {
        mWidthDp = widthDp;
        mHeightDp = heightDp;
    }

    public int getWidthDp() {
        return mWidthDp;
    }

    public int getHeightDp() {
        return mHeightDp;
    }
}
