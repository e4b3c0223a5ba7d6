/*
 * Makes a Glide bitmap transformation that turns an image grey. It draws the source into a bitmap
 * of the same size through a colour matrix whose saturation is zero, so hue is dropped while
 * brightness and alpha are kept. The requested output size is ignored.
 */
package com.evdalio.pixelart.colorbynumber.glideConfig;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Turns a picture grey, as a picture not yet coloured is shown.
 */
public class GlideGrayTransform extends BitmapTransformation {
    private final String id;

    public GlideGrayTransform(Context context, String id) {
        super(context);
        this.id = id;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A pooled bitmap of this size is reused when one is free; when the pool has none, a new
        // bitmap is allocated below.
        Bitmap gray = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        if (gray == null) {
            gray = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        }
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(gray).drawBitmap(toTransform, 0, 0, paint);
        return gray;
    }

    @Override
    public String getId() {
        // The id becomes part of Glide's cache key, so each distinct id is cached separately.
        return "GlideGrayTransform" + id;
    }
}
