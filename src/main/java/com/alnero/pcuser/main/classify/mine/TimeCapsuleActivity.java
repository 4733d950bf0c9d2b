/*
 * Records a short voice clip with one toggle button and uploads it. The first tap builds a
 * timestamped file name, resets and starts the chronometer, and starts SoundMeter on that name.
 * The second tap stops both and, when the network is up, uploads FileUtils.AUDIO_PATH plus that
 * name with the user's upload token as the key. A successful upload opens the tag screen with the
 * file's URL and closes this one; a failed upload or no network shows a toast and leaves the
 * screen idle.
 */
package com.alnero.pcuser.main.classify.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.alnero.pcuser.R;
import com.alnero.pcuser.main.activity.BaseActivity;
import com.alnero.pcuser.main.entity.UserEntity;
import com.alnero.pcuser.main.utils.AccountHelper;
import com.alnero.pcuser.main.utils.FileUtils;
import com.alnero.pcuser.main.utils.ImageHelper;
import com.alnero.pcuser.main.utils.QiniuUtils;
import com.alnero.pcuser.main.utils.ShowLoadWindowUtil;
import com.alnero.pcuser.main.utils.SoundMeter;
import com.alnero.pcuser.main.utils.TimeHelper;
import com.alnero.pcuser.main.utils.ToastHelper;

import org.json.JSONObject;

/**
 * 心情界面
 * 
 */
public class TimeCapsuleActivity extends BaseActivity
{

	SoundMeter			soundMeter	= null;
	/**
	 * Read once in onCreate; supplies the user id for the file name and the upload token.
	 */
	UserEntity			entity;

	private Chronometer	chronometer;
	/**
	 * Set on every start tap and reused unchanged as the upload key, the local file name under
	 * AUDIO_PATH, and the input to the URL lookup.
	 */
	String				filename;
	private RelativeLayout rl_recordbtn;

	private ImageView	iv_recordmic;

	private TextView	tv_record;

	private String		path;

	/**
	 * The state belongs to this screen, so a new screen starts idle; 0 means idle, 1 means
	 * recording.
	 */
	private int	RLBTN_STATE	= 0;
	/**
	 * RLBTN_STATE toggles between these two values; BTN_FirstClick equals its initial 0.
	 */
	private static int	BTN_SecondClick	= 1;
	private static int BTN_FirstClick = 0;
	protected static final String TAG="TimeCapsuleActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		
		setContentView(R.layout.activity_mine_timecapsule);
		soundMeter = new SoundMeter();
		entity=AccountHelper.getUserInfo();
		initView();
		setHead("心情时间囊", true);

	}

	private void initView()
	{
		chronometer = (Chronometer) findViewById(R.id.chronometer);

		rl_recordbtn = (RelativeLayout) findViewById(R.id.rl_recordbtn);

		iv_recordmic = (ImageView) findViewById(R.id.iv_recordmic);

		tv_record = (TextView) findViewById(R.id.tv_record);

		rl_recordbtn.setClickable(true);
		rl_recordbtn.requestFocus();
		rl_recordbtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Log.i(TAG, "点击");
				if (RLBTN_STATE == BTN_FirstClick)
				{
					rl_recordbtn.setBackgroundResource(R.drawable.stop_record);
					tv_record.setText("停止");
					iv_recordmic.setBackgroundResource(R.drawable.stop_record_mic);
					// Timestamp to the second, a dash, the user id, then ".aac", so each user's
					// clips sort by start time.
					filename = TimeHelper.getCurTime("yyyyMMddHHmmss")+"-"+entity.getUserId()+".aac";
					// Setting the base to the current elapsed time makes the display count from
					// zero for each new recording.
					chronometer.setBase(SystemClock.elapsedRealtime());
					soundMeter.start(filename);
					chronometer.start();
					RLBTN_STATE = BTN_SecondClick;
				}
				else if (RLBTN_STATE == BTN_SecondClick)
				{

					rl_recordbtn.setBackgroundResource(R.drawable.record_bg);
					tv_record.setText("录制");
					iv_recordmic.setBackgroundResource(R.drawable.record_mic);
					soundMeter.stop();
					chronometer.stop();
					// The state goes back to idle before the upload starts, so a failed upload
					// already leaves the button ready for a new recording.
					RLBTN_STATE = BTN_FirstClick;
					if (isNetworkConnected()) {
						ShowLoadWindowUtil.showLoadDialog(0.5f, CTX);
						QiniuUtils.upload(filename, entity.getQiniuToken(), FileUtils.AUDIO_PATH + filename, new UpCompletionHandler() {
							@Override
							public void complete(String key, ResponseInfo info, JSONObject response)
							{
								// Dismissed first, so the loading dialog closes on both success
								// and failure.
								ShowLoadWindowUtil.dismiss();
								if (info.isOK())
								{

									// The URL comes from the same name used as the upload key, so
									// it points at the object just uploaded; the tag screen reads
									// it as "audioPath".
									path=ImageHelper.getImgUrl(filename);								
									Intent  intent=new Intent(CTX,TimeCpausuleAddTagActivity.class);
									intent.putExtra("audioPath", path);
									CTX.startActivity(intent);
									// Finishing here means Back from the tag screen skips the
									// recorder.
									CTX.finish();
								}
								else
								{
									ToastHelper.showToast(CTX, "语音上传失败，请重试", Toast.LENGTH_SHORT);
								}
							}
						});
					} else {
						ToastHelper.showToast(CTX, "网络异常，请检查您的网络", Toast.LENGTH_SHORT);

					}

				}

			}

		});

	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// The recorder is stopped whenever the screen leaves view, whether or not a recording is
		// running.
		soundMeter.stop();
	}

}
