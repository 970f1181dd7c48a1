/*
 * Checks that launching the dashboard and tapping a drawer page row hand screen views and a click
 * event to the Google Analytics tracker. In dry-run mode the library logs each hit under the tag
 * GAv4 instead of sending it. hitSent searches those logs for hit parameters: t is the hit type,
 * cd the screen name, and ec and ea the event's category and action.
 */
package com.nordetor.tom.mygirlfriendapp;

import android.Manifest;
import android.app.Application;
import android.widget.ListView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.nordetor.tom.mygirlfriendapp.activity.DashBoardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens and clicks reach the Google Analytics tracker (dry run: logged, not sent). */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void screenViewsAndClicksAreHandedToTheTracker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        GoogleAnalytics.getInstance(app).setDryRun(true);

        DashBoardActivity activity = Launch.start();
        // Row 6 of the pages list is the row expected to produce the "Notes Fragment" screen view
        // checked below.
        Launch.click((ListView) activity.findViewById(R.id.list_pages), 6);

        assertTrue(hitSent("t=screenview", "cd=Main Fragment"));
        assertTrue(hitSent("t=screenview", "cd=Notes Fragment"));
        assertTrue(hitSent("t=event", "ec=Page in Navigation Drawer", "ea=Click"));
    }

    /** Waits up to ten seconds for the tracker's worker to log a hit holding every part. */
    private static boolean hitSent(String... parts) throws InterruptedException {
        // 100 rounds of 100 ms give the ten-second limit. Launch.idle between rounds lets queued
        // main-thread work run.
        for (int i = 0; i < 100; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
                // A log line counts only if it is a dry-run hit and contains every part; all stays
                // true only while each contains check succeeds.
                boolean all = item.msg.contains("Would have sent hit");
                for (String part : parts) {
                    all &= item.msg.contains(part);
                }
                if (all) {
                    return true;
                }
            }
            Thread.sleep(100);
            Launch.idle();
        }
        return false;
    }
}
