/*
 * Makes a Glide transformation that scales a bitmap by a single factor so it fits inside the
 * target box, keeping its aspect ratio. Filtering is off, so every pixel becomes a hard-edged
 * block.
 */
package com.evdalio.pixelart.colorbynumber.glideConfig;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Scales a picture to fit the target without filtering, so pixel art stays sharp.
 */
public class MyTransform extends BitmapTransformation {
    private final String id;

    public MyTransform(Context context, String id) {
        super(context);
        this.id = id;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A target size of zero or less means no scaling, and the source is returned as it is.
        if (outWidth <= 0 || outHeight <= 0) {
            return toTransform;
        }
        // For example, 16x32 into 200x200 gives min(12.5, 6.25) = 6.25, so the result is 100x200.
        float scale = Math.min((float) outWidth / toTransform.getWidth(), (float) outHeight / toTransform.getHeight());
        // Each side is at least one pixel, so a tiny scale never asks for a bitmap of size zero.
        int width = Math.max(1, Math.round(toTransform.getWidth() * scale));
        int height = Math.max(1, Math.round(toTransform.getHeight() * scale));
        return Bitmap.createScaledBitmap(toTransform, width, height, false);
    }

    @Override
    public String getId() {
        return "MyTransform" + id;
    }
}
