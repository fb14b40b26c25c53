/*
 * Shows saved post drafts, read from the ACache key "draft_info", which holds a Gson-encoded JSON
 * array of DraftInfo. onCreate sets up the toolbar and a SlideListView, then initData decodes the
 * cache into draftList and hands a copy to MyAdapter, whose mList backs every row. The toolbar's
 * right button flips stateEdit, and each redraw shows or hides the row icon that slides a row
 * open. Picking a row returns its index as "draft_id". Deleting removes the same index from both
 * mList and the cached array, so the two must stay in the same order.
 */
package com.obdaren.app.post;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.ACache;

import com.obdaren.app.api.UMengStatisticalManager;
import com.obdaren.app.dialog.CommonDialog;
import com.obdaren.app.post.bean.DraftInfo;
import com.obdaren.app.view.UITitleBarView;
import com.obdaren.app.view.slideListview.SlideBaseAdapter;
import com.obdaren.app.view.slideListview.SlideListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DraftsActivity extends BaseActivity {
	private UITitleBarView toolbar;
	private LayoutInflater mInflater;	
	private SlideListView lv_draft;/*草稿列表*/
	private MyAdapter myAdapter;
	/**
	 * Read by getView on every redraw and changed only by rightBtnClick.
	 */
	private int stateEdit = 0;     //编辑状态  0未编辑状态   1编辑状态   
	private TextView tv_drafts_hint;/*草稿列表为空时*/
	private JSONArray mCacheArray;
	private ACache mCache;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_drafts);
		mInflater = getLayoutInflater();
		toolbar = (UITitleBarView) findViewById(R.id.toolbar);
		toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {

			@Override
			public void leftSecondBtnClick() {

			}

			@Override
			public void leftBtnClick() {
				// Back returns RESULT_OK with type 1 rather than cancelling, while a row pick
				// returns draft_id instead.
				Intent intent=new Intent();
				intent.putExtra("type", 1);
				setResult(RESULT_OK,intent);
				finish();
				UMengStatisticalManager.onUmengClick(DraftsActivity.this, "022750011");
			}

			@Override
			public void rightBtnClick() {
				// Only the flag and the button text change here; the redraw makes getView show or
				// hide iv_edit on each row.
				if (stateEdit == 0) {
					stateEdit = 1;
					toolbar.setRightBtnText("完成");
					myAdapter.notifyDataSetChanged();
				}else {
					stateEdit = 0;
					toolbar.setRightBtnText("编辑");
					myAdapter.notifyDataSetChanged();
				}
			}
			
		});
		
		myAdapter = new MyAdapter(this);
		tv_drafts_hint=(TextView)findViewById(R.id.tv_drafts_hint);
		LinearLayout libear = (LinearLayout) findViewById(R.id.content);
		// The list is built in code and added under the content layout, filling it in both
		// directions.
		lv_draft = new SlideListView(this);
		libear.addView(lv_draft, new android.view.ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		lv_draft.setDividerHeight(0);
		lv_draft.setVerticalScrollBarEnabled(false);
		lv_draft.setAdapter(myAdapter);
		// mCache must be set before initData, which reads from it.
		mCache = ACache.get(this);
		initData();
	}

	private void initData() {
		String string = mCache.getAsString("draft_info");
		
		// Cleared first so that a repeat call does not append to earlier entries.
		draftList.clear();
		if(TextUtils.isEmpty(string)){
			toolbar.setRightBtnText("");/*草稿箱为空右上角编辑按钮不显示*/
			tv_drafts_hint.setVisibility(View.VISIBLE);/*草稿列表为空时*/
		}else{
			// A cached "[]" skips decoding: the list stays empty, and the button text and hint are
			// left as they are.
			if (!string.equals("[]")){
				toolbar.setRightBtnText("编辑");
				draftList.clear();
				Gson gson = new Gson();
				Type type = new TypeToken<List<DraftInfo>>(){}.getType();
				List<DraftInfo> draftInfoList = gson.fromJson(string, type);
				draftList.addAll(draftInfoList);
			}
		}
		// setData copies the entries into mList, so removals made in the adapter leave draftList
		// unchanged.
		myAdapter.setData(draftList);

	}
	private class MyAdapter extends SlideBaseAdapter {

		public MyAdapter(Context context) {
			super(context);
		}

		public int getCount() {
			return mList.size();
		}

		private void setData(List<DraftInfo> list) {
			mList.clear();
			mList.addAll(list);
			notifyDataSetChanged();
		}

		public Object getItem(int position) {
			return mList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows shown, in the same order as the cached JSON array; a position indexes into both.
		 */
		List<DraftInfo> mList = new ArrayList<DraftInfo>();

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			// Row views are reused, so every listener below is set again on each bind to capture
			// this row's position.
			if (convertView == null) {
				convertView = createConvertViewByViewId(R.layout.item_post_draft);
				holder = new ViewHolder();
				holder.iv_edit = (ImageView) convertView.findViewById(R.id.iv_edit);
				holder.tv_tittle = (TextView) convertView.findViewById(R.id.tv_tittle);
				holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				holder.delete = (Button) convertView.findViewById(R.id.item_delete);
				holder.editAccountInfo = (Button) convertView.findViewById(R.id.item_edit);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			if (stateEdit == 0) {
				holder.iv_edit.setVisibility(View.GONE);
			} else {
				holder.iv_edit.setVisibility(View.VISIBLE);
			}
			holder.iv_edit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Slides this row open by its position, using the RIGHT mode that
					// getSlideModeInPosition returns.
					lv_draft.openSlideItem(position);
					
				}
			});
			
			
			DraftInfo model = mList.get(position);
			
			final String title = model.getTitle();
			if (TextUtils.isEmpty(title)) {
				holder.tv_tittle.setText("无标题");
			} else {
				holder.tv_tittle.setText(title);
			}
			final String date = model.getSaveTime();
			// Spaces in the save time become line breaks, so "a b" shows on two lines; a null save
			// time throws here.
			holder.tv_date.setText(date.replace(" ", "\n"));
			
			holder.editAccountInfo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// Opens the editor directly with the row index and closes this screen, unlike
					// a row click, which hands the index back through setResult.
					PostMessageActivity.actionActivity(mContext,position);
					finish();
					
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The index goes back to the caller as "draft_id" with RESULT_OK; the intent
					// names PostMessageActivity, but nothing is started here.
					Intent intent=new Intent(DraftsActivity.this, PostMessageActivity.class);
					intent.putExtra("draft_id", position);		
					setResult(RESULT_OK,intent);
					finish();					
				}
			});
			
			holder.delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CommonDialog dialog = new CommonDialog(DraftsActivity.this);
					dialog.setMessage("确定要删除吗？");
					dialog.setListener(new CommonDialog.CommonDialogInterface() {
						@Override
						public void onOK() {
						// Removes the row from the shown list, then removes the same index from a
						// fresh decode of the cache and writes the re-encoded array back. For
						// example, deleting position 1 of three drafts leaves a two-item array in
						// "draft_info".
						mList.remove(position);
						myAdapter.notifyDataSetChanged();
						
						String string = mCache.getAsString("draft_info");			
						Gson gson = new Gson();
						Type type = new TypeToken<List<DraftInfo>>(){}.getType();
						List<DraftInfo> draftInfoArrayList = gson.fromJson(string, type);						
				        draftInfoArrayList.remove(position); 
						
						String json = gson.toJson(draftInfoArrayList);
						mCache.put("draft_info", json); 
						}

						@Override
						public void onCancel() {

						}

					});
					dialog.show();
				}
			});
			return convertView;
		}

		/**
		 * There is one row layout, so every row has type 0.
		 */
		public int getItemViewType(int pos) {
			return 0;
		}

		public int getViewTypeCount() {
			return 1;
		}

		public int getFrontViewId(int position) {
			return 0;
		}

		public int getLeftBackViewId(int position) {
			return 0;
		}

		/**
		 * Only a right back view is supplied, which matches the RIGHT slide mode used for every
		 * position.
		 */
		public int getRightBackViewId(int position) {
			return R.layout.row_right_backandnumber_view;
		}

		public SlideListView.SlideMode getSlideModeInPosition(int position) {
			  return SlideListView.SlideMode.RIGHT;
		}
	}

	/**
	 * Keeps a row's child views so that reused rows skip findViewById.
	 */
	private class ViewHolder {
		ImageView iv_edit;
		TextView tv_tittle;
		TextView tv_date;
		Button delete;
		Button editAccountInfo;
	}
	
	/**
	 * 删除草稿箱里面的图片
	 */
	public void deleteCacheFile(String icon) {
		
		// Icon is a comma-separated list of paths; only existing files whose path contains
		// "obdaren" are deleted. A null icon throws here.
		if (!icon.equals("")) {
			String[] s = icon.split(",");
			for (int i = 0; i < s.length; i++) {
				File file = new File(s[i]);
				if (file.exists()) {			
				     if(s[i].contains("obdaren")){
			        file.delete();
				     }
				}
			}
		}	
	}
	/**
	 * Filled by initData from the cache and passed to the adapter; it is already initialised when
	 * onCreate runs, even though it is declared last.
	 */
	List<DraftInfo> draftList = new ArrayList<DraftInfo>();
}
