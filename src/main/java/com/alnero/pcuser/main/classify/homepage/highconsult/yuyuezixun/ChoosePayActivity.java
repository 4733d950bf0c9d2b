/*
 * Shows the payment-choice screen under the title "订单详细"; onClick sends the btn_goto_payresult
 * button on to PayResultActivity and ignores other views.
 */
package com.alnero.pcuser.main.classify.homepage.highconsult.yuyuezixun;

import android.os.Bundle;
import android.view.View;

import com.alnero.pcuser.R;
import com.alnero.pcuser.main.activity.BaseActivity;

/**
 * 描述：选择支付
 */
public class ChoosePayActivity extends BaseActivity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_pay);

        setHead("订单详细", true);
    }
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_goto_payresult:
                skipToNextActivity(PayResultActivity.class,true);
                break;
            default:
                break;
        }
    }
}
