/*
 * Draws a red dot near the top-right corner of a host view, optionally with a white count inside.
 * It has no view of its own: the host must pass its size to onSizeChanged and call draw while
 * drawing itself. Each setter invalidates the host so the change shows. Nothing is drawn until
 * setIsShow(true).
 */
package com.calvitro.library.bottombar.dotview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 红点：画在宿主View的右上角
 */
public class DotView {

    private View mHost;
    private Paint mDotPaint;
    private Paint mTextPaint;
    private float mRadius;
    private float mCenterX;
    private float mCenterY;
    private int mTipsCount;
    private boolean mIsShow;

    public DotView(View host, Context context, AttributeSet attrs) {
        mHost = host;
        // The radius is 8 dp in pixels. At density 2.0 that is 16 px, and the text size is 1.4
        // times that, 22.4 px.
        mRadius = 8 * context.getResources().getDisplayMetrics().density;
        mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDotPaint.setColor(Color.RED);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(mRadius * 1.4f);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * w 为宿主内容的右边缘
     */
    public void onSizeChanged(int w, int h) {
        // Keeps the dot inside the host. With radius 16, w 100 and a host width of 80, x is
        // min(100, 80) - 16 = 64. If the width is under 32, x becomes 16 so the dot's left edge
        // stays at 0.
        mCenterX = Math.max(mRadius, Math.min(w, mHost.getWidth()) - mRadius);
        // The centre y is the radius, or half the height if that is smaller, so in a host 20 px
        // tall the centre sits at 10.
        mCenterY = Math.min(mRadius, h / 2f);
    }

    public void draw(Canvas canvas) {
        if (!mIsShow) {
            return;
        }
        canvas.drawCircle(mCenterX, mCenterY, mRadius, mDotPaint);
        // A count of zero or less draws the plain dot with no number.
        if (mTipsCount > 0) {
            // Ascent is negative and descent positive, so subtracting their average moves the
            // baseline down until the digits are centred on mCenterY.
            float baseline = mCenterY - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
            canvas.drawText(String.valueOf(mTipsCount), mCenterX, baseline, mTextPaint);
        }
    }

    public void setTipsCount(int tipsCount) {
        mTipsCount = tipsCount;
        mHost.invalidate();
    }

    public int getTipsCount() {
        return mTipsCount;
    }

    public void setIsShow(boolean isShow) {
        mIsShow = isShow;
        mHost.invalidate();
    }

    public void setColor(int color) {
        mDotPaint.setColor(color);
        mHost.invalidate();
    }
}
