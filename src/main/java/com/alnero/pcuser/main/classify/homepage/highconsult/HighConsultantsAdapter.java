/*
 * Turns each ConsultantEntity of a shared list into one row: photo, name, title, help count,
 * rating, good-at type and star bar. Rows are reused through a ViewHolder kept in the view's tag,
 * so every field is set again on each bind.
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
import com.alnero.pcuser.main.entity.ConsultantEntity;

import java.util.List;

public class HighConsultantsAdapter extends BaseAdapter {

    private Context                  context;
    private List<ConsultantEntity>  data;
    private LayoutInflater           layoutInflater;

    /**
     * The list is kept by reference, so changes the caller makes show after notifyDataSetChanged.
     */
    public HighConsultantsAdapter(Context context, List<ConsultantEntity> data) {
        this.context = context;
        this.data = data;
        this.layoutInflater = LayoutInflater.from(context);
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
        // Ids are plain positions, so they change when the list is cleared and reloaded.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The holder is created only for a newly inflated row; a recycled row supplies its holder
        // from the tag.
        ConsultantEntity entity = data.get(position);

        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.listview_highconsultant_item, null);

            viewHolder.rbStar = (RatingBar) convertView.findViewById(R.id.rb_star_highconsultant);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_head_highconsultant_item);
            viewHolder.tv1 = (TextView) convertView.findViewById(R.id.tv_nickname_highconsultant_item);
            viewHolder.tv2 = (TextView) convertView.findViewById(R.id.tv_specialty_highconsultant_item);

            viewHolder.tvServiceCount = (TextView) convertView.findViewById(R.id.tv_serviceCount_highconsultant_item);
            viewHolder.tvServiceGrade = (TextView) convertView.findViewById(R.id.tv_serviceGrade_highconsultant_item);
            viewHolder.tvGoodType = (TextView) convertView.findViewById(R.id.tv_goodType_highconsultant_item);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Glide loads the photo into the reused ImageView and shows icon_default when the load
        // fails.
        Glide.with(context).load(entity.getUserImgAddress()).error(R.drawable.icon_default).into(viewHolder.image);

        viewHolder.tv1.setText(entity.getUserName());
        viewHolder.tv2.setText("" + entity.getConsultantTitle());

        viewHolder.tvServiceCount.setText("" + entity.getHelpQty()); // 服务次数
        viewHolder.tvServiceGrade.setText("" + entity.getServiceEvaluation()); // 服务评分
        viewHolder.tvGoodType.setText("" + entity.getConsultanGoodType()); // 擅长

        try {
            // A null, blank or non-numeric star throws, and the row then shows no stars rather than
            // a recycled row's rating.
            viewHolder.rbStar.setRating(Float.parseFloat(entity.getStar().trim()));// 设定星级
        } catch (Exception e) {
            viewHolder.rbStar.setRating(0);
        }

        return convertView;
    }

 
    /**
     * Caches the row's child views so findViewById runs once per inflated row and not on every
     * bind.
     */
    class ViewHolder {
        public TextView tv1;
        public TextView tv2;
        public ImageView image;
        public RatingBar rbStar;

        public TextView tvServiceCount; // 服务次数
        public TextView tvServiceGrade; // 服务评分
        public TextView tvGoodType; //  擅长

    }

}
