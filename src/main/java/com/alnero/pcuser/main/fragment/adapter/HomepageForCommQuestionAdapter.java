/*
 * Binds a list of QuestionEntity rows to cells inflated from layout_homepage_gv. Each cell shows
 * the question's image, loaded by Glide with the duz drawable as the fallback on error, and its
 * title. Recycled cells keep their looked-up views in a ViewHolder stored as the view tag, so
 * inflation and findViewById happen only when no cell is handed in.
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
import com.alnero.pcuser.main.entity.QuestionEntity;

import java.util.List;

public class HomepageForCommQuestionAdapter extends BaseAdapter {
	
	Context context;
	/**
	 * The caller's list is held by reference, so the caller's changes appear after
	 * notifyDataSetChanged.
	 */
	List<QuestionEntity> list;
	LayoutInflater inflater;

	public HomepageForCommQuestionAdapter(Context context, List<QuestionEntity> list) {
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
		// Returns the position itself, not the entity; callers that want the row must read list
		// directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		QuestionEntity item = list.get(position);
		ViewHolder holder ;
		if(convertView == null){
			holder = new ViewHolder();
			// No parent is passed to the inflater, so layout_ attributes on the root of
			// layout_homepage_gv are not applied.
			convertView = inflater.inflate(R.layout.layout_homepage_gv, null);
			
			holder.iv = (ImageView) convertView.findViewById(R.id.iv_hptest_head);
			holder.title = (TextView) convertView.findViewById(R.id.tv_hptest_title);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// 头像
		Glide.with(context).load(item.getProblemImg()).error(R.drawable.duz).into(holder.iv);
		// 问题标题
		holder.title.setText(item.getProblemTitle()+"");
		
		return convertView;
	}
	
	class ViewHolder{
		ImageView iv;
		TextView title;
	}

}
