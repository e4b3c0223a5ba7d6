/*
 * Callback for a tap that asks for an image to be converted.
 */
package com.evdalio.pixelart.colorbynumber.appInterface;

public interface IColorConvertImageOnClick {
    void onConvertImageClick();
}
