/*
 * Builds the shared screen parts for activities that extend it. onTabs fills the tab pager, and
 * onNavigationDrawer wires a drawer with three lists: the three profiles, the pages and the
 * external links. The active profile is stored under KEY_GIRL in the PREFERENCES_GIRLS file as
 * "1", "2" or "3", and profile names come from PREFERENCES_MAIN. Any change to a file that the
 * listener watches calls Refesh, which rebuilds the profile list from the current names. Both
 * public methods look up views by id, so the subclass must set a layout with the toolbar, pager,
 * tabs and drawer before calling them.
 */
package com.nordetor.tom.mygirlfriendapp.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.nordetor.tom.mygirlfriendapp.R;
import com.nordetor.tom.mygirlfriendapp.adapter.CustomListAdapterDrawer;
import com.nordetor.tom.mygirlfriendapp.adapter.CustomListAdapterGirls;
import com.nordetor.tom.mygirlfriendapp.adapter.CustomListAdapterPagesDrawer;
import com.nordetor.tom.mygirlfriendapp.fragment.ContactsFragment;
import com.nordetor.tom.mygirlfriendapp.fragment.DatesFragment;
import com.nordetor.tom.mygirlfriendapp.fragment.DrawerFragment;
import com.nordetor.tom.mygirlfriendapp.fragment.FavoritesFragment;
import com.nordetor.tom.mygirlfriendapp.fragment.HatesFragment;
import com.nordetor.tom.mygirlfriendapp.fragment.InformationFragment;
import com.nordetor.tom.mygirlfriendapp.fragment.InterestsFragment;
import com.nordetor.tom.mygirlfriendapp.fragment.MainFragment;
import com.nordetor.tom.mygirlfriendapp.fragment.NotesFragment;
import com.nordetor.tom.mygirlfriendapp.fragment.PresentsFragment;
import com.nordetor.tom.mygirlfriendapp.tabs.SlidingTabLayout;
import com.nordetor.tom.mygirlfriendapp.tabs.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.Locale;

@SuppressWarnings("unused")
public class BaseActivity extends ActionBarActivity {

    /**
     * Looked up again on every click before the drawer is closed, so it holds no state between
     * clicks.
     */
    private DrawerLayout mDrawerLayout;
    /**
     * Reused for several preference files, and each method reassigns it before reading. Its value
     * after a call is whatever file was opened last, for example PREFERENCES_GIRLS after
     * onChangeGirl.
     */
    private SharedPreferences sharedPreferences;

    /**
     * The tabs are added in a fixed order that must match itemPage in onNavigationDrawer, because
     * a drawer row's position is passed straight to the pager as the item index.
     */
    public void onTabs() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        ArrayList<ViewPagerAdapter.Tab> Tabs = new ArrayList<>();

        Tabs.add(new ViewPagerAdapter.Tab(new MainFragment(), getString(R.string.main)));
        Tabs.add(new ViewPagerAdapter.Tab(new DatesFragment(), getString(R.string.dates)));
        Tabs.add(new ViewPagerAdapter.Tab(new FavoritesFragment(), getString(R.string.favorites)));
        Tabs.add(new ViewPagerAdapter.Tab(new InterestsFragment(), getString(R.string.interests)));
        Tabs.add(new ViewPagerAdapter.Tab(new HatesFragment(), getString(R.string.hates)));
        Tabs.add(new ViewPagerAdapter.Tab(new ContactsFragment(), getString(R.string.contacts)));
        Tabs.add(new ViewPagerAdapter.Tab(new NotesFragment(), getString(R.string.notes)));
        Tabs.add(new ViewPagerAdapter.Tab(new InformationFragment(), getString(R.string.information)));

