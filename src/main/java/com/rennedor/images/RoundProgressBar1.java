/*
 * Adds nothing to RoundProgressBar; it only gives the ring a separate class name for layouts to
 * use.
 */
package com.rennedor.images;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The live view's ring (main_Battery): the same drawing as RoundProgressBar.
 */
public class RoundProgressBar1 extends RoundProgressBar {

    public RoundProgressBar1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
