/*
 * Shows one radio station's paged playlist and drives playback by broadcasting play, pause and
 * stop intents for the chosen entry. onCreate reads the station id, name, listener count and
 * listen flag from the launching intent, builds the pull-to-refresh list and requests page 1. Each
 * HttpHelper callback parses items straight into the shared mList and posts a code to mHandler,
 * where the header, footer and adapter are updated. lastPlayPosition and isPlaying carry the
 * current entry across button clicks, row taps and the shared player's completion listener. Listen
 * toggles change the count and icon at once, and toast only after the server reports success.
 */
package com.alnero.pcuser.main.classify.homepage;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alnero.pcuser.R;
import com.alnero.pcuser.main.activity.BaseActivity;
import com.alnero.pcuser.main.broadcast.BroadCastConstant;
import com.alnero.pcuser.main.entity.RadioAudioEntity;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.utils.AudioPlayer;
import com.alnero.pcuser.main.utils.ImageHelper;
import com.alnero.pcuser.main.utils.StringTextUtils;
import com.alnero.pcuser.main.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电台详情页面
 */
public class RadioStationDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Codes handled by mHandler: success and fail are posted by the playlist request callback, 204
     * by the listen and unlisten callbacks.
     */
    private static final int WHAT_GET_DATA_SUCCESS = 200;
    private static final int WHAT_PULL_UP = 201;
    private static final int WHAT_PULL_DOWN = 202;
    private static final int WHAT_GET_DATA_FAIL = 203;
    private static final int WHAT_REFRESH_LISTEN_START = 204;
    /**
     * onCreate sets this as the result code as soon as the page opens, so the caller receives it
     * however the page is left.
     */
    public static final int RESULT_REFESH_DATA = 100;


    private Activity mActivity;
    /**
     * One-based page number: pull-up increments it before requesting, and refreshData resets it to
     * 1.
     */
    protected int pageIndex = 1;
    private String pageSize = "5";
    /**
     * Stays true until the first non-empty page arrives; the handler then selects entry 0 into the
     * header. refreshData sets it back to true.
     */
    private boolean isFirstHaveData = true;
    private int listenRadioCount = 0;//收听该电台人数
    private boolean isListenThisRadio = false; //用户是否收听该电台

    PullToRefreshListView pullToRefreshListView;
    private ListView mListView;
    private RadioStationDetailAdapter mAdapter;
    private ImageView ivFooter;
    private TextView tvFooter;

    private TextView tvAudioTitle, tvAudioSpeaker, tvPlaylistCount, tvListenRadioCount;
    private ImageView ivLastPlay, ivThisPlay, ivNextPlay, ivListenRaido;
    private String mRadioId, mRadioName;
    private ArrayList<RadioAudioEntity> mList;

    /**
     * Tracks the state of the centre button: true after it was set to the pause icon, false after
     * the play icon.
     */
    private boolean isPlaying = false;//true：代表点击播放 false：代表点击暂停
    /**
     * Index into mList, not a ListView position, which is offset by the header rows.
     */
    private int lastPlayPosition = 0;//上次播放电台下标


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio_station_detail);
        mActivity = this;
        mRadioId = getIntent().getStringExtra("radioId");
        mRadioName = getIntent().getStringExtra("text");
        // Integer.parseInt also throws NumberFormatException for null, so a missing or non-numeric
        // extra leaves the count at 0.
        try {
            listenRadioCount = Integer.parseInt(getIntent().getStringExtra("listenRadioCount"));
        } catch (NumberFormatException e) {
        }
        mList = new ArrayList<>();
        setHead("" + mRadioName, true);
        initView();
        initData();
        // This runs after initView because it styles views that initView looks up. "1" shows the
        // not-listening state and "0" the listening state; any other value keeps the default false
        // and the layout's own icon.
        if (getIntent().getStringExtra("isListenThisRadio").equals("1")) {
            isListenThisRadio = false;
            tvListenRadioCount.setTextColor(getResources().getColor(R.color.white));
            ivListenRaido.setImageResource(R.drawable.icon_listen_start_0);
        } else if (getIntent().getStringExtra("isListenThisRadio").equals("0")) {
            isListenThisRadio = true;
            tvListenRadioCount.setTextColor(getResources().getColor(R.color.orange_start));
            ivListenRaido.setImageResource(R.drawable.icon_listen_start_1);
        }
        // Hooks the shared player's completion so that finishing one entry advances to the next
        // loaded one.
        setPlayCompleteListener();
        setResult(RESULT_REFESH_DATA);
    }

    private void initData() {
        startServiceThread();
    }

    private void initView() {

        tvAudioTitle = (TextView) findViewById(R.id.tv_audiotitle_radiostationdetail);
        tvAudioSpeaker = (TextView) findViewById(R.id.tv_speaker_radiostationdetail);
        ivLastPlay = (ImageView) findViewById(R.id.iv_last_play_radiostationdetail);
        ivLastPlay.setOnClickListener(this);
        ivThisPlay = (ImageView) findViewById(R.id.iv_index_play_radiostationdetail);
        ivThisPlay.setOnClickListener(this);
        ivNextPlay = (ImageView) findViewById(R.id.iv_next_play_radiostationdetail);
        ivNextPlay.setOnClickListener(this);
        ivListenRaido = (ImageView) findViewById(R.id.iv_listen_radiostationdetail);
        ivListenRaido.setOnClickListener(this);
        tvListenRadioCount = (TextView) findViewById(R.id.tv_listen_radiostationdetail);
        // Shows the count parsed in onCreate before this method ran.
        tvListenRadioCount.setText("" + listenRadioCount);

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_radiostationdetail);
        // BOTH lets pull-down reload from page 1 and pull-up fetch the next page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView = pullToRefreshListView.getRefreshableView();
        mListView.setSelector(R.color.transparent);
        mListView.setOnItemClickListener(this);

        // onItemClick treats the first two list positions as header rows, this view among them.
        View topTitleView = inflater.inflate(R.layout.layout_top_title_radio_detail, null);
        topTitleView.setClickable(false);
        tvPlaylistCount = (TextView) topTitleView.findViewById(R.id.tv_playlist_layout_top_radio_detail);
        pullToRefreshListView.getRefreshableView().addHeaderView(topTitleView);

        // Custom footer whose spinning icon and text report load-more progress; hideLoadingView
        // hides the icon again.
        View footloadView = getLayoutInflater().inflate(R.layout.layout_loading_bottom, null);
        footloadView.setClickable(false);
        ivFooter = (ImageView) footloadView.findViewById(R.id.iv_Rotate_footer);
        tvFooter = (TextView) footloadView.findViewById(R.id.tv_text_footer);
        pullToRefreshListView.getRefreshableView().addFooterView(footloadView);

        mAdapter = new RadioStationDetailAdapter(CTX, mList);
        pullToRefreshListView.setAdapter(mAdapter);

        // The pull-up loading layout is emptied because the footer view above already shows
        // load-more progress.
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setLoadingDrawable(null);
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("");
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("");

        pullToRefreshListView.getLoadingLayoutProxy(true, false).setLoadingDrawable(getResources().getDrawable(R.drawable.loading_01));
        pullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel(StringTextUtils.formatTextString("下拉可以刷新"));
        pullToRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(StringTextUtils.formatTextString("正在刷新数据中"));
        pullToRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel(StringTextUtils.formatTextString("松开立即刷新"));

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.i("TAG", "2下拉。。");
                // Offline, hideLoadingView ends the refresh at once so the list does not stay in
                // its refreshing state.
                if (isNetworkConnected()) {
                    refreshData();
                } else {
                    hideLoadingView();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.i("TAG", "2上拉。。");
                if (isNetworkConnected()) {
                    ivFooter.setVisibility(View.VISIBLE);
                    tvFooter.setText("正在加载更多数据");
                    // The next page is requested by bumping pageIndex first; its items are
                    // appended to mList in the callback.
                    pageIndex++;
                    startServiceThread();
                } else {
                    hideLoadingView();
                }
            }
        });
    }

    private void refreshData() {

        // Clears and redraws before the request, so the list is empty until page 1 comes back, and
        // the first-page handling runs again.
        if (mList != null) {
            mList.clear();
            pageIndex = 1;
            isFirstHaveData = true;
            mAdapter.notifyDataSetChanged();
        }
        startServiceThread();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_GET_DATA_SUCCESS:
                    // A success message means jsonParse added at least one item, so mList.get(0)
                    // exists here. The first entry is marked paused and shown in the header.
                    if (isFirstHaveData) {
                        isFirstHaveData = false;
                        lastPlayPosition = 0;
                        mList.get(0).setPlayStatus(RadioAudioEntity.PlayStatus.pause);
                        tvAudioTitle.setText(mList.get(0).getRadioSingleName());
                        tvAudioSpeaker.setText("主讲人：" + mList.get(0).getUserName());
                    }
                    hideLoadingView();
                    mAdapter.notifyDataSetChanged();
                    break;

                // Also reached for an empty page, so pulling up past the last page just ends
                // loading and shows the finished text.
                case WHAT_GET_DATA_FAIL:
                    hideLoadingView();
                    break;
                // The icon and colour were already changed in onClick; only the count text and
                // toast wait for the server.
                case WHAT_REFRESH_LISTEN_START:
                    tvListenRadioCount.setText(listenRadioCount + "");
                    if (isListenThisRadio) {
                        ToastHelper.showToast(CTX, "已收听", Toast.LENGTH_SHORT);
                    } else {
                        ToastHelper.showToast(CTX, "取消收听", Toast.LENGTH_SHORT);
                    }

                    break;
            }
        }
    };

    /**
     * 结束刷新并更新播放列表状态
     */
    private void hideLoadingView() {
        // Shared by success, failure and offline pulls, so every path stops the refresh animation.
        pullToRefreshListView.onRefreshComplete();
        ivFooter.setVisibility(View.GONE);
        tvFooter.setText(mActivity.getResources().getString(R.string.text_load_data_finish));
        // Counts loaded items only: e.g. two full pages of size 5 show "播放列表(10)".
        tvPlaylistCount.setText("播放列表(" + mList.size() + ")");
        if (mList.size() == 0) {
            tvAudioTitle.setText("");
            tvAudioSpeaker.setText("");
        }
    }


    private void startServiceThread() {

        // Page number and size go out as strings; the callback appends parsed items to mList
        // before posting the result code.
        HttpHelper.getRadioPlayList(mRadioId, pageSize, pageIndex + "", this, new HttpHelper.CallBackListener() {
                    @Override
                    public void callback(boolean isSuccess, JSONObject jsonObject) {
                        Log.i("TAG", "电台详情-播放列表：" + jsonObject);
                        if (isSuccess) {
                            boolean isHaveData = jsonParse(jsonObject, mList);
                            if (isHaveData) {
                                mHandler.sendEmptyMessage(WHAT_GET_DATA_SUCCESS);
                            } else {
                                //没数据
                                mHandler.sendEmptyMessage(WHAT_GET_DATA_FAIL);
                            }
                        } else {
                            mHandler.sendEmptyMessage(WHAT_GET_DATA_FAIL);
                        }
                    }
                }
        );
    }

    /**
     * Returns true only when success is 0 and at least one item of "data" was added. A
     * JSONException partway through leaves the items already added in the list.
     */
    public boolean jsonParse(JSONObject json, List<RadioAudioEntity> list) {
        boolean isHaveData = false;
        try {
            // A missing "success" or "data" key, or any missing item field, throws JSONException
            // and ends in the catch below.
            int success = json.getInt("success");
            if (success == 0) {
                JSONArray recordList = json.getJSONArray("data");
                if (recordList.length() == 0) {
                    isHaveData = false;
                } else {//有数据
                    for (int i = 0; i < recordList.length(); i++) {
                        JSONObject item = recordList.getJSONObject(i);
                        RadioAudioEntity entity = new RadioAudioEntity();
                        entity.setRadioSingleId(item.getString("radioSingleId"));
                        entity.setRadioSingleName(item.getString("radioSingleName"));
                        entity.setAudioAddress(item.getString("audioAddress"));
                        entity.setReleaseDate(item.getString("releaseDate"));
                        // The image field is passed through ImageHelper.getImgUrl before it is
                        // stored.
                        entity.setAudioimgUrl(ImageHelper.getImgUrl(item.getString("audioimgUrl")));
                        entity.setAudioType(item.getString("audioType"));
                        entity.setRadioId(item.getString("radioId"));
                        entity.setUserId(item.getString("userId"));
                        entity.setUserName(item.getString("userName"));
                        list.add(entity);
                        isHaveData = true;
                    }
                }
            } else {//返回数据格式不正确
                isHaveData = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return isHaveData;
    }

    /**
     * 发送播放广播
     */
    private void sendPlayBroadCast(int position, RadioAudioEntity.PlayStatus status, String intentFlag) {
        // With an empty list the broadcast still goes out, carrying a null entity; otherwise
        // position must be a valid index.
        RadioAudioEntity entity = null;
        if (mList.size() != 0) {
            entity = mList.get(position);
            entity.setPlayStatus(status);
        }
        Intent intent = new Intent();
        intent.setAction(BroadCastConstant.ACTION_RADIO_PLAY);
        intent.putExtra("flag", intentFlag);
        intent.putExtra("RadioAudioEntity", entity);
        sendBroadcast(intent);
    }

    /**
     * Redraws the rows so their play flags match the new statuses, then puts the given entry's
     * title and speaker in the header.
     */
    private void refreshListView(int realPosition) {
        mAdapter.notifyDataSetChanged();
        tvAudioTitle.setText(mList.get(realPosition).getRadioSingleName());
        tvAudioSpeaker.setText("主讲人：" + mList.get(realPosition).getUserName());
    }

    private void setPlayCompleteListener() {
        // A MediaPlayer holds one completion listener, so this replaces any listener set earlier
        // on the shared player.
        MediaPlayer mediaPlayer = AudioPlayer.getInstance().getMediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.i("TAG", "电台一首播放完成。。");
                // Stops at the last loaded entry without fetching another page: with 5 loaded,
                // finishing index 4 does nothing.
                if (mList.size() == 0 || lastPlayPosition == (mList.size() - 1)) {
                    return;
                }
                // The finished entry is marked stop before the next one is marked play by
                // sendPlayBroadCast.
                mList.get(lastPlayPosition).setPlayStatus(RadioAudioEntity.PlayStatus.stop);
                lastPlayPosition += 1;
                ivThisPlay.setImageResource(R.drawable.play_pause);
                sendPlayBroadCast(lastPlayPosition, RadioAudioEntity.PlayStatus.play, "play");
                refreshListView(lastPlayPosition);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Previous clamps at 0: from index 0 it stops and then replays entry 0.
        if (v == ivLastPlay) {
            if (isNetworkConnected()) {
                if (mList.size() == 0) {
                    return;
                }

                isPlaying = true;
                ivThisPlay.setImageResource(R.drawable.play_pause);
                mList.get(lastPlayPosition).setPlayStatus(RadioAudioEntity.PlayStatus.stop);
                if (lastPlayPosition != 0) {
                    lastPlayPosition -= 1;
                }
                sendPlayBroadCast(lastPlayPosition, RadioAudioEntity.PlayStatus.play, "play");
                refreshListView(lastPlayPosition);
            }
        } else if (v == ivThisPlay) {
            if (isNetworkConnected()) {
                if (mList.size() == 0) {
                    return;
                }

                // Toggles the same entry between pause and play; lastPlayPosition does not move.
                if (isPlaying) {
                    isPlaying = false;
                    ivThisPlay.setImageResource(R.drawable.play_open);
                    sendPlayBroadCast(lastPlayPosition, RadioAudioEntity.PlayStatus.pause, "pause");
                } else {
                    isPlaying = true;
                    ivThisPlay.setImageResource(R.drawable.play_pause);
                    sendPlayBroadCast(lastPlayPosition, RadioAudioEntity.PlayStatus.play, "play");
                }
                refreshListView(lastPlayPosition);
            }
        } else if (v == ivNextPlay) {
            if (isNetworkConnected()) {
                if (mList.size() == 0) {
                    return;
                }

                isPlaying = true;
                ivThisPlay.setImageResource(R.drawable.play_pause);
                mList.get(lastPlayPosition).setPlayStatus(RadioAudioEntity.PlayStatus.stop);
                // Next clamps at the last loaded index, e.g. with 5 loaded it stays at 4 and
                // replays it.
                if (lastPlayPosition != (mList.size() - 1)) {
                    lastPlayPosition += 1;
                }
                sendPlayBroadCast(lastPlayPosition, RadioAudioEntity.PlayStatus.play, "play");
                refreshListView(lastPlayPosition);
            }
        } else if (v == ivListenRaido) {
            if (isNetworkConnected()) {
                // The count, icon and colour change before the request; the handler only refreshes
                // the count text and toasts when the server reports success.
                if (isListenThisRadio) {
                    listenRadioCount -= 1;
                    isListenThisRadio = false;
                    ivListenRaido.setImageResource(R.drawable.icon_listen_start_0);
                    tvListenRadioCount.setTextColor(getResources().getColor(R.color.white));
                    HttpHelper.disListenRadioStation(mRadioId, this, new HttpHelper.CallBackListener() {
                        @Override
                        public void callback(boolean isSuccess, JSONObject jsonObject) {
                            if (isSuccess) {
                                mHandler.sendEmptyMessage(WHAT_REFRESH_LISTEN_START);
                            }
                        }
                    });
                } else {
                    listenRadioCount += 1;
                    isListenThisRadio = true;
                    ivListenRaido.setImageResource(R.drawable.icon_listen_start_1);
                    tvListenRadioCount.setTextColor(getResources().getColor(R.color.orange_start));
                    HttpHelper.listenRadioStation(mRadioId, this, new HttpHelper.CallBackListener() {
                        @Override
                        public void callback(boolean isSuccess, JSONObject jsonObject) {
                            if (isSuccess) {
                                mHandler.sendEmptyMessage(WHAT_REFRESH_LISTEN_START);
                            }
                        }
                    });
                }

            }
        }
    }

    /**
     * 点击某个item
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Skips the two header rows: tapping the first track gives position 2, index 0. Headers
        // give a negative index and the footer gives mList.size(), and the check below rejects
        // both.
        int realPosition = position - 2;
        if (isNetworkConnected()) {
            if (mList.size() == 0 || realPosition < 0 || realPosition >= mList.size()) {
                return;
            }
            // The entry that was playing is marked stop before selection moves, so only one row
            // keeps its play flag.
            mList.get(lastPlayPosition).setPlayStatus(RadioAudioEntity.PlayStatus.stop);

            lastPlayPosition = realPosition;
            ivThisPlay.setImageResource(R.drawable.play_pause);
            sendPlayBroadCast(realPosition, RadioAudioEntity.PlayStatus.play, "play");
            refreshListView(realPosition);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends stop for entry 0, or a null entity if nothing loaded, then drops pending messages
        // so the handler does not touch views after destroy.
        sendPlayBroadCast(0, RadioAudioEntity.PlayStatus.stop, "stop");
        //移除未处理的消息，避免内存泄漏
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        System.gc();
    }
}
