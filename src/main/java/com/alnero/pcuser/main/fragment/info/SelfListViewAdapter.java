/*
 * Binds InfoEntity items to rows showing an image, title, content, date, collect count and collect
 * star. Instead of reusing convertView, getView keeps a map from position to the row it first
 * inflated for that position and rebinds it on every call. updateNum uses that map to write a new
 * count into one row and also updates the entity's count and collect flag.
 */
package com.alnero.pcuser.main.fragment.info;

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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelfListViewAdapter extends BaseAdapter {

	private List<InfoEntity> data;
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * One row view per list position, filled by getView and read by updateNum and getViews;
	 * nothing in this class removes entries, so rows for old positions stay after the list
	 * shrinks.
	 */
	private Map<Integer, View> views;

	public Map<Integer, View> getViews() {
		return views;
	}

	public SelfListViewAdapter(Context context, List<InfoEntity> data) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.data = data;
		views = new HashMap<Integer, View>();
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
		// Looking rows up by position gives each position its own row for the adapter's lifetime,
		// so updateNum can reach it by index.
		View view = views.get(position);
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = layoutInflater.inflate(R.layout.listview_zixunnewsself_item,
					parent, false);
			viewHolder.image = (ImageView) view
					.findViewById(R.id.iv_ziXun_news_self);
			viewHolder.tv1 = (TextView) view
					.findViewById(R.id.tv_selfnews_title);
			viewHolder.tv2 = (TextView) view
					.findViewById(R.id.tv_selfnews_content);
			viewHolder.tv3 = (TextView) view
					.findViewById(R.id.tv_selfnews_time);
			viewHolder.tv4 = (TextView) view
					.findViewById(R.id.tv_selfnews_collectNums);
			viewHolder.image2 = (ImageView) view
					.findViewById(R.id.iv_collected_star);
			view.setTag(viewHolder);
			views.put(position, view);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// The address comes from ImageHelper.getImgUrl applied to the stored informationImg; Glide
		// shows duz when loading fails.
		Glide.with(context)
				.load(ImageHelper.getImgUrl(data.get(position)
						.getInformationImg()))
				.error(R.drawable.duz).into(viewHolder.image);
		viewHolder.tv1.setText(data.get(position).getInformationTitile());
		viewHolder.tv2.setText(data.get(position).getInformationContent());
		viewHolder.tv3.setText(data.get(position).getInformationDate());
		viewHolder.tv4.setText(data.get(position).getCollectQty());
		// "0" (collected) shows the filled star and "1" the empty star. Any other value leaves the
		// background the view already had.
		if (data.get(position).getIsCollect().equals("0")) {
			viewHolder.image2.setBackgroundResource(R.drawable.hascollected_star);
		} else if (data.get(position).getIsCollect().equals("1")) {
			viewHolder.image2
					.setBackgroundResource(R.drawable.collect_star);
		}

		return view;
	}

	static class ViewHolder {
		public ImageView image;
		public TextView tv1;
		public TextView tv2;
		public TextView tv3;
		public TextView tv4;
		public ImageView image2;

	}

	/**
	 * Requires that getView has already built a row for mposition; otherwise the map lookup
	 * returns null and getTag throws. The count is stored as its decimal string, e.g. 7 becomes
	 * "7", so the following notifyDataSetChanged rebinds the same value.
	 */
	public void updateNum(String isCollect, int num, int mposition) {
		View view = views.get(mposition);
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		viewHolder.tv4.setText(num + "");
		data.get(mposition).setCollectQty(num + "");
		data.get(mposition).setIsCollect(isCollect);
		notifyDataSetChanged();
	}
}
