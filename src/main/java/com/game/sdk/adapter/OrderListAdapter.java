package com.game.sdk.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.game.sdk.domain.Order;
import com.game.sdk.util.ResourceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {

	private Activity activity;
	private List<Order> orders;

	public OrderListAdapter(Activity activity, List<Order> orders) {
		this.activity = activity;
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders != null ? orders.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return orders != null && orders.get(position) != null ? orders
				.get(position) : null;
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
							"yxf_adapter_order_list_item"), null);
			holder.orderIdView = (TextView) convertView
					.findViewById(ResourceUtil.getResourceId(activity, "id",
							"orderid"));
			holder.amountView = (TextView) convertView
					.findViewById(ResourceUtil.getResourceId(activity, "id",
							"amount"));
			holder.payTypeView = (TextView) convertView
					.findViewById(ResourceUtil.getResourceId(activity, "id",
							"paytype"));
			holder.gameNameView = (TextView) convertView
					.findViewById(ResourceUtil.getResourceId(activity, "id",
							"game_name"));
			holder.createTimeView = (TextView) convertView
					.findViewById(ResourceUtil.getResourceId(activity, "id",
							"create_time"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Order order = orders.get(position);

		holder.orderIdView.setText(order.orderid);
		holder.amountView.setText(order.amount);
		holder.payTypeView.setText(order.paytype);
		holder.gameNameView.setText(order.game);

		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		long date = Long.parseLong(order.create_time) * 1000;
		holder.createTimeView.setText(formatter.format(new Date(date)));
		return convertView;
	}

	private class ViewHolder {
		TextView orderIdView;
		TextView createTimeView;
		TextView amountView;
		TextView payTypeView;
		TextView gameNameView;
	}
}
