/*
 * Serves the given fragment list to a ViewPager, one page per element. The list is kept by
 * reference, not copied. FragmentPagerAdapter asks getItem only for positions whose fragment it
 * has not created yet.
 */
package com.ralmevo.findparktnt.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 底部停车场ViewPager适配器：每个停车场一个ParkFragment
 */
public class ParkViewAdapter extends FragmentPagerAdapter {
	private List<Fragment> list;

	public ParkViewAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
