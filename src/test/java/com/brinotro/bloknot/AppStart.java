/*
 * Smoke run of the real launch path. It starts RootActivity through Robolectric with a launcher
 * intent and drains the main looper. It then walks the window's view tree to print each non-empty
 * text, reports any activity the first screen started, and draws the decor view into a PNG file.
 * Drawing depends on the native graphics mode declared on the class.
 */
package com.brinotro.bloknot;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinotro.bloknot.view.RootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher would, in Robolectric: App from the manifest, then RootActivity from
 * its launch intent. Prints the texts of the first screen's window (the closed drawer's rows too) and writes
 * a picture of the screen.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // The host's part that Robolectric leaves out: the manifest's content provider.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), RootActivity.class);
        // setup() runs create, start and resume and makes the window visible; the idle after it
        // runs the work the screen posted during those steps.
        ActivityController<RootActivity> controller = Robolectric.buildActivity(RootActivity.class, launch).setup();
        ShadowLooper.idleMainLooper();
        Activity activity = controller.get();
        View root = activity.getWindow().getDecorView();

        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("== First screen: " + activity.getClass().getSimpleName());
        System.out.print(texts);
        // Shows whether the first screen moved on at once, for example to a trial screen, in which
        // case the printed texts belong to the screen it left.
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("== Other activity opened: " + (next == null ? "none" : next.getComponent().getClassName()));

        // The bitmap takes the decor view's laid-out size. At the 360×640 dp qualifier and xhdpi's
        // 2× density, that screen is 720×1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File picture = new File("first-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Picture: " + picture);
    }

    /**
     * Depth-first walk. A GONE view and its whole subtree are skipped, but INVISIBLE or off-screen
     * views are still read, which is how the closed drawer's rows appear.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
