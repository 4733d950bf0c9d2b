/*
 * Base for the app's screens. It adds a shared network check, a single progress dialog, a
 * one-button alert and a spinner helper. It also has two view switches, one for no network and one
 * for data, which both delegate to setNoNetWork.
 */
package com.alnero.pcuser.main.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.alnero.pcuser.main.MyApplication;

/**
 * 界面基类：网络状态、进度框和提示框
 */
public class BaseActivity extends MyBaseActivity {

	/**
	 * At most one dialog is tracked; showPd replaces it and cancelPd clears it.
	 */
	private ProgressDialog pd;

	public static boolean isNetworkConnected() {
		return MyApplication.isNetworkConnected();
	}

	public void showPd(String message) {
		showPd(message, true);
	}

	public void showPd(String message, boolean cancelable) {
		// Closing the old dialog first keeps it from staying on screen with no reference left to
		// dismiss it.
		cancelPd();
		pd = new ProgressDialog(this);
		pd.setMessage(message);
		pd.setCancelable(cancelable);
		pd.show();
	}

	public void cancelPd() {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		// Cleared even when the dialog was not showing, so a later cancelPd does nothing.
		pd = null;
	}

	public void showAlertDialog(String message, String buttonText, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton(buttonText, listener).show();
	}

	/**
	 * Assigned in onCreate after super, so subclasses can use it only from then on.
	 */
	protected LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = getLayoutInflater();
	}

	/** 显示无网络布局 */
	public void showLoadingView() {
		setNoNetWork(true);
	}

	/** 显示数据列表 */
	public void showDataFinishView() {
		setNoNetWork(false);
	}

	/** 给下拉框填上选项 */
	public Spinner getSP(int id, String[] items) {
		Spinner spinner = (Spinner) findViewById(id);
		// Uses the platform's simple spinner layouts for the closed and dropdown views; the id
		// must name a Spinner in the current layout.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		return spinner;
	}
}
