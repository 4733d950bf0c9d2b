/*
 * Shows a list of status entries as rows with an avatar, date, title, reply count, user name and a
 * like marker. Each position's row view is inflated once and kept in a map, so later calls reach
 * the same view by position. Tapping a row or its reply area posts the position to the caller's
 * Handler, and the like area sends an attention request. A later updateNum call rewrites a shown
 * row's reply count in both the view and the data.
 */
package com.alnero.pcuser.main.classify.comm;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.utils.ImageHelper;
import com.alnero.pcuser.main.utils.ToastHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TopicsListViewAdapter extends BaseAdapter {
	private Activity context;
	private List<StatusEntity> data;
	/**
	 * Maps each position to its inflated row; getView fills it, and updateNum and the like
	 * listener read it back.
	 */
	private Map<Integer, View> views;
	private Handler handler;
	private LayoutInflater layoutInflater;
	/**
	 * Shared by all rows and overwritten on every getView call, so it only holds the value of the
	 * row drawn last.
	 */
	private String isCollect;
	private StatusEntity entity;

	/**
	 * Gives callers the live cache map itself, so changes they make affect which rows getView
	 * reuses.
	 */
	public Map<Integer, View> getViews() {
		return views;
	}

	public TopicsListViewAdapter(Activity context, Handler handler,
			List<StatusEntity> data) {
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
		// The id is the position itself, so it changes when the list's order changes.
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// The cache is looked up by position and the recycled view argument is never used, so
		// every row ever shown stays in memory with its own holder.
		View convertView = views.get(position);
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.topicslistview_item,
					parent, false);
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.iv_topicsdetails_head);
			viewHolder.tv1 = (TextView) convertView
					.findViewById(R.id.tv_topicsdetails_submittime);
			viewHolder.tv2 = (TextView) convertView
					.findViewById(R.id.tv_topicsdetails_content);
			viewHolder.tv3 = (TextView) convertView
					.findViewById(R.id.tv_topics_commnetnums);
			viewHolder.tv4 = (TextView) convertView
					.findViewById(R.id.tv_topicsdetails_nickname);
			viewHolder.tv_topics_care = (TextView) convertView
					.findViewById(R.id.tv_topics_care);
			viewHolder.iv_topics_care = (ImageView) convertView
					.findViewById(R.id.iv_topics_care);
			viewHolder.ll_topics_care=(LinearLayout) convertView.findViewById(R.id.ll_topics_care);
			viewHolder.ll_item_mystate = convertView
					.findViewById(R.id.ll_item_mystate);
			viewHolder.ll_huifu = (LinearLayout) convertView.findViewById(R.id.ll_huifu);
			convertView.setTag(viewHolder);
			// The row must be cached before the like listener below is built, because its
			// constructor reads the holder from this map.
			views.put(position, convertView);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
			Glide.with(context)
				.load(ImageHelper.getImgUrl(
						data.get(position).getUserImgAddress()))
				.error(R.drawable.icon_default).into(viewHolder.image);
			viewHolder.tv1.setText(data.get(position).getCreateDate());
			viewHolder.tv2.setText(data.get(position).getStateTitle());
			viewHolder.tv3.setText(data.get(position).getRespondQty());
			viewHolder.tv4.setText(data.get(position).getUserName());
			// "0" is drawn as already liked (orange, state_hascared); any other value is drawn
			// grey.
			isCollect=data.get(position).getIsCollect();
			if (isCollect.equals("0")){
				viewHolder.tv_topics_care.setTextColor(Color.parseColor("#EF824B"));
				viewHolder.iv_topics_care.setBackgroundResource(R.drawable.state_hascared);
				
			}else{
				viewHolder.tv_topics_care.setTextColor(Color.parseColor("#999999"));
				viewHolder.iv_topics_care.setBackgroundResource(R.drawable.state_care);
			}
			viewHolder.ll_item_mystate.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The message's what field is the position; both this and the reply area send
					// the same message, so the receiver cannot tell them apart.
					handler.sendEmptyMessage(position);
				}
			});
			viewHolder.ll_huifu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					handler.sendEmptyMessage(position);
				}
			});
			// A fresh listener is set on every redraw, replacing the previous one for this row.
			viewHolder.ll_topics_care.setOnClickListener(new AttenOnclickListener(position));
					return convertView;
	}
	
	/**
	 * The position must already have been drawn, or views.get returns null. For example,
	 * updateNum(5, 2) sets row 2's count text and its respondQty to "5", then redraws from the
	 * data.
	 */
	public void updateNum(int num, int position) {
		View view = views.get(position);
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		viewHolder.tv3.setText(num+"");
		data.get(position).setRespondQty(num+"");
		notifyDataSetChanged();
	}   

	
	/**
	 * Sends the like request only when isCollect is "1"; the row is painted orange before the
	 * reply, and a failed request repaints it grey from the data.
	 */
	private class AttenOnclickListener implements View.OnClickListener {
		private int position;
		private ViewHolder viewHolder;
		public AttenOnclickListener(int position) {
			this.position = position;
			View view = views.get(position);
			viewHolder=(ViewHolder)view.getTag();
		}
		@Override
		public void onClick(View v) {
			viewHolder.iv_topics_care.setBackgroundResource(R.drawable.state_hascared);
			viewHolder.tv_topics_care.setTextColor(Color.parseColor("#EF824B"));  //字体变为橘红
			// Only "1" sends the request; on success the data becomes "0", so later redraws keep
			// the orange state.
			if (data.get(position).getIsCollect().equals("1")) {
				HttpHelper.CommunityAddAttention(
						data.get(position).getStateId(), context,
						new HttpHelper.CallBackListener() {
							@Override
							public void callback(boolean isSuccess,
									JSONObject jsonObject) {
								if (isSuccess) {
									 data.get(position).setIsCollect("0");			
									ToastHelper.showToast(context, "点赞成功",1000);
								} else {
									// Redraws from the unchanged data, where isCollect is still
									// "1", so the row returns to grey.
									notifyDataSetChanged();
								}
							}
						});
			  } else {
					ToastHelper.showToast(context, "已点赞",1000);
			  }
			
			}
		
		}

	/**
	 * Holds the row's child views, so a cached row is filled without repeating findViewById.
	 */
	static class ViewHolder {
		public ImageView image;
		public TextView tv1;	
		public TextView tv2;
		public TextView tv3;
		public TextView tv4;
		public TextView tv_topics_care;
		public ImageView iv_topics_care;
		public LinearLayout ll_topics_care;
		public View ll_item_mystate;
		public LinearLayout ll_huifu;
	}

}
