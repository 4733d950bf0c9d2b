/*
 * Adapter that shows each TestEntity in the given list as a grid cell, with an image loaded by
 * Glide and a title. The list is held by reference, so changes to it appear after
 * notifyDataSetChanged, and positions double as item ids.
 */
package com.alnero.pcuser.main.classify.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alnero.pcuser.R;
import com.alnero.pcuser.main.entity.TestEntity;

import java.util.List;

/**
 * 常见问题详细页的相关测试宫格：图片和测试名称
 */
public class TestGridViewAdapter extends BaseAdapter {

	Context context;
	List<TestEntity> list;
	LayoutInflater inflater;

	public TestGridViewAdapter(Context context, List<TestEntity> list) {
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
		if (convertView == null) {
			// With a null parent, the layout attributes on the root of layout_homepage_gv are not
			// applied.
			convertView = inflater.inflate(R.layout.layout_homepage_gv, null);
		}
		// Image and title are set on every call, new or recycled, so a reused cell never keeps the
		// previous item's content; the error drawable shows when loading fails.
		Glide.with(context).load(list.get(position).getImgUrl()).error(R.drawable.duz).into((ImageView) convertView.findViewById(R.id.iv_hptest_head));
		((TextView) convertView.findViewById(R.id.tv_hptest_title)).setText(list.get(position).getTitleName());
		return convertView;
	}
}
