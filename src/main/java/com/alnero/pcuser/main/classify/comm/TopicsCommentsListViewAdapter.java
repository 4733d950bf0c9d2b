/*
 * Binds a list of comment entities to rows showing avatar, time, user name and HTML-rendered
 * content. The constructor keeps the caller's list by reference, so after changing it the caller
 * must call notifyDataSetChanged for the rows to update. getView reuses a recycled row through a
 * ViewHolder stored as the view's tag and refills each shown field for the current position.
 */
package com.alnero.pcuser.main.classify.comm;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alnero.pcuser.R;
import com.alnero.pcuser.main.entity.CommentsEntity;
import com.alnero.pcuser.main.utils.ImageHelper;
import com.alnero.pcuser.main.widget.CommentPopupWindow;

import java.util.List;

public class TopicsCommentsListViewAdapter extends BaseAdapter {
    private Context context;
    private int num;
    private TextView tv_topicscomments_nums;
    private LayoutInflater layoutInflater;
    private List<CommentsEntity> data;
    private EditText et_commentlord;
    private Button btn_submitcomment;

    public TopicsCommentsListViewAdapter(Context context, List<CommentsEntity> data, EditText et_commentlord, Button btn_submitcomment, TextView tv_topicscomments_nums, int num) {
        this.context = context;
        this.data = data;
        this.et_commentlord = et_commentlord;
        this.btn_submitcomment = btn_submitcomment;
        this.tv_topicscomments_nums = tv_topicscomments_nums;
        this.num = num;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The row count follows the data size; an empty list shows no rows.
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids are not stable when items are inserted or removed.
        return i;
    }

    private CommentPopupWindow popupWindow;
    private View.OnClickListener itemsOnClick;
    private String stateId;
    private CommentsEntity entity;

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Only a fresh row is inflated and searched with findViewById; a recycled row takes its
        // views from the tag.
        if (view == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the parent's layout parameters are not applied to
            // the row root.
            view = layoutInflater.inflate(R.layout.topiccommentslist_item, null);
            holder.image1 = (ImageView) view.findViewById(R.id.iv_topcomments_head);
            holder.image2 = (ImageView) view.findViewById(R.id.iv_clickToComment);
            holder.tv1 = (TextView) view.findViewById(R.id.tv_topcomments_submittime);
            holder.tv3 = (TextView) view.findViewById(R.id.tv_topcomments_nickname);
            holder.tv4 = (TextView) view.findViewById(R.id.tv_topcomments_content);
            view.setTag(holder);
            holder.image2.setTag(i);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The avatar path goes through ImageHelper.getImgUrl, and Glide shows icon_default if
        // loading fails; loading into a recycled ImageView replaces that view's earlier request.
        Glide.with(context).load(ImageHelper.getImgUrl(data.get(i).getUserImgAddress())).error(R.drawable.icon_default).into(holder.image1);
        holder.tv1.setText(data.get(i).getRespondDate());
        // Content is parsed as HTML, so markup in it renders as formatting rather than as literal
        // text.
        holder.tv4.setText(Html.fromHtml(data.get(i).getRespondContent()));
        holder.tv3.setText(data.get(i).getUserName());
        return view;
    }

    /**
     * Caches one row's views, filled once when that row is inflated.
     */
    static class ViewHolder {
        public ImageView image1;
        public TextView tv1, tv2;
        public TextView tv3;
        public ImageView image2;
        public TextView tv4;
    }
}
