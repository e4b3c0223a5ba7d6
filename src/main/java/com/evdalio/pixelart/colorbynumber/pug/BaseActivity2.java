package com.evdalio.pixelart.colorbynumber.pug;

import android.support.v7.widget.Toolbar;

/**
 * Base of the screens with a toolbar; they get the ads of BaseActivity.
 */
public class BaseActivity2 extends BaseActivity {
    Toolbar toolbar;
}
