/*
 * Builds indicator dots for a slide show: setCircleImageLayout sizes the array, then each
 * getCircleImageLayout call creates one dot and chooses its background from pageIndex at that
 * moment.
 */
package com.alnero.pcuser.main.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alnero.pcuser.R;

/**
 * 轮播图的圆点指示：每页一个圆点，当前页的圆点用选中图
 */
public class SlideImageLayout {
	private Context context;
	private ImageView[] imageViews;
	private int pageIndex = 0;

	public SlideImageLayout(Context context) {
		this.context = context;
	}

	/** 设置圆点个数 */
	public void setCircleImageLayout(int size) {
		// Must be called before any dot is created, and every index must stay below size.
		imageViews = new ImageView[size];
	}

	/** 第index个圆点，默认图d1，选中图d2 */
	public ImageView getCircleImageLayout(int index) {
		return getCircleImageLayout(index, R.drawable.d1, R.drawable.d2);
	}

	/** 第index个圆点，当前页用selectedId，其余用normalId */
	public ImageView getCircleImageLayout(int index, int normalId, int selectedId) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setBackgroundResource(index == pageIndex ? selectedId : normalId);
		imageViews[index] = imageView;
		return imageView;
	}

	/** 把圆点放进一个宽width、高height（像素）的布局，圆点之间留出间距 */
	public LinearLayout getLinearLayout(View view, int width, int height) {
		LinearLayout layout = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		// A quarter of the width is added on each side, so a 20 pixel dot takes 30 pixels of the
		// row.
		params.setMargins(width / 4, 0, width / 4, 0);
		layout.addView(view, params);
		return layout;
	}

	public void setPageIndex(int index) {
		// Affects only dots created after this call.
		pageIndex = index;
	}
}
