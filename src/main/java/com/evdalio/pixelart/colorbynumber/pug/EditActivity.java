package com.evdalio.pixelart.colorbynumber.pug;

public class EditActivity extends BaseActivity2 {
}
