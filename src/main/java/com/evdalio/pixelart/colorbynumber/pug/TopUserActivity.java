package com.evdalio.pixelart.colorbynumber.pug;

public class TopUserActivity extends BaseActivity2 {
}
