/*
 * Binds radio station entries into rows that show an image, a title, a release date and a listen
 * count. The first three positions get a rank badge numbered 1 to 3. Rows are built with a
 * ViewHolder cached in the view's tag, so recycled rows skip the child lookups. Images are loaded
 * through ImageManager2 with the row's ImageView and the entry's image address.
 */
package com.alnero.pcuser.main.classify.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnero.pcuser.R;
import com.alnero.pcuser.main.entity.RadioStationEntity;
import com.alnero.pcuser.main.utils.ImageManager2;

import java.util.List;

/**
 * Radio ListView 适配器
 */
public class MyRadioListViewAdapter extends BaseAdapter {

    private Context context =null;
    /**
     * The caller's list is stored, not copied; the rank badges follow its order.
     */
    private List<RadioStationEntity> data = null;
    private LayoutInflater layoutInflater;

    public MyRadioListViewAdapter(Context context, List<RadioStationEntity> data) {
        this.context = context;
        this.data = data;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are plain positions.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a missing recycled view causes inflation and a new holder.
        if (convertView==null){
            viewHolder = new ViewHolder();
            convertView =layoutInflater.inflate(R.layout.listview_myradio_item,parent,false);
            viewHolder.tv1= (TextView) convertView.findViewById(R.id.tv_myradioitem_title);
            viewHolder.image= (ImageView) convertView.findViewById(R.id.iv_myradio_item);
            viewHolder.tv2= (TextView) convertView.findViewById(R.id.tv_myradioitem_time);
            viewHolder.tv3= (TextView) convertView.findViewById(R.id.tv_myradioitem_hearsum);
            viewHolder.tvheadFlag = (TextView) convertView.findViewById(R.id.tv_head_flag_myradio);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (MyRadioListViewAdapter.ViewHolder) convertView.getTag();
        }

        // Positions 0 to 2 show the badge with position + 1 (e.g. position 0 shows "1"). Other
        // positions hide it explicitly, because a recycled view may come from a badged row.
        if(position<3){
            viewHolder.tvheadFlag.setVisibility(View.VISIBLE);
            viewHolder.tvheadFlag.setText(position+1+"");
        }else {
            viewHolder.tvheadFlag.setVisibility(View.GONE);
        }

        ImageManager2.from(context).displayImage(viewHolder.image, data.get(position).getRadioImg(), 0);
        viewHolder.tv1.setText(data.get(position).getRadioTitle());
        viewHolder.tv2.setText(data.get(position).getReleaseDate());
        // The listen count is joined with a suffix meaning "people have listened".
        viewHolder.tv3.setText(data.get(position).getTuneQty()+"人收听过");

        return convertView;
    }

    /**
     * Non-static, so each holder keeps a reference to its adapter.
     */
    public final class ViewHolder{
        public TextView tv1;
        public TextView tv2;
        public TextView tv3;
        public ImageView image;
        public TextView tvheadFlag;
    }
}
