/*
 * Gives each SurfaceView a holder backed by two same-sized bitmaps. Once layout gives the view a
 * nonzero size, the holder creates the bitmaps and tells the registered callbacks the surface
 * exists. A producer then draws through lockCanvas and unlockCanvasAndPost, which swaps the back
 * and shown bitmaps, and the view's dispatchDraw paints the shown one. Callbacks added after the
 * first sized layout get no surfaceCreated until the size changes.
 */
package com.rennedor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Robolectric's SurfaceView has no surface: this one draws into a bitmap that the view shows, so
 * the live picture shows (named by the live view's tests; it does not serve VideoView).
 */
@Implements(SurfaceView.class)
public class ShadowShownSurfaceView extends ShadowSurfaceView {
    @RealObject
    private SurfaceView mView;
    private final BitmapHolder mHolder = new BitmapHolder();

    /** The picture last posted to the surface. */
    public Bitmap shown() {
        return mHolder.mShown;
    }

    @Implementation
    protected SurfaceHolder getHolder() {
        return mHolder;
    }

    @Implementation
    protected void onAttachedToWindow() {
        // Layout is the only trigger for creating the bitmaps, so a view that is never attached
        // never gets a valid surface.
        mView.getViewTreeObserver().addOnGlobalLayoutListener(mHolder);
    }

    @Implementation
    protected void dispatchDraw(Canvas canvas) {
        // Read once into a local because a producer may swap the volatile field between the null
        // check and the draw.
        Bitmap shown = mHolder.mShown;
        if (shown != null) {
            canvas.drawBitmap(shown, 0, 0, null);
        }
    }

    private class BitmapHolder extends FakeSurfaceHolder implements ViewTreeObserver.OnGlobalLayoutListener {
        private volatile Bitmap mShown;
        private volatile Bitmap mBack;
        private final Surface mSurface = new Surface() {
            @Override
            public boolean isValid() {
                // Validity follows the back bitmap, so isValid reports false until the first
                // layout with a size.
                return mBack != null;
            }
        };

        // the surface is made once the view has a size, as a real one is
        @Override
        public void onGlobalLayout() {
            int w = mView.getWidth();
            int h = mView.getHeight();
            // Returns early on a zero width or height, and on a layout that keeps the size: a
            // second layout at 1080 x 1080 after one at 1080 x 1080 creates nothing and calls no
            // callback. A new size replaces both bitmaps and repeats both callbacks.
            if (w == 0 || h == 0 || mBack != null && mBack.getWidth() == w && mBack.getHeight() == h) {
                return;
            }
            mBack = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mShown = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            for (SurfaceHolder.Callback callback : getCallbacks()) {
                callback.surfaceCreated(this);
                callback.surfaceChanged(this, PixelFormat.RGBA_8888, w, h);
            }
        }

        @Override
        public Canvas lockCanvas() {
            // Null before the first sized layout, so producers must handle a missing canvas.
            return mBack == null ? null : new Canvas(mBack);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            // Swapping instead of copying makes the drawn frame the shown one at once, and the old
            // shown bitmap becomes the next back buffer, so each frame must be drawn in full.
            // postInvalidate is used because posting may come from a thread other than the UI one.
            Bitmap drawn = mBack;
            mBack = mShown;
            mShown = drawn;
            mView.postInvalidate();
        }

        @Override
        public Surface getSurface() {
            return mSurface;
        }
    }
}
