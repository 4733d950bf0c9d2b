/*
 * Binds InfoEntity items to rows showing an image, title, content, date, collect count and collect
 * star. getView keeps its own map from position to the row it inflated, so each position is
 * inflated once and later calls rebind that same view; convertView is not used. updateNum changes
 * one entry's count and collect flag and writes the count straight into that row's cached view.
 */
package com.alnero.pcuser.main.fragment.info;

import android.content.Context;
import android.util.Log;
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

public class LoveListViewAdapter extends BaseAdapter {

	private List<InfoEntity> list;
	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * One row view per list position, filled by getView and read by updateNum and getViews;
	 * nothing in this class removes entries, so rows for old positions stay after the list
	 * shrinks.
	 */
	private Map<Integer, View> views;
	public Map<Integer, View> getViews() {
		return views;
	}

	public LoveListViewAdapter(Context context, List<InfoEntity> list) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.list = list;
		views = new HashMap<Integer, View>();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Looking rows up by position rather than reusing convertView gives each position its own
		// row for the adapter's lifetime, which is what lets updateNum reach it by index.
		View view = views.get(position);
		ViewHolder viewHodler = null;
        if (view == null) {			
			viewHodler = new ViewHolder();
			view = layoutInflater.inflate(
					R.layout.listview_zixunnewslove_item, parent, false);
			viewHodler.image1 = (ImageView) view
					.findViewById(R.id.iv_ziXun_news_love);
			viewHodler.image2 = (ImageView) view
					.findViewById(R.id.iv_collected_star);
			viewHodler.tv1 = (TextView) view
					.findViewById(R.id.tv_lovenews_title);
			viewHodler.tv2 = (TextView) view
					.findViewById(R.id.tv_lovenews_content);
			viewHodler.tv3 = (TextView) view
					.findViewById(R.id.tv_lovenews_time);
			viewHodler.tv4 = (TextView) view
					.findViewById(R.id.tv_lovenews_collectNums);
			view.setTag(viewHodler);
			views.put(position, view);
		} else {
			viewHodler = (ViewHolder) view.getTag();
		}
		Log.i("TAG", list.get(position).getInformationImg());
		// The address comes from ImageHelper.getImgUrl applied to the stored informationImg; Glide
		// shows duz when loading fails.
		Glide.with(context)
		.load(ImageHelper.getImgUrl(list.get(position).getInformationImg()))
		.error(R.drawable.duz).into(viewHodler.image1);
		viewHodler.tv1.setText(list.get(position).getInformationTitile());		
		viewHodler.tv2.setText(list.get(position).getInformationContent());
		viewHodler.tv3.setText(list.get(position).getInformationDate());
		viewHodler.tv4 = (TextView) view
				.findViewById(R.id.tv_lovenews_collectNums);

		viewHodler.image2 = (ImageView) view
				.findViewById(R.id.iv_collected_star);

		viewHodler.tv4.setText(list.get(position).getCollectQty());
		// "0" (collected) shows the filled star and "1" the empty star. Any other value leaves the
		// background the view already had.
		if (list.get(position).getIsCollect().equals("0")) {
			viewHodler.image2.setBackgroundResource(R.drawable.hascollected_star);
		} else if (list.get(position).getIsCollect().equals("1")) {
			viewHodler.image2.setBackgroundResource(R.drawable.collect_star);
		}
		return view;
	}

	static class ViewHolder {
		public ImageView image1;
		public TextView tv1;
		public TextView tv2;
		public TextView tv3;
		public TextView tv4;
		public ImageView image2;
	}

	/**
	 * Requires that getView has already built a row for mposition; otherwise the map lookup
	 * returns null and getTag throws. The entity is updated too, so the notifyDataSetChanged that
	 * follows rebinds the same values, with the number stored as its decimal string, e.g. 12
	 * becomes "12".
	 */
	public void updateNum(String isCollect,int num, int  mposition) {
		View view = views.get(mposition);
		ViewHolder viewHodler = (ViewHolder) view.getTag();
		viewHodler.tv4.setText(num+"");
		list.get(mposition).setCollectQty(num+"");
		list.get(mposition).setIsCollect(isCollect);
		notifyDataSetChanged();
		Log.i("TAG", "Lovelistadapter=======>" + isCollect+"---" + num+"----"+mposition);
	
	}
}
