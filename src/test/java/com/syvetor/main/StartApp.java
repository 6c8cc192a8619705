/*
 * Runs the whole app from its splash screen with native graphics and follows up to six activities.
 * After each start it idles the main looper, prints the fragment tree and visible views, taps the
 * positive button of a showing AlertDialog unless agree is "false", and builds the next activity
 * from the intent the current one started. Any throwable from that walk is caught and printed
 * without framework frames, and the requests AppServerStandIn recorded are printed before it
 * stops. A PNG of each activity's window goes to target/screens.
 */
package com.syvetor.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.syvetor.hostservice.AppServerStandIn;
import com.syvetor.main.view.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, run by the README's start command (not part of the test suite): launches the launcher activity
 * through the manifest and the real Application, taps "agree" on the consent dialog when one asks (-Dagree=false
 * leaves it unanswered), follows every activity the app starts, and prints each screen with its fragments and visible
 * views; a screenshot of each goes to target/screens/. Where the app's own code stops with an exception, it prints
 * where (the Application is created lazily, by the first activity, so that a failure there is shown too).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = App.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started before the app runs so requests made during startup are recorded; because run's
        // throwables are all caught, the stop below is always reached.
        AppServerStandIn.start();
        try {
            run();
        } catch (Throwable t) {
            System.out.println("== the app stopped: " + t);
            for (StackTraceElement e : t.getStackTrace()) {
                // Frames from the Robolectric and JUnit packages are dropped so the printed trace
                // keeps the app's and the platform's frames.
                if (!e.getClassName().startsWith("org.robolectric") && !e.getClassName().startsWith("org.junit")) {
                    System.out.println("  at " + e);
                }
            }
        }
        for (AppServerStandIn.Received request : AppServerStandIn.received()) {
            System.out.println("== the app server received " + request.method + " " + request.path);
        }
        AppServerStandIn.stop();
    }

    private void run() throws Exception {
        // setup runs the splash screen up to resume; on this first activity the lazy Application
        // is created too.
        Activity activity = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The walk ends after six steps, when no activity is started, or when an exception
        // escapes.
        for (int step = 0; activity != null && step < 6; step++) {
            // Three seconds of main-looper time let work posted with delays up to that long run
            // before the screen is printed.
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            show(activity);
            // The latest dialog may belong to an earlier screen, so it is answered only while it
            // is still showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog instanceof androidx.appcompat.app.AlertDialog
                    && !"false".equals(System.getProperty("agree"))) {
                System.out.println("tap: " + ((androidx.appcompat.app.AlertDialog) dialog)
                        .getButton(android.content.DialogInterface.BUTTON_POSITIVE).getText());
                ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
                // After the tap, the looper is idled again and the screen printed a second time to
                // show its state after agreement.
                ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
                show(activity);
            }
            // Taking the next started intent removes it from the shadow's queue; null means the
            // current activity started nothing and the walk stops.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                break;
            }
            System.out.println("start: " + next.getComponent());
            // The class named by the intent is loaded and built with that intent, so the next
            // activity receives its extras.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void show(Activity activity) throws Exception {
        System.out.println("== activity " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        if (activity instanceof FragmentActivity) {
            // Prints the fragments and each one's child fragments recursively, indenting by depth
            // and marking hidden ones.
            printFragments(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), "  ");
        }
        View root = activity.getWindow().getDecorView();
        printViews(root, "  ");
        // A showing dialog has its own window, so its views are printed from that window's decor
        // view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog " + dialog.getClass().getName());
            printViews(dialog.getWindow().getDecorView(), "    ");
        }
        // The file is named by the simple class name, so a later activity of the same class
        // overwrites the earlier screenshot.
        save(root, activity.getClass().getSimpleName());
    }

    private static void printFragments(List<Fragment> fragments, String indent) {
        for (Fragment fragment : fragments) {
            System.out.println(indent + "fragment " + fragment.getClass().getName() + (fragment.isVisible() ? "" : " (hidden)"));
            printFragments(fragment.getChildFragmentManager().getFragments(), indent + "  ");
        }
    }

    private static void printViews(View view, String indent) {
        // Views that are invisible or gone are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                // Ids that are not resource entries throw NotFoundException, and those views are
                // printed without an id.
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                id = "";
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text
                + " " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printViews(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static void save(View root, String name) throws Exception {
        // Bitmap.createBitmap rejects a zero width or height, so a window that was never laid out
        // gets no screenshot.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The directory is relative to the working directory and is created on the first save.
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot " + file);
    }
}
