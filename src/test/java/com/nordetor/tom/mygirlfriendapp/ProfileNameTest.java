/*
 * Drives the Main tab's name and surname fields through DashBoardActivity and checks both the
 * views and the "Main" preferences. After a save the editors are hidden, the name text and the
 * replace button are shown, and the girls list shows the name; replace brings the editors back.
 * The second test shows that girl 1 stores under plain keys while girl 2's keys carry a "2"
 * suffix.
 */
package com.nordetor.tom.mygirlfriendapp;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nordetor.tom.mygirlfriendapp.activity.DashBoardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Name and surname per girl on the Main tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfileNameTest {

    @Test
    public void typedNameIsSavedShownAndEditableAgain() {
        DashBoardActivity activity = Launch.start();
        EditText name = (EditText) activity.findViewById(R.id.editTextName);
        EditText surname = (EditText) activity.findViewById(R.id.editTextSurname);
        TextView nameText = (TextView) activity.findViewById(R.id.textName);
        View replace = activity.findViewById(R.id.replace_button);
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals(View.INVISIBLE, replace.getVisibility());

        name.setText("Anna");
        surname.setText("Novak");
        activity.findViewById(R.id.save).performClick();
        // Runs the main looper's queued tasks, so any work the save click posted is done before
        // the checks.
        Launch.idle();

        assertEquals("Anna", Launch.prefs("Main").getString("name", null));
        assertEquals("Novak", Launch.prefs("Main").getString("surname", null));
        assertEquals(View.VISIBLE, nameText.getVisibility());
        assertEquals("Anna", nameText.getText().toString());
        assertEquals(View.INVISIBLE, name.getVisibility());
        assertEquals(View.VISIBLE, replace.getVisibility());
        ListView girls = (ListView) activity.findViewById(R.id.listView2);
        // Row 0 of the girls list now holds girl 1's saved name.
        assertEquals("Anna", girls.getAdapter().getItem(0));

        replace.performClick();
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals(View.INVISIBLE, nameText.getVisibility());
    }

    @Test
    public void eachGirlKeepsHerOwnName() {
        DashBoardActivity activity = Launch.start();
        EditText name = (EditText) activity.findViewById(R.id.editTextName);
        EditText surname = (EditText) activity.findViewById(R.id.editTextSurname);
        name.setText("Anna");
        surname.setText("Novak");
        activity.findViewById(R.id.save).performClick();
        Launch.idle();

        // Tapping row 1 switches to the second girl, whose fields start empty and editable.
        Launch.click((ListView) activity.findViewById(R.id.listView2), 1);
        assertEquals("", name.getText().toString());
        assertEquals(View.VISIBLE, name.getVisibility());
        name.setText("Eva");
        surname.setText("Dvorak");
        activity.findViewById(R.id.save).performClick();
        Launch.idle();

        assertEquals("Eva", Launch.prefs("Main").getString("name2", null));
        assertEquals("Anna", Launch.prefs("Main").getString("name", null));
        // No "name3" key exists, because only girls 1 and 2 saved anything.
        assertEquals(null, Launch.prefs("Main").getString("name3", null));

        Launch.click((ListView) activity.findViewById(R.id.listView2), 0);
        // Switching back to row 0 reloads girl 1's stored name into the text view.
        assertEquals("Anna", ((TextView) activity.findViewById(R.id.textName)).getText().toString());
    }
}
