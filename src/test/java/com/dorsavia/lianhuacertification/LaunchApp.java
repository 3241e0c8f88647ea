/*
 * Runs one launch sequence under Robolectric with native graphics, so views really draw. It starts
 * the local backend and opens the splash screen, then advances the main looper so the splash moves
 * on to login. After a sign-in stores a session, a second splash run leads to home. Each screen
 * reached is printed as a tree of its visible views and drawn into a PNG file. The main method
 * runs the same test through JUnitCore, so the class can also be started as a program that ends
 * with an exit status.
 */
package com.dorsavia.lianhuacertification;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsavia.lianhuacertification.ui.activity.HomeActivity;
import com.dorsavia.lianhuacertification.ui.activity.LoginActivity;
import com.dorsavia.lianhuacertification.ui.activity.SplashChangeActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from its launcher under Robolectric, with the backend stand-in on this machine:
 *   mvn -q test-compile exec:exec@launch
 * The splash leads to login on a new install; after a login the stored token leads the splash to
 * home. Prints each screen's views and writes a screenshot of each to target/screenshots.
 * (Its name does not match surefire's *Test pattern, so mvn test skips it.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        JobSupport.server();
        SplashChangeActivity splash = JobSupport.open(SplashChangeActivity.class);
        show(splash, "splash");
        // The main looper is paused under Robolectric, so the splash's timed hand-off runs only
        // once the clock is moved forward; two seconds is enough for it to start the login screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        show(JobSupport.next(splash, LoginActivity.class), "login");

        JobSupport.signIn();
        splash = JobSupport.open(SplashChangeActivity.class);
        // The same two-second advance is needed on the second run, where the session stored by
        // signIn leads the splash to home instead of login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        HomeActivity home = JobSupport.next(splash, HomeActivity.class);
        JobSupport.settle();
        show(home, "home");
    }

    private static void show(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        dump(root, "  ");
        // The bitmap takes the decor view's current size, so the screen must already be laid out;
        // a width or height of zero makes createBitmap throw.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The folder can be moved with the screenshot.dir system property. The result of mkdirs is
        // ignored, so a folder that cannot be made shows up as the FileOutputStream error.
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        File out = new File(dir, name + ".png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot: " + out);
    }

    private static void dump(View v, String indent) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only views with an id or with text are printed, but the children of an unprinted group
        // are still visited, each one level deeper in indent.
        if (v.getId() != View.NO_ID || v instanceof TextView) {
            String name = "";
            try {
                // Looking up the entry name throws for ids the app's resources cannot name; such a
                // view is still printed, just without a name.
                name = v.getId() == View.NO_ID ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException ignored) {
                // framework or generated id
            }
            String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
            System.out.println(indent + v.getClass().getSimpleName() + name + text);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * Failure traces go to stderr, and the exit status is 0 only when every test passed, else 1.
     */
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(LaunchApp.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
