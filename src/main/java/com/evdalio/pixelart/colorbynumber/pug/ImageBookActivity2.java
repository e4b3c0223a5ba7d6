package com.evdalio.pixelart.colorbynumber.pug;

public class ImageBookActivity2 extends BaseActivity2 {
    public void showLikedSnackbar() {
    }
}
