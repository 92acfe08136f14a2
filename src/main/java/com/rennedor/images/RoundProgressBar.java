/*
 * Draws a ring whose stroke and text scale with the view's shorter side. It paints a faint full
 * circle first, then a rounded arc from twelve o'clock for progress over max, then centred text
 * shrunk to fit inside. The setters only store a value and ask for a redraw through
 * postInvalidate, which works from any thread.
 */
package com.rennedor.images;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress view: a grey ring, a coloured arc for progress / max and a text in the centre.
 */
public class RoundProgressBar extends View {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mOval = new RectF();
    private int mMax = 100;
    private int mProgress = 0;
    private String mText = "";

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        mMax = max;
        postInvalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        postInvalidate();
    }

    public void setText(String text) {
        mText = text;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12;
        // The radius leaves half a stroke inside the bounds, so the ring is not clipped; e.g. a
        // 120-pixel view gives stroke 10 and radius 55.
        float radius = (size - stroke) / 2;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;

        // 底圈
        mPaint.setStyle(Paint.Style.STROKE);
        // The style and width set here also serve the arc below, so only its colour and cap
        // change.
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.parseColor("#33000000"));
        canvas.drawCircle(cx, cy, radius, mPaint);

        // 进度弧，从12点钟方向顺时针
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setColor(Color.parseColor("#1E90FF"));
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // Progress is clamped to 0..max, so values outside draw an empty or a full ring; e.g. 30
        // of 120 sweeps 90 degrees.
        int progress = Math.max(0, Math.min(mProgress, mMax));
        canvas.drawArc(mOval, -90, 360f * progress / mMax, false, mPaint);

        // 中间文字，太长时缩小到圈内
        mPaint.setStyle(Paint.Style.FILL);
        // The paint is shared, so the text pass resets style, colour and size before it draws.
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextSize(size / 5);
        float textWidth = mPaint.measureText(mText);
        // The text may be 1.6 times the inner radius wide; radius 55 and stroke 10 allow 72
        // pixels.
        float maxWidth = (radius - stroke) * 1.6f;
        if (textWidth > maxWidth) {
            // Scaling by maxWidth/textWidth shrinks the text to about maxWidth.
            mPaint.setTextSize(size / 5 * maxWidth / textWidth);
            textWidth = maxWidth;
        }
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Ascent is negative, so subtracting half of ascent plus descent centres the glyphs
        // vertically on cy.
        canvas.drawText(mText, cx - textWidth / 2, cy - (fm.ascent + fm.descent) / 2, mPaint);
    }
}
