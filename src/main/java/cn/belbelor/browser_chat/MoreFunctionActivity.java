/*
 * Shows a draggable grid of function tiles whose order persists between visits. Tile ids come from
 * the comma-separated "morefunction" preference, which defaults to 1 through 8, and each id
 * becomes a NewFunctionItem. Dragging reorders the shared gridViewData list and redraws it, and
 * onDestroy writes the current order back. Tapping a tile sends a logged-out user to login, opens
 * SelectedActivity when the tile has no URL, and otherwise loads the root URL plus the tile's URL
 * in BrowserActivity.
 */
package cn.belbelor.browser_chat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belbelor.browser_chat.account.Login01Activity;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.SPUtil;
import cn.belbelor.browser_chat.util.UIUtils;

import com.obdaren.app.view.DragGridView;
import com.obdaren.app.view.DragGridView.OnChanageListener;
import com.obdaren.app.view.UITitleBarView;
import com.obdaren.app.view.UITitleBarView.ToolBarOnClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MoreFunctionActivity extends BaseActivity {
	/**
	 * Page name reported to Umeng analytics on resume and pause.
	 */
	public static final String mPageName = "SelectedFragment";


	private DragGridView gridview;
	private GridViewAdapter gridadapter;
	/**
	 * The adapter holds this same list, so loads and reorders made here appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<NewFunctionItem> gridViewData;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.frame_newfunctionselect);
		initView();
	}
	
	protected void initView() {
		UITitleBarView toolBar = (UITitleBarView) findViewById(R.id.toolbar);
		toolBar.setOnToolBarClickListener(new ToolBarOnClickListener() {

			@Override
			public void rightBtnClick() {

			}

			@Override
			public void leftBtnClick() {
				MoreFunctionActivity.this.finish();
			}

			@Override
			public void leftSecondBtnClick() {

			}
		});

		
		gridview = (DragGridView) findViewById(R.id.frame_newfunction_gridview);// 菜单
		gridViewData = new ArrayList<NewFunctionItem>();	
		gridadapter=new GridViewAdapter(gridViewData);
		gridview.setAdapter(gridadapter);
		
		gridview.setOnItemClickListener(new OnItemClickListener() {
			
			@SuppressLint("InlinedApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only clicks coming from the function grid are handled.
				if(parent.getId() == R.id.frame_newfunction_gridview){
					// A null user bean is treated as logged out, and the tap opens login instead
					// of the tile.
					if (LoginManager.getInstance().getUserBean() == null) {
						Login01Activity.start(mContext);
					} else {
						NewFunctionItem item =gridViewData.get(position);						
						// A tile with an empty URL leads to SelectedActivity; otherwise its URL is
						// appended to the root URL, with no check for an absolute address.
						if(TextUtils.isEmpty(item.getUrl())){//跳到推荐应用界面
							Intent intent = new Intent(MoreFunctionActivity.this, SelectedActivity.class);
							startActivity(intent);
						}else {
							Intent intent = new Intent(MoreFunctionActivity.this, BrowserActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);						
							intent.putExtra("openNewPage", LoginManager.getInstance().getRoot_Url()+ item.getUrl());
							startActivity(intent);
						}
					}
				}			
			}
		});
		
		// 监听拖动的停止，停止后把数据列表重新加载
		gridview.setOnChangeListener(new OnChanageListener() {
			@Override
			public void onChange(int from, int to) {
				// Moves the dragged item from index from to index to through adjacent swaps,
				// shifting the items in between by one: [A,B,C,D] with from 0 and to 2 becomes
				// B,A,C,D and then B,C,A,D. After the swaps, the slot at to already holds temp.
				NewFunctionItem temp = gridViewData.get(from);

				if (from < to) {
					for (int i = from; i < to; i++) {
						Collections.swap(gridViewData, i, i + 1);
					}
				} else if (from > to) {
					for (int i = from; i > to; i--) {
						Collections.swap(gridViewData, i, i - 1);
					}
				}
				gridViewData.set(to, temp);
				gridadapter.notifyDataSetChanged();
			}
		});
				
		getMenuAdapter();
	}
	
	
	/** ******* 获取或更新列表 ******** **/
	private void getMenuAdapter() {
		// The default "1,2,3,4,5,6,7,8" gives eight tiles. Saved text such as "3,1,2," has a
		// trailing comma that split drops, so it reads back as three ids; an entry that is not an
		// integer makes Integer.valueOf throw.
		String[] s = SPUtil.getString("morefunction", "1,2,3,4,5,6,7,8").split(",");
		for (String value : s) {
			NewFunctionItem item = new NewFunctionItem(Integer.valueOf(value));
			gridViewData.add(item);
		}
		
		gridadapter.notifyDataSetChanged();
	}
	
	
	/** 获取排序的列表的字符串，以便以后再次获取时按照之前排序的顺序排列 */
	private String getGreadData() {
		// Writes each id followed by a comma, so ids 3, 1 and 2 give "3,1,2,".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < gridViewData.size(); i++) {
			sb.append(gridViewData.get(i).getId()).append(",");
		}
		return sb.toString();
	}
	
	/**
	 * 更多
	 *
	 */
	public class GridViewAdapter extends BaseAdapter {
		private List<NewFunctionItem> myList;
		private ViewHolder vh_content = null;

		public GridViewAdapter(List<NewFunctionItem> myList) {
			this.myList = myList;
		}

		@Override
		public int getCount() {
			return myList.size();
		}

		@Override
		public Object getItem(int position) {
			return myList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Only new rows are inflated and get their child views cached in a tag; recycled rows
			// fetch those views back from the tag. vh_content is a scratch field that is
			// reassigned on every call.
			if (convertView == null) {
				convertView = UIUtils.inflate(R.layout.item_newfunction_gridview);
				vh_content = new ViewHolder();
				vh_content.mImageView = (ImageView) convertView.findViewById(R.id.item_newfunction_gridview_image);
				vh_content.mTitle = (TextView) convertView.findViewById(R.id.item_newfunction_gridview_title);
				vh_content.mContent = (TextView) convertView.findViewById(R.id.item_newfunction_gridview_content);
				convertView.setTag(vh_content);
			} else {
				vh_content = (ViewHolder) convertView.getTag();
			}

			vh_content.mImageView.setImageResource(myList.get(position).getImage());
			vh_content.mTitle.setText(myList.get(position).getTitle());
			vh_content.mContent.setText(myList.get(position).getContent());
			return convertView;
		}

		class ViewHolder {
			ImageView mImageView;
			TextView mTitle, mContent;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so Umeng times the page while it is visible.
		MobclickAgent.onPageStart(mPageName); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

	@Override
	public void onDestroy() {		
		// Saves only a non-empty list, so a grid that never loaded cannot overwrite the stored
		// order; the save happens before super.onDestroy.
		if (gridViewData != null && gridViewData.size() > 0) {
			SPUtil.SaveOrUpdate("morefunction", getGreadData());
		}
		super.onDestroy();
	}
}
