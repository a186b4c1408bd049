package com.game.sdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.game.sdk.domain.Proclamation;
import com.game.sdk.util.ResourceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NoticeListAdapter extends BaseAdapter {

	private Context context;
	private List<Proclamation> notices;

	public NoticeListAdapter(Context context, List<Proclamation> notices) {
		this.context = context;
		this.notices = notices;
	}

	@Override
	public int getCount() {
		return notices.size() != 0 ? notices.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return notices.size() != 0 && notices != null ? notices.get(position)
				: null;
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
			convertView = LayoutInflater.from(context).inflate(
					ResourceUtil.getResourceId(context, "layout",
							"yxf_adapter_notice_list_item"), null);
			holder.titleView = (TextView) convertView.findViewById(ResourceUtil
					.getResourceId(context, "id", "item_title"));
			holder.dateView = (TextView) convertView.findViewById(ResourceUtil
					.getResourceId(context, "id", "item_date"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Proclamation notice = notices.get(position);

		holder.titleView.setText(notice.title);
		if(notice.getRead().equals("1")){
			holder.titleView.setTextColor(Color.parseColor("#7F7C7C"));
		} else {
			holder.titleView.setTextColor(context.getResources().getColor(
					ResourceUtil.getResourceId(context, "color", "yxf_text")));
		}
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		long date = Long.parseLong(notice.createtime) * 1000;
		holder.dateView.setText(formatter.format(new Date(date)));

		return convertView;
	}

	private class ViewHolder {
		TextView titleView;
		TextView dateView;
	}
}
