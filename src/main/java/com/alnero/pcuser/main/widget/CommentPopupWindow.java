/*
 * Builds a full-width bottom popup from alert_dialog_commentpopu. The comment button runs the
 * caller's click listener, the cancel button dismisses the popup, and a release above the
 * pop_layout content also dismisses it. The popup is focusable, uses the AnimBottom animation and
 * paints a translucent black background. The constructor does not show it; the caller has to.
 */
package com.alnero.pcuser.main.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.alnero.pcuser.R;

/**
 * 评论区
 */
public class CommentPopupWindow extends PopupWindow {
   
    private Button btn_select_comment,btn_comment_cancel;
    private View mMenuView;
    
    @SuppressLint("InflateParams")
	public CommentPopupWindow(Activity context,View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog_commentpopu, null);
        btn_select_comment = (Button) mMenuView.findViewById(R.id.btn_select_comment);
        btn_comment_cancel = (Button) mMenuView.findViewById(R.id.btn_comment_cancel);
        
        btn_comment_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommentPopupWindow.this.dismiss();
			}
		});
        
        // The caller's listener is attached unchanged, so that listener decides whether the popup
        // closes after the comment button is pressed.
        btn_select_comment.setOnClickListener(itemsOnClick);
        
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        
        // 点击弹出内容以外的区域时关闭
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            
            // Y is measured relative to mMenuView, so with pop_layout at top 600 a release at y
            // 300 lies above the content and dismisses the popup. Returning true consumes every
            // touch on the root view.
            public boolean onTouch(View v, MotionEvent event) {
                
                int top = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y=(int) event.getY();
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y<top){
                        dismiss();
                    }
                }                 
                return true;
            }
        });

    }

}
