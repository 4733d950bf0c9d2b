/*
 * Feeds a ListView with one row per ActivityEntity, showing its image, name, date and payment
 * state. getView recycles rows: a ViewHolder is stored in each row's tag on first inflation and
 * read back on reuse. The list is kept by reference and read on every call, so changes to it show
 * up after the adapter is told to refresh.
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
import com.alnero.pcuser.main.entity.ActivityEntity;
import com.alnero.pcuser.main.utils.ImageHelper;
import com.alnero.pcuser.main.utils.ImageManager2;

import java.util.List;

/**
 * 我的活动 ListView 适配器：活动图片、名称、时间和支付状态
 */
public class MyActivityListViewAdapter extends BaseAdapter {

    private Context context;
    /**
     * Not copied, so getCount and getView see the caller's list as it is now; a null list throws
     * in getCount.
     */
    private List<ActivityEntity> data;
    private LayoutInflater layoutInflater;

    public MyActivityListViewAdapter(Context context, List<ActivityEntity> data) {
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
        // The position doubles as the id, so ids move when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row is inflated with attachToRoot false because the ListView adds the row
        // itself. The four views are looked up once and cached in the holder, so recycled rows
        // skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.listview_myactivity_item, parent, false);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_myactivity_item);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_myactivityitem_title);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_myactivityitem_time);
            viewHolder.payStatus = (TextView) convertView.findViewById(R.id.tv_myactivityitem_paystatus);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ActivityEntity entity = data.get(position);
        // Every bind sets the image again, so a recycled row does not keep the previous item's
        // picture; R.drawable.icon_default is passed as the default image.
        ImageManager2.from(context).displayImage(viewHolder.image, ImageHelper.getImgUrl(entity.getActivityImgUrl()), R.drawable.icon_default);
        viewHolder.title.setText(entity.getActivityName());
        viewHolder.time.setText(entity.getActivityDate());
        // Only the exact string "1" shows as paid; null, "0" or any other value shows as unpaid.
        viewHolder.payStatus.setText("1".equals(entity.getPaymentStatus()) ? "已支付" : "未支付");
        return convertView;
    }

    /**
     * Declared as an inner class, so each holder carries a reference to its adapter.
     */
    public final class ViewHolder {
        public TextView title;
        public TextView time;
        public TextView payStatus;
        public ImageView image;
    }
}
