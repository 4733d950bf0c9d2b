/*
 * Binds ConsultantEntity rows to list item views, loading each avatar with Glide and showing the
 * name and specialty. It reads the caller's list directly, so changes to that list appear after
 * notifyDataSetChanged. Each row's consult icon starts ChatActivity for that row's consultant.
 */
package com.alnero.pcuser.main.classify.homepage;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alnero.pcuser.R;
import com.alnero.pcuser.chat.activity.ChatActivity;
import com.alnero.pcuser.main.entity.ConsultantEntity;
import com.alnero.pcuser.main.utils.AccountHelper;
import com.alnero.pcuser.main.utils.ImageHelper;

import java.util.List;

public class ConsultantsAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * Kept by reference, not copied; getCount and getView read it on every call.
	 */
	private List<ConsultantEntity> data;

	public ConsultantsAdapter(Context context, List<ConsultantEntity> data) {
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
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows carry their ViewHolder as a tag, so findViewById runs only when a new row
		// is inflated.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.listview_myattention_item, parent, false);

			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.iv_myattention_head);
			viewHolder.consult = (ImageView) convertView
					.findViewById(R.id.iv_myattention_zixun);
			viewHolder.tv1 = (TextView) convertView
					.findViewById(R.id.tv_myattention_nickname);
			viewHolder.tv2 = (TextView) convertView
					.findViewById(R.id.tv_myattention_specialty);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Glide.with(context)
				.load(data.get(position).getUserImgAddress())
				.error(R.drawable.icon_default).into(viewHolder.image);
		viewHolder.tv1.setText(data.get(position).getUserName());
		viewHolder.tv2.setText("专长：" + data.get(position).getConsultanGoodType());
		// A new listener is set on every bind so that a recycled row's button uses the position it
		// now shows.
		viewHolder.consult.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ChatActivity.class);
				intent.putExtra("userNickName",
						"" + data.get(position).getUserName());
				// The consultant's mobile number is passed as the chat userId. myImageUrl comes
				// from the logged-in account's image.
				intent.putExtra("userId", data.get(position).getUserMobileNo());
				intent.putExtra(
						"friendImageUrl",
						ImageHelper.getImgUrl(data.get(position)
								.getUserImgAddress()));
				intent.putExtra("myImageUrl", ImageHelper
						.getImgUrl(AccountHelper.getUserInfo()
								.getUserImgAddress()));
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	public final class ViewHolder {
		public ImageView image;
		public ImageView consult;
		public TextView tv1;
		public TextView tv2;
	}
}
