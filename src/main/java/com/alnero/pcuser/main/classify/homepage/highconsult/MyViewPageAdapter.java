/*
 * Pager adapter backed by a caller-supplied list of fragments: position i returns the i-th
 * fragment, and the page count is the list size. The list is kept by reference, so later changes
 * to it alter what the pager serves.
 */
package com.alnero.pcuser.main.classify.homepage.highconsult;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager的适配器：每页一个Fragment
 */
public class MyViewPageAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;

	public MyViewPageAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
