package com.nordetor.tom.mygirlfriendapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordetor.tom.mygirlfriendapp.R;

/**
 * Navigation drawer: holds the girls, pages and social sites lists, which BaseActivity fills.
 */
public class DrawerFragment extends Fragment {

    private ActionBarDrawerToggle mDrawerToggle;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
    }

    /**
     * Joins the drawer to the toolbar: the toolbar's menu button opens and closes it.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        // Registered as a listener so the toolbar icon follows the drawer as it slides.
        drawerLayout.addDrawerListener(mDrawerToggle);
        // Posted rather than called now, so it runs after the DrawerLayout has restored whether it
        // is open; the icon then matches that state.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
    }
}
