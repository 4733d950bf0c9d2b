/*
 * A booking form for an online consultation, in a fragment hosted by PrecontractConsultActivity.
 * The user picks a date and time from the expert's work dates in wheel dialogs, picks a duration,
 * and fills in name, age, phone, description, sex and agreement. On submit the fields are checked
 * in order, then sent as an OrderParam through HttpHelper.addUserOrder. On success the app opens
 * OrderDetailActivity with the order id and form values, then finishes the host. The host supplies
 * the consultant entity, the work dates, JSON parsing and a shared in-flight flag. A date must be
 * chosen before a time, and dateList and dateTimeList share indexes.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.NumberPicker.Formatter;
import android.widget.NumberPicker.OnScrollListener;
import android.widget.NumberPicker.OnValueChangeListener;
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

/**
 * 
 * 在线咨询,选择时间并填写详细信息的界面
 * 
 * @ClassName: OnlineConsultFragment
 * 
 */
public class OnlineConsultFragment extends Fragment implements
		OnClickListener, OnValueChangeListener, OnScrollListener, Formatter {

	/**
	 * Host activity, taken from the constructor and again from getActivity() when the view is
	 * made. Every call for price, consultant id/name, work dates, order parsing and the submit
	 * guard goes through it.
	 */
	private PrecontractConsultActivity mActivity;

	private View mView;

	private TextView tvMoney;

	private Button btnDate;

	private Button btnTime;

	private Button btnHowLong;

	private EditText etName;

	private EditText etAge;

	private EditText etPhone;

	private EditText etContent;

	private RadioGroup rgSex;

	private CheckBox cbIsAgreeProtocols;

	private Button btnPrecontract;

	private TextView tvProtocols;
	// 咨询价格
	/** 咨询价格 */
	private float mMoney = 0f;
	// 咨询日期
	/** 咨询日期 */
	private String mDate = "";
	// 咨询时间
	/** 咨询时间 */
	private String mTime = "";
	// 咨询时长
	/** 咨询时长 */
	private int mHowLong = 1;
	// 用户姓名
	/** 用户姓名 */
	private String mName = "";
	// 联系电话
	/** 联系电话 */
	private String mPhone = "";
	// 用户性别
	/** 用户性别 */
	private int mSex = 0;
	// 用户年龄
	/** 用户年龄 */
	private String mAge = "";
	// 病情描述
	/** 病情描述 */
	private String mContent = "";
	// 是否同意咨询协议
	/** 是否同意咨询协议 */
	private boolean isAgreeProtocols = false;

	/**
	 * Label of the checked sex button, sent as the "userSex" extra, while mSex (0 or 1) goes into
	 * the OrderParam. The default "男" matches the default mSex of 0, so an untouched form stays
	 * consistent.
	 */
	private String mSexStr = "男";

	private ShowDate showDate;
	/**
	 * Its hour and minute seed the number pickers in init, so they start at 10 and 00.
	 */
	private ShowTime showTime;
	// 记录选择滚动时间
	/** 记录选择滚动时间 */
	private ShowTime showTimeTemp;

	/**
	 * onValueChange compares the picker it receives against these two fields to decide which field
	 * of showTimeTemp to update.
	 */
	private NumberPicker hourPicker;
	private NumberPicker minPicker;

	// 专家可预约时间DateTime
	/** 专家可预约时间DateTime */
	private ArrayList<String[]> dateTimeList;
	// 专家可预约时间Date
	/** 专家可预约时间Date */
	private String[] dateList;
	// 选择日期滚动的位置
	/** 选择日期滚动的位置 */
	private int datePosition;
	// 选择时间的滚动的位置
	/** 选择时间的滚动的位置 */
	private int timePosition;

	// 第一次点击日期
	/** 第一次点击日期 */
	private boolean isFirstClickDate = true;

	/**
	 * The system re-creates a restored fragment through this constructor; onCreateView takes the
	 * activity it is attached to.
	 */
	public OnlineConsultFragment() {
	}

	/**
	 * 构造一个新的实例 OnlineConsultFragment.
	 */
	public OnlineConsultFragment(PrecontractConsultActivity mActivity) {
		super();
		this.mActivity = mActivity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the root's layout_ attributes are not resolved
		// against the container.
		mView = inflater.inflate(R.layout.fragment_online_consult, null);
		mActivity = (PrecontractConsultActivity) getActivity();
		initView();
		return mView;
	}

	/**
	 * 初始化控件
	 * 
	 * @Title: initView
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

		// The price prints as a float, so a stored "150" shows as "150.0元/小时". A missing or
		// unparsable price shows "0.0元/小时".
		mMoney = getConsultMoney();
		tvMoney.setText(mMoney + "元/小时");
		// Appending "" goes through string conversion, so a null user name or phone appears as the
		// text "null" instead of throwing.
		etName.setText(AccountHelper.getUserInfo().getUserName() + "");
		etPhone.setText(AccountHelper.getUserInfo().getUserMobileNo() + "");
		etAge.setText(AccountHelper.getUserInfo().getUserAge() + "");

		showDate = new ShowDate();
		showTime = new ShowTime();
		showTimeTemp = new ShowTime();
		dateTimeList = new ArrayList<String[]>();
		// initDateTimeData sizes this array to the work dates.
		dateList = new String[7];
		// A view made again (the pager drops far pages) starts with empty lists, so the next date
		// click fills them again.
		isFirstClickDate = true;
		showDate.year = TimeHelper.getCurrentYear();
		showDate.month = TimeHelper.getCurrentMonth();
		showDate.day = TimeHelper.getCurrentDay();
		// Default clock time 10:00:00, read only by init as the starting picker values.
		showTime.hour = 10;
		showTime.minute = 0;
		showTime.second = 0;

		// The checked button's label decides the code: "女" gives 1 and any other label gives 0.
		// This only runs on a change, so an untouched group keeps the defaults.
		rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 获取选中按钮的ID
				int buttonID = group.getCheckedRadioButtonId();
				RadioButton button = (RadioButton) mView
						.findViewById(buttonID);
				mSexStr = button.getText().toString().trim();
				if ("女".equals(mSexStr)) {
					mSex = 1;
				} else {
					mSex = 0;
				}

			}
		});

		// Submission reads cbIsAgreeProtocols.isChecked() directly, so nothing has to be stored
		// when the box changes.
		cbIsAgreeProtocols
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

					}

				});
	}

	/**
	 * 提交预约信息并跳转到订单详情
	 */
	private void startServiceThread(OrderParam orderParam) {
		// The host's start-thread flag blocks repeat taps while a request is in flight. It is
		// cleared at the end of the callback whatever the outcome, including a success whose parse
		// returns null.
		if (!mActivity.isStartThread()) {
			mActivity.setStartThread(true);
			HttpHelper.addUserOrder(orderParam, getActivity(),
					new HttpHelper.CallBackListener() {

						@Override
						public void callback(boolean isSuccess,
								JSONObject jsonObject) {
							if (isSuccess) {
								// result[0] is sent as the order id and result[1] as the creation
								// date. A null result leaves the user on the form with no message.
								String[] result = mActivity
										.jsonParse(jsonObject);
								if (result != null) {
									Intent intent = new Intent(mActivity,
											OrderDetailActivity.class);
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
									intent.putExtra("consultType", "在线咨询");
									intent.putExtra(
											"consultantId",
											mActivity.getConsultantEntity()
													.getConsultantId());
									intent.putExtra(
											"consultantName",
											mActivity.getConsultantEntity()
													.getConsultantName());
									mActivity.startActivity(intent);
									// Finishing the host removes the booking screen, so Back from
									// the order detail does not return to the filled form.
									mActivity.finish();
								}
							} else {
								ToastHelper.showToast(
										getActivity(),
										"提交失败，请检查输入是否符合规范",
										Toast.LENGTH_LONG, Gravity.CENTER);
							}
							mActivity.setStartThread(false);
						}
					});
		}

	}

	@Override
	public void onClick(View v) {
		if (v == btnDate) {// 处理日期
			try {
				// The work dates are loaded on the view's first date click only. Later clicks reuse
				// dateList and dateTimeList as they are.
				if (isFirstClickDate) {
					initDateTimeData();
					isFirstClickDate = false;
				}
				// The wheel listener writes datePosition live while scrolling, so this copy lets
				// Cancel restore the previous choice.
				final int oldPosition = datePosition;

				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity,
						AlertDialog.THEME_HOLO_LIGHT);
				final AlertDialog dialog = builder.create();
				dialog.show();
				// The custom wheel layout is set after show(). The tv_title, wheelview_layout and
				// button lookups below depend on that layout.
				dialog.setContentView(R.layout.layout_wheelview);
				((TextView) dialog.findViewById(R.id.tv_title)).setText("咨询日期");
				WheelView wheelView = (WheelView) dialog
						.findViewById(R.id.wheelview_layout);
				// When there are no work dates the wheel is empty. Confirm then throws on
				// dateList[0], the inner catch swallows it, and the dialog still closes.
				wheelView.setViewAdapter(new ArrayWheelAdapter<String>(
						mActivity, dateList));
				wheelView.setVisibleItems(5);
				wheelView.setCurrentItem(datePosition);
				wheelView.addChangingListener(new OnWheelChangedListener() {
					@Override
					public void onChanged(WheelView wheel, int oldValue,
							int newValue) {
						datePosition = newValue;
					}
				});

				dialog.findViewById(R.id.btn_confirm).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								try {

									btnDate.setText(""
											+ dateList[datePosition]);
									mDate = ""
											+ dateList[datePosition];
									// A new date resets the time to that date's first slot. For
									// example, slots {"09:00","14:00"} set btnTime and mTime to
									// "09:00". If that date's schedule failed to parse, its entry
									// is null and the time is cleared.
									timePosition = 0;
									String[] times = dateTimeList.get(datePosition);
									if (times == null) {
										btnTime.setText("");
										mTime = "";
									} else {
										btnTime.setText(""
												+ dateTimeList
														.get(datePosition)[timePosition]);
										mTime = "" + 
												dateTimeList
														.get(datePosition)[timePosition];
									}
								} catch (Exception e) {

								}
								dialog.dismiss();
							}
						});
				dialog.findViewById(R.id.btn_cancel).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								datePosition = oldPosition;
								dialog.dismiss();
							}
						});
				dialog.show();
				dialog.setCanceledOnTouchOutside(false);
				dialog.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

			} catch (Exception e) {

			}
		} else if (v == btnTime) {
			try {
				// The gate reads the date button's text rather than mDate. Both are set together
				// by the date dialog's confirm.
				if ("".equals(btnDate.getText().toString().trim())) {
					ToastHelper.showToast(mActivity, "请先选择咨询日期",
							Toast.LENGTH_SHORT);
				} else {
					// Catches a date with no usable slots. For example, an empty schedule string
					// splits into {""}, so its first slot is "" and the full-schedule toast shows.
					if (dateTimeList.get(datePosition) == null
							|| dateTimeList.get(datePosition)[0] == null
							|| dateTimeList.get(datePosition).length == 0
							|| ""
									.equals(dateTimeList.get(datePosition)[0])) {
						ToastHelper.showToast(mActivity, "对不起，咨询师时间已满",
								Toast.LENGTH_SHORT);
					} else {
						// Saved so Cancel can undo the live updates the wheel listener makes to
						// timePosition.
						final int oldPosition = timePosition;
						AlertDialog.Builder builder = new AlertDialog.Builder(
								mActivity, AlertDialog.THEME_HOLO_LIGHT);
						final AlertDialog dialog = builder.create();
						dialog.show();
						dialog.setContentView(R.layout.layout_wheelview);
						((TextView) dialog.findViewById(R.id.tv_title))
								.setText("咨询时间");
						WheelView wheelView = (WheelView) dialog
								.findViewById(R.id.wheelview_layout);
						wheelView.setViewAdapter(new ArrayWheelAdapter<String>(
								mActivity, dateTimeList.get(datePosition)));
						wheelView.setVisibleItems(5);
						wheelView.setCurrentItem(timePosition);
						wheelView
								.addChangingListener(new OnWheelChangedListener() {
									@Override
									public void onChanged(WheelView wheel,
											int oldValue, int newValue) {
										timePosition = newValue;
									}
								});

						dialog.findViewById(R.id.btn_confirm)
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										// timePosition always indexes the slot list of the date
										// currently in datePosition. That holds because the date
										// confirm resets timePosition to 0.
										btnTime.setText(""
												+ dateTimeList
														.get(datePosition)[timePosition]);
										mTime = ""
												+ dateTimeList
														.get(datePosition)[timePosition];
										dialog.dismiss();
									}
								});
						dialog.findViewById(R.id.btn_cancel)
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										timePosition = oldPosition;
										dialog.dismiss();
									}
								});
						dialog.setCanceledOnTouchOutside(false);
						dialog.getWindow()
								.setSoftInputMode(
										WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
					}
				}
			} catch (Exception e) {

			}

		} else if (v == btnHowLong) {
			// Only "1小时" is offered. The checked index is mHowLong - 1, and which + 1 maps index 0
			// back to 1 hour.
			new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
					.setTitle("咨询时长")
					.setSingleChoiceItems(new String[] { "1小时" }, mHowLong - 1,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									btnHowLong.setText((which + 1) + "小时");
									mHowLong = (which + 1);
									dialog.dismiss();
								}
							}).setNegativeButton("取消", null).show();
		} else if (v == tvProtocols) {
			Intent intent = new Intent(getActivity(), ProtocolsActivity.class);
			getActivity().startActivity(intent);
		} else if (v == btnPrecontract) {

			// The fields are read and trimmed before validation, so these are the exact values
			// placed in both the OrderParam and the order-detail intent.
			mName = etName.getText().toString().trim();
			mAge = etAge.getText().toString().trim();
			mPhone = etPhone.getText().toString().trim();
			mContent = etContent.getText().toString().trim();
			// Checks run in order, and only the first failure shows a toast. Nothing is sent until
			// every check passes.
			if (!MyApplication.isNetworkConnected()) {
				ToastHelper.showToast(mActivity, "无法连接网络，请检测后重试",
						Toast.LENGTH_SHORT);
			} else if ("".equals(mDate)) {
				ToastHelper.showToast(mActivity, "咨询日期不能为空",
						Toast.LENGTH_SHORT);
			} else if ("".equals(mTime)) {
				ToastHelper
						.showToast(mActivity, "咨询时间不能为空", Toast.LENGTH_SHORT);
			} else if ("".equals(mHowLong + "")) {
				ToastHelper.showToast(mActivity, "咨询时长不能为空",
						Toast.LENGTH_SHORT);
			} else if ("".equals(mName)) {
				ToastHelper.showToast(mActivity, "咨询人姓名不能为空",
						Toast.LENGTH_SHORT);
			} else if ("".equals(mAge)) {
				ToastHelper.showToast(mActivity, "咨询人年龄不能为空",
						Toast.LENGTH_SHORT);
			} else if ("".equals(mPhone)) {
				ToastHelper.showToast(mActivity, "联系电话不能为空",
						Toast.LENGTH_SHORT);
			} else if (!cbIsAgreeProtocols.isChecked()) {
				ToastHelper.showToast(mActivity, "请同意咨询协议",
						Toast.LENGTH_SHORT);
			} else if (mContent.contains("\ufffd")) {
				// 内容中含有无法识别的字符
				ToastHelper.showToast(mActivity, "咨询内容不符合规范，请输入正确文字",
						Toast.LENGTH_SHORT);
			} else {
				// The booking moment is the date and slot joined by one space, e.g. date d and
				// slot t give "d t". Duration goes in serviceDate as "1", and price goes in as a
				// float string such as "150.0".
				OrderParam orderParam = new OrderParam();
				orderParam.setConsultantId(mActivity.getConsultantEntity()
						.getConsultantId() + "");
				orderParam.setUserName(mName);
				orderParam.setUserSex(mSex);
				orderParam.setUserAge(mAge);
				orderParam.setUserDepict(mContent);
				orderParam.setServiceDate(mHowLong + "");
				orderParam.setDespeakDate(mDate + " " + mTime);
				orderParam.setDespeakType("1");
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
	 * Trims the consultant's online price string and parses it, e.g. " 150 " gives 150.0f. A null
	 * or non-numeric value throws inside the try, so the method returns 0.
	 */
	public float getConsultMoney() {
		float money = 0f;
		try {
			money = Float.parseFloat(mActivity.getConsultantEntity()
					.getLineConsultedMoney().trim()
					+ "");
		} catch (Exception e) {

		}
		return money;
	}

	@Override
	public String format(int value) {
		String tmpStr = String.valueOf(value);
		if (value < 10) {
			tmpStr = "0" + tmpStr;
		}
		return tmpStr;
	}

	@Override
	public void onScrollStateChange(NumberPicker view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_FLING:
			break;
		case OnScrollListener.SCROLL_STATE_IDLE:
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		}

	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		if (picker == hourPicker) {
			showTimeTemp.hour = newVal;

		} else if (picker == minPicker) {
			showTimeTemp.minute = newVal;

		}
	}

	/**
	 * Registers this fragment as formatter, value listener and scroll listener for both pickers.
	 * The bounds are inclusive, 0–24 and 0–60. The maximum is set before the minimum, and the
	 * starting values come from showTime.
	 */
	private void init(NumberPicker hourPicker, NumberPicker minutePicker) {
		hourPicker.setFormatter(this);
		hourPicker.setOnValueChangedListener(this);
		hourPicker.setOnScrollListener(this);
		hourPicker.setMaxValue(24);
		hourPicker.setMinValue(0);
		hourPicker.setValue(showTime.hour);
		minutePicker.setFormatter(this);
		minutePicker.setOnValueChangedListener(this);
		minutePicker.setOnScrollListener(this);
		minutePicker.setMaxValue(60);
		minutePicker.setMinValue(0);
		minutePicker.setValue(showTime.minute);
	}

	/**
	 * 初始化日期时间信息
	 * 
	 * @Title: initDateTimeData
	 */
	private void initDateTimeData() {
		// This runs once per view, because of isFirstClickDate, and appends to dateTimeList
		// without clearing it. initView supplies a fresh empty list each time the view is built.
		ArrayList<WorkDateEntity> workDateEntities = mActivity
				.getWorkDateEntities();
		dateList = new String[workDateEntities.size()];
		for (int i = 0; i < workDateEntities.size(); i++) {
			// dateList has one slot for each work date. Index i here lines up with index i in
			// dateTimeList.
			dateList[i] = workDateEntities.get(i).getWorkDate().trim();
		}
		for (int i = 0; i < workDateEntities.size(); i++) {
			String[] times = null;
			try {
				// Strips the "--可接单" marker from each slot and splits on commas, e.g.
				// "09:00--可接单,10:00--可接单" gives {"09:00","10:00"}. A null schedule throws here,
				// and times stays null.
				times = workDateEntities.get(i).getWorkDateArrange()
						.replaceAll("--可接单", "").split(",");
			} catch (Exception e) {
				Log.e("TAG",e.getMessage()+"");
			}
			// A null entry is still added, so dateTimeList keeps one entry per work date and stays
			// index-aligned with dateList.
			dateTimeList.add(times);
		}

	}

	/**
	 * Holds today's date, set in initView. toString pads the year to four digits and the month and
	 * day to two, so month 3 and day 5 print as "03" and "05".
	 */
	class ShowDate {
		int year;
		int month;
		int day;

		@Override
		public String toString() {
			String y = String.format("%04d", year);
			String m = String.format("%02d", month);
			String d = String.format("%02d", day);
			return y + "-" + m + "-" + d;
		}
	}

	/**
	 * Clock time whose toString pads each part to two digits. The default 10, 0, 0 prints
	 * "10:00:00".
	 */
	class ShowTime {
		int hour;
		int minute;
		int second;

		@Override
		public String toString() {
			String h = String.format("%02d", hour);
			String m = String.format("%02d", minute);
			String s = String.format("%02d", second);
			return h + ":" + m + ":" + s;
		}
	}

}
