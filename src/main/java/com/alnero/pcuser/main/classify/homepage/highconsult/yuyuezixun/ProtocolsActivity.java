/*
 * Static screen that shows the consulting agreement layout under a header with that title; it has
 * no other behavior.
 */
package com.alnero.pcuser.main.classify.homepage.highconsult.yuyuezixun;

import android.os.Bundle;

import com.alnero.pcuser.R;
import com.alnero.pcuser.main.activity.BaseActivity;

/**
 * 描述：咨询协议
 */
public class ProtocolsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protocols);
		setHead("咨询协议", true);
	}
}
