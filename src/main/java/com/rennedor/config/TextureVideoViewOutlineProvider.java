/*
 * Gives the view a rounded-rectangle outline on the largest square centred in it, with the corner
 * radius passed in. The landscape flag tells which side is the shorter one.
 */
package com.rennedor.config;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Clips the USB preview to a circle (a square with rounded corners of the given radius) in the middle of the view.
 */
public class TextureVideoViewOutlineProvider extends ViewOutlineProvider {
    private int mRadius;
    private boolean mLandscape;

    public TextureVideoViewOutlineProvider(int radius, boolean landscape) {
        mRadius = radius;
        mLandscape = landscape;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        int width = view.getWidth();
        int height = view.getHeight();
        Rect rect;
        if (mLandscape) {
            // 横屏: 以高为边长
            rect = new Rect((width - height) / 2, 0, (width + height) / 2, height);
        } else {
            // Portrait uses the width as the side; e.g. 1080 x 1920 gives a square from y 420 to y
            // 1500.
            rect = new Rect(0, (height - width) / 2, width, (height + width) / 2);
        }
        outline.setRoundRect(rect, mRadius);
    }
}
