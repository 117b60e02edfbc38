/*
 * Base fragment that gives subclass pages a root view, a loading dialog, a toast, an empty-data
 * label and a way to finish the activity through the IRefreshView callbacks. onCreateView takes
 * the root from the subclass's getContentView, fills mContext from it if unset, then calls
 * initFragment and looks up the not_data label, so subclasses must have built their view before
 * initFragment runs. The loading dialog is built on the first showLoading call and reused;
 * hideLoading and onDestroyView dismiss it.
 */
package com.base.sdk.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.base.sdk.mvp.IViewContract;
import com.telmeno.sdk.util.MResource;
import com.base.sdk.util.WindowUtil;

/**
 * 作用: 基础Fragment封装  第一层Fragment 如果是继承ViewPager+Fragment
 */

public abstract class BaseFirstFragment extends Fragment implements IViewContract.IRefreshView {

    /**
     * 上下文对象
     */
    protected Context mContext;

    /**
     * 当前界面视图
     */
    public View mContentView;

    /**
     * 是否第一次加载界面
     */
    protected boolean mFragmentHasLoad = false;

    /**
     * 加载中对话框
     */
    private Dialog mProgress;

    /**
     * 加载文本
     */
    private TextView mTipView;

    /**
     * 作用：布局内容初始化设置
     */
    public abstract void initFragment();

    /**
     * 作用：获取视图
     */
    public abstract View getContentView();

    /**
     * 作用：当Fragment第一次获取焦点需要做的事情
     */
    public abstract void firstLoadData();

    /**
     * 作用：当Fragment关闭时候的需要要做的事情
     */
    public abstract void closePageFragment();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Any exception while building the view is printed and null is returned, so the fragment
        // has no view; a null result from getContentView ends here too, because initView
        // dereferences mContentView.
        try {
            mContentView = getContentView();
            if (mContentView != null) {
                // A context already set by a subclass is kept; otherwise the view's own context is
                // used.
                if (mContext == null) {
                    mContext = mContentView.getContext();
                }
            }
            initFragment();
            initView();
            return mContentView;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private TextView notDataView;

    /**
     * The id is resolved by name at runtime, so the layout from getContentView needs a view named
     * not_data, which notDate toggles.
     */
    private void initView() {
        notDataView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "not_data"));

    }


    @Override
    public void onResume() {
        super.onResume();
        mFragmentHasLoad = true;
    }


    @Override
    public void showErr() {
    }

    @Override
    public void enableNoMore(boolean enable) {

    }

    @Override
    public void showLoading(String msg) {
        Context context = getContext();
        if (context != null && !isDetached()) {
            // The dialog is created once per fragment and reused; each call only replaces its tip
            // text.
            if (mProgress == null) createDialog(context);
            showProgress(msg);
        }
    }

    @Override
    public void showLoading() {
        Context context = getContext();
        if (context != null && !isDetached()) {
            if (mProgress == null) createDialog(context);
            showProgress("加载中...");
        }
    }

    @SuppressLint("InflateParams")
    private void createDialog(Context context) {
        mProgress = new Dialog(context, MResource.getIdByName(context, "style", "wan58_base_style_customDialog"));
        final LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(MResource.getIdByName(context, "layout", "base_fragment_progress_dialog"), null);
        WindowUtil.setting(mProgress.getWindow());
        // Back presses and outside touches cannot close the dialog, so it stays until hideLoading
        // or onDestroyView dismisses it.
        mProgress.setCancelable(false);
        mProgress.setCanceledOnTouchOutside(false);
        mTipView = dialogView.findViewById(MResource.getIdByName(context, "id", "id_progress_tv_tip"));
        mProgress.setContentView(dialogView);
    }

    /**
     * Called only after createDialog, which sets both mProgress and mTipView.
     */
    private void showProgress(String msg) {
        mTipView.setText(msg);
        mProgress.show();
    }

    private void dismissProgress() {
        if (mProgress != null) if (mProgress.isShowing()) mProgress.dismiss();
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    @Override
    public void showToast(String str) {
        Context context = getContext();
        if (context != null) Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void notDate(boolean isNot) {
        // INVISIBLE keeps the label's layout space, so surrounding views do not shift when it is
        // hidden.
        notDataView.setVisibility(isNot ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The reference is cleared only if the dialog was showing; a hidden dialog is kept and
        // reused by the next showLoading.
        if (mProgress != null) {
            if (mProgress.isShowing()) {
                mProgress.dismiss();
                mProgress = null;
            }
        }
    }

    @Override
    public void close() {
        // Finishes the hosting activity, not just this fragment.
        getActivity().finish();
    }

    /**
     * Unwraps ContextWrapper layers through getBaseContext recursively until an Activity is found;
     * returns null for null or for a chain that ends without an Activity.
     */
    private Activity scanForActivity(Context cont) {
        if (cont == null) return null;
        else if (cont instanceof Activity) return (Activity) cont;
        else if (cont instanceof ContextWrapper)
            return scanForActivity(((ContextWrapper) cont).getBaseContext());

        return null;
    }


}
