/*
 * Checks the default rows seeded into each list tab per girl, and the reload when the selected
 * girl changes. Girl 1's preferences are preset with one "X" row per list and her seed flags set,
 * so she gets no defaults. Girl 2 has nothing stored and does get them. The loop visits each list
 * tab while switching girls and reads the first row. A restart then visits every tab for girl 2
 * and checks the stored strings.
 */
package com.nordetor.tom.mygirlfriendapp;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nordetor.tom.mygirlfriendapp.activity.DashBoardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The list tabs: default rows once per girl, and a switch of girl reloads each tab with her rows. */
@RunWith(RobolectricTestRunner.class)
public class SeedsTest {

    /**
     * Pager positions of the list tabs Dates, Favorites, Interests, Hates, Contacts and
     * Information, in the tab order StartTest checks.
     */
    private static final int[] PAGES = {1, 2, 3, 4, 5, 7};
    /**
     * The first default row girl 2 should see on the tab at the same index in PAGES.
     */
    private static final String[] SEED_FIRST = {"Birthday", "Brand", "Shopping", "Work", "Girlfriend Notebook", "Eye color"};

    @Test
    public void defaultsAreSeededOncePerGirlAndEachTabReloadsOnASwitch() {
        // girl 1 already has one row of her own in every list, and her seed flags are set
        Launch.prefs("Dates").edit().putString("event", "X♦").putString("date", "1.1♦").commit();
        // Each row ends with "♦", so "X♦" is one row. Favorites and Hates also store one "○♦" per
        // item column, to match.
        Launch.prefs("SAVE").edit().putBoolean("save", true).commit();
        Launch.prefs("Favorites").edit().putString("Category", "X♦").putString("FirstItem", "○♦")
                .putString("SecondItem", "○♦").putString("ThirdItem", "○♦").commit();
        Launch.prefs("SAVEFAVS").edit().putBoolean("isSavedFavs", true).commit();
        Launch.prefs("Interests").edit().putString("interest", "X♦").commit();
        Launch.prefs("SAVEINT").edit().putBoolean("isSavedInt", true).commit();
        Launch.prefs("Hates").edit().putString("Category", "X♦").putString("FirstItem", "○♦")
                .putString("SecondItem", "○♦").putString("ThirdItem", "○♦").commit();
        Launch.prefs("SAVEHATES").edit().putBoolean("isSavedHates", true).commit();
        Launch.prefs("Contacts").edit().putString("contact", "X♦").putString("number", "1♦").commit();
        Launch.prefs("SAVECONTACT").edit().putBoolean("isSavedContact", true).commit();
        Launch.prefs("Information").edit().putString("information", "X♦").putString("text", "1♦").commit();
        Launch.prefs("SAVEINFO").edit().putBoolean("isSavedInfo", true).commit();

        // The app starts only after all the presets are committed, so the activity reads them when
        // it is created.
        DashBoardActivity activity = Launch.start();
        ListView girls = (ListView) activity.findViewById(R.id.listView2);
        for (int i = 0; i < PAGES.length; i++) {
            // Launch.list moves the pager so that the tab's fragment has a view; girl 1 sees only
            // her own row.
            assertEquals("X", firstRow(Launch.list(activity, PAGES[i])));
            // Switching to girl 2 must reload the visible tab with her defaults in place of girl
            // 1's row.
            Launch.click(girls, 1);
            assertEquals(SEED_FIRST[i], firstRow(Launch.list(activity, PAGES[i])));
            Launch.click(girls, 0);
            assertEquals("X", firstRow(Launch.list(activity, PAGES[i])));
        }

        DashBoardActivity restarted = Launch.start();
        Launch.click((ListView) restarted.findViewById(R.id.listView2), 1);
        // Each tab is visited in turn, because pages two or more tabs away lose their views, and a
        // tab's list is loaded only when it has one.
        for (int page : PAGES) {
            Launch.list(restarted, page);
        }
        assertEquals("Birthday♦Anniversary♦Name day♦First kiss♦First meeting♦", Launch.prefs("Dates2").getString("event2", null));
        // Favorites and Hates keep girl 2's rows in girl 1's file under keys ending in "2". The
        // other lists use a separate file whose name also ends in "2".
        assertEquals("Brand♦Color♦", Launch.prefs("Favorites").getString("Category2", null));
        assertEquals("Shopping♦", Launch.prefs("Interests2").getString("interest2", null));
        assertEquals("Work♦Food♦", Launch.prefs("Hates").getString("Category2", null));
        assertEquals("Girlfriend Notebook♦", Launch.prefs("Contacts2").getString("contact2", null));
        assertEquals("Eye color♦Blood type♦Place of birth♦", Launch.prefs("Information2").getString("information2", null));
        // Girl 1's Dates still hold only the preset row, so seeding girl 2 did not write over it.
        assertEquals("X♦", Launch.prefs("Dates").getString("event", null));
    }

    /**
     * Builds row 0 fresh from the adapter and reads its first child. This needs a non-empty list
     * and a row layout whose first child is a TextView.
     */
    private static String firstRow(ListView list) {
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        return ((TextView) row.getChildAt(0)).getText().toString();
    }
}
