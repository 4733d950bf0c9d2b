/*
 * Binds a list of SpecialTopicEntity items to list rows, each showing a loaded image, a title and
 * a post count. getView inflates a row only when no recycled view is offered, and keeps its three
 * child views in a ViewHolder stored as the row's tag, so reused rows skip the lookups.
 */
package com.alnero.pcuser.main.fragment.comm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alnero.pcuser.R;
import com.alnero.pcuser.main.entity.SpecialTopicEntity;
import com.alnero.pcuser.main.utils.ImageHelper;

import java.util.List;

/**
 * 专题列表：图片、标题和帖子数
 */
public class SpecialListViewAdapter extends BaseAdapter {
	private Context context;
	private List<SpecialTopicEntity> data;
	private LayoutInflater layoutInflater;

	public SpecialListViewAdapter(Context context, List<SpecialTopicEntity> data) {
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
		// Row ids are the positions, so the third row has id 2.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing parent with attachToRoot false lets the row keep the layout parameters from
			// its XML without adding it to the list itself.
			convertView = layoutInflater.inflate(R.layout.speciallistview_item, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_special_img);
			holder.title = (TextView) convertView.findViewById(R.id.tv_special_title);
			holder.qty = (TextView) convertView.findViewById(R.id.tv_special_qty);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SpecialTopicEntity entity = data.get(position);
		// The stored image name goes through ImageHelper.getImgUrl to become a full address, and
		// the error drawable is shown when loading fails.
		Glide.with(context).load(ImageHelper.getImgUrl(entity.getFeatureImg())).error(R.drawable.duz).into(holder.image);
		holder.title.setText(entity.getFeatureTitle());
		// The count is passed as the format argument of the special_topic_qty string resource.
		holder.qty.setText(context.getString(R.string.special_topic_qty, entity.getFeatureQty()));
		return convertView;
	}

	static class ViewHolder {
		public ImageView image;
		public TextView title;
		public TextView qty;
	}
}
