package com.evdalio.pixelart.colorbynumber.pug;

public class ShopingActivity extends BaseActivity2 {
}
