/*
 * One shared instance holds at most the latest ball view. init attaches that view to the
 * activity's decor view, and a tap on it opens FloatActivity. showFloat and hideFloat switch its
 * visibility, and removeFloat detaches it; all three do nothing while no view is held.
 */
package com.telmeno.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmeno.sdk.util.MResource;
import com.telmeno.sdk.view.OnClick;

/**
 * The floating ball on the game's activity; a tap opens the user centre.
 */
public class FloatView {

    private static FloatView instance;
    private View ballView;

    /**
     * Synchronized, so concurrent first calls still create only one FloatView.
     */
    public static synchronized FloatView getInstance() {
        if (instance == null) {
            instance = new FloatView();
        }
        return instance;
    }

    /**
     * context: the game's activity. The ball is added to its decor view, hidden until showFloat.
     */
    public void init(final Context context) {
        // context must be an Activity; any other Context fails this cast.
        ViewGroup decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        // Inflated against the decor view without attaching, so its layout params fit that parent;
        // it is attached at the end of init.
        ballView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "wan58_layout_float_ball"), decorView, false);
        ballView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, FloatActivity.class));
            }
        }));
        decorView.addView(ballView);
    }

    public void showFloat() {
        if (ballView != null) ballView.setVisibility(View.VISIBLE);
    }

    public void hideFloat() {
        if (ballView != null) ballView.setVisibility(View.GONE);
    }

    public void removeFloat() {
        if (ballView != null) {
            ((ViewGroup) ballView.getParent()).removeView(ballView);
            // Cleared so later show and hide calls do nothing until init runs again.
            ballView = null;
        }
    }
}
