package com.miberen.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.i;
import androidx.fragment.app.m;

import com.miberen.fragments.BookmarkFragment;

public class TabPagerAdapter extends m {
    int pageCount;

    public TabPagerAdapter(i fragmentManager, int pageCount) {
        super(fragmentManager);
        this.pageCount = pageCount;
    }

    @Override
    public int c() {
        return this.pageCount;
    }

    @Override
    public Fragment p(int position) {
        // Only position 0 yields a page, a fresh BookmarkFragment per call; every other position
        // returns null.
        if (position != 0) {
            return null;
        }
        return new BookmarkFragment();
    }
}
