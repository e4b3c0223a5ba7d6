package com.evdalio.pixelart.colorbynumber.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A palette swatch: a disc of its colour with its number. A dark ring marks the selected colour;
 * a finished colour is drawn faded.
 */
public class CustomImageView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color;
    private int count;
    private boolean click;
    private boolean finish;

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public int getCount() {
        return count;
    }

    public void setClick(boolean click) {
        this.click = click;
        invalidate();
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setAlpha(finish ? 80 : 255);
        canvas.drawCircle(cx, cy, radius * 0.75f, paint);
        // The ring: thick and dark when selected, else a thin outline that keeps light colours seen.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(click ? Color.DKGRAY : Color.LTGRAY);
        paint.setStrokeWidth(click ? radius * 0.2f : 2);
        canvas.drawCircle(cx, cy, click ? radius * 0.9f : radius * 0.75f, paint);
        paint.setStyle(Paint.Style.FILL);
        boolean light = Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 > 150000;
        paint.setColor(light || finish ? Color.BLACK : Color.WHITE);
        paint.setTextSize(radius * 0.7f);
        canvas.drawText(String.valueOf(count), cx, cy + radius * 0.25f, paint);
    }
}
