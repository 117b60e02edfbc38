package com.telmeno.sdk.ui;

import androidx.fragment.app.FragmentActivity;

public class FloatActivity extends FragmentActivity {

    public void goChildFragmentBack() {
    }
}
