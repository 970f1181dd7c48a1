/*
 * Exercises the Favorites tab (page 2) and the Hates tab (page 4). The two use the same dialog
 * fields, but each has its own seed rows, dialog titles and preference file. Each column is stored
 * as a list with ♦ after every entry, so a stored list has one entry per row. An empty item is
 * stored and shown as ○, which keeps those entries in place.
 */
package com.nordetor.tom.mygirlfriendapp;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nordetor.tom.mygirlfriendapp.activity.DashBoardActivity;
import com.nordetor.tom.mygirlfriendapp.adapter.CustomListAdapterFavorites;
import com.nordetor.tom.mygirlfriendapp.adapter.CustomListAdapterHates;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The Favorites and Hates tabs, each in its own storage. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesHatesTest {

    @Test
    public void favoritesAreAddedEditedRemovedAndKeptAfterARestart() {
        DashBoardActivity activity = Launch.start();
        ListView list = Launch.list(activity, 2);
        CustomListAdapterFavorites favorites = (CustomListAdapterFavorites) list.getAdapter();
        assertEquals(2, favorites.getCount());
        assertEquals("Brand", favorites.getFavoritesTitle(0));
        assertEquals("Color", favorites.getFavoritesTitle(1));

        Launch.page(activity, 2).findViewById(R.id.plus).performClick();
        assertEquals("Add favorite", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        // The second item is left empty while the first and third are filled.
        Launch.confirm(Launch.fill(R.id.editTextCategory, "Shoes", R.id.editTextFirstItem, "Nike",
                R.id.editTextThirdItem, "Puma"), R.id.confirm);
        assertEquals(3, favorites.getCount());
        assertEquals("○", favorites.getItem2(2));

        Launch.click(list, 2);
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("Nike", ((EditText) edit.findViewById(R.id.editTextFirstItem)).getText().toString());
        // Renames the category and clears the third item, which turns it into ○ too.
        Launch.confirm(Launch.fill(R.id.editTextCategory, "Boots", R.id.editTextThirdItem, ""), R.id.confirm);
        assertEquals("Boots", favorites.getFavoritesTitle(2));
        assertEquals("○", favorites.getItem3(2));

        // Removing row 0 leaves Color and Boots. Color's first item is stored as ○, so FirstItem
        // still lines up row for row.
        Launch.longClick(list, 0);
        assertEquals(2, favorites.getCount());
        assertEquals("Color♦Boots♦", Launch.prefs("Favorites").getString("Category", null));
        assertEquals("○♦Nike♦", Launch.prefs("Favorites").getString("FirstItem", null));

        // The rows in the new activity come back from the stored preferences.
        DashBoardActivity restarted = Launch.start();
        favorites = (CustomListAdapterFavorites) Launch.list(restarted, 2).getAdapter();
        assertEquals(2, favorites.getCount());
        assertEquals("Boots", favorites.getFavoritesTitle(1));
        assertEquals("Nike", favorites.getItem1(1));
        assertEquals("○", favorites.getItem3(1));
    }

    @Test
    public void hatesHaveTheirOwnSeedsTitleAndStorage() {
        DashBoardActivity activity = Launch.start();
        // The Favorites page is built before Hates, so both are live together. The last check
        // shows the Hates actions left the Favorites categories as seeded.
        Launch.list(activity, 2);
        ListView list = Launch.list(activity, 4);
        CustomListAdapterHates hates = (CustomListAdapterHates) list.getAdapter();
        assertEquals(2, hates.getCount());
        assertEquals("Work", hates.getHatesTitle(0));
        assertEquals("Food", hates.getHatesTitle(1));

        Launch.page(activity, 4).findViewById(R.id.plus).performClick();
        assertEquals("Add Hates", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        Launch.confirm(Launch.fill(R.id.editTextCategory, "Smoke"), R.id.confirm);
        Launch.click(list, 2);
        assertEquals("Edit Hates", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        Launch.confirm(Launch.fill(R.id.editTextCategory, "Smoking", R.id.editTextFirstItem, "Cigars"), R.id.confirm);
        // A long click on row 1 drops Food, leaving Work and Smoking.
        Launch.longClick(list, 1);

        assertEquals("Work♦Smoking♦", Launch.prefs("Hates").getString("Category", null));
        assertEquals("○♦Cigars♦", Launch.prefs("Hates").getString("FirstItem", null));
        assertEquals("Brand♦Color♦", Launch.prefs("Favorites").getString("Category", null));
    }

    @Test
    public void emptyCategoryIsRefused() {
        DashBoardActivity activity = Launch.start();
        ListView list = Launch.list(activity, 2);
        Launch.page(activity, 2).findViewById(R.id.plus).performClick();
        // Only the first item is filled; an empty category alone is enough to refuse the add.
        Launch.confirm(Launch.fill(R.id.editTextFirstItem, "Nike"), R.id.confirm);
        assertEquals("You didn't fill everything in", ShadowToast.getTextOfLatestToast());
        Launch.click(list, 0);
        // Emptying row 0's category on edit is refused the same way: a second toast appears and
        // the stored categories stay the same.
        Launch.confirm(Launch.fill(R.id.editTextCategory, ""), R.id.confirm);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Brand♦Color♦", Launch.prefs("Favorites").getString("Category", null));
        // No list for the second girl's suffixed key was written either.
        assertNull(Launch.prefs("Favorites").getString("Category2", null));
    }
}
