package com.nordetor.tom.mygirlfriendapp;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.nordetor.tom.mygirlfriendapp.activity.DashBoardActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does: Robolectric creates the manifest's application, then the
 * launcher intent creates, starts and resumes DashBoardActivity.
 */
public class Launch {

    /**
     * Gives the dashboard after create, start and resume, with all posted work run.
     */
    public static DashBoardActivity start() {
        // The intent carries MAIN and LAUNCHER, so the activity receives the same intent a
        // launcher tap would deliver.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.nordetor.tom.mygirlfriendapp",
                        "com.nordetor.tom.mygirlfriendapp.activity.DashBoardActivity");
        DashBoardActivity activity = Robolectric.buildActivity(DashBoardActivity.class, launcher).setup().get();
        // Fragment transactions and other posted work run only when the main looper is idled.
        // Before that, the pager's pages have no views.
        idle();
        return activity;
    }

    /**
     * Runs everything queued on the main looper. Call it after any action that posts work, before
     * asserting.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of a pager page that is created (the visible one and its neighbours). */
    public static View page(DashBoardActivity activity, int page) {
        // The tag is the one FragmentPagerAdapter gives its fragments: "android:switcher:<pager
        // id>:<position>". A page that was never created gives null and fails here.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + page).getView();
    }

    /**
     * Moves the pager to a tab as a finger does, so that pages two or more tabs away lose their
     * views, and gives that tab's view.
     */
    public static View tab(DashBoardActivity activity, int page) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(page, false);
        idle();
        return page(activity, page);
    }

    public static ListView list(DashBoardActivity activity, int page) {
        return (ListView) tab(activity, page).findViewById(R.id.listView);
    }

    /** The dialog that opened last, its fields filled in order with the given ids and texts. */
    public static Dialog fill(Object... idsAndTexts) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The arguments come in pairs of view id and text, so an odd count throws on the last id.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) dialog.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
        return dialog;
    }

    public static void confirm(Dialog dialog, int buttonId) {
        dialog.findViewById(buttonId).performClick();
        idle();
    }

    public static SharedPreferences prefs(String name) {
        // Mode 0 is MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    /** A tap on a row, as the list hands it to its OnItemClickListener. */
    public static void click(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row. The id passed is the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    public static void longClick(ListView list, int position) {
        // The listener is called directly with a null row view, so it must not read the view. A
        // list without a long-click listener throws here.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        idle();
    }
}
