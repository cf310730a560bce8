package org.askerov.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the DynamicGrid library, which no registry serves: only the members this app
 * calls. A BaseAdapter over its own copy of the items, in their current order.
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter {

	private final Context context;
	private final List<Object> items;

	public BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
		this.context = context;
		this.items = new ArrayList<Object>(items);
	}

	public Context getContext() {
		return context;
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

}
