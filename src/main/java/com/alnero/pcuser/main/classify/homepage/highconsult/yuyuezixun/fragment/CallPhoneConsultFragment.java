/*
 * Collects a phone-consultation booking: it shows the consultant's hourly price and phone, fills
 * name, phone and age from the signed-in account, and lets the user pick a date and time on wheel
 * dialogs and a duration from a single-choice list. The date and time choices come from the host
 * activity's work-date entities; they are parsed on the first date click into dateList and the
 * matching dateTimeList, and datePosition and timePosition index into both. The book button checks
 * the fields in a fixed order, builds an OrderParam and sends it through HttpHelper. The host's
 * start-thread flag blocks a second submission, and success opens the order detail screen and
 * closes the host.
 */
package com.alnero.pcuser.main.classify.homepage.highconsult.yuyuezixun.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alnero.pcuser.R;
import com.alnero.pcuser.main.MyApplication;
import com.alnero.pcuser.main.classify.homepage.highconsult.yuyuezixun.OrderDetailActivity;
import com.alnero.pcuser.main.classify.homepage.highconsult.yuyuezixun.PrecontractConsultActivity;
import com.alnero.pcuser.main.classify.homepage.highconsult.yuyuezixun.ProtocolsActivity;
import com.alnero.pcuser.main.entity.OrderParam;
import com.alnero.pcuser.main.entity.WorkDateEntity;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.utils.AccountHelper;
import com.alnero.pcuser.main.utils.TimeHelper;
import com.alnero.pcuser.main.utils.ToastHelper;

import java.util.ArrayList;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.json.JSONObject;

public class CallPhoneConsultFragment extends Fragment implements View.OnClickListener {

	private View mView;
	private PrecontractConsultActivity mActivity;
	private TextView tvMoney;// 价格
	private Button btnDate;// 日期
	private Button btnTime;// 时间
	private Button btnHowLong;// 时长
	private EditText etName;// 咨询人姓名
	private EditText etPhone;// 联系电话
	private EditText etAge;// 年龄
	private EditText etContent;// 详细描述
	private RadioGroup rgSex;// 性别
	private TextView tvProtocols;// 咨询协议
	private TextView tvRemind;// zixun tishi
	private CheckBox cbIsAgreeProtocols;// 是否同意咨询协议
	private Button btnPrecontract;// 确定预约
	/**
	 * initView replaces this with getConsultMoney, so the 150 only lasts until the view is
	 * created.
	 */
	private float mMoney = 150;// 咨询师的电话咨询费用
	private String mDate = "";// 咨询的日期
	private String mTime = "";// 咨询的时间
	/**
	 * Counted from 1, while the duration dialog's checked index is mHowLong - 1.
	 */
	private int mHowLong = 1;// 咨询的时长,单位:小时
	private String mName = "";// 咨询人姓名
	private String mPhone = "";// 联系电话
	private int mSex = 0;// 咨询人的性别   0:男   1:女
	private String mAge = "";// 年龄
	private String mContent = "";// 详细描述
	private boolean isAgreeProtocols = false;// 是否同意咨询协议,true:同意， false：不同意
	private String mConsultantPhone = "";// 咨询师手机号码
	/**
	 * Text of the checked sex radio button, passed to the detail screen; mSex is set from it.
	 */
	private String mSexStr = "男";
	private ShowDate showDate;
	private ShowTime showTime;
	/**
	 * One entry per work date, at the same index as dateList; an entry is null when that date's
	 * arrangement string could not be split.
	 */
	private ArrayList<String[]> dateTimeList;
	private String[] dateList;
	/**
	 * Index into both dateList and dateTimeList. It changes as the wheel turns and goes back to
	 * its old value on cancel.
	 */
	private int datePosition;
	/**
	 * Index into the time slots of the selected date; it resets to 0 whenever a date is confirmed.
	 */
	private int timePosition;
	private boolean isFirstClickDate = true;// 是否第一次点击咨询日期的按钮，用来校验是否第一次初始化日期时间数据的

