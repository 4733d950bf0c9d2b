/*
 * Shows the user's moods in a sticky-header list that is paged from the server and cached locally.
 * onCreate first fills the list from the LitePal MoodEntity table, so cached moods appear offline,
 * and then fetches page 1 if connected. Reaching the bottom calls OnLoadingMore, which waits 1.2
 * s, increments pageIndex and fetches the next page; an empty or failed next page rolls pageIndex
 * back. jsonParse changes the list the adapter was built on, and a good page 1 also replaces the
 * cache. mHandler then refreshes the adapter unless the screen has been destroyed.
 */
package com.alnero.pcuser.main.classify.mine;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.alnero.pcuser.R;
import com.alnero.pcuser.main.activity.BaseActivity;
import com.alnero.pcuser.main.classify.mine.adapter.TimeCapsuleListViewAdapter;
import com.alnero.pcuser.main.entity.MoodEntity;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.utils.AudioPlayer;
import com.alnero.pcuser.main.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 心情列表
 * 
 */
public class TimeCapsuleListActivity extends BaseActivity implements StickyListHeadersListView.OnLoadingMoreLinstener
{
	private StickyListHeadersListView timecapsule_list;

	private View progressBarView;

	public MoodEntity entity;

	private RelativeLayout moredata;

	private TextView progressBarTextView;

	private AnimationDrawable loadingAnimation;

	private LayoutInflater inflater;

	private ImageView iv_footer;

	/**
	 * Codes posted to mHandler after each request; only the success code causes any work there.
	 */
	protected static final int WHAT_GET_DATA_SUCCESS = 200;
	protected static final int WHAT_GET_DATA_FAIL = 203;

	/**
	 * One-based page number; page 1 means "replace everything", any higher page means "append".
	 */
	protected int pageIndex = 1;
	private String pageSize = "10" ;

	private TextView tv_footer;

	/**
	 * The same list object is given to the adapter and saved to the database; jsonParse clears it
	 * and appends to it in place.
	 */
	private List<MoodEntity> list;
	private View topLoadingView;
	/**
	 * Set in onDestroy so a late success message no longer touches the adapter.
	 */
	private boolean isDestroy = false;
	private TimeCapsuleListViewAdapter adapter;
	
	/**
	 * True from a load-more trigger until loadingFinished, so repeated triggers during the 1.2 s
	 * delay start only one request.
	 */
	private boolean isLoading=false;//是否加载更多

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		

