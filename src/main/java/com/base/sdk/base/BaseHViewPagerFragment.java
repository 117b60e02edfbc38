/*
 * Hosts a horizontal ViewPager used as a back stack of fragments: index 0 holds the root fragment
 * created by build, and goForword, goForwordAndClose and goBack push and pop pages above it. build
 * must run before onCreateView, since initView adds mFirstFragment as the first page. The code
 * reads the size of mFragments right after adapter addItem and delItem calls to locate the top
 * page and set mIndex. A plain Fragment is inserted as a spacer when the same class is opened
 * twice in a row, and goBack removes such spacers with the page above them; while a delayed
 * removal is pending, isDeleteing blocks further navigation.
 */
package com.base.sdk.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.telmeno.sdk.util.MResource;
import com.base.sdk.widget.FragmentViewPagerAdapter;
import com.base.sdk.widget.HorizontalViewPager;

import java.util.ArrayList;

/**
 * 作用: 自定义横向ViewPager+Fragment
 */

public abstract class BaseHViewPagerFragment extends BaseFirstFragment {

    /**
     * 自定义横向ViewPagerView
     */
    public HorizontalViewPager mViewPager;

    /**
     * 当前ViewPager默认展示索引 为 0
     */
    public int mIndex = 0;

    /**
     * 当前自定义横向ViewPagerView装载的界面集合
     */
    public ArrayList<Fragment> mFragments;

    /**
     * 对应的第二层：也是第一层可以放各种fragment
     */
    public BaseFirstFragment mFirstFragment;

    /**
     * 适配器
     */
    public FragmentViewPagerAdapter mFragmentViewPagerAdapter;

    /**
     * 根布局
     */
    public View mContentView;

    /**
     * 上个界面跳转到当前界面的 来自Fragment
     */
    private Class mLastGoForwordFragment;

    /**
     * 是否正在删除Fragment
     */
    private boolean isDeleteing = false;

    public boolean isDeleteing() {
        return isDeleteing;
    }

    public BaseFirstFragment getFirstFragment() {
        return mFirstFragment;
    }

