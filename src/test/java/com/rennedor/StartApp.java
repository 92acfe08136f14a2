/*
 * Starts the launcher activity, lets the looper run for a set time, then prints every text the
 * window shows and saves a screenshot of it.
 */
package com.rennedor;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: runs the app under Robolectric, its Android host. Not part of `mvn test`'s default
 * run (the name matches no test pattern); the README's start command names it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = AppRunner.startLauncher();
        // the window gets the focus as on a phone: the home screen then asks for its permissions
        activity.getWindow().getDecorView().getViewRootImpl().windowFocusChanged(true);
        // The run length comes from the start.millis system property, 3000 ms when it is unset, so
        // a longer look needs only a -Dstart.millis flag.
        AppRunner.run(Long.getLong("start.millis", 3000));
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
        for (String text : AppRunner.texts(root)) {
            System.out.println("   " + text);
        }
        // The path is relative to the working directory, so the file lands in target when run from
        // the project root.
        File png = new File("target/start-screenshot.png");
        AppRunner.screenshot(root, png);
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }
}
