package com.nordetor.tom.mygirlfriendapp.activity;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nordetor.tom.mygirlfriendapp.R;

/**
 * Application class: holds the Google Analytics tracker that every screen and click reports to.
 */
public class AnalyticsActivity extends Application {

    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static AnalyticsActivity mInstance;
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AnalyticsActivity getInstance() {
        return mInstance;
    }

    /**
     * Synchronized so that callers on different threads share one tracker instead of each creating
     * their own.
     */
    private synchronized Tracker getGoogleAnalyticsTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_trackingId));
        }
        return mTracker;
    }

    /**
     * Tracks a screen view under the given screen name.
     */
    public void trackScreenView(String screenName) {
        Tracker t = getGoogleAnalyticsTracker();
        // The screen name stays on the shared tracker, so later events are also reported under the
        // last screen shown.
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Tracks an event with its category, action and label.
     */
    public void trackEvent(String category, String action, String label) {
        Tracker t = getGoogleAnalyticsTracker();
        t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }
}
