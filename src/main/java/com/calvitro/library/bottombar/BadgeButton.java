package com.calvitro.library.bottombar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.calvitro.library.bottombar.dotview.DotView;
import com.calvitro.library.bottombar.dotview.IDot;

/**
 * 底部导航的角标
 */
public class BadgeButton extends View implements IDot {

    private DotView mDotView;

    public BadgeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDotView = new DotView(this, context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mDotView.onSizeChanged(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mDotView.draw(canvas);
    }

    @Override
    public void setTipsCount(int tipsCount) {
        mDotView.setTipsCount(tipsCount);
    }

    @Override
    public int getTipsCount() {
        return mDotView.getTipsCount();
    }

    @Override
    public void setIsShow(boolean isShow) {
        mDotView.setIsShow(isShow);
    }

    @Override
    public void setColor(int color) {
        mDotView.setColor(color);
    }
}
