/*
 * Binds the rows of the account-book list for six kinds of holdings (daily and monthly summary,
 * stock, money fund, fund, bank and P2P) inside a swipeable list. For each kind, a get…ViewType
 * override maps a position to a row type. The matching get…View then picks and recycles a layout
 * through ViewHolder, and a private …Constact method fills that layout from the row's JSONObject.
 * In/out buttons start an entry activity through the owning fragment, passing the row JSON and
 * request code 17. Delete buttons confirm in a CommonDialog, remove the record through DBManager,
 * start a sync and ask the fragment to reload. The P2P tab row, its footer and onClick share the
 * chooseCurrent flag, the indicator fields and the fragment's static isShowrecevied flag, which
 * together decide which P2P data changeDataType swaps in.
 */
package com.obdaren.app.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.CommonUtil;
import cn.belbelor.browser_chat.util.LoginManager;

import com.obdaren.app.account.bank.BankEnterIntoMoneyActivity;
import com.obdaren.app.account.bank.BankGoOutMoneyActivity;
import com.obdaren.app.account.moneyfund.MoneyFundEnterIntoMoneyActivity;
import com.obdaren.app.account.moneyfund.MoneyFundGoOutMoneyActivity;
import com.obdaren.app.account.p2p.P2PCurrentEnterIntoMoneyActivity;
import com.obdaren.app.account.p2p.P2PCurrentGoOutMoneyActivity;
import com.obdaren.app.account.stock.BuyInStockActivity;
import com.obdaren.app.account.stock.SaleOutStockActivity;
import com.obdaren.app.api.NewSyncController;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.database.MyAccountBookDataDao;
import com.obdaren.app.dialog.CommonDialog;
import com.obdaren.app.view.ViewHolder;
import com.obdaren.app.view.slideListview.SlideListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Amounts are shown with two decimals, rounded half-up. Any amount strictly above 100000 is
 * divided by 10000 and gets a 万 suffix, so 123456.78 shows as 12.35万, while exactly 100000 stays
 * 100000.00.
 */
