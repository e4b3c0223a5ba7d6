package com.evdalio.pixelart.colorbynumber.pug;

public class ImageBookActivity extends BaseActivity2 {
    public void showLikedSnackbar() {
    }
}
