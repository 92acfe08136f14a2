/*
 * Contract for a fragment that wants first refusal on the Back key and hears its activity's window
 * focus changes.
 */
package com.rennedor.activity;

/**
 * A fragment that takes the Back key (and the window focus changes) from its activity.
 */
public interface FragmentBackHandler {
    // true = Back consumed
    boolean onBackPressed();

    void onWindowFocusChanged(boolean hasFocus);
}
