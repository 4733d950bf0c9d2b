/*
 * Shows the certificate images from the imageUrlList extra in a swipeable ViewPager, with one
 * indicator dot per image. onCreate fills images with one placeholder per URL, and its size sets
 * the indicator count. initeViews builds every page ImageView up front and loads its URL with
 * Glide. The pager adapter hands out those prebuilt views, and the page-change listener marks the
 * selected dot. A missing extra becomes an empty array, which gives no pages and no dots.
 */
package com.alnero.pcuser.main.classify.homepage;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.alnero.pcuser.R;
import com.alnero.pcuser.main.activity.BaseActivity;
import com.alnero.pcuser.main.widget.SlideImageLayout;

import java.util.ArrayList;
import java.util.List;

public class LookCerActivity extends BaseActivity {
	private String imageUrlList[];
	private ArrayList<View> imagePageViews = null;
	private ViewPager viewPager = null;
	private int pageIndex = 0;
	private ViewGroup imageCircleView = null;
	/**
	 * Indicator dots indexed like the pages; onPageSelected restyles them.
	 */
	private ImageView imageCircleViews[] = null;
	private SlideImageLayout slideLayout = null;
	/**
	 * Only its size is read; it always equals imageUrlList.length.
	 */
	private List<Integer> images;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_look_cer);
		setHead("查看证书", true);
		imageUrlList = getIntent().getStringArrayExtra("imageUrlList");
		if (null == imageUrlList) {
			imageUrlList = new String[0];
		}
		images = new ArrayList<Integer>();
		for (int i = 0; i < imageUrlList.length; ++i) {
			images.add(R.drawable.actionbar_camera_icon);
		}
		initeViews();

	}

	/**
	 * All pages are created here rather than on demand, so index i of imagePageViews,
	 * imageCircleViews and imageUrlList always refers to the same image.
	 */
	private void initeViews() {
		imagePageViews = new ArrayList<View>();
		viewPager = (ViewPager) findViewById(R.id.image_slide_page);
		int size = images.size();
		imageCircleViews = new ImageView[size];
		imageCircleView = (ViewGroup) findViewById(R.id.layout_circle_images);
		slideLayout = new SlideImageLayout(CTX);
		slideLayout.setCircleImageLayout(size);

		for (int i = 0; i < imageUrlList.length; ++i) {
			ImageView imageView = new ImageView(CTX);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			// The duz drawable is shown when an image fails to load.
			Glide.with(CTX).load(imageUrlList[i]).error(R.drawable.duz)
					.into(imageView);
			imagePageViews.add(imageView);

			ImageView circleView = slideLayout.getCircleImageLayout(i);
			imageCircleViews[i] = circleView;
			LinearLayout linearLayout = slideLayout.getLinearLayout(
					imageCircleViews[i], 20, 20);
			// Each dot is wrapped in a LinearLayout from slideLayout before being added to the
			// indicator row.
			imageCircleView.addView(linearLayout);
		}
		viewPager.setAdapter(new SlideImageAdapter());
		viewPager.setOnPageChangeListener(new ImagePageChangeListener());
	}

	private class SlideImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageUrlList.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are the views themselves, so an identity comparison is enough.
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * Only detaches the view; it stays in imagePageViews and is added back when the page
		 * returns.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(imagePageViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(imagePageViews.get(position));
			return imagePageViews.get(position);
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means no pager state is saved when the activity is recreated.
			return null;
		}
	}


	private class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			pageIndex = position;
			slideLayout.setPageIndex(pageIndex);
			for (int i = 0; i < imageCircleViews.length; ++i) {
				imageCircleViews[pageIndex]
						.setBackgroundResource(R.drawable.d2);

				if (position != i) {
					imageCircleViews[i].setBackgroundResource(R.drawable.d1);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
	}

}
