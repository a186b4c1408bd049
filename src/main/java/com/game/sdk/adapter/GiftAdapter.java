package com.game.sdk.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.domain.GiftInfo;
import com.game.sdk.ui.floatwindowUI.GiftItemActivity;
import com.game.sdk.util.MessageStrings;
import com.game.sdk.util.NetworkUtil;
import com.game.sdk.util.ResourceUtil;

import java.util.List;

public class GiftAdapter extends BaseAdapter {

	private Activity activity;
	private List<GiftInfo> gifts;

	public GiftAdapter(Activity activity, List<GiftInfo> gifts) {
		this.activity = activity;
		this.gifts = gifts;
	}

	@Override
	public int getCount() {
		return gifts.size() != 0 ? gifts.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return gifts.size() != 0 && gifts != null ? gifts.get(position) : null;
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
							"yxf_adapter_gift_list_item"), null);
			holder.titleView = (TextView) convertView
					.findViewById(ResourceUtil.getResourceId(activity, "id",
							"libao_name"));
			holder.statusView = (TextView) convertView
					.findViewById(ResourceUtil
							.getResourceId(activity, "id", "get"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final GiftInfo gift = gifts.get(position);

		holder.titleView.setText(gift.title);
		holder.statusView.setText("领取");
		holder.statusView.setBackgroundResource(ResourceUtil.getResourceId(
				activity, "color", "yxf_main"));
		// 礼包已领完
		if (gift.remainGif.equals("0")) {
			holder.statusView.setText("已领完");
			holder.statusView.setBackgroundResource(ResourceUtil.getResourceId(
					activity, "drawable", "sdk_login_in_gray"));
		}
		// 已有激活码，说明已领取
		if (!TextUtils.isEmpty(gift.activationCode)
				|| !gift.activationCode.equals("")) {
			holder.statusView.setText("已领取");
			holder.statusView.setBackgroundResource(ResourceUtil.getResourceId(
					activity, "drawable", "sdk_login_in_gray"));
		}

		holder.statusView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!NetworkUtil.isNetworkAvailable(activity)) {
					Toast.makeText(activity, MessageStrings.networkError,
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(activity, GiftItemActivity.class);
					intent.putExtra("giftInfoId", gift.id);
					activity.startActivity(intent);
					activity.finish();
				}

			}

		});
		return convertView;
	}

	private class ViewHolder {
		TextView titleView;
		TextView statusView;
	}

}
