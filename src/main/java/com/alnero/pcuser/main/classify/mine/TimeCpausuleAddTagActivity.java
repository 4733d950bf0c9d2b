/*
 * Publishes an uploaded voice clip with a tag, as the last step after recording. The header's
 * right button sends the "audioPath" extra set by the recording screen and the tag text to
 * HttpHelper.addTimeCapsule, but only when the network is up. Success shows a confirmation dialog
 * whose OK button closes the screen; failure shows a toast and keeps the screen open for another
 * try. Tapping a preset tag view copies its text into the tag field.
 */
package com.alnero.pcuser.main.classify.mine;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alnero.pcuser.R;
import com.alnero.pcuser.main.activity.BaseActivity;
import com.alnero.pcuser.main.activity.MyBaseActivity;
import com.alnero.pcuser.main.entity.UserEntity;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.utils.AccountHelper;
import android.app.AlertDialog;
import com.alnero.pcuser.main.utils.ToastHelper;

import org.json.JSONObject;

public class TimeCpausuleAddTagActivity extends BaseActivity
{
	private EditText et_tag;
	private TextView tv_quarrel;
	private TextView tv_late;
	private TextView tv_sick;
	private TextView tv_nomoney;
	private TextView tv_tire;
	private TextView tv_xiangqi;
	private TextView tv_shimian;
	private TextView tv_depressed;
	UserEntity entity;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addtag);
		entity=AccountHelper.getUserInfo();
		initView();
		setHead("添加标签", true,R.drawable.post,new MyBaseActivity.HeadRightClickCallback() {
			
			@Override
			public void Callback() {
			
				if (isNetworkConnected()) {
					// Both values are read at tap time; the tag may be empty, and the path is null
					// if the screen was opened without the extra.
					HttpHelper.addTimeCapsule(getIntent().getStringExtra("audioPath"), et_tag.getText().toString(), CTX, new HttpHelper.CallBackListener() {
						
						@Override
						public void callback(boolean isSuccess, JSONObject jsonObject)
						{
							if (isSuccess)
							{
								
								View view = LayoutInflater.from(TimeCpausuleAddTagActivity.this).inflate(R.layout.alertdialo, null);
								AlertDialog.Builder builder= new AlertDialog.Builder(CTX);
								
								builder.setTitle("温馨提示");
								builder.setMessage("发表动态成功！");
								builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
								{
									
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										// The screen closes only from the dialog's button; if the
										// list screen is below it, its onRestart reloads page 1
										// with the new mood.
										finish();
									}
								});
								builder.create().show();
								
							}else {
								// The screen stays open with the tag intact, so tapping the header
								// button again retries the same request.
								com.alnero.pcuser.main.utils.ToastHelper.showToast(CTX, "动态发表失败，请重试", Toast.LENGTH_SHORT);
							}
						}
					});
				} else {
					// Offline, nothing is sent.
					ToastHelper.showToast(CTX, getString(R.string.text_nonetwork),
							Toast.LENGTH_SHORT);
				}
				
				
			}
		});

	}

	/**
	 * Keeps references to the tag field and the eight preset tag views so onClick can copy their
	 * text.
	 */
	private void initView()
	{
		et_tag = (EditText) findViewById(R.id.et_tag);
		
		tv_quarrel = (TextView) findViewById(R.id.tv_quarrel);
		tv_late = (TextView) findViewById(R.id.tv_late);
		tv_sick = (TextView) findViewById(R.id.tv_sick);
		tv_nomoney = (TextView) findViewById(R.id.tv_nomoney);
		tv_tire = (TextView) findViewById(R.id.tv_tire);
		tv_xiangqi = (TextView) findViewById(R.id.tv_xiangqi);
		tv_shimian = (TextView) findViewById(R.id.tv_shimian);
		tv_depressed = (TextView) findViewById(R.id.tv_depressed);
	}

	/**
	 * Replaces the whole tag field with the clicked preset's text, discarding anything typed; ids
	 * not listed fall through to default and change nothing.
	 */
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.tv_quarrel:
				et_tag.setText(tv_quarrel.getText());
				break;
			case R.id.tv_late:
				et_tag.setText(tv_late.getText());
				break;
			case R.id.tv_sick:
				et_tag.setText(tv_sick.getText());
				break;
			case R.id.tv_nomoney:
				et_tag.setText(tv_nomoney.getText());
				break;
			case R.id.tv_xiangqi:
				et_tag.setText(tv_xiangqi.getText());
				
				break;
			case R.id.tv_tire:
				et_tag.setText(tv_tire.getText());
				break;
			case R.id.tv_shimian:
				et_tag.setText(tv_shimian.getText());
				break;
			case R.id.tv_depressed:
				et_tag.setText(tv_depressed.getText());
				break;

			default:
				break;
		}
	}

}
