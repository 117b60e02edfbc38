package com.telmeno.sdk.ui;

import android.content.Context;

public class FloatView {

    private static FloatView instance;

    public static synchronized FloatView getInstance() {
        if (instance == null) {
            instance = new FloatView();
        }
        return instance;
    }

    public void init(Context context) {
    }

    public void showFloat() {
    }

    public void hideFloat() {
    }

    public void removeFloat() {
    }
}
