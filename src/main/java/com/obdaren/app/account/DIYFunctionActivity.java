/*
 * Lets the user choose which of nine function entries appear in a menu, and saves that choice.
 * onCreate builds a map of FunctionItem objects keyed 0 to 8, marks the entries named in the saved
 * menu string as checked, and binds the map to a ListView through the inner adapter. Tapping a row
 * flips that item's isChecked flag. The title bar's right button stays hidden until the first
 * toggle; pressing it runs onComplete, which uses getGreadData to turn the checked items into a
 * comma list, store it and finish with RESULT_OK.
 */
package com.obdaren.app.account;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.CommonUtil;
import cn.belbelor.browser_chat.util.SPUtil;

import com.obdaren.app.entity.FunctionItem;
import com.obdaren.app.view.UITitleBarView;
import com.obdaren.app.view.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class DIYFunctionActivity extends BaseActivity {
    public static final String mPageName = "DIYFunctionActivity";
	public static final int greadCount = 7;
	public static final int ListCount = 2;
    private UITitleBarView toolbar;
	private ListView listView;
	private Myadapter adapter;
	/**
	 * Shown as a toast when fewer than three items are checked, and also returned by getGreadData
	 * as the marker that tells onComplete to skip saving.
	 */
	private String describe = "至少选择三个";
	private Map<Integer, FunctionItem> data;
	private int maxcount;

	@Override
	@SuppressLint("UseSparseArrays")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diyfunction);
		// 7 + 2 gives nine entries keyed 0 to 8, so every id in the saved menu string must fall in
		// this range.
		maxcount = greadCount + ListCount;
		listView = (ListView) findViewById(R.id.listView);
		String str = CommonUtil.getMenuItem(this);
		data = new HashMap<Integer, FunctionItem>();
		for (int i = 0; i < maxcount; i++) {
			data.put(i, new FunctionItem(i));
		}
		// the first three entries are fixed; the rest come from the saved menu
		String[] list = str.split(",");
		// For a saved string such as "0,1,2,5,7", only 5 and 7 are marked here; the adapter forces
		// the first three on when it draws them.
		for (int j = 3; j < list.length; j++) {
			data.get(Integer.valueOf(list[j])).isChecked = true;
		}
		adapter = new Myadapter();
		listView.setAdapter(adapter);
		toolbar = (UITitleBarView) findViewById(R.id.toolbar);
		toolbar.setRightBtnVisibility(false);
		toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {

			@Override
			public void leftBtnClick() {
				finish();
			}

			@Override
			public void rightBtnClick() {
				onComplete();
			}

			@Override
			public void leftSecondBtnClick() {
			}
		});
	}

	public String getGreadData() {
		String str = "";
		int count = 0;
		for (int i = 0; i < maxcount; i++) {
			if (data.get(i).isChecked) {
				// Ids are appended in key order with a trailing comma, so checked items 0, 1, 2
				// and 5 give "0,1,2,5,".
				str += data.get(i).getId() + ",";
				count++;
			}
		}

		// Rows 0 to 2 are set checked whenever the adapter draws them, so they count toward this
		// minimum.
		if (count < 3) {
			Toast.makeText(DIYFunctionActivity.this, describe,Toast.LENGTH_SHORT).show();
			str = describe;
		}
		return str;
	}

	public class Myadapter extends BaseAdapter {
		@Override
		public int getCount() {
			return maxcount;
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final FunctionItem item = (FunctionItem) getItem(position);
			ViewHolder holder = ViewHolder.get(DIYFunctionActivity.this, convertView, parent,
					R.layout.item_functionsetting, position);
			holder.setText(R.id.function_message, item.getText());
			CheckBox checkBox = (CheckBox) holder.getView(R.id.function_select);
			// The first three rows are locked on and cannot be toggled. The other rows are set
			// from the stored flag, since a recycled row may still show another item's state.
			if (position < 3) {
				item.isChecked = true;
				checkBox.setChecked(true);
				checkBox.setEnabled(false);
			} else {
				checkBox.setChecked(item.isChecked);
				checkBox.setEnabled(true);
			}
			holder.getConvertView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (position >= 3) {
						CheckBox checkBox=(CheckBox) v.findViewById(R.id.function_select);
						checkBox.setChecked(!checkBox.isChecked());
						item.isChecked = checkBox.isChecked();

						// Saving becomes available only after at least one change.
						if (!toolbar.getRightBtnVisibility())
							toolbar.setRightBtnVisibility(true);
					}
				}
			});
			return holder.getConvertView();
		}
	}

	public void onComplete() {
		String str = getGreadData();
		// If the minimum is not met, the activity stays open and the toast has already been shown.
		if (!str.equals(describe)) {
			SPUtil.SaveOrUpdate(API.MENULIST, str);
			setResult(RESULT_OK);
			finish();
		}

	}

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
    }
}
