/*
 * Binds InfoEntity rows to list items that show an image, title, content, date, collect count and
 * a star for the collect state. It keeps one inflated view per position in views and uses that
 * instead of the convertView passed in, so each position keeps its own view while the adapter
 * lives. The list is the fragment's own list object, so rows added or cleared there appear after
 * notifyDataSetChanged. updateNum edits both the cached view and the entity.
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
import com.alnero.pcuser.main.MyApplication;
import com.alnero.pcuser.main.entity.InfoEntity;
import com.alnero.pcuser.main.utils.ImageHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChildrenListViewAdapter extends BaseAdapter {
	private List<InfoEntity> list;
	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * Maps each position to its inflated row view. Entries are never removed, so when the list is
	 * cleared and refilled, a position keeps its old view and is only rebound.
	 */
	private Map<Integer, View> views;

	public Map<Integer, View> getViews() {
		return views;
	}

	public ChildrenListViewAdapter(Context context, List<InfoEntity> list) {
		this.context = context;
		// The inflater comes from the application instance, not from the context passed in.
		this.layoutInflater = (LayoutInflater) MyApplication.getInstance()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
		views = new HashMap<Integer, View>();

	}

	public int getCount() {
		return list.size();

	}

	public Object getItem(int position) {
		return list.get(position);

	}

	/**
	 * Ids are positions, so an id changes whenever the list is reordered or refilled.
	 */
	public long getItemId(int position) {
		return position;

	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		// 每个position的视图都被缓存，不复用传入的view
		View view = views.get(position);

		if (view == null) {
			viewHolder = new ViewHolder();

			view = layoutInflater.inflate(
					R.layout.listview_zixunnewschildren_item, parent, false);

			viewHolder.image = (ImageView) view
					.findViewById(R.id.iv_ziXun_news_children);
			viewHolder.tv1 = (TextView) view
					.findViewById(R.id.tv_childrennews_title);
			viewHolder.tv2 = (TextView) view
					.findViewById(R.id.tv_childrennews_content);
			viewHolder.tv3 = (TextView) view
					.findViewById(R.id.tv_childrennews_time);
			viewHolder.tv4 = (TextView) view
					.findViewById(R.id.tv_childrennews_collectNums);
			viewHolder.image2 = (ImageView) view
					.findViewById(R.id.iv_collected_star);

			view.setTag(viewHolder);
			views.put(position, view);

		} else {
			// A cached view is rebound below with current data, so it always shows whatever entity
			// now sits at that position.
			viewHolder = (ViewHolder) view.getTag();
		}

		Glide.with(context).load(ImageHelper.getImgUrl(list.get(position).getInformationImg()))
				.error(R.drawable.duz).into(viewHolder.image);
		viewHolder.tv1.setText(list.get(position).getInformationTitile());
		viewHolder.tv2.setText(list.get(position).getInformationContent());
		viewHolder.tv3.setText(list.get(position).getInformationDate());
		viewHolder.tv4.setText(list.get(position).getCollectQty());
		// "0" shows the hascollected star and "1" the collect star; any other value leaves the
		// previous background in place.
		if (list.get(position).getIsCollect().equals("0")) {

			viewHolder.image2.setBackgroundResource(R.drawable.hascollected_star);

		} else if (list.get(position).getIsCollect().equals("1")) {
			viewHolder.image2
					.setBackgroundResource(R.drawable.collect_star);

		}

		return view;

	}

	/**
	 * Child views looked up once at inflation and stored as the row view's tag.
	 */
	static class ViewHolder {

		public ImageView image;

		public TextView tv1;

		public TextView tv2;

		public TextView tv3;

		public TextView tv4;
		
		public ImageView image2;

	}

	/**
	 * Needs a view already cached for mposition, so that row must have been drawn before. It sets
	 * the count text, then writes the count and flag into the entity so the rebind after
	 * notifyDataSetChanged shows the same values; for example, num 5 becomes the text "5".
	 */
	public void updateNum(String isCollect, int num, int mposition) {
		View view = views.get(mposition);
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		viewHolder.tv4.setText(num + "");
		list.get(mposition).setCollectQty(num+"");
		list.get(mposition).setIsCollect(isCollect);
		notifyDataSetChanged();

	}

}
