/*
 * Shows a paged list of activity records fetched from the server in a pull-to-refresh list, and
 * opens a detail screen when a row is tapped. onCreate builds the shared list, initView hands it
 * to the adapter and wires the pull callbacks, and BinderListData starts the first fetch.
 * Pull-down resets to page 1 through refreshData, while pull-up raises pageIndex.
 * startServiceThread sends the request and jsonParse fills the shared list in the callback. A
 * result code posted to mHandler then hides the loading views and refreshes the adapter. The
 * isDestroy flag and the message clearing in onDestroy keep late results away from a finished
 * screen.
 */
package com.alnero.pcuser.main.classify.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alnero.pcuser.R;
import com.alnero.pcuser.main.MyApplication;
import com.alnero.pcuser.main.activity.BaseActivity;
import com.alnero.pcuser.main.classify.mine.adapter.MyActivityListViewAdapter;
import com.alnero.pcuser.main.entity.ActivityEntity;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.utils.StringTextUtils;
import com.alnero.pcuser.main.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的活动
 */
public class MyAcitivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private PullToRefreshListView listview_myactivity;//下拉刷新自定义控件
    private MyActivityListViewAdapter adapter;//自定义适配器

    /**
     * The same instance is handed to the adapter in initView and filled by jsonParse, so it must
     * be changed in place and never reassigned, or the adapter would keep showing the old list.
     */
    private List<ActivityEntity> list;//活动列表数据
    /**
     * Scratch holder for jsonParse; each loop pass assigns a new object before adding it, so
     * earlier entries are not overwritten.
     */
    private ActivityEntity entity;//当前解析的活动
    /**
     * One-based page number sent to the server. Pull-up raises it before the request, and the
     * callback lowers it again when that page brings no data. jsonParse clears the list when it is
     * 1.
     */
    protected int pageIndex = 1;//页码值
    private String pageSize = "1";//每页条数
    private View topLoadingView;//顶部加载视图

    /**
     * Set in onDestroy; every handler branch checks it, so no view is touched after the screen is
     * gone.
     */
    private boolean isDestroy = false;// 页面是否已经被销毁
    private ImageView iv_footer;//底部加载视图布局中的图片
    private TextView tv_footer;//底部加载视图布局中的文字
    /**
     * Result codes posted to mHandler; only their values matter, as handleMessage compares them in
     * its switch.
     */
    protected static final int WHAT_GET_DATA_FAIL = 203;
    protected static final int WHAT_GET_DATA_SUCCESS = 200;
    protected static final int WHAT_NETWORK = 204;

    /*
     * 服务正常化并返回有数据,更新的控件：刷新控件停止刷新，顶部加载视图隐藏,底部加载视图隐藏
     * 返回活动列表UI
     */
    private static final int REQUEST_MYRADIO_ACTIVITY = 300;
    /**
     * Created on the activity's thread, so every view update for a request result is done here
     * rather than inside the HTTP callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_GET_DATA_SUCCESS://正常返回数据
                    if (!isDestroy) {
                        hideLoadingView();
                        // jsonParse has already changed the list; this makes the adapter redraw
                        // it.
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case WHAT_GET_DATA_FAIL://返回数据为空或请求失败
                    if (!isDestroy) {
                        // A failure still ends the refresh animation, or the pull indicator would
                        // keep spinning.
                        hideLoadingView();
                    }
                    break;
                case WHAT_NETWORK://有网络，隐藏无网络状态
                    if (!isDestroy) {
                        setNoNetWork(false);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myactivity);

        // Must exist before initView, which passes it to the adapter.
        list = new ArrayList<>();

        initView();//初始化控件
        BinderListData();//绑定数据
        setHead("我的活动",true);
    }

    /*
* 初始化控件
* 初始化底部加载栏
* 设置适配器，条目点击事件，刷新控件的加载样式
* 刷新控件监听事件：下拉刷新，上拉加载更多
*/
    private void initView() {
        listview_myactivity = (PullToRefreshListView) findViewById(R.id.listview_myactivity);
        topLoadingView = findViewById(R.id.view_loading_top_myactivity);

        // 实例化底部加载视图布局
        View footloadView = getLayoutInflater().inflate(R.layout.layout_loading_bottom, null);
        iv_footer = (ImageView) footloadView.findViewById(R.id.iv_Rotate_footer);
        tv_footer = (TextView) footloadView
                .findViewById(R.id.tv_text_footer);
        tv_footer.setVisibility(View.GONE);
        // Passing false makes the footer row unselectable, so tapping it does not reach
        // onItemClick.
        listview_myactivity.getRefreshableView().addFooterView(footloadView, null,
                false);
        // BOTH enables both onPullDownToRefresh and onPullUpToRefresh below.
        listview_myactivity.setMode(PullToRefreshBase.Mode.BOTH);//设置下拉刷新，上拉加载两者都有
        adapter = new MyActivityListViewAdapter(this, list);
        listview_myactivity.setAdapter(adapter);
        listview_myactivity.setOnItemClickListener(this);

        // 顶部的加载动画样式
        listview_myactivity.getLoadingLayoutProxy(true, false).setLoadingDrawable(getResources().getDrawable(R.drawable.loading_01));

        listview_myactivity.getLoadingLayoutProxy(true, false).setPullLabel(StringTextUtils.formatTextString("下拉可以刷新"));
        listview_myactivity.getLoadingLayoutProxy(true, false).setRefreshingLabel(StringTextUtils.formatTextString("正在刷新数据中"));
        listview_myactivity.getLoadingLayoutProxy(true, false).setReleaseLabel(StringTextUtils.formatTextString("松开立即刷新"));

        // 底部的加载动画样式
        listview_myactivity.getLoadingLayoutProxy(false, true).setLoadingDrawable(null);
        listview_myactivity.getLoadingLayoutProxy(false, true).setPullLabel("");
        listview_myactivity.getLoadingLayoutProxy(false, true).setRefreshingLabel("");
        listview_myactivity.getLoadingLayoutProxy(false, true).setReleaseLabel("");
        listview_myactivity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With a connection, the list reloads from page 1 and any no-network state is
                // cleared. Without one, the FAIL message still stops the refresh animation.
                if (isNetworkConnected()) {
                    refreshData();
                    mHandler.sendEmptyMessage(WHAT_NETWORK);
                } else {
                    mHandler.sendEmptyMessage(WHAT_GET_DATA_FAIL);
                    ToastHelper.showToast(CTX,getString(R.string.text_nonetwork),Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (isNetworkConnected()) {
                    iv_footer.setVisibility(View.VISIBLE);
                    tv_footer.setVisibility(View.VISIBLE);
                    tv_footer.setText("正在加载更多数据");
                    // Raised before the request, and startServiceThread(true) lowers it again on
                    // an empty page or a failure. For example, 2 becomes 3, an empty reply brings
                    // it back to 2, and the next pull-up asks for page 3 again.
                    pageIndex++;
                    startServiceThread(true);
                } else {
                    mHandler.sendEmptyMessage(WHAT_GET_DATA_FAIL);
                    ToastHelper.showToast(CTX,getString(R.string.text_nonetwork),Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /*
     * 绑定数据
     * 有网络：隐藏无网络状态并请求数据
     * 无网络：列表已有数据则提示网络未连接，否则显示无网络状态
     */
    private void BinderListData() {
        // Without a connection no request is made, so the top loading view is hidden directly here
        // instead of through hideLoadingView.
        if(isNetworkConnected()){
            setNoNetWork(false);//隐藏无网络状态,通过外层父布局添加所有控件布局
            startServiceThread( false);
        }else{
            if(list.size() > 0){
                ToastHelper.showToast(CTX,"网络未连接",Toast.LENGTH_SHORT);
                topLoadingView.setVisibility(View.GONE);
            }else{
                setNoNetWork(true);//显示无网络状态,通过外层父布局添加所有控件布局
                topLoadingView.setVisibility(View.GONE);
            }
        }
    }

    /*
 * 刷新数据
 */
    protected void refreshData() {
        // Clearing and notifying first empties the screen at once. Resetting pageIndex to 1 makes
        // jsonParse replace the rows rather than append to them.
        if (list != null) {
            list.clear();//清空列表数据
            adapter.notifyDataSetChanged();
            pageIndex = 1;
        }
        startServiceThread(false);
    }

    /*
      * 顶部加载视图布局,隐藏
      * 底部加载视图中的图片,隐藏
      * 底部文字显示加载完成
      * 刷新控件停止刷新
     */
    private void hideLoadingView() {
        topLoadingView.setVisibility(View.GONE);
        iv_footer.setVisibility(View.GONE);
        tv_footer.setVisibility(View.VISIBLE);
        tv_footer.setText(getResources().getString(R.string.text_load_data_finish));
        listview_myactivity.onRefreshComplete();
    }

    /*
     * 获取网络数据
     */
    private void startServiceThread(final boolean isPullUp) {
                // pageIndex is read when the request is built, so any change to it must happen
                // before this call. isPullUp only decides whether an empty or failed page is
                // rolled back, so an initial load or pull-down keeps page 1.
                HttpHelper.myActivityList(String.valueOf(pageIndex),CTX, new HttpHelper.CallBackListener() {
                    @Override
                    public void callback(boolean isSuccess, JSONObject jsonObject) {
                        if (isSuccess) {
                            // jsonParse writes straight into the shared list; the adapter only
                            // redraws after WHAT_GET_DATA_SUCCESS reaches mHandler.
                            boolean isHaveData = jsonParse(jsonObject,list);
                            if (isHaveData){
                                mHandler.sendEmptyMessage(WHAT_GET_DATA_SUCCESS);
                            }else {//没得到数据，pageIndex参数值需要恢复
                                if (isPullUp){
                                    pageIndex--;
                                }
                                mHandler.sendEmptyMessage(WHAT_GET_DATA_FAIL);
                            }
                        }else {
                            if (isPullUp){
                                pageIndex--;
                            }
                            mHandler.sendEmptyMessage(WHAT_GET_DATA_FAIL);
                        }
                    }
                });
    }

    /**
     * json数据解析
     * @param json 服务器返回的数据
     * @param list 解析结果存放的列表
     * @return 是否解析到数据
     */
    protected boolean jsonParse(JSONObject json, List<ActivityEntity> list){
        // True only when success is 0 and the data array is non-empty; a non-zero code or an empty
        // array gives false. Every field is read with getString, so a missing key throws a
        // JSONException, which is caught and printed. By then isHaveData is already true, so the
        // items added before the bad one stay and true is returned.
        boolean isHaveData = false;
        try{
            int success = json.getInt("success");
            if(success == 0){
                JSONArray array = json.getJSONArray("data");
                if(array.length() != 0){
                    isHaveData = true;
                    // Page 1 replaces the current rows; later pages are appended after them.
                    if (pageIndex == 1) {
                        list.clear();//当页码值为1时，清空列表数据
                    }
                    for(int i=0;i<array.length();i++){
                        JSONObject item = array.getJSONObject(i);
                        entity = new ActivityEntity();
                        entity.setActivityName(item.getString("activityName"));
                        entity.setActivityDate(item.getString("activityDate"));
                        entity.setUserMobileNo(item.getString("userMobileNo"));
                        entity.setUserName(item.getString("userName"));
                        entity.setWxNo(item.getString("wxNo"));
                        entity.setActivityImgUrl(item.getString("activityImgUrl"));
                        entity.setActivityBriefing(item.getString("activityBriefing"));
                        entity.setActivityTelephone(item.getString("activityTelephone"));
                        entity.setActivityType(item.getString("activityType"));
                        entity.setActivityMoney(item.getString("activityMoney"));
                        entity.setActivityAddress(item.getString("activityAddress"));
                        entity.setActivityMode(item.getString("activityMode"));
                        entity.setActiveState(item.getString("activeState"));
                        entity.setPaymentStatus(item.getString("paymentStatus"));
                        entity.setPaymentMoney(item.getString("paymentMoney"));
                        entity.setOrderNo(item.getString("orderNo"));
                        entity.setCreateDate(item.getString("createDate"));
                        list.add(entity);
                    }
                }
            }else {
                isHaveData = false;
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return isHaveData;
    }

    /**
     * 点击事件：进去活动详情界面
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (MyApplication.isNetworkConnected()) {
            // Tapped positions run one above list indexes, so position 1 maps to list.get(0). Taps
            // past the last row fail the size check below. Without a connection, nothing happens.
            int realPosition = position - 1;
            if (list != null && list.size() > 0 && realPosition < list.size()) {
                // Each value the detail screen reads is sent as a String extra under the same key
                // it reads back.
                Intent intent = new Intent(CTX, MyActivityDetailActivity.class);
                intent.putExtra("activityName",list.get(realPosition).getActivityName());
                intent.putExtra("activityImgUrl", list.get(realPosition).getActivityImgUrl());
                intent.putExtra("activityDate", list.get(realPosition).getActivityDate());
                intent.putExtra("activityMode", list.get(realPosition).getActivityMode());
                intent.putExtra("activityAddress", list.get(realPosition).getActivityAddress());
                intent.putExtra("activityBriefing", list.get(realPosition).getActivityBriefing());
                intent.putExtra("activityTelephone", list.get(realPosition).getActivityTelephone());
                intent.putExtra("userName", list.get(realPosition).getUserName());
                intent.putExtra("userMobileNo", list.get(realPosition).getUserMobileNo());
                intent.putExtra("wxNo", list.get(realPosition).getWxNo());
                intent.putExtra("paymentStatus", list.get(realPosition).getPaymentStatus());
                intent.putExtra("paymentMoney", list.get(realPosition).getPaymentMoney());
                intent.putExtra("orderNo", list.get(realPosition).getOrderNo());
                intent.putExtra("createDate", list.get(realPosition).getCreateDate());
                startActivity(intent);
            } else {
                ToastHelper.showToast(CTX, getString(R.string.text_nonetwork), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is set and queued messages are dropped before the super call, so a result that
        // arrives after destroy does not update views.
        isDestroy = true;
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
