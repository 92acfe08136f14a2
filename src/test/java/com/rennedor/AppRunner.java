/*
 * Drives the app under Robolectric the way a user would. It starts the launcher activity or any
 * activity the app asked for, and advances the main looper's clock in small steps while real time
 * passes for background threads. It then reads back shown texts, private fields or a PNG of a view
 * tree. Tests start an activity, act on it, run time, then inspect.
 */
package com.rennedor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts the app as its users do and runs its own time; used by the start and the tests. */
public final class AppRunner {

    private AppRunner() {
    }

    /** Starts the manifest's launcher activity (the Application is already made from the manifest). */
    public static Activity startLauncher() {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry; it is null when none is
        // declared.
        return open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Starts the activity an intent names, e.g. one the app asked for with startActivity. */
    public static Activity open(Intent intent) {
        try {
            // The intent needs an explicit component; asSubclass throws ClassCastException when
            // the named class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs create, start, postCreate, resume and visible, so the activity is on
            // screen when returned.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next activity the app asked for, started; null when it asked for none. */
    public static Activity openNext() {
        // Taking the intent removes it from the recorded queue, so each started activity is
        // returned once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : open(intent);
    }

    /** Runs the app's own time: the main looper's clock and its timer threads alike. */
    public static void run(long millis) {
        // Time moves in 50 ms steps and rounds up; e.g. run(120) loops at 0, 50 and 100, so 150 ms
        // pass.
        for (long t = 0; t < millis; t += 50) {
            try {
                // The real sleep gives pool threads, such as thumbnail decodes, time to post
                // before the looper runs.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // idleFor moves the paused looper's clock and runs every task that falls due, such as
            // RecordTimer ticks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The texts of the shown TextViews (buttons and edit fields too) under a view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        // A hidden or gone view drops its whole subtree, as it would for a user.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are skipped; the result is in depth-first child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(texts(group.getChildAt(i)));
            }
        }
        return texts;
    }

    /** A private field's value, e.g. the text a ring view draws. */
    public static Object field(Object owner, String name) {
        // Walks up the class chain, so a field declared in a superclass is found, such as mText on
        // a RoundProgressBar1; when names repeat, the nearest declaration wins.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                java.lang.reflect.Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // No class in the chain declares the name.
        throw new IllegalArgumentException(name);
    }

    /** Draws a window's views into a PNG (real pixels under Robolectric's native graphics). */
    public static void screenshot(View root, File file) throws IOException {
        // Width and height are at least 1 because createBitmap rejects zero sizes, as before
        // layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates missing folders; an existing file is overwritten.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            // Closing in finally releases the file even when compress throws.
            out.close();
        }
    }
}
