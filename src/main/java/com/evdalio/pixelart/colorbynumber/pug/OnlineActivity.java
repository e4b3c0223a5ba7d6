package com.evdalio.pixelart.colorbynumber.pug;

public class OnlineActivity extends BaseActivity2 {
}