        // Only a default locale with language code "cs" gets a ninth tab. The drawer makes the
        // same check, so tabs and drawer rows give 9 and 9 there, or 8 and 8 elsewhere.
        if (Locale.getDefault().getLanguage().equals("cs")) {
            Tabs.add(new ViewPagerAdapter.Tab(new PresentsFragment(), "Dárky"));
        }

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), Tabs);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);

        SlidingTabLayout tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        tabs.setDistributeEvenly(false);

        // Returns the same colour for every position, so the indicator looks the same under each
        // tab.
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.tabsScrollColor);
            }

        });
        // Called after pager.setAdapter, so the pager passed in already holds the tab list.
        tabs.setViewPager(pager);
    }

    /**
     * Wires the drawer fragment and then builds three lists. Each row click logs an analytics
     * event and closes the drawer, except in the external links list, where logging is left to
     * onSocialSitesClick.
     */
    public void onNavigationDrawer() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);

        DrawerFragment drawerFragment = (DrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);

        // The cast assumes the layout holds a DrawerFragment with this id; findFragmentById gives
        // null otherwise.
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);

        // On first run, select the first girl by default
        SharedPreferences sharedpreferencesSave = getSharedPreferences(Constants.PREFERENCES_SAVE_DEFAULT, Context.MODE_PRIVATE);
        // The flag lives in its own file, PREFERENCES_SAVE_DEFAULT, so the default profile is
        // written only the first time, and later runs keep the user's choice.
        Boolean isSaved = sharedpreferencesSave.getBoolean(Constants.SAVE_DEFAULT, false);
        if (!isSaved) {
            sharedPreferences = getSharedPreferences(Constants.PREFERENCES_GIRLS, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The listener is registered before the write is applied, so storing DEFAULT_GIRL on
            // first run also triggers Refesh.
            sharedPreferences.registerOnSharedPreferenceChangeListener(listener);
            editor.putString(Constants.KEY_GIRL, Constants.DEFAULT_GIRL).apply();

            SharedPreferences.Editor editorSave = sharedpreferencesSave.edit();
            editorSave.putBoolean(Constants.SAVE_DEFAULT, true).apply();
        }

        sharedPreferences = getSharedPreferences(Constants.PREFERENCES_MAIN, Context.MODE_PRIVATE);
        // A missing key gives R.string.girl. A stored empty name stays empty, and that makes the
        // click handler fall back to app_name as the title.
        final String girl1 = sharedPreferences.getString(Constants.NAME, getString(R.string.girl));
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener);

        sharedPreferences = getSharedPreferences(Constants.PREFERENCES_MAIN, Context.MODE_PRIVATE);
        final String girl2 = sharedPreferences.getString(Constants.NAME2, getString(R.string.girl));
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener);

        sharedPreferences = getSharedPreferences(Constants.PREFERENCES_MAIN, Context.MODE_PRIVATE);
        final String girl3 = sharedPreferences.getString(Constants.NAME3, getString(R.string.girl));
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener);

        // Array order is the list position: position 0 is profile "1", position 2 is profile "3".
        final String[] itemGirl = new String[]{girl1,
                girl2,
                girl3,
        };

        CustomListAdapterGirls adapterGirls = new CustomListAdapterGirls(BaseActivity.this, itemGirl);
        final ListView listGirls = (ListView) findViewById(R.id.listView2);
        listGirls.setAdapter(adapterGirls);
        listGirls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AnalyticsActivity.getInstance().trackEvent("Page in Navigation Drawer", "Click", "Track event example");

                mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                mDrawerLayout.closeDrawers();

                // Each row sets the title and then stores its profile number. For example, if
                // name2 is saved as "", tapping the second row sets the title to app_name and
                // stores "2". The names are the final locals read when the drawer was built, so
                // they stay as they were until Refesh replaces this handler.
                switch (position) {
                    case 0:
                        if (getSupportActionBar() != null) {
                            if (!"".equals(girl1)) {
                                getSupportActionBar().setTitle(girl1);
                            } else {
                                getSupportActionBar().setTitle(getString(R.string.app_name));
                            }
                        }
                        // Writing KEY_GIRL to PREFERENCES_GIRLS, a file the listener was
                        // registered on during first run, can call Refesh.
                        onChangeGirl(Constants.DEFAULT_GIRL);
                        break;
                    case 1:
                        if (getSupportActionBar() != null) {
                            if (!"".equals(girl2)) {
                                getSupportActionBar().setTitle(girl2);
                            } else {
                                getSupportActionBar().setTitle(getString(R.string.app_name));
                            }
                        }
                        onChangeGirl("2");
                        break;
                    case 2:
                        if (getSupportActionBar() != null) {
                            if (!"".equals(girl3)) {
                                getSupportActionBar().setTitle(girl3);
                            } else {
                                getSupportActionBar().setTitle(getString(R.string.app_name));
                            }
                        }
                        onChangeGirl("3");
                        break;
                }
            }
        });

        // Must list the same pages in the same order as onTabs, including the locale check,
        // because a row's position selects the pager item.
        final String[] itemPage;
        if (Locale.getDefault().getLanguage().equals("cs")) {
            itemPage = new String[]{getString(R.string.main),
                    getString(R.string.dates),
                    getString(R.string.favorites),
                    getString(R.string.interests),
                    getString(R.string.hates),
                    getString(R.string.contacts),
                    getString(R.string.notes),
                    getString(R.string.information),
                    "Dárky",
            };
        } else {
            itemPage = new String[]{getString(R.string.main),
                    getString(R.string.dates),
                    getString(R.string.favorites),
                    getString(R.string.interests),
                    getString(R.string.hates),
                    getString(R.string.contacts),
                    getString(R.string.notes),
                    getString(R.string.information),
            };
        }

        // Parallel to itemPage: the icon at each index belongs to the label at the same index, so
        // both arrays need the same length.
        final Integer[] imgPage;
        if (Locale.getDefault().getLanguage().equals("cs")) {
            imgPage = new Integer[]{R.mipmap.ic_main,
                    R.mipmap.ic_dates,
                    R.mipmap.ic_favorites,
                    R.mipmap.ic_interest,
                    R.mipmap.ic_hates,
                    R.mipmap.ic_contacts,
                    R.mipmap.ic_notes,
                    R.mipmap.ic_info,
                    R.mipmap.ic_gift,
            };
        } else {
            imgPage = new Integer[]{R.mipmap.ic_main,
                    R.mipmap.ic_dates,
                    R.mipmap.ic_favorites,
                    R.mipmap.ic_interest,
                    R.mipmap.ic_hates,
                    R.mipmap.ic_contacts,
                    R.mipmap.ic_notes,
                    R.mipmap.ic_info,
            };
        }

        CustomListAdapterPagesDrawer adapter = new CustomListAdapterPagesDrawer(BaseActivity.this, itemPage, imgPage);
        final ListView list = (ListView) findViewById(R.id.list_pages);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                AnalyticsActivity.getInstance().trackEvent("Page in Navigation Drawer", "Click", "Track event example");

                ViewPager pager = (ViewPager) findViewById(R.id.pager);

                mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                mDrawerLayout.closeDrawers();

                // Uses the row position as the pager index, for example row 8 opens the ninth tab
                // only in the "cs" layout.
                pager.setCurrentItem(position);
            }
        });

        // Parallel to imgid, and positions 0 to 4 match the switch cases in the click handler
        // below.
        String[] itemname = {
                "Facebook",
                "Instagram",
                "Gmail",
                "Youtube",
                getString(R.string.apps),
        };

        Integer[] imgid = {
                R.mipmap.fb,
                R.mipmap.inst,
                R.mipmap.gmail,
                R.mipmap.yt,
                R.mipmap.apps,
        };

        CustomListAdapterDrawer adapterSocialSites = new CustomListAdapterDrawer(BaseActivity.this, itemname, imgid);
        final ListView listSocialSites = (ListView) findViewById(R.id.listView);
        listSocialSites.setAdapter(adapterSocialSites);
        listSocialSites.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                switch (position) {
                    case 0:
                        // Facebook, YouTube and Google Play all go through onSocialSitesClick,
                        // which tries the app URI first and the web address second.
                        onSocialSitesClick("Facebook", "fb://page/000000000000000",
                                "https://www.facebook.com/examplepage");
                        break;
                    case 1:
                        // Instagram is handled inline. The intent is limited to the Instagram
                        // package, so if that app is missing startActivity throws
                        // ActivityNotFoundException and the catch opens the web page instead.
                        Uri uri = Uri.parse("http://instagram.com/_u/exampleuser");
                        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
                        likeIng.setPackage("com.instagram.android");

                        // The indeterminate dialog is dismissed by a background thread after a
                        // fixed 3.5 seconds, whether or not the target opens sooner.
                        final ProgressDialog ringProgressDialog = ProgressDialog.show(BaseActivity.this,
                                                        getString(R.string.wait),
                                                "Instagram " + getString(R.string.loading),
                                                true);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    Thread.sleep(3500);
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ringProgressDialog.dismiss();
                            }
                        }).start();
                        try {
                            startActivity(likeIng);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://instagram.com/exampleuser")));
                        }
                        break;
                    case 2:
                        // Builds a compose-email intent with the message/rfc822 type, a fixed
                        // recipient and the app name in the subject, and shows it through a
                        // chooser. A toast is shown when no app can handle it.
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("message/rfc822");
                        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
                        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " App");
                        try {
                            startActivity(Intent.createChooser(i, getString(R.string.send)));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(BaseActivity.this, getString(R.string.no_client),
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 3:
                        onSocialSitesClick("Youtube", "vnd.youtube://youtube.com/user/exampleuser",
                                "https://www.youtube.com/channel/UCexamplechannel");
                        break;
                    case 4:
                        // The Google Play row uses the same app-first, web-second path as the
                        // other link rows.
                        onSocialSitesClick("Google Play", "market://apps/collection/Example Developer",
                                "https://play.google.com/store/apps/dev?id=0000000000000000000");
                        break;
                }
            }
        });
    }

    /**
     * Logs the visit, then shows a "loading" dialog titled with name for 3.5 seconds while it
     * tries to open the app URI. Any exception from that attempt, not just
     * ActivityNotFoundException, leads to a second ACTION_VIEW on the web address, and that second
     * call has no catch of its own.
     */
    private void onSocialSitesClick(String name, String app, String web) {
        AnalyticsActivity.getInstance().trackEvent("Social Site Visit", "Click", "Track event example");
        final ProgressDialog ringProgressDialogan = ProgressDialog.show(BaseActivity.this,
                getString(R.string.wait),
                name + " " + getString(R.string.loading),
                true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    Thread.sleep(3500);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                ringProgressDialogan.dismiss();
            }
        }).start();
        try {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse(app));
            startActivity(intent);
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(web)));
        }
    }

    /**
     * Ignores prefs and key, so a change to any key in any file it is registered on runs the same
     * full Refesh.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences
            .OnSharedPreferenceChangeListener() {
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            Refesh();
        }
    };

    /**
     * Marks SAVE_MAIN as true, reads the three names again and replaces the profile list's adapter
     * and click handler, so renamed profiles show at once. Its handler differs from the one in
     * onNavigationDrawer only in storing the profile before setting the title.
     */
    private void Refesh() {
        sharedPreferences = getSharedPreferences(Constants.PREFERENCES_SAVE_MAIN, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // None of the registrations in this class target PREFERENCES_SAVE_MAIN, so this write does
        // not call Refesh again through them.
        editor.putBoolean(Constants.SAVE_MAIN, true).apply();

        sharedPreferences = getSharedPreferences(Constants.PREFERENCES_MAIN, Context.MODE_PRIVATE);
        final String girl1 = sharedPreferences.getString(Constants.NAME, getString(R.string.girl));
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener);

        sharedPreferences = getSharedPreferences(Constants.PREFERENCES_MAIN, Context.MODE_PRIVATE);
        final String girl2 = sharedPreferences.getString(Constants.NAME2, getString(R.string.girl));
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener);

        sharedPreferences = getSharedPreferences(Constants.PREFERENCES_MAIN, Context.MODE_PRIVATE);
        final String girl3 = sharedPreferences.getString(Constants.NAME3, getString(R.string.girl));
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener);

        final String[] itemGirl = new String[]{girl1,
                girl2,
                girl3,
        };

        CustomListAdapterGirls adapterGirls = new CustomListAdapterGirls(BaseActivity.this, itemGirl);
        final ListView listGirls = (ListView) findViewById(R.id.listView2);
        // A new adapter replaces the old one, so the names captured by the new handler match the
        // rows that are now shown.
        listGirls.setAdapter(adapterGirls);
        listGirls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AnalyticsActivity.getInstance().trackEvent("Page in Navigation Drawer", "Click", "Track event example");

                mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                mDrawerLayout.closeDrawers();

                switch (position) {
                    case 0:
                        onChangeGirl(Constants.DEFAULT_GIRL);
                        if (getSupportActionBar() != null) {
                            if (!"".equals(girl1)) {
                                getSupportActionBar().setTitle(girl1);
                            } else {
                                getSupportActionBar().setTitle(getString(R.string.app_name));
                            }
                        }
                        break;
                    case 1:
                        onChangeGirl("2");
                        if (getSupportActionBar() != null) {
                            if (!"".equals(girl2)) {
                                getSupportActionBar().setTitle(girl2);
                            } else {
                                getSupportActionBar().setTitle(getString(R.string.app_name));
                            }
                        }
                        break;
                    case 2:
                        onChangeGirl("3");
                        if (getSupportActionBar() != null) {
                            if (!"".equals(girl3)) {
                                getSupportActionBar().setTitle(girl3);
                            } else {
                                getSupportActionBar().setTitle(getString(R.string.app_name));
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * Stores the profile number ("1", "2" or "3") under KEY_GIRL. The listener is registered after
     * the write is applied, so it also catches later changes to the profile file.
     */
    private void onChangeGirl(String value) {
        sharedPreferences = getSharedPreferences(Constants.PREFERENCES_GIRLS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Constants.KEY_GIRL, value).apply();
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener);
    }
}
