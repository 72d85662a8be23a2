/*
 * Wraps a RadioButton so a DotView helper paints over it, forwarding every IDot call to that
 * helper.
 */
package com.calvitro.library.bottombar.dotview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class DotRadioButton extends RadioButton implements IDot{

	private DotView mDotView;
	public DotRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDotView=new DotView(this, context, attrs);
	}
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Index 1 of getCompoundDrawables is the top drawable; its full intrinsic width is added,
		// so w=120 with a 40px top icon passes 160, unlike DotImageView, which adds only half.
		mDotView.onSizeChanged(w+(getCompoundDrawables()[1]==null ? 0 : getCompoundDrawables()[1].getIntrinsicWidth()), h);
	}
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Runs after the button is drawn so the dot stays above its text and icon.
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
