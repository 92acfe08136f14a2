// Stand-in for the UVC camera library's BaseActivity: a plain Activity with a worker thread for
// queued camera work and a delayed runOnUiThread.
package com.serenegiant.common;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.core.content.ContextCompat;

/**
 * Activity base class that runs queued events on its own worker thread.
 */
public class BaseActivity extends Activity {
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private HandlerThread mWorkerThread;
    private Handler mWorkerHandler;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWorkerThread = new HandlerThread("BaseActivity-worker");
        mWorkerThread.start();
        mWorkerHandler = new Handler(mWorkerThread.getLooper());
    }

    @Override
    protected void onDestroy() {
        mUiHandler.removeCallbacksAndMessages(null);
        if (mWorkerThread != null) {
            mWorkerThread.quitSafely();
            mWorkerThread = null;
        }
        super.onDestroy();
    }

    /**
     * Runs the task on the UI thread after delay ms; at once when already there and delay is 0.
     */
    protected final void runOnUiThread(final Runnable task, final long delay) {
        if (delay <= 0 && Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mUiHandler.postDelayed(task, delay);
        }
    }

    /**
     * Runs the task on the worker thread after delay ms.
     */
    protected final void queueEvent(final Runnable task, final long delay) {
        mWorkerHandler.postDelayed(task, delay);
    }

    /**
     * Only checks here: when the permission is missing this stub returns false without asking,
     * unlike the library, which then shows its own dialog requesting it.
     */
    protected boolean checkPermissionWriteExternalStorage() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
