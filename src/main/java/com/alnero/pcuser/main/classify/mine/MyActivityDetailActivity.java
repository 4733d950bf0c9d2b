/*
 * Shows one activity record passed in as Intent extras and, while it is unpaid, lets the user pay
 * for it through Alipay. onCreate copies every extra into fields and creates the AliPayHelper
 * before initView. initView binds the views, wires the pay button from paymentStatus, then calls
 * initData to fill the views from those fields. A click passes onClick's network and double-click
 * checks before reaching payByZhiFuBao, which hands the order to payHelper.
 * skipToPayResultActivity forwards the same order to the result screen and closes this one.
 */
package com.alnero.pcuser.main.classify.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.alnero.pcuser.R;
import com.alnero.pcuser.alipay.AliPayHelper;
import com.alnero.pcuser.main.MyApplication;
import com.alnero.pcuser.main.activity.BaseActivity;
import com.alnero.pcuser.main.classify.homepage.highconsult.yuyuezixun.PayResultActivity;
import com.alnero.pcuser.main.http.HttpContants;
import com.alnero.pcuser.main.utils.ClickHelper;
import com.alnero.pcuser.main.utils.ImageHelper;
import com.alnero.pcuser.main.utils.ToastHelper;

/**
 * 我的活动详情界面
 */
public class MyActivityDetailActivity extends BaseActivity implements View.OnClickListener  {
    private ImageView iv_activitydetail;//活动详情的图片
    private TextView title,time,mode,address,profiles,connect;//活动详情UI：标题，时间，方式，地址，简介，联系方式
    private TextView name,phone,weix,payStatus;//申请人信息：姓名，手机，微信，支付状态
    private String activityName,activityImgUrl,activityDate,activityMode,activityAddress,activityBriefing,activityTelephone;
    private String userName,userMobileNo,wxNo;
    private String paymentStatus,paymentMoney,orderNo,mCreateDate;
    private Button btn_continuepay;
    private AliPayHelper payHelper ;//支付宝支付帮助类，需要Activity上下文实例对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myactivity_details);
        setHead("我的活动",true);
        // The keys match those put by the list screen's onItemClick; each value is a String, and a
        // missing key yields null.
        activityName = getIntent().getStringExtra("activityName");
        activityImgUrl = getIntent().getStringExtra("activityImgUrl");
        activityDate = getIntent().getStringExtra("activityDate");
        activityMode = getIntent().getStringExtra("activityMode");
        activityAddress = getIntent().getStringExtra("activityAddress");
        activityBriefing = getIntent().getStringExtra("activityBriefing");
        activityTelephone = getIntent().getStringExtra("activityTelephone");
        userName = getIntent().getStringExtra("userName");
        userMobileNo = getIntent().getStringExtra("userMobileNo");
        wxNo = getIntent().getStringExtra("wxNo");
        paymentStatus = getIntent().getStringExtra("paymentStatus");
        paymentMoney = getIntent().getStringExtra("paymentMoney");
        orderNo = getIntent().getStringExtra("orderNo");
        mCreateDate= getIntent().getStringExtra("createDate");

        // Created before initView, so the helper exists by the time the pay button can be clicked.
        payHelper = new AliPayHelper(CTX);
        initView();
    }

    private void initView() {
        iv_activitydetail = (ImageView) findViewById(R.id.iv_activitydetail);
        title = (TextView) findViewById(R.id.tv_activitydetail_title);
        time = (TextView) findViewById(R.id.tv_activitydetail_time);
        mode = (TextView) findViewById(R.id.tv_activitydetail_way);
        address = (TextView) findViewById(R.id.tv_activitydetail_address);
        profiles = (TextView) findViewById(R.id.tv_activitydetail_profiles);
        connect = (TextView) findViewById(R.id.tv_activitydetail_connect);
        name = (TextView) findViewById(R.id.tv_apply_name);
        phone = (TextView) findViewById(R.id.tv_apply_phone);
        weix = (TextView) findViewById(R.id.tv_apply_wx);
        payStatus = (TextView) findViewById(R.id.tv_activitydetail_paymentStatus);
        btn_continuepay = (Button) findViewById(R.id.btn_continuepay);
        // equals is called on paymentStatus, so the extra must be present. Only "0" wires the
        // click listener; a value other than "0" or "1" leaves the button as the layout defines
        // it, with no listener.
        if (paymentStatus.equals("1")){//已支付
            btn_continuepay.setVisibility(View.GONE);
        }else if (paymentStatus.equals("0")){//未支付
            btn_continuepay.setVisibility(View.VISIBLE);
            btn_continuepay.setOnClickListener(this);
        }
        initData();
    }

    private void initData() {
        // ImageHelper turns the stored path into the URL to load; a failed load shows icon_default
        // instead.
        Glide.with(CTX)
                .load(ImageHelper.getImgUrl(activityImgUrl))
                .error(R.drawable.icon_default)
                .into(iv_activitydetail);

        title.setText(activityName);
        time.setText(activityDate);

        // activityMode must be non-null. Values other than "1" or "2" leave the mode text as the
        // layout sets it.
        if (activityMode.equals("1")){//线上
            mode.setText("线上");
        }else if (activityMode.equals("2")){//线下
            mode.setText("线下");
        }
        address.setText(activityAddress);
        profiles.setText(activityBriefing);
        connect.setText(activityTelephone);
        // The same mapping as the button above: "0" is shown as unpaid and "1" as paid, and other
        // values leave the text unchanged.
        if (paymentStatus.equals("0")){
            payStatus.setText("未支付");
        }else if (paymentStatus.equals("1")){
            payStatus.setText("已支付");
        }
        name.setText(userName);
        phone.setText(userMobileNo);
        weix.setText(wxNo);
    }

    //跳转到支付结果界面
    public void skipToPayResultActivity() {
        // Passes the order number, creation date and amount, with jump set to "activity". finish
        // then removes this detail screen from the back stack.
        Intent intent = new Intent(CTX,PayResultActivity.class);
        intent.putExtra("orderId",orderNo);
        intent.putExtra("createDate",mCreateDate);
        intent.putExtra("money",paymentMoney);
        intent.putExtra("jump","activity");
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // A click rejected as a double click does nothing; the no-network toast shows only
        // without a connection.
        if (MyApplication.isNetworkConnected()) {
            if (!ClickHelper.isDoubleClick()) {
                payByZhiFuBao(v);
            }
        }else {
            ToastHelper.showToast(CTX, getString(R.string.text_nonetwork), Toast.LENGTH_SHORT);
        }
    }

    /*
     * 支付宝支付初始化，发送异步参数，设置回调网址
     */
    private void payByZhiFuBao(View v){
        // The subject, detail, price from paymentMoney, order number and a notify URL built from
        // URL_PHYSICAL plus "zhifubaoActivity" are set on the helper before pay is called with the
        // clicked view.
        String productDetail = "乐康心理"+activityName+"活动";//商品详情
        String productPrice = paymentMoney;//商品价格
        payHelper.setProductInfo("乐康心理-"+activityName, productDetail, productPrice,orderNo,HttpContants.URL_PHYSICAL + "zhifubaoActivity");
        payHelper.pay(v);
    }
}
