package com.game.sdk.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.game.sdk.fragment.UserCenterFragmentManager;

public class UserCenterAdapter extends FragmentPagerAdapter {

	private Activity activity;
	private int count;

	public UserCenterAdapter(FragmentManager fm, Activity activity, int count) {
		super(fm);
		this.activity = activity;
		this.count = count;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Fragment getItem(int position) {
		return new UserCenterFragmentManager(activity);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		UserCenterFragmentManager fragment = (UserCenterFragmentManager) super
				.instantiateItem(container, position);
		fragment.setFragmentType(position);
		return fragment;
	}

}
