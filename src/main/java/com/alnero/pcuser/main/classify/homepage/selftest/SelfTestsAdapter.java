/*
 * Binds each TestEntity in the list given at construction to a lvitem_selftests row and keeps row
 * views in a ViewHolder stored as the view tag for reuse. It reads the list object it was handed,
 * so changes its owner makes appear after notifyDataSetChanged.
 */
package com.alnero.pcuser.main.classify.homepage.selftest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnero.pcuser.R;
import com.alnero.pcuser.main.entity.TestEntity;
import com.alnero.pcuser.main.utils.ImageManager2;

import java.util.List;

public class SelfTestsAdapter extends BaseAdapter  
{  
    Context context;
	
    List<TestEntity> list;  
    LayoutInflater inflater;
    
    public SelfTestsAdapter(Context context,List<TestEntity> list) 
    {  
        super();  
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }  
      
    
    @Override  
    public int getCount()  
    {  
        // The row count follows the shared list's current size.
        return list.size();  
    }  
  
    @Override  
    /** 
     * get item关联的数据 
     * 
     * @param position 在list中的位置 
     * @return 该位置本身 
     */  
    public Object getItem(int position)  
    {  
        // Returns the position itself rather than the TestEntity; callers index the list directly.
        return position;  
    }  
  
    @Override  
    /** 
     * get item的id 
     * 
     * @param position 在list中的位置 
     * @return id 
     */  
    public long getItemId(int position)  
    {  
        return position;  
    } 
    
	class ViewHolder
	{
		/**logo图片*/
		ImageView iv;
		
		/**自测名称*/
		TextView title;
		
		/**参加测试人数*/
		TextView ce;

		/**自测来源*/
		TextView content;
		
		/**几级的标签*/
		TextView level;
		
	}
    
    
    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
    	ViewHolder holder = null;      
		// Only a new row is inflated and looked up; a recycled row reuses its cached views.
		if (convertView == null) {      
			holder = new ViewHolder();    
			convertView = inflater.inflate(R.layout.lvitem_selftests, null);
			holder.iv=(ImageView) convertView.findViewById(R.id. iv_lvitem_selftests_logo);
			holder.level=(TextView) convertView.findViewById(R.id. iv_lvitem_selftests_level);
			holder.title=(TextView) convertView.findViewById(R.id. tv_lvitem_selftests_title);
			holder.content=(TextView) convertView.findViewById(R.id. tv_lvitem_selftests_content);
			holder.ce=(TextView) convertView.findViewById(R.id. tv_lvitem_selftests_cecount);
			convertView.setTag(holder);      
		} else {      
			holder = (ViewHolder)convertView.getTag();      
		}  
		// The first three rows get a rank badge: position 0 shows "1" and position 2 shows "3".
		if (position < 3) {
			holder.level.setBackgroundResource(R.drawable.ic_selftest_level);
			holder.level.setText(position+1+"");
			holder.level.setVisibility(View.VISIBLE);
		}else{
			// Hiding is needed because a recycled row may still carry a badge from a top-three
			// position.
			holder.level.setVisibility(View.GONE);
		}
        
		// Every bind reloads the image for this position, so a recycled row does not keep the
		// previous entry's logo.
		ImageManager2.from(context).displayImage(holder.iv, list.get(position).getImgUrl(), 0);
		holder.title.setText(list.get(position).getTitleName());
		// The test count gets the suffix 人测过 ("people have taken this").
		holder.ce.setText(list.get(position).getTestQty()+"人测过");
		holder.content.setText(list.get(position).getTitleSource());
	
		
		return convertView;  
      
      
	}

}
