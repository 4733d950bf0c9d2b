package com.alnero.pcuser.main.fragment;

import android.support.v4.app.Fragment;

import com.alnero.pcuser.main.utils.UmengHelper;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {
	
	/**
	 * Reports the page name to the analytics helper on every resume and pause, so each subclass is
	 * counted by getPageName.
	 */
	@Override
	public void onResume() {
		super.onResume();
		UmengHelper.fragmentOnResume(getPageName());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		UmengHelper.fragmentOnPause(getPageName());
	}
	
	
	
	/**
	 * @Title	getPageName
	 * @Description 获取当前fragment的类名 
	 * @return	String	
	 */
	public abstract String getPageName();
	
}
