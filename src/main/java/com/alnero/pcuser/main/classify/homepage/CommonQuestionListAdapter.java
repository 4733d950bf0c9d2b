/*
 * Binds each QuestionEntity to a row showing an image, title and description, plus a rank badge on
 * the first three rows. It reads the list it was constructed with directly, so the owning activity
 * edits that list and then calls notifyDataSetChanged to refresh.
 */
package com.alnero.pcuser.main.classify.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnero.pcuser.R;
import com.alnero.pcuser.main.entity.QuestionEntity;
import com.alnero.pcuser.main.utils.ImageManager2;

import java.util.List;

public class CommonQuestionListAdapter extends BaseAdapter {

	Context context;
	List<QuestionEntity> list;
	LayoutInflater inflater;
	
	

	public CommonQuestionListAdapter(Context context,List<QuestionEntity> list) {
		super();
		this.context=context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Counts only question rows; header and footer views added to the ListView are not part of
		// this adapter.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// Rows are recycled. A new row inflates the layout and caches its child views in a
		// ViewHolder set as the tag, and a reused row reads them back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.lvitem_selftests, null);
			viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv_lvitem_selftests_logo);
			viewHolder.level = (TextView) convertView.findViewById(R.id.iv_lvitem_selftests_level);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_lvitem_selftests_title);
			viewHolder.content = (TextView) convertView.findViewById(R.id.tv_lvitem_selftests_content);
			viewHolder.ce = (TextView) convertView.findViewById(R.id.tv_lvitem_selftests_cecount);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Position 0 shows "1", 1 shows "2" and 2 shows "3". The else branch must hide the badge
		// because a recycled row may still carry one from a top-three position.
		if (position<3) {
			viewHolder.level.setVisibility(View.VISIBLE);
			viewHolder.level.setText(new StringBuilder().append(position+1));
		}else{
			viewHolder.level.setVisibility(View.GONE);
		}

		

		// The image address was already converted by ImageHelper.getImgUrl when the activity
		// parsed the row.
		ImageManager2.from(context).displayImage(viewHolder.iv,
				list.get(position).getProblemImg(), 0);
		
		viewHolder.title.setText(list.get(position).getProblemTitle());
		viewHolder.ce.setText(list.get(position).getUserId());
		 
		viewHolder.ce.setText(list.get(position).getUserId());
		viewHolder.content.setText(list.get(position).getProblemDesc());
		
		return convertView;
	}

	class ViewHolder {

		ImageView iv;
		TextView level, title, content, ce;

	}

}
