/*
 * List adapter that shows each unit entry of a fastjson array by its "unit_name". The count and
 * items come straight from the array, and getItem returns the entry's JSONObject. getView does not
 * use the convertView passed in. A row is taken from viewCache if one is stored for the position;
 * otherwise a new row is inflated from si_list_items.
 */
package com.example.si_aosclient_sys.activity.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.si_aosclient_sys.R;

public class UnitAdapter extends BaseAdapter {

	private JSONArray data;
	private LayoutInflater inflater;
	SparseArray<View> viewCache;
	private Context context;

	public UnitAdapter(JSONArray data, Context context) {
		this.viewCache = new SparseArray<View>();
		this.data = data;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public JSONObject getItemJson(int position) {
		return data.getJSONObject(position);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemJson(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = null;
		// When viewCache has no view for this position, a new row is inflated and its text is set
		// from the JSON entry. A view stored in viewCache is returned as it is.
		if (viewCache.get(position) == null) {
			row = inflater.inflate(R.layout.si_list_items, null);
			UnitAdapter.UnitViewHolder holder = new UnitViewHolder();

			holder.itemText = (TextView) row.findViewById(R.id.item);

			holder.itemText.setText(data.getJSONObject(position).getString("unit_name"));

			// The holder is attached as the row's tag, but this method never reads it back.
			row.setTag(holder);
		} else {
			row = viewCache.get(position);
		}

		// The selector background is set on both paths, so cached and new rows look the same.
		row.setBackgroundResource(R.drawable.address_selector);

		return row;
	}

	class UnitViewHolder {
		TextView itemText;

		UnitViewHolder() {
		}
	}

}
