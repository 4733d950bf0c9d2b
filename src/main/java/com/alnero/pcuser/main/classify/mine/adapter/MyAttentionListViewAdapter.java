/*
 * Binds a list of ConsultantEntity records into rows that show an avatar, a name and a specialty,
 * and lets the user open a chat from each row. getView inflates the row layout only when no
 * recycled view is given, and caches the four child views in a ViewHolder stored as the row's tag
 * so later binds skip findViewById. Each bind loads the avatar through Glide and attaches a click
 * handler to the second image. That handler checks connectivity and then starts ChatActivity with
 * the consultant's details and both avatar URLs.
 */
package com.alnero.pcuser.main.classify.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.alnero.pcuser.R;
import com.alnero.pcuser.chat.activity.ChatActivity;
import com.alnero.pcuser.main.MyApplication;
import com.alnero.pcuser.main.entity.ConsultantEntity;
import com.alnero.pcuser.main.utils.AccountHelper;
import com.alnero.pcuser.main.utils.ImageHelper;
import com.alnero.pcuser.main.utils.ToastHelper;

import java.util.List;

/**
 * 我的关注ListView适配器
 */
public class MyAttentionListViewAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, to give Glide its lifecycle and to start ChatActivity from a row
     * click.
     */
    private Context context =null;
    /**
     * The caller's list is stored, not copied, so changes to it appear after notifyDataSetChanged.
     */
    private List<ConsultantEntity> data = null;
    private LayoutInflater layoutInflater;

    public MyAttentionListViewAdapter(Context context, List<ConsultantEntity> data) {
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
        // Row ids are plain positions, so they are not stable when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // A null convertView means the list has no recycled row to offer, so a new one is inflated
        // and its holder attached.
        if(convertView==null){
            viewHolder =new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.listview_myattention_item, parent ,false);
            viewHolder.image1 = (ImageView) convertView.findViewById(R.id.iv_myattention_head);
            viewHolder.image2 = (ImageView) convertView.findViewById(R.id.iv_myattention_zixun);
            viewHolder.tv1 = (TextView) convertView.findViewById(R.id.tv_myattention_nickname);
            viewHolder.tv2 = (TextView) convertView.findViewById(R.id.tv_myattention_specialty);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The stored address goes through ImageHelper to build the full URL; if loading fails,
        // icon_default is shown instead.
        Glide.with(context)
                .load(ImageHelper.getImgUrl(data.get(position).getUserImgAddress()))
                .error(R.drawable.icon_default)
                .into(viewHolder.image1);
        viewHolder.tv1.setText(data.get(position).getConsultantName());
        viewHolder.tv2.setText(data.get(position).getConsultanGoodType());

        // The handler is set again on every bind so that a recycled row opens the chat for its
        // current position, not the one it was first built for.
        viewHolder.image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.isNetworkConnected()){
                    Intent intent = new Intent(context, ChatActivity.class);
                    intent.putExtra("userId", data.get(position).getUserMobileNo());
                    intent.putExtra("userNickName", data.get(position).getUserName());
                    intent.putExtra("friendImageUrl", ImageHelper.getImgUrl(data.get(position).getUserImgAddress()));
                    // The signed-in user's avatar is read when the click happens, not when the row
                    // is bound.
                    intent.putExtra("myImageUrl", ImageHelper.getImgUrl(AccountHelper.getUserInfo().getUserImgAddress()));
                    context.startActivity(intent);
                }else {
                    // When offline, the click only shows a short toast and does not navigate.
                    ToastHelper.showToast(context, "无网络，请检查您的网络是否正常", Toast.LENGTH_SHORT);
                }
            }
        });

        return convertView;
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class ViewHolder{
        public ImageView image1;
        public ImageView image2;
        public TextView tv1;
        public TextView tv2;
    }
}
