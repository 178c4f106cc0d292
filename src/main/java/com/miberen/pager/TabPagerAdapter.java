/*
 * Supplies fragments to a pager, with the page count fixed by the caller at construction.
 */
package com.miberen.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.miberen.fragments.BookmarkFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {
    int pageCount;

    public TabPagerAdapter(FragmentManager fragmentManager, int pageCount) {
        super(fragmentManager);
        this.pageCount = pageCount;
    }

    @Override
    public int getCount() {
        return this.pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Only position 0 yields a fragment, a new BookmarkFragment; every other position returns
        // null.
        if (position != 0) {
            return null;
        }
        return new BookmarkFragment();
    }
}
