/*
 * Loads one consultant's details by the id passed in the starting intent and fills the views. It
 * also lets the user chat, dial, view certificates, and follow or unfollow. initData requests the
 * detail, and its callback parses the result into entity and calls setData. Actions check
 * isException and entity first, so they do nothing until a parse has succeeded. Following toggles
 * the icon at once, sends an add or delete request, and on success reloads the detail through
 * initData.
 */
package com.alnero.pcuser.main.classify.homepage;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.alnero.pcuser.R;
import com.alnero.pcuser.chat.activity.ChatActivity;
import com.alnero.pcuser.main.activity.BaseActivity;
import com.alnero.pcuser.main.entity.ConsultantEntity;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.http.HttpHelper.CallBackListener;
import com.alnero.pcuser.main.utils.AccountHelper;
import com.alnero.pcuser.main.utils.ImageHelper;
import com.alnero.pcuser.main.utils.ParseHelper;
import com.alnero.pcuser.main.utils.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 顾问详情界面
 */
public class ConsultantDetailActivity extends BaseActivity  {
	// 专业顾问的id
	private String consultantId;

	// 荣誉
	TextView honor;
	// 资质认证
	TextView certification;
	// 姓名
	TextView name;
	// 擅长领域
	TextView goodtype;
	// 头像
	ImageView head;
	// 关注数量
	TextView careTv;
	// 帮助数量
	TextView helpTv;
	

	/**
	 * Null until the detail callback runs; replaced by an empty ConsultantEntity if parsing fails.
	 */
	ConsultantEntity entity;
	// 是否是异常状态
	private boolean isException = false;

	/**
	 * Follow state returned to the caller as the "attention" extra with result code 235. "0" means
	 * followed: setData reads this value from isCollect, and the add callback sets it. The delete
	 * callback sets "1".
	 */
	private String isAttentened;
	// 关注的图片
	ImageView ivCare;

