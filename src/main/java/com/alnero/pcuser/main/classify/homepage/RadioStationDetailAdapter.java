/*
 * Renders the detail page's playlist rows from the same list object the activity fills, so the
 * activity adds or clears items and then calls notifyDataSetChanged. Each row shows a cover image,
 * the title, the speaker and a playing flag that is hidden only for the stop status. Rows are
 * recycled through a ViewHolder kept in the view's tag.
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
import com.alnero.pcuser.main.entity.RadioAudioEntity;
import com.alnero.pcuser.main.utils.ImageManager2;

import java.util.List;

/**
 * 电台详情播放列表adapter
 */
public class RadioStationDetailAdapter extends BaseAdapter {
    Context context;
    List<RadioAudioEntity> list;
    LayoutInflater inflater;

    public RadioStationDetailAdapter(Context context, List<RadioAudioEntity> list) {
        this.context = context;
        // Keeps the caller's list reference, so changes the activity makes show up after
        // notifyDataSetChanged.
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RadioAudioEntity entity = list.get(position);
        ViewHolder viewHolder;
        // Inflates and looks up child views only for a new row; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.lvitem_radiostationdetail, parent, false);
            viewHolder.ivImage = (ImageView) convertView.findViewById(R.id.iv_image_lvitem_radiostationdetail);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_audioTitle_lvitem_radiostationdetail);
            viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.tv_username_lvitem_radiostationdetail);
            viewHolder.ivPlayFlag = (ImageView) convertView.findViewById(R.id.iv_playing_flag_lvitem_radiostationdetail);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        // Both branches set visibility because recycled rows keep the previous row's state; pause
        // and play both show the flag.
        if(entity.getPlayStatus() == RadioAudioEntity.PlayStatus.stop){
            viewHolder.ivPlayFlag.setVisibility(View.GONE);
        }else{
            viewHolder.ivPlayFlag.setVisibility(View.VISIBLE);
        }
        
        ImageManager2.from(context).displayImage(viewHolder.ivImage, entity.getAudioimgUrl(), 0, 50, 50);
        viewHolder.tvTitle.setText(entity.getRadioSingleName());
        viewHolder.tvUserName.setText("主讲人：" + entity.getUserName());

        return convertView;
    }

    class ViewHolder {
        ImageView ivImage;
        TextView tvTitle;
        TextView tvUserName;
        ImageView ivPlayFlag;
    }
}
