// Stand-in for the UVC camera library's CameraViewInterface: only what the app calls through it.
package com.serenegiant.widget;

import android.graphics.SurfaceTexture;

/**
 * A view the camera preview is drawn into.
 */
public interface CameraViewInterface {
    SurfaceTexture getSurfaceTexture();
}
