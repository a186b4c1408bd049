package com.game.sdk.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.domain.LogList;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.ResourceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LogAdapter extends BaseAdapter {

	private Activity activity;
	private List<LogList> logs;

	public LogAdapter(Activity activity, List<LogList> logs) {
		this.activity = activity;
		this.logs = logs;
	}

	@Override
	public int getCount() {
		return logs.size() != 0 ? logs.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return logs.size() != 0 && logs != null ? logs.get(position) : null;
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
			convertView = LayoutInflater
					.from(activity)
					.inflate(
							ResourceUtil
									.getResourceId(activity, "layout",
											"yxf_adapter_gift_list_item_loglist"),
							null);
			holder.titleView = (TextView) convertView
					.findViewById(ResourceUtil.getResourceId(activity, "id",
							"libao_name"));
			holder.codeView = (TextView) convertView
					.findViewById(ResourceUtil.getResourceId(activity, "id",
							"libao_code"));
			holder.actionView = (TextView) convertView
					.findViewById(ResourceUtil
							.getResourceId(activity, "id", "get"));
			holder.startDateView = (TextView) convertView
					.findViewById(ResourceUtil.getResourceId(activity, "id",
							"start_date"));
			holder.endDateView = (TextView) convertView
					.findViewById(ResourceUtil.getResourceId(activity, "id",
							"end_date"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final LogList log = logs.get(position);
		holder.titleView.setText(log.title);
		holder.codeView.setText(log.code);
		LogUtil.getInstance("-----LogListAdapter-----").d(
				"info.code.length() = " + log.code.length());
		if (log.code.length() >= 11) {
			holder.codeView.setHorizontallyScrolling(true);
			holder.codeView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			holder.codeView.setFocusable(true);
			holder.codeView.setFocusableInTouchMode(true);
		}
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

		long start = Long.parseLong(log.starttime) * 1000;
		long end = Long.parseLong(log.endtime) * 1000;
		holder.startDateView.setText(formatter.format(new Date(start)));
		holder.endDateView.setText(formatter.format(new Date(end)));

		holder.actionView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Build.VERSION.SDK_INT < 11) {
					android.text.ClipboardManager cm = (android.text.ClipboardManager) activity
							.getSystemService(Context.CLIPBOARD_SERVICE);
					cm.setText(log.code.trim());
				} else {
					android.content.ClipboardManager cm = (android.content.ClipboardManager) activity
							.getSystemService(Context.CLIPBOARD_SERVICE);
					cm.setPrimaryClip(ClipData.newPlainText(null,
							log.code.trim()));
				}
				Toast.makeText(activity, "已复制到粘贴板", Toast.LENGTH_SHORT).show();

			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView titleView;
		TextView codeView;
		TextView actionView;
		TextView startDateView;
		TextView endDateView;
	}
}
