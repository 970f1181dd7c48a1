/*
 * Backs a FragmentPagerAdapter with a list of Tab pairs, each holding a page fragment that is
 * already built and its title. getItem, getCount and getPageTitle all index that one list, so its
 * order is the pager's page order.
 */
package com.nordetor.tom.mygirlfriendapp.tabs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter over the tabs: each tab gives its page fragment and its title.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<Tab> mTabs;

    public ViewPagerAdapter(FragmentManager fm, ArrayList<Tab> tabs) {
        super(fm);
        mTabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Hands back the stored instance instead of creating one. FragmentPagerAdapter calls
        // getItem only when its manager holds no fragment for that position yet.
        return mTabs.get(position).fragment;
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position).title;
    }

    public static class Tab {
        private final Fragment fragment;
        private final String title;

        public Tab(Fragment fragment, String title) {
            this.fragment = fragment;
            this.title = title;
        }
    }
}
