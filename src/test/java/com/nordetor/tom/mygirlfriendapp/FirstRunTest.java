/*
 * Checks what DashBoardActivity does only on its first launch: it starts WelcomeScreen and stores
 * girl "1" in the "Girls" preferences. Each test calls Launch.start twice, so the second start
 * reads what the first one stored.
 */
package com.nordetor.tom.mygirlfriendapp;

import android.content.Intent;
import android.widget.ListView;

import com.nordetor.tom.mygirlfriendapp.activity.DashBoardActivity;
import com.nordetor.tom.mygirlfriendapp.activity.WelcomeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The welcome screen and the default girl belong to the first launch only. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Test
    public void welcomeOpensOnFirstLaunchOnly() {
        DashBoardActivity first = Launch.start();
        Intent welcome = shadowOf(first).getNextStartedActivity();
        assertEquals(WelcomeScreen.class.getName(), welcome.getComponent().getClassName());
        assertEquals("1", Launch.prefs("Girls").getString("girl", null));

        DashBoardActivity second = Launch.start();
        // On the second start the activity finds that state and starts no activity at all.
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void defaultGirlIsWrittenOnceNotOnEveryLaunch() {
        DashBoardActivity first = Launch.start();
        // Position 2 is the third row of the girls list, and the test expects "3" to be stored, so
        // rows map to girl numbers counted from 1.
        Launch.click((ListView) first.findViewById(R.id.listView2), 2);
        assertEquals("3", Launch.prefs("Girls").getString("girl", null));

        Launch.start();
        // The restart must not put "1" back over the girl chosen before it.
        assertEquals("3", Launch.prefs("Girls").getString("girl", null));
    }
}
