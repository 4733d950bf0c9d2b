/*
 * Lists senior consultants page by page with filters for sex, star level, area and organization,
 * and opens a consultant's detail screen on tap. On start it requests all areas; their distinct
 * names feed the area spinner, and a second request for the current area fills the organization
 * list before the spinners are built. Consultant pages are fetched with the current filter fields
 * and appended to mList, which the adapter shares. Every network result goes back through
 * mHandler, which updates the list and ends the loading views unless the activity is already
 * destroyed. Pull down or the select button starts again from page 1; pull up asks for the next
 * page.
 */
package com.alnero.pcuser.main.classify.homepage.highconsult;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alnero.pcuser.R;
import com.alnero.pcuser.main.activity.BaseActivity;
import com.alnero.pcuser.main.activity.MyBaseActivity;
import com.alnero.pcuser.main.entity.ConsultantEntity;
import com.alnero.pcuser.main.entity.OrganizationEntity;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.utils.ParseHelper;
import com.alnero.pcuser.main.utils.StringTextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HighConsultantsActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Message code for rebuilding the organization spinner after the area changes; it is kept well
     * apart from the codes 1 to 3 that report consultant loads.
     */
    public static final int WHAT_UPDATE_ORGANIZATION_SPINNER = 999;
    /**
     * Whether the filter panel is open; the head button flips it and shows or hides
     * layoutHeadSelect to match.
     */
    private boolean isShowHead = false;
    private View       layoutHeadSelect;
    private Button btnSelect;
    protected Activity mActivity;
    PullToRefreshListView    pullToRefreshListView;
    ListView                 mListview;
    HighConsultantsAdapter adapter;
    List<ConsultantEntity> mList;

    private ImageView ivFooter;
    private TextView  tvFooter;
    private View      topLoadingView;
    private Spinner spSex, spStarLevel;
    private Spinner spArea;
    private Spinner spOrganization;
    private ArrayList<OrganizationEntity> mOrganizationList;
    private String mUserSexId = "3";  //性别，"3" 表示不限
    private String mOrganizationId = "";  //机构id
    /**
     * Star filter sent with each request; "8" matches star spinner position 7, the default that
     * initSpinner selects, since the star value is position plus one.
     */
    private String mStarId = "8";
    /**
     * Area used for the first organization request, before the user picks one from the area
     * spinner.
     */
    private String indexArea = "上海";
    /**
     * Page number sent to the server, starting at 1; pull up raises it and a failed or empty pull
     * up lowers it again.
     */
    private int pageIndex = 1;
    private boolean isHaveData = false;
    /**
     * Set in onDestroy so that late network results no longer touch views or the adapter.
     */
    private boolean isDestroy = false;

    /**
     * Runs the UI side of every load result: 1 means new rows were appended, 2 means nothing was
     * added or the load was skipped, 3 means no network.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    if (!isDestroy) {
                        adapter.notifyDataSetChanged();
                        showDataFinishView();
                        hideLoadingView();
                    }
                    break;
                case 2:
                    if (!isDestroy) {
                        showDataFinishView();
                        hideLoadingView();
                        adapter.notifyDataSetChanged();
                    }
                    break;
                // With no network, the finished state is shown only when rows are already on
                // screen; an empty list falls back to the loading view.
                case 3:
                    if (!isDestroy) {
                        hideLoadingView();
                        if (mList.size() > 0) {
                            showDataFinishView();
                        } else {
                            showLoadingView();
                        }
                    }
                    break;

                case WHAT_UPDATE_ORGANIZATION_SPINNER:
                    // Rebuilds the organization spinner with the names just parsed for the chosen
                    // area; an empty list yields one blank entry from getNameList.
                    spOrganization = getSP(R.id.sp_organization, getNameList(mOrganizationList));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Distinct area names gathered from every area response; it is never cleared, so repeated
     * names collapse into one spinner entry.
     */
    private Set<String> noRepeatAreaSet;
    private ArrayList<String> areasArrayList;
    private String problemType = null;// 问题分类id
    private boolean isSkipFromCommQuestionDetial = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_consultants);
        mActivity = HighConsultantsActivity.this;

        mList = new ArrayList<ConsultantEntity>();
        noRepeatAreaSet = new HashSet<String>();
        areasArrayList = new ArrayList<>();
        mOrganizationList = new ArrayList<>();
        // The head's right button toggles the filter panel; it does nothing until initView has
        // found the panel.
        setHead("高级咨询", true, R.drawable.icon_pack_up_2, new MyBaseActivity.HeadRightClickCallback() {
            @Override
            public void Callback() {
                if (layoutHeadSelect != null) {
                    if (isShowHead) {
                        isShowHead = false;
                        layoutHeadSelect.setVisibility(View.GONE);
                    } else {
                        isShowHead = true;
                        layoutHeadSelect.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
        problemType = getIntent().getStringExtra("problemTypeId");
        // Coming from a question detail page sets this flag, which makes startServiceThread end the
        // loading views and return without loading consultants.
        if (problemType != null) {
            isSkipFromCommQuestionDetial = true;
        }

        initView();
        // Areas and consultants load side by side; the consultant request does not wait for the
        // spinners.
        if (isNetworkConnected()) {
            startServiceThreadForArea("");
            startServiceThread(false);
        } else {
            mHandler.sendEmptyMessage(3);
        }
    }

    private void initView() {
        layoutHeadSelect = findViewById(R.id.layout_select_head);
        btnSelect = (Button) findView(R.id.btn_select_highconsultant);
        btnSelect.setOnClickListener(this);

        LayoutInflater inflater = getLayoutInflater();

        // The pull-to-refresh wrapper holds the real ListView, which gets the footer view and the
        // item click listener.
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_highconsultants);
        mListview = pullToRefreshListView.getRefreshableView();
        topLoadingView = findViewById(R.id.view_loading_top_highconsultants);

        // BOTH allows pull down to refresh and pull up to load more; the two cases reach
        // onPullDownToRefresh and onPullUpToRefresh.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.getLoadingLayoutProxy(true, false).setLoadingDrawable(getResources().getDrawable(R.drawable.loading_01));
        pullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel(StringTextUtils.formatTextString("下拉可以刷新"));
        pullToRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(StringTextUtils.formatTextString("正在刷新数据中"));
        pullToRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel(StringTextUtils.formatTextString("松开立即刷新"));

        // The bottom pull layout is blanked, so load-more progress shows only in the custom footer
        // built below.
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setLoadingDrawable(null);
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("");
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("");

        View footloadView = inflater.inflate(R.layout.layout_loading_bottom, null);
        footloadView.setClickable(false);
        ivFooter = (ImageView) footloadView.findViewById(R.id.iv_Rotate_footer);
        tvFooter = (TextView) footloadView.findViewById(R.id.tv_text_footer);
        pullToRefreshListView.getRefreshableView().addFooterView(footloadView);

        // The adapter holds the same list object as mList, so rows added or cleared here appear
        // after notifyDataSetChanged.
        adapter = new HighConsultantsAdapter(CTX, mList);
        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.i("TAG", "2下拉。。");
                if (isNetworkConnected()) {
                    refreshData();
                } else {
                    mHandler.sendEmptyMessage(3);
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.i("TAG", "2上拉。。");
                if (isNetworkConnected()) {
                    ivFooter.setVisibility(View.VISIBLE);
                    tvFooter.setText("正在加载更多数据");
                    // The page number goes up before the request; startServiceThread lowers it
                    // again if this page brings no rows.
                    pageIndex++;
                    startServiceThread(true);
                } else {
                    mHandler.sendEmptyMessage(3);
                }
            }
        });
        // Resets the footer and the pull state, then shows the top loading view alone while the
        // first page loads.
        hideLoadingView();
        topLoadingView.setVisibility(View.VISIBLE);

        mListview.setOnItemClickListener(this);
    }

    /**
     * Builds the four filter spinners and their listeners once the first organization response is
     * parsed; each listener only stores its filter value, which the next refreshData sends.
     */
    private void initSpinner() {

        String[] sexList = getResources().getStringArray(R.array.sex);
        String[] startLevel = getResources().getStringArray(R.array.start_level);
        // Area names come from a HashSet, so their order is not fixed; the listener reads the same
        // array, so positions still map to the right name.
        final String[] areaList = noRepeatAreaSet.toArray(new String[noRepeatAreaSet.size()]);
        String[] organizationList = getNameList(mOrganizationList);

        spSex = getSP(R.id.sp_sex, sexList);
        spStarLevel = getSP(R.id.sp_start_level, startLevel);
        spArea = getSP(R.id.sp_area, areaList);
        spOrganization = getSP(R.id.sp_organization, organizationList);

        // Default selections that match the starting filters: sex position 2 gives "3", star
        // position 7 gives "8".
        spSex.setSelection(2);
        spStarLevel.setSelection(7);

        spArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                indexArea = areaList[position];
                // Choosing an area asks again for that area's organizations, and the result only
                // rebuilds the organization spinner.
                startServiceThreadForOrganiztion(indexArea, true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spOrganization.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // With no organizations the spinner holds one blank entry, and this return keeps
                // position 0 from indexing an empty list.
                if(mOrganizationList == null || mOrganizationList.size() == 0 ){
                    return;
                }
                mOrganizationId = mOrganizationList.get(position).getInstitutionsId();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spSex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // 第三项（不限）对应 "3"
                mUserSexId = position + "";
                if (position == 2) {
                    mUserSexId = "3";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spStarLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // 星级从 1 开始
                mStarId = (1 + position) + "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * 加载机构Area
     */
    private void startServiceThreadForArea(final String belongSave) {
        // Failed requests are dropped, so the area spinner is never built and the filters stay at
        // their defaults.
        HttpHelper.getAllAreaAndOrganization(mActivity, belongSave, new HttpHelper.CallBackListener() {
            @Override
            public void callback(boolean isSuccess, JSONObject jsonObject) {
                if (isSuccess) {
                    jsonParseForArea(jsonObject);
                }
            }
        });

    }

    /**
     * 加载机构Organization
     */
    private void startServiceThreadForOrganiztion(final String belongSave, final boolean isOnlyUpdateOrganization) {
        // isOnlyUpdateOrganization picks what follows a parse: false builds all spinners, true
        // only rebuilds the organization spinner.
        HttpHelper.getAllAreaAndOrganization(mActivity, belongSave, new HttpHelper.CallBackListener() {
            @Override
            public void callback(boolean isSuccess, JSONObject jsonObject) {
                if (isSuccess) {
                    jsonParseForOrganization(jsonObject, isOnlyUpdateOrganization);
                }
            }
        });
    }

    /**
     * 加载地区选择
     */
    private void jsonParseForArea(JSONObject jsonObject) {
        try {
            // Each item must carry belongsSave and institutionsName, since getString throws on a
            // missing key and the catch then skips the organization request as well.
            JSONArray listHI = jsonObject.getJSONObject("data").getJSONArray("listHI");
            for (int i = 0; i < listHI.length(); i++) {
                JSONObject item = listHI.getJSONObject(i);
                String belongsSave = item.getString("belongsSave");
                item.getString("institutionsName");
                //地区
                noRepeatAreaSet.add(belongsSave);
            }

            Log.i("TAG", "areaList--size->" + noRepeatAreaSet.size());
            areasArrayList.clear();
            areasArrayList.addAll(noRepeatAreaSet);
            // The organization request for the current area runs only after the area set is
            // filled, so initSpinner sees both lists.
            startServiceThreadForOrganiztion(indexArea, false);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载机构选择
     */
    private void jsonParseForOrganization(JSONObject jsonObject, boolean isOnlyUpdateOrganization) {
        try {
            // The list is cleared before parsing, so a JSONException part-way leaves only the
            // items read so far and no spinner update.
            mOrganizationList.clear();
            JSONArray listHI = jsonObject.getJSONObject("data").getJSONArray("listHI");
            for (int i = 0; i < listHI.length(); i++) {
                JSONObject item = listHI.getJSONObject(i);
                String belongsSave = item.getString("belongsSave");
                String institutionsName = item.getString("institutionsName");
                String institutionsId = item.getString("institutionsId");
                // These reads discard their values but still require the keys; a missing one ends
                // the parse through the catch.
                item.getString("institutionsGrade");
                item.getString("institutionsDesc");
                item.getString("institutionsLogAddress");

                //机构
                OrganizationEntity entity = new OrganizationEntity();
                entity.setInstitutionsId(institutionsId);
                entity.setInstitutionsName(institutionsName);
                entity.setBelongsSave(belongsSave);
                mOrganizationList.add(entity);

            }
            if (isOnlyUpdateOrganization) {
                mHandler.sendEmptyMessage(WHAT_UPDATE_ORGANIZATION_SPINNER);
            } else {
                initSpinner();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps organizations to their names for a spinner; an empty or null list gives a single empty
     * string so the spinner is never built from an empty array.
     */
    public String[] getNameList(ArrayList<OrganizationEntity> entitys) {
        String[] strs;
        if (entitys == null || entitys.size() == 0) {
            strs = new String[]{""};
        } else {
            strs = new String[entitys.size()];
            for (int i = 0; i < entitys.size(); i++) {
                OrganizationEntity entity = entitys.get(i);
                String name = entity.getInstitutionsName();
                strs[i] = name;
            }
        }
        return strs;
    }

    /**
     * 加载高级咨询师数据
     */
    private void startServiceThread(final boolean isPullUp) {
        // When the screen was opened with a problem type, no consultants are fetched; message 2
        // just ends the loading views.
        if (isSkipFromCommQuestionDetial) {
            mHandler.sendEmptyMessage(2);
            return;
        }

        // Sends page number and the sex, star and organization filters as they stand now; the
        // empty organization id is sent until one is picked.
        HttpHelper.getHighConsultants("5", pageIndex + "", mUserSexId, mStarId, mOrganizationId, CTX, new HttpHelper.CallBackListener() {
            @Override
            public void callback(boolean isSuccess, JSONObject jsonObject) {
                if (isSuccess) {
                    isHaveData = jsonParse(jsonObject);
                    if (isHaveData) {
                        mHandler.sendEmptyMessage(1);//更新列表
                    } else {
                        mHandler.sendEmptyMessage(2);//刷新界面
                        // A pull up that brought nothing rolls the page back, so the next pull up
                        // asks for the same page again; for example page 1 becomes 2, fails, and
                        // returns to 1.
                        if (isPullUp) {
                            pageIndex--;
                        }
                    }
                } else {
                    mHandler.sendEmptyMessage(2);//刷新界面
                    if (isPullUp) {
                        pageIndex--;
                    }
                }
            }
        });

    }


    /**
     * 下拉刷新得到数据，后台筛选数据
     */
    private void refreshData() {

        // Clears the list and goes back to page 1 so a refresh or a new filter starts over instead
        // of adding rows after the old ones; the adapter hears of it at once, so the list never lays
        // out rows that are gone.
        if (mList != null) {
            mList.clear();
            adapter.notifyDataSetChanged();
            pageIndex = 1;
        }
        startServiceThread(false);
    }

    /**
     * 隐藏上下加载试图，上下加载完成调用
     */
    private void hideLoadingView() {
        // Called for every load result, so both loading indicators end and onRefreshComplete
        // releases a pull gesture that is still running.
        topLoadingView.setVisibility(View.GONE);

        ivFooter.setVisibility(View.GONE);
        tvFooter.setText(mActivity.getResources().getString(R.string.text_load_data_finish));
        pullToRefreshListView.onRefreshComplete();
    }

    /**
     * 返回 true，服务器有数据，否则无更多数据
     */
    public boolean jsonParse(JSONObject json) {
        boolean isHaveData = false;
        try {
            int success = json.getInt("success");
            if (success == 0) {
                JSONObject resultObj = json.getJSONObject("data");
                JSONArray recordList = resultObj.getJSONArray("payList");
                if (recordList.length() == 0) {
                    isHaveData = false;
                }else{
                    isHaveData = true;
                    List<ConsultantEntity> list = ParseHelper.getHighConsultants(recordList);
                    // Rows are appended here, before the handler tells the adapter, so pages stack
                    // in request order.
                    mList.addAll(list);
                }
            }
        } catch (JSONException e) {
            Log.e("TAG", "JSON解析失败" + e.getMessage());
        }
        return isHaveData;
    }

    @Override
    public void onClick(View v) {
        // Applies the filters chosen in the spinners by starting over from page 1.
        if (v == btnSelect) {
            refreshData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        // Shifts the list position down by one, so row 1 maps to mList index 0; the size check
        // drops taps past the last consultant, such as the footer.
        position = position - 1;
        if (mList != null && mList.size() > 0 && position < mList.size()) {

            Intent intent = new Intent(CTX, HighConsultantsDetailActivity.class);
            intent.putExtra("consultant", mList.get(position));
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy so that mHandler skips view updates for results that arrive
        // later.
        isDestroy = true;
    }

}
