/*
 * Prints a text dump of the first screen and saves a PNG snapshot of it. The dump covers the
 * toolbar title, the tab texts, the rows of the three drawer lists, the texts of the visible page,
 * and the next activity the dashboard started, if any. NATIVE graphics mode makes real drawing
 * available so the decor view can render into a bitmap. The qualifier fixes a 411 by 731 dp
 * screen, so the layout and picture come out the same from run to run.
 */
package com.nordetor.tom.mygirlfriendapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nordetor.tom.mygirlfriendapp.activity.DashBoardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, the way Android does: the manifest's application, then
 * the launcher intent to DashBoardActivity. Prints what the first screen shows and saves a picture
 * of it as target/first-screen.png. Not a test: run it with
 * mvn test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        DashBoardActivity activity = Launch.start();

        System.out.println("Toolbar title: " + activity.getSupportActionBar().getTitle());
        // The tabs view's first child is its strip, whose children are the tab TextViews in page
        // order.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        StringBuilder tabs = new StringBuilder();
        for (int i = 0; i < strip.getChildCount(); i++) {
            // The separator goes before every item except the first, giving for example "A | B |
            // C".
            tabs.append(i == 0 ? "" : " | ").append(((TextView) strip.getChildAt(i)).getText());
        }
        System.out.println("Tabs: " + tabs);
        View drawer = activity.findViewById(R.id.fragment_navigation_drawer);
        System.out.println("Drawer girls: " + rows((ListView) drawer.findViewById(R.id.listView2)));
        System.out.println("Drawer pages: " + rows((ListView) drawer.findViewById(R.id.list_pages)));
        System.out.println("Drawer social: " + rows((ListView) drawer.findViewById(R.id.listView)));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        System.out.println("Visible page: " + pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        StringBuilder page = new StringBuilder();
        texts(Launch.page(activity, pager.getCurrentItem()), page);
        System.out.println("Its rows: " + page);
        // peek leaves the intent queued. If the launch started another activity, such as the
        // welcome screen, its short class name is printed.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        System.out.println("Started: " + (next == null ? "nothing" : next.getComponent().getShortClassName()));

        View decor = activity.getWindow().getDecorView();
        // Sized from the decor's laid-out size; createBitmap throws for a width or height of zero,
        // so the activity has to be laid out by this point.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/first-screen.png");
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    /** The shown texts of a page, a field's hint in brackets while it is empty. */
    private static void texts(View view, StringBuilder out) {
        // A hidden or gone view is skipped together with everything inside it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView is checked before ViewGroup so that fields and buttons, which extend TextView,
        // print their text.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint in brackets instead, for example "[hint]", so blank
            // inputs still appear in the dump.
            out.append(out.length() == 0 ? "" : " | ").append(text.length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        } else if (view instanceof ViewGroup) {
            // Containers are walked depth first, so texts come out in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String rows(ListView list) {
        StringBuilder s = new StringBuilder();
        // Each item is appended through its toString, so the output depends on what the list's
        // adapter holds.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            s.append(i == 0 ? "" : " | ").append(list.getAdapter().getItem(i));
        }
        return s.toString();
    }
}
