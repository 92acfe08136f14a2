/*
 * Counts elapsed seconds with a Runnable that reposts itself on the main looper, and writes the
 * count to one TextView as hours, minutes and seconds. startShowTimer shows the view and starts
 * ticking a second later. cancelShowTimer stops the ticks and hides the view. initTime and
 * clearTime reset the count to zero and redraw it.
 */
package com.rennedor.config;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the running record time ("REC:HH:MM:SS") in a TextView, one step a second.
 */
public class RecordTimer {
    private TextView mTextView;
    private Handler mHandler;
    private int mSeconds = 0;

    private Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            mSeconds++;
            showTime();
            // Reposting itself makes the tick repeat until removeCallbacks drops it.
            mHandler.postDelayed(this, 1000);
        }
    };

    public RecordTimer(Context context, TextView textView) {
        mHandler = new Handler(context.getMainLooper());
        mTextView = textView;
    }

    public void initTime() {
        mSeconds = 0;
        showTime();
    }

    public void startShowTimer() {
        // Removing first keeps a second start from running two tick chains, which would count
        // twice as fast.
        mHandler.removeCallbacks(mTimerRunnable);
        mTextView.setVisibility(View.VISIBLE);
        mHandler.postDelayed(mTimerRunnable, 1000);
    }

    public void clearTime() {
        mSeconds = 0;
        showTime();
    }

    public void cancelShowTimer() {
        mHandler.removeCallbacks(mTimerRunnable);
        mTextView.setVisibility(View.INVISIBLE);
    }

    private void showTime() {
        // Example: 3725 seconds shows REC:01:02:05, since 3725/3600=1, 3725/60%60=2 and 3725%60=5.
        mTextView.setText("REC:" + String.format("%02d", mSeconds / 3600) + ":"
                + String.format("%02d", mSeconds / 60 % 60) + ":" + String.format("%02d", mSeconds % 60));
    }
}