	/**
	 * The system re-creates a restored fragment through this constructor; onCreateView takes the
	 * activity it is attached to.
	 */
	public CallPhoneConsultFragment() {
	}

	/**
	 * Stores the host, although onCreateView sets mActivity again from getActivity.
	 */
	public CallPhoneConsultFragment(PrecontractConsultActivity activity) {
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater
				.inflate(R.layout.fragment_call_phone_consult, null);
		// The host must be a PrecontractConsultActivity, or this cast throws; initView reads the
		// consultant and work dates through it.
		mActivity = (PrecontractConsultActivity) getActivity();
		initView();
		return mView;
	}
	
	/**
	 * Binds the views and fills price, reminder and user fields, then resets the date/time state.
	 * It must run after mActivity is set, because it reads the consultant entity.
	 */
	private void initView() {
		tvMoney = (TextView) mView.findViewById(R.id.tv_money_fragment);
		
		btnDate = (Button) mView.findViewById(R.id.btn_date_fragment);
		btnDate.setOnClickListener(this);
		
		btnTime = (Button) mView.findViewById(R.id.btn_time_fragment);
		btnTime.setOnClickListener(this);
		btnHowLong = (Button) mView.findViewById(R.id.btn_howlong_fragment);
		btnHowLong.setOnClickListener(this);
		
		etName = (EditText) mView.findViewById(R.id.et_name_fragment);
		etAge = (EditText) mView.findViewById(R.id.et_age_fragment);
		etPhone = (EditText) mView.findViewById(R.id.et_phone_fragment);
		etContent = (EditText) mView.findViewById(R.id.et_content_fragment);
		tvProtocols = (TextView) mView.findViewById(R.id.tv_protocols_fragment);
		tvProtocols.setOnClickListener(this);
		rgSex = (RadioGroup) mView.findViewById(R.id.rg_sex_fragment);
		cbIsAgreeProtocols = (CheckBox) mView.findViewById(R.id.radioButton3);
		cbIsAgreeProtocols.setOnClickListener(this);
		btnPrecontract = (Button) mView.findViewById(R.id.btn_pre_consult_pc);
		btnPrecontract.setOnClickListener(this);
		tvRemind = (TextView) mView.findViewById(R.id.textView4);
		
		// The + "" turns the value into text, so a null number shows as "null" and does not throw.
		mConsultantPhone = mActivity.getConsultantEntity().getUserMobileNo() + "";
		tvRemind.setText(String.format(getResources().getString(R.string.text_zixun_phone), mConsultantPhone));
		// For example, a stored fee of "200" gives 200.0 and shows as "200.0/小时".
		mMoney = getConsultMoney();
		tvMoney.setText(mMoney + "/小时");
		
		etName.setText(AccountHelper.getUserInfo().getUserName() + "");
		etPhone.setText(AccountHelper.getUserInfo().getUserMobileNo() + "");
		etAge.setText(AccountHelper.getUserInfo().getUserAge() + "");
		
		showDate = new ShowDate();
		showTime = new ShowTime();
		dateTimeList = new ArrayList<String[]>();
		// Seven empty slots until the first date click, when initDateTimeData replaces the array
		// with one slot per work date.
		dateList = new String[7];
		// A view made again (the pager drops far pages) starts with empty lists, so the next date
		// click fills them again.
		isFirstClickDate = true;
		// ShowDate gets today's date and ShowTime gets 10:00:00 here.
		showDate.year = TimeHelper.getCurrentYear();
		showDate.month = TimeHelper.getCurrentMonth();
		showDate.day = TimeHelper.getCurrentDay();
		showTime.hour = 10;
		showTime.minute = 0;
		showTime.second = 0;
		
		rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int buttonID = group.getCheckedRadioButtonId();
				RadioButton  radioButton=(RadioButton)mView.findViewById(buttonID);
				// mSex is 1 only when the button text is exactly "女"; any other text gives 0.
				mSexStr = radioButton.getText().toString().trim();
				if ("女".equals(mSexStr)) {
					mSex = 1;
				} else {
					mSex = 0;
				}
			}
		});
		
		cbIsAgreeProtocols.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});
	}

	/**
	 * The host's flag is set before the request and cleared in the callback on both success and
	 * failure. A tap while a request is pending therefore does nothing.
	 */
	private void startServiceThread(OrderParam orderParam) {
		if (!mActivity.isStartThread()) {
			mActivity.setStartThread(true);
			HttpHelper.addUserOrder(orderParam, getActivity(), new HttpHelper.CallBackListener() {
				
				@Override
				public void callback(boolean isSuccess, JSONObject jsonObject) {
					if (isSuccess) {
						// The parsed result is read as [orderId, createDate]. A null result clears
						// the flag but leaves the form open with no message.
						String[] result = mActivity.jsonParse(jsonObject);
						if (result != null) {
							Intent intent = new Intent(mActivity, OrderDetailActivity.class);
							intent.putExtra("orderId", result[0]);
							intent.putExtra("createDate", result[1]);
							intent.putExtra("money", mMoney);
							intent.putExtra("date", mDate);
							intent.putExtra("time", mTime);
							intent.putExtra("howLong", mHowLong);
							intent.putExtra("userName", mName);
							intent.putExtra("userAge", mAge);
							intent.putExtra("userSex", mSexStr);
							intent.putExtra("phoneNum", mPhone);
							intent.putExtra("content", mContent);
							intent.putExtra("consultType", "电话咨询");
							intent.putExtra("consultantId", mActivity.getConsultantEntity().getConsultantId());
							intent.putExtra("consultantName", mActivity.getConsultantEntity().getConsultantName());
							mActivity.startActivity(intent);
							// Finishing the host means pressing back from the order detail screen
							// skips this form.
							mActivity.finish();
						}
					} else {
						ToastHelper.showToast(getActivity(), "提交失败，请检查输入是否符合规范", Toast.LENGTH_LONG, Gravity.CENTER);
					}
					mActivity.setStartThread(false);
				}
			});
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v == btnDate) {
			// 咨询日期
			try {
				// The date/time data is built only on the view's first click, because initDateTimeData
				// appends to dateTimeList and a second run would add every day again.
				if (isFirstClickDate) {
					initDateTimeData();
					isFirstClickDate = false;
				}
				// The index is saved here because the wheel writes datePosition as it turns;
				// cancel needs the value from before.
				final int oldPosition = datePosition;
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_LIGHT);
				final AlertDialog dialog = builder.create();
				// The dialog is shown before setContentView, so the wheel layout replaces the
				// builder's content; the findViewById calls below depend on that.
				dialog.show();
				dialog.setContentView(R.layout.layout_wheelview);
				TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
				tvTitle.setText("咨询日期");
				WheelView wheelView = (WheelView)dialog.findViewById(R.id.wheelview_layout);
				wheelView.setViewAdapter(new ArrayWheelAdapter<String>(mActivity, dateList));
				wheelView.setVisibleItems(5);
				wheelView.setCurrentItem(datePosition);
				wheelView.addChangingListener(new OnWheelChangedListener() {
					@Override
					public void onChanged(WheelView wheel, int oldValue, int newValue) {
						datePosition = newValue;
					}
				});
				View btnConfirm = dialog.findViewById(R.id.btn_confirm);
				btnConfirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							btnDate.setText(dateList[datePosition] + "");
							mDate = dateList[datePosition] + "";
							// A new date selects its first slot. For example, confirming a date
							// whose times are ["09:00","10:00"] shows and stores "09:00".
							timePosition = 0;
							String[] times = dateTimeList.get(datePosition);
							// A null entry means the arrangement string could not be split, so the
							// time is cleared and submission stops at the empty-time check.
							if (times == null) {
								btnTime.setText("");
								mTime = "";
							} else {
								btnTime.setText(dateTimeList.get(datePosition)[timePosition] + "");
								mTime = dateTimeList.get(datePosition)[timePosition] + "";
							}
						} catch (Exception e) {}
						dialog.dismiss();
					}
				});
				dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						datePosition = oldPosition;
						dialog.dismiss();
					}
				});
				// Only the confirm and cancel buttons close the dialog.
				dialog.setCanceledOnTouchOutside(false);
				dialog.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			} catch (Exception e) {}
		} else if (v == btnTime) {
			// 咨询时间
			try {
				// A date must be chosen before a time; this checks the date button's text.
				if ("".equals(btnDate.getText().toString().trim())) {
					ToastHelper.showToast(mActivity, "请先选择咨询日期", Toast.LENGTH_SHORT);
				} else if (dateTimeList.get(datePosition) == null || dateTimeList.get(datePosition)[0] == null 
						|| dateTimeList.get(datePosition).length == 0
						|| "".equals(dateTimeList.get(datePosition)[0])) {
					// A date whose slot array is missing or whose first slot is blank is treated
					// as fully booked.
					ToastHelper.showToast(mActivity, "对不起，咨询师时间已满", Toast.LENGTH_SHORT);
				} else {
					// Saved for the same reason as the date index: the wheel updates timePosition
					// while turning, and cancel restores it.
					final int oldPosition = timePosition;
					AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_LIGHT);
					final AlertDialog dialog = builder.create();
					dialog.show();
					dialog.setContentView(R.layout.layout_wheelview);
					TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
					tvTitle.setText("咨询时间");
					WheelView wheelView = (WheelView)dialog.findViewById(R.id.wheelview_layout);
					wheelView.setViewAdapter(new ArrayWheelAdapter<String>(mActivity, dateTimeList.get(datePosition)));
					wheelView.setVisibleItems(5);
					wheelView.setCurrentItem(timePosition);
					wheelView.addChangingListener(new OnWheelChangedListener() {
						@Override
						public void onChanged(WheelView wheel, int oldValue, int newValue) {
							timePosition = newValue;
						}
					});
					View btnConfirm = dialog.findViewById(R.id.btn_confirm);
					btnConfirm.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Reads the slot at the live indices; datePosition does not change
							// while this dialog is open.
							btnTime.setText(dateTimeList.get(datePosition)[timePosition] + "");
							mTime = dateTimeList.get(datePosition)[timePosition] + "";
							dialog.dismiss();
						}
					});
					dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							timePosition = oldPosition;
							dialog.dismiss();
						}
					});
					dialog.setCanceledOnTouchOutside(false);
					dialog.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				}
			} catch (Exception e) {
			}
		} else if (v == btnHowLong) {
			// 咨询时长
			String[] array = new String[1];
			// The array holds one entry, so "1小时" is the only choice. Adding durations means
			// enlarging it, and mHowLong - 1 must stay within its length.
			for (int i = 0; i < array.length; i++) {
				array[i] = (i + 1) + "小时";
			}
			new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
					.setTitle("咨询时长")
					.setSingleChoiceItems(array, mHowLong - 1,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The choice index starts at 0, so which 0 means 1 hour.
									btnHowLong.setText((which + 1) + "小时");
									mHowLong = which + 1;
									dialog.dismiss();
								}
							}).setNegativeButton("取消", null).show();
		} else if (v == tvProtocols) {
			// 预约电话咨询协议
			Intent intent = new Intent(getActivity(), ProtocolsActivity.class);
			getActivity().startActivity(intent);
		} else if (v == btnPrecontract) {
			// The fields are trimmed, so text made only of spaces counts as empty in the checks
			// below.
			mName = etName.getText().toString().trim();
			mAge = etAge.getText().toString().trim();
			mPhone = etPhone.getText().toString().trim();
			mContent = etContent.getText().toString().trim();
			// The checks run in order, and only the first failing one shows its message. Network
			// is checked first, then date, time, duration, name, age, phone and agreement.
			if (!MyApplication.isNetworkConnected()) {
				ToastHelper.showToast(mActivity, "无法连接网络，请检测后重试", Toast.LENGTH_SHORT);
			} else  if ("".equals(mDate)) {
				ToastHelper.showToast(mActivity, "咨询日期不能为空", Toast.LENGTH_SHORT);
			} else if ("".equals(mTime)) {
				ToastHelper.showToast(mActivity, "咨询时间不能为空", Toast.LENGTH_SHORT);
			} else if ("".equals(mHowLong + "")) {
				ToastHelper.showToast(mActivity, "咨询时长不能为空", Toast.LENGTH_SHORT);
			} else if ("".equals(mName)) {
				ToastHelper.showToast(mActivity, "咨询人姓名不能为空", Toast.LENGTH_SHORT);
			} else if ("".equals(mAge)) {
				ToastHelper.showToast(mActivity, "咨询人年龄不能为空", Toast.LENGTH_SHORT);
			} else if ("".equals(mPhone)) {
				ToastHelper.showToast(mActivity, "联系电话不能为空", Toast.LENGTH_SHORT);
			} else if (!cbIsAgreeProtocols.isChecked()) {
				ToastHelper.showToast(mActivity, "请同意咨询协议", Toast.LENGTH_SHORT);
			} else {
				OrderParam orderParam = new OrderParam();
				orderParam.setConsultantId(mActivity.getConsultantEntity().getConsultantId() + "");
				orderParam.setUserName(mName);
				orderParam.setUserSex(mSex);
				orderParam.setUserAge(mAge);
				orderParam.setUserDepict(mContent);
				// ServiceDate carries the duration in hours, and DespeakDate joins the date text
				// and the time slot with one space.
				orderParam.setServiceDate(mHowLong + "");
				orderParam.setDespeakDate(mDate + " " + mTime);
				orderParam.setDespeakType("2");
				// The float becomes text here, so 150 is sent as "150.0".
				orderParam.setDespeakPrice(mMoney + "");
				orderParam.setContactPhone(mPhone);
				orderParam.setPaymentMethod("支付宝");
				orderParam.setPaymentStatus("0");
				orderParam.setSettlementStatus("0");
				startServiceThread(orderParam);
			}
		}
	}
	
	/**
	 * Parses the consultant's phone fee after trimming it, for example " 180 " gives 180.0. Text
	 * that is not a number, or a null fee that makes trim throw, gives 0.
	 */
	public float getConsultMoney() {
		float money = 0;
		try {
			money = Float.parseFloat(mActivity.getConsultantEntity().getCcallConsultedMoney().trim() + "");
		} catch (Exception e) {}
		return money;
	}
	
	/**
	 * Builds dateList sized to the host's work dates, then appends one time array per date to
	 * dateTimeList. Each arrangement has "--可接单" removed and is split on commas, so
	 * "09:00--可接单,10:00--可接单" becomes ["09:00","10:00"]. A null arrangement throws inside the try,
	 * so null is stored. This keeps each index in line with dateList, but only while dateTimeList
	 * starts out empty.
	 */
	private void initDateTimeData() {
		ArrayList<WorkDateEntity> workDateEntities = mActivity.getWorkDateEntities();
		dateList = new String[workDateEntities.size()];
		for (int i = 0; i < workDateEntities.size(); i++) {
			dateList[i] = workDateEntities.get(i).getWorkDate().trim();
		}
		for (int i = 0; i < workDateEntities.size(); i++) {
			String[] times = null;
			try {
				times = workDateEntities.get(i).getWorkDateArrange().replaceAll("--可接单", "").split(",");
			} catch (Exception e) {
				Log.e("TAG", e.getMessage() + "");
			}
			dateTimeList.add(times);
		}
	}
	
	/**
	 * Holds the year, month and day that initView sets from TimeHelper.
	 */
	class ShowDate {
		int year, month, day;
	}
	
	/**
	 * Holds the hour, minute and second that initView sets to 10, 0 and 0.
	 */
	class ShowTime {
		int hour, minute, second;
	}
}
