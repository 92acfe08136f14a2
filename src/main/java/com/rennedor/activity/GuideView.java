/*
 * An empty View subclass with only the XML-inflation constructor, so layouts can declare it; it
 * adds no drawing of its own.
 */
package com.rennedor.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Guide overlay of the live view (only its type is used).
 */
public class GuideView extends View {

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
