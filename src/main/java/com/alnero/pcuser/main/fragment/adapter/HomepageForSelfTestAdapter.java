/*
 * Binds a list of TestEntity self-test rows to the same cell layout that the question adapter
 * uses, showing each test's image through Glide and its title name. getView reuses a cell handed
 * back by the list and reads its ImageView and TextView from the ViewHolder tag. It inflates and
 * looks up views only for new cells.
 */
package com.alnero.pcuser.main.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alnero.pcuser.R;
import com.alnero.pcuser.main.entity.TestEntity;

import java.util.List;

public class HomepageForSelfTestAdapter extends BaseAdapter {
	
	Context context;
	/**
	 * The list is shared with the caller, so rows added or removed there show up once
	 * notifyDataSetChanged is called.
	 */
	List<TestEntity> list;
	LayoutInflater inflater;

	public HomepageForSelfTestAdapter(Context context, List<TestEntity> list) {
		super();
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
		// Gives back the position rather than the TestEntity at that index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		TestEntity item = list.get(position);
		ViewHolder holder ;
		if(convertView == null){
			holder = new ViewHolder();
			// With a null parent, the root view gets no layout params from the parent.
			convertView = inflater.inflate(R.layout.layout_homepage_gv, null);
			
			holder.iv = (ImageView) convertView.findViewById(R.id.iv_hptest_head);
			holder.title = (TextView) convertView.findViewById(R.id.tv_hptest_title);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// 头像
		Glide.with(context).load(item.getImgUrl()).error(R.drawable.duz).into(holder.iv);
		// 自测标题
		holder.title.setText(item.getTitleName()+"");
		
		return convertView;
	}
	
	class ViewHolder{
		ImageView iv;
		TextView title;
	}

}