@SuppressLint("SimpleDateFormat")
public class MyAccountBookAdapter extends MyBaseAdapter implements
		View.OnClickListener {
	/**
	 * Text colors for the two P2P tabs: selectColor marks the chosen tab and noSselectColor the
	 * other one.
	 */
	private int selectColor = Color.parseColor("#44b2c3");
	private int noSselectColor = Color.parseColor("#616161");
	/**
	 * The last indicator animation built in onClick. p2Pconstact replays it when the tab row is
	 * rebound while the regular tab is chosen.
	 */
	private Animation translateAnimation;
	/**
	 * The indicator under the P2P tabs. It is reassigned each time the tab row (P2P type 1) is
	 * bound, and onClick only runs from listeners set in that same binding.
	 */
	private TextView regularBtu_text;
	/**
	 * Screen width in pixels, read once in the constructor. Half of it is the distance the
	 * indicator travels between the two tabs.
	 */
	private int width;
	private ImageLoader imageLoader;
	/**
	 * Source of the P2P current, regular and received-count data. It is built from the uid read in
	 * the constructor, so a different login needs a new adapter.
	 */
	private MyAccountBookDataDao dao;
	private DisplayImageOptions options;
	/**
	 * Formats to two fixed decimals. The constructor switches it to HALF_UP, so 0.125 formats as
	 * "0.13" rather than the default half-even "0.12".
	 */
	private DecimalFormat format = new DecimalFormat("0.00");
	private MyAccountBookFragment fragment;
	/**
	 * True while the P2P current tab is shown and false for the regular tab. It is public and is
	 * checked on every bind of the tab row.
	 */
	public boolean chooseCurrent = true;
	/**
	 * The list is handed to the base constructor. The rest of the setup reads the display width,
	 * configures icon loading, enables scrolling swipes and creates the per-user dao.
	 */
	public MyAccountBookAdapter(Context context,
								ArrayList<JSONObject> myList, MyAccountBookFragment accountFragment
								) {
		super(context, myList);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		this.fragment = accountFragment;
		imageLoader = ImageLoader.getInstance();
		// Icons load with corners rounded at radius 15 and are cached in memory and on disk. The
		// launcher icon stands in for an empty URL or a failed load.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(15))
				.build();
		format.setRoundingMode(RoundingMode.HALF_UP);
		// Both swipe directions scroll the row. Whether a given row may be swiped at all comes
		// from getSlideModeInPosition.
		setSlideLeftAction(SlideListView.SlideAction.SCROLL);
		setSlideRightAction(SlideListView.SlideAction.SCROLL);

		String uid = LoginManager.getInstance().getUid();
		dao = new MyAccountBookDataDao(uid);

	}

	@Override
	public void onClick(View v) {
		// Only the two P2P tab views send clicks here, and clicking the tab that is already chosen
		// does nothing. Switching to current loads dao.getP2PCurrentData. Switching to regular
		// loads regular records filtered by the fragment's isShowrecevied flag. Either way, the
		// list data is replaced through changeDataType with type 2 before the indicator slides.
		switch (v.getId()) {
		case R.id.currentBtu:
			if (!chooseCurrent) {
				chooseCurrent = true;
				changeDataType(dao.getP2PCurrentData(), 2);
				// Slides the indicator from half the screen width back to 0 over 300 ms.
				// setFillAfter keeps it at the end offset instead of snapping back when the
				// animation finishes.
				translateAnimation = new TranslateAnimation(width / 2, 0, 0, 0);
				translateAnimation.setFillAfter(true);
				translateAnimation.setDuration(300);
				regularBtu_text.startAnimation(translateAnimation);
			}
			break;
		case R.id.regularBtu:
			if (chooseCurrent) {
				changeDataType(dao.getP2PregularData(MyAccountBookFragment.isShowrecevied), 2);
				chooseCurrent = false;
				// Mirrors the current-tab case: the indicator slides from 0 to width/2 and stays
				// there. The instance is kept in the field so a rebind of the tab row can replay
				// it.
				translateAnimation = new TranslateAnimation(0, width / 2, 0, 0);
				translateAnimation.setFillAfter(true);
				translateAnimation.setDuration(300);
				regularBtu_text.startAnimation(translateAnimation);
			}
			break;
		default:
			break;
		}
	}

	// 0 累计 1 日期
	@Override
	public int getDefaultViewType(int position) {
		// Only the first row is the cumulative summary; every later row uses the month layout.
		if (position == 0) {
			return 0;
		} else {
			return 1;
		}
	}

	// 0 汇总 1 具体平台数据
	@Override
	public int getStockViewType(int position) {
		if (position == 0) {
			return 0;
		} else {
			return 1;
		}
	}

	// 0 汇总 1 具体平台数据
	@Override
	public int getMoneyFundViewType(int position) {
		if (position == 0) {
			return 0;
		} else {
			return 1;
		}
	}

	// 0 汇总 1 具体平台数据
	@Override
	public int getFundViewType(int position) {
		if (position == 0) {
			return 0;
		} else {
			return 1;
		}
	}

	// 0 汇总 1 tab 2 定期 3 活期 4 最后一条定期
	@Override
	public int getP2PViewType(int position) {
		// Positions 0 and 1 are returned unchanged. Later rows read investtype from the inherited
		// data list. Below 3 gives type 2, or type 4 when the row is the last element of data. 3
		// or more gives type 3. With five rows, position 4 with investtype 1 gives 4 and position
		// 3 with investtype 1 gives 2. A missing or non-integer investtype falls back to 2.
		if (position < 2) {
			return position;
		} else {
			JSONObject object = data.get(position);
			try {
				if (object.getInt("investtype") < 3) {
					if (data.size() == position + 1) {
						position = 4;
					} else {
						position = 2;
					}
				} else {
					position = 3;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				position = 2;
			}
		}
		return position;
	}

	/**
	 * A missing or non-integer comefrom reads as 1, so only an explicit 5 returns true. The
	 * parameter shadows the inherited data list inside this method.
	 */
	public boolean isComeFromAutoaccount(JSONObject data) {
		return data.optInt("comefrom", 1) == 5;
	}

	// 0 汇总 1 定期 2 活期
	@Override
	public int getBankViewType(int position) {
		// After position 0, invest_type 5 selects type 1 and any other value type 2. A missing or
		// non-integer invest_type falls back to 1.
		if (position == 0) {
			return 0;
		} else {
			try {
				if (data.get(position).getInt("invest_type") == 5) {
					position = 1;
				} else {
					position = 2;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				position = 1;
			}
		}
		return position;
	}

	@Override
	public View getStockView(int position, View convertView,
			LayoutInflater inflater, final JSONObject itemData, int viewtype) {
		ViewHolder holder;
		// Position 0 (type 0) gets the stock summary layout and every other row the per-stock
		// layout. A JSONException while filling is logged, and fields set before it keep their
		// values.
		if (viewtype == 0) {
			holder = ViewHolder.get(mContext, convertView, null,
					createConvertViewByViewId(R.layout.item_accountbook_stocktop),
					position);
		} else {
			holder = ViewHolder.get(mContext, convertView, null,
					createConvertViewByViewId(R.layout.item_accountbook_stock),
					position);
		}
		try {
			stockConstact(holder, itemData, viewtype);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return holder.getConvertView();
	}

	@Override
	public View getP2PView(int position, View convertView,
			LayoutInflater inflater, final JSONObject itemData, int viewtype) {
		ViewHolder holder = null;
		// Type 4 uses the list footer layout. p2Pconstact fills it with the show/hide-received
		// toggle, not with record fields.
		if (viewtype == 0) {
			holder = ViewHolder.get(mContext, convertView, null,
					createConvertViewByViewId(R.layout.item_accountbook_p2ptop),
					position);
		} else if (viewtype == 1) {
			holder = ViewHolder
					.get(mContext, convertView, null,
							createConvertViewByViewId(R.layout.item_accountbook_p2pbtn),
							position);
		} else if (viewtype == 2) {
			holder = ViewHolder
					.get(mContext, convertView, null,
							createConvertViewByViewId(R.layout.item_accountbook_p2pregular),
							position);
		} else if (viewtype == 3) {
			holder = ViewHolder
					.get(mContext, convertView, null,
							createConvertViewByViewId(R.layout.item_accountbook_p2pcurrent),
							position);
		} else if (viewtype == 4) {
			holder = ViewHolder
					.get(mContext, convertView, null,
						createConvertViewByViewId(R.layout.activity_p2p_listview_footview),
							position);
		}
		try {
			p2Pconstact(holder, itemData, viewtype);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return holder.getConvertView();
	}

	@Override
	public View getDefaultView(int position, View convertView,
			LayoutInflater inflater, final JSONObject itemData, int viewtype) {
		ViewHolder holder;
		// Unlike the other builders, this one passes layout ids straight to ViewHolder.get instead
		// of through createConvertViewByViewId.
		if (viewtype == 0) {
			holder = ViewHolder.get(mContext, convertView, null,
					R.layout.item_accountbook_default, position);
		} else {
			holder = ViewHolder.get(mContext, convertView, null,
					R.layout.item_accountbook_defaultmonth, position);
		}
		// Catches any Exception because defaultConstact declares throws Exception, not just
		// JSONException.
		try {
			defaultConstact(holder, itemData, viewtype);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return holder.getConvertView();
	}

	@Override
	public View getMoneyFundView(int position, View convertView,
			LayoutInflater inflater, final JSONObject itemData, int viewtype) {
		ViewHolder holder;
		// Position 0 gets the money-fund summary layout; every later row is one fund.
		if (viewtype == 0) {
			holder = ViewHolder
					.get(mContext, convertView, null,
							createConvertViewByViewId(R.layout.item_accountbook_moneyfundtop),
							position);
		} else {
			holder = ViewHolder
					.get(mContext, convertView, null,
							createConvertViewByViewId(R.layout.item_accountbook_moneyfund),
							position);
		}
		try {
			moneyFunConstact(holder, itemData, viewtype);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return holder.getConvertView();
	}

	@Override
	public View getFundView(int position, View convertView,
			LayoutInflater inflater, final JSONObject itemData, int viewtype) {
		ViewHolder holder;
		if (viewtype == 0) {
			holder = ViewHolder.get(mContext, convertView, null,
					createConvertViewByViewId(R.layout.item_accountbook_fundtop),
					position);
		} else {
			holder = ViewHolder
					.get(mContext, convertView, null, createConvertViewByViewId(R.layout.item_fund_lv),
							position);
		}
		try {
			fundConstact(holder, itemData, viewtype);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return holder.getConvertView();
	}

	// 银行理财记账
	@Override
	public View getBankView(int position, View convertView,
			LayoutInflater inflater, final JSONObject itemData, int viewtype) {
		ViewHolder holder = null;
		// Types come from getBankViewType, and each of 0, 1 and 2 has its own layout.
		if (viewtype == 0) {
			holder = ViewHolder
					.get(mContext, convertView, null,
							createConvertViewByViewId(R.layout.item_accountbook_banktop),
							position);
		} else if (viewtype == 1) {
			holder = ViewHolder
					.get(mContext, convertView, null,
							createConvertViewByViewId(R.layout.item_accountbook_bankregular),
							position);
		} else if (viewtype == 2) {
			holder = ViewHolder
					.get(mContext, convertView, null,
							createConvertViewByViewId(R.layout.item_accountbook_bankcurrent),
							position);
		}

		try {
			bankConstact(holder, itemData, viewtype);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return holder.getConvertView();
	}

	/**
	 * 股票理财
	 */
	private void stockConstact(ViewHolder holder, final JSONObject itemData,
			int viewtype) throws JSONException {
		// currentMoney follows the 万 rule, and profitRate is a fraction multiplied by 100.
		// Negative rates get one color; zero and positive ones get another color plus a "+"
		// prefix. So 0.0525 shows "+5.25%", -0.031 shows "-3.10%" and 0 shows "+0.00%".
		if (viewtype == 0) {
			if (itemData.getDouble("currentMoney") > 100000) {
				holder.setText(
						R.id.stock_totalMoney,
						format.format(itemData.getDouble("currentMoney")
								/ (double) (10000))
								+ "万");
			} else {
				holder.setText(R.id.stock_totalMoney,
						format.format(itemData.getDouble("currentMoney")));
			}
			if (itemData.getDouble("profitRate") < 0) {
				holder.setTextColor(R.id.stock_totalUpRange,
						Color.parseColor("#7ac546"));
				holder.setText(R.id.stock_totalUpRange,
						format.format(itemData.getDouble("profitRate") * 100)
								+ "%");
			} else {
				holder.setTextColor(R.id.stock_totalUpRange,
						Color.parseColor("#e04b35"));
				holder.setText(R.id.stock_totalUpRange,
						"+"
								+ format.format(itemData
										.getDouble("profitRate") * 100) + "%");
			}
		} else {
			holder.setText(R.id.stock_platformName,
					itemData.getString("stock_name"));
			holder.setText(R.id.stock_platformCode,
					"[" + itemData.getString("stock_ticker") + "]");
			if (itemData.getDouble("currentMoney") > 100000) {
				holder.setText(
						R.id.stock_investMoney,
						format.format(itemData.getDouble("currentMoney")
								/ (double) (10000))
								+ "万");
			} else {
				holder.setText(R.id.stock_investMoney,
						format.format(itemData.getDouble("currentMoney")));
			}
			// price and rate are formatted as stored. Unlike the summary's profitRate, rate is not
			// multiplied by 100 before "%" is added.
			holder.setText(R.id.stock_currentMoney,
					format.format(itemData.getDouble("price")));

			holder.setText(R.id.stock_upRange,
					format.format(itemData.getDouble("rate")) + "%");
			// The sign of rate colors both the value and its label the same way, with zero counted
			// as non-negative.
			if (itemData.getDouble("rate") < 0) {
				holder.setTextColor(R.id.stock_upRange,
						Color.parseColor("#7ac546"));
				holder.setTextColor(R.id.stock_upRange_text,
						Color.parseColor("#7ac546"));
			} else {
				holder.setTextColor(R.id.stock_upRange,
						Color.parseColor("#e04b35"));
				holder.setTextColor(R.id.stock_upRange_text,
						Color.parseColor("#e04b35"));
			}
			// The buy and sell buttons are made visible on every bind. Each starts its activity
			// from the fragment with the row JSON as a string extra and request code 17, so the
			// result returns to the fragment.
			holder.getView(R.id.stock_in).setVisibility(View.VISIBLE);
			holder.getView(R.id.stock_in).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent inintent = new Intent(mContext,
									BuyInStockActivity.class);
							inintent.putExtra("data", itemData.toString());
							fragment.startActivityForResult(inintent, 17);
						}
					});
			holder.getView(R.id.stock_out).setVisibility(View.VISIBLE);
			holder.getView(R.id.stock_out).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent outintent = new Intent(mContext,
									SaleOutStockActivity.class);
							outintent.putExtra("data", itemData.toString());
							fragment.startActivityForResult(outintent, 17);
						}
					});
			// On OK, the row is removed with deleteOtherRecord and SyncOtherDown is started with a
			// bare subscribe(). updateData is called as soon as subscribe returns, so nothing here
			// reacts to the sync's outcome.
			View.OnClickListener mONClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CommonDialog dialog = new CommonDialog(fragment
							.getActivity());
					dialog.setMessage("是否确定要删除？");
					dialog.setListener(new CommonDialog.CommonDialogInterface() {

						@Override
						public void onOK() {
							DBManager.getInstance().deleteOtherRecord(itemData);
							NewSyncController.getInstance().SyncOtherDown().subscribe();
							fragment.updateData();
						}

						@Override
						public void onCancel() {

						}
					});
					dialog.show();
				}
			};
			holder.getView(R.id.item_delete).setOnClickListener(
					mONClickListener);
			
			// Divider is full width and 0.5 dp high, indented 16 dp, with sizes passed through
			// CommonUtil.dip2px. The LayoutParams class has to match the divider's parent layout
			// type.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(
							mContext, 0.5f));
			params.setMargins(CommonUtil.dip2px(mContext, 16f), 0, 0, 0);
			holder.getView(R.id.stock_line).setLayoutParams(params);
			
		}
	}

	/**
	 * 货币基金理财
	 */
	private void moneyFunConstact(ViewHolder holder,
			final JSONObject itemData, int viewtype) throws JSONException {
		// totalMoney follows the 万 rule, while totalLastProfit is always a plain two-decimal
		// number.
		if (viewtype == 0) {
			if (itemData.getDouble("totalMoney") > 100000) {
				holder.setText(R.id.totalMoney, format.format(itemData
						.getDouble("totalMoney") / (double) (10000)) + "万");
			} else {
				holder.setText(R.id.totalMoney,
						format.format(itemData.getDouble("totalMoney")));
			}
			holder.setText(R.id.lastdayProfit, format.format(itemData.getDouble("totalLastProfit")));
		} else {
			if (itemData.getDouble("money") > 100000) {
				holder.setText(R.id.money, format.format(itemData
						.getDouble("money") / (double) (10000)) + "万");
			} else {
				holder.setText(R.id.money,
						format.format(itemData.getDouble("money")));
			}
			holder.setText(R.id.moneyFundName, itemData.getString("name"));
			// fund_ticker is optional. Without it the code field is set to an empty string, so a
			// recycled row shows no leftover code.
			if (itemData.has("fund_ticker")) {
				holder.setText(R.id.moneyFundID,
						"[" + itemData.getString("fund_ticker") + "]");
			} else {
				holder.setText(R.id.moneyFundID,
						"");
			}
			holder.setText(R.id.profit, format.format(itemData.getDouble("LastProfit")));
			holder.getView(R.id.moneyfund_in).setVisibility(View.VISIBLE);
			holder.getView(R.id.moneyfund_in).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent inintent = new Intent(mContext,
									MoneyFundEnterIntoMoneyActivity.class);
							inintent.putExtra("data", itemData.toString());
							fragment.startActivityForResult(inintent, 17);
						}
					});
			holder.getView(R.id.moneyfund_out).setVisibility(View.VISIBLE);
			holder.getView(R.id.moneyfund_out).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent outintent = new Intent(mContext,
									MoneyFundGoOutMoneyActivity.class);
							outintent.putExtra("data", itemData.toString());
							fragment.startActivityForResult(outintent, 17);
						}
					});
			holder.getView(R.id.item_delete).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							CommonDialog dialog = new CommonDialog(fragment
									.getActivity());
							dialog.setMessage("是否确定要删除？");
							dialog.setListener(new CommonDialog.CommonDialogInterface() {

								@Override
								public void onOK() {
									// The presence of an invest_type key picks the pair:
									// deleteOtherRecord with SyncOtherDown, or deleteRecord with
									// SyncOffToOnlineP2P, the same pair the P2P rows use.
									if (itemData.has("invest_type")) {
										DBManager.getInstance()
												.deleteOtherRecord(itemData);
										NewSyncController.getInstance().SyncOtherDown().subscribe();
									}else {
										DBManager.getInstance()
												.deleteRecord(itemData);
										NewSyncController.getInstance().SyncOffToOnlineP2P().subscribe();
									}
									
									fragment.updateData();
								}

								@Override
								public void onCancel() {

								}
							});
							dialog.show();
						}
					});
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(
							mContext, 0.5f));
			params.setMargins(CommonUtil.dip2px(mContext, 16f), 0, 0, 0);
			holder.getView(R.id.moneyfund_line).setLayoutParams(params);
 			
		}
	}

	/**
	 * 基金理财
	 */
	private void fundConstact(ViewHolder holder, final JSONObject itemData,
			int viewtype) throws JSONException {
		// fund_name 名称 price 当前净值 totalProfit 收益 fund_ticker 代码
		if (viewtype == 0) {
			// currentMoney follows the 万 rule and is grey only when it is exactly 0.
			if (itemData.getDouble("currentMoney") > 100000) {
				holder.setText(R.id.money, format.format(itemData
						.getDouble("currentMoney") / (double) (10000))
						+ "万");
			} else {
				holder.setText(R.id.money,
						format.format(itemData.getDouble("currentMoney")));
			}
			if (itemData.getDouble("currentMoney") == 0.00) {
				holder.setTextColor(R.id.money,
						Color.parseColor("#bcc2cc"));
			} else {
				holder.setTextColor(R.id.money,
						Color.parseColor("#da6436"));
			}
			// Negative profit carries its own minus sign and positive profit gets "+", so 12.5
			// shows "+12.50". Exactly 0 shows "0.00" with no sign, in grey.
			double totalProfit = itemData.getDouble("totalProfit");
			if (totalProfit < 0) {
				holder.setText(R.id.increase, format.format(totalProfit));
				holder.setTextColor(R.id.increase, Color.parseColor("#08B071"));
			} else if (totalProfit > 0) {
				holder.setText(R.id.increase,
						"+" + format.format(totalProfit));
				holder.setTextColor(R.id.increase, Color.parseColor("#e04b35"));
			} else {
				holder.setText(R.id.increase, format.format(totalProfit));
				holder.setTextColor(R.id.increase, Color.parseColor("#bcc2cc"));
			}

		} else {
			// Any exception here stops the remaining fields at that point, but the delete listener
			// below is still attached.
			try {
				holder.setText(R.id.tv_total_money, format.format(itemData.getDouble("currentMoney")));
				holder.setText(R.id.item_fund_lv_investcode, "(" + itemData.getString("fund_ticker") + ")");
				// price is shown as its raw string, not through format, so it keeps whatever
				// digits the data holds.
				holder.setText(R.id.item_fund_lv_currentprice, itemData.getString("price"));
				String fundname = itemData.getString("fund_name");
				// Names longer than 12 characters are cut to 12 plus "…", so a 15-character name
				// shows as 13 characters.
				if (fundname.length() > 12) {
					fundname = fundname.substring(0, 12) + "…";
				}
				holder.setText(R.id.item_fund_lv_investname, fundname);
				// Unlike the summary, zero profit falls into the non-negative branch and shows
				// "+0.00".
				if (itemData.getDouble("totalProfit") < 0) {
					holder.setText(R.id.item_fund_lv_profitandloss,
							format.format(itemData.getDouble("totalProfit")));
					holder.setTextColor(R.id.item_fund_lv_profitandloss, Color.parseColor("#08B071"));
				} else {
					holder.setText(R.id.item_fund_lv_profitandloss,
							"+" + format.format(itemData.getDouble("totalProfit")));
					holder.setTextColor(R.id.item_fund_lv_profitandloss, Color.parseColor("#e04b35"));
				}

				// come_from 5 shows the auto-account badge. A missing value throws into the catch,
				// so the badge keeps whatever visibility the recycled view had.
				if (itemData.getInt("come_from") == 5) {
					holder.getView(R.id.autoAccountImage)
							.setVisibility(View.VISIBLE);
				} else {
					holder.getView(R.id.autoAccountImage)
							.setVisibility(View.GONE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			holder.getView(R.id.item_delete).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							CommonDialog dialog = new CommonDialog(fragment
									.getActivity());
							try {
								// For come_from 5 the message warns that deleting stops automatic
								// syncing of this fund's trades. If come_from is missing, the
								// exception is ignored and no message is set.
								if (itemData.getInt("come_from") == 5) {
									dialog.setMessage("删除记账，则该基金不再自动同步交易数据");
								} else {
									dialog.setMessage("是否确定要删除？");									
								}
							} catch (JSONException e) {
							}
							dialog.setListener(new CommonDialog.CommonDialogInterface() {

								@Override
								public void onOK() {
									DBManager.getInstance().deleteOtherRecord(
											itemData);
									NewSyncController.getInstance().SyncOtherDown().subscribe();
									fragment.updateData();
								}

								@Override
								public void onCancel() {

								}
							});
							dialog.show();
						}
					});
		}
	}

	private void defaultConstact(ViewHolder holder, final JSONObject itemData,
			int viewtype) throws Exception {
		// Type 0 uses the today* fields and type 1 the month* fields. Each shows a total, a count
		// as "(n笔)" and two amounts, and every amount follows the 万 rule.
		if (viewtype == 0) {
			if (itemData.getDouble("todayTotalMoney") > 100000) {
				holder.setText(
						R.id.todayTotalMoney,
						format.format(itemData.getDouble("todayTotalMoney")
								/ (double) (10000))
								+ "万");
			} else {
				holder.setText(R.id.todayTotalMoney,
						format.format(itemData.getDouble("todayTotalMoney")));
			}
			holder.setText(R.id.todayCount, "(" + itemData.getInt("todayCount")
					+ "笔)");
			if (itemData.getDouble("todayMoney") > 100000) {
				holder.setText(
						R.id.todayMoney,
						format.format(itemData.getDouble("todayMoney")
								/ (double) (10000))
								+ "万");
			} else {
				holder.setText(R.id.todayMoney,
						format.format(itemData.getDouble("todayMoney")));
			}
			if (itemData.getDouble("todayPure") > 100000) {
				holder.setText(
						R.id.todayPure,
						format.format(itemData.getDouble("todayPure")
								/ (double) (10000))
								+ "万");
			} else {
				holder.setText(R.id.todayPure,
						format.format(itemData.getDouble("todayPure")));
			}
		} else if (viewtype == 1) {
			if (itemData.getDouble("monthTotalMoney") > 100000) {
				holder.setText(
						R.id.monthTotalMoney,
						format.format(itemData.getDouble("monthTotalMoney")
								/ (double) (10000))
								+ "万");
			} else {
				holder.setText(R.id.monthTotalMoney,
						format.format(itemData.getDouble("monthTotalMoney")));
			}
			holder.setText(R.id.monthCount, "(" + itemData.getInt("monthCount")
					+ "笔)");
			if (itemData.getDouble("monthMoney") > 100000) {
				holder.setText(
						R.id.monthMoney,
						format.format(itemData.getDouble("monthMoney")
								/ (double) (10000))
								+ "万");
			} else {
				holder.setText(R.id.monthMoney,
						format.format(itemData.getDouble("monthMoney")));
			}
			if (itemData.getDouble("monthPure") > 100000) {
				holder.setText(
						R.id.monthPure,
						format.format(itemData.getDouble("monthPure")
								/ (double) (10000))
								+ "万");
			} else {
				holder.setText(R.id.monthPure,
						format.format(itemData.getDouble("monthPure")));
			}
		}
	}

	// 银行理财
	private void bankConstact(ViewHolder holder, final JSONObject itemData,
			int viewtype) throws JSONException {
		// time_flag 月份/天数标志 1:月,2:天 month: 期限
		if (viewtype == 0) {
			// totalMoney, regularMoney and currentMoney each apply the 万 threshold to their own
			// value independently.
			if (itemData.getDouble("totalMoney") > 100000) {
				holder.setText(R.id.bank_totalMoney, format.format(itemData
						.getDouble("totalMoney") / (double) (10000)) + "万");
			} else {
				holder.setText(R.id.bank_totalMoney,
						format.format(itemData.getDouble("totalMoney")));
			}
			if (itemData.getDouble("regularMoney") > 100000) {
				holder.setText(R.id.bank_regularMoney,
						format.format(itemData.getDouble("regularMoney")
								/ (double) (10000))
								+ "万");
			} else {
				holder.setText(R.id.bank_regularMoney, format.format(itemData
						.getDouble("regularMoney")));
			}
			if (itemData.getDouble("currentMoney") > 100000) {
				holder.setText(
						R.id.bank_currentMoney,
						format.format(itemData.getDouble("currentMoney")
								/ (double) (10000))
								+ "万");
			} else {
				holder.setText(R.id.bank_currentMoney, format.format(itemData
						.getDouble("currentMoney")));
			}
		} else if (viewtype == 1) {
			// time_flag 1 shows month with 个月 and 2 with 天. Any other value leaves regular_month
			// untouched.
			if (itemData.getInt("time_flag") == 1) {
				holder.setText(R.id.regular_month,
						itemData.getInt("month") + "个月");
			} else if (itemData.getInt("time_flag") == 2) {
				holder.setText(R.id.regular_month, itemData.getInt("month")
						+ "天");
			}
			if (itemData.getDouble("money") > 100000) {
				holder.setText(
						R.id.regular_money,
						format.format(itemData.getDouble("money")
								/ (double) (10000))
								+ "万");
			} else {
				holder.setText(R.id.regular_money,
						format.format(itemData.getDouble("money")));
			}
			// Keeps the text before the first space and then drops its first two characters, so
			// "abcdef ghi" shows "cdef". A first part shorter than two characters throws
			// StringIndexOutOfBoundsException.
			String expiration_date = itemData.getString("expiration_date")
					.split(" ")[0];
			holder.setText(R.id.regular_timeLimit,
					expiration_date.substring(2, expiration_date.length()));
			holder.setText(R.id.regular_platformName,
					itemData.getString("bank_name"));

			// Regular bank rows only have a delete action; in/out buttons are bound just for
			// current rows (type 2).
			holder.getView(R.id.item_delete).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							CommonDialog dialog = new CommonDialog(fragment
									.getActivity());
							dialog.setMessage("是否确定要删除？");
							dialog.setListener(new CommonDialog.CommonDialogInterface() {

								@Override
								public void onOK() {
									DBManager.getInstance().deleteOtherRecord(
											itemData);
									NewSyncController.getInstance().SyncOtherDown().subscribe();
									fragment.updateData();
								}

								@Override
								public void onCancel() {

								}
							});
							dialog.show();
						}
					});
		} else if (viewtype == 2) {
			holder.setText(R.id.current_platformName,
					itemData.getString("bank_name"));
			if (itemData.getDouble("money") > 100000) {
				holder.setText(R.id.current_money, format.format(itemData
						.getDouble("money") / (double) (10000)) + "万");
			} else {
				holder.setText(R.id.current_money,
						format.format(itemData.getDouble("money")));
			}
			// Current bank rows get in/out buttons that start their activities with the row JSON
			// and request code 17, like the stock and fund rows.
			holder.getView(R.id.bank_in).setVisibility(View.VISIBLE);
			holder.getView(R.id.bank_in).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent inintent = new Intent(mContext,
									BankEnterIntoMoneyActivity.class);
							inintent.putExtra("data", itemData.toString());
							fragment.startActivityForResult(inintent, 17);
						}
					});
			holder.getView(R.id.bank_out).setVisibility(View.VISIBLE);
			holder.getView(R.id.bank_out).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent outintent = new Intent(mContext,
									BankGoOutMoneyActivity.class);
							outintent.putExtra("data", itemData.toString());
							fragment.startActivityForResult(outintent, 17);
						}
					});
			// Same confirm, deleteOtherRecord, SyncOtherDown and reload sequence as the regular
			// bank row.
			holder.getView(R.id.item_delete).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							CommonDialog dialog = new CommonDialog(fragment
									.getActivity());
							dialog.setMessage("是否确定要删除？");
							dialog.setListener(new CommonDialog.CommonDialogInterface() {

								@Override
								public void onOK() {
									DBManager.getInstance().deleteOtherRecord(
											itemData);
									NewSyncController.getInstance().SyncOtherDown().subscribe();
									fragment.updateData();
								}

								@Override
								public void onCancel() {

								}
							});
							dialog.show();
						}
					});
		}
	}

	private void p2Pconstact(ViewHolder holder, final JSONObject itemData,
			int viewtype) throws JSONException {
		if (viewtype == 0) {
			// totalMoney, regularMoney and currentMoney each follow the 万 rule.
			if (itemData.getDouble("totalMoney") > 100000) {
				holder.setText(R.id.totalMoney, format.format(itemData
						.getDouble("totalMoney") / (double) (10000)) + "万");
			} else {
				holder.setText(R.id.totalMoney,
						format.format(itemData.getDouble("totalMoney")));
			}
			if (itemData.getDouble("regularMoney") > 100000) {
				holder.setText(R.id.regularMonty, format.format(itemData
						.getDouble("regularMoney") / (double) (10000)) + "万");
			} else {
				holder.setText(R.id.regularMonty,
						format.format(itemData.getDouble("regularMoney")));
			}
			if (itemData.getDouble("currentMoney") > 100000) {
				holder.setText(R.id.currentMonty, format.format(itemData
						.getDouble("currentMoney") / (double) (10000)) + "万");
			} else {
				holder.setText(R.id.currentMonty,
						format.format(itemData.getDouble("currentMoney")));
			}
		} else if (viewtype == 1) {
			final TextView currentBtu = (TextView) holder
					.getView(R.id.currentBtu);
			final TextView regularBtu = (TextView) holder
					.getView(R.id.regularBtu);
			regularBtu_text = (TextView) holder.getView(R.id.regularBtu_text);
			// This local width shadows the screen-width field. It holds the indicator's current
			// width and is only stored as the tag of both tabs.
			int width = regularBtu_text.getWidth();
			// Rebinding while the regular tab is chosen restarts the saved animation, so the
			// indicator is drawn on the regular side again. The current side needs no replay
			// because its animation ends at offset 0.
			if (!chooseCurrent) {
				regularBtu.setTextColor(selectColor);
				currentBtu.setTextColor(noSselectColor);
				translateAnimation.getFillAfter();
				regularBtu_text.startAnimation(translateAnimation);
			} else {
				regularBtu.setTextColor(noSselectColor);
				currentBtu.setTextColor(selectColor);
			}

			currentBtu.setTag(width);
			regularBtu.setTag(width);

			// The adapter itself receives both tab clicks, so onClick must keep matching these two
			// view ids.
			currentBtu.setOnClickListener(this);
			regularBtu.setOnClickListener(this);

		} else if (viewtype == 2) {
			ImageView headicon = (ImageView) holder.getView(R.id.headicon);
			// getString on an existing key gives a non-null string, so the icon load runs whenever
			// iconurl is present.
			if (itemData.getString("iconurl") != null) {
				imageLoader.displayImage(itemData.getString("iconurl"),headicon,options);
			}
			if (isComeFromAutoaccount(itemData)) {
				holder.getView(R.id.autoAccountImage).setVisibility(
						View.VISIBLE);
			} else {
				holder.getView(R.id.autoAccountImage).setVisibility(View.GONE);
			}
			holder.setText(R.id.paltformName,
					itemData.getString("platformname"));
			// progress 1:待还款 2:已还款 其他:坏账
			if (itemData.getInt("progress") == 1
					|| itemData.getInt("progress") == 2) {
				// The 万 threshold here is checked on money, the same value that is shown.
				if (itemData.getDouble("money") > 100000) {
					holder.setText(
							R.id.money,
							format.format(itemData.getDouble("money")
									/ (double) (10000))
									+ "万");

				} else {
					holder.setText(R.id.money,
							format.format(itemData.getDouble("money")));

				}
				if (itemData.getDouble("profit") > 100000) {
					holder.setText(R.id.profit, format.format(itemData
							.getDouble("profit") / (double) (10000)) + "万");

				} else {
					holder.setText(R.id.profit,
							format.format(itemData.getDouble("profit")));
				}
			} else {
				// For other progress values the profit is derived as management / managementrate *
				// 100 - management - |inudeTotal|. For example, management 5, managementrate 10
				// and inudeTotal -20 give 50 - 5 - 20 = 25. A zero managementrate gives an
				// infinite or NaN double, not an exception.
				double dueintotalprofit = itemData.getDouble("management")
						/ itemData.getDouble("managementrate") * 100
						- itemData.getDouble("management")
						- Math.abs(itemData.getDouble("inudeTotal"));
				// The shown amount is money plus |inudeTotal|, and the 万 check uses that sum.
				// money 90000 with inudeTotal -20000 therefore shows 11.00万.
				if ((itemData.getDouble("money") + Math
						.abs(itemData.getDouble("inudeTotal"))) > 100000) {
					holder.setText(
							R.id.money,
							format.format((itemData.getDouble("money") + Math
									.abs(itemData.getDouble("inudeTotal")))
									/ (double) 10000)
									+ "万");
				} else {
					holder.setText(
							R.id.money,
							format.format(itemData.getDouble("money")
									+ Math.abs(itemData
											.getDouble("inudeTotal"))));
				}
				holder.setText(R.id.profit,
						format.format(dueintotalprofit));
			}
			// Same rule as the bank expiration date: the text is cut at the first space and its
			// first two characters are dropped.
			String work = itemData.getString("work").split(" ")[0];
			holder.setText(R.id.work, work.substring(2, work.length()));
			// timeflag 1 shows month with 个月 and 2 with 天. Any other value leaves the month field
			// as the recycled view had it.
			if (itemData.getInt("timeflag") == 1) {
				holder.setText(R.id.month, itemData.getInt("month") + "个月");
			} else if (itemData.getInt("timeflag") == 2) {
				holder.setText(R.id.month, itemData.getInt("month") + "天");
			}
			// progress sets the status label and both field titles. Values outside 1 and 2 get the
			// 待收/已收 titles that go with the derived amounts above.
			if (itemData.getInt("progress") == 1) {
				holder.setText(R.id.state, "待还款");
				holder.setText(R.id.moneytitle, "本金:");
				holder.setText(R.id.profittitle, "利息:");
			} else if (itemData.getInt("progress") == 2) {
				holder.setText(R.id.state, "已还款");
				holder.setText(R.id.moneytitle, "本金:");
				holder.setText(R.id.profittitle, "利息:");
			} else {
				holder.setText(R.id.state, "坏账");
				holder.setText(R.id.moneytitle, "待收:");
				holder.setText(R.id.profittitle, "已收:");
			}
			// P2P records use deleteRecord with SyncOffToOnlineP2P, not the
			// deleteOtherRecord/SyncOtherDown pair used by the stock, fund and bank rows.
			holder.getView(R.id.item_delete).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							CommonDialog dialog = new CommonDialog(fragment
									.getActivity());
							dialog.setMessage("是否确定要删除？");
							dialog.setListener(new CommonDialog.CommonDialogInterface() {

								@Override
								public void onOK() {
									DBManager.getInstance().deleteRecord(
											itemData);
									NewSyncController.getInstance().SyncOffToOnlineP2P().subscribe();
									fragment.updateData();
								}

								@Override
								public void onCancel() {

								}
							});
							dialog.show();
						}
					});
			// RelativeLayout params here, with a 12 dp indent, because this layout's divider sits
			// in a different parent type than the stock and money-fund dividers.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(
							mContext, 0.5f));
			params.setMargins(CommonUtil.dip2px(mContext, 12f), 0, 0, 0);
			holder.getView(R.id.p2pregular_line).setLayoutParams(params);
		} else if (viewtype == 3) {
			ImageView headicon = (ImageView) holder.getView(R.id.current_headicon);
			if (isComeFromAutoaccount(itemData)) {
				holder.getView(R.id.autoAccountImage).setVisibility(
						View.VISIBLE);
			} else {
				holder.getView(R.id.autoAccountImage).setVisibility(View.GONE);
			}
			if (itemData.getString("iconurl") != null) {
				imageLoader.displayImage(itemData.getString("iconurl"),headicon,options);
			}
			holder.setText(R.id.platformname,
					itemData.getString("platformname"));
			if (itemData.getDouble("money") > 100000) {
				holder.setText(R.id.money, format.format(itemData
						.getDouble("money") / (double) (10000)) + "万");
			} else {
				holder.setText(R.id.money,
						format.format(itemData.getDouble("money")));
			}
			if (itemData.getDouble("profit") > 100000) {
				holder.setText(R.id.profit, format.format(itemData
						.getDouble("profit") / (double) (10000)) + "万");
			} else {
				holder.setText(R.id.profit,
						format.format(itemData.getDouble("profit")));
			}
			// split(" ")[0] returns the whole string when there is no space, so both branches show
			// work cut at the first space and without its first two characters.
			if (itemData.getString("work").contains(" ")) {
				holder.setText(
						R.id.work,
						itemData.getString("work")
								.split(" ")[0]
								.substring(
										2,
										itemData.getString("work").split(" ")[0]
												.length()));
			} else {
				holder.setText(
						R.id.work,
						itemData.getString("work").substring(2,
								itemData.getString("work").length()));
			}
			// Current P2P rows get in/out buttons that pass the row JSON with request code 17, so
			// results return to the fragment.
			holder.getView(R.id.p2pcurrent_in).setVisibility(View.VISIBLE);
			holder.getView(R.id.p2pcurrent_in).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent inintent = new Intent(mContext,
									P2PCurrentEnterIntoMoneyActivity.class);
							inintent.putExtra("data", itemData.toString());
							fragment.startActivityForResult(inintent, 17);
						}
					});
			holder.getView(R.id.p2pcurrent_out).setVisibility(View.VISIBLE);
			holder.getView(R.id.p2pcurrent_out).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent outintent = new Intent(mContext,
									P2PCurrentGoOutMoneyActivity.class);
							outintent.putExtra("data", itemData.toString());
							fragment.startActivityForResult(outintent, 17);
						}
					});
			holder.getView(R.id.item_delete).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							CommonDialog dialog = new CommonDialog(fragment
									.getActivity());
							dialog.setMessage("是否确定要删除？");
							dialog.setListener(new CommonDialog.CommonDialogInterface() {

								@Override
								public void onOK() {
									DBManager.getInstance().deleteRecord(
											itemData);
									NewSyncController.getInstance().SyncOffToOnlineP2P().subscribe();
									fragment.updateData();
								}

								@Override
								public void onCancel() {

								}
							});
							dialog.show();
						}
					});
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(
							mContext, 0.5f));
			params.setMargins(CommonUtil.dip2px(mContext, 12f), 0, 0, 0);
			holder.getView(R.id.p2pcurrent_line).setLayoutParams(params);

		} else if (viewtype == 4) {

			// The count comes from the dao on every bind of this row. While received records are
			// hidden and count > 0, the label offers to show them; while they are shown, it offers
			// to hide them; at 0 it is gone.
			int count = dao.getP2PregularReceviedCount();
			TextView lable = (TextView) holder.getView(R.id.showreceived_text);

			if (!MyAccountBookFragment.isShowrecevied && count > 0) {
				lable.setVisibility(View.VISIBLE);
				lable.setText("显示已还数据(" + count + ")");
			} else if(count>0){
				lable.setText("隐藏已还数据(" + count + ")");
				lable.setVisibility(View.VISIBLE);
			}else {
				lable.setVisibility(View.GONE);
			}

			// A click fades and hides the label, flips the fragment's static isShowrecevied flag,
			// and reloads regular records with the new value. This is the same query onClick uses
			// for the regular tab. The label's new text only appears when the footer row is bound
			// again.
			lable.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					v.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fading_out));
					v.setVisibility(View.GONE);
					 MyAccountBookFragment.isShowrecevied = !MyAccountBookFragment.isShowrecevied;
					 changeDataType(dao.getP2PregularData(MyAccountBookFragment.isShowrecevied), 2);
				}
			});
		}
	}

	@Override
	public int getFrontViewId(int position) {
		// Front and left back views return 0; only the right back view has a layout.
		return 0;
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
	public SlideListView.SlideMode getSlideModeInPosition(int position) {

		// The type comes from the inherited getItemViewType, whose numbering spans all row kinds.
		// Types 4, 5, 8, 10, 12, 14 and 15 allow a right swipe. Every other value, including any
		// above 15, allows none.
		int type = getItemViewType(position);
		SlideListView.SlideMode mode;

		switch (type) {
		case 0:

			mode = SlideListView.SlideMode.NONE;
			break;
		case 1:
			mode = SlideListView.SlideMode.NONE;
			break;
		case 2:

			mode = SlideListView.SlideMode.NONE;
			break;
		case 3:

			mode = SlideListView.SlideMode.NONE;
			break;
		case 4:

			mode = SlideListView.SlideMode.RIGHT;
			break;
		case 5:

			mode = SlideListView.SlideMode.RIGHT;
			break;
		case 6:

			mode = SlideListView.SlideMode.NONE;
			break;
		case 7:

			mode = SlideListView.SlideMode.NONE;
			break;
		case 8:

			mode = SlideListView.SlideMode.RIGHT;
			break;
		case 9:

			mode = SlideListView.SlideMode.NONE;
			break;
		case 10:

			mode = SlideListView.SlideMode.RIGHT;
			break;
		case 11:

			mode = SlideListView.SlideMode.NONE;
			break;
		case 12:

			mode = SlideListView.SlideMode.RIGHT;
			break;
		case 13:

			mode = SlideListView.SlideMode.NONE;
			break;
		case 14:
			mode = SlideListView.SlideMode.RIGHT;
			break;
		case 15:
			mode = SlideListView.SlideMode.RIGHT;
			break;
		default:

			mode = SlideListView.SlideMode.NONE;
			break;
		}

		return mode;
	}

}
