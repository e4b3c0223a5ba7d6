package com.evdalio.pixelart.colorbynumber.pug;

public class PopularActivity extends BaseActivity2 {
}