    /**
     * Does not call the base onCreateView, so the base class's getContentView, initFragment and
     * not_data lookup are not used for this container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(MResource.getIdByName(getActivity(), "layout", "fragment_viewpager_base_h"), container, false);
        initView();
        return mContentView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results reach only the currently selected page, and only when mIndex lies
        // within the list.
        if (mFragments != null && mIndex < mFragments.size() && mFragments.size() > 0 && mFragments.get(mIndex) != null)
            mFragments.get(mIndex).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 作用：初始化ViewPager实现代码,以及相关前置 Fragment处理
     */
    private void initView() {
        mViewPager = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "view_pager_home"));
        mFragments = new ArrayList<>();
        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
        // mFirstFragment is null here unless build was called first.
        mFragments.add(mFirstFragment);
        mFragmentViewPagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager());
        mFragmentViewPagerAdapter.setItems(mFragments, new ArrayList<String>());
        mViewPager.setAdapter(mFragmentViewPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Returning to the root page triggers its firstLoadData; moving to any other page
                // triggers its closePageFragment, so the root can pause and resume work as it is
                // covered and uncovered.
                mIndex = position;
                if (mIndex == 0) mFirstFragment.firstLoadData();
                else mFirstFragment.closePageFragment();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setCurrentItem(0);
    }

    /**
     * Pops the top page in two steps: the pager first moves to the page that will become the top,
     * then after 10 ms the trailing items are removed, so the page being dropped is no longer the
     * selected one. Does nothing with a single page or while a removal is pending.
     */
    public void goBack() {
        if (mFragments.size() > 1) {
            // The else below belongs to the size check: with exactly two pages the single-page pop
            // at the end runs.
            if (!isDeleteing) if (mFragments.size() > 2) {
                // A plain Fragment in the second-to-last slot is a spacer added by goForword.
                // Example: with [root, A, spacer, A] the pager moves to index 1 and the delayed
                // task removes the last A and then the spacer, leaving [root, A].
                if (mFragments.get(mFragments.size() - 2).getClass().equals(Fragment.class)) {

                    // Recording the class now on top makes a following goForword with that same
                    // class insert a spacer again.
                    mLastGoForwordFragment = mFragments.get(mFragments.size() - 3).getClass();
                    isDeleteing = true;
                    mIndex = mFragments.size() - 3;
                    mViewPager.setCurrentItem(mIndex);

                    mViewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mFragmentViewPagerAdapter.delItem(mFragments.get(mFragments.size() - 1));
                            mFragmentViewPagerAdapter.delItem(mFragments.get(mFragments.size() - 1));
                            mIndex = mFragments.size() - 1;
                            isDeleteing = false;
                        }
                    }, 10);
                } else {
                    if (mFragments.size() > 1) {

                        mLastGoForwordFragment = mFragments.get(mFragments.size() - 2).getClass();
                        isDeleteing = true;
                        mIndex = mFragments.size() - 2;
                        mViewPager.setCurrentItem(mIndex);

                        mViewPager.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Unlike the spacer branch, the top page is also removed from the
                                // child fragment manager before the adapter drops it.
                                getChildFragmentManager().beginTransaction().remove(mFragments.get(mFragments.size() - 1)).commit();
                                mFragmentViewPagerAdapter.delItem(mFragments.get(mFragments.size() - 1));
                                mIndex = mFragments.size() - 1;
                                isDeleteing = false;
                            }
                        }, 10);
                    }
                }


            } else {
                if (mFragments.size() > 1) {

                    mLastGoForwordFragment = mFragments.get(mFragments.size() - 2).getClass();
                    isDeleteing = true;
                    mIndex = mFragments.size() - 2;
                    mViewPager.setCurrentItem(mIndex);

                    mViewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getChildFragmentManager().beginTransaction().remove(mFragments.get(mFragments.size() - 1)).commit();
                            mFragmentViewPagerAdapter.delItem(mFragments.get(mFragments.size() - 1));
                            mIndex = mFragments.size() - 1;
                            isDeleteing = false;
                        }
                    }, 10);
                }

            }
        }
    }

    /**
     * Ignores null fragments, fragments already added, and calls made while a goBack removal is
     * pending.
     */
    public void goForword(Fragment fragment) {
        if (fragment != null) {
            if (!fragment.isAdded()) {
                if (!isDeleteing) {
                    // Example: opening B when B was the last forwarded class gives [root, B,
                    // spacer, B], so two pages of the same class never sit side by side in the
                    // pager.
                    if (fragment.getClass().equals(mLastGoForwordFragment)) { //同个界面多次出现
                        mFragmentViewPagerAdapter.addItem(new Fragment(), "");
                        mFragmentViewPagerAdapter.addItem(fragment, "");
                        mIndex = mFragments.size() - 1;
                        mViewPager.setCurrentItem(mIndex);
                    } else {
                        mFragmentViewPagerAdapter.addItem(fragment, "");
                        mIndex = mFragments.size() - 1;
                        mViewPager.setCurrentItem(mIndex);
                    }
                    // Recorded on every push so the next call can compare against it.
                    mLastGoForwordFragment = fragment.getClass();
                }
            }
        }
    }

    /**
     * 前进fragment 并关闭当前
     */
    public void goForwordAndClose(Fragment fragment) {
        if (fragment != null) {
            if (!fragment.isAdded()) {
                if (!isDeleteing) {
                    // Drops the current top page, then also a spacer left exposed under it, before
                    // pushing the new page with the same spacer rule as goForword.
                    mFragmentViewPagerAdapter.delItem(mFragments.get(mFragments.size() - 1));
                    if (mFragments.size() > 0) {
                        if (mFragments.get(mFragments.size() - 1).getClass().equals(Fragment.class))
                            mFragmentViewPagerAdapter.delItem(mFragments.get(mFragments.size() - 1));
                    }

                    if (fragment.getClass().equals(mLastGoForwordFragment)) { //同个界面多次出现
                        mFragmentViewPagerAdapter.addItem(new Fragment(), "");
                        mFragmentViewPagerAdapter.addItem(fragment, "");
                        mIndex = mFragments.size() - 1;
                        mViewPager.setCurrentItem(mIndex);
                    } else {
                        mFragmentViewPagerAdapter.addItem(fragment, "");
                        mIndex = mFragments.size() - 1;
                        mViewPager.setCurrentItem(mIndex);
                    }
                    mLastGoForwordFragment = fragment.getClass();
                }
            }
        }
    }

    /**
     * True when only the root page exists, or with exactly two pages when nothing has been
     * forwarded yet or the last forwarded class is the root's own class.
     */
    public boolean isFirstFragment() {
        if (mFragments.size() > 1) {
            if (mFragments.size() == 2) {
                if (mLastGoForwordFragment == null || mLastGoForwordFragment.equals(mFirstFragment.getClass())) {
                    return true;
                }
            }
            return false;
        } else return true;
    }

    /**
     * 作用：当前只针对 BaseFirstFragment
     */
    @Override
    public void firstLoadData() {
        // Forwards to the root only while it is the selected page.
        if (mIndex == 0) {
            mFirstFragment.firstLoadData();
        }
    }

    @Override
    public void closePageFragment() {
        if (mIndex == 0) {
            mFirstFragment.closePageFragment();
        }
    }

    public void delFragment(Fragment fragment) {
        mFragmentViewPagerAdapter.delItem(fragment);
    }

    public Fragment build(Class<? extends BaseFirstFragment> fragmentClass, Bundle bundle){
        try {
            // newInstance needs a public no-argument constructor; on failure the stack trace is
            // printed and mFirstFragment keeps its previous value.
            mFirstFragment = fragmentClass.newInstance();
            mFirstFragment.setArguments(bundle);
        } catch (IllegalAccessException | Fragment.InstantiationException | java.lang.InstantiationException e) {
            e.printStackTrace();
        }
        // Returns this container rather than the root fragment it just created.
        return this;
    }

    /**
     * Not used by this class's own onCreateView, which inflates fragment_viewpager_base_h instead.
     */
    @Override
    public View getContentView() {
        return null;
    }
}
