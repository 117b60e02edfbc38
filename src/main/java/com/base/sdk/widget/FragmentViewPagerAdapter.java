/*
 * Feeds a ViewPager from two parallel lists, fragments and titles, matched by index; every change
 * calls notifyDataSetChanged so the pager asks getItemPosition and getItemId again.
 */
package com.base.sdk.widget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of a ViewPager held in the very lists given to setItems; addItem and delItem change those
 * lists and refresh the pager.
 */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Index i here pairs with index i in mTitles; the titles list may be shorter, and a missing
     * title reads as null in getPageTitle.
     */
    private ArrayList<Fragment> mItems = new ArrayList<>();
    private ArrayList<String> mTitles = new ArrayList<>();

    public FragmentViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setItems(ArrayList<Fragment> items, ArrayList<String> titles) {
        mItems = items;
        mTitles = titles;
        notifyDataSetChanged();
    }

    public void addItem(Fragment fragment, String title) {
        mItems.add(fragment);
        mTitles.add(title);
        notifyDataSetChanged();
    }

    public void delItem(Fragment fragment) {
        int index = mItems.indexOf(fragment);
        // A fragment that is not in the list is ignored and the pager is not refreshed.
        if (index < 0) return;
        mItems.remove(index);
        // A title is removed only if one exists at that index, so a shorter titles list does not
        // throw.
        if (index < mTitles.size()) mTitles.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    /**
     * One id per fragment, so a new page at a removed page's position is not given the old fragment.
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(mItems.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        int index = mItems.indexOf(object);
        // POSITION_NONE makes the pager drop a removed fragment's page; a kept fragment reports
        // its new index, e.g. a fragment that was at 2 reports 1 after page 1 is deleted.
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < mTitles.size() ? mTitles.get(position) : null;
    }
}
