/*
 * Callback for a tap on a palette colour, with its position, colour and count.
 */
package com.evdalio.pixelart.colorbynumber.appInterface;

public interface IColorOnClick {
    void onColorClick(int type, int position, int color, int count);
}
