/*
 * Feeds a grid with items given as string maps, loading each map's image address into an ImageView
 * through Glide and putting its text into a TextView.
 */
package com.alnero.pcuser.main.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alnero.pcuser.R;

import java.util.List;
import java.util.Map;

/**
 * 电台宫格：每项是一个Map，"image"为图片地址，"text"为标题
 */
public class homepageAdapter extends BaseAdapter {

	Context context;
	List<Map<String, String>> list;
	LayoutInflater inflater;

	public homepageAdapter(Context context, List<Map<String, String>> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as is and only a missing one is inflated, so both child views
		// are looked up again on every call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_homepage_gv, null);
		}
		// The keys image and text are read for each position, and a map missing a key gives null
		// for that view.
		Glide.with(context).load(list.get(position).get("image")).error(R.drawable.duz).into((ImageView) convertView.findViewById(R.id.iv_hptest_head));
		((TextView) convertView.findViewById(R.id.tv_hptest_title)).setText(list.get(position).get("text"));
		return convertView;
	}
}
