package com.alnero.pcuser.main.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载：把地址的图片显示到ImageView
 */
public class ImageManager2 {

	private Context context;

	private ImageManager2(Context context) {
		this.context = context;
	}

	public static ImageManager2 from(Context context) {
		return new ImageManager2(context);
	}

	/**
	 * @param defaultResId 加载中和加载失败时显示的图片，0为不显示
	 */
	public void displayImage(ImageView imageView, String url, int defaultResId) {
		if (defaultResId == 0) {
			Glide.with(context).load(url).into(imageView);
		} else {
			Glide.with(context).load(url).placeholder(defaultResId).error(defaultResId).into(imageView);
		}
	}
}
