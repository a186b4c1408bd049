package com.game.sdk.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.game.sdk.domain.GiftInfo;
import com.game.sdk.domain.LogList;
import com.game.sdk.fragment.GiftFragment;

import java.util.List;

public class GiftPagerAdapter extends FragmentPagerAdapter {

	private Activity activity;
	public List<GiftInfo> gifts;
	public List<LogList> logs;

	public GiftPagerAdapter(FragmentManager fm, Activity activity,
			List<GiftInfo> gifts, List<LogList> logs) {
		super(fm);
		this.activity = activity;
		this.gifts = gifts;
		this.logs = logs;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Fragment getItem(int position) {
		return new GiftFragment(activity);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GiftFragment fragment = (GiftFragment) super.instantiateItem(
				container, position);
		fragment.setType(position);
		fragment.setGifts(gifts);
		fragment.setLogs(logs);
		return fragment;
	}
}
