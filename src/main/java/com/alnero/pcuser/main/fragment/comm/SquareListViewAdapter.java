/*
 * Adapter that draws a StatusEntity per row from the list the fragment shares with it. It keeps
 * one inflated view for each position in views and uses that view instead of the recycled
 * convertView. This lets updateNum and AttenOnclickListener find a row's ViewHolder by position.
 * Clicks on the row body or the reply area send the position as the message code to the handler
 * the fragment passes in. The follow area paints the row as followed right away and only calls the
 * server when the entity's isCollect is "1".
 */
package com.alnero.pcuser.main.fragment.comm;

import android.annotation.SuppressLint;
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
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.utils.ImageHelper;
import com.alnero.pcuser.main.utils.ToastHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SquareListViewAdapter extends BaseAdapter {
	private List<StatusEntity> data;
	private LayoutInflater layoutInflater;
	/**
	 * Maps a position to its inflated row; entries are only ever added. Filled in getView and read
	 * by updateNum and AttenOnclickListener.
	 */
	private Map<Integer, View> views;
	private Context context;
	private Handler handler;
	public Map<Integer, View> getViews() {
		return views;
	}

	public SquareListViewAdapter(Context context, Handler handler,
			List<StatusEntity> data) {
		this.context = context;
		// Kept by reference, so the fragment's clears and appends change what getCount and getView
		// see.
		this.data = data;
		this.handler = handler;
		this.layoutInflater = LayoutInflater.from(context);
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

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The recycled view from the list is replaced by the one cached for this position, so each
		// position always gets its own view and holder.
		convertView = views.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.squarelistview_item, parent, false);
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.iv_square_head);
			viewHolder.tv1 = (TextView) convertView
					.findViewById(R.id.tv_square_submittime);
			viewHolder.tv2 = (TextView) convertView
					.findViewById(R.id.tv_square_content);
			viewHolder.tv3 = (TextView) convertView
					.findViewById(R.id.tv_squarecommnetnums);
			viewHolder.tv4 = (TextView) convertView
					.findViewById(R.id.tv_square_nickname);
			viewHolder.tv_square_care = (TextView) convertView
					.findViewById(R.id.tv_square_care);
			viewHolder.iv_square_care = (ImageView) convertView
					.findViewById(R.id.iv_square_care);
			viewHolder.ll_square_care=(LinearLayout) convertView.findViewById(R.id.ll_square_care);
			viewHolder.ll_square_item=(LinearLayout) convertView
					.findViewById(R.id.ll_square_item);
			viewHolder.ll_huifu=(LinearLayout) convertView.findViewById(R.id.ll_huifu);
			convertView.setTag(viewHolder);
			views.put(position, convertView);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A failed image load shows icon_default.
		Glide.with(context).load(ImageHelper.getImgUrl(data.get(position).getUserImgAddress())).error(R.drawable.icon_default).into(viewHolder.image);
		viewHolder.tv1.setText(data.get(position).getCreateDate());// 提交时间
		viewHolder.tv2.setText(data.get(position).getStateTitle());// 内容
		viewHolder.tv3.setText(data.get(position).getRespondQty());// 评论数
		viewHolder.tv4.setText(data.get(position).getUserName());// 昵称
		// "0" is painted as followed (orange and state_hascared) and any other value as not
		// followed (grey).
		if (data.get(position).getIsCollect().equals("0")) {// 是否关注 0为关注1为未关注
			viewHolder.tv_square_care.setTextColor(Color.parseColor("#EF824B"));
			viewHolder.iv_square_care
					.setBackgroundResource(R.drawable.state_hascared);
		} else {
			viewHolder.tv_square_care.setTextColor(Color.parseColor("#999999"));
			viewHolder.iv_square_care
					.setBackgroundResource(R.drawable.state_care);
		}
		viewHolder.ll_square_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The position becomes msg.what, which sHandler uses as the list index.
				handler.sendEmptyMessage(position);
			}
		});
		// A new listener is made on every getView call. Its constructor reads the view that was
		// put into views for this position above.
		viewHolder.ll_square_care.setOnClickListener(
				new AttenOnclickListener(position));
		viewHolder.ll_huifu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(position);				
			}
		});
		return convertView;
	}

	public class ViewHolder {
		public ImageView image;//用户头像
		public TextView tv1,tv3,tv4,tv2,tv_square_care;
		public LinearLayout ll_square_care,ll_square_item,ll_huifu;
		public ImageView iv_square_care;
	}

	/*
	 * 刷新数量
	 * 
	 */
	public void updateNum(int num, int position) {
		// Throws if getView has never run for this position, because views then holds no entry.
		View v = views.get(position);
		ViewHolder viewHolder = (ViewHolder) v.getTag();
		viewHolder.tv3.setText(num+"");
		// 同步修改数据源
		data.get(position).setRespondQty(num + "");
		notifyDataSetChanged();
	}
	private class AttenOnclickListener implements View.OnClickListener{
		private int position;
		private ViewHolder viewHolder;
		/**
		 * The holder is captured when the listener is made, which works because getView caches the
		 * view before it creates the listener.
		 */
		public AttenOnclickListener(int position) {
			super();
			this.position = position;
			View view = views.get(position);
			viewHolder = (ViewHolder) view.getTag();
		}

		@Override
		public void onClick(View v) {
			// The row shows "followed" right away, before the server replies, and is repainted
			// from the data if the request fails.
			viewHolder.iv_square_care
					.setBackgroundResource(R.drawable.state_hascared);
			viewHolder.tv_square_care.setTextColor(Color
					.parseColor("#EF824B"));
			// Only "1" (not followed) sends the request. A row already marked "0" gets a toast,
			// and the paint above leaves it unchanged.
			if (data.get(position).getIsCollect().equals("1")) {
				HttpHelper.CommunityAddAttention(data.get(position).getStateId(),
						context, new HttpHelper.CallBackListener() {

							@Override
							public void callback(boolean isSuccess,
									JSONObject jsonObject) {
								if (isSuccess) {
									// Storing "0" keeps the followed look on later redraws and
									// makes a second click show the toast.
									data.get(position)
											.setIsCollect("0");
									ToastHelper.showToast(context, "点赞成功", 1000);
								} else {
									// isCollect is still "1", so the redraw paints the row grey
									// again.
									notifyDataSetChanged();
								}
							}
						});
			} else {
				ToastHelper.showToast(context, "已点赞", 1000);
			}
		}
		
	}
}
