/*
 * Contract for a dot indicator that holds a tips count, a color and a shown-or-hidden state.
 */
package com.calvitro.library.bottombar.dotview;

public interface IDot {
	/**
	 * 设置红点数量
	 */
	public void setTipsCount(int tipsCount);
	/**
	 * 取得红点数量
	 */
	public int getTipsCount();
	/**
	 * 设置显示或隐藏
	 */
	public void setIsShow(boolean isShow);
	/**
	 * 设置红点颜色
	 */
	public void setColor(int color);
}
