/*
 * Feeds a grid with one cell per function item plus an add cell at the end. Positions below the
 * list size show that item's icon resource and text; the position just past the end shows the
 * platform add icon and 添加.
 */
package com.obdaren.app.account;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.belbelor.browser_chat.R;

import com.obdaren.app.entity.FunctionItem;
import com.obdaren.app.view.ViewHolder;

import java.util.ArrayList;

/**
 * The function grid of the account book: one cell per chosen FunctionItem, then one last cell
 * "添加" that MyAccountBookFragment answers by opening DIYFunctionActivity.
 */
public class MyAccountBookGridViewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<FunctionItem> gridViewData;

	public MyAccountBookGridViewAdapter(Context activity, ArrayList<FunctionItem> gridViewData) {
		context = activity;
		this.gridViewData = gridViewData;
	}

	@Override
	public int getCount() {
		// One more than the item count, for the add cell; a null list gives just that cell.
		return (gridViewData == null ? 0 : gridViewData.size()) + 1;
	}

	@Override
	public Object getItem(int position) {
		// The add cell has no item, so this returns null for it.
		return position < gridViewData.size() ? gridViewData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_accountbook_function, position);
		ImageView image = (ImageView) holder.getView(R.id.function_icon);
		// Example: with 3 items, positions 0 to 2 show the items and position 3 shows the add
		// cell.
		if (position < gridViewData.size()) {
			FunctionItem item = gridViewData.get(position);
			image.setImageResource(item.getImage());
			holder.setText(R.id.function_text, item.getText());
		} else {
			image.setImageResource(android.R.drawable.ic_input_add);
			holder.setText(R.id.function_text, "添加");
		}
		return holder.getConvertView();
	}
}
