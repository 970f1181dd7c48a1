/*
 * Works the Interests, Contacts, Notes, Information and Presents tabs as a user does, through
 * Launch: move to the tab, tap its plus button, fill the latest dialog, confirm. Rows are stored
 * as "♦"-joined preference strings, so adds, edits and removals are checked by reading those
 * strings. A dialog confirmed with an empty field shows the DONT_FILL toast and leaves the list as
 * it was. In Interests and Information a tap edits a row and a long press removes it. In Contacts
 * a tap calls and a long press opens an edit dialog with a remove button.
 */
package com.nordetor.tom.mygirlfriendapp;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nordetor.tom.mygirlfriendapp.activity.DashBoardActivity;
import com.nordetor.tom.mygirlfriendapp.adapter.CustomListAdapterContacts;
import com.nordetor.tom.mygirlfriendapp.adapter.CustomListAdapterInformation;
import com.nordetor.tom.mygirlfriendapp.adapter.CustomListAdapterInterests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The Interests, Contacts, Notes, Information and Presents tabs. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    /**
     * The toast text the tabs show when a dialog is confirmed with an empty field.
     */
    private static final String DONT_FILL = "You didn't fill everything in";

    @Test
    public void interestsAreAddedEditedAndRemoved() {
        DashBoardActivity activity = Launch.start();
        // Page 3 is Interests, where a fresh girl 1 has one default row.
        ListView list = Launch.list(activity, 3);
        CustomListAdapterInterests interests = (CustomListAdapterInterests) list.getAdapter();
        assertEquals(1, interests.getCount());
        assertEquals("Shopping", interests.getItem(0));

        Launch.page(activity, 3).findViewById(R.id.plus).performClick();
        Launch.confirm(Launch.fill(R.id.editTextInterest, "Music"), R.id.confirmInterest);
        // Row 1 is the new Music row, and the tap reopens the dialog so it can be edited to Dance.
        Launch.click(list, 1);
        Launch.confirm(Launch.fill(R.id.editTextInterest, "Dance"), R.id.confirmInterest);
        // A long press on row 0 removes Shopping at once, with no dialog, so only Dance is left in
        // storage.
        Launch.longClick(list, 0);
        assertEquals("Dance♦", Launch.prefs("Interests").getString("interest", null));

        Launch.page(activity, 3).findViewById(R.id.plus).performClick();
        // An empty text is refused: the toast shows and the count stays at 1.
        Launch.confirm(Launch.fill(R.id.editTextInterest, ""), R.id.confirmInterest);
        assertEquals(DONT_FILL, ShadowToast.getTextOfLatestToast());
        assertEquals(1, interests.getCount());
    }

    @Test
    public void contactsAreAddedEditedCalledAndRemoved() {
        DashBoardActivity activity = Launch.start();
        ShadowActivity shadow = shadowOf(activity);
        // Drops the welcome screen intent from the first launch, so the permission and call
        // intents come next in the queue.
        shadow.clearNextStartedActivities();
        ListView list = Launch.list(activity, 5);
        CustomListAdapterContacts contacts = (CustomListAdapterContacts) list.getAdapter();
        assertEquals("Girlfriend Notebook", contacts.getName(0));
        // The default row 0 does not call; a tap on it shows only a hint toast.
        Launch.click(list, 0);
        assertEquals("Press and hold a contact to edit it", ShadowToast.getTextOfLatestToast());

        Launch.page(activity, 5).findViewById(R.id.plus).performClick();
        Launch.confirm(Launch.fill(R.id.editTextContact, "Mom", R.id.editTextNumber, "123"), R.id.confirm);
        // The long press opens an edit dialog with the row's number already filled in, and only
        // the number is changed.
        Launch.longClick(list, 1);
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("123", ((EditText) edit.findViewById(R.id.editTextNumber)).getText().toString());
        Launch.confirm(Launch.fill(R.id.editTextNumber, "777"), R.id.confirm);
        assertEquals("777", contacts.getNumber(1));

        Launch.click(list, 1);
        // Without CALL_PHONE the tap only asks for it. After the grant, the same tap starts
        // ACTION_CALL with a tel: Uri built from the stored number.
        assertEquals(Manifest.permission.CALL_PHONE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Launch.click(list, 1);
        Intent call = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:777"), call.getData());

        // Removing the default row through its dialog leaves Mom with 777 as the only stored pair.
        Launch.longClick(list, 0);
        Launch.confirm(ShadowDialog.getLatestDialog(), R.id.remove);
        assertEquals(1, contacts.getCount());
        assertEquals("Mom♦", Launch.prefs("Contacts").getString("contact", null));
        assertEquals("777♦", Launch.prefs("Contacts").getString("number", null));
    }

    @Test
    public void contactWithAnEmptyFieldIsRefused() {
        DashBoardActivity activity = Launch.start();
        ListView list = Launch.list(activity, 5);
        Launch.page(activity, 5).findViewById(R.id.plus).performClick();
        // Only the name is filled, so the empty number makes the add fail.
        Launch.confirm(Launch.fill(R.id.editTextContact, "Mom"), R.id.confirm);
        assertEquals(DONT_FILL, ShadowToast.getTextOfLatestToast());
        Launch.longClick(list, 0);
        Launch.confirm(Launch.fill(R.id.editTextContact, ""), R.id.confirm);
        // The edit with an empty name is refused as well, giving two toasts, and the default row
        // stays the only one.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void eachGirlKeepsHerOwnNote() {
        DashBoardActivity activity = Launch.start();
        // Page 6 is Notes, and a girl with no note sees the editor.
        View notes = Launch.tab(activity, 6);
        EditText editor = (EditText) notes.findViewById(R.id.editTextNotes);
        TextView text = (TextView) notes.findViewById(R.id.textViewNotes);
        assertEquals(View.VISIBLE, editor.getVisibility());

        editor.setText("Likes tulips");
        notes.findViewById(R.id.confirm).performClick();
        Launch.idle();
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("Likes tulips", text.getText().toString());
        // Girl 1's note is stored under the plain "note" key of the "Note" file.
        assertEquals("Likes tulips", Launch.prefs("Note").getString("note", null));
        notes.findViewById(R.id.change).performClick();
        assertEquals(View.VISIBLE, editor.getVisibility());

        // Girl 2 starts with an empty editor, and switching back brings girl 1's text back.
        Launch.click((ListView) activity.findViewById(R.id.listView2), 1);
        assertEquals("", editor.getText().toString());
        assertEquals(View.VISIBLE, editor.getVisibility());
        Launch.click((ListView) activity.findViewById(R.id.listView2), 0);
        assertEquals("Likes tulips", text.getText().toString());
        // Nothing was saved for girl 2, so her "note2" key stays unset.
        assertNull(Launch.prefs("Note2").getString("note2", null));
    }

    @Test
    public void informationIsAddedEditedAndRemoved() {
        DashBoardActivity activity = Launch.start();
        // Page 7 is Information, which starts with three default rows, each with a value string.
        ListView list = Launch.list(activity, 7);
        CustomListAdapterInformation information = (CustomListAdapterInformation) list.getAdapter();
        assertEquals(3, information.getCount());
        assertEquals("Eye color", information.getName(0));

        Launch.page(activity, 7).findViewById(R.id.plus).performClick();
        Launch.confirm(Launch.fill(R.id.editTextContact, "Size", R.id.editTextNumber, "S"), R.id.confirm);
        // In this tab a tap on row 0 opens it for editing, and only its value is changed to green.
        Launch.click(list, 0);
        Launch.confirm(Launch.fill(R.id.editTextNumber, "green"), R.id.confirm);
        // The long press removes row 1, Blood type. Place of birth's stored value is "○", and Size
        // comes last with S.
        Launch.longClick(list, 1);
        assertEquals("Eye color♦Place of birth♦Size♦", Launch.prefs("Information").getString("information", null));
        assertEquals("green♦○♦S♦", Launch.prefs("Information").getString("text", null));

        Launch.page(activity, 7).findViewById(R.id.plus).performClick();
        // Only the name is filled, so the add is refused and the count stays at 3.
        Launch.confirm(Launch.fill(R.id.editTextContact, "Shoe size"), R.id.confirm);
        assertEquals(DONT_FILL, ShadowToast.getTextOfLatestToast());
        assertEquals(3, information.getCount());
    }

    /**
     * The "cs" qualifier runs this test with Czech resources, which the expected shop list relies
     * on.
     */
    @Test
    @Config(qualifiers = "cs")
    public void presentsListShopsAndOpenThem() {
        DashBoardActivity activity = Launch.start();
        shadowOf(activity).clearNextStartedActivities();
        // Page 8 holds the Presents list of eight shops.
        ListView list = Launch.list(activity, 8);
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("parfums.cz", list.getAdapter().getItem(0));

        // A tap on the last row, position 7, opens that shop's address with ACTION_VIEW.
        Launch.click(list, 7);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("http://www.czc.cz/"), browser.getData());
    }
}
