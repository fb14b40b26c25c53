/*
 * Adds or edits one contact from a field list passed in the intent. Each config entry with
 * required 1 becomes a row, and every value the user sets is kept in the single JSON object
 * oldValueObj. Text rows write into it through a text watcher on each change, while picker rows
 * (card type, sex, birthday, card period, job, province/city) write through popups, dialogs or the
 * Handler. The card period is held apart in card_periodMap and is joined as start&end only when
 * saving. Saving checks the required fields and posts oldValueObj. The AtomicBoolean bRequesting
 * is shared by the save and area requests, so only one of them runs at a time, and on success the
 * server's data goes back to the caller as the result.
 */
package com.obdaren.app.dzinsurance;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.LoginManager;

import com.obdaren.app.api.ObdarenApi;
import com.obdaren.app.datetimepickersbottom.DatePickerDialog;
import com.obdaren.app.view.ListViewForScrollView;
import com.obdaren.app.view.UIButtonView;
import com.obdaren.app.view.UITitleBarView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the focus listener of every free-text row, so the layout listener in
 * onCreate knows which field to keep above the soft keyboard.
 */
public class InvestContactEditActivity extends BaseActivity implements OnFocusChangeListener {

	/**
	 * editType values read from the intent; a missing "editType" extra falls back to ADDCONTACT.
	 */
	public static final int EDITCONTACT = 4002;
	public static final int ADDCONTACT = 4001;
	private UITitleBarView toolbar;
	private LinearLayout root;
	private LayoutInflater mInflater;
	private MyAdapter myAdapter;
	private ItemAdapter itemAdapter;
	private UIButtonView btntoolbar;
	/**
	 * Set with compareAndSet before a save or area request and cleared in both callbacks, so a
	 * second tap while a request is pending only shows a toast.
	 */
	private AtomicBoolean bRequesting;
	/**
	 * When editing, it starts from the caller's "oldValue" JSON; when adding, it starts empty.
	 * Each edit lands here, and this object is what gets sent.
	 */
	private JSONObject oldValueObj;
	/**
	 * All required config entries, in config order. initData, onClickSave and the card-type popup
	 * read this full set; the list shown may omit sex and birthday.
	 */
	private List<JSONObject> contactList;
	private List<JSONObject> professionList;
	/**
	 * Mapped from the intent's "type" flag: 1000 gives 1, 1001 gives 2, 1002 gives 3, and any
	 * other flag leaves 0. It is passed unchanged to both contact API calls.
	 */
	private int type;
	private int editType; // 编辑联系人参数，添加联系人参数
	private ListViewForScrollView lv_contact;
	private String pid;
	/**
	 * Last free-text field that gained focus; the layout listener scrolls to it.
	 */
	private View viewOnFocus;
	private ListView lv_select;
	private PopupWindow mPopupWindow;
	private TextView title;
	/**
	 * Area code sent when fetching the next level of areas. It is reset to empty when the popup
	 * closes, so each new popup starts its fetch from the empty code.
	 */
	private String area_code = "";
	/**
	 * Area path picked so far. Picking "A" (code 11) and then "B" (code 1101) gives name "A-B" and
	 * value "11-1101".
	 */
	private JSONObject areaObject;
	/**
	 * Copy of areaObject taken before the last pick, so restoreAreaPath can undo that one step.
	 */
	private JSONObject areaBefore;
	private RelativeLayout rl_pop;
	/**
	 * Defaults to 1 when the extra is missing; case_code is read only in that case and is then
	 * sent with every area request.
	 */
	private int come_from;
	private String case_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_edit);
		toolbar = (UITitleBarView) findViewById(R.id.toolbar);
		root = (LinearLayout) findViewById(R.id.root);
		toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
			@Override
			public void rightBtnClick() {

			}

			@Override
			public void leftSecondBtnClick() {

			}

			@Override
			public void leftBtnClick() {
				finish();
			}
		});
		mInflater = getLayoutInflater();
		bRequesting = new AtomicBoolean(false);
		myAdapter = new MyAdapter();
		lv_contact = (ListViewForScrollView) findViewById(R.id.lv);
		btntoolbar = (UIButtonView) findViewById(R.id.btntoolbar);
		btntoolbar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickSave();
			}
		});
		// When the visible frame is more than 100 px shorter than the root view, the keyboard is
		// taken to be open. The root then scrolls just far enough to show the focused field's
		// bottom. Example: root height 1920 and r.bottom 1100 give a difference of 820; a field
		// ending at y 1250 gives 1250 − 1100 = 150, so the root scrolls up 150 px. In any other
		// case the scroll goes back to 0.
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				if (null != viewOnFocus && viewOnFocus.hasFocus()) {
					Rect r = new Rect();
					root.getWindowVisibleDisplayFrame(r);
					int screenHeight = root.getRootView().getHeight();
					int heightDifference = screenHeight - r.bottom;
					if (heightDifference > 100) {
						int[] locations = new int[2];
						viewOnFocus.getLocationInWindow(locations);
						int y = locations[1] + viewOnFocus.getHeight() - r.bottom;
						if (y > 0) {
							root.scrollTo(0, y);
						} else {
							root.scrollTo(0, 0);
						}
					} else {
						root.scrollTo(0, 0);
					}
				}
			}
		});
		// Must run after the list view and adapter exist, because initData attaches the adapter
		// and fills it.
		initData();
	}

	/**
	 * Reads the intent into the fields and builds the list rows. A malformed "oldValue" or
	 * "config" string throws a JSONException, which the catch below swallows; the screen then
	 * shows whatever was set up before the failure.
	 */
	private void initData() {
		Intent intent = getIntent();
		come_from = intent.getIntExtra("come_from", 1);
		if (come_from == 1) {
			case_code = intent.getStringExtra("case_code");
		}
		editType = intent.getIntExtra("editType", ADDCONTACT);
		pid = intent.getStringExtra("pid");
		try {
			// In edit mode "oldValue" must be a JSON object string. Later steps read its
			// "cardtype" as an int.
			if (editType == EDITCONTACT) {
				toolbar.setTileText("编辑联系人");
				String oldValue = intent.getStringExtra("oldValue");
				oldValueObj = new JSONObject(oldValue);

			} else {
				oldValueObj = new JSONObject();
				toolbar.setTileText("添加联系人");
			}
			int typeFlag = intent.getIntExtra("type", 0);
			if (typeFlag == 1000) {
				type = 1;
			} else if (typeFlag == 1001) {
				type = 2;
			} else if (typeFlag == 1002) {
				type = 3;
			}
			contactList = new ArrayList<JSONObject>();
			List<JSONObject> typeyList = new ArrayList<JSONObject>();
			// Each config entry carries "key", "name" and "required"; the cardtype entry also
			// carries a "values" array of {value, name} options.
			JSONArray configArray = new JSONArray(intent.getStringExtra("config"));
			for (int i = 0; i < configArray.length(); i++) {
				JSONObject configObj = configArray.getJSONObject(i);
				String key = configObj.getString("key");
				// Entries whose required is not 1 are dropped entirely, so they get no row and are
				// never validated.
				if (configObj.getInt("required") == 1) {
					contactList.add(configObj);
					// typeyList is built only when editing a contact whose cardtype is 0. It is
					// the required list minus birthday and sex, the two rows hidden for that card
					// type.
					if (editType == EDITCONTACT) {
						// getInt throws if the stored object has no "cardtype", which ends
						// initData through the catch before the adapter is set.
						int cardtype = oldValueObj.getInt("cardtype");
						if (cardtype == 0) {
							if (!key.equals("birthday") && !key.equals("sex")) {
								typeyList.add(configObj);
							}
						}
					}
				}
			}
			lv_contact.setAdapter(myAdapter);
			// Chooses the first rows shown. A later card-type pick in the popup can swap them with
			// myAdapter.setData.
			if (editType == EDITCONTACT) {
				int cardtype = oldValueObj.getInt("cardtype");
				if (cardtype == 0) {
					myAdapter.setData(typeyList);
				} else {
					myAdapter.setData(contactList);
				}
			} else {
				myAdapter.setData(contactList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only gains of focus are tracked; losing focus keeps the last view so the scroll logic can
	 * check hasFocus itself.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			viewOnFocus = v;
		}
	}

	/**
	 * Validates and sends oldValueObj. The steps run in order: blank sex and birthday for card
	 * type 0, join the card period, check required fields, strip spaces from the email, then call
	 * add or update.
	 */
	private void onClickSave() {
		try {
			boolean bflag = false;
			// Until a card type is stored, getInt throws, and the catch below returns without
			// sending anything.
			int cardtype = oldValueObj.getInt("cardtype");
			// Card type 0 hides sex and birthday, so any values kept from an earlier card type are
			// blanked rather than sent.
			if (cardtype == 0) {
				oldValueObj.put("sex", "");
				oldValueObj.put("birthday", "");

			}
			// Start "2020-01-01" and end "2030-01-01" are joined as "2020-01-01&2030-01-01", the
			// same form getView splits on "&" when binding the row.
			if (card_periodMap.size() > 0) {
				if (card_periodMap.containsKey("startDate") && card_periodMap.containsKey("endDate")) {
					String finalDate = card_periodMap.get("startDate") + "&" + card_periodMap.get("endDate");
					oldValueObj.put("card_period", finalDate);
				} else {
					Toast.makeText(this, "请填写证件有效期", Toast.LENGTH_SHORT).show();
				}
			}
			// Stops at the first required key with no value and shows a toast with that entry's
			// name. Sex and birthday are skipped for card type 0 because their rows are hidden.
			for (int i = 0; i < contactList.size(); i++) {
				JSONObject jsonObject = contactList.get(i);
				if (jsonObject.getInt("required") == 1) {
					String key = jsonObject.getString("key");
					// optString with a default treats a missing key and an empty string alike as
					// unfilled.
					if (oldValueObj.optString(key, "").equals("")) {
						if ((key.equals("sex") || key.equals("birthday")) && cardtype == 0) {
							continue;
						}
						Toast.makeText(getApplicationContext(), "请填写" + jsonObject.getString("name"), Toast.LENGTH_SHORT).show();
						bflag = true;
						break;
					}
				}
			}
			if (!bflag) {
				if (oldValueObj.has("email")) {
					String email = oldValueObj.getString("email");
					if (!email.isEmpty()) {
						// Removes every space from a non-empty email before it is sent.
						email = email.replace(" ", "");
						oldValueObj.put("email", email);
					}
				}
			} else {
				return;
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			return;
		}
		if (editType == EDITCONTACT) {
			// compareAndSet lets exactly one save through; the flag is cleared in both callbacks
			// so the user can retry after a failure.
			if (this.bRequesting.compareAndSet(false, true)) {
				// Sends the whole oldValueObj as a JSON string, together with pid and the mapped
				// type.
				ObdarenApi.updateContactInfo(InvestContactEditActivity.this, oldValueObj.toString(), pid, type, new TextHttpResponseHandler() {
					@Override
					public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
						InvestContactEditActivity.this.bRequesting.set(false);
						Toast.makeText(InvestContactEditActivity.this, "请求服务器失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(int i, Header[] headers, String s) {
						InvestContactEditActivity.this.bRequesting.set(false);
						// A null parse result, a status other than 1, or a JSON error each leave
						// the screen open with a toast; only status 1 returns a result and
						// finishes.
						JSONObject resultObj = API.stringToJSONObject(s);
						try {
							if (resultObj != null) {
								if (resultObj.getInt("status") == 1) {
									JSONObject data = resultObj.getJSONObject("data");
									Intent intent = new Intent();
									intent.putExtra("infoObj", data.toString());
									// The caller gets the server's "data" object as a string under "infoObj".
									InvestContactEditActivity.this.setResult(RESULT_OK, intent);
									finish();
								} else {
									// Shows the server's own "info" message for a rejected update.
									Toast.makeText(InvestContactEditActivity.this, resultObj.getString("info"), Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(InvestContactEditActivity.this.getApplicationContext(), "服务器出现异常", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							Toast.makeText(InvestContactEditActivity.this.getApplicationContext(), "服务器出现异常", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}

					}
				});
			} else
				Toast.makeText(getApplicationContext(), "正在请求数据...", Toast.LENGTH_SHORT).show();
		} else {
			if (this.bRequesting.compareAndSet(false, true)) {
				// Drops any "cid" key before adding, so the add request carries no cid.
				if (oldValueObj.has("cid")) {
					oldValueObj.remove("cid");
				}
				try {
					// Adds the logged-in uid to the object being sent.
					oldValueObj.put("uid", LoginManager.getInstance().getUid());
				} catch (JSONException e1) {
					bRequesting.set(false);
					e1.printStackTrace();
				}
				ObdarenApi.addContactInfo(InvestContactEditActivity.this, oldValueObj.toString(), pid, type, new TextHttpResponseHandler() {
					@Override
					public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
						InvestContactEditActivity.this.bRequesting.set(false);
						Toast.makeText(InvestContactEditActivity.this.getApplicationContext(), "服务器连接超时", Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onSuccess(int i, Header[] headers, String s) {
						InvestContactEditActivity.this.bRequesting.set(false);
						JSONObject resultObj = API.stringToJSONObject(s);
						try {
							if (resultObj != null) {
								// Same result handling as the update: status 1 passes "data" back
								// as "infoObj" and finishes.
								if (1 == resultObj.getInt("status")) {
									JSONObject data = resultObj.getJSONObject("data");
									Intent intent = new Intent();
									intent.putExtra("infoObj", data.toString());
									InvestContactEditActivity.this.setResult(RESULT_OK, intent);
									finish();
								} else {
									Toast.makeText(InvestContactEditActivity.this, resultObj.getString("info"), Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(InvestContactEditActivity.this.getApplicationContext(), "服务器出现异常", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							Toast.makeText(InvestContactEditActivity.this.getApplicationContext(), "服务器出现异常", Toast.LENGTH_SHORT).show();
						}

					}
				});
			} else
				Toast.makeText(getApplicationContext(), "正在请求数据...", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Opens the bottom picker popup for the row at positon. It hides the keyboard, finds the row's
	 * view, dims the window to 0.7 and fills the popup either from the given options (cardtype) or
	 * from the server (prov_city). Closing the popup resets area_code and restores full opacity.
	 */
	public void showPrePop(int positon, JSONArray jsonArray, String key) {
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(btntoolbar.getWindowToken(), 0);
			// getChildAt counts only on-screen rows, so the adapter position is turned into a
			// child index by subtracting the first visible position; row 5 with row 3 at the top
			// is child 2.
			int visiblePosition = lv_contact.getFirstVisiblePosition();
			int index = positon - visiblePosition;
			View view = lv_contact.getChildAt(index);
			ViewHolderSelect viewHolderSelect = (ViewHolderSelect) view.getTag();
			changeBackground(0.7f);
			List<JSONObject> list = new ArrayList<JSONObject>();
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					list.add(jsonArray.getJSONObject(i));
				}
			}
			// Only these two keys build a new popup here.
			if (key.equals("cardtype") || key.equals("prov_city")) {
				View layout = mInflater.inflate(R.layout.contact_edititem_popview, null);
				itemAdapter = new ItemAdapter();
				lv_select = (ListView) layout.findViewById(R.id.lv_select);
				rl_pop = (RelativeLayout) layout.findViewById(R.id.rl_pop);
				lv_select = (ListView) layout.findViewById(R.id.lv_select);
				ImageView close_pop = (ImageView) layout.findViewById(R.id.close_pop);
				title = (TextView) layout.findViewById(R.id.title);
				lv_select.setAdapter(itemAdapter);
				// The final true makes the popup focusable, so it takes touches and the back key.
				mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
				if (key.equals("cardtype")) {
					// Card-type options use a transparent background and no title; the title is
					// used only for the growing area path.
					rl_pop.setBackgroundColor(0);
					title.setVisibility(View.GONE);
					itemAdapter.setData(list, key, viewHolderSelect);
				} else {
					rl_pop.setBackgroundColor(Color.WHITE);
					// The area picker gets a fixed 1000 px height, a fresh empty path and no undo
					// step before its first fetch.
					mPopupWindow.setHeight(1000);
					areaObject = new JSONObject();
					areaBefore = null;
					title.setVisibility(View.VISIBLE);
					getAreaInfo(key, viewHolderSelect);
				}
				close_pop.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mPopupWindow.dismiss();
					}
				});
			}
			// A background drawable is set so the popup shows and dismisses with a transparent
			// frame; showAtLocation pins it to the bottom of the window that holds toolbar.
			ColorDrawable dw = new ColorDrawable(0);
			mPopupWindow.setBackgroundDrawable(dw);
			mPopupWindow.showAtLocation(toolbar, Gravity.BOTTOM, 0, 0);
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					area_code = "";
					changeBackground(1.0f);
				}
			});
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * Fetches the areas under area_code for case_code. A non-empty list becomes the popup's items.
	 * An empty list means the last pick was a leaf, so the built path is stored under key and its
	 * name is shown. A failure or bad reply undoes the last pick through restoreAreaPath.
	 */
	private void getAreaInfo(final String key, final ViewHolderSelect vh) {
		// While another request is pending, nothing is fetched and only a toast is shown.
		if (bRequesting.compareAndSet(false, true)) {
			ObdarenApi.getInvestAreaInfo(this, case_code, area_code, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
					bRequesting.set(false);
					restoreAreaPath();
					Toast.makeText(getApplicationContext(), "服务器连接超时", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(int i, Header[] headers, String s) {
					bRequesting.set(false);
					JSONObject resultObj = API.stringToJSONObject(s);
					if (resultObj != null) {
						try {
							if (resultObj.getInt("status") == 1) {
								JSONArray dataArr = resultObj.getJSONArray("data");
								if (dataArr.length() > 0) {
									List<JSONObject> areaList = new ArrayList<JSONObject>();
									for (int j = 0; j < dataArr.length(); j++) {
										JSONObject obj = dataArr.getJSONObject(j);
										areaList.add(obj);
									}
									itemAdapter.setData(areaList, key, vh);
								} else {
									// The leaf case closes the popup; its dismiss listener also
									// clears area_code.
									mPopupWindow.dismiss();
									if (areaObject.has("name") && areaObject.has("value")) {
										// Stored as a JSON string such as
										// {"name":"A-B","value":"11-1101"}; getView parses it back
										// to show "name".
										oldValueObj.put(key, areaObject.toString());
										vh.et_value.setText(areaObject.getString("name"));
									}
									areaObject = null;
									area_code = "";
								}
							} else {
								area_code = "";
								// A status other than 1 clears area_code and rolls the title and
								// path back one step before showing the server's info.
								restoreAreaPath();
								Toast.makeText(InvestContactEditActivity.this, resultObj.getString("info"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							restoreAreaPath();
							Toast.makeText(InvestContactEditActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
						}
					} else {
						restoreAreaPath();
						Toast.makeText(InvestContactEditActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
					}

				}
			});
		} else {
			Toast.makeText(getApplicationContext(), "服务器正在请求中", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Format shared by getDate and timeCompare; every date string on this screen is yyyy-MM-dd.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Undoes only the most recent pick, because areaBefore is cleared after use and holds at most
	 * one snapshot.
	 */
	private void restoreAreaPath() {
		if (areaBefore != null) {
			areaObject = areaBefore;
			areaBefore = null;
			title.setText(areaObject.optString("name"));
		}
	}

	// 0是生日选择 1是证件时间选择 2是证件时间选择结束
	public void getDate(String currentDate, final int positon, final int flag) {
		// Opens the date picker, seeded from currentDate, and reports the pick to mHandler with
		// flag as the message code and the row position in the bundle.
		String strDate = currentDate;
		InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(btntoolbar.getWindowToken(), 0);
		// flag==0是出生日期
		if (flag == 0) {
			// For birthday, a non-empty stored value takes precedence over the string captured
			// when the row was bound.
			if (oldValueObj.has("birthday")) {
				try {
					if (!oldValueObj.getString("birthday").equals("")) {
						strDate = oldValueObj.getString("birthday");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		DatePickerDialog.Builder builder = null;
		Date date = new Date();
		try {
			// An empty string keeps today's date; a string that fails to parse is ignored, so
			// today's date is used as well.
			if (!TextUtils.isEmpty(strDate)) {
				date = mDateFormat.parse(strDate);
			}
		} catch (ParseException e) {

		}
		// Re-formatting guarantees three numeric parts for the split below, whatever form the
		// input had.
		strDate = mDateFormat.format(date);
		builder = new DatePickerDialog.Builder(this);
		builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
			@Override
			public void onDateSelected(int[] date) {
				Bundle bundle = new Bundle();
				// Pads month and day to two digits, so [2024, 3, 5] becomes "2024-03-05", matching
				// mDateFormat.
				bundle.putString("date",
						"" + date[0] + "-"
								+ (date[1] > 9 ? date[1] : "0" + date[1])
								+ "-"
								+ (date[2] > 9 ? date[2] : "0" + date[2]));
				// Stored as a string and parsed back with Integer.parseInt in handleMessage.
				bundle.putString("positon", String.valueOf(positon));
				Message msg = new Message();
				msg.what = flag;
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}

			@Override
			public void onCancel() {

			}
		}).setSelectYear(Integer.parseInt(strDate.split("-")[0]) - 1).setSelectMonth(Integer.parseInt(strDate.split("-")[1]) - 1)
				.setSelectDay(Integer.parseInt(strDate.split("-")[2]) - 1);
		// The picker is bounded from 1900-12-31 to 2099-12-31.
		String[] maxDateArr = "2099-12-31".split("-");
		String[] minDateArr = "1900-12-31".split("-");
		builder.setMaxYear(Integer.valueOf(maxDateArr[0]));
		builder.setMaxMonth(Integer.valueOf(maxDateArr[1]));
		builder.setMaxDay(Integer.valueOf(maxDateArr[2]));

		builder.setMinYear(Integer.valueOf(minDateArr[0]));
		builder.setMinMonth(Integer.valueOf(minDateArr[1]));
		builder.setMinDay(Integer.valueOf(minDateArr[2]));
		Dialog dateDialog = builder.create();
		dateDialog.show();

	}

	/**
	 * Backs the main list with one config entry per row. Type 0 rows are pickers that show a
	 * TextView and open a popup, dialog or date picker; type 1 rows are free-text EditTexts.
	 */
	private class MyAdapter extends BaseAdapter {
		List<JSONObject> mList = new ArrayList<JSONObject>();

		@Override
		public int getCount() {
			return mList.size();
		}

		/**
		 * Copies the given entries into its own list, so the caller's list object is not kept.
		 */
		private void setData(List<JSONObject> list) {
			if (mList.size() > 0) {
				mList.clear();
			}
			mList.addAll(list);
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		/**
		 * Must return only 0 or 1, matching getViewTypeCount, or recycled views of the wrong
		 * holder type would be handed back.
		 */
		@Override
		public int getItemViewType(int position) {
			int i;
			JSONObject object = mList.get(position);
			try {
				String key = object.getString("key");
				if (key.equals("cardtype") || key.equals("sex") || key.equals("birthday") || key.equals("card_period") || key.equals("job_info") || key.equals("prov_city")) {
					i = 0;
				} else {
					i = 1;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// BaseAdapter's default returns 0, so an entry without "key" is treated as a
				// picker row.
				i = super.getItemViewType(position);
			}
			return i;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			int viewtype = getItemViewType(position);
			ViewHolder viewholder = null;
			ViewHolderSelect viewHolderSelect = null;

			// Each new view gets its holder once. A text watcher is added only here, so recycled
			// views never collect duplicate watchers.
			if (convertView == null) {
				if (viewtype == 0) {
					convertView = mInflater.inflate(R.layout.item_contact_textview, null);
					viewHolderSelect = new ViewHolderSelect();
					viewHolderSelect.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
					viewHolderSelect.tv_tab = (TextView) convertView.findViewById(R.id.tv_tab);
					viewHolderSelect.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
					viewHolderSelect.et_second = (TextView) convertView.findViewById(R.id.et_second);
					viewHolderSelect.et_value = (TextView) convertView.findViewById(R.id.et_value);
					// The row position is stored on et_value and reset on every bind, so listeners
					// that read the tag find the row the view currently shows.
					viewHolderSelect.et_value.setTag(position);
					convertView.setTag(viewHolderSelect);
				} else {
					convertView = mInflater.inflate(R.layout.item_contact_edit, null);
					viewholder = new ViewHolder();
					viewholder.tv_tab = (TextView) convertView.findViewById(R.id.tv_tab);
					viewholder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
					viewholder.et_value = (EditText) convertView.findViewById(R.id.et_value);
					viewholder.et_value.setTag(position);
					viewholder.et_value.addTextChangedListener(new MyTextChange(viewholder));
					convertView.setTag(viewholder);
				}
			} else {
				if (viewtype == 0) {
					viewHolderSelect = (ViewHolderSelect) convertView.getTag();
					viewHolderSelect.et_value.setTag(position);
				} else {
					viewholder = (ViewHolder) convertView.getTag();
					viewholder.et_value.setTag(position);
				}
			}
			JSONObject object = mList.get(position);
			try {
				final String key = object.getString("key");
				// Empty when the key is missing or holds an empty string.
				String oldvalue = "";
				if (oldValueObj.has(key)) {
					if (!oldValueObj.getString(key).equals("")) {
						oldvalue = oldValueObj.getString(key);
					}

				}
				if (viewtype == 0) {
					viewHolderSelect.et_value.setHintTextColor(Color.parseColor("#FA514A"));
					viewHolderSelect.et_second.setHintTextColor(Color.parseColor("#FA514A"));
					viewHolderSelect.iv_pic.setVisibility(View.VISIBLE);
					viewHolderSelect.tv_tab.setText(object.getString("name"));
					if (key.equals("cardtype")) {
						viewHolderSelect.et_value.setHint("请选择证件");
						final JSONArray arr = object.getJSONArray("values");
						if (!oldvalue.equals("")) {
							String content = "";
							for (int i = 0; i < arr.length(); i++) {
								JSONObject obj = arr.getJSONObject(i);
								int val = obj.getInt("value");
								String valName = obj.getString("name");
								// The stored card type is read as a string and compared as an int
								// with each option's value; if no option matches, the row text is
								// empty.
								if (val == Integer.parseInt(oldvalue)) {
									content = valName;
									break;
								}
							}
							viewHolderSelect.et_value.setText(content);
						} else {
							viewHolderSelect.et_value.setText(oldvalue);
						}
						viewHolderSelect.et_second.setVisibility(View.GONE);
						viewHolderSelect.et_second.setOnClickListener(null);
						// The text and the whole row both open the same popup; an empty options
						// array opens nothing.
						viewHolderSelect.et_value.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (arr.length() > 0) {
									showPrePop(position, arr, key);
								}
							}
						});
						convertView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (arr.length() > 0) {
									showPrePop(position, arr, key);
								}
							}
						});
					} else if (key.equals("sex")) {
						viewHolderSelect.et_value.setHint("请选择性别");
						viewHolderSelect.iv_pic.setVisibility(View.VISIBLE);
						if (!oldvalue.equals("")) {
							// Stored sex 0 shows 女 and 1 shows 男, matching what changeItem writes.
							if (Integer.parseInt(oldvalue) == 0) {
								viewHolderSelect.et_value.setText("女");
							} else if (Integer.parseInt(oldvalue) == 1) {
								viewHolderSelect.et_value.setText("男");
							}
						} else {
							viewHolderSelect.et_value.setText(oldvalue);
						}
						viewHolderSelect.et_second.setVisibility(View.GONE);
						viewHolderSelect.et_second.setOnClickListener(null);
						viewHolderSelect.et_value.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								changeItem(position, key, null);
							}
						});
						convertView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								changeItem(position, key, null);
							}
						});
					} else if (key.equals("birthday")) {
						// Captured at bind time; getDate re-reads the stored birthday, so a date
						// picked later is still used as the seed.
						final String dateStr = oldvalue;
						viewHolderSelect.et_value.setText(oldvalue);
						viewHolderSelect.et_value.setHint("请选择出生日期");
						viewHolderSelect.iv_pic.setVisibility(View.VISIBLE);
						viewHolderSelect.et_value.setFocusable(false);
						viewHolderSelect.et_second.setOnClickListener(null);
						viewHolderSelect.et_second.setVisibility(View.GONE);
						viewHolderSelect.et_value.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								getDate(dateStr, position, 0);
							}
						});
						convertView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								getDate(dateStr, position, 0);
							}
						});
					} else if (key.equals("card_period")) {
						String starDate = "";
						String endDate = "";
						viewHolderSelect.et_value.setHint("请选择截止日期");
						viewHolderSelect.iv_pic.setVisibility(View.VISIBLE);
						viewHolderSelect.et_second.setVisibility(View.VISIBLE);
						viewHolderSelect.et_second.setFocusable(false);
						viewHolderSelect.et_value.setFocusable(false);
						// The stored "start&end" string seeds card_periodMap only while the map is
						// empty. Later picks then survive re-binding, because the map wins below.
						if (!oldvalue.isEmpty() && card_periodMap.size() == 0) {
							String[] oldvalueArr = oldvalue.split("&");
							card_periodMap.put("startDate", oldvalueArr[0]);
							card_periodMap.put("endDate", oldvalueArr[1]);
							starDate = oldvalueArr[0];
							endDate = oldvalueArr[1];
						}
						if (card_periodMap.containsKey("startDate")) {
							starDate = card_periodMap.get("startDate");
						}
						if (card_periodMap.containsKey("endDate")) {
							endDate = card_periodMap.get("endDate");
						}
						viewHolderSelect.et_second.setText(starDate);
						viewHolderSelect.et_value.setText(endDate);
						// Each date field seeds its picker from its own value; flag 1 edits the
						// start and flag 2 the end.
						final String finalEndDate = endDate;
						viewHolderSelect.et_value.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								getDate(finalEndDate, position, 2);
							}
						});
						final String finalStarDate = starDate;
						viewHolderSelect.et_second.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								getDate(finalStarDate, position, 1);
							}
						});
						// Only the two date fields open pickers; the row itself no longer reacts.
						convertView.setOnClickListener(null);
					} else if (key.equals("job_info")) {
						// job_info is stored as a JSON string whose "name" is shown.
						if (!oldvalue.equals("")) {
							JSONObject obj = new JSONObject(oldvalue);
							viewHolderSelect.et_value.setText(obj.getString("name"));
						} else {
							viewHolderSelect.et_value.setText(oldvalue);
						}
						viewHolderSelect.et_value.setHint("请选择职业");
						viewHolderSelect.iv_pic.setVisibility(View.VISIBLE);
						viewHolderSelect.et_value.setFocusable(false);
						viewHolderSelect.et_second.setOnClickListener(null);
						viewHolderSelect.et_second.setVisibility(View.GONE);
						viewHolderSelect.et_value.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								showPrePop(position, null, key);
							}
						});
						convertView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								showPrePop(position, null, key);
							}
						});

					} else if (key.equals("prov_city")) {
						// prov_city holds the JSON path string written by getAreaInfo; only its
						// name is shown.
						if (!oldvalue.equals("")) {
							JSONObject obj = new JSONObject(oldvalue);
							viewHolderSelect.et_value.setText(obj.getString("name"));
						} else {
							viewHolderSelect.et_value.setText(oldvalue);
						}
						viewHolderSelect.et_second.setVisibility(View.GONE);
						viewHolderSelect.et_value.setHint("请选择居住省市");
						viewHolderSelect.iv_pic.setVisibility(View.VISIBLE);
						viewHolderSelect.et_second.setOnClickListener(null);
						viewHolderSelect.et_second.setVisibility(View.GONE);
						viewHolderSelect.et_value.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								showPrePop(position, null, key);
							}
						});
						convertView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								showPrePop(position, null, key);
							}
						});
					}
				} else {
					viewholder.et_value.setHintTextColor(Color.parseColor("#FA514A"));


					// Mobile rows get a number keypad and an 11-character limit. Other rows are
					// set back to plain text with no practical limit, because a recycled view may
					// last have shown the mobile row.
					if (key.equals("mobile")) {
						viewholder.et_value.setInputType(InputType.TYPE_CLASS_NUMBER);
						viewholder.et_value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
					} else {
						viewholder.et_value.setInputType(InputType.TYPE_CLASS_TEXT);
						viewholder.et_value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.MAX_VALUE)});
					}
					viewholder.tv_tab.setText(object.getString("name"));
					// setText fires the watcher with the tag already set to this row, so the same
					// value is written back into oldValueObj.
					viewholder.et_value.setText(oldvalue);
					viewholder.et_value.setFocusable(true);
					viewholder.et_value.setEnabled(true);
					viewholder.et_value.setOnFocusChangeListener(InvestContactEditActivity.this);
					if (key.equals("contact_address")) {
						viewholder.et_value.setHint("XX市XX区XX小区XX号楼XX室");
					} else {
						viewholder.et_value.setHint("请输入" + object.getString("name"));
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return convertView;
		}

		/**
		 * Reads the row from et_value's tag at each change, so one watcher serves whatever row the
		 * recycled view shows.
		 */
		private class MyTextChange implements TextWatcher {
			ViewHolder holder;

			public MyTextChange(ViewHolder holder) {
				this.holder = holder;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text blanks a stored value, so a cleared required field fails the required
				// check.
				if (s.toString().isEmpty()) {
					try {
						// The key is blanked only if it already exists, so clearing a never-filled
						// field adds no key.
						String key = mList.get((int) holder.et_value.getTag()).optString("key");
						if (oldValueObj.has(key)) {
							oldValueObj.put(key, "");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					int pos = (int) holder.et_value.getTag();
					JSONObject obj = null;
					try {
						obj = mList.get(pos);
						if (obj.has("key")) {
							String key = obj.getString("key");
							if (key.equals("mobile")) {
								// ^1\d{0,10}$ accepts a leading 1 followed by up to ten digits.
								// "138" is stored, while "238" shows a toast and leaves the
								// previous value in oldValueObj.
								String regEx = "^1\\d{0,10}$";
								Pattern pat = Pattern.compile(regEx);
								Matcher mat = pat.matcher(s.toString());
								if (!mat.find()) {
									Toast.makeText(InvestContactEditActivity.this, "电话号码不正确", Toast.LENGTH_SHORT).show();
								} else {
									oldValueObj.put(key, s.toString());
								}
							} else {
								// Any other free-text key is stored exactly as typed; spaces are
								// stripped only from email, at save.
								oldValueObj.put(key, s.toString());
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		}

	}

	/**
	 * Backs the popup list. mKey chooses the binding: card-type options set the type and reshape
	 * the main list, while area entries extend the area path and fetch the next level. mViewHolder
	 * is the main-list row that receives the final text.
	 */
	private class ItemAdapter extends BaseAdapter {
		List<JSONObject> mList = new ArrayList<JSONObject>();
		private ViewHolderSelect mViewHolder;
		private String mKey;

		@Override
		public int getCount() {
			return mList.size();
		}

		/**
		 * Called once per card-type popup and again after each area fetch; the key and target row
		 * are replaced each time.
		 */
		private void setData(List<JSONObject> list, String key, ViewHolderSelect viewHolder) {
			mKey = key;
			mViewHolder = viewHolder;
			if (mList.size() > 0) {
				mList.clear();
			}
			mList.addAll(list);
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder_Content vh_content;
			if (convertView == null) {
				vh_content = new ViewHolder_Content();
				convertView = mInflater.inflate(R.layout.item_contact_edititem_popitem, null);
				vh_content.tv_show = (TextView) convertView.findViewById(R.id.tv_show);
				convertView.setTag(vh_content);
			} else {
				vh_content = (ViewHolder_Content) convertView.getTag();
			}
			try {
				JSONObject jsonObject = mList.get(position);
				if (mKey.equals("cardtype")) {
					final int value = jsonObject.getInt("value");
					final String name = jsonObject.getString("name");
					vh_content.tv_show.setText(name);
					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								if (mKey.equals("cardtype")) {
									mViewHolder.et_value.setText(name);
									// Stores the numeric option value, which getView later matches
									// against the options to show the name.
									oldValueObj.put(mKey, value);
									// Picking 身份证 blanks sex and birthday and shows the required
									// list without those two rows; any other choice shows the full
									// list again.
									if (name.equals("身份证")) {
										List<JSONObject> list = new ArrayList<JSONObject>();
										list.addAll(contactList);

										for (int i = 0; i < contactList.size(); i++) {
											JSONObject obj = contactList.get(i);
											String key = obj.getString("key");
											oldValueObj.put("sex", "");
											oldValueObj.put("birthday", "");
											if (key.equals("sex")) {
												list.remove(obj);
											}
											if (key.equals("birthday")) {
												list.remove(obj);
											}
										}
										myAdapter.setData(list);
									} else {
										myAdapter.setData(contactList);
									}
								}
								mPopupWindow.dismiss();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				} else if (mKey.equals("prov_city")) {
					final String text = jsonObject.getString("text");
					final String code = jsonObject.getString("code");
					vh_content.tv_show.setText(text);
					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Taps are ignored while a fetch is pending, so the path never moves
							// ahead of the list being shown.
							if (!bRequesting.get()) {
								try {
									area_code = code;
									// A copy made through toString, so the snapshot is unaffected
									// when areaObject is changed below.
									areaBefore = new JSONObject(areaObject.toString());
									// Appends to an existing path with "-"; the first pick starts
									// the path with the bare text and code.
									if (areaObject.has("name") && areaObject.has("value")) {
										String name = areaObject.getString("name") + "-" + text;
										String value = areaObject.getString("value") + "-" + code;
										areaObject.put("name", name);
										areaObject.put("value", value);
										title.setText(areaObject.getString("name"));
									} else {
										areaObject.put("name", text);
										areaObject.put("value", code);
										title.setText(areaObject.getString("name"));
									}
									// An empty child list in the reply ends the walk and stores
									// the path.
									getAreaInfo(mKey, mViewHolder);
								} catch (JSONException e) {
									e.printStackTrace();
								} catch (Exception e1) {
									e1.printStackTrace();
								}
							} else {
								Toast.makeText(getApplicationContext(), "请求服务器中...", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return convertView;
		}

		class ViewHolder_Content {
			TextView tv_show;
		}
	}

	/**
	 * Holder for picker rows. et_value is a TextView that is never edited directly; et_second is
	 * shown only for card_period, as the start date.
	 */
	private class ViewHolderSelect {
		TextView tv_tab;
		TextView tv_des;
		TextView et_value;
		ImageView iv_pic;
		TextView et_second;
	}

	/**
	 * Holder for free-text rows; et_value carries the row position as its tag for MyTextChange.
	 */
	private class ViewHolder {
		TextView tv_tab;
		TextView tv_des;
		EditText et_value;

	}

	/**
	 * Opens the sex chooser for the row at position. The row must be on screen, because its view
	 * is found by the same position-minus-first-visible lookup as in showPrePop.
	 */
	private void changeItem(int position, final String key, final JSONArray jsonArray) {
		int visiblePosition = lv_contact.getFirstVisiblePosition();
		int index = position - visiblePosition;
		View view = lv_contact.getChildAt(index);
		final ViewHolderSelect viewHolder = (ViewHolderSelect) view.getTag();
		if (key.equals("sex")) {
			// The first item is pre-selected. Choice 0 shows 女 and stores 0; any other choice
			// shows 男 and stores 1.
			AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
			builder.setSingleChoiceItems(R.array.sex, 0, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mSex = which;
					try {
						if (mSex == 0) {
							viewHolder.et_value.setText("女");
							oldValueObj.put("sex", 0);
						} else {
							viewHolder.et_value.setText("男");
							oldValueObj.put("sex", 1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					dialog.dismiss();
				}
			});
			Dialog dialog = builder.create();
			dialog.show();
		}
	}

	/**
	 * 设置手机屏幕的背景板
	 *
	 * @param f 数值透明度。1.0：不透明  0：透明
	 */
	private void changeBackground(float f) {
		// Sets the alpha of the whole window: 0.7 while a popup is open, 1.0 after it closes.
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.alpha = f;
		window.setAttributes(params);
	}

	/**
	 * Last choice in the sex dialog.
	 */
	private int mSex = 0;

	/**
	 * Applies a date picked in getDate. what 0 sets birthday, 1 the card-period start and 2 its
	 * end. Each case finds the row view from the position in the bundle, so that row must still be
	 * on screen.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					Bundle bundle = msg.getData();
					String date = bundle.getString("date");
					int positon = Integer.parseInt(bundle.getString("positon"));
					int visiblePosition = lv_contact.getFirstVisiblePosition();
					int index = positon - visiblePosition;
					View view = lv_contact.getChildAt(index);
					final ViewHolderSelect viewHolder = (ViewHolderSelect) view.getTag();
					viewHolder.et_value.setText(date);
					try {
						// Birthday goes straight into oldValueObj; only the card-period dates go
						// through card_periodMap.
						oldValueObj.put("birthday", date);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 1:
					Bundle bundleStart = msg.getData();
					String dateStart = bundleStart.getString("date");
					int positonStart = Integer.parseInt(bundleStart.getString("positon"));
					int visiblePositionStrat = lv_contact.getFirstVisiblePosition();
					int indexStart = positonStart - visiblePositionStrat;
					View viewStart = lv_contact.getChildAt(indexStart);
					final ViewHolderSelect viewHolderstart = (ViewHolderSelect) viewStart.getTag();
					// The start is checked against the end date shown in the same row. Start
					// 2030-01-01 with end 2025-01-01 compares above 0, so a toast is shown and
					// nothing is stored; equal dates compare 0 and are accepted.
					String endStart = viewHolderstart.et_value.getText().toString();
					if (!endStart.isEmpty()) {
						int compare = timeCompare(dateStart, endStart);
						if (compare > 0) {
							Toast.makeText(InvestContactEditActivity.this, "时间填写有误", Toast.LENGTH_SHORT).show();
						} else {
							card_periodMap.put("startDate", dateStart);
							viewHolderstart.et_second.setText(dateStart);
						}
					} else {
						card_periodMap.put("startDate", dateStart);
						viewHolderstart.et_second.setText(dateStart);
					}
					break;
				case 2:
					Bundle bundleStart1 = msg.getData();
					String endStart1 = bundleStart1.getString("date");
					int positonStart1 = Integer.parseInt(bundleStart1.getString("positon"));
					int visiblePositionStrat1 = lv_contact.getFirstVisiblePosition();
					int indexStart1 = positonStart1 - visiblePositionStrat1;
					View viewStart1 = lv_contact.getChildAt(indexStart1);
					final ViewHolderSelect viewHolderstart1 = (ViewHolderSelect) viewStart1.getTag();
					// The end is checked against the start shown in the row with the same rule, so
					// the start can never be after the end.
					String dateStart1 = viewHolderstart1.et_second.getText().toString();
					try {
						if (!dateStart1.isEmpty()) {
							int compare = timeCompare(dateStart1, endStart1);
							if (compare > 0) {
								Toast.makeText(InvestContactEditActivity.this, "时间填写有误", Toast.LENGTH_SHORT).show();
							} else {
								card_periodMap.put("endDate", endStart1);
								viewHolderstart1.et_value.setText(endStart1);
							}
						} else {
							card_periodMap.put("endDate", endStart1);
							viewHolderstart1.et_value.setText(endStart1);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
			}
		}
	};
	/**
	 * Holds "startDate" and "endDate" in yyyy-MM-dd. It is filled by the Handler or seeded from
	 * the stored value in getView, and is joined as start&end in onClickSave.
	 */
	private HashMap<String, String> card_periodMap = new HashMap<>();

	/**
	 * Returns the sign of Calendar.compareTo: negative when t1 is earlier, 0 when equal, positive
	 * when later. If a string fails to parse, its calendar keeps the current time.
	 */
	public int timeCompare(String t1, String t2) {
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		try {
			c1.setTime(mDateFormat.parse(t1));
			c2.setTime(mDateFormat.parse(t2));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return c1.compareTo(c2);
	}
}