		setContentView(R.layout.activity_timecapsulelist);
		list = DataSupport.findAll(MoodEntity.class);
		// The cache holds the last successful page 1, so it fills the screen before any network
		// call.
		list=list==null ? new ArrayList<MoodEntity>(): list;
		initView();
		BinderListData();
		 setHead("心情时间囊", true, "录制", new HeadRightClickCallback() {
			@Override
			public void Callback() {
				// The header's "录制" button opens the recording screen.
				skipToNextActivity(TimeCapsuleActivity.class, false);
			}
		});

	}

	/** Back from recording and publishing: the first page again, with the new mood. */
	@Override
	protected void onRestart()
	{
		super.onRestart();
		pageIndex = 1;
		// false marks this as a first-page load, so a failed reply does not decrement pageIndex to
		// 0.
		startServiceThread(false);
	}

	private void initView()
	{
		timecapsule_list = (StickyListHeadersListView) findViewById(R.id.timecapsule_list);
		// 初始化底部loading
		inflater = LayoutInflater.from(this);
		moredata = (RelativeLayout) inflater.inflate(R.layout.moredata, null);

		progressBarView = moredata.findViewById(R.id.loadmore_foot_progressbar);

		progressBarTextView = (TextView) moredata.findViewById(R.id.loadmore_foot_text);

		// The progress view's background must be an AnimationDrawable in the footer layout, or
		// this cast throws.
		loadingAnimation = (AnimationDrawable) progressBarView.getBackground();
		timecapsule_list.addFooterView(moredata);
		timecapsule_list.setLoadingMoreListener(this);
		adapter = new TimeCapsuleListViewAdapter(CTX, list);
		timecapsule_list.setAdapter(adapter);
		
		
		// The refresh button's handler is installed only when the screen is created offline.
		if (isNetworkConnected())
		{
			findViewById(R.id.ll_nonetworklayout_capsule).setVisibility(View.GONE);
			

		}
		else
		{
			isLoading=false;
			findViewById(R.id.ll_nonetworklayout_capsule).setVisibility(View.VISIBLE);
			findView(R.id.refresh_capsule).setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// 判断是否有网，有的话，联网获取。无网提示
					if (isNetworkConnected())
					{
						// Back to page 1 so the reply replaces both the list and the cache.
						pageIndex=1;
			
						startServiceThread(false);
						findViewById(R.id.view_capsule).setVisibility(View.VISIBLE);
						findViewById(R.id.ll_nonetworklayout_capsule).setVisibility(View.GONE);
					}
					else
					{

						ToastHelper.showToast(CTX, getString(R.string.text_nonetwork), Toast.LENGTH_SHORT);
					}
				}
			});
		}
	}

	private void BinderListData()
	{
		if (isNetworkConnected())
		{
			findViewById(R.id.ll_nonetworklayout_capsule).setVisibility(View.GONE);
			startServiceThread(false);
			
		}
		else
		{
			// Cached rows exist, so the list is shown with a short notice instead of the empty
			// no-network layout.
			if (list.size() > 0)
			{
				ToastHelper.showToast(CTX, "网络未连接", Toast.LENGTH_SHORT);
				findViewById(R.id.view_capsule).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_nonetworklayout_capsule).setVisibility(View.GONE);
			}
			else
			{
				findView(R.id.ll_nonetworklayout_capsule).setVisibility(View.VISIBLE);
				isLoading=false;
				findViewById(R.id.view_capsule). setVisibility(View.GONE);
			}

		}
	}
	/**
	 * Stops and hides the footer spinner, clears isLoading so the next scroll can load again, and
	 * redraws the list.
	 */
	public void loadingFinished()
	{
		if (this.loadingAnimation != null && this.loadingAnimation.isRunning())
			this.loadingAnimation.stop();
		this.progressBarView.setVisibility(View.INVISIBLE);
		this.progressBarTextView.setVisibility(View.INVISIBLE);
		isLoading=false;
		adapter.notifyDataSetChanged();

	}

	@Override
	public void OnLoadingMore()
	{

		// The footer is shown on every trigger, but a request is made only when none is already
		// pending.
		this.progressBarView.setVisibility(View.VISIBLE);
		this.progressBarTextView.setVisibility(View.VISIBLE);
		this.loadingAnimation.start();
		if (!isLoading)
		{
			isLoading=true;
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{

					if (isNetworkConnected())
					{
						// Example: from page 1 this asks for page 2; if page 2 is empty or fails,
						// the callback brings pageIndex back to 1, so the next scroll asks for
						// page 2 again.
						pageIndex++;
						startServiceThread(true);
						// This runs as soon as the request is sent; new rows appear when mHandler
						// receives WHAT_GET_DATA_SUCCESS.
						loadingFinished();
						findViewById(R.id.ll_nonetworklayout_capsule).setVisibility(View.GONE);
						findViewById(R.id.view_capsule).setVisibility(View.VISIBLE);
					}
					else
					{
						loadingFinished();
						progressBarView.setVisibility(View.INVISIBLE);
						progressBarTextView.setVisibility(View.INVISIBLE);
						ToastHelper.showToast(CTX, "网络异常，请检查您的网络", Toast.LENGTH_SHORT);
					}
				}
			} , 1200);
		}
	}

	/**
	 * Requests page pageIndex of pageSize items; isPullUp says whether a failure must undo the
	 * increment made in OnLoadingMore.
	 */
	protected void startServiceThread(final boolean isPullUp)
	{
	
		HttpHelper.timeCapsuleList(pageSize, pageIndex+"", CTX, new HttpHelper.CallBackListener()
		{

			@Override
			public void callback(boolean isSuccess, JSONObject jsonObject)
			{
				if (isSuccess)
				{
					boolean isHaveData = jsonParse(jsonObject);
					if (isHaveData)
					{
						// Only a first page rewrites the cache, so the table always holds just the
						// newest page 1.
						if(pageIndex == 1){
							DataSupport.deleteAll(MoodEntity.class);
							DataSupport.saveAll(list);
						}
						mHandler.sendEmptyMessage(WHAT_GET_DATA_SUCCESS);
					}
					else
					{
						if (isPullUp)
						{
							pageIndex--;
						}
						mHandler.sendEmptyMessage(WHAT_GET_DATA_FAIL);
					}

				}
				else
				{
					if (isPullUp)
					{
						pageIndex--;
					}
					mHandler.sendEmptyMessage(WHAT_GET_DATA_FAIL);
					
				}

			}

		});

	
	
	}
	/**
	 * Returns true only when "success" is 0 and "data" is non-empty. Example: success 0 with three
	 * items on page 2 appends three moods; a non-zero success or an empty array leaves the list
	 * untouched and returns false. A JSON error partway through keeps the items already added and
	 * still returns true, because isHaveData was set before the loop.
	 */
	protected boolean jsonParse(JSONObject json)
	{
		boolean isHaveData = false;
		try {
			int success = json.getInt("success");
			if (success == 0) {
				JSONArray array = json.getJSONArray("data");
				if (array.length() == 0) {
					return false;
				}
				isHaveData = true;
				// Cleared only after a non-empty page 1 arrives, so an empty reply never wipes the
				// rows on screen.
				if (pageIndex == 1) {
					list.clear();
				}
				for (int i = 0; i < array.length(); i++) {
					MoodEntity entity = new MoodEntity();
					JSONObject item = array.getJSONObject(i);
					String date = item.getString("releaseDate");
					date.substring(0, 4);
					entity.setAudioAddress(item.getString("audioAddress"));
					entity.setMoodContent(item.getString("moodContent"));
					entity.setMoodDateId(item.getString("moodDateId"));
					entity.setReleaseDate(date);
					entity.setUserId(item.getString("userId"));
					list.add(entity);

				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isHaveData;
	}
	/**
	 * Only success messages redraw the list; a failure changes nothing on screen, and its only
	 * effect is the pageIndex rollback done before the message is sent.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case WHAT_GET_DATA_SUCCESS:
				
				if (!isDestroy)
				{
				  
					Log.i("TAG", "list-->"+list.size());
					adapter.notifyDataSetChanged();
					
				}
				break;
			default:
				break;
			}
			
		}
	};
	
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		isDestroy = true;
		 if (mHandler != null)
	        {
	            // Dropping queued messages stops a success from arriving after destroy; the shared
	            // AudioPlayer is stopped along with the screen.
	            mHandler.removeCallbacksAndMessages(null);
	        }
		 AudioPlayer.getInstance().stop();
	}
}
