package com.alnero.pcuser.main.fragment;

import android.support.v4.app.Fragment;

import com.alnero.pcuser.main.utils.UmengHelper;

import java.lang.reflect.Field;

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
	 * The support library keeps the child manager it destroyed when this fragment is removed, and
	 * MainActivity adds the same tab fragment again; dropping it here makes the next
	 * getChildFragmentManager a working one.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			Field childManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childManager.setAccessible(true);
			childManager.set(this, null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	
	
	/**
	 * @Title	getPageName
	 * @Description 获取当前fragment的类名 
	 * @return	String	
	 */
	public abstract String getPageName();
	
}
