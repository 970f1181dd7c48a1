package com.nordetor.tom.mygirlfriendapp.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.nordetor.tom.mygirlfriendapp.R;

/**
 * Welcome screen shown on the first launch only; DashBoardActivity starts it.
 */
public class WelcomeScreen extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_screen);
        // This runs on every creation, so a rotation reports the screen again.
        AnalyticsActivity.getInstance().trackScreenView("Welcome Screen");
    }
}
