/*
 * Drives the Dates tab (page 1): adding, editing and deleting rows, the date picker, the calendar
 * insert intents, and the limits on input. Rows are read back through CustomListAdapterDates and
 * from the "Dates" preferences, where events and dates are kept as lists with ♦ after each entry.
 * The tests that seed rows also set the save flag in SAVE next to the lists. A date shows as
 * day.month with the month counted from 1, while the Calendar calls below count months from 0.
 */
package com.nordetor.tom.mygirlfriendapp;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.CalendarContract;
import android.widget.EditText;
import android.widget.ListView;

import com.nordetor.tom.mygirlfriendapp.activity.DashBoardActivity;
import com.nordetor.tom.mygirlfriendapp.adapter.CustomListAdapterDates;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The Dates tab. */
@RunWith(RobolectricTestRunner.class)
public class DatesTest {

    /**
     * The tests pick dates in the current year, so the expected event times are built from the
     * same year.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    @Test
    public void addEditAndRemoveDates() {
        DashBoardActivity activity = Launch.start();
        ShadowActivity shadow = shadowOf(activity);
        // Drops intents queued during launch, so getNextStartedActivity returns the one the test's
        // own steps start.
        shadow.clearNextStartedActivities();
        ListView list = Launch.list(activity, 1);
        CustomListAdapterDates dates = (CustomListAdapterDates) list.getAdapter();
        assertEquals(5, dates.getCount());
        assertEquals("Birthday", dates.getText(0));

        Launch.page(activity, 1).findViewById(R.id.plus).performClick();
        Dialog dialog = Launch.fill(R.id.editTextEvent, "Prom");
        dialog.findViewById(R.id.setDate).performClick();
        // Month 4 is May in Calendar terms, so day 20 is shown as "20.5".
        pickDate(4, 20);
        Launch.confirm(dialog, R.id.confirm);
        assertEquals(6, dates.getCount());
        assertEquals("Prom", dates.getText(5));
        assertEquals("20.5", dates.getDate(5));
        // Adding a row also starts a calendar insert for it. It begins at 9:00 on the picked day
        // and ends at midnight when the next day starts.
        Intent insert = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("Prom", insert.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals(new GregorianCalendar(YEAR, 4, 20, 9, 0).getTimeInMillis(),
                insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(new GregorianCalendar(YEAR, 4, 21).getTimeInMillis(),
                insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));

        // Editing a row needs WRITE_CALENDAR; without it a tap only requests the permission, as
        // withoutWriteCalendarATapOnlyAsksForIt shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        Launch.click(list, 5);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Prom", ((EditText) dialog.findViewById(R.id.editTextEvent)).getText().toString());
        Launch.fill(R.id.editTextEvent, "Ball");
        Launch.confirm(dialog, R.id.confirm);
        // The adapter is fetched again because the list may hold a new adapter after an edit.
        dates = (CustomListAdapterDates) list.getAdapter();
        assertEquals("Ball", dates.getText(5));
        // Only the name changed; the date picked earlier stays.
        assertEquals("20.5", dates.getDate(5));

        // A long click removes row 0 and the rows below move up. The stored event list is
        // rewritten in the new order, still with ♦ after each entry.
        Launch.longClick(list, 0);
        dates = (CustomListAdapterDates) list.getAdapter();
        assertEquals(5, dates.getCount());
        assertEquals("Anniversary", dates.getText(0));
        assertEquals("Anniversary♦Name day♦First kiss♦First meeting♦Ball♦", Launch.prefs("Dates").getString("event", null));
    }

    @Test
    public void editKeepingTheDateInsertsThatDate() {
        // Seeds a single row dated "3.3", that is day 3 of month 3.
        Launch.prefs("Dates").edit().putString("event", "Concert♦").putString("date", "3.3♦").commit();
        Launch.prefs("SAVE").edit().putBoolean("save", true).commit();
        DashBoardActivity activity = Launch.start();
        ShadowActivity shadow = shadowOf(activity);
        shadow.clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);

        Launch.click(Launch.list(activity, 1), 0);
        Launch.confirm(Launch.fill(R.id.editTextEvent, "Gig"), R.id.confirm);
        Intent insert = shadow.getNextStartedActivity();
        assertEquals("Gig", insert.getStringExtra(CalendarContract.Events.TITLE));
        // Month index 2 is March, so the insert keeps the stored date when only the name is
        // edited.
        assertEquals(new GregorianCalendar(YEAR, 2, 3, 9, 0).getTimeInMillis(),
                insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
    }

    @Test
    public void defaultRowPicksADayAndInsertsAYearlyEvent() {
        DashBoardActivity activity = Launch.start();
        ShadowActivity shadow = shadowOf(activity);
        shadow.clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        ListView list = Launch.list(activity, 1);

        // A tap on a default row opens the date picker straight away, without the edit dialog.
        Launch.click(list, 0);
        pickDate(11, 24);
        assertEquals("24.12", ((CustomListAdapterDates) list.getAdapter()).getDate(0));
        Intent insert = shadow.getNextStartedActivity();
        assertEquals("Birthday", insert.getStringExtra(CalendarContract.Events.TITLE));
        // The insert repeats yearly, 100 times.
        assertEquals("FREQ=YEARLY;COUNT=100", insert.getStringExtra(CalendarContract.Events.RRULE));
        assertEquals(new GregorianCalendar(YEAR, 11, 24, 9, 0).getTimeInMillis(),
                insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        // Ends at midnight starting 25 December, so the event covers the rest of the picked day.
        assertEquals(new GregorianCalendar(YEAR, 11, 25).getTimeInMillis(),
                insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
    }

    @Test
    public void withoutWriteCalendarATapOnlyAsksForIt() {
        DashBoardActivity activity = Launch.start();
        ShadowActivity shadow = shadowOf(activity);
        ListView list = Launch.list(activity, 1);
        // The latest dialog is kept so assertSame can prove that the tap opened no new dialog.
        Dialog before = ShadowDialog.getLatestDialog();

        Launch.click(list, 0);
        assertEquals(Manifest.permission.WRITE_CALENDAR, shadow.getLastRequestedPermission().requestedPermissions[0]);
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void emptyEventOrNoDateAddsNothing() {
        DashBoardActivity activity = Launch.start();
        ListView list = Launch.list(activity, 1);

        Launch.page(activity, 1).findViewById(R.id.plus).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.setDate).performClick();
        // A date is picked but the event name stays empty, so confirming only shows the toast.
        pickDate(1, 2);
        Launch.confirm(dialog, R.id.confirm);
        assertEquals("You didn't fill everything in", ShadowToast.getTextOfLatestToast());

        Launch.page(activity, 1).findViewById(R.id.plus).performClick();
        // The name is filled but no date is picked; a second toast appears and the list stays at
        // five rows.
        Launch.confirm(Launch.fill(R.id.editTextEvent, "Prom"), R.id.confirm);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(5, list.getAdapter().getCount());
    }

    @Test
    public void noMoreThanFortyRows() {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            // Forty entries, "Day 0♦" to "Day 39♦", go into both the event and the date list.
            rows.append("Day ").append(i).append("♦");
        }
        Launch.prefs("Dates").edit().putString("event", rows.toString()).putString("date", rows.toString()).commit();
        Launch.prefs("SAVE").edit().putBoolean("save", true).commit();
        DashBoardActivity activity = Launch.start();
        ListView list = Launch.list(activity, 1);
        assertEquals(40, list.getAdapter().getCount());
        Dialog before = ShadowDialog.getLatestDialog();

        // With forty rows the plus button only shows a toast and opens no dialog.
        Launch.page(activity, 1).findViewById(R.id.plus).performClick();
        assertEquals("You can't add any more rows", ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    /**
     * Sets the latest picker to the current year and the given month (from 0) and day, then
     * presses OK. It idles so the date callback runs, and checks that the picker has closed.
     */
    private static void pickDate(int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(YEAR, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launch.idle();
        assertFalse(picker.isShowing());
    }
}
