// Stand-in for the UVC camera library's UVCCameraTextureView: a TextureView that keeps an aspect
// ratio and steps its own rotation in quarter turns.
package com.serenegiant.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * Preview view of the USB camera.
 */
public class UVCCameraTextureView extends TextureView implements CameraViewInterface {
    private double mAspectRatio = -1.0;
    private boolean mLandscape;
    private int mScreenWidth, mScreenHeight;
    // 0 / 90 / 180 / 270
    private int mRotate = 0;

    public UVCCameraTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Robolectric gives a TextureView no hardware layer, so it never makes its SurfaceTexture;
     * one is made here on attach, where a device makes it at the first draw.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getSurfaceTexture() == null) {
            setSurfaceTexture(new SurfaceTexture(false));
        }
    }

    /**
     * landscape: the preview fills the height, else the width; w/h: the screen, used when the
     * parent gives no size.
     */
    public void setOrientation(boolean landscape, int w, int h) {
        mLandscape = landscape;
        mScreenWidth = w;
        mScreenHeight = h;
        requestLayout();
    }

    /**
     * width / height of the preview.
     */
    public void setAspectRatio(double aspectRatio) {
        // Here a ratio of zero or below is quietly ignored; the library's AspectRatioTextureView
        // throws IllegalArgumentException for a negative one.
        if (aspectRatio > 0 && aspectRatio != mAspectRatio) {
            mAspectRatio = aspectRatio;
            requestLayout();
        }
    }

    /**
     * Steps the rotation state 90 degrees to the left; the caller turns the view.
     */
    public void setLeftRotate() {
        mRotate = (mRotate + 270) % 360;
    }

    /**
     * Steps the rotation state 90 degrees to the right.
     */
    public void setRotate() {
        mRotate = (mRotate + 90) % 360;
    }

    public int getRotate() {
        return mRotate;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mAspectRatio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = mScreenWidth;
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = mScreenHeight;
        }
        if (mLandscape) {
            width = (int) (height * mAspectRatio);
        } else {
            height = (int) (width / mAspectRatio);
        }
        setMeasuredDimension(width, height);
    }
}
