/*
 * Shows one information article and lets the user collect or uncollect it. The title, date,
 * source, collect flag and collect count come from the launching Intent, and the article HTML is
 * fetched by id over HTTP. setData then runs: it fills the header views, stretches every img to
 * full width with Jsoup and loads the result into a WebView with JavaScript off. Tapping the star
 * calls InfoCollectDel or InfoCollect depending on isCollect; on success it flips the flag,
 * adjusts num and posts a message to handler to swap the star. Both the header back button and
 * system back return num and isCollect with result code REFRESH_LISTVIEW_ITEM.
 */
package com.alnero.pcuser.main.classify.info;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnero.pcuser.R;
import com.alnero.pcuser.main.MyApplication;
import com.alnero.pcuser.main.activity.BaseActivity;
import com.alnero.pcuser.main.entity.InfoEntity;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.utils.AccountHelper;
import com.alnero.pcuser.main.utils.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ZiXunNewsDetailActivity extends BaseActivity implements View.OnClickListener{

	private WebView zixun_webview;
	private String informationId;
	private String informationDate;
	private String informationSource;
	private String informationTitile;
	private String informationContent;
	/**
	 * Result code set by both exit paths when handing num and isCollect back to the caller.
	 */
	public static final int REFRESH_LISTVIEW_ITEM = 333;
	private static final int REQUSET = 0;
	public static final int RESULT = 123;
	private InfoEntity infoEntity;
	private TextView tv_newsdetails_title;
	private TextView tv_news_from;
	private TextView tv_news_submittime;
	private TextView tv_hascollected_nums;
	/**
	 * "0" means collected and "1" not collected; it is flipped only in the success branch of a
	 * toggle request.
	 */
	private String isCollect;
	private String collectQty;
	private ImageView iv_hascollected_star;
	/**
	 * Seeded from collectQty in setData and moved by one on each successful toggle, e.g.
	 * collectQty "12" then uncollect gives 11; before setData runs it is 0.
	 */
	private int num;
	private String userId;
	private static final int RESULT_CODE_OK = 4;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);

		infoEntity = new InfoEntity();

		initView();
		TextView tvHead = (TextView) findViewById(R.id.tvHead);
		tvHead.setText("心理资讯");
		// Does the same as onBackPressed, so either way out returns the current count and flag.
		findViewById(R.id.ibBack).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("num", num);
				intent.putExtra("isCollect",isCollect);
				setResult(REFRESH_LISTVIEW_ITEM, intent);
				finish();
			}
		});
		bindData();
	}

	/**
	 * Extras are read into fields here because setData later copies them into the views once the
	 * content arrives.
	 */
	private void bindData() {

		informationId = getIntent().getStringExtra("informationId");
		userId = getIntent().getStringExtra("userId");
		informationDate = getIntent().getStringExtra("informationDate");
		informationSource = getIntent().getStringExtra("informationSource");
		informationTitile = getIntent().getStringExtra("informationTitile");
		isCollect = getIntent().getStringExtra("isCollect");
		collectQty = getIntent().getStringExtra("collectQty");


		// With no network nothing is fetched, so setData never runs and num stays 0.
		if (!isNetworkConnected()) {
			ToastHelper.showToast(CTX, getString(R.string.text_nonetwork), Toast.LENGTH_SHORT);
		} else {
			HttpHelper.InfoDetails(informationId, CTX, new HttpHelper.CallBackListener() {
				@Override
				public void callback(boolean isSuccess, JSONObject jsonObject) {
					if (isSuccess) {
						try {
						// The response must look like {"data":{"informationContent":...}}; a
						// missing key lands in the catch and setData is skipped.
						JSONObject json = jsonObject.getJSONObject("data");
						informationContent = json.getString("informationContent");
						setData();
						} catch (JSONException e) {
								e.printStackTrace();}
					}
				}
			});

		}
	}

	private void initView() {
		tv_newsdetails_title = (TextView) findView(R.id.tv_newsdetails_title);
		tv_news_from = (TextView) findView(R.id.tv_news_from);
		tv_news_submittime = (TextView) findView(R.id.tv_news_submittime);
		tv_hascollected_nums = (TextView) findView(R.id.tv_hascollected_nums);
		zixun_webview = (WebView) findView(R.id.zixun_webview);
		iv_hascollected_star = (ImageView) findView(R.id.iv_hascollected_star);
		iv_hascollected_star.setOnClickListener(this);

	}

	protected void setData() {
		tv_news_submittime.setText(informationDate);
		tv_news_from.setText(informationSource);
		tv_newsdetails_title.setText(informationTitile);
		tv_hascollected_nums.setText(collectQty);
		num = Integer.parseInt(collectQty);

		// Stretch every image in the article to the full width of the page
		Document doc_Dis = Jsoup.parse(informationContent);
		Elements ele_Img = doc_Dis.getElementsByTag("img");
		if(ele_Img.size()!=0){
		for (Element element : ele_Img) {
			element.attr("style", "width:100%");
		}
		}
		// Jsoup.parse wraps the fragment in html, head and body, so the full document with the
		// added styles is what gets loaded.
		String newHtmlContent = doc_Dis.toString();

		zixun_webview.getSettings().setDefaultTextEncodingName("UTF-8");
		zixun_webview.getSettings().setJavaScriptEnabled(false);
		try {
			// The user's image URL is the base, so relative src paths in the article resolve
			// against it.
			zixun_webview.loadDataWithBaseURL(AccountHelper.getUserInfo()
					.getImageUrl(), newHtmlContent, "text/html", "utf-8", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// "0" (collected) shows the filled star and "1" the empty one. Any other isCollect value
		// leaves the star drawable as laid out; a null value throws here.
		if (isCollect.equals("0")) {
			iv_hascollected_star.setBackgroundResource(R.drawable.hascollected_star);
		} else if (isCollect.equals("1")) {
			iv_hascollected_star
					.setBackgroundResource(R.drawable.collect_star);
		}
	}
	/**
	 * Message 1 shows the filled star after collecting and 2 the empty star after uncollecting.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				iv_hascollected_star.setBackgroundResource(R.drawable.hascollected_star);
				break;
			case 2:
				iv_hascollected_star.setBackgroundResource(R.drawable.collect_star);
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onClick(View v) {
		// Only the star is registered for this listener, so every click here is a collect toggle.
		if (MyApplication.isNetworkConnected()) {
				if (isCollect.equals("0")) {
					HttpHelper.InfoCollectDel(informationId, CTX,
							new HttpHelper.CallBackListener() {

								@Override
								public void callback(boolean isSuccess,
										JSONObject jsonObject) {
									if (isSuccess) {
										ToastHelper.showToast(CTX, "已取消收藏",1500);
										isCollect = "1";
										// The count is adjusted locally rather than fetched again,
										// keeping it in step with what onBackPressed returns.
										num = num - 1;
										tv_hascollected_nums.setText(num+"");
										Message msg = new Message();
										msg.what = 2;
										handler.sendMessage(msg);

									} else {
										ToastHelper.showToast(CTX, "请求出现异常", Toast.LENGTH_SHORT);
									}
								}
							});
				} else if (isCollect.equals("1")) {
					HttpHelper.InfoCollect(informationId,
							CTX, new HttpHelper.CallBackListener() {

								@Override
								public void callback(boolean isSuccess,
										JSONObject jsonObject) {
									if (isSuccess) {
										ToastHelper.showToast(CTX, "已收藏",1500);
										isCollect = "0";
										num = num+1;
										tv_hascollected_nums.setText(num+"");
										Message msg = new Message();
										msg.what = 1;
										handler.sendMessage(msg);
									} else {
										ToastHelper.showToast(CTX, "请求出现异常", Toast.LENGTH_SHORT);
									}
								}
							});
				}

			
		} else {
			ToastHelper.showToast(CTX, getString(R.string.text_nonetwork), Toast.LENGTH_SHORT);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Carries the same extras as the header back button so the list row can show the new count
		// and star.
		Intent intent = new Intent();
		intent.putExtra("num", num);
		intent.putExtra("isCollect", isCollect);
		setResult(REFRESH_LISTVIEW_ITEM, intent);
		Log.i("TAG", "AboutLoveFragment    isCollect===========>" + isCollect
				+ "——————AboutLoveFragment    num===========>" + num);
		finish();
	}
}
