/*
 * Binds consultation orders into rows and picks each row's state from the order's times: not
 * started (before or after the booked time), in progress within the booked hours, or ended. Each
 * in-progress row starts one TimerTask per position. Every minute the task sends a
 * WHAT_UPDATE_ITEM_TIME message with the position and the elapsed minutes to the handler given
 * through setmHandler, and updateListViewItem rewrites only that visible row's minute text. For a
 * paid order, the row button reports the service start if none is recorded yet and then opens
 * ChatActivity for a result. getView also tracks scrolling in shared fields to decide when a row
 * plays a scale animation, and clearTimeThead cancels every task.
 */
package com.alnero.pcuser.main.classify.mine.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.alnero.pcuser.R;
import com.alnero.pcuser.chat.activity.ChatActivity;
import com.alnero.pcuser.main.classify.mine.MineNewMyConsultActivity;
import com.alnero.pcuser.main.entity.OrderEntity;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.utils.AccountHelper;
import com.alnero.pcuser.main.utils.ImageHelper;
import com.alnero.pcuser.main.utils.TimeHelper;
import com.alnero.pcuser.main.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MyConsultAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private Activity context;
	private List<OrderEntity> data;
	/**
	 * Used to find the visible range, both for the animation rules and to locate a row's child
	 * view in updateListViewItem.
	 */
	private ListView mListView;
	/**
	 * Receives the timer ticks; it must be set before any in-progress row is bound, because the
	 * tasks read it when they run.
	 */
	private Handler mHandler;
	/**
	 * Positions are never removed, so each position gets at most one timer for the adapter's whole
	 * life, even after clearTimeThead.
	 */
	private ArrayList<Integer> positionList;// ListView item(索引position)是否加入定时器
	/**
	 * Only the tasks are kept, so clearTimeThead can cancel them; the Timer objects are not kept.
	 */
	private ArrayList<TimerTask> timeThreadList;// appointment item 定时器

	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	public MyConsultAdapter(Activity context, List<OrderEntity> data, ListView listView) {
		this.context = context;
		this.data = data;
		this.mListView = listView;
		layoutInflater = LayoutInflater.from(context);
		positionList = new ArrayList<Integer>();
		timeThreadList = new ArrayList<TimerTask>();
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final OrderEntity order = data.get(position);
		ViewHolder viewHolder = null;
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView =layoutInflater.inflate(R.layout.item_listview_myconsult, parent ,false);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_userimage_myconsult);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name_muconsult);
			viewHolder.content = (TextView) convertView.findViewById(R.id.tv_content_myconsult);
			viewHolder.howlong = (TextView) convertView.findViewById(R.id.tv_howlong_myconsult);
			viewHolder.type = (TextView) convertView.findViewById(R.id.tv_type_myconsult);
			viewHolder.state = (TextView) convertView.findViewById(R.id.tv_state_myconsult);
			viewHolder.state2 = (TextView) convertView.findViewById(R.id.tv_state2_myconsult);
			viewHolder.stateLayout = (LinearLayout) convertView.findViewById(R.id.layout_state_myconsult);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time_myconsult);
			viewHolder.btnStart = (TextView) convertView.findViewById(R.id.btn_start_myconsult);
			viewHolder.paymentStatus = (TextView) convertView.findViewById(R.id.tv_paymentStatus_myconsult);

			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final String paymentStatus = order.getPaymentStatus();
		// Only the first 16 characters of the booked date are kept, with ":00" appended so the
		// seconds are zero; a shorter string makes substring throw.
		long yuyueTime = TimeHelper.getLongTime(order.getDespeakDate().substring(0,16)+":00");
		// The booked duration is given in hours, e.g. "2" gives 2*60*60*1000 = 7,200,000 ms. The
		// product is computed in int before widening, so values above 596 hours overflow.
		long yuyueHowlong = Integer.parseInt(order.getServiceDate().trim())*60*60*1000;

		// The branches below treat a begin time of 0 as not started and an end time of 0 as not
		// yet ended.
		long serviceBeginTime = TimeHelper.getLongTime(order.getServiceBeginDate());
		long serviceEndTime = TimeHelper.getLongTime(order.getServiceEndDate());
		long currentTime = System.currentTimeMillis();
		long CurrentHowlong = currentTime - serviceBeginTime;
		TimeHelper.getHHmmss(CurrentHowlong);
		// Elapsed whole minutes since the service began; the value only matters in the in-progress
		// branch.
		final int minute = TimeHelper.getMinute(CurrentHowlong);

		// The raw address is loaded directly, without ImageHelper; appending "" turns a null
		// address into the text "null".
		Glide.with(context)
				.load(order.getUserImgAddress() + "")
				.error(R.drawable.icon_default)
				.into(viewHolder.image);

		viewHolder.name.setText(order.getConsultantName() + "");
		viewHolder.type.setText(MineNewMyConsultActivity.getConsultType(order.getDespeakType()));
		// The description is shown only when it is non-null, non-empty and not the literal text
		// "null"; otherwise the placeholder text is shown.
		if (order.getChargesProfessional() != null && !"".equals(order.getChargesProfessional()) && !"null".equals(order.getChargesProfessional())) {
			viewHolder.content.setText(order.getChargesProfessional() + "");
		} else {
			viewHolder.content.setText("暂无用户描述");
		}

		if("1".equals(paymentStatus)){
			viewHolder.paymentStatus.setText("已支付");
		}else{
			viewHolder.paymentStatus.setText("未支付");
		}

		// For other types the button stays INVISIBLE, so it keeps its space, while the state area
		// is GONE and collapses.
		if("1".equals(order.getDespeakType())){
			viewHolder.btnStart.setVisibility(View.VISIBLE);
			viewHolder.stateLayout.setVisibility(View.VISIBLE);
		}else {
			viewHolder.btnStart.setVisibility(View.INVISIBLE);
			viewHolder.stateLayout.setVisibility(View.GONE);
		}

		// Each branch sets text, colour, visibility and enabled state in full, because a recycled
		// row may still carry values from a different state.
		if(serviceBeginTime==0){//service未开始
			if(currentTime < yuyueTime){
				viewHolder.state.setText("服务未开始");
				viewHolder.state2.setText("预约时间：");
				viewHolder.time.setText(order.getDespeakDate());
				viewHolder.howlong.setVisibility(View.GONE);
				viewHolder.btnStart.setEnabled(false);
				viewHolder.btnStart.setText("开始咨询");
				viewHolder.btnStart.setTextColor(Color.parseColor("#9A9A9A"));
				viewHolder.btnStart.setBackgroundResource(R.drawable.selector_green_style);
			}else if(currentTime >= yuyueTime){
				viewHolder.state.setText("服务未开始");
				viewHolder.state2.setText("预约时间：");
				viewHolder.state.setTextColor(Color.parseColor("#999999"));
				viewHolder.time.setText(order.getDespeakDate());
				viewHolder.howlong.setVisibility(View.GONE);
				viewHolder.btnStart.setEnabled(true);
				viewHolder.btnStart.setText("开始咨询");
				viewHolder.btnStart.setTextColor(Color.parseColor("#FFFFFF"));
				viewHolder.btnStart.setBackgroundResource(R.drawable.selector_green_style);
			}
		}else{
			if(serviceEndTime==0){//service正在进行
				// The service counts as running until begin + booked duration. For example, a
				// start at 10:00 with a duration of "1" runs until 11:00, and after that the row
				// shows as ended even though no end time is recorded.
				if(currentTime <= serviceBeginTime + yuyueHowlong){
					viewHolder.state.setText("服务时长：");
					viewHolder.state2.setText("开始时间：");
					viewHolder.state.setTextColor(Color.parseColor("#666666"));
					viewHolder.time.setText(order.getServiceBeginDate());
					viewHolder.howlong.setVisibility(View.VISIBLE);
					viewHolder.howlong.setText(minute + "分钟");
					viewHolder.btnStart.setEnabled(true);
					viewHolder.btnStart.setText("正在咨询");
					viewHolder.btnStart.setTextColor(Color.parseColor("#FFFFFF"));
					viewHolder.btnStart.setBackgroundResource(R.drawable.selector_green_style);
					// The order is marked consulting so the chat intent passes that status.
					startTimeClock(position, minute);//开始 倒计时自增
					order.setConsultStatus(OrderEntity.ConsultStatus.consulting);
				}else{
					viewHolder.state.setText("服务已结束");
					viewHolder.state2.setText("开始时间：");
					viewHolder.state.setTextColor(Color.parseColor("#999999"));
					viewHolder.time.setText(order.getServiceBeginDate());
					viewHolder.howlong.setVisibility(View.GONE);
					viewHolder.btnStart.setEnabled(true);
					viewHolder.btnStart.setText("历史记录");
					viewHolder.btnStart.setTextColor(Color.parseColor("#FFFFFF"));
					viewHolder.btnStart.setBackgroundResource(R.drawable.selector_gray_dark_style);
					// endService feeds isCloseBtnSend in the chat intent.
					order.setEndService(true);
				}
			}else{//service已结束
				viewHolder.state.setText("服务已结束");
				viewHolder.state2.setText("开始时间：");
				viewHolder.state.setTextColor(Color.parseColor("#999999"));
				viewHolder.time.setText(order.getServiceBeginDate());
				viewHolder.howlong.setVisibility(View.GONE);
				viewHolder.btnStart.setEnabled(true);
				viewHolder.btnStart.setText("历史记录");
				viewHolder.btnStart.setTextColor(Color.parseColor("#FFFFFF"));
				viewHolder.btnStart.setBackgroundResource(R.drawable.selector_gray_dark_style);
				order.setEndService(true);
			}
		}

		// The listener captures this bind's order and paymentStatus, so a recycled row acts on its
		// current order.
		viewHolder.btnStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if("1".equals(paymentStatus)){
					// On the first press of a paid order that has not started, the begin time is
					// set locally and sent to the server. The chat then opens at once, without
					// waiting for the reply.
					if(order.getServiceBeginDate() == null||"".equals(order.getServiceBeginDate())){
						order.setServiceBeginDate(TimeHelper.getStrTime(System.currentTimeMillis()));
						order.setConsultStatus(OrderEntity.ConsultStatus.consulting);
						HttpHelper.getServiceBegin(order.getBespeakId(), TimeHelper.getStrTime(System.currentTimeMillis()), context, new HttpHelper.CallBackListener() {
							@Override
							public void callback(boolean isSuccess, JSONObject data) {

							}
						});
					}
					Intent intent = new Intent(context,ChatActivity.class);
					intent.putExtra("isConsulting", order.getConsultStatus());
					intent.putExtra("serviceBeginTime", order.getServiceBeginDate());
					intent.putExtra("serviceDate", order.getServiceDate().trim());
					intent.putExtra("isCloseBtnSend", order.isEndService());
					intent.putExtra("userNickName", order.getConsultantName() + "");
					intent.putExtra("userId", order.getUserMobileNo());

					intent.putExtra("friendImageUrl", ImageHelper.getImgUrl(order.getUserImgAddress()));
					intent.putExtra("myImageUrl", ImageHelper.getImgUrl(AccountHelper.getUserInfo().getUserImgAddress()));

					// The context is stored as an Activity so that startActivityForResult is
					// available; the result comes back under REQUEST_CODE.
					context.startActivityForResult(intent,MineNewMyConsultActivity.REQUEST_CODE);
				}else{
					ToastHelper.showToast(context,"订单未支付，请支付您的订单",Toast.LENGTH_SHORT);
				}
			}
		});

		// When the list is at the top, size records how many rows are visible. Once the last row
		// is visible, the next size+1 binds play no animation: with size 5, visiableIndex runs
		// from 0 to 5 and then resets to -1. Only rows bound while neither end of the list is
		// visible get the scale animation.
		int firstVisible =mListView.getFirstVisiblePosition();
		int lastVisible =mListView.getLastVisiblePosition();
		if(firstVisible==0){
			size = lastVisible - firstVisible +1;
		}else {
			if(lastVisible == data.size()-1){
				isSlideBottom = true;
			}
			if(isSlideBottom){
				visiableIndex++;
				if(visiableIndex == size){
					isSlideBottom = false;
					visiableIndex = -1;
				}
			}else if(firstVisible != 0 && lastVisible != data.size()-1){
				Animation scaleAnim = AnimationUtils.loadAnimation(context,R.anim.scale_list_item);
				convertView.startAnimation(scaleAnim);
			}
		}
		return convertView;
	}
	boolean isChatSendEnable = true;
	private int visiableIndex = -1;
	private int size;
	private boolean isSlideBottom = false;
	public final class ViewHolder{
		ImageView image;
		TextView name;
		TextView howlong;
		TextView content;
		TextView type;
		TextView state;
		TextView state2;
		LinearLayout stateLayout;
		TextView time;
		TextView btnStart;
		TextView paymentStatus;//是否支付
	}

	/**
	 * Formats {hours, minutes} and leaves out zero parts, e.g. {1, 0} gives "1小时" and {0, 0} gives
	 * "".
	 */
	private String showTime(int[] Mytime){
		String hou = "";
		String min = "";
		if(Mytime[0]!=0){
			hou = Mytime[0] + "小时";
		}
		if(Mytime[1]!=0){
			min = Mytime[1] + "分钟";
		}
		return hou+min;
	}


	/**
	 * The first run is after 1 s and later runs come every 60 s. Each run reports startMin plus
	 * its run count, so a startMin of 12 reports 13 and then 14 a minute later.
	 */
	private void startTimeClock(final int position , final int startMin){//开始 倒计时自增

		if(!positionList.contains(position)){
			positionList.add(position);
			TimerTask task = new TimerTask() {
				int i=0;
				int min;
				@Override
				public void run() {
					i++;
					min = startMin +i;
					// run executes on the Timer's own thread, so the UI change is left to the
					// handler's thread.
					Message msg = new Message();
					msg.what = MineNewMyConsultActivity.WHAT_UPDATE_ITEM_TIME;
					msg.arg1 = position;
					msg.arg2 = min;
					mHandler.sendMessage(msg);
				}
			};
			new Timer().schedule(task,1000,60000);
			timeThreadList.add(task);
		}
	}

	/**
	 * getChildAt counts from the first visible row, so the child index is position - start; for
	 * example, with the first visible row at 4, position 6 is child 2. Positions off screen are
	 * skipped and will be redrawn by getView.
	 */
	public void updateListViewItem(int position,String minuteStr) {

		int start = this.mListView.getFirstVisiblePosition();
		int end = this.mListView.getLastVisiblePosition();

		if(position < start || position > end)return;
			View view = this.mListView.getChildAt(position - start);

			// The tag check skips child views that do not hold this adapter's holder.
			if(view.getTag() instanceof ViewHolder){
				ViewHolder viewHolder = (MyConsultAdapter.ViewHolder) view.getTag();
			viewHolder.howlong.setVisibility(View.VISIBLE);
			viewHolder.howlong.setText(minuteStr);
			}
	}
	/**
	 * Cancelling a task stops its future runs, but the positions stay recorded, so startTimeClock
	 * will not restart timers for them.
	 */
	public void clearTimeThead(){
		for (int i=0;i<timeThreadList.size();i++){
			timeThreadList.get(i).cancel();
		}
	}
}
