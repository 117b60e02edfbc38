/*
 * Reads title, url and referer from the starting intent. JavaScript is enabled before the load,
 * and the screen follows the SDK's orientation.
 */
package com.telmeno.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.telmeno.sdk.constants.Constants;
import com.telmeno.sdk.util.MResource;

import java.util.Collections;

/**
 * In-app pay page: the title and a WebView loading the pay address with its referer.
 */
public class H5PayWebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(Constants.SCREEN_TYPE.orientation);
        setContentView(MResource.getIdByName(this, "layout", "wan58_activity_h5_pay"));

        TextView titleView = findViewById(MResource.getIdByName(this, "id", "wan58_h5_title"));
        titleView.setText(getIntent().getStringExtra("title"));
        WebView webView = findViewById(MResource.getIdByName(this, "id", "wan58_h5_web"));
        webView.getSettings().setJavaScriptEnabled(true);
        // The Referer header is added to this first load only; later navigations inside the page
        // don't get it from here.
        webView.loadUrl(getIntent().getStringExtra("url"), Collections.singletonMap("Referer", getIntent().getStringExtra("referer")));
    }
}
