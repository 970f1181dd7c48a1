/*
 * Covers the three drawer lists. The girls list switches which numbered set of stored data the
 * toolbar and tabs show. The pages list moves the pager. The social list starts outside apps, or
 * falls back to a web page or a toast. The first girl's data sit under keys without a suffix, and
 * the n-th girl's under keys ending in n (name2, Dates2 with event2, save2). The chosen girl is
 * stored as a string in the girl key of Girls. Several tests visit tabs after a switch to check
 * that pages built earlier show the new girl's data.
 */
package com.nordetor.tom.mygirlfriendapp;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nordetor.tom.mygirlfriendapp.activity.DashBoardActivity;
import com.nordetor.tom.mygirlfriendapp.adapter.CustomListAdapterDates;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's girls, pages and social sites lists. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void switchingGirlStoresHerTitlesHerAndReloadsTheTabs() {
        // Seeds a name for the first girl and one dated row for the second girl, with her save2
        // flag set.
        Launch.prefs("Main").edit().putString("name", "Anna").commit();
        Launch.prefs("Dates2").edit().putString("event2", "Prom♦").putString("date2", "1.5♦").commit();
        Launch.prefs("SAVE").edit().putBoolean("save2", true).commit();
        DashBoardActivity activity = Launch.start();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        ListView girls = (ListView) activity.findViewById(R.id.listView2);
        // The drawer is opened first so the test can check that picking a girl closes it.
        drawer.openDrawer(GravityCompat.START);
        Launch.idle();

        // Row 1 selects girl "2". She has no saved name, so the title becomes "Girl"; compare the
        // app-name title for a name saved as empty.
        Launch.click(girls, 1);
        assertEquals("2", Launch.prefs("Girls").getString("girl", null));
        assertEquals("Girl", activity.getSupportActionBar().getTitle());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The Dates tab now shows only her seeded row instead of the five default rows.
        assertEquals(1, datesOnPage1(activity).getCount());
        assertEquals("Prom", datesOnPage1(activity).getText(0));
        assertEquals("", ((TextView) activity.findViewById(R.id.editTextName)).getText().toString());

        // Switching back to row 0 restores the first girl's title, default dates and name.
        Launch.click(girls, 0);
        assertEquals("1", Launch.prefs("Girls").getString("girl", null));
        assertEquals("Anna", activity.getSupportActionBar().getTitle());
        assertEquals(5, datesOnPage1(activity).getCount());
        assertEquals("Anna", ((TextView) activity.findViewById(R.id.textName)).getText().toString());
    }

    @Test
    public void notesPageBuiltAgainAfterASwitchHoldsTheNewGirlsNote() {
        DashBoardActivity activity = Launch.start();
        // Tab 6 is the notes page. A note is confirmed for the first girl, then tab 0 is shown
        // before the switch, so the notes page is shown again after it.
        View notes = Launch.tab(activity, 6);
        ((TextView) notes.findViewById(R.id.editTextNotes)).setText("Buy tickets");
        notes.findViewById(R.id.confirm).performClick();
        Launch.tab(activity, 0);
        Launch.click((ListView) activity.findViewById(R.id.listView2), 1);
        notes = Launch.tab(activity, 6);
        // The notes page shown after the switch holds the second girl's empty note, not the text
        // typed for the first girl.
        assertEquals("", ((TextView) notes.findViewById(R.id.editTextNotes)).getText().toString());
    }

    @Test
    public void mainPageBuiltAgainAfterASwitchHoldsTheNewGirlsEmptyFields() {
        // The second girl has saved fields. After switching to her, visiting tab 7 and switching
        // to the third girl, the main page has to show the third girl's empty fields.
        Launch.prefs("Main").edit().putString("name2", "Petra").putString("surname2", "Kralova").commit();
        DashBoardActivity activity = Launch.start();
        ListView girls = (ListView) activity.findViewById(R.id.listView2);
        Launch.click(girls, 1);
        Launch.tab(activity, 7);
        Launch.click(girls, 2);
        View main = Launch.tab(activity, 0);
        assertEquals("", ((TextView) main.findViewById(R.id.editTextName)).getText().toString());
        assertEquals("", ((TextView) main.findViewById(R.id.editTextSurname)).getText().toString());
    }

    @Test
    public void girlSavedWithAnEmptyNameIsTitledWithTheAppName() {
        // A name saved as an empty string titles the screen with the app name, whereas a girl with
        // no saved name gets "Girl".
        Launch.prefs("Main").edit().putString("name3", "").commit();
        DashBoardActivity activity = Launch.start();
        Launch.click((ListView) activity.findViewById(R.id.listView2), 2);
        assertEquals("Girlfriend Notebook", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void pageRowMovesThePager() {
        DashBoardActivity activity = Launch.start();
        Launch.click((ListView) activity.findViewById(R.id.list_pages), 5);
        // The row index equals the pager index.
        assertEquals(5, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    @Config(qualifiers = "cs")
    public void czechPagesListAndTabsHaveTheGiftPageLast() {
        DashBoardActivity activity = Launch.start();
        ListView pages = (ListView) activity.findViewById(R.id.list_pages);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // With Czech resources both the pages list and the pager hold nine entries, and the gift
        // page is last at index 8.
        assertEquals(9, pages.getAdapter().getCount());
        assertEquals(9, pager.getAdapter().getCount());
        Launch.click(pages, 8);
        assertEquals(8, pager.getCurrentItem());
        assertEquals("Dárky", pager.getAdapter().getPageTitle(8));
    }

    @Test
    public void socialRowsStartTheirApps() {
        DashBoardActivity activity = Launch.start();
        ShadowActivity shadow = shadowOf(activity);
        // Drops intents queued during launch so each click's intent is read in turn.
        shadow.clearNextStartedActivities();
        ListView social = (ListView) activity.findViewById(R.id.fragment_navigation_drawer).findViewById(R.id.listView);

        Launch.click(social, 0);
        // The Facebook row starts a view intent for an fb page URI.
        assertEquals(Uri.parse("fb://page/000000000000000"), shadow.getNextStartedActivity().getData());
        Launch.click(social, 1);
        Intent instagram = shadow.getNextStartedActivity();
        // The Instagram row is aimed at Instagram's app package, using its _u profile link.
        assertEquals("com.instagram.android", instagram.getPackage());
        assertEquals(Uri.parse("http://instagram.com/_u/exampleuser"), instagram.getData());
        Launch.click(social, 2);
        Intent chooser = shadow.getNextStartedActivity();
        // The mail row wraps an intent of the email MIME type message/rfc822 in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("contact@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void socialRowsFallBackToTheWebOrAToastWithoutTheirApps() {
        DashBoardActivity activity = Launch.start();
        ShadowActivity shadow = shadowOf(activity);
        shadow.clearNextStartedActivities();
        // With activity checking on, starting an intent that nothing resolves throws, which makes
        // the app take its fallback paths. browserFor registers resolvers for the two web URLs
        // only.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        browserFor("https://play.google.com/store/apps/dev?id=0000000000000000000");
        browserFor("https://instagram.com/exampleuser");
        ListView social = (ListView) activity.findViewById(R.id.fragment_navigation_drawer).findViewById(R.id.listView);

        // Row 4 opens the store developer page in the registered browser.
        Launch.click(social, 4);
        assertEquals(Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"),
                shadow.getNextStartedActivity().getData());
        Launch.click(social, 1);
        Intent instagram = shadow.getNextStartedActivity();
        // With no Instagram app, the row falls back to the plain web profile intent, which names
        // no package.
        assertEquals(null, instagram.getPackage());
        assertEquals(Uri.parse("https://instagram.com/exampleuser"), instagram.getData());
        Launch.click(social, 2);
        // Nothing resolves the mail intent, so no activity starts and a toast is shown instead.
        assertTrue(shadow.peekNextStartedActivity() == null);
        assertEquals("There is no email client installed.", ShadowToast.getTextOfLatestToast());
    }

    private static void browserFor(String url) {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // The fake browser is registered for exactly this ACTION_VIEW intent, so other URIs still
        // fail to resolve.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
    }

    private static CustomListAdapterDates datesOnPage1(DashBoardActivity activity) {
        // Page 1 holds the dates list under the id listView.
        return (CustomListAdapterDates) ((ListView) Launch.page(activity, 1).findViewById(R.id.listView)).getAdapter();
    }
}
