/*
 * Loads an image address into an ImageView through Glide, adding a placeholder and a fixed pixel
 * size only when asked.
 */
package com.alnero.pcuser.main.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

/**
 * 图片加载：把网络图片显示到ImageView
 */
public class ImageManager2 {

	private Context context;

	private ImageManager2(Context context) {
		this.context = context;
	}

	public static ImageManager2 from(Context context) {
		// Each call makes a new instance around the given context, and nothing is cached.
		return new ImageManager2(context);
	}

	/** defaultResId为0时不设占位图 */
	public void displayImage(ImageView imageView, String url, int defaultResId) {
		displayImage(imageView, url, defaultResId, 0, 0);
	}

	/** width、height大于0时按该像素大小加载 */
	public void displayImage(ImageView imageView, String url, int defaultResId, int width, int height) {
		DrawableRequestBuilder<String> request = Glide.with(context).load(url);
		if (defaultResId != 0) {
			request = request.placeholder(defaultResId);
		}
		// Both sides must be positive, so 200 by 0 loads at the natural size.
		if (width > 0 && height > 0) {
			request = request.override(width, height);
		}
		request.into(imageView);
	}
}
