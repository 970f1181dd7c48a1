/*
 * Starts the app and checks the application class, the action bar title, the eight tab titles in
 * order, the row counts of the girls, pages and drawer lists, and that a tap on a tab moves the
 * pager.
 */
package com.nordetor.tom.mygirlfriendapp;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nordetor.tom.mygirlfriendapp.activity.AnalyticsActivity;
import com.nordetor.tom.mygirlfriendapp.activity.DashBoardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app starts through its application class and shows tabs, pager and drawer. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsTabsPagerAndDrawer() {
        DashBoardActivity activity = Launch.start();
        // This is the instance Robolectric built from the manifest, so the check covers the
        // manifest's application class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AnalyticsActivity);
        assertEquals("Girlfriend Notebook", activity.getSupportActionBar().getTitle());

        // The first child of the tabs view holds one TextView per tab, in pager order.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        String[] titles = {"Main", "Dates", "Favorites", "Interests", "Hates", "Contacts", "Notes", "Information"};
        assertEquals(titles.length, strip.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) strip.getChildAt(i)).getText().toString());
        }

        assertEquals(3, ((ListView) activity.findViewById(R.id.listView2)).getCount());
        assertEquals(8, ((ListView) activity.findViewById(R.id.list_pages)).getCount());
        // The search runs inside the drawer fragment's view, so it finds the drawer list and not a
        // pager page's list with the same id.
        ListView social = (ListView) activity.findViewById(R.id.fragment_navigation_drawer).findViewById(R.id.listView);
        assertEquals(5, social.getCount());
        assertEquals("Facebook", social.getAdapter().getItem(0));

        // a tap on a tab moves the pager to its page
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Child 6 is the Notes tab.
        strip.getChildAt(6).performClick();
        Launch.idle();
        assertEquals(6, pager.getCurrentItem());
        // The Notes page view exists only once the pager is at or next to it, so finding
        // textViewNotes shows the tap built that page.
        assertTrue(activity.findViewById(R.id.textViewNotes) != null);
    }
}
