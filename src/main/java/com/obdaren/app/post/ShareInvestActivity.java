/*
 * Builds pie-chart images of the signed-in user's investment holdings, then sends them on for
 * sharing or for inserting into a post. An off-screen MyWebView loads a local ECharts page. Each
 * DataTask hands that page chart JSON through createEcharts, and the page returns the rendered
 * image as numbered base64 chunks to getConnectedDataURLJava. Those chunks collect in the static
 * data map until all have arrived, and then mHandler calls notifyImageCreated. notifyImageCreated
 * joins the chunks into the StringBuilder for that chart type, shows the picture (except the
 * overview) and starts the next DataTask, so charts are produced strictly one after another.
 * onSendBtn uploads all seven builders and passes the returned URLs and base64 strings either to
 * PostMessageActivity or back to the caller.
 */
package com.obdaren.app.post;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.CustomProgressDialog;
import cn.belbelor.browser_chat.MyWebView;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.CommonUtil;
import cn.belbelor.browser_chat.util.LoginManager;

import com.obdaren.app.api.ObdarenApi;
import com.obdaren.app.api.UMengStatisticalManager;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.entity.PostMessageImageItem;
import com.obdaren.app.post.adapter.ShareInvestGridViewAdapter;
import com.obdaren.app.view.ListViewForScrollView;
import com.obdaren.app.view.UITitleBarView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareInvestActivity extends BaseActivity {

	/**
	 * Request code for the platform picker; onActivityResult reads name and cid back only for this
	 * code.
	 */
	public final int PLATFORM_SELECT = 3;

	private Button send;
	private String name = "多赚";
	/**
	 * Sent as "cid" by shareInvest; stays "0" unless the platform picker returns one with
	 * RESULT_OK.
	 */
	private String mCid = "0";
	private String context = "";
	private boolean postArtcle = false;

	/**
	 * Chunks of the chart image currently being received, keyed by the chunk index the page
	 * passes. It is static, so onCreate replaces it and getConnectedDataURLJava locks on the class
	 * rather than the instance. notifyImageCreated concatenates chunks in the map's insertion
	 * order.
	 */
	private static Map<Integer, String> data = new LinkedHashMap<Integer, String>();
	/**
	 * Each builder holds the full data URL of one chart type: every_all is type 1 (category
	 * overview), every is 2 (merged platforms), p2p is 3, invest_money_fund is 4, invest_stock is
	 * 5, invest_fund is 6 and invest_bank is 7. All seven are uploaded by onSendBtn, empty if that
	 * chart was never drawn.
	 */
	private StringBuilder every_all = new StringBuilder();
	private StringBuilder every = new StringBuilder();
	private StringBuilder p2p = new StringBuilder();
	private StringBuilder invest_money_fund = new StringBuilder();
	private StringBuilder invest_bank = new StringBuilder();
	private StringBuilder invest_fund = new StringBuilder();
	private StringBuilder invest_stock = new StringBuilder();

	/**
	 * Set by DataTask type 1 for each category whose total is above zero; DataTask type 2 builds
	 * per-platform data only for these categories.
	 */
	private boolean bhasP2P = false;
	private boolean bhasMoneyFund = false;
	private boolean bhasStock = false;
	private boolean bhasFund = false;
	private boolean bhasBank = false;

	/**
	 * Categories that DataTask type 2 marks to get a chart of their own because the merged chart
	 * would exceed 20 entries. genPlatformImage reads them, and each later DataTask clears one
	 * flag per run.
	 */
	private boolean bneedP2P = false;
	private boolean bneedStock = false;
	private boolean bneedFund = false;
	private boolean bneedMoneyFund = false;
	private boolean bneedBank = false;

	private MyWebView chartshow_wb;
	/**
	 * Read from the intent in initView, defaulting to 0; it also picks the button label, the
	 * no-data message and how onSendBtn hands back its results.
	 */
	private int formState = 0; // 0: 分享投资组合, 其他: 插入投资组合并返回结果
	private CustomProgressDialog progressDialog = null;
	private static final int MESSAGE_IMAGE = 1;
	private static final int IMAGE_ERROR = 2;
	private ListViewForScrollView lv_postmessage;
	private ShareInvestGridViewAdapter gridadapter;// 图片适配器
	private ArrayList<PostMessageImageItem> gridViewData;// 图片数据源

	/**
	 * Bound to the thread that constructs the activity, so notifyImageCreated touches the views on
	 * the UI thread even though the JavaScript bridge calls arrive on another thread. The "index"
	 * value in the bundle is the chart type, not a chunk index.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_IMAGE:
				Bundle bundle = msg.getData();
				int index = bundle.getInt("index");
				notifyImageCreated(index);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Filled in display order by updateBitmap, each string still carrying its data URL prefix;
	 * sent as the "gridViewData" extra.
	 */
	private ArrayList<String> shareBitmapList = new ArrayList<String>(); // 图片的base64数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replacing the static map drops any chunks left by an earlier instance, so the size count
		// in getConnectedDataURLJava starts from zero.
		data = new LinkedHashMap<Integer, String>();
		setContentView(R.layout.activity_share_invest);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// The dialog is shown before the chart page loads. It is dismissed by updateBitmap once a
		// picture decodes, or by DataTask when there is nothing to draw.
		initProgressDialog();
		initView();

	}

	private void initProgressDialog() {

		progressDialog = new CustomProgressDialog(this, "生成饼图中...", R.style.dialog);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	@JavascriptInterface
	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		Intent intent = getIntent();
		// Without the extra, formState stays 0 (share mode).
		if (intent.hasExtra("formState")) {
			formState = intent.getIntExtra("formState", 0);
		}

		lv_postmessage = (ListViewForScrollView) findViewById(R.id.lv_postmessage);
		gridViewData = new ArrayList<PostMessageImageItem>();
		gridadapter = new ShareInvestGridViewAdapter(this, gridViewData);
		lv_postmessage.setAdapter(gridadapter);
		gridadapter.notifyDataSetChanged();
		// This WebView only renders charts and hands back their images; the pictures the user sees
		// come from gridadapter.
		chartshow_wb = new MyWebView(this);
		chartshow_wb.onWindowVisibility();

		WebSettings webSettings = chartshow_wb.getSettings();
		webSettings.setAllowFileAccess(true);
		// JavaScript must be enabled, both for createEcharts to run and for the page to call back
		// through "jslistener".
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true); // 自适应宽度
		webSettings.setLoadWithOverviewMode(true); // 自适应宽度
		// 添加js监听 这样html就能调用客户端
		chartshow_wb.addJavascriptInterface(this, "jslistener");
		// MyWebViewClient starts the first DataTask only after the page has loaded, since
		// onPostExecute calls createEcharts, which the page defines.
		chartshow_wb.setWebViewClient(new MyWebViewClient());
		chartshow_wb.loadUrl("file:///android_asset/echart/test.html");

		send = (Button) findViewById(R.id.send);
		// Share mode and insert mode differ only in this label and in where onSendBtn sends the
		// results.
		if (formState == 0) {
			send.setText("分享投资组合");
		} else {
			send.setText("插入投资组合");
		}

		UITitleBarView toolbar = (UITitleBarView) findViewById(R.id.toolbar);
		toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
			@Override
			public void leftSecondBtnClick() {
			}

			@Override
			public void leftBtnClick() {
				finish();
				UMengStatisticalManager.onUmengClick(ShareInvestActivity.this, "022750008");

			}

			@Override
			public void rightBtnClick() {
			}
		});

		// 获取上次退出的编辑内容和平台选择内容
		getEditContent();
	}

	@JavascriptInterface
	@SuppressLint("SetJavaScriptEnabled")
	public void getConnectedDataURLJava(int maxcount, long baseLength, int index, String content, int investtype) {
		// Called by the page once per chunk. When the number of stored chunks equals maxcount, the
		// image is complete, and investtype is posted to mHandler. Example: with maxcount 3 and
		// chunks 0, 1 and 2, the third call posts the message. A repeated chunk index overwrites
		// its entry and does not raise the count. baseLength is not read.
		synchronized (ShareInvestActivity.class) {
			data.put(index, content);
			if (data.size() == maxcount) {
				Message msg = mHandler.obtainMessage();
				msg.what = MESSAGE_IMAGE;
				Bundle bundle = new Bundle();
				bundle.putInt("index", investtype);
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		}
	}

	// 获取到所有图片后处理返回内容
	private void notifyImageCreated(final int investindex) {

		// 获取返回的字符串
		Iterator<Integer> iter = data.keySet().iterator();
		// Type 1 (overview) is only appended to every_all, not displayed, because the merged
		// platform chart follows it; every other type is appended and then decoded for display.
		if (investindex == 1) {
			while (iter.hasNext()) {
				int key = iter.next();
				String val = data.get(key);
				every_all.append(val);
			}
		} else if (investindex == 2) {
			while (iter.hasNext()) {
				int key = iter.next();
				String val = data.get(key);
				every.append(val);
			}
			updateBitmap(every);
		} else if (investindex == 3) {
			while (iter.hasNext()) {
				int key = iter.next();
				String val = data.get(key);
				p2p.append(val);
			}
			updateBitmap(p2p);
		}

		else if (investindex == 4) {
			while (iter.hasNext()) {
				int key = iter.next();
				String val = data.get(key);
				invest_money_fund.append(val);
			}
			updateBitmap(invest_money_fund);
		}

		else if (investindex == 5) {
			while (iter.hasNext()) {
				int key = iter.next();
				String val = data.get(key);
				invest_stock.append(val);
			}
			updateBitmap(invest_stock);
		}

		else if (investindex == 6) {
			while (iter.hasNext()) {
				int key = iter.next();
				String val = data.get(key);
				invest_fund.append(val);
			}
			updateBitmap(invest_fund);
		}

		else if (investindex == 7) {
			while (iter.hasNext()) {
				int key = iter.next();
				String val = data.get(key);
				invest_bank.append(val);
			}
			updateBitmap(invest_bank);
		}

		// The map is cleared before the next task starts, so the next image's chunks are counted
		// from zero.
		data.clear();
		// 全部按顺序生成后再生成每个图形饼状图
		if (investindex == 1) {
			// After the overview, the merged platform chart (type 2) is built. After any other
			// type, genPlatformImage picks the next category still marked for a separate chart, or
			// ends the chain.
			DataTask task = new DataTask();
			task.execute(2);
		} else {
			genPlatformImage();
		}

	}

	/**
	 * Starts a task for the first category still marked in the bneed flags, in the order P2P,
	 * stock, fund, money fund, bank, and returns false when none remain. DataTask's final branch
	 * uses this same order, which is why the type passed here (3, 5, 6, 4 or 7) matches the data
	 * that branch returns.
	 */
	private boolean genPlatformImage() {
		if (bneedP2P) {

			DataTask task = new DataTask();
			task.execute(3);
		} else if (bneedStock) {
			DataTask task = new DataTask();
			task.execute(5);
		} else if (bneedFund) {
			DataTask task = new DataTask();
			task.execute(6);
		} else if (bneedMoneyFund) {
			DataTask task = new DataTask();
			task.execute(4);
		} else if (bneedBank) {
			DataTask task = new DataTask();
			task.execute(7);
		} else {
			return false;
		}
		return true;
	}

	/**
	 * If decoding fails, nothing is added and the dialog and send button stay as they are.
	 * notifyImageCreated still moves on to the next chart.
	 */
	private void updateBitmap(StringBuilder bs) {
		Bitmap bitmap = stringtoBitmap(bs);

		if (bitmap != null) {
			Matrix m = new Matrix();
			m.postScale((float) 1, (float) 1); // 长和宽放大缩小的比例
			// A scale of 1 makes this a same-size copy of the decoded bitmap.
			Bitmap bmp2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
			PostMessageImageItem item = new PostMessageImageItem();
			item.setId(0);
			item.setPath("");
			item.setImage(bmp2);
			gridViewData.add(item);
			shareBitmapList.add(bs.toString());
			// Dismissing on every successful image is harmless after the first; the first picture
			// is what hides the "generating" dialog.
			progressDialog.dismiss();
			gridadapter.notifyDataSetChanged();// 要记得给图片加载适配的数据传过去
			send.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Returns null when decoding fails. A builder shorter than 22 characters makes substring
	 * throw, which is caught here, and BitmapFactory returns null for bytes it cannot decode.
	 */
	public Bitmap stringtoBitmap(StringBuilder bs) {
		Bitmap bitmap = null;
		try {
			// 跳过前22个字符的data URL前缀
			byte[] bitmapArray = Base64.decode(bs.substring(22), Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private void getEditContent() {

		SharedPreferences sp = getSharedPreferences("postmessage" + LoginManager.getInstance().getUid(),
				Context.MODE_PRIVATE);
		sp.getString("ShareInvestStr", "");
		sp.getString("ShareInvestPlatform", "");
		sp.getString("ShareInvestPlatformCid", "");
	}




	public void onSendBtn(View v) {
		// The double-click guard and disabling the button keep a second tap from starting a second
		// upload. On failure the activity finishes instead of re-enabling the button.
		if (!CommonUtil.isFastDoubleClick()) {
			send.setEnabled(false);
			if (formState == 0) {
				try {
					// Share mode: on success, the server's "data" array is serialized to a string
					// and opened in PostMessageActivity together with the base64 images, and this
					// activity closes.
					ObdarenApi.uploadInverstImage(every_all, every, p2p, invest_money_fund, invest_bank, invest_fund,
							invest_stock, new AsyncHttpResponseHandler() {
								@Override
								public void onSuccess(int responseCode, Header[] headers, byte[] responseBody) {
									if (responseBody != null) {
										String response = new String(responseBody);
										JSONObject respObj = API.stringToJSONObject(response);
										try {
											// 设置要传到下一个activity
											String imgurl = respObj.getJSONArray("data").toString();
											Intent intent = new Intent(ShareInvestActivity.this,
													PostMessageActivity.class);
											intent.putExtra("uploadInverstImageUrl", imgurl);
											intent.putStringArrayListExtra("gridViewData", shareBitmapList);
											startActivity(intent);
											ShareInvestActivity.this.finish();
										} catch (JSONException | NullPointerException e) {
											e.printStackTrace();
											Toast.makeText(ShareInvestActivity.this, "发送失败,请稍后再试", Toast.LENGTH_SHORT).show();
											ShareInvestActivity.this.finish();
										}

									}
								}

								@Override
								public void onFailure(int responseCode, Header[] headers, byte[] responseBody,
										Throwable error) {
									Toast.makeText(ShareInvestActivity.this, "发送失败,请稍后再试", Toast.LENGTH_SHORT).show();
									ShareInvestActivity.this.finish();
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Insert mode makes the same upload, but returns the URL string and images to the
				// caller through setResult instead of opening a new screen.
				final Intent intent = new Intent();
				try {
					ObdarenApi.uploadInverstImage(every_all, every, p2p, invest_money_fund, invest_bank, invest_fund,
							invest_stock, new AsyncHttpResponseHandler() {
								@Override
								public void onSuccess(int responseCode, Header[] headers, byte[] responseBody) {
									if (responseBody != null) {
										String response = new String(responseBody);
										JSONObject respObj = API.stringToJSONObject(response);
										try {
											// 设置要传到下一个activity
											String imgurl = respObj.getJSONArray("data").toString();
											intent.putExtra("uploadInverstImageUrl", imgurl);
											intent.putStringArrayListExtra("gridViewData", shareBitmapList);
											setResult(RESULT_OK, intent);
											ShareInvestActivity.this.finish();
										} catch (JSONException | NullPointerException e) {
											e.printStackTrace();
											Toast.makeText(ShareInvestActivity.this, "发送失败,请稍后再试", Toast.LENGTH_SHORT).show();
											ShareInvestActivity.this.finish();
										}

									}
								}

								@Override
								public void onFailure(int responseCode, Header[] headers, byte[] responseBody,
										Throwable error) {
									Toast.makeText(ShareInvestActivity.this, "发送失败,请稍后再试", Toast.LENGTH_SHORT).show();
									ShareInvestActivity.this.finish();
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Recorded as soon as the upload is started, whatever its outcome.
			UMengStatisticalManager.onUmengClick(ShareInvestActivity.this, "022750009");

		}

	}

	@SuppressWarnings("unused")
	private void shareInvest() {

		try {
			JSONObject paramObj = new JSONObject();
			paramObj.put("uid", LoginManager.getInstance().getUid());
			paramObj.put("cid", mCid);
			paramObj.put("type", 1);
			// 标题
			// 超过100字符时截取做标题
			CharSequence str = context.length() > 100 ? context.subSequence(0, 99) : context;
			paramObj.put("title", str);
			paramObj.put("content", context);// 内容
			paramObj.put("join", 0);

			ObdarenApi.postShareInvest(paramObj, every_all, every, p2p, invest_money_fund, invest_bank, invest_fund,
					invest_stock, new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int responseCode, Header[] headers, byte[] responseBody) {
							send.setEnabled(true);
							if (responseBody != null) {
								String response = new String(responseBody);
								JSONObject respObj = API.stringToJSONObject(response);
								if (respObj != null) {
									if (respObj.optInt("status") == 1) {
										String url = respObj.optString("data");
										// A returned path without "http" is treated as relative
										// and prefixed with the root URL.
										if (!url.contains("http"))
											url = LoginManager.getInstance().getRoot_Url() + url;
										final Intent intent = new Intent();
										intent.putExtra("url", url);
										setResult(RESULT_OK, intent);
										postArtcle = true;
										ShareInvestActivity.this.finish();
									} else {
										Toast.makeText(ShareInvestActivity.this, respObj.optString("info"),
												Toast.LENGTH_LONG).show();
									}
								}
							}
						}

						@Override
						public void onFailure(int responseCode, Header[] headers, byte[] responseBody,
								Throwable error) {
							// 改变点击按钮
							send.setEnabled(true);
							Toast.makeText(ShareInvestActivity.this, "发表失败，稍后再试", Toast.LENGTH_LONG).show();

						}
					});
		} catch (JSONException e) {
			// The finally block re-enables the button even when building the parameters throws.
			e.printStackTrace();
		} finally {
			// 改变点击按钮
			send.setEnabled(true);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only an accepted result from the platform picker changes name and mCid.
		if (resultCode == RESULT_OK) {
			if (requestCode == PLATFORM_SELECT) {
				name = data.getStringExtra("name");
				mCid = data.getStringExtra("cid");
			}
		}
	}

	@Override
	protected void onDestroy() {

		// The WebView is released before the activity is torn down.
		if (chartshow_wb != null) {
			chartshow_wb.destroy();
		}
		super.onDestroy();

	}

	/**
	 * Starts the chart chain with the overview (type 1) once the chart page is ready.
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			DataTask task = new DataTask();
			task.execute(1);
		}
	}

	/**
	 * The parameter is a chart type: 1 builds the category overview, 2 the merged platform chart,
	 * and any other value the next category marked in the bneed flags. After doInBackground,
	 * mIndex holds the type passed to createEcharts, which the page hands back as investtype to
	 * choose the builder.
	 */
	private class DataTask extends AsyncTask<Integer, Void, JSONObject> {

		private int mIndex;

		@Override
		protected JSONObject doInBackground(Integer... params) {
			// mIndex may be changed below in the single-category case; onPostExecute reads it only
			// after doInBackground has finished.
			mIndex = params[0];
			JSONObject data = new JSONObject();
			if (mIndex == 1) {
				JSONObject ptopArray = DBManager.getInstance().getProductStatics(LoginManager.getInstance().getUid(),
						1);
				try {
					double mTotal_p2p = ptopArray.getDouble("ptop_indueTotal");
					double mTotal_MoneyFund = ptopArray.getDouble("moneyfund_indueTotal");
					double mTotal_Bank = ptopArray.getDouble("bank_indueTotal");
					double mTotal_Stock = ptopArray.getDouble("stock_indueTotal");
					double mTotal_Fund = ptopArray.getDouble("fund_indueTotal");

					JSONArray datas = new JSONArray();
					JSONArray legenddata = new JSONArray();

					// Slices and legend entries follow the order P2P, money fund, bank, stock,
					// fund, and only categories with a positive total appear.
					if (mTotal_p2p > 0) {
						JSONObject ptopRecord = new JSONObject();
						double investmoney = mTotal_p2p;
						ptopRecord.put("value", investmoney);
						ptopRecord.put("name", "P2P");// 设置图例显示的数据，不设置部份内容不显示
						legenddata.put("P2P");
						datas.put(ptopRecord);
						bhasP2P = true;
					}
					if (mTotal_MoneyFund > 0) {
						JSONObject record = new JSONObject();
						double investmoney = mTotal_MoneyFund;
						record.put("value", investmoney);
						record.put("name", "货币基金");// 设置图例显示的数据，不设置部份内容不显示
						legenddata.put("货币基金");
						datas.put(record);
						bhasMoneyFund = true;
					}
					if (mTotal_Bank > 0) {
						JSONObject record = new JSONObject();
						double investmoney = mTotal_Bank;
						record.put("value", investmoney);
						record.put("name", "银行理财");// 设置图例显示的数据，不设置部份内容不显示
						legenddata.put("银行理财");
						datas.put(record);
						bhasBank = true;
					}
					if (mTotal_Stock > 0) {
						JSONObject record = new JSONObject();
						double investmoney = mTotal_Stock;
						record.put("value", investmoney);
						record.put("name", "股票");// 设置图例显示的数据，不设置部份内容不显示
						legenddata.put("股票");
						datas.put(record);
						bhasStock = true;
					}
					if (mTotal_Fund > 0) {
						JSONObject record = new JSONObject();
						double investmoney = mTotal_Fund;
						record.put("value", investmoney);
						record.put("name", "基金");// 设置图例显示的数据，不设置部份内容不显示
						legenddata.put("基金");
						datas.put(record);
						bhasFund = true;
					}

					// With two or more categories, a category pie with a legend is drawn as type
					// 1.
					if (datas.length() > 1) {
						data.put("id", "container2");
						data.put("title", LoginManager.getInstance().getUserName() + "的投资组合");
						data.put("legend", legenddata);
						data.put("data", datas);
						return data;
					} else if (datas.length() == 1) {
						if (bhasP2P) {
							data.put("id", "container2");
							data.put("data", genPtopData());
							data.put("title", LoginManager.getInstance().getUserName() + "的投资组合");
							this.mIndex = 3;
							return data;
						} else if (bhasStock) {
							data.put("id", "container2");
							data.put("data", genStockData());
							data.put("title", LoginManager.getInstance().getUserName() + "的投资组合");
							this.mIndex = 5;
							return data;
						} else if (bhasFund) {
							data.put("id", "container2");
							data.put("data", genFundData());
							data.put("title", LoginManager.getInstance().getUserName() + "的投资组合");
							this.mIndex = 6;
							return data;
						}

						else if (bhasMoneyFund) {
							data.put("id", "container2");
							data.put("data", genMoneyFundData());
							data.put("title", LoginManager.getInstance().getUserName() + "的投资组合");
							this.mIndex = 4;
							return data;
						}

						else if (bhasBank) {
							data.put("id", "container2");
							data.put("data", genBankData());
							data.put("title", LoginManager.getInstance().getUserName() + "的投资组合");
							this.mIndex = 7;
							return data;
						}
					} else {
						// With no positive totals, null is returned and onPostExecute shows the
						// no-records message. A JSONException here also ends at the final return
						// null.
						return null;
					}

				} catch (JSONException e) {
				}

			}

			// 合并各平台数据，总数超过20时把条目最多的平台拆出来单独出图
			else if (mIndex == 2) {

				try {
					// Entry count of each present category, keyed by name; the loop below uses it
					// to split off the largest categories.
					Map<String, Integer> picList = new HashMap<String, Integer>();
					JSONArray p2pArray = null;
					int p2pCount = 0;
					if (bhasP2P) {
						p2pArray = genPtopData();
						p2pCount = p2pArray.length();
						picList.put("p2p", p2pCount);
					}
					JSONArray StockArray = null;
					int StockCount = 0;
					if (bhasStock) {
						StockArray = genStockData();
						StockCount = StockArray.length();
						picList.put("stock", StockCount);
					}
					JSONArray FundArray = null;
					int fundCount = 0;
					if (bhasFund) {
						FundArray = genFundData();
						fundCount = FundArray.length();
						picList.put("fund", fundCount);
					}
					JSONArray MoneyFundArray = null;
					int MoneyfundCount = 0;
					if (bhasMoneyFund) {
						MoneyFundArray = genMoneyFundData();
						MoneyfundCount = MoneyFundArray.length();
						picList.put("moneyfund", MoneyfundCount);
					}
					JSONArray BankArray = null;
					int BankCount = 0;
					if (bhasBank) {
						BankArray = genBankData();
						BankCount = BankArray.length();
						picList.put("bank", BankCount);
					}

					JSONArray datas = new JSONArray();
					int totalCount = p2pCount + StockCount + fundCount + MoneyfundCount + BankCount;
					// With 20 entries or fewer in total, every category goes into one type 2 chart
					// in the order P2P, stock, fund, money fund, bank.
					if (totalCount <= 20) {
						if (p2pArray != null) {
							for (int i = 0; i < p2pArray.length(); i++) {
								datas.put(p2pArray.getJSONObject(i));
							}
						}
						if (StockArray != null) {
							for (int i = 0; i < StockArray.length(); i++) {
								datas.put(StockArray.getJSONObject(i));
							}
						}
						if (FundArray != null) {
							for (int i = 0; i < FundArray.length(); i++) {
								datas.put(FundArray.getJSONObject(i));
							}
						}
						if (MoneyFundArray != null) {
							for (int i = 0; i < MoneyFundArray.length(); i++) {
								datas.put(MoneyFundArray.getJSONObject(i));
							}
						}
						if (BankArray != null) {
							for (int i = 0; i < BankArray.length(); i++) {
								datas.put(BankArray.getJSONObject(i));
							}
						}

						data.put("id", "container2");
						data.put("title", LoginManager.getInstance().getUserName() + "的投资组合");
						data.put("data", datas);
						return data;

					} else {
						// Each pass either returns the unmarked categories as one merged chart,
						// once the remaining total is 20 or below, or marks the category with the
						// most entries and subtracts its count. Example: P2P 15, stock 10, fund 3
						// gives 28. The first pass marks P2P, leaving 13. The second pass returns
						// stock and fund as type 2, and P2P is drawn later as type 3.
						while (picList.size() > 1) {
							if (totalCount <= 20) {
								if (p2pArray != null && !bneedP2P) {
									for (int i = 0; i < p2pArray.length(); i++) {
										datas.put(p2pArray.getJSONObject(i));
									}
								}
								if (StockArray != null && !bneedStock) {
									for (int i = 0; i < StockArray.length(); i++) {
										datas.put(StockArray.getJSONObject(i));
									}
								}
								if (FundArray != null && !bneedFund) {
									for (int i = 0; i < FundArray.length(); i++) {
										datas.put(FundArray.getJSONObject(i));
									}
								}
								if (MoneyFundArray != null && !bneedMoneyFund) {
									for (int i = 0; i < MoneyFundArray.length(); i++) {
										datas.put(MoneyFundArray.getJSONObject(i));
									}
								}
								if (BankArray != null && !bneedBank) {
									for (int i = 0; i < BankArray.length(); i++) {
										datas.put(BankArray.getJSONObject(i));
									}
								}

								data.put("id", "container2");
								data.put("title", LoginManager.getInstance().getUserName() + "的投资组合");
								data.put("data", datas);
								return data;
							} else {
								Collection<Integer> c = picList.values();
								Object[] obj = c.toArray();
								// Sorting the counts gives the largest as the last element. The
								// first map entry with that count is removed, so ties follow
								// HashMap iteration order.
								Arrays.sort(obj);
								int max = (Integer) obj[obj.length - 1];
								String key = "";
								Iterator<Map.Entry<String, Integer>> iter = picList.entrySet().iterator();
								while (iter.hasNext()) {
									Map.Entry<String, Integer> entry = iter.next();
									if (entry.getValue() == max) {
										key = entry.getKey();
										iter.remove();
										break;
									}
								}
								switch (key) {
								case "p2p":
									bneedP2P = true;
									break;
								case "stock":
									bneedStock = true;
									break;
								case "fund":
									bneedFund = true;
									break;
								case "moneyfund":
									bneedMoneyFund = true;
									break;
								case "bank":
									bneedBank = true;
									break;
								}
								totalCount -= max;
							}
						}

						// This point is reached only when one category is left and the total is
						// still above 20. That category is marked too, no merged chart is built,
						// and null goes to onPostExecute, which moves on to the separate charts.
						// Example: P2P 30, stock 25 gives 55. P2P is marked, leaving 25, which is
						// still over 20, so stock is marked here.
						Iterator<Map.Entry<String, Integer>> iter = picList.entrySet().iterator();
						Map.Entry<String, Integer> entry = iter.next();
						String key = entry.getKey();
						switch (key) {
						case "p2p":
							bneedP2P = true;
							break;
						case "stock":
							bneedStock = true;
							break;
						case "fund":
							bneedFund = true;
							break;
						case "moneyfund":
							bneedMoneyFund = true;
							break;
						case "bank":
							bneedBank = true;
							break;
						}

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				// Used for every type other than 1 and 2. It takes the first marked category in
				// genPlatformImage's order and clears its flag, so the next genPlatformImage call
				// moves on, then returns that category's per-platform data.
				try {
					if (bneedP2P) {
						bneedP2P = false;
						data.put("id", "container2");
						data.put("title", LoginManager.getInstance().getUserName() + "的投资组合");
						data.put("data", genPtopData());
						return data;
					} else if (bneedStock) {
						bneedStock = false;
						data.put("id", "container2");
						data.put("title", LoginManager.getInstance().getUserName() + "的投资组合");
						data.put("data", genStockData());
						return data;
					} else if (bneedFund) {
						bneedFund = false;
						data.put("id", "container2");
						data.put("title", LoginManager.getInstance().getUserName() + "的投资组合");
						data.put("data", genFundData());
						return data;
					} else if (bneedMoneyFund) {
						bneedMoneyFund = false;
						data.put("id", "container2");
						data.put("title", LoginManager.getInstance().getUserName() + "的投资组合");
						data.put("data", genMoneyFundData());
						return data;
					} else if (bneedBank) {
						bneedBank = false;
						data.put("id", "container2");
						data.put("title", LoginManager.getInstance().getUserName() + "的投资组合");
						data.put("data", genBankData());
						return data;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(JSONObject ret) {
			super.onPostExecute(ret);
			if (ret != null) {
				// The page draws the chart and sends its image back through
				// getConnectedDataURLJava, tagged with this type.
				chartshow_wb.loadUrl("javascript:createEcharts(" + ret.toString() + "," + this.mIndex + ");");
			} else {
				// A null result for type 2 means every category was split off, so the chain goes
				// straight to the separate charts.
				if (mIndex == 2) {
					genPlatformImage();
				} else {
					// Any other null result means there was nothing to chart; the message depends
					// on formState.
					if (formState == 0) {
						Toast.makeText(ShareInvestActivity.this, "您还没有记过账，暂时无\n法分享，先去记一笔吧~", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(ShareInvestActivity.this, "您还没有同步账本\n同步即可分享投资组合", Toast.LENGTH_SHORT)
								.show();
					}
					progressDialog.dismiss();
				}
			}
		}

		/**
		 * Lists P2P platforms with a positive "totalInDue" under their "platformname". It returns
		 * null on a JSONException, and callers in type 2 call length() on the result directly.
		 */
		private JSONArray genPtopData() {
			JSONArray datas = null;
			try {
				JSONObject ptopRecord;
				JSONArray ptopStatics = DBManager.getInstance()
						.getPtopStatics(LoginManager.getInstance().getUid(), 1).getJSONArray("platformArray");
				int length = ptopStatics.length();
				datas = new JSONArray();
				for (int i = 0; i < length; i++) {
					ptopRecord = ptopStatics.getJSONObject(i);
					double investmoney = ptopRecord.getDouble("totalInDue");
					if (investmoney > 0) {
						JSONObject record = new JSONObject();
						record.put("value", investmoney);
						record.put("name", ptopRecord.getString("platformname"));// 设置图例显示的数据，不设置部份内容不显示
						datas.put(record);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			return datas;
		}

		/**
		 * Lists stocks whose "currentMoney" is above zero, named by "stock_name"; null on a
		 * JSONException.
		 */
		private JSONArray genStockData() {
			JSONArray datas = null;
			try {
				JSONObject stockRecord;
				JSONArray stockArray = DBManager.getInstance().getStockStatics(LoginManager.getInstance().getUid())
						.getJSONArray("StockArray");
				int length = stockArray.length();
				datas = new JSONArray();
				for (int i = 0; i < length; i++) {
					stockRecord = stockArray.getJSONObject(i);
					double investmoney = stockRecord.getDouble("currentMoney");
					if (investmoney > 0) {
						JSONObject record = new JSONObject();
						record.put("value", investmoney);
						record.put("name", stockRecord.getString("stock_name"));// 设置图例显示的数据，不设置部份内容不显示
						datas.put(record);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			return datas;
		}

		/**
		 * Lists funds whose "currentMoney" is above zero, named by "fund_name"; null on a
		 * JSONException.
		 */
		private JSONArray genFundData() {
			JSONArray datas = null;
			try {
				JSONObject stockRecord;
				JSONArray FundArray = DBManager.getInstance().getFundStatics(LoginManager.getInstance().getUid())
						.getJSONArray("FundArray");
				int length = FundArray.length();
				datas = new JSONArray();
				for (int i = 0; i < length; i++) {
					stockRecord = FundArray.getJSONObject(i);
					double investmoney = stockRecord.getDouble("currentMoney");
					if (investmoney > 0) {
						JSONObject record = new JSONObject();
						record.put("value", investmoney);
						record.put("name", stockRecord.getString("fund_name"));// 设置图例显示的数据，不设置部份内容不显示
						datas.put(record);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			return datas;
		}

		/**
		 * Lists money-fund records with a positive "money", named by "name"; null on a
		 * JSONException.
		 */
		private JSONArray genMoneyFundData() {
			JSONArray datas = null;
			try {
				JSONObject stockRecord;
				JSONArray MoneyFundArray = DBManager.getInstance()
						.getMoneyFundStatics(LoginManager.getInstance().getUid()).getJSONArray("recordsArray");
				int length = MoneyFundArray.length();
				datas = new JSONArray();
				for (int i = 0; i < length; i++) {
					stockRecord = MoneyFundArray.getJSONObject(i);
					double investmoney = stockRecord.getDouble("money");
					if (investmoney > 0) {
						JSONObject record = new JSONObject();
						record.put("value", investmoney);
						record.put("name", stockRecord.getString("name"));// 设置图例显示的数据，不设置部份内容不显示
						datas.put(record);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			return datas;
		}

		/**
		 * Lists bank products with a positive "money"; unlike the other categories, a record also
		 * needs "status" equal to 1. Returns null on a JSONException.
		 */
		private JSONArray genBankData() {
			JSONArray datas = null;
			try {
				JSONObject stockRecord;
				JSONArray BankArray = DBManager.getInstance().getBankStatics(LoginManager.getInstance().getUid())
						.getJSONArray("Array");
				int length = BankArray.length();
				datas = new JSONArray();
				for (int i = 0; i < length; i++) {
					stockRecord = BankArray.getJSONObject(i);
					double investmoney = stockRecord.getDouble("money");
					if (investmoney > 0 && stockRecord.getInt("status") == 1) {
						JSONObject record = new JSONObject();
						record.put("value", investmoney);
						record.put("name", stockRecord.getString("bank_name"));// 设置图例显示的数据，不设置部份内容不显示
						datas.put(record);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			return datas;
		}
	}

}
