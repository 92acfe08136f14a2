/*
 * Base span that paints linked text in a fixed text and background colour with no underline, and
 * passes clicks on to onSpanClick. Subclasses supply the click action.
 */
package com.rennedor.dialog;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable text span in its own colours, without underline; subclasses handle the click.
 */
public abstract class QMUITouchableSpan extends ClickableSpan {
    private int mNormalTextColor;
    private int mNormalBgColor;

    /**
     * LinkMovementMethod has no pressed state for a span, so the pressed colours are not drawn.
     */
    public QMUITouchableSpan(int normalTextColor, int pressedTextColor, int normalBgColor, int pressedBgColor) {
        mNormalTextColor = normalTextColor;
        mNormalBgColor = normalBgColor;
    }

    public abstract void onSpanClick(View widget);

    @Override
    public void onClick(View widget) {
        // Routes every click through the one abstract hook, so subclasses need not override
        // onClick.
        onSpanClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(mNormalTextColor);
        ds.bgColor = mNormalBgColor;
        // ClickableSpan underlines links by default; this replaces that.
        ds.setUnderlineText(false);
    }
}
