/*
 * Runs the home tab: a carousel of server images, free and paid consultant counts, and four entry
 * buttons that open other screens. onCreateView finds the views and loads the saved free
 * consultant from the local database by its stored id. It then calls getData, whose server
 * callback fills images, the counts and the consultant, and then calls initViewPager.
 * initViewPager builds one page and one dot per image and starts a background thread. That thread
 * posts WHAT_TIMER to mHandler every 2 s, and the main thread then moves the pager on by one page.
 * Swipe-to-refresh calls getData again, and onDestroy stops the timer loop through isTimerRunning.
 */
package com.alnero.pcuser.main.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.alnero.pcuser.R;
import com.alnero.pcuser.chat.activity.ChatActivity;
import com.alnero.pcuser.main.MyApplication;
import com.alnero.pcuser.main.MySharedPreferences;
import com.alnero.pcuser.main.classify.homepage.HomeCarouseActivity;
import com.alnero.pcuser.main.classify.homepage.answermail.AnswerMailActivity;
import com.alnero.pcuser.main.classify.homepage.highconsult.HighConsultantsActivity;
import com.alnero.pcuser.main.classify.homepage.selftest.SelfTestsActivity;
import com.alnero.pcuser.main.entity.ConsultantEntity;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.utils.AccountHelper;
import com.alnero.pcuser.main.utils.ImageHelper;
import com.alnero.pcuser.main.utils.ParseHelper;
import com.alnero.pcuser.main.utils.StringTextUtils;
import com.alnero.pcuser.main.widget.SlideImageLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class HomePageNewFragment extends BaseFragment implements View.OnClickListener {

    private View btnFreeConsult;
    private View btnHighConsult;
    private View btnTest;
    private View btnAnswerMail;

    /**
     * Each count shows the server's string through the text_user_count format; both strings start
     * as "0" until the first good response.
     */
    private TextView tvFreeSum;
    private TextView tvHighSum;
    private String freeSum = "0";
    private String highSum = "0";

    private PullToRefreshScrollView pull_refresh_hpscrollview;
    private View mMainView;

    /**
     * Empty means no id is known yet; getData saves the parsed consultant to the local database
     * only while this is exactly the empty string.
     */
    private String mFreeConsultantId = "";

    /**
     * The consultant that the free-consult button opens a chat with; it comes first from the local
     * database, then from each successful response, and while it is null that button does nothing.
     */
    private ConsultantEntity mFreeConsultantEntity;

    private ArrayList<View> imagePageViews = null;
    private ViewPager viewPager = null;
    /**
     * Index of the carousel page shown now; onPageSelected and initViewPager write it, and the
     * timer handler and the image click listener read it.
     */
    private int pageIndex = 0;
    private ViewGroup imageCircleView = null;
    /**
     * One dot per image, in the same order as images; onPageSelected gives the selected dot dul
     * and every other dot duk.
     */
    private ImageView[] imageCircleViews = null;

    private SlideImageLayout slideLayout = null;

    /**
     * Message code that the timer thread posts and mHandler turns into a page change.
     */
    public static final int WHAT_TIMER = 1024;

    private List<headImageEntity> images;
    /**
     * Volatile because the timer thread reads it while the main thread writes it in onCreateView
     * and onDestroy.
     */
    private volatile boolean isTimerRunning = true;
    private boolean isDestory = false;

    /**
     * Next page index, worked out in mHandler from pageIndex.
     */
    protected int index = 0;
    /** The carousel's timer loop; a loop started before it ends on its next turn. */
    private volatile Thread timer;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_homepage_new, container, false);
        // The tab shown again adds this same fragment again after onDestroy stopped its timer.
        isTimerRunning = true;

        // initView must run first, because getData clears images and imageCircleView and so needs
        // both to exist.
        initView();

        getData();

        initPullRefreshView();

        return mMainView;
    }

    private void initView() {

        // A fresh list each time the view is built; the getData callback fills it and
        // initViewPager reads it.
        images = new ArrayList<>();

        imageCircleView = (ViewGroup) mMainView.findViewById(R.id.layout_circle_images);

        tvFreeSum = (TextView) mMainView.findViewById(R.id.tv_freesum_freeconsultant_item);
        tvHighSum = (TextView) mMainView.findViewById(R.id.tv_highsum_highconsultant_item);

        btnFreeConsult = mMainView.findViewById(R.id.rl_free_consult);
        btnHighConsult = mMainView.findViewById(R.id.rl_high_consult);
        btnTest = mMainView.findViewById(R.id.rl_test);
        btnAnswerMail = mMainView.findViewById(R.id.rl_answer_mail);

        btnFreeConsult.setOnClickListener(this);
        btnHighConsult.setOnClickListener(this);
        btnTest.setOnClickListener(this);
        btnAnswerMail.setOnClickListener(this);

        // The lookup takes the first local row with that id; with no id or no row, the entity
        // stays null until a response arrives.
        mFreeConsultantId = MySharedPreferences.getFreeConsultantId();

        if (mFreeConsultantId != null && !"".equals(mFreeConsultantId)) {
            List<ConsultantEntity> list = DataSupport.where("consultantId = ?", mFreeConsultantId).find(ConsultantEntity.class);
            if (list != null && list.size() != 0) {
                mFreeConsultantEntity = list.get(0);
            }
        }
    }

    private void initViewPager() {

        imagePageViews = new ArrayList<>();
        viewPager = (ViewPager) mMainView.findViewById(R.id.image_slide_page);

        // With zero images the pager and the dot row stay empty, but the timer is still started
        // below.
        int length = images.size();
        imageCircleViews = new ImageView[length];
        slideLayout = new SlideImageLayout(getActivity());
        slideLayout.setCircleImageLayout(length);

        for (int i = 0; i < length; i++) {

            ImageView imageView = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewPager.LayoutParams.FILL_PARENT, ViewPager.LayoutParams.FILL_PARENT);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            // Stays empty if the entry cannot give a URL; the duz drawable is shown when the Glide
            // load fails.
            String showUrl = "";
            try {
                showUrl = images.get(i).getShowUrl();
            } catch (Exception e) {
            }

            Glide.with(getActivity()).load(showUrl).error(R.drawable.duz).into(imageView);

            // Reads pageIndex and not i, so a tap opens the entry of the page shown now; any
            // exception, such as a null jumpUrl on trim, is swallowed and nothing opens.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        headImageEntity entity = images.get(pageIndex);
                        Intent intent = new Intent(getActivity(), HomeCarouseActivity.class);
                        intent.putExtra("webUrl", entity.getJumpUrl().trim());
                        intent.putExtra("activityId", entity.getActivityId());
                        getActivity().startActivity(intent);
                    } catch (Exception e) {

                    }
                }
            });

            // Position i in imagePageViews matches position i in images and in imageCircleViews.
            imagePageViews.add(imageView);

            imageCircleViews[i] = slideLayout.getCircleImageLayout(i, R.drawable.duk, R.drawable.dul);
            imageCircleView.addView(slideLayout.getLinearLayout(imageCircleViews[i], 20, 20));

        }


        viewPager.setAdapter(new SlideImageAdapter());
        viewPager.setOnPageChangeListener(new ImagePageChangeListener());
        // A new adapter shows its first page, or the page that a view made again restores, without
        // calling onPageSelected.
        pageIndex = viewPager.getCurrentItem();

        // This background loop sleeps 2000 ms and then posts WHAT_TIMER. The page change itself
        // runs in mHandler, because the ViewPager may only be touched on the main thread. Each
        // call to initViewPager starts a new loop, and the one before it ends.
        timer = new Thread() {  //新建线程
            @Override
            public void run() {
                while (isTimerRunning && timer == this) {   //设置成false，则停止
                    try {
                        Thread.sleep(2000);   //每两秒切换一次轮播图
                        Message message = new Message();
                        message.what = WHAT_TIMER;
                        mHandler.sendMessage(message);
                    } catch (InterruptedException e) {
                        // An interrupt only prints the trace; the loop goes on until its condition
                        // fails.
                        e.printStackTrace();
                    }
                }
            }
        };
        timer.start();

    }

    private void initPullRefreshView() {

        // The spinner shows for a fixed 1500 ms and is hidden before refresh runs, so it does not
        // follow the network request.
        final SwipeRefreshLayout swipeView = (SwipeRefreshLayout)
                mMainView.findViewById(R.id.swipe);
        swipeView.setColorScheme(android.R.color.holo_blue_dark,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_green_light);
        swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeView.setRefreshing(true);
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeView.setRefreshing(false);
                        refresh();
                    }
                }, 1500);
            }
        });

    }

    private void initOldPullScrollView() {
        // Pull-down on the PullToRefreshScrollView gets formatted labels, and the pull-up end gets
        // empty labels and no loading drawable.
        pull_refresh_hpscrollview.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        pull_refresh_hpscrollview.getLoadingLayoutProxy(true, false).setTextTypeface(Typeface.DEFAULT);
        pull_refresh_hpscrollview.getLoadingLayoutProxy(true, false).setPullLabel(StringTextUtils.formatTextString("下拉可以刷新"));// 下拉刷新
        pull_refresh_hpscrollview.getLoadingLayoutProxy(true, false).setRefreshingLabel(StringTextUtils.formatTextString("正在刷新数据中"));// 正在刷新
        pull_refresh_hpscrollview.getLoadingLayoutProxy(true, false).setReleaseLabel(StringTextUtils.formatTextString("松开立即刷新"));// 松开刷新

        pull_refresh_hpscrollview.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("");
        pull_refresh_hpscrollview.getLoadingLayoutProxy(false, true).setPullLabel("");// 刚下拉时，显示的提示
        pull_refresh_hpscrollview.getLoadingLayoutProxy(false, true).setRefreshingLabel("");// 刷新时
        pull_refresh_hpscrollview.getLoadingLayoutProxy(false, true).setReleaseLabel("");// 下来达到一定距离时，显示的提示

        pull_refresh_hpscrollview.getLoadingLayoutProxy(false, true).setLoadingDrawable(null);

        pull_refresh_hpscrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The last-updated label shows the current date and time in abbreviated form.
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(StringTextUtils.formatTextString(label));
                // 异步加载数据
                new GetDataTask().execute();
                // Do work to refresh the list here.
                if (MyApplication.isNetworkConnected()) {
                    // GetDataTask, started just above, ends the pull animation after 2 s whether
                    // or not this request has finished.
                    getData();
                } else {
                    mHandler.sendEmptyMessage(3);
                }
            }
        });
    }


    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_TIMER:
                    // The timer moves on from the page shown, swiped to or not, and wraps back
                    // to 0 after the last image.
                    index = pageIndex + 1;
                    if(index>=imagePageViews.size()){
                        index=0;
                    }
                    viewPager.setCurrentItem(index);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Sleeps 2 s off the main thread and returns null; onPostExecute then runs on the main thread
     * to end the pull-to-refresh animation.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            // Call onRefreshComplete when the list has been refreshed.
            pull_refresh_hpscrollview.onRefreshComplete();
            super.onPostExecute(result);
        }
    }


    private void refresh() {
        // With no network, message 3 goes to mHandler, whose switch has no case for it and takes
        // default.
        if (MyApplication.isNetworkConnected()) {
            getData();
        } else {
            mHandler.sendEmptyMessage(3);
        }
    }


    public void getData() {

        // The dots and the list are cleared before the request, so after a failed request both
        // stay empty until a later call succeeds.
        imageCircleView.removeAllViews();
        images.clear();

        HttpHelper.getHomePageInfo(getActivity(), new HttpHelper.CallBackListener() {
            @Override
            public void callback(boolean isSuccess, JSONObject jsonObject) {
                try {
                    if (isSuccess) {
                        // Expects data.hcList, data.freeSum, data.chargeSum and
                        // data.consultantUser; a missing key throws, and the catch below skips
                        // every later step, counts and pager included.
                        JSONArray array = jsonObject.getJSONObject("data").getJSONArray("hcList");
                        freeSum = jsonObject.getJSONObject("data").getString("freeSum");
                        highSum = jsonObject.getJSONObject("data").getString("chargeSum");

                        mFreeConsultantEntity = ParseHelper.getConsultantEntity(jsonObject.getJSONObject("data")
                                .getJSONObject("consultantUser"));
                        // Only the first consultant received, while no id was stored, is written
                        // to the local database; later responses update the id but do not save
                        // again.
                        if ("".equals(mFreeConsultantId)) {
                            mFreeConsultantEntity.save();
                        }
                        mFreeConsultantId = mFreeConsultantEntity.getConsultantId().trim();
                        // The trimmed id is stored so the next initView can find the saved row.
                        MySharedPreferences.setFreeConsultantId(mFreeConsultantId);

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            String showUrl = object.getString("imgUrl");
                            String jumpUrl = object.getString("jumpUrl");
                            String activityId = object.getString("activityId");

                            headImageEntity imageEntity = new headImageEntity();
                            imageEntity.setShowUrl(showUrl);
                            imageEntity.setJumpUrl(jumpUrl);
                            imageEntity.setActivityId(activityId);

                            images.add(imageEntity);
                        }

                        tvFreeSum.setText(String.format(getResources().getString(R.string.text_user_count), freeSum));
                        tvHighSum.setText(String.format(getResources().getString(R.string.text_user_count), highSum));

                        // Each successful response rebuilds the pages and dots and starts a new
                        // timer thread, which replaces the previous one.
                        initViewPager();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == btnFreeConsult) {
            // The chat gets the consultant's mobile number as userId, plus both users' image URLs
            // built by ImageHelper.
            if (mFreeConsultantEntity != null) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("userId", mFreeConsultantEntity.getUserMobileNo());
                intent.putExtra("userNickName", mFreeConsultantEntity.getUserName());
                intent.putExtra("friendImageUrl", ImageHelper.getImgUrl(mFreeConsultantEntity.getUserImgAddress()));
                intent.putExtra("myImageUrl", ImageHelper.getImgUrl(AccountHelper.getUserInfo().getUserImgAddress()));
                startActivity(intent);
            }
        } else if (v == btnHighConsult) {
            Intent intent = new Intent(getActivity(), HighConsultantsActivity.class);
            startActivity(intent);
        } else if (v == btnTest) {
            Intent intent = new Intent(getActivity(), SelfTestsActivity.class);
            startActivity(intent);
        } else if (v == btnAnswerMail) {
            Intent intent = new Intent(getActivity(), AnswerMailActivity.class);
            startActivity(intent);
        }
    }


    /**
     * Serves the views in imagePageViews by position; instantiateItem returns the view itself, so
     * isViewFromObject compares by identity.
     */
    private class SlideImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imagePageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(imagePageViews.get(position));
        }


        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(imagePageViews.get(position));
            return imagePageViews.get(position);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public void finishUpdate(View container) {

        }
    }

    /**
     * 页卡切换监听
     *
     */
    private class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Keeps pageIndex in step with swipes, so the next timer tick moves on from the page the
         * user left.
         */
        @Override
        public void onPageSelected(int index) {
            pageIndex = index;
            slideLayout.setPageIndex(index);

            // The net effect is that the dot at index ends with dul and every other dot with duk.
            for (int i = 0; i < imageCircleViews.length; i++) {
                imageCircleViews[index].setBackgroundResource(R.drawable.dul);
                if (index != i) {
                    imageCircleViews[i].setBackgroundResource(R.drawable.duk);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestory = true;
        // The timer loop sees this after its current 2 s sleep, posts that last message, and ends;
        // onCreateView sets it true again.
        isTimerRunning = false;
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    /**
     * One carousel entry: the image URL to show, the link passed to HomeCarouseActivity as webUrl,
     * and its activityId.
     */
    class headImageEntity {
        private String showUrl;
        private String jumpUrl;
        private String activityId;

        public String getShowUrl() {
            return showUrl;
        }

        public void setShowUrl(String showUrl) {
            this.showUrl = showUrl;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }
    }


}
