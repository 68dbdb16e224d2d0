/*
 * Drives MainActivity under Robolectric and asserts nothing. setup brings the activity to the
 * resumed state, and each main-looper idle runs the work that the previous step posted. Each page
 * is selected, then dumped as text and rendered to a PNG before the next one. Native graphics mode
 * is what makes root.draw produce real pixels. The options menu is then built by calling
 * onCreateOptionsMenu on a spare Menu.
 */
package com.ralvavia.hyperfocale;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: starts the app under Robolectric, walks the four pages and prints what each shows
 * and the options menu; each page is drawn into target/page-N.png. Its name matches none of
 * surefire's default includes; run it with
 * `mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            MainActivity a = c.get();
            View root = a.getWindow().getDecorView();
            for (int page = 0; page < 4; page++) {
                // false switches pages without the scroll animation, so one idle is enough for the
                // page to settle.
                a.viewPager.setCurrentItem(page, false);
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("=== page " + page + " of '" + a.getTitle() + "' ===");
                dump(root, a.sectionsPagerAdapter.getItem(page).getView());
                // The bitmap takes the laid-out decor view's size; createBitmap throws if either
                // side is 0.
                Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bmp));
                // The file goes under target in the working directory; if that folder is missing,
                // the stream throws and the run stops.
                File png = new File(System.getProperty("user.dir"), "target/page-" + page + ".png");
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            // The PopupMenu only supplies an empty Menu for onCreateOptionsMenu to fill; it is
            // never shown.
            Menu menu = new PopupMenu(a, root).getMenu();
            a.onCreateOptionsMenu(menu);
            System.out.println("=== options menu ===");
            for (int i = 0; i < menu.size(); i++) {
                System.out.println(menu.getItem(i).getTitle() + (menu.getItem(i).isVisible() ? "" : " (hidden)"));
            }
        }
    }

    /** Prints the visible texts of the shown views, of the pager only its page. */
    private static void dump(View v, View page) {
        // isShown is false when the view or any ancestor is not visible, which prunes that whole
        // subtree. The pager's other children are pages kept off screen, so only the current page
        // is walked.
        if (!v.isShown() || (v.getParent() instanceof androidx.viewpager.widget.ViewPager && v != page)) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), page);
        }
    }
}
