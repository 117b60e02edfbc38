/*
 * Fills two text views from the title and content extras, in the SDK's screen orientation, and
 * finishes when the close view is tapped.
 */
package com.telmeno.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telmeno.sdk.constants.Constants;
import com.telmeno.sdk.util.MResource;
import com.telmeno.sdk.view.OnClick;

/**
 * 公告: the title and content it is started with.
 */
public class NotifyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(Constants.SCREEN_TYPE.orientation);
        setContentView(MResource.getIdByName(this, "layout", "wan58_activity_notify"));

        TextView titleView = findViewById(MResource.getIdByName(this, "id", "wan58_notify_title"));
        TextView contentView = findViewById(MResource.getIdByName(this, "id", "wan58_notify_content"));
        // A missing extra yields null, which TextView shows as empty text.
        titleView.setText(getIntent().getStringExtra("title"));
        contentView.setText(getIntent().getStringExtra("content"));

        // The close view only finishes; nothing is reported back to the caller.
        findViewById(MResource.getIdByName(this, "id", "wan58_notify_close")).setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));
    }
}
