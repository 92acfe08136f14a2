/*
 * Brightens the image while it is pressed by setting a lighting filter on each drawable-state
 * change, and clears the filter otherwise.
 */
package com.rennedor.images;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView button that is drawn brighter while pressed.
 */
public class BrightImageView extends ImageView {

    public BrightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (isPressed()) {
            // Keeps each channel and adds 0x40 to it, so a channel value of 0x80 becomes 0xC0,
            // capped at 0xFF.
            setColorFilter(new LightingColorFilter(0xFFFFFF, 0x404040));
        } else {
            clearColorFilter();
        }
    }
}
