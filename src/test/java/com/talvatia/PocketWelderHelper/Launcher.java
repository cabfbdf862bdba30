/*
 * Dumps one page of the app for inspection instead of asserting anything. start() builds
 * MainActivity through the shared support class, optionally navigates to a page, then reuses the
 * same decor view twice: first to print its visible texts, then to draw it into a bitmap saved as
 * a PNG.
 */
package com.talvatia.PocketWelderHelper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app in Robolectric, its host, as a phone starts it (MyApp, then
 * MainActivity), opens the page given as -Dpage=<pageId>, prints the action bar title and the
 * texts on screen, and writes target/screen-<pageId>.png.
 *
 * <p>mvn -B test -Dtest=Launcher -Dpage=bend_calculator
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher extends AppTestSupport {

    @Test
    public void start() throws Exception {
        MainActivity activity = startMain();
        // An empty property means no navigation, and the output file is then named after home.
        String page = System.getProperty("page", "");
        if (!page.isEmpty()) {
            activity.navigateToPage(page);
            // Lets work posted by the navigation run before the view tree is read or drawn.
            idle();
        }
        System.out.println("Title: " + title(activity));
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The bitmap takes the laid-out decor view's size, so its pixel dimensions follow the
        // screen qualifiers set on the class.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screen-" + (page.isEmpty() ? "home" : page) + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen: " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is INVISIBLE or GONE is skipped together with all of its children, so hidden
        // text never prints.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels and typed contents print;
        // only empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
