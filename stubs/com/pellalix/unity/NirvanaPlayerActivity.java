// Stand-in for the game engine's player activity: forwards its lifecycle to the channel adapters.
package com.pellalix.unity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.apiadapter.ISdkAdapter;

public class NirvanaPlayerActivity extends Activity {

    private IActivityAdapter adtActivity() {
        return QuickSDK.getInstance().getAdapterFactory().adtActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        TextView text = new TextView(this);
        text.setText("Game");
        root.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        adtActivity().onCreate(this);
        QuickSDK.getInstance().getAdapterFactory().adtSdk().init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        adtActivity().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        adtActivity().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adtActivity().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        adtActivity().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        adtActivity().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adtActivity().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        adtActivity().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        adtActivity().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        adtActivity().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adtActivity().onConfigurationChanged(newConfig);
    }

    // The activity adapter has no back call: the game asks the channel's exit instead.
    @Override
    public void onBackPressed() {
        ISdkAdapter sdk = QuickSDK.getInstance().getAdapterFactory().adtSdk();
        if (sdk.isShowExitDialog()) {
            sdk.exit(this);
        } else {
            super.onBackPressed();
        }
    }
}
