/*
 * Community tab that keeps two child fragments, square at index 0 and topics at index 1, in one
 * container. It switches between them with hide and show, so each keeps its view and data. The
 * fragments array and the mTabs and lines views share those indexes, and currentTabIndex names the
 * visible one. The publish button opens the post screen from square or the topic chooser
 * otherwise, and a DATA_REFRESH result reloads square.
 */
package com.alnero.pcuser.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnero.pcuser.R;
import com.alnero.pcuser.main.classify.comm.ChooseTopicsActivity;
import com.alnero.pcuser.main.classify.comm.PostActivity;
import com.alnero.pcuser.main.fragment.comm.SpecialTopicFragment;
import com.alnero.pcuser.main.fragment.comm.SquareFragment;

public class CommunityFragment extends BaseFragment implements
		View.OnClickListener {
	/** 碎片管理 */
	private FragmentManager fragmentManager;
	/** 专题碎片 */
	private SpecialTopicFragment specialtopicFragment;
	/** 广场碎片 */
	private SquareFragment squareFragment;


	/** tab数组 */
	private View[] mTabs;
	/** 头数组 */
	private View[] lines;
	private int index;
	/** 当前是第几个dowmTabs */
	private int currentTabIndex;
	/** 碎片数组 */
	private Fragment[] fragments;
	
	private View mMainView;

	/**
	 * @Title getSquareFragment
	 * @Description 获取广场Fragment
	 * @return
	 */
	public SquareFragment getSquareFragment() {
		return squareFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.fragment_community,
				container, false);
		// Child manager, so the two children live with this fragment rather than with the
		// activity.
		fragmentManager = getChildFragmentManager();
		// Children the child manager kept from an earlier view are reused, not added again.
		specialtopicFragment = (SpecialTopicFragment) fragmentManager.findFragmentByTag("specialtopic");
		squareFragment = (SquareFragment) fragmentManager.findFragmentByTag("square");
		// Both children are added in one transaction under their tags, so finding square means
		// topics was found too; only square needs testing.
		if (squareFragment == null) {
			specialtopicFragment = new SpecialTopicFragment();
			squareFragment = new SquareFragment();
		}
		
		// This order fixes index 0 as square and 1 as topics, matching mTabs and lines in initView
		// and the index values set in onClick.
		fragments = new Fragment[] { squareFragment, specialtopicFragment};
		
		// 添加显示第一个fragment
		FragmentTransaction trx = fragmentManager.beginTransaction();
		// Adding a fragment that is already added throws IllegalStateException, so reused children
		// skip the add.
		if (!squareFragment.isAdded()) {
			trx.add(R.id.fragment_container, squareFragment, "square")
					.add(R.id.fragment_container, specialtopicFragment, "specialtopic");
		}
		trx.hide(specialtopicFragment)
				.show(squareFragment)
				.commit();

		initView();
		return mMainView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void initView() {
		// 默认开启第一页面
		mTabs = new View[4];
		mTabs[0] = mMainView.findViewById(R.id.rl_community_square);
		mTabs[1] = mMainView.findViewById(R.id.rl_community_specialtopic);
		mTabs[0].setSelected(true);
		currentTabIndex = 0;

		lines = new View[4];
		lines[0] = mMainView.findViewById(R.id.square_line);
		lines[1] = mMainView.findViewById(R.id.topics_line);
		lines[0].setVisibility(View.VISIBLE);

		mMainView.findViewById(R.id.rl_community_square)
				.setOnClickListener(this);
		mMainView.findViewById(R.id.rl_community_specialtopic)
				.setOnClickListener(this);
		mMainView.findViewById(R.id.iv_community_publish).setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 发帖页返回后重新加载广场
		if (resultCode == PostActivity.DATA_REFRESH) {
			squareFragment.refreshData();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_community_square:
			index = 0;
			break;

		case R.id.rl_community_specialtopic:
			index = 1;
			break;

		case R.id.iv_community_publish:
			// 在广场发帖直接发布到广场，在专题先选话题
			if (currentTabIndex == 0) {
				Intent intent = new Intent(getActivity(), PostActivity.class);
				intent.putExtra("featureType", "0");
				// Started for a result so onActivityResult can reload square; the topic chooser
				// below is not, so a post made through it does not reach that callback here.
				startActivityForResult(intent, 0);
			} else {
				startActivity(new Intent(getActivity(), ChooseTopicsActivity.class));
			}
			return;

		default:
			break;
		}
		// A click on the current tab skips the transaction; the selection and underline updates
		// below then just reapply the same state.
		if (currentTabIndex != index) {

			FragmentTransaction trx = fragmentManager.beginTransaction();
			trx.hide(fragments[currentTabIndex]);
			if (!fragments[index].isAdded()) {
				trx.add(R.id.fragment_container, fragments[index]);
			}
			trx.show(fragments[index]).commit();
		}
		mTabs[currentTabIndex].setSelected(false);
		mTabs[index].setSelected(true);

		lines[currentTabIndex].setVisibility(View.GONE);
		lines[index].setVisibility(View.VISIBLE);
		// Updated last, because the lines above use the old value to clear the previous tab.
		currentTabIndex = index;
	}

	/**
	 * @Title setData
	 * @Description 设置点赞数据
	 * @param num
	 */
	public void setData(int num) {
		squareFragment.setData(num);
	}

	@Override
	public String getPageName() {
		return this.getClass().getSimpleName();
	}
}
