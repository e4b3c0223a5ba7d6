package com.evdalio.pixelart.colorbynumber.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The project's round image view: de.hdodenhof's CircleImageView under the project's name.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {
    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
