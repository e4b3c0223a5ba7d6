package com.evdalio.pixelart.colorbynumber.pug;

public class MainActivity extends BaseActivity1 {
}
