/*
 * Shows a payment result. onCreate reads the "money", "createDate", "orderId" and "jump" string
 * extras, and initView prints the first three and hides textView4_des. The header's right icon
 * goes to MyAcitivity when jump equals "activity" and to MineNewMyConsultActivity otherwise,
 * including when jump is absent.
 */
package com.alnero.pcuser.main.classify.homepage.highconsult.yuyuezixun;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alnero.pcuser.R;
import com.alnero.pcuser.main.activity.BaseActivity;
import com.alnero.pcuser.main.activity.MyBaseActivity;
import com.alnero.pcuser.main.classify.mine.MineNewMyConsultActivity;
import com.alnero.pcuser.main.classify.mine.MyAcitivity;

/**
 * 描述：支付成功
 */
public class PayResultActivity extends BaseActivity{
	private TextView tvCreateDate, tvOrderId, tvMoney;
	private String mCreateDate,mOrderId,mMoney,jump;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_result);
		// The callback reads jump only when tapped, after onCreate has assigned it below.
		setHead("支付结果", true, R.drawable.icon_circle_right, new MyBaseActivity.HeadRightClickCallback() {
			@Override
			public void Callback() {
				if("activity".equals(jump)){
					skipToNextActivity(MyAcitivity.class, true);
				}else{
					skipToNextActivity(MineNewMyConsultActivity.class, true);
				}
			}
		});
		mMoney = getIntent().getStringExtra("money");
		mCreateDate = getIntent().getStringExtra("createDate");
		mOrderId = getIntent().getStringExtra("orderId");
		jump = getIntent().getStringExtra("jump");
		initView();
	}
	
	private void initView(){
		tvCreateDate = (TextView) findViewById(R.id.tv_create_date_pay_result);
		tvOrderId = (TextView) findViewById(R.id.tv_orderId_pay_result);
		tvMoney = (TextView) findViewById(R.id.tv_money_pay_result);
		findViewById(R.id.textView4_des).setVisibility(View.GONE);
		tvCreateDate.setText(mCreateDate + "");
		tvOrderId.setText(mOrderId + "");
		// Money arrives as text already formatted, so "100.0" shows as "￥100.0"; missing extras
		// appear as "null".
		tvMoney.setText("￥" + mMoney);
	}
}
