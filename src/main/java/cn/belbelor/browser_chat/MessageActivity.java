/*
 * Shows the user's message list in a pull-to-refresh list where unread rows can slide open to
 * reveal a mark-read button. On create it loads the list cached in SharedPreferences and starts a
 * network refresh when the caller asks for one or the cache is empty. A single shared response
 * handler, steered by the isPullDown flag set just before each request, either replaces the list
 * or appends a page. Marking messages read, one at a time or all at once from a toolbar popup, is
 * sent to the server and reported to the caller through setResult(RESULT_OK). The in-memory
 * JSONArray that the adapter reads is written back to preferences in finish().
 */
package cn.belbelor.browser_chat;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.CommonUtil;
import cn.belbelor.browser_chat.util.LoginManager;

import com.obdaren.app.api.ObdarenApi;
import com.obdaren.app.pullrefresh.PullToRefreshBase;
import com.obdaren.app.pullrefresh.PullToRefreshBase.OnRefreshListener;
import com.obdaren.app.pullrefresh.PullToRefreshSlideListView;
import com.obdaren.app.view.UITitleBarView;
import com.obdaren.app.view.UITitleBarView.ToolBarOnClickListener;
import com.obdaren.app.view.ViewHolder;
import com.obdaren.app.view.slideListview.SlideBaseAdapter;
import com.obdaren.app.view.slideListview.SlideListView;
import com.obdaren.app.view.slideListview.SlideListView.SlideMode;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心
 */

public class MessageActivity extends BaseActivity {
	/**
	 * Page name reported to the Umeng analytics page start and end calls in onResume and onPause.
	 */
	public static final String mPageName = "NewCommenActivity";

	private SlideListView listView;
	private PullToRefreshSlideListView refreshListView;
	/**
	 * Number of pages loaded so far, starting at 1; only pull-up responses advance it, and
	 * pull-down uses it to size its request.
	 */
	private int currentPage = 1;
	private String uid;
	/**
	 * Backing list that MessageListAdapter reads by index; a successful pull-down replaces the
	 * whole object, so the adapter must be notified after each swap.
	 */
	private JSONArray data;
	private MessageListAdapter mAdapter;
	private LayoutInflater mInflater;

	/**
	 * Set by the refresh listener just before each request and read by the shared refreshHandler
	 * when the response arrives, to choose between replace and append and to pick which completion
	 * call stops the spinner.
	 */
	private boolean isPullDown = true;
	/**
	 * Comes from the "refresh" intent extra, which defaults to true; when true, a network refresh
	 * starts even if cached messages exist.
	 */
	private boolean refresh = true;
	private TextHttpResponseHandler refreshHandler;

