package com.game.sdk.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.game.sdk.domain.UserInfo;
import com.game.sdk.util.ResourceUtil;

import java.util.List;

public class UserListAdapter extends BaseAdapter {

	private Activity activity;
	private List<UserInfo> users;
	private int selectedIndex;

	public UserListAdapter(Activity activity, List<UserInfo> users) {
		this.activity = activity;
		this.users = users;
	}
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}
	
	@Override
	public int getCount() {
		return users != null ? users.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return users != null && users.size() != 0 ? users.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					ResourceUtil.getResourceId(activity, "layout",
							"yxf_adapter_choose_user_list_item"), null);
			holder.nameView = (TextView) convertView.findViewById(ResourceUtil
					.getResourceId(activity, "id", "name"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		UserInfo user = users.get(position);

		holder.nameView.setText(user.username);
		
		if(position==selectedIndex){
			holder.nameView.setTextColor(Color.WHITE);
			holder.nameView.setTextSize(20);
		}else{
			holder.nameView.setTextColor(Color.parseColor("#7F7C7C"));
			holder.nameView.setTextSize(14);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView nameView;
	}

}
