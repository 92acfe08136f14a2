/*
 * Greys out and half-fades its image while disabled. The state is checked once at construction and
 * again on every setEnabled call.
 */
package com.rennedor.images;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView button that turns grey and half transparent while disabled.
 */
public class GrayScaleImageView extends ImageView {

    public GrayScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Applies the state read from XML, so a view inflated as disabled starts grey too.
        updateGray(isEnabled());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateGray(enabled);
    }

    private void updateGray(boolean enabled) {
        if (enabled) {
            clearColorFilter();
            // Restores full opacity after a disabled state has set 128.
            setImageAlpha(255);
        } else {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);// 去色
            setColorFilter(new ColorMatrixColorFilter(matrix));
            // 128 out of 255 is about half opacity.
            setImageAlpha(128);
        }
    }
}
