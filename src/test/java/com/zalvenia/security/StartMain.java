/*
 * Runs the app under Robolectric against a local vendor API server and reports what its main page
 * shows. start() serves an empty temporary folder through TestSupport.startApi, which also stores
 * the server's base URL in the app's preferences. When the system property layout equals "lines",
 * it switches the main page to lines before MainActivity is built from the package's launch
 * intent. It then drains the main looper and prints whether the controls notification was posted.
 * Finally it walks the window's view tree through print() and renders the decor view into a PNG.
 */
package com.zalvenia.security;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvenia.security.activity.MainActivity;
import com.zalvenia.security.stub.VendorApiServer;
import com.zalvenia.security.utils.SP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * The start command (README): the API stand-in on 127.0.0.1, then the launcher activity as Android
 * starts it; prints the texts shown on the main page and saves the screen as target/main-page.png.
 * With -Dlayout=lines the main page is shown as lines (the setting of the settings page).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartMain {

    @Test
    public void start() throws Exception {
        // A new temporary folder gives the server an empty data directory on every run.
        VendorApiServer api = TestSupport.startApi(Files.createTempDirectory("vendor-api").toFile());
        System.out.println("Vendor API stand-in at " + api.baseUrl());
        if ("lines".equals(System.getProperty("layout"))) {
            SP.setMainLayoutTiles(false);
        }
        Context app = RuntimeEnvironment.getApplication();
        // The package's own launch intent carries the MAIN action and LAUNCHER category, so the
        // activity starts as it would from the home screen.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // visible() attaches the window so the decor view is measured and laid out, which gives
        // the bitmap below a nonzero width and height.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().visible().get();
        // Runs tasks the activity posted to the main looper while starting, so the printed texts
        // and the notification check see their effects.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // 1232131 is the id the controls notification is looked up under; null means nothing was
        // posted with that id.
        System.out.println("Controls notification posted: " + (shadowOf(notifications).getNotification(1232131) != null));
        View root = activity.getWindow().getDecorView();
        System.out.println("Main page:");
        print(root);
        // Bitmap.createBitmap throws if the width or height is zero, so this needs the laid-out
        // view from visible().
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and FileOutputStream throws if
        // the target folder does not exist.
        File png = new File("target/main-page.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as " + png.getAbsolutePath());
        api.stop();
    }

    /**
     * Walks the tree depth-first, printing a parent before its children. isShown is false when the
     * view or any ancestor is not visible, so a hidden view's whole subtree is skipped. Each view
     * prints its text, or else its content description in brackets: a button with text "Scan"
     * prints "  Scan", and an ImageView described as "Menu" prints "  [Menu]".
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        // A TextView with empty text falls through to its content description, and a view with
        // neither prints nothing but is still descended into.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println("  [" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
