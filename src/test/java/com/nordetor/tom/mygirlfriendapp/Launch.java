package com.nordetor.tom.mygirlfriendapp;

import android.content.Intent;
import android.os.Looper;

import com.nordetor.tom.mygirlfriendapp.activity.DashBoardActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does: Robolectric creates the manifest's application, then the
 * launcher intent creates, starts and resumes DashBoardActivity.
 */
public class Launch {

    public static ActivityController<DashBoardActivity> controller() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.nordetor.tom.mygirlfriendapp",
                        "com.nordetor.tom.mygirlfriendapp.activity.DashBoardActivity");
        ActivityController<DashBoardActivity> controller =
                Robolectric.buildActivity(DashBoardActivity.class, launcher).setup();
        idle();
        return controller;
    }

    public static DashBoardActivity start() {
        return controller().get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
