/*
 * Feeds a grid with one consultant per cell, showing the avatar and name. The caller's list is
 * used directly, so changes to it show up after the adapter is refreshed.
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
import com.alnero.pcuser.main.entity.ConsultantEntity;

import java.util.List;

/**
 * 咨询师宫格：头像和名字，直接用传入的list
 */
public class AskAdapter extends BaseAdapter {

	Context context;
	List<ConsultantEntity> list;
	LayoutInflater inflater;

	public AskAdapter(Context context, List<ConsultantEntity> list) {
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
			// With a null parent, the root's layout_* attributes from the XML are not applied.
			// There is no holder, so both views are looked up on every bind.
			convertView = inflater.inflate(R.layout.layout_homepage_gv, null);
		}
		// The avatar load and the name are set on every bind, which keeps a recycled cell from
		// showing the previous consultant.
		ConsultantEntity item = list.get(position);
		// 头像地址解析时已拼成完整地址
		Glide.with(context).load(item.getUserImgAddress()).error(R.drawable.icon_default).into((ImageView) convertView.findViewById(R.id.iv_hptest_head));
		((TextView) convertView.findViewById(R.id.tv_hptest_title)).setText(item.getUserName());
		return convertView;
	}
}
