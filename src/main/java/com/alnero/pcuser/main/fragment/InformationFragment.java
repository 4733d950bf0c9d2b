/*
 * Hosts three child article fragments in one container and switches between them with tab rows,
 * hiding and showing them so each keeps its state. onCreateView adds all three, shows the first,
 * and asks the server for the news categories. The callback fills list and posts
 * WHAT_GET_DATA_SUCCESS, and mHandler then writes each category's typeContent into the tab title
 * at the same position. The fragments, mTabs, lines and mViews arrays share one index, 0 to 2, and
 * currentTabIndex tracks the tab shown. The three setters forward collect state and a number to
 * the matching child.
 */
package com.alnero.pcuser.main.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnero.pcuser.R;
import com.alnero.pcuser.main.entity.NewsEntity;
import com.alnero.pcuser.main.fragment.info.AboutLoveFragment;
import com.alnero.pcuser.main.fragment.info.ChildrenFragment;
import com.alnero.pcuser.main.fragment.info.FindMyselfFragment;
import com.alnero.pcuser.main.http.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InformationFragment extends BaseFragment implements View.OnClickListener {
	private FragmentManager fragmentManager;
    public AboutLoveFragment aboutloveFragment;
    private ChildrenFragment childrenFragment;
    private FindMyselfFragment findmyselfFragment;
	/**
	 * Same order as the tabs: 0 love, 1 children, 2 self.
	 */
	private Fragment[] fragments;
	private View mMainView;
	private View[] mTabs;
	/**
	 * The tab chosen by the latest click; onClick compares it with currentTabIndex.
	 */
	private int index;
	// 当前fragment的index
	private int currentTabIndex;
	/**
	 * Categories in server order; the list is built once per view, and each response appends to
	 * it.
	 */
	private List<NewsEntity> list;
	private NewsEntity entity;
	protected static final int WHAT_GET_DATA_SUCCESS=1;
	/**
	 * Tab title views in tab order; mHandler writes the i-th category into the i-th title.
	 */
	private ArrayList<TextView> mViews= new ArrayList<TextView>(4);
	private View []lines;

	private TextView information_aboutlove_text,information_children_text,information_findmyself_text;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.fragment_information, container, false);

		// The child manager ties the three fragments to this fragment's lifecycle.
		fragmentManager = getChildFragmentManager();
		aboutloveFragment = new AboutLoveFragment();
		childrenFragment = new ChildrenFragment();
		findmyselfFragment = new FindMyselfFragment();
		fragments = new Fragment[] {aboutloveFragment,childrenFragment,findmyselfFragment};
		// add the fragment
		FragmentTransaction trx = fragmentManager.beginTransaction();
		// Children restored with a saved state give way to the three new ones, so the container
		// never holds both.
		if (fragmentManager.getFragments() != null) {
			for (Fragment restored : fragmentManager.getFragments()) {
				if (restored != null) {
					trx.remove(restored);
				}
			}
		}
		// All three go into one container in one commit: two are hidden and the first is shown,
		// matching tab 0 selected in initView.
		trx.add(R.id.fragment_container, aboutloveFragment).add(R.id.fragment_container, childrenFragment).hide(childrenFragment).add(R.id.fragment_container, findmyselfFragment).hide(findmyselfFragment).show(aboutloveFragment).commit();

		list=new ArrayList<NewsEntity>();
		initView();
		getNewsTypes();
		return mMainView;
	}

	/**获取资讯分类**/
	private void getNewsTypes() {
		HttpHelper.newsType(getActivity(), new HttpHelper.CallBackListener() {
			
			@Override
			public void callback(boolean isSuccess, JSONObject jsonObject) {
				try {
				if (isSuccess) {
					// Only success 0 leads to parsing; other codes, or an empty data array, leave
					// the titles as the layout set them.
					int success = jsonObject.getInt("success");
					if (success==0) {
						JSONArray array = jsonObject.getJSONArray("data");
						Log.i("TAG", array.toString()+"");
						if (array.length()!=0) {
							for (int i = 0; i < array.length(); i++) {
								JSONObject object = array.getJSONObject(i);
								// A missing key throws JSONException, which is caught; entries
								// added before it stay in list, but no message is posted.
								entity=new NewsEntity();
								entity.setCreateDate(object.getString("createDate"));
								entity.setStopwatchId(object.getString("stopwatchId"));
								entity.setStopwatchImg(object.getString("stopwatchImg"));
								entity.setTypeContent(object.getString("typeContent"));
								list.add(entity);
							}
							//更新UI
							mHandler.sendEmptyMessage(WHAT_GET_DATA_SUCCESS);
						}
						
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
});
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}

	private void initView() {

		mTabs = new View[4];
		mTabs[0] = mMainView.findViewById(R.id.rl_information_aboutlove);
		mTabs[1] = mMainView.findViewById(R.id.rl_information_children);
		mTabs[2] = mMainView.findViewById(R.id.rl_information_findmyself);
		// 把第一个tab设为选中状态
		mTabs[0].setSelected(true);
		
		lines=new View[4];
		lines[0]=mMainView.findViewById(R.id.love_line);
		lines[1]=mMainView.findViewById(R.id.children_line);
		lines[2]=mMainView.findViewById(R.id.myself_line);
		// Only the first tab's underline is made visible here; the others keep the visibility
		// their layout gives them.
		lines[0].setVisibility(View.VISIBLE);
		
		information_aboutlove_text=(TextView) mMainView.findViewById(R.id.information_aboutlove_text);
		information_children_text=(TextView) mMainView.findViewById(R.id.information_children_text);
		information_findmyself_text=(TextView) mMainView.findViewById(R.id.information_findmyself_text);
		
		// A view made again (the tab shown again) brings new title views.
		mViews.clear();
		mViews.add(information_aboutlove_text);
		mViews.add(information_children_text);
		mViews.add(information_findmyself_text);
		
		

		mMainView.findViewById(R.id.rl_information_aboutlove).setOnClickListener(this);
		mMainView.findViewById(R.id.rl_information_children).setOnClickListener(this);
		mMainView.findViewById(R.id.rl_information_findmyself).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Each row id maps to 0, 1 or 2; any other id leaves index as it was.
		switch (view.getId()) {
		case R.id.rl_information_aboutlove:
			index = 0;
			break;
		case R.id.rl_information_children:
			index = 1;
			break;
		case R.id.rl_information_findmyself:
			index = 2;
			break;
		}
		// Clicking the tab already shown skips the transaction but still applies the selection
		// below.
		if (currentTabIndex != index) {
			FragmentTransaction trx = fragmentManager.beginTransaction();
			trx.hide(fragments[currentTabIndex]);
			// Adds the fragment first if it is not in the manager yet, so show always has
			// something to show.
			if (!fragments[index].isAdded()) {
				trx.add(R.id.fragment_container, fragments[index]);
			}
			trx.show(fragments[index]).commit();
		}
		// The old tab is cleared before currentTabIndex moves on, since both lines read it.
		mTabs[currentTabIndex].setSelected(false);
		lines[currentTabIndex].setVisibility(View.GONE);
		lines[index].setVisibility(View.VISIBLE);
		// 把当前tab设为选中状态
		mTabs[index].setSelected(true);
		currentTabIndex = index;
	}

	//更改第一个
	public void setLoveData(String isCollect,int num){
		// Forwards to the first child and logs the values.
		aboutloveFragment.setData(isCollect,num);
		Log.i("TAG", isCollect+"---------"+num);
	}
	//更改第二个
	public void setChildrenData(String isCollect,int num){
		childrenFragment.setData(isCollect, num);
		Log.i("TAG", "childrenFragment"+isCollect+"---------"+num);
	}
	//更改第三个
	public void setSelfData(String isCollect,int num){
		findmyselfFragment.setData(isCollect, num);
		Log.i("TAG", "findmyselfFragment"+isCollect+"---------"+num);
	}
	/**更改UI**/
	private Handler mHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_GET_DATA_SUCCESS:
				// Writes the titles in server order: the i-th category goes to the i-th tab title.
				for (int i = 0; i < list.size(); i++) {
					mViews.get(i).setText(list.get(i).getTypeContent());
				}
				break;

			default:
				break;
			}
		}
	};
	@Override
	public String getPageName() {
		return getClass().getSimpleName();
	}

}
