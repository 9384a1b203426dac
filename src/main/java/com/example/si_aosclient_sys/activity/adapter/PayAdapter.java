/*
 * List adapter for the pay screen's options, built in the constructor from string resources with
 * the first option preselected. getView reuses a recycled row when one is given and rebinds its
 * name and radio state from the item on every call.
 */
package com.example.si_aosclient_sys.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.si_aosclient_sys.R;
import com.example.si_aosclient_sys.activity.PayActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The two pay channels, Alipay first then WeChat. Each row carries its item as its tag.
 */
public class PayAdapter extends BaseAdapter {

	/**
	 * Public and mutable. A changed selected flag appears only when the rows are bound again, for
	 * example after notifyDataSetChanged.
	 */
	public List<PayOptionItem> items = new ArrayList<PayOptionItem>();
	private LayoutInflater inflater;

	public PayAdapter(PayActivity activity) {
		inflater = LayoutInflater.from(activity);
		items.add(new PayOptionItem(activity.getString(R.string.pay_alipay), true));
		items.add(new PayOptionItem(activity.getString(R.string.pay_wechat), false));
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: inflater.inflate(R.layout.pay_list_item, parent, false);
		PayOptionItem item = items.get(position);
		((TextView) row.findViewById(R.id.pay_item_name)).setText(item.name);
		((RadioButton) row.findViewById(R.id.pay_item_check)).setChecked(item.selected);
		// The tag is set on every bind, so a recycled row's tag always points to its current item.
		row.setTag(item);
		return row;
	}
}
