/*
 * Makes a GridView report the full height of all its rows, so the scrolling page around it scrolls
 * instead of the grid.
 */
package com.jalsalia.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 按全部内容测量高度的 GridView, 放在可滚动的页面中不再自己滚动
 */
public class StationaryGridview extends GridView {

	public StationaryGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 fits in the size bits a MeasureSpec holds, and with AT_MOST it
		// lets the grid take the height of every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
