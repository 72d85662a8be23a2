/*
 * Wraps an ImageView so a DotView helper paints over it, forwarding every IDot call to that
 * helper.
 */
package com.calvitro.library.bottombar.dotview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DotImageView extends ImageView implements IDot{
	private DotView mDotView;
	public DotImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDotView=new DotView(this, context, attrs);
	}
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Hands the helper the view width plus half the drawable's intrinsic width; for example
		// w=100 with a 48px drawable gives 124, and with no drawable just 100.
		mDotView.onSizeChanged(w+(getDrawable()==null ? 0 : getDrawable().getIntrinsicWidth()/2), h);
	}
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Runs after the image is drawn so the dot sits on top of it.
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
