/*
 * Shows a fund auto-accounting switch and an expandable list of bookkeeping platforms, each with
 * its own bind and open state. The top switch sends the inverted flag to the server and stores the
 * preference "open_fundautoaccount" only on a status 1 reply. Tapping the header either fills the
 * adapter from the AutoAccountConsumer singleton or clears it. A row's toggle asks the server to
 * open or close sync for that row's cid and then rebuilds the list from the singleton. Tapping a
 * row opens the platform page in BrowserActivity for a result, and when it returns, refreshData
 * reloads the list from the server and saves it.
 */
package com.obdaren.app.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.BrowserActivity;
import cn.belbelor.browser_chat.CustomProgressDialog;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.AutoAccountConsumer;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.SPUtil;

import com.bumptech.glide.Glide;
import com.obdaren.app.api.ObdarenApi;
import com.obdaren.app.api.NewSyncController;
import com.obdaren.app.dialog.CommonDialog;
import com.obdaren.app.view.UITitleBarView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动记账界面
 */
public class AutoAccountActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Each refreshData call creates a new dialog here, and both callbacks check it for null and
	 * for showing before dismissing it.
	 */
	private CustomProgressDialog mpDialog = null;
	private UITitleBarView toolbar;
	private LayoutInflater mInflater;
	/**
	 * Replaced by a new instance on each successful refreshData, so the header click and the row
	 * toggles always change whichever adapter the list currently shows.
	 */
	private AutoAccountAdapter adapter;
	private ListView listview;
	/**
	 * Passed to MobclickAgent in onResume and onPause so analytics can time this page.
	 */
	public static final String mPageName = "AutoAccountActivity";//umeng统计
	private ImageView showItem;
	private boolean accountResult=false;
	/**
	 * True while the platform list is expanded; each tap on the header flips it.
	 */
	private boolean show=false;
	/**
	 * Mirrors the preference open_fundautoaccount: a stored 1 means open, and any other value,
	 * including a missing key read as 0, means closed.
	 */
	private boolean bfundautoaccountopen;//资金自动记账
	private ToggleButton chekcbox;
	private TextView setFundAutoAccount;
	private LinearLayout remind;
	 /**
	  * Request code for the browser page opened from a row; onActivityResult reloads on this code
	  * whatever the result code is.
	  */
	 public static final int REQUEST_CODE=1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_autoaccount);
		setStatusBarColor(Color.parseColor("#51BFCE"));
		mInflater = this.getLayoutInflater();
		toolbar = (UITitleBarView) findViewById(R.id.toolbar);
		toolbar.setTileText("自动记账平台");
		toolbar.setBackgroundColor(Color.parseColor("#51BFCE"));
		findViewById(R.id.P2Pautomaticaccount).setOnClickListener(this);
		showItem=(ImageView) findViewById(R.id.duein_image);
		chekcbox = (ToggleButton) findViewById(R.id.autoaccount_togglebutton);
		setFundAutoAccount=(TextView) findViewById(R.id.setAutoAccountTitle);
		remind=(LinearLayout) findViewById(R.id.remind);
		// A missing preference defaults to 0, so on first launch the switch starts closed.
		bfundautoaccountopen=SPUtil.getInt("open_fundautoaccount", 0)==1;
		if (bfundautoaccountopen) {
			chekcbox.setChecked(true);
			setFundAutoAccount.setText("开启");
		} else {
			chekcbox.setChecked(false);
			setFundAutoAccount.setText("关闭");
		}
		chekcbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This sends the opposite of the current flag: 0 when open, 1 when closed. The
				// flag, the preference, the switch and the label change only after the server
				// answers with status 1. A failed request or any other status leaves the flag, the
				// preference and the label as they were and puts the switch back.
				ObdarenApi.setFundAutoAccountSync(AutoAccountActivity.this,bfundautoaccountopen?0:1,new TextHttpResponseHandler() {
							@Override
							public void onFailure(int statusCode,
									Header[] headers, String responseString,
									Throwable throwable) {
								// A ToggleButton flips itself when clicked, so setting it back to
								// the unchanged flag undoes that flip after a failed request.
								chekcbox.setChecked(bfundautoaccountopen);
							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, String responseString) {
								JSONObject jsonObject = API
										.stringToJSONObject(responseString);
								try {
									if (jsonObject != null) {
										if (jsonObject.getInt("status") == 1) {
											Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_LONG).show();
											if(bfundautoaccountopen)
											{
												SPUtil.SaveOrUpdate("open_fundautoaccount", 0);
												chekcbox.setChecked(false);
												bfundautoaccountopen=false;
												setFundAutoAccount.setText("关闭");
											}else
											{
												SPUtil.SaveOrUpdate("open_fundautoaccount", 1);
												bfundautoaccountopen=true;
												chekcbox.setChecked(true);
												// After opening, this starts NewSyncController's
												// SyncOtherDown stream; subscribe() with no
												// arguments starts it without handling what it
												// emits.
												NewSyncController.getInstance().SyncOtherDown().subscribe();
												setFundAutoAccount.setText("开启");
											}
										}else
										{
											chekcbox.setChecked(bfundautoaccountopen);
											// The server's "info" text is shown as the reason the
											// change was refused.
											Toast.makeText(getApplicationContext(), jsonObject.getString("info"), Toast.LENGTH_LONG).show();
										}
									}
								} catch (JSONException e) {
								}
							}
						});
			}
		});
		toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {

			@Override
			public void leftBtnClick() {
 				// The back button goes through the overridden finish(), so the result logic there
 				// applies.
 				finish();
			}

			@Override
			public void rightBtnClick() {

			}

			@Override
			public void leftSecondBtnClick() {

			}
		});
		listview = (ListView) findViewById(R.id.listview);
		listview.setFastScrollEnabled(true);
		listview.setDividerHeight(0);
		adapter = new AutoAccountAdapter();
		listview.setAdapter(adapter);
 	}
 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.P2Pautomaticaccount:
		 	if(!show)
		 	{
				// The rows come from the cached singleton, not from the server. They are appended
				// to contactList, which the previous collapse emptied, so the list does not hold
				// the same rows twice.
				adapter.contactList.addAll(AutoAccountConsumer.getInstance().getPlatformList());
				adapter.notifyDataSetChanged();	
				showItem.setImageResource(R.drawable.jiantouup);
				show=true;
				remind.setVisibility(View.VISIBLE);
		 	}else{
		 		showItem.setImageResource(R.drawable.jiantoudown);
		 		// Clearing the adapter's list is how the list collapses; the arrow icon and the
		 		// hint swap back to their collapsed state.
		 		adapter.contactList.clear();
		 		adapter.notifyDataSetChanged();	
				show=false;
		 		remind.setVisibility(View.GONE);
		 	}
		 
		 	
			break;

		default:
			break;
		}
	}
	/**
	 * Reloads the platform list from the server after the browser page returns. The progress
	 * dialog is dismissed on a status 1 reply or a failed request.
	 */
	private void refreshData()
	{
 		// 加载初始数据
		mpDialog = new CustomProgressDialog(this, "加载中...", R.style.dialog);
		mpDialog.setCancelable(true);
		mpDialog.show();
		// The reply is JSON with "status" and, when status is 1, a "dataarray" of platform
		// objects.
		ObdarenApi.getAutoAccountConsume(this, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				if (mpDialog != null && mpDialog.isShowing())
					mpDialog.dismiss();
				Toast.makeText(AutoAccountActivity.this, "加载失败",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				JSONObject jsonObject = API.stringToJSONObject(arg2);
				if (jsonObject != null) {
					try {
						if (jsonObject.getInt("status") == 1) {
							// getJSONArray throws JSONException when "dataarray" is missing or is
							// not an array; the catch below does nothing in that case.
							JSONArray platformArray=jsonObject.getJSONArray("dataarray");
							List<JSONObject> list= new ArrayList<JSONObject>();
							if(platformArray!=null)
							{
								// Each element is copied into a plain list because the adapter
								// holds JSONObject rows.
								for(int i=0;i<platformArray.length();i++) {
									JSONObject _JSONOBJECT = platformArray.getJSONObject(i);
									list.add(_JSONOBJECT);
 								}
							}
							// The list view and the `adapter` field get a new adapter instance here.
							adapter=new AutoAccountAdapter();
							adapter.contactList.addAll(list);
							listview.setAdapter(adapter);
							if (mpDialog != null && mpDialog.isShowing())
								mpDialog.dismiss();
							//保存结果
							SPUtil.SaveOrUpdate("autoaccountconsume",platformArray.toString());
							AutoAccountConsumer.getInstance().refresh();
 						}
					} catch (JSONException e) {

					}
				}
			}
		});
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
	@Override
	public void finish() {
		// RESULT_OK is set here only when accountResult is true. The row toggles and row clicks
		// also call setResult(RESULT_OK) directly, so the result may already be OK when this runs.
		if(accountResult)
		setResult(RESULT_OK);
	 	super.finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only REQUEST_CODE triggers a reload. resultCode and data are ignored, so going back from
		// the browser page also reloads the list.
		switch(requestCode) {
			case REQUEST_CODE:
				refreshData();
			 break;
		}
	}
 	/**
 	 * Row adapter over JSON objects with the keys name, pic, isbind, isopen and cid; rows show
 	 * either a bound section with a sync toggle or an unbound section.
 	 */
 	private class AutoAccountAdapter extends BaseAdapter {
		/**
		 * Holds the row's child views in the view's tag so recycled rows skip findViewById.
		 */
		private final class ViewHolder {
			public TextView platformName;
			public ImageView platformimg;
			public LinearLayout ConsumeAutoAccount;
			public LinearLayout setAutoAccount;
 			public TextView setAutoAccountTitle;
 			public ToggleButton setTogglebutton;  
 		}
 
		private DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(15))
				.build();
		private ImageLoader imageLoader = ImageLoader.getInstance();
		/**
		 * Public so the activity fills and clears it directly; each change must be followed by
		 * notifyDataSetChanged.
		 */
		public List<JSONObject> contactList = new ArrayList<JSONObject>();

		@Override
		public int getCount() {
			return contactList.size();
		}

		@Override
		public Object getItem(int position) {
			return contactList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				// Inflated with no parent; the list lays the row out itself.
				convertView = mInflater.inflate(R.layout.layout_autoaccount, null);

				viewHolder = new ViewHolder();
				viewHolder.platformName = ((TextView) convertView.findViewById(
						R.id.platformName));
				viewHolder.platformimg = ((ImageView) convertView.findViewById(
						R.id.platformimg));
				viewHolder.ConsumeAutoAccount = ((LinearLayout) convertView.findViewById(
						R.id.ConsumeAutoAccount));
				viewHolder.setAutoAccount = ((LinearLayout) convertView.findViewById(
						R.id.setAutoAccount));
				viewHolder.setAutoAccountTitle = ((TextView) convertView.findViewById(
						R.id.setAutoAccountTitle));
				viewHolder.setTogglebutton= (ToggleButton) convertView.findViewById(
						R.id.autoaccount_togglebutton);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Final so that the click listeners created below capture this row's data.
			final JSONObject _JSONObject = contactList.get(position);
 			try {
 				viewHolder.platformName.setText(_JSONObject
						.getString("name"));
  				String pic = _JSONObject.getString("pic");
  				// Glide loads the "pic" URL as a bitmap and shows the launcher icon while loading
  				// and on error.
  				Glide.with(AutoAccountActivity.this).
						load(pic).asBitmap().
						placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher)
						.into(viewHolder.platformimg);
  				// If a key is missing, getInt throws, and the catch at the end of getView skips
  				// the rest of this row's setup.
  				final int isbind = _JSONObject.getInt("isbind");
  				// isbind 1 shows the sync-toggle block and hides the other block; any other value
  				// does the reverse.
  				if(isbind==1)
  				{
 	  				viewHolder.setAutoAccount.setVisibility(View.VISIBLE);
	  				viewHolder.ConsumeAutoAccount.setVisibility(View.GONE);
	  				// Captured as final, so the toggle listener acts on the state the server
	  				// reported when the row was bound, not on the button's current checked state.
	  				final int isopen= _JSONObject.getInt("isopen");
	  				if(isopen==1)
	  				{
	  					viewHolder.setTogglebutton.setChecked(true);
	  					viewHolder.setAutoAccountTitle.setText("已开启自动记账");
 	  				}else
	  				{
	  					viewHolder.setTogglebutton.setChecked(false);
	  					viewHolder.setAutoAccountTitle.setText("已关闭自动记账");
	  				}
	  				final String cid=_JSONObject.getString("cid");
	  				// Final copy of the holder so the async callbacks below can reset this row's
	  				// toggle.
	  				final ViewHolder holder=viewHolder;
	  				viewHolder.setTogglebutton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

   							// Turning sync on first needs confirmation, because the dialog warns
   							// that manual entries will be deleted. Turning it off goes straight to
   							// the server.
   							if(isopen==0)
							{
								final CommonDialog dialog = new CommonDialog(AutoAccountActivity.this);
								dialog.setMessage("开启自动同步后，手动记账将会被删除");
								dialog.setListener(new CommonDialog.CommonDialogInterface() {
									@Override
									public void onOK() {
										// The string "1" asks the server to open sync for this
										// cid.
										ObdarenApi.setAutoAccountSync(AutoAccountActivity.this,cid,"1",new TextHttpResponseHandler() {
											@Override
											public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
												Toast.makeText(AutoAccountActivity.this, "设置失败",Toast.LENGTH_SHORT).show();
 												// The toggle already flipped to checked on click, so
 												// failure sets it back to unchecked.
 												holder.setTogglebutton.setChecked(false);
											}
											@Override
											public void onSuccess(int statusCode, Header[] headers, String responseString) {
												JSONObject jsonObject = API
														.stringToJSONObject(responseString);
												try {
													if (jsonObject != null) {
														if (jsonObject.getInt("status") == 1) {
 															// The caller sees RESULT_OK even when finish() runs
 															// with accountResult false.
 															setResult(RESULT_OK);
  															Toast.makeText(AutoAccountActivity.this, "设置成功",Toast.LENGTH_SHORT).show();
 															// The cache entry for this cid is overwritten with
 															// open 1 and bound 1. Integer.parseInt requires cid
 															// to be a decimal number string.
 															AutoAccountConsumer.Platform p=AutoAccountConsumer.getInstance().new Platform();
 															p.isopen=1;
															p.isbind=1;
  															AutoAccountConsumer.getInstance().setPlatform(Integer.parseInt(cid), p);

 															// The whole list is rebuilt from the singleton
 															// rather than by patching this row, so every row
 															// shows the cached state.
 															adapter.contactList.clear();
 															adapter.contactList.addAll(AutoAccountConsumer.getInstance().getPlatformList());
 															adapter.notifyDataSetChanged();
														}else
														{
															Toast.makeText(AutoAccountActivity.this, "设置失败",Toast.LENGTH_SHORT).show();
															holder.setTogglebutton.setChecked(false);
														}
													}
 												} catch (JSONException e) {
												}
											}
										});
									}
									@Override
									public void onCancel() {
 										// Cancelling the dialog undoes the toggle's own flip to
 										// checked.
 										holder.setTogglebutton.setChecked(false);
									}
								});
 								dialog.show();
							}else
							{
								// The string "0" asks the server to close sync; on failure or a
								// non-1 status, the toggle is set back to checked.
								ObdarenApi.setAutoAccountSync(AutoAccountActivity.this,cid,"0",new TextHttpResponseHandler() {
									@Override
									public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
										Toast.makeText(AutoAccountActivity.this, "设置失败",Toast.LENGTH_SHORT).show();
  										holder.setTogglebutton.setChecked(true);
									}
									@Override
									public void onSuccess(int statusCode, Header[] headers, String responseString) {
										JSONObject jsonObject = API
												.stringToJSONObject(responseString);
										try {
											if (jsonObject != null) {
												if (jsonObject.getInt("status") == 1) {
 													setResult(RESULT_OK);
 														Toast.makeText(AutoAccountActivity.this, "设置成功",Toast.LENGTH_SHORT).show();
 													// The cache entry for this cid is overwritten with
 													// open 0 and bound 1, mirroring the opening branch.
 													AutoAccountConsumer.Platform p=AutoAccountConsumer.getInstance().new Platform();
													p.isopen=0;
													p.isbind=1;
  													AutoAccountConsumer.getInstance().setPlatform(Integer.parseInt(cid), p);

													adapter.contactList.clear();
													adapter.contactList.addAll(AutoAccountConsumer.getInstance().getPlatformList());
													adapter.notifyDataSetChanged();
												}else
												{
													Toast.makeText(AutoAccountActivity.this, "设置失败",Toast.LENGTH_SHORT).show();
													holder.setTogglebutton.setChecked(true);
												}
											}
  										} catch (JSONException e) {
										}
									}
								});
							}
 						}
					});
  				}else
  				{
  					// Recycled views may still carry a listener from a bound row, so it is cleared
  					// for unbound rows.
  					viewHolder.setTogglebutton.setOnClickListener(null);
  					viewHolder.setAutoAccount.setVisibility(View.GONE);
 					viewHolder.ConsumeAutoAccount.setVisibility(View.VISIBLE);

  				}
   				// The whole row opens the platform page, whether or not the platform is bound.
   				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
					 	Intent intent = new Intent(AutoAccountActivity.this,
								BrowserActivity.class);
						// FLAG_ACTIVITY_SINGLE_TOP reuses a BrowserActivity that is already on top
						// instead of stacking a second one.
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						// The page URL is AUTO_ACCOUNT_ROOT plus AutoAccount.php with the user's
						// uid and this row's cid. optString gives an empty string instead of
						// throwing when cid is missing.
						intent.putExtra("openNewPage", API.AUTO_ACCOUNT_ROOT + "AutoAccount.php?uid="
								+ LoginManager.getInstance().getUid()+"&cid="
								+ _JSONObject.optString("cid"));
						intent.putExtra("PageModel", 1);
						intent.putExtra("auto_account", true);
						intent.putExtra("isShowShare", false);
						setResult(RESULT_OK);
						// The return comes back to onActivityResult with REQUEST_CODE, which calls
						// refreshData.
						AutoAccountActivity.this.startActivityForResult(intent, REQUEST_CODE);
					}
				});
			} catch (JSONException e) {
			}
 			return convertView;
		}
	}

}
