package com.evdalio.pixelart.colorbynumber.pug;

import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Base of the screens with a toolbar; they get the ads of BaseActivity.
 */
public class BaseActivity2 extends BaseActivity {
    Toolbar toolbar;

    /**
     * Makes toolbar, found by the screen, its action bar with a back arrow.
     */
    void setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