	/**
	 * Type codes passed to ObdarenApi.editMessage: 2 is sent together with a message's newsId, and
	 * 4 with an empty id from the read-all popup.
	 */
	private static final int EDITTYPE_READ = 2;
	private static final int EDITTYPE_READ_ALL = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_comment);
		mInflater = LayoutInflater.from(this);
		uid = LoginManager.getInstance().getUid();
		refresh = getIntent().getBooleanExtra("refresh", true);
		// The handler must exist before initView, which may start a refresh whose listener sends
		// it. initView must also run before initData, which sets the adapter on the list view that
		// initView looks up.
		initHandler();
		initView();
		initData();
	}

	private void initHandler() {
		refreshHandler = new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				refreshListView.setLastUpdatedLabel(API.getLastUpdateTime());
				try {
					JSONObject object = API.stringToJSONObject(responseString);
					// Only a response whose status is 1 and whose obj is a JSON array changes the
					// list; any other body leaves the current rows in place, and the refresh is
					// still ended below.
					if (object.optInt("status", 0) == 1
							&& object.get("obj") instanceof JSONArray) {
						// A pull-down replaces the whole list with the returned rows, while a
						// pull-up keeps the existing rows and appends the new ones.
						if (isPullDown) {
							data = new JSONArray();
						}
						if (object.get("obj") instanceof JSONArray) {
							addData(object.getJSONArray("obj"));
							mAdapter.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after the parse whatever its outcome, so the spinner stops even when
				// parsing fails. On a pull-up, currentPage advances on every HTTP success, even
				// when status is not 1.
				if (isPullDown) {
					refreshListView.onPullDownRefreshComplete();
				} else {
					currentPage++;
					refreshListView.onPullUpRefreshComplete();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// On a network failure the current rows stay and currentPage is left unchanged.
				if (isPullDown) {
					refreshListView.onPullDownRefreshComplete();
				} else {
					refreshListView.onPullUpRefreshComplete();
				}
				Toast.makeText(MessageActivity.this, "消息获取失败",
						Toast.LENGTH_SHORT).show();
			}
		};
	}

	private void initData() {
		data = new JSONArray();
		mAdapter = new MessageListAdapter();
		listView.setAdapter(mAdapter);
		JSONArray array = getLocalDataFromPreferences();// 获取本地数据

		// A refresh starts when the cache is unreadable or empty, or when the caller asked for
		// one; the cached rows are still appended right after, and a successful pull-down later
		// replaces them.
		if (array == null || refresh || array.length() <= 0) {
			refreshListView.doPullRefreshing(true, 0);
		}
		addData(array);
	}

	/**
	 * Appends the given rows to the end of data in order, then redraws the list.
	 */
	private void addData(JSONArray array) {
		for (int i = 0; i < array.length(); i++) {
			data.put(array.optJSONObject(i));
		}
		mAdapter.notifyDataSetChanged();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		final UITitleBarView toolBar = (UITitleBarView) findViewById(R.id.toolbar);
		toolBar.setOnToolBarClickListener(new ToolBarOnClickListener() {

			@Override
			public void rightBtnClick() {
				showPopWindow(toolBar);
			}

			@Override
			public void leftBtnClick() {
				finish();
			}

			@Override
			public void leftSecondBtnClick() {

			}
		});

		refreshListView = (PullToRefreshSlideListView) findViewById(R.id.pullToRefreshSlideListView);
		// The inner SlideListView is the view that receives the adapter and opens slide items on
		// long press.
		listView = refreshListView.getRefreshableView();
		listView.setDividerHeight(0);
		listView.setVerticalScrollBarEnabled(false);
		// Enables pull-up loading, which calls onPullUpToRefresh to fetch the next page.
		refreshListView.setPullLoadEnabled(true);

		refreshListView
				.setOnRefreshListener(new OnRefreshListener<SlideListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<SlideListView> refreshView) {
						// A pull-down sends 0 and currentPage * 10; after two successful pull-ups
						// currentPage is 3, so the request carries 0 and 30, and the second value
						// grows by 10 with each page loaded.
						isPullDown = true;
						if (CommonUtil.isNetworkConnected()) {
							ObdarenApi.getMessageList(uid, 0,
									currentPage * 10, refreshHandler);
						} else {
							Toast.makeText(MessageActivity.this,
									"检测到网络出现异常!", Toast.LENGTH_SHORT).show();
							// With no network no request is sent, so the refresh view must be
							// closed here rather than in the handler.
							refreshView.onPullDownRefreshComplete();
						}

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<SlideListView> refreshView) {
						// A pull-up asks for currentPage + 1 with 10, so it requests 2 while
						// currentPage is 1; currentPage itself moves only once the handler sees
						// the response.
						isPullDown = false;
						if (CommonUtil.isNetworkConnected()) {
							ObdarenApi.getMessageList(uid, currentPage + 1, 10,
									refreshHandler);
						} else {
							Toast.makeText(MessageActivity.this,
									"检测到网络出现异常!", Toast.LENGTH_SHORT).show();
							refreshView.onPullUpRefreshComplete();
						}

					}
				});
		// Starts a refresh here only when the extra asked for one; initData may also start one
		// when the cache is empty.
		if (refresh) {
			refreshListView.doPullRefreshing(true, 5);
		}
	}

	public void showPopWindow(View v) {
		final PopupWindow popupclean = new PopupWindow(this);
		popupclean.setFocusable(true);
		popupclean.setBackgroundDrawable(new ColorDrawable(0));
		popupclean.setTouchable(true);
		// The popup is sized to a third of the display width and a twelfth of its height, for
		// example 360 by 160 pixels on a 1080 by 1920 display.
		popupclean.setWidth(getWindowManager().getDefaultDisplay().getWidth() / 3);
		popupclean.setHeight(getWindowManager().getDefaultDisplay().getHeight() / 12);
		View view = mInflater.inflate(R.layout.item_commentfragment, null);
		LinearLayout readlayout = (LinearLayout) view.findViewById(R.id.item_commentfragment_read);
		readlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks everything read on the server with an empty id. The local rows keep their
				// isLook values, success only reports RESULT_OK to the caller, and failures are
				// ignored.
				ObdarenApi.editMessage(uid, "", EDITTYPE_READ_ALL,
						new TextHttpResponseHandler() {

							@Override
							public void onFailure(int statusCode,
									Header[] headers, String responseString,
									Throwable throwable) {

							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, String responseString) {
								setResult(RESULT_OK);
							}
						});
				// The popup closes right away, without waiting for the request to finish.
				popupclean.dismiss();
			}
		});
		popupclean.setContentView(view);
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// Places the popup's top-left corner at the anchor's right edge and 96 pixels below the
		// anchor's top, in screen coordinates.
		popupclean.showAtLocation(v, Gravity.NO_GRAVITY, location[0]+ v.getWidth(), location[1] + 96);
		
	}

	/**
	 * Expects a response whose info field is itself a JSON string; when its opstatus is 1, the
	 * list is emptied, redrawn and RESULT_OK is set. A missing or malformed field is swallowed and
	 * the list is kept.
	 */
	private void dealMessageResult(String result) {
		try {
			String info = API.stringToJSONObject(result).getString("info");
			if (API.stringToJSONObject(info).getInt("opstatus") == 1) {
				data = new JSONArray();
				mAdapter.notifyDataSetChanged();
				setResult(Activity.RESULT_OK);
			}
		} catch (JSONException e) {

		}
	}


	/**
	 * URLs starting with http, which also covers https, are used as given; anything else is
	 * appended to the root URL, so "/msg/7" becomes the root followed by "/msg/7". SINGLE_TOP
	 * reuses a BrowserActivity that is already on top of the stack.
	 */
	public void openNewPage(String url) {
		Intent intent = new Intent(this, BrowserActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("openNewPage",
				url.startsWith("http") ? url : LoginManager.getInstance()
						.getRoot_Url() + url);
		startActivity(intent);
	}

	/**
	 * The list is saved only on this path, so it is stored when the activity finishes itself. It
	 * goes to a preferences file named "postmessage" plus the uid, in private mode 0, and commit
	 * writes synchronously before the activity closes.
	 */
	@Override
	public void finish() {
		// 保存数据到本地
		SharedPreferences msgsp = getSharedPreferences("postmessage"
				+ LoginManager.getInstance().getUid(), 0);
		Editor editor = msgsp.edit();
		editor.putString("msgList", data.toString());
		editor.commit();
		super.finish();
	}

	/**
	 * Reads the same per-uid file that finish() writes. A missing key yields the "[]" default and
	 * so an empty array, while stored text that is not a JSON array yields null.
	 */
	private JSONArray getLocalDataFromPreferences() {
		SharedPreferences msgsp = getSharedPreferences("postmessage"
				+ LoginManager.getInstance().getUid(), 0);
		JSONArray array;
		try {
			String json = msgsp.getString("msgList", "[]");
			array = new JSONArray(json);
		} catch (JSONException e) {
			e.printStackTrace();
			array = null;
		}
		return array;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports both the named page and the activity session to Umeng analytics; onPause closes
		// both in the same pairs.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	/**
	 * Adapter over data: each row shows an icon, a head, HTML-rendered text, a time and an unread
	 * dot, and only unread rows slide right to show the mark-read button.
	 */
	public class MessageListAdapter extends SlideBaseAdapter {

		public MessageListAdapter() {
			super(MessageActivity.this);
		}

		@Override
		public int getCount() {
			return data.length();
		}

		@Override
		public Object getItem(int position) {
			return data.optJSONObject(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder = ViewHolder.get(MessageActivity.this,
					convertView, parent,
					createConvertViewByViewId(R.layout.message_item_layout),
					position);
			JSONObject object = data.optJSONObject(position);
			final JSONObject msg = object;
			try {
				// Any missing key throws here and jumps to the catch, which skips the rest of this
				// block, including the mark-read button's listener; the row click handlers below
				// are still set.
				String msgicon = msg.getString("msgIcon");
				// Icons starting with http go through DisplayInternetImageWithHead, and any other
				// value goes through DisplayInternetImage.
				if (msgicon.startsWith("http")) {
					holder.DisplayInternetImageWithHead(R.id.msgIcon, msgicon);
				} else {
					holder.DisplayInternetImage(R.id.msgIcon, msgicon);
				}
				holder.setText(R.id.msgHead, msg.getString("msgHead"));

				holder.setText(R.id.msgText,
						Html.fromHtml(msg.getString("msgText")));
				holder.setText(R.id.msgTime, msg.getString("msgTime"));
				holder.setText(R.id.item_delete, "标记已读");
				// 显示未读的标记
				if (msg.getInt("isLook") == 0) {
					holder.getView(R.id.btn_self_redimage).setVisibility(
							View.VISIBLE);
				} else {
					holder.getView(R.id.btn_self_redimage).setVisibility(
							View.GONE);
				}
				holder.getView(R.id.item_delete).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									// The local update waits for the server: only a response
									// status of 1 sets isLook to 1 on the same JSONObject held in
									// data, sets RESULT_OK and redraws.
									ObdarenApi.editMessage(uid,
											msg.getString("newsId"),
											EDITTYPE_READ,
											new TextHttpResponseHandler() {

												@Override
												public void onFailure(
														int statusCode,
														Header[] headers,
														String responseString,
														Throwable throwable) {
													Toast.makeText(
															MessageActivity.this,
															"标记失败",
															Toast.LENGTH_SHORT)
															.show();
												}

												@Override
												public void onSuccess(
														int statusCode,
														Header[] headers,
														String responseString) {
													if (API.stringToJSONObject(
															responseString)
															.optInt("status") == 1) {
														try {
															msg.put("isLook", 1);
															setResult(Activity.RESULT_OK);
														} catch (JSONException e) {
															e.printStackTrace();
														}

														notifyDataSetChanged();
													}
												}
											});
									// Redraws immediately, before the response arrives, while the
									// row is still marked unread.
									mAdapter.notifyDataSetChanged();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});

			} catch (JSONException e) {
				e.printStackTrace();
			}
			holder.getConvertView().setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 将该条信息进行标记为已阅
					JSONObject obj = data.optJSONObject(position);
					try {
						// Marks the row read optimistically: the local flag flips, the dot hides
						// and RESULT_OK is set before the request goes out, and the request's
						// result is ignored. A missing isLook counts as already read.
						if (obj.optInt("isLook", 1) == 0) {
							obj.put("isLook", 1);
							setResult(Activity.RESULT_OK);
							holder.getView(R.id.btn_self_redimage)
									.setVisibility(View.GONE);
							ObdarenApi.editMessage(uid,
									obj.getString("newsId"), EDITTYPE_READ,
									new TextHttpResponseHandler() {

										@Override
										public void onFailure(int statusCode,
												Header[] headers,
												String responseString,
												Throwable throwable) {

										}

										@Override
										public void onSuccess(int statusCode,
												Header[] headers,
												String responseString) {
										}
									});
							setResult(Activity.RESULT_OK);
						}
						// Opens the URL only when it is non-empty and not the literal text "null",
						// which is what getString returns for a JSON null.
						if (!TextUtils.isEmpty(obj.getString("msgUrl"))
								&& !obj.getString("msgUrl").equals("null")) {
							openNewPage(obj.getString("msgUrl"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			holder.getConvertView().setOnLongClickListener(
					new OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							// A long press opens the slide menu only for rows that have a slide
							// mode, meaning unread ones, and it always consumes the event.
							if (getSlideModeInPosition(position) != SlideMode.NONE) {
								listView.openSlideItem(position);
							}
							return true;
						}
					});
			return holder.getConvertView();
		}

		@Override
		public SlideMode getSlideModeInPosition(int position) {
			// Unread rows slide right; read rows and positions outside the checked range get NONE.
			return position >= 0 && position <= data.length() ? (data
					.optJSONObject(position).optInt("isLook") == 0 ? SlideMode.RIGHT
					: SlideMode.NONE)
					: SlideMode.NONE;
		}

		@Override
		public int getLeftBackViewId(int position) {
			return 0;
		}

		@Override
		public int getRightBackViewId(int position) {
			return R.layout.row_right_back_view;
		}

		@Override
		public int getFrontViewId(int position) {
			return 0;
		}
	}
}