	/**
	 * UI-side follow flag that drives the icon and decides which request addOrDeletedCare sends.
	 */
	private boolean isCareConsultant;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consultant_detail);

		Intent intent = getIntent();
		// Appending "" turns a missing extra into the text "null" rather than a null reference.
		consultantId =intent.getStringExtra("consultantId")+"";
		((TextView)findViewById(R.id.tvHead)).setText("咨询师详情");
		ImageView head_rightIv = (ImageView)findViewById(R.id.head_rightIv);
		head_rightIv.setImageResource(R.drawable.ic_changing);
		head_rightIv.setVisibility(View.VISIBLE);
		findViewById(R.id.ibBack).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent= new Intent();
				intent.putExtra("attention", isAttentened);
				setResult(235, intent);
				finish();
			}

		});
		head_rightIv.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Set when the detail request failed to parse. It blocks the actions that depend
				// on entity data, as does an entity still null until the callback has run.
				if(!isException && entity != null){
					Intent intent = new Intent(CTX,LookCerActivity.class);
					intent.putExtra("imageUrlList", getCertificateImageUrlList(entity.getConsultantCertificate()));
					CTX.startActivity(intent);
				}
			}
		});

		init();
		initData();
	}

	public void init() {
		honor = (TextView) findView(R.id.tv_consultantdetail_honor);
		certification = (TextView) findView(R.id.tv_consultantdetail_certification);
		name = (TextView) findView(R.id.tv_consultantdetail_name);
		goodtype = (TextView) findView(R.id.tv_consultantdetail_goodType);
		head = (ImageView) findView(R.id.iv_consultantdetail_head);
		ivCare = (ImageView) findView(R.id.iv_consultantdetail_care);
		careTv = (TextView) findView(R.id.tv_consultantdetail_carecount);
		careTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		careTv.getPaint().setAntiAlias(true);

		helpTv = (TextView) findView(R.id.tv_consultantdetail_helpcount);
		helpTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		helpTv.getPaint().setAntiAlias(true);


	}

	public void setData(){
		// Any value other than "0" counts as not followed. A null isCollect throws here, and
		// initData's callback catches that like a parse failure.
		isAttentened = entity.getIsCollect();
		if(isAttentened.equals("0")){
			isCareConsultant = true;
		}else{
			isCareConsultant = false;
		}
		setCareImageView(isCareConsultant);

		honor.setText(entity.getConsultantProfile());
		certification.setText(entity.getConsultantTitle());
		name.setText(entity.getUserName());
		goodtype.setText(entity.getConsultanGoodType());
		// Glide shows icon_default if the head image fails to load.
		Glide.with(CTX).load(entity.getUserImgAddress()).error(R.drawable.icon_default).into(head);
		careTv.setText(entity.getAttentionQty());
		helpTv.setText(entity.getHelpQty());
	}

	public void initData() {
		// The callback does not check isSuccess. A failed call shows up as an exception during
		// parsing, for example on a null jsonObject or a missing "data" key, which sets
		// isException.
		HttpHelper.getConsultantDetail(consultantId, CTX, new CallBackListener() {

			@Override
			public void callback(boolean isSuccess, JSONObject jsonObject) {

				try {
					
					 JSONObject json =jsonObject.getJSONObject("data");
					 entity=ParseHelper.getConsultantEntity(json);
					 Log.i("TAG", "entity--->" + entity);
					 setData();
				} catch (Exception e) {
					Log.e("TAG", "ConsultantDetailActivity----请求数据失败，解析异常");
					entity = new ConsultantEntity();
					isException = true;
				}
			}
		});
	}

	/**
	 * Dispatches on the clicked view's id. The chat and dial actions both use the consultant's
	 * mobile number from entity, as the chat peer id and as the phone number.
	 */
	public void onClick(View v) {
		if(!isException && entity != null){
			if(R.id.rl_consultantdetail_consult==v.getId()){
				Intent intent = new Intent(CTX,ChatActivity.class);
				intent.putExtra("userId", entity.getUserMobileNo());
				intent.putExtra("userNickName", entity.getUserName());
				intent.putExtra("friendImageUrl", ImageHelper.getImgUrl(entity.getUserImgAddress()));
				intent.putExtra("myImageUrl", ImageHelper.getImgUrl(AccountHelper.getUserInfo().getUserImgAddress()));
				startActivity(intent);
			}else if(R.id.rl_consultantdetail_tel==v.getId()){
				// ACTION_DIAL opens the dialer with the number filled in; it does not place the
				// call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+entity.getUserMobileNo()));
				startActivity(intent);
			}
			else if(R.id.iv_consultantdetail_care==v.getId()){
				if(isNetworkConnected()){
					// The flag and icon flip before the request is sent, so the icon shows the
					// intended state while the request is pending.
					if(isCareConsultant){
						isCareConsultant = false;
					}else{
						isCareConsultant = true;
					}
					setCareImageView(isCareConsultant);
					addOrDeletedCare(isCareConsultant);
				}else{
					ToastHelper.showToast(CTX, "无网络，请检查您的网络是否正常", Toast.LENGTH_SHORT);	
				}
			}
		}
	}

	/**
	 * Splits on "##" and converts each part with ImageHelper.getImgUrl; "a##b" gives two converted
	 * entries. A null input makes split throw; the exception is swallowed and the result is null.
	 */
	private String[] getCertificateImageUrlList(String data) {
		String[] images = null;
		try {
			images = data.split("##");
			for (int i = 0; i < images.length; i++) {
				images[i] = ImageHelper.getImgUrl(images[i]);
			}
		} catch (Exception e) {

		}

		return images;
	}

	private void setCareImageView(boolean isCare) {
		if (isCare) {
			ivCare.setImageResource(R.drawable.state_hascared);
		} else {
			ivCare.setImageResource(R.drawable.state_care);
		}
	}

	/**
	 * needCare true sends the add request, and false sends the delete request. Each acts only on
	 * success: it toasts the server's message, reloads the detail with initData, and sets
	 * isAttentened.
	 */
	private void addOrDeletedCare(boolean needCare) {
		if (needCare) {

			HttpHelper.addCareConsultant(entity.getConsultantId(), CTX, new CallBackListener() {
				@Override
				public void callback(boolean isSuccess, JSONObject jsonObject) {
					if (isSuccess) {
						try {
							ToastHelper.showToast(CTX, jsonObject.getString("message"), Toast.LENGTH_SHORT);
							initData();
							isAttentened="0";
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					} 
				}
			});
		} else {
			HttpHelper.DeletedCareConsultant(entity
					.getConsultantId(), CTX, new CallBackListener() {
				@Override
				public void callback(boolean isSuccess, JSONObject jsonObject) {
					if (isSuccess) {
						try {
							ToastHelper.showToast(CTX, jsonObject.getString("message"), Toast.LENGTH_SHORT);
							initData();
							isAttentened="1";
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}
	@Override
	public void onBackPressed() {
		Intent intent= new Intent();
		intent.putExtra("attention", isAttentened);
		setResult(235, intent);
		finish();
	}
}
