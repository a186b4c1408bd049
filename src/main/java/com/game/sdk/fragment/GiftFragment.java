/*
 * Shows the current game name, plus a count and list of either gifts or log entries, chosen by the
 * type field. The caller builds it with an Activity, then calls setType and the matching setter
 * before the view is created. Resource ids are looked up by name through that Activity.
 */
package com.game.sdk.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.game.sdk.YXFAppService;
import com.game.sdk.adapter.GiftAdapter;
import com.game.sdk.adapter.LogAdapter;
import com.game.sdk.domain.GiftInfo;
import com.game.sdk.domain.LogList;
import com.game.sdk.util.ResourceUtil;

import java.util.List;

@SuppressLint("ValidFragment")
public class GiftFragment extends Fragment {
	// 0 shows the gift list, 1 shows the log list
	private int type;
	private View rootView;
	private Activity activity;
	public List<GiftInfo> gifts;
	public List<LogList> logs;
	private TextView gameNameView;
	private TextView numView;
	private ListView listView;

	/**
	 * Leaves activity null, which onCreateView treats as a system re-creation.
	 */
	public GiftFragment() {
	}

	public GiftFragment(Activity activity) {
		super();
		this.activity = activity;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void setGifts(List<GiftInfo> gifts) {
		this.gifts = gifts;
	}
	
	public void setLogs(List<LogList> logs) {
		this.logs = logs;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (activity == null) {
			// re-created by the system without its lists: the screen loads them again and its pager makes a new page
			getFragmentManager().beginTransaction().remove(this).commit();
			return null;
		}
		rootView=inflater.inflate(ResourceUtil.getResourceId(activity, "layout","yxf_fragment_gift"), null);
		gameNameView=(TextView) rootView.findViewById(ResourceUtil.getResourceId(activity,"id", "game_name"));
		numView=(TextView) rootView.findViewById(ResourceUtil.getResourceId(activity, "id", "num"));
		listView=(ListView) rootView.findViewById(ResourceUtil.getResourceId(activity, "id", "gift_list"));
		
		// Reads the shared static user info, so it must be filled before this page is shown.
		gameNameView.setText(YXFAppService.userinfo.gameName);
		
		// Any type other than 0 or 1 leaves the count and list empty; the chosen list must be
		// non-null, or size() throws.
		if (type==0) {
			// The count is the list size as text, so three gifts show "3".
			numView.setText(gifts.size()+"");
			GiftAdapter giftAdapter = new GiftAdapter(activity, gifts);
			listView.setAdapter(giftAdapter);
		}else if (type==1) {
			numView.setText(logs.size()+"");
			LogAdapter logAdapter=new LogAdapter(activity, logs);
			listView.setAdapter(logAdapter);
		}
		
		return rootView;
	}

}
