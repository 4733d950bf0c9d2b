/*
 * Shows one consultant's details. onCreate reads a ConsultantEntity from the "consultant" extra
 * and fills a header with the picture, name, title, service count and grade. It then builds a
 * two-page ViewPager: page 0 is BaseInfoFragment and page 1 is EvaluateFragment, and both get the
 * same entity. Two underline views and two buttons mirror the selected page. Swiping
 * (onPageSelected) and button taps (onTabClickedForHCD) both update the selection through
 * currentTabIndex and recolor the buttons with setButtonTextColor. onClick passes the same entity
 * to PrecontractConsultActivity and closes this screen.
 */
package com.alnero.pcuser.main.classify.homepage.highconsult;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alnero.pcuser.R;
import com.alnero.pcuser.main.activity.BaseActivity;
import com.alnero.pcuser.main.classify.homepage.highconsult.yuyuezixun.PrecontractConsultActivity;
import com.alnero.pcuser.main.entity.ConsultantEntity;

import java.util.ArrayList;

/**
 * 描述：高级咨询师详细信息页面
 */
public class HighConsultantsDetailActivity extends BaseActivity implements View.OnClickListener{
    private ViewPager mPager;// 页卡内容
    private MyViewPageAdapter mAdapter;// 适配器
    private ArrayList<Fragment> fragments;// Tab页面列表
    /**
     * Index of the tab currently marked selected. It starts at 0, which matches the mTabs[0]
     * selection in initView, and each change first clears mTabs[currentTabIndex].
     */
    private int currentTabIndex;
    /**
     * Page chosen by the last tab click. It is kept between calls, so a view id matching neither
     * case reuses the previous value (0 at first).
     */
    private int index;

    private View[] mTabs;
    private Button[] mButtons;

    private Fragment baseInfoFragment,evaluateFragment;
    private ArrayList<String> titleList;

    private ImageView ivUserImage;
    private TextView tvUserName,tvConsultantTitle,tvServiceCount,tvServiceGrade;
    private ConsultantEntity baseInfoConsultantEntity;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_consultants_detail);
        setHead("咨询师详细", true);
        // initTopView and both fragments use this entity without a null check, so the caller must
        // put a ConsultantEntity under "consultant".
        baseInfoConsultantEntity = (ConsultantEntity) getIntent().getSerializableExtra("consultant");

        initTopView();
        initView();

    }


    private void  initTopView(){
        ivUserImage = (ImageView) findViewById(R.id.iv_head_highconsultant_detail);
        tvUserName = (TextView) findViewById(R.id.tv_name_highconsultant_detail);
        tvConsultantTitle = (TextView) findViewById(R.id.tv_specialty_highconsultant_detail);
        tvServiceCount = (TextView) findViewById(R.id.tv_serviceCount_highconsultant_detail);
        tvServiceGrade = (TextView) findViewById(R.id.tv_serviceGrade_highconsultant_detail);

        Glide.with(this).load(baseInfoConsultantEntity.getUserImgAddress()).error(R.drawable.icon_default).into(ivUserImage);
        tvUserName.setText(baseInfoConsultantEntity.getUserName());
        // Concatenating with "" makes each value a String, so setText never gets a number it would
        // treat as a string resource id, and a null shows as "null".
        tvConsultantTitle.setText(""+ baseInfoConsultantEntity.getConsultantTitle());
        tvServiceCount.setText(""+ baseInfoConsultantEntity.getHelpQty());
        tvServiceGrade.setText(""+ baseInfoConsultantEntity.getServiceEvaluation());
    }


    private void initView() {

        mPager = (ViewPager) findViewById(R.id.vp_high_consultants_detail);

        fragments = new ArrayList<>();


        // Both arrays are indexed in page order (0 base info, 1 evaluation), so a pager position
        // can index them directly; adding a page means growing both arrays and the fragment list.
        mTabs = new View[2];
        mTabs[0] = findViewById(R.id.children_line1);
        mTabs[1] = findViewById(R.id.children_line2);

        mButtons = new Button[2];
        mButtons[0] = (Button) findViewById(R.id.btn_baseinfo_high_consultants_detail);
        mButtons[1] = (Button) findViewById(R.id.btn_evaluate_high_consultants_detail);

        // Sets tab 0 and its button as selected to match page 0 and the initial currentTabIndex of
        // 0.
        mTabs[0].setSelected(true);
        setButtonTextColor(0);

        baseInfoFragment = new BaseInfoFragment(baseInfoConsultantEntity);
        evaluateFragment = new EvaluateFragment(baseInfoConsultantEntity);
        fragments.add(baseInfoFragment);
        fragments.add(evaluateFragment);

        // The fragments reach the adapter in the same order as the tab arrays, which keeps
        // position N tied to mTabs[N] and mButtons[N].
        mAdapter = new MyViewPageAdapter(getSupportFragmentManager(), fragments);
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The old underline must be cleared before the new one is set. Example: swiping
                // from page 0 to 1 deselects mTabs[0], selects mTabs[1], turns button 1 green and
                // stores 1.
                mTabs[currentTabIndex].setSelected(false);
                // 把当前tab设为选中状态
                mTabs[position].setSelected(true);
                // 修改字体颜色，为选中状态
                setButtonTextColor(position);

                currentTabIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Maps the tapped button to a page and repeats the onPageSelected update. Whether or not the
     * page listener also fires for setCurrentItem, the end state is the same: only mTabs[index] is
     * selected and currentTabIndex equals index.
     */
    public void onTabClickedForHCD(View view) {
        switch (view.getId()) {
            case R.id.btn_baseinfo_high_consultants_detail:
                index = 0;
                break;
            case R.id.btn_evaluate_high_consultants_detail:
                index = 1;
                break;
            default:
                break;
        }
        mPager.setCurrentItem(index);
        mTabs[currentTabIndex].setSelected(false);
        mTabs[index].setSelected(true);

        setButtonTextColor(index);
        currentTabIndex = index;
    }

    /**
     * Colors the button at currentIndex green_normal and every other button txt_666; an index
     * outside 0..1 leaves every button grey.
     */
    private void setButtonTextColor(int currentIndex){
        for(int i=0;i<mButtons.length;i++){
            if(i == currentIndex){
                mButtons[i].setTextColor(getResources().getColor(R.color.green_normal));
            }else {
                mButtons[i].setTextColor(getResources().getColor(R.color.txt_666));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Passes the same entity to the booking screen and finishes this one, so going back
            // from booking does not return here.
            case R.id.btn_yuyuezixun_high_consultants_detail://预约咨询
                Intent toPrecontractConsultIntent = new Intent(CTX, PrecontractConsultActivity.class);
                toPrecontractConsultIntent.putExtra("consultant",baseInfoConsultantEntity);
                startActivity(toPrecontractConsultIntent);
                finish();
                break;
        }
    }
}
