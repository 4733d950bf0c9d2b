/*
 * Feeds a list of status entries into a ListView and inflates one row per position. Each row is
 * kept in a map keyed by position, so a position always gets back the same row view rather than a
 * recycled one. Row taps are reported through the supplied Handler as an empty message whose what
 * value is the row position. updateNum uses the same map to change a row's reply count in place
 * and in the backing list, so it can only be called for positions already shown.
 */
package com.alnero.pcuser.main.classify.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alnero.pcuser.R;
import com.alnero.pcuser.main.entity.StatusEntity;
import com.alnero.pcuser.main.utils.ImageHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyStateListViewAdapter extends BaseAdapter {
	private List<StatusEntity> data;
	private Context context;
	private LayoutInflater layoutInflater;
	private Handler handler;
	/**
	 * Row views cached by adapter position; getView adds entries and nothing here removes them.
	 */
	private Map<Integer, View> views;

	/**
	 * Returns the live cache map itself, so callers see rows as getView creates them.
	 */
	public Map<Integer, View> getViews() {
		return views;
	}

	public MyStateListViewAdapter(Context context, List<StatusEntity> data,
			Handler handler) {
		this.context = context;
		this.data = data;
		this.handler = handler;
		layoutInflater = LayoutInflater.from(context);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored. A position's row is inflated once and then comes from the cache
		// on every later call, so two positions never share a row.
		View mView = views.get(position);
		final ViewHolder viewHolder;
		if (mView == null) {
			viewHolder = new ViewHolder();
			mView = layoutInflater.inflate(R.layout.listview_mystate_item,
					parent, false);
			viewHolder.headImage = (ImageView) mView
					.findViewById(R.id.iv_mystate_head);
			viewHolder.iv_mystate_care = (ImageView) mView
					.findViewById(R.id.iv_mystate_care);
			viewHolder.submitTime = (TextView) mView
					.findViewById(R.id.tv_mystate_submittime);
			viewHolder.content = (TextView) mView
					.findViewById(R.id.tv_mystate_content);
			viewHolder.commentNums = (TextView) mView
					.findViewById(R.id.tv_commnetnums);
			viewHolder.nickname = (TextView) mView
					.findViewById(R.id.tv_mystate_nickname);
			viewHolder.tv_mystate_care = (TextView) mView
					.findViewById(R.id.tv_mystate_care);
			viewHolder.ll_huifu = (LinearLayout) mView
					.findViewById(R.id.ll_huifu);
			viewHolder.ll_care = (LinearLayout) mView.findViewById(R.id.ll_care);
			viewHolder.ll_mystate_item = (LinearLayout) mView.findViewById(R.id.ll_mystate_item);
			mView.setTag(viewHolder);
			views.put(position, mView);
		} else
			viewHolder = (ViewHolder) mView.getTag();
		Glide.with(context)
				.load(ImageHelper.getImgUrl(data.get(position)
						.getUserImgAddress())).error(R.drawable.icon_default)
				.into(viewHolder.headImage);
		viewHolder.submitTime.setText(data.get(position).getCreateDate());
		viewHolder.content.setText(data.get(position).getStateTitle());
		// The reply count is kept as a String, which setText shows as text.
		viewHolder.commentNums.setText(data.get(position).getRespondQty());
		viewHolder.nickname.setText(data.get(position).getUserName());
		// The whole row and the reply area send the same message, so the Handler cannot tell which
		// was tapped; it only learns the position.
		viewHolder.ll_mystate_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(position);
			}
		});
		viewHolder.ll_huifu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(position);
			}
		});
		// Only the value "0" changes the care label colour and icon, and other values keep the
		// inflated defaults. No reset is needed because each position keeps its own row.
		if (data.get(position).getIsCollect().equals("0")) {
			viewHolder.tv_mystate_care.setTextColor(Color.parseColor("#EF824B"));
			viewHolder.iv_mystate_care
			.setBackgroundResource(R.drawable.state_hascared);
		}
		return mView;
	}

	/**
	 * Writes num as the reply count on the cached row for position and back into the entity, then
	 * rebinds. The row must already be cached, since its tag is read straight from the map entry.
	 * Example: updateNum(7, 3) sets row 3's count text and entity 3's quantity to "7".
	 */
	public void updateNum(int num, int position) {
		View view = views.get(position);
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		viewHolder.commentNums.setText(num + "");
		data.get(position).setRespondQty(num + "");
		notifyDataSetChanged();
	}

	static class ViewHolder {
		public LinearLayout ll_mystate_item;
		public LinearLayout ll_care;
		public LinearLayout ll_huifu;
		public ImageView headImage;
		public ImageView iv_mystate_care;
		public TextView submitTime, content, commentNums, nickname,tv_mystate_care;
	}
}
