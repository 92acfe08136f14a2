/*
 * Overrides brightness for one activity window only; the system setting is untouched.
 */
package com.rennedor.config;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Sets the screen brightness of one window.
 */
public class BrightnessUtils {

    // brightness 0-255
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Scales to the 0.0-1.0 range the window uses; e.g. 128 gives about 0.50.
        lp.screenBrightness = brightness / 255f;
        activity.getWindow().setAttributes(lp);
    }
}
