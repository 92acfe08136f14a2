/*
 * Static helper that hides the navigation bar of an activity's window.
 */
package com.rennedor.activity;

import android.app.Activity;
import android.view.View;

/**
 * Screen helpers.
 */
public class ScreenUtils {

    // 隐藏底部导航栏
    public static void hideNavigationBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Immersive sticky lets a swipe show the bar briefly, then hides it again without clearing
        // these flags.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
