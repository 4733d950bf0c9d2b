/*
 * Feeds a ListView with one row per InfoEntity: an image loaded through Glide plus title, source
 * and date. Rows are recycled through a ViewHolder kept in the row's tag. The list is held by
 * reference, not copied.
 */
package com.alnero.pcuser.main.classify.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alnero.pcuser.R;
import com.alnero.pcuser.main.entity.InfoEntity;
import com.alnero.pcuser.main.utils.ImageHelper;

import java.util.List;

/**
 * 我的收藏 ListView 适配器
 */
public class MyCollectListViewAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Read live by getCount and getView; a null list throws on the first getCount.
	 */
	private List<InfoEntity> data;
	private LayoutInflater layoutInflater;

	public MyCollectListViewAdapter(Context context, List<InfoEntity> data) {
		this.context = context;
		this.data = data;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated against the parent without attaching, so the XML layout params apply but
			// the ListView does the adding.
			convertView = layoutInflater.inflate(R.layout.listview_mycollect_item, parent, false);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_mycollect_item);
			viewHolder.tv1 = (TextView) convertView.findViewById(R.id.tv_mycollect_title);
			viewHolder.tv2 = (TextView) convertView.findViewById(R.id.tv_mycollect_source);
			viewHolder.tv3 = (TextView) convertView.findViewById(R.id.tv_mycollect_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		InfoEntity entity = data.get(position);
		// Glide replaces any earlier request on the same ImageView, so a recycled row cannot show
		// a late image from its old item; R.drawable.duz is shown if loading fails.
		Glide.with(context).load(ImageHelper.getImgUrl(entity.getInformationImg())).error(R.drawable.duz).into(viewHolder.image);
		// tv1 holds the title, tv2 the source and tv3 the date, matching the ids bound at
		// inflation.
		viewHolder.tv1.setText(entity.getInformationTitile());
		viewHolder.tv2.setText(entity.getInformationSource());
		viewHolder.tv3.setText(entity.getInformationDate());
		return convertView;
	}

	/**
	 * Static, so unlike the holder in MyActivityListViewAdapter it holds no reference to the
	 * adapter.
	 */
	static class ViewHolder {
		public ImageView image;
		public TextView tv1;
		public TextView tv2;
		public TextView tv3;
	}
}
