/*
 * Binds a list of consultant evaluations to list rows, each showing the reviewer's picture, name,
 * date, text and a star rating. Rows are recycled through a ViewHolder kept in the row's tag, so
 * the view lookups run only when a row is first inflated. The adapter keeps the caller's list
 * itself, so the caller must call notifyDataSetChanged after changing it.
 */
package com.alnero.pcuser.main.classify.homepage.highconsult;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alnero.pcuser.R;
import com.alnero.pcuser.main.entity.EvaluationEntity;

import java.util.List;

public class EvaluateAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private Context context;
	private List<EvaluationEntity> data;

	public EvaluateAdapter(Context context, List<EvaluationEntity> data) {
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
		// The position serves as the id, so an id moves with its row whenever items are inserted
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		EvaluationEntity entity = data.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.listview_evaluate_item, parent, false);
			viewHolder.ivUserImage = (ImageView) convertView
					.findViewById(R.id.iv_userImage_evaluate_item);
			viewHolder.tvUserName = (TextView) convertView
					.findViewById(R.id.tv_nickname_evaluate_item);
			viewHolder.tvTime = (TextView) convertView
					.findViewById(R.id.tv_time_evaluate_item);
			viewHolder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_content_evaluate_item);
			viewHolder.rbEvaluate = (RatingBar)convertView.findViewById(R.id.rb_show_evaluation);
			convertView.setTag(viewHolder);
		} else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		

		// 加载图片
		Glide.with(context)
				.load(entity.getUserImgAddress() + "")
				.error(R.drawable.icon_default)
				.into(viewHolder.ivUserImage);

		viewHolder.tvUserName.setText(entity.getUserName());
		viewHolder.tvTime.setText(entity.getCreateDate() + "");
		viewHolder.tvContent.setText(entity.getEvaluationDepict() + "");

	    // Defaults to zero stars: any parse failure, including a null grade whose trim throws,
	    // leaves 0, while " 4.5 " becomes 4.5 stars.
	    float  starCount = 0;
	    try{
	    	starCount = Float.parseFloat(entity.getEvaluationGrade().trim());    	
	    }catch(Exception e){}
		
		viewHolder.rbEvaluate.setRating(starCount);

		return convertView;
	}

	/**
	 * 显示星级
	 */
	private void showStar(ViewHolder viewHolder, int starCount) {
		ImageView[] ivStars = new ImageView[5];
		ivStars[0] = viewHolder.ivStar1;
		ivStars[1] = viewHolder.ivStar2;
		ivStars[2] = viewHolder.ivStar3;
		ivStars[3] = viewHolder.ivStar4;
		ivStars[4] = viewHolder.ivStar5;
		// For starCount 3 the first loop lights indices 0 to 2 and the second turns off indices 4
		// and 3.
		for(int i=0;i<starCount;i++){
			ivStars[i].setImageResource(R.drawable.icon_start_on);
		}
		
		for(int i=0;i<(5-starCount);i++){
			ivStars[4-i].setImageResource(R.drawable.icon_start_off);
		}
	}



	class ViewHolder {
		ImageView ivUserImage,ivStar1,ivStar2,ivStar3,ivStar4,ivStar5;
		TextView tvUserName, tvTime, tvContent;
		RatingBar rbEvaluate;
	}

}
