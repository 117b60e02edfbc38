/*
 * Holds one pager fragment that starts on the order list and stacks detail pages on top of it.
 * Back presses pop that stack before the activity closes. The pay button opens PayActivity with no
 * extras, which puts it into top-up mode.
 */
package com.telmeno.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.base.sdk.base.BaseHViewPagerFragment;
import com.telmeno.sdk.constants.Constants;
import com.telmeno.sdk.ui.water.WaterFragment;
import com.telmeno.sdk.util.MResource;
import com.telmeno.sdk.view.OnClick;

/**
 * 用户中心: the order list and its details in a page stack, and top-up.
 */
public class FloatActivity extends FragmentActivity {

    private BaseHViewPagerFragment pagerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No saved fragments are restored: the pages are built only by build() and goForword.
        super.onCreate(null);
        setRequestedOrientation(Constants.SCREEN_TYPE.orientation);
        setContentView(MResource.getIdByName(this, "layout", "wan58_activity_float"));

        // The pager's first page is WaterFragment; deeper pages are pushed later by goForword.
        pagerFragment = (BaseHViewPagerFragment) new PagerFragment().build(WaterFragment.class, null);
        getSupportFragmentManager().beginTransaction()
                .add(MResource.getIdByName(this, "id", "wan58_float_content"), pagerFragment).commit();

        findViewById(MResource.getIdByName(this, "id", "wan58_float_pay")).setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no charge_money extra, so PayActivity reads 0 and shows the top-up
                // amounts instead of a game order.
                startActivity(new Intent().setClassName(FloatActivity.this, "com.telmeno.sdk.ui.PayActivity"));
            }
        }));
    }

    /**
     * Closes the screen only from the first page; from a details page it steps back one page.
     */
    public void goChildFragmentBack() {
        if (pagerFragment.isFirstFragment()) finish();
        else pagerFragment.goBack();
    }

    @Override
    public void onBackPressed() {
        goChildFragmentBack();
    }

    /**
     * initFragment is empty because the pages come from build and goForword.
     */
    public static class PagerFragment extends BaseHViewPagerFragment {

        @Override
        public void initFragment() {
        }
    }
}
