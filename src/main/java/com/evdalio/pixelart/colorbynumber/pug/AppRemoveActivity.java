/*
 * Shows a screen with one button that opens the Google Play page of the package named in the
 * launching intent's "change" extra.
 */
package com.evdalio.pixelart.colorbynumber.pug;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

public class AppRemoveActivity extends Activity {
    String change = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_app_remove);
        // The launching intent must carry extras, or getExtras() returns null and this line
        // throws; the value is read once here.
        change = getIntent().getExtras().getString("change");
        Button button = (Button) findViewById(R.id.button_remove);
        button.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Builds the store URL from the package id, e.g. change "a.b" gives
                    // ...details?id=a.b; the VIEW intent lets the system pick the handler.
                    String link = "https://play.google.com/store/apps/details?id=" + change;
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(myIntent);
                }
            }
        );
    }
}
