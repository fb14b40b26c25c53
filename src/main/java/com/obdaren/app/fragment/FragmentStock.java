/*
 * Shows the user's followed stocks as a pull-to-refresh list, with three market-index rows in a
 * fixed header above it. A pull-down calls refreshData, which syncs through SyncController and
 * then reloads the followed list from DBManager. showData takes the first three rows of that list
 * for the header (setStockTop) and hands the rest to the inner StockAdapter. Header taps re-sort
 * the adapter's shared mData list, and row taps change which metric each row shows. The state
 * fields flags, flag and curflag are shared by the click handlers and getView, so their values
 * decide both the sort order and the rendered text.
 */
package com.obdaren.app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.BrowserActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.SelectedActivity;
import cn.belbelor.browser_chat.fragment.BaseFragment;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.CommonUtil;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.SPUtil;

import com.obdaren.app.api.SyncController;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.pullrefresh.PullToRefreshBase;
import com.obdaren.app.pullrefresh.PullToRefreshSlideListView;
import com.obdaren.app.view.slideListview.SlideBaseAdapter;
import com.obdaren.app.view.slideListview.SlideListView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@SuppressLint("SimpleDateFormat")
public class FragmentStock extends BaseFragment implements OnClickListener {
    /**
     * Key passed to MobclickAgent.onPageStart and onPageEnd, so the two calls in onResume and
     * onPause pair up for this page.
     */
    public static final String mPageName = "FragmentStock";
    /**
     * 页面是否已完成初始化并启动刷新
     */
    private boolean bInited = false;
    private TextView stock_attenttion_textviewclick;
    private LinearLayout stock_layout;
    private LinearLayout stock_currentlayout;
    private LinearLayout all_layout;
    private ImageView arrows;
    private TextView profitandlossrange_text;
    /** 点击控制排序方式 0 默认 1 降序 2 升序*/
    private int flags = 0;
    /** 点击控制股票条目右边显示的状态 0 是 涨跌幅 1 是涨跌额 2 是市值*/
    private int flag = 0;
    private LinearLayout stock_attention_layout;
    private PullToRefreshSlideListView stock_scrollview;
    private SlideListView stock_lv;
    private StockAdapter adapter;
    private SelectedActivity.SelectPlatform onselePlatform;
    private ImageView arrawscurrentprice;
    //用于控制现价流程
    private int curflag = 0;

    /**
     * Set once the root view is inflated; loadData needs it because it looks up every child view
     * from mRootView.
     */
    private boolean isPrepared;
    /**
     * Epoch milliseconds of the last successful sync. It is read from SPUtil in loadData and
     * written back in onDestroy, and 0 is used when nothing is stored.
     */
    private long lastUpdateTime = 0;

    /**
     * Header row of the list, served by StockAdapter at position 0; it holds the prompt shown when
     * nothing is followed.
     */
    private View adapterTopView;
    private View mRootView;
    private LayoutInflater inflater;
    /**
     * Non-null only between onAttach and onDetach; the SPUtil read and write are gated on it.
     */
    private Activity mActivity = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.frame_comment_stock_scrollview, container, false);
            this.inflater = inflater;
            isPrepared = true;
            loadData();
        }
        // A cached view may still be attached to the container of the previous onCreateView, and
        // Android refuses to add a child that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        return mRootView;
    }

    /**
     * Public way to start a refresh from outside. It does nothing until loadData has run, because
     * stock_scrollview is still null before that.
     */
    public void stockStartRefresh() {
        if (bInited) {
            stock_scrollview.doPullRefreshing(true, 0);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    protected void loadData() {
        // Initialisation runs once: only after the view exists, only while isVisible is true, and
        // only before bInited is set.
        if (isPrepared && isVisible && !bInited) {
            stock_scrollview = (PullToRefreshSlideListView) mRootView.findViewById(R.id.frame_comment_stock_scrollview);

            // Inflated without a parent because the adapter returns it as list row 0, and the list
            // supplies its layout params.
            adapterTopView = inflater.inflate(R.layout.layout_selected_stock_mainpage, null);
            stock_lv = stock_scrollview.getRefreshableView();
            stock_lv.setVerticalScrollBarEnabled(false);
            stock_lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
            View topView = mRootView.findViewById(R.id.stocktop);
            stock_scrollview.setTopLableView(topView);
            stock_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SlideListView>() {

                @Override
                public void onPullDownToRefresh(PullToRefreshBase<SlideListView> refreshView) {
                    // A pull-down runs a network sync; the spinner is stopped later by showData
                    // through onPullDownRefreshComplete.
                    refreshData();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<SlideListView> refreshView) {
                }
            });

            /**初始化关注为空是提示*/
            stock_attention_layout = (LinearLayout) adapterTopView.findViewById(R.id.stock_mainpage_textview);
            stock_attenttion_textviewclick = (TextView) adapterTopView.findViewById(R.id.stock_mainpage_textviewclick);
            stock_attenttion_textviewclick.setOnClickListener(this);

            // The adapter is created here and stays the same instance, so the click handlers can
            // cast stock_lv.getAdapter() back to StockAdapter.
            adapter = new StockAdapter(getActivity());
            stock_lv.setFocusable(false);
            stock_lv.setAdapter(adapter);
            stock_lv.setDividerHeight(0);

            // The sort headers live in topView, which is passed to the scroll view as its top
            // label, not in the list header row.
            stock_layout = (LinearLayout) topView.findViewById(R.id.stock_mainpage_profitandlossrange_layout);
            stock_layout.setOnClickListener(this);
            stock_currentlayout = (LinearLayout) topView.findViewById(R.id.stock_mainpage_currrentprice_layout);
            stock_currentlayout.setOnClickListener(this);
            all_layout = (LinearLayout) topView.findViewById(R.id.stock_mainpage_currrentprice_alllayout);
            all_layout.setOnClickListener(this);
            arrawscurrentprice = (ImageView) topView.findViewById(R.id.stock_mainpage_currentarrowicon);

            // The three index rows are looked up on mRootView, and setStockTop fills them after
            // each reload.
            shangzheng = (TextView) mRootView.findViewById(R.id.stock_mainpage_shangzheng);
            shangzheng_money = (TextView) mRootView.findViewById(R.id.stock_mainpage_shangzheng_money);
            shangzheng_rang = (TextView) mRootView.findViewById(R.id.stock_mainpage_shangzheng_range);
            shenzheng = (TextView) mRootView.findViewById(R.id.stock_mainpage_shenzheng);
            shenzheng_money = (TextView) mRootView.findViewById(R.id.stock_mainpage_shenzheng_money);
            shenzheng_rang = (TextView) mRootView.findViewById(R.id.stock_mainpage_shenzheng_range);
            hushen = (TextView) mRootView.findViewById(R.id.stock_mainpage_hushen);
            hushen_money = (TextView) mRootView.findViewById(R.id.stock_mainpage_hushen_money);
            hushen_rang = (TextView) mRootView.findViewById(R.id.stock_mainpage_hushen_range);
            mRootView.findViewById(R.id.stock_mainpage_shangzheng_layout).setOnClickListener(this);
            mRootView.findViewById(R.id.stock_mainpage_shenzheng_layout).setOnClickListener(this);
            mRootView.findViewById(R.id.stock_mainpage_hushen_layout).setOnClickListener(this);

            arrows = (ImageView) topView.findViewById(R.id.stock_mainpage_arrowicon);
            profitandlossrange_text = (TextView) topView.findViewById(R.id.stock_mainpage_profitandlossrange_text);

            //从SP中读取最后更新时间
            if (mActivity != null) {
                // Restores the stored sync time so the "last updated" label is right before the
                // first refresh finishes.
                lastUpdateTime = SPUtil.getLong("stock_selected_updatetime", 0);
                stock_scrollview.setLastUpdatedLabel(API.getLastUpdateTime(lastUpdateTime));
            }

            // Set before the first refresh so that setStockTop and stockStartRefresh stop
            // returning early from this point on.
            bInited = true;
            stock_scrollview.doPullRefreshing(true, 0);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so the lifecycle methods can tell whether the fragment is still attached.
        mActivity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public void onDestroy() {
        if (mActivity != null) {
            // The sync time is persisted only while attached, matching the guarded read in
            // loadData.
            SPUtil.SaveOrUpdate("stock_selected_updatetime", lastUpdateTime);
        }
        super.onDestroy();
    }

    /**
     * Two fixed decimals: 3.14159 becomes "3.14", 5 becomes "5.00" and 0.5 becomes "0.50".
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("0.00");

    /**
     * Fills the three index rows from rows matched by id; rows with other ids are ignored. A
     * JSONException on one row is printed and the loop moves on to the next row.
     */
    public void setStockTop(ArrayList<JSONObject> array) {
        if (!bInited) {
            return;
        }
        JSONObject object = null;
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.size(); i++) {
            try {
                object = array.get(i);
                int id = object.getInt("id");
                // Each id matches the one used in the index page URL opened by the corresponding
                // header click in onClick.
                if (id == 2783) {
                    shangzheng.setText(mDecimalFormat.format(object.getDouble("price")));
                    // Only strictly positive values get a "+" prefix, so 12.3 shows "+12.30",
                    // while 0 shows "0.00" and -0.5 shows "-0.50".
                    if (object.getDouble("now_pic") > 0) {
                        shangzheng_money.setText("+" + mDecimalFormat.format(object.getDouble("now_pic")));
                    } else {
                        shangzheng_money.setText(mDecimalFormat.format(object.getDouble("now_pic")));
                    }
                    if (object.getDouble("rate") > 0) {
                        // The price text colour follows the sign of rate: one colour when rate is
                        // above zero, the other when it is zero or below.
                        shangzheng.setTextColor(Color.argb(0xff, 0xdd, 0x55, 0x45));
                        shangzheng_rang.setText("+" + mDecimalFormat.format(object.getDouble("rate")) + "%");
                    } else {
                        shangzheng.setTextColor(Color.argb(0xff, 0x77, 0xbb, 0x54));
                        shangzheng_rang.setText(mDecimalFormat.format(object.getDouble("rate")) + "%");
                    }
                } else if (id == 2784) {
                    shenzheng.setText(mDecimalFormat.format(object.getDouble("price")));
                    if (object.getDouble("now_pic") > 0) {
                        shenzheng_money.setText("+" + mDecimalFormat.format(object.getDouble("now_pic")));
                    } else {
                        shenzheng_money.setText(mDecimalFormat.format(object.getDouble("now_pic")));
                    }
                    if (object.getDouble("rate") > 0) {
                        shenzheng_rang.setText("+" + mDecimalFormat.format(object.getDouble("rate")) + "%");
                        shenzheng.setTextColor(Color.argb(0xff, 0xdd, 0x55, 0x45));
                    } else {
                        shenzheng_rang.setText(mDecimalFormat.format(object.getDouble("rate")) + "%");
                        shenzheng.setTextColor(Color.argb(0xff, 0x77, 0xbb, 0x54));
                    }
                } else if (id == 2787) {
                    hushen.setText(mDecimalFormat.format(object.getDouble("price")));
                    if (object.getDouble("now_pic") > 0) {
                        hushen_money.setText("+" + mDecimalFormat.format(object.getDouble("now_pic")));
                    } else {
                        hushen_money.setText(mDecimalFormat.format(object.getDouble("now_pic")));
                    }
                    if (object.getDouble("rate") > 0) {
                        hushen_rang.setText("+" + mDecimalFormat.format(object.getDouble("rate")) + "%");
                        hushen.setTextColor(Color.argb(0xff, 0xdd, 0x55, 0x45));
                    } else {
                        hushen_rang.setText(mDecimalFormat.format(object.getDouble("rate")) + "%");
                        hushen.setTextColor(Color.argb(0xff, 0x77, 0xbb, 0x54));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shortcut used after a successful sync, so an empty list shows the "no followed stocks"
     * prompt instead of an error toast.
     */
    private void updateData() {
        updateData(true);
    }

    /**
     * The argument to Observable.just is computed on the calling thread before subscribeOn
     * applies, so the database read runs there; observeOn makes showData run on the main thread.
     */
    private void updateData(final boolean bSuccess) {
        /**从数据库读取关注的股票列表并显示*/
        Observable.just(DBManager.getInstance().getFollowedPlatformList(7))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<JSONObject>>() {
                    @Override
                    public void call(ArrayList<JSONObject> jsonObjects) {
                        showData(jsonObjects, bSuccess);
                    }
                });
    }

    /**
     * Splits the freshly read list. The first three entries go to the index header, and the rest
     * become the adapter's rows.
     */
    private void showData(ArrayList<JSONObject> result, boolean bSuccess) {
        if (result != null && getActivity() != null) {
            ArrayList<JSONObject> topList = new ArrayList<JSONObject>();

            // Relies on the list holding at least three rows, with the index rows first; each
            // remove(0) shifts the next row to index 0.
            topList.add(result.get(0));
            result.remove(0);

            topList.add(result.get(0));
            result.remove(0);

            topList.add(result.get(0));
            result.remove(0);

            setStockTop(topList);
            // The removals above have already taken the index rows out of result, so the adapter
            // receives only followed stocks.
            adapter.changStockDate(result, bSuccess);
            stock_scrollview.setLastUpdatedLabel(API.getLastUpdateTime(lastUpdateTime));
        }
        // Called even when result is null or the fragment is detached, so the pull-to-refresh
        // spinner stops in every case.
        stock_scrollview.onPullDownRefreshComplete();
    }

    /**
     * Called by the pull-down listener and by StockAdapter when its last row is unfollowed. Both
     * outcomes reload from the database, so cached rows still appear after a failed sync.
     */
    public void refreshData() {
        SyncController.SyncFollowedInfo().subscribe(new Observer<Integer>() {
            @Override
            public void onCompleted() {
                // The timestamp moves only on success, so the label keeps the older time after an
                // error.
                lastUpdateTime = System.currentTimeMillis();
                updateData();
            }

            @Override
            public void onError(Throwable e) {
                // false makes an empty result show a "failed to update" toast instead of the
                // empty-list prompt.
                updateData(false);
            }

            @Override
            public void onNext(Integer result) {

            }
        });
    }


    /**
     * Price, change amount and change rate views for the three index rows; they stay null until
     * loadData assigns them.
     */
    private TextView shangzheng, shangzheng_rang, shangzheng_money;
    private TextView shenzheng, shenzheng_rang, shenzheng_money;
    private TextView hushen, hushen_rang, hushen_money;

    @Override
    public void onClick(View v) {
        // Both sort headers share one pattern: each tap moves that header's state one step through
        // descending, ascending, then default order. The other header's state and arrow are reset.
        switch (v.getId()) {
            case R.id.stock_mainpage_profitandlossrange_layout:
                // Sorting by the range column cancels any price sort.
                arrawscurrentprice.setVisibility(View.INVISIBLE);
                curflag = 0;
                //flags == 0 如果没有点击点击设置为默认第一次点击
                if (flags == 0) {
                    flags = 1;
                    arrows.setVisibility(View.VISIBLE);
                    arrows.setBackgroundResource(R.drawable.downjiantou);
                    // The sort key follows the metric that rows currently show: flag 0 sorts on
                    // rate, 1 on now_pic, and 2 on totalshares times price.
                    if (flag == 0) {
                        ((StockAdapter) stock_lv.getAdapter()).orderByUpDownRange();
                    } else if (flag == 1) {
                        ((StockAdapter) stock_lv.getAdapter()).orderByLimit();
                    } else {
                        ((StockAdapter) stock_lv.getAdapter()).orderByMarket();
                    }
                } else if (flags == 1) {
                    flags = 2;
                    arrows.setVisibility(View.VISIBLE);
                    arrows.setBackgroundResource(R.drawable.upjiantou);

                    if (flag == 0) {
                        ((StockAdapter) stock_lv.getAdapter()).orderByUpDownRangeInc();
                    } else if (flag == 1) {
                        ((StockAdapter) stock_lv.getAdapter()).orderByLimitInc();
                    } else {
                        //市值
                        ((StockAdapter) stock_lv.getAdapter()).orderByMarketInc();
                    }
                } else if (flags == 2) {
                    // The third tap returns to default order, which moves only zero-price rows to
                    // the front; see ComparatorByOrderDef.
                    flags = 0;
                    arrows.setVisibility(View.INVISIBLE);
                    ((StockAdapter) stock_lv.getAdapter()).orderDef();
                }
                break;

            case R.id.stock_mainpage_currrentprice_layout:
                // Sorting by price cancels any range-column sort.
                arrows.setVisibility(View.INVISIBLE);
                flags = 0;
                if (curflag == 0) {
                    curflag = 1;
                    arrawscurrentprice.setVisibility(View.VISIBLE);
                    arrawscurrentprice.setBackgroundResource(R.drawable.downjiantou);
                    ((StockAdapter) stock_lv.getAdapter()).orderByCurrentPrice();
                } else if (curflag == 1) {
                    curflag = 2;
                    arrawscurrentprice.setVisibility(View.VISIBLE);
                    arrawscurrentprice.setBackgroundResource(R.drawable.upjiantou);
                    ((StockAdapter) stock_lv.getAdapter()).orderByCurrentPriceInc();
                } else if (curflag == 2) {
                    curflag = 0;
                    arrawscurrentprice.setVisibility(View.INVISIBLE);
                    ((StockAdapter) stock_lv.getAdapter()).orderDef();
                }
                break;
            //上证指数
            case R.id.stock_mainpage_shangzheng_layout:
                // The index page URL is the root URL from LoginManager plus the same id that
                // setStockTop matches for this row.
                adapter.openNewPlatformPage(LoginManager.getInstance().getRoot_Url() + "Stock/index/id/2783");
                break;
            //深证指数
            case R.id.stock_mainpage_shenzheng_layout:
                adapter.openNewPlatformPage(LoginManager.getInstance().getRoot_Url() + "Stock/index/id/2784");
                break;
            //沪深
            case R.id.stock_mainpage_hushen_layout:
                adapter.openNewPlatformPage(LoginManager.getInstance().getRoot_Url() + "Stock/index/id/2787");
                break;
            //controll stock_selected_fragment to select platform
            case R.id.stock_mainpage_textviewclick:
                // The "add stocks" prompt in the empty header delegates to the listener set
                // through setOnselePlatform; with no listener the tap does nothing.
                if (onselePlatform != null) {
                    onselePlatform.startSelect(1);
                }
                break;
        }

    }

    /**
     * Must be called for the empty-list prompt to react to taps.
     */
    public void setOnselePlatform(SelectedActivity.SelectPlatform onselePlatform) {
        this.onselePlatform = onselePlatform;
    }

    /**
     * List adapter with one extra header row at position 0 (adapterTopView), followed by one row
     * per followed stock in mData. Rows can slide right to reveal an unfollow button. Sort methods
     * reorder mData in place and refresh the list.
     */
    public class StockAdapter extends SlideBaseAdapter {

        /**
         * Backing list for rows 1..n; row position p shows mData.get(p - 1).
         */
        private ArrayList<JSONObject> mData = new ArrayList<JSONObject>();

        public StockAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            // One more than the data size for the header, so an empty list still reports a count
            // of 1 and the header keeps showing.
            return mData.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Position 0 is the header and has no data item, so callers get null for it.
            if (position >= 1) {
                // position 0 是顶部视图
                return mData.get(position - 1);
            } else {
                return null;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Two view types, so the list never hands the header view to a stock row as
            // convertView, or the other way round.
            return position == 0 ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Replaces all rows with list, then applies default ordering. Nothing happens to the rows
         * while stock_attention_layout is still null, which is the case before loadData runs.
         */
        public void changStockDate(ArrayList<JSONObject> list, boolean bSuccess) {
            mData.clear();
            mData.addAll(list);
            if (stock_attention_layout != null) {
                if (mData.size() == 0) {
                    // An empty list shows the empty prompt only after a successful sync; after a
                    // failed sync it shows a toast and leaves the prompt as it was.
                    if (bSuccess) {
                        stock_attention_layout.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(getActivity(), "更新股票信息失败", Toast.LENGTH_LONG).show();
                    }
                } else {
                    stock_attention_layout.setVisibility(View.GONE);
                }
                // Any earlier sort is not reapplied: new data always starts in default order,
                // while the flags and header arrows keep their previous state.
                orderDef();
                notifyDataSetChanged();
            }
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Returns the shared header for position 0. Any other position gets a recycled or new
            // row view, which is bound from mData and given fresh listeners on each call.
            View view = null;
            if (position == 0) {
                view = adapterTopView;
            } else {
                // Index into mData; the unfollow and tap listeners capture it as a final value.
                final int realposition = position - 1;
                {
                    final ViewHolder_StockContent vh_stockcontent;
                    if(convertView==null) {

                        convertView = createConvertViewByViewId(R.layout.item_comment_stock_lv);
                        vh_stockcontent = new ViewHolder_StockContent();
                        vh_stockcontent.investName = (TextView) convertView.findViewById(R.id.item_comment_stock_investname);
                        vh_stockcontent.investCode = (TextView) convertView.findViewById(R.id.item_comment_stock_investcode);
                        vh_stockcontent.currentPrice = (TextView) convertView.findViewById(R.id.item_comment_stock_price);
                        vh_stockcontent.range = (TextView) convertView.findViewById(R.id.item_comment_stock_range);
                        vh_stockcontent.layout = (RelativeLayout)convertView.findViewById(R.id.item_comment_stock_layout);
                        vh_stockcontent.line = convertView.findViewById(R.id.item_comment_stock_line);
                        vh_stockcontent.deletele = (Button)convertView.findViewById(R.id.item_delete);
                        convertView.setTag(vh_stockcontent);
                    }
                    else{
                        vh_stockcontent = (ViewHolder_StockContent)convertView.getTag();
                    }
                    // Padding is saved here and restored after the background changes below,
                    // because setting a background drawable can replace a view's padding.
                    int left = vh_stockcontent.range.getPaddingLeft();
                    int top = vh_stockcontent.range.getPaddingTop();

                    int right = vh_stockcontent.range.getPaddingRight();
                    int bottom = vh_stockcontent.range.getPaddingBottom();
                    // The last row gets a full-width divider; the others are indented 16dp from
                    // the left. Both branches set params again, because recycled views keep
                    // whatever was set before.
                    if(position-1==mData.size()-1) {
                        LinearLayout.LayoutParams paras = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,CommonUtil.dip2px(mContext,0.5f));
                        paras.setMargins(0, 0, 0, 0);
                        vh_stockcontent.line.setLayoutParams(paras);
                    }
                    else{
                    	LinearLayout.LayoutParams paras = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,CommonUtil.dip2px(mContext,0.5f));
                        paras.setMargins( CommonUtil.dip2px(mContext,16.0f),0, 0, 0);
                        vh_stockcontent.line.setLayoutParams(paras);                    
                    }

                    JSONObject object = mData.get(realposition);
                    try {
                        vh_stockcontent.investName.setText(object.getString("stock_name"));
                        vh_stockcontent.investCode.setText(object.getString("stock_ticker"));
                        vh_stockcontent.currentPrice.setText(mDecimalFormat.format(object.getDouble("price")));
                        // 用于设置涨跌幅,涨跌额 市值
                        vh_stockcontent.range.setText(object.getString("rate"));
                        // A stock_status of 2 shows "停牌" on a grey background in place of any
                        // metric.
                        if (object.getInt("stock_status") == 2) {
                            vh_stockcontent.range.setText("停牌");
                            vh_stockcontent.range.setBackgroundResource(R.drawable.shape_rect_gray_corner);
                        } else {
                            // flag 0 shows rate as a percent and flag 1 shows now_pic. A value of
                            // exactly zero gets "+", so rate 0 shows "+0.00%".
                            if (flag == 0) {
                                if (object.getDouble("rate") < 0) {
                                    vh_stockcontent.range.setText(mDecimalFormat.format(object.getDouble("rate")) + "%");
                                } else {
                                    vh_stockcontent.range.setText("+" + mDecimalFormat.format(object.getDouble("rate")) + "%");
                                }
                            } else if (flag == 1) {
                                if (object.getDouble("now_pic") < 0) {
                                    vh_stockcontent.range.setText(mDecimalFormat.format(object.getDouble("now_pic")));
                                } else {
                                    vh_stockcontent.range.setText("+" + mDecimalFormat.format(object.getDouble("now_pic")));
                                }
                            } else if (flag == 2) {
                                // Market value is totalshares times price. For example, 2e9 shares
                                // at 10.5 gives 2.1e10, which is above 1e8 and shows "210.00亿";
                                // 5e7 shows "5000.00万".
                                if (object.getDouble("totalshares") * object.getDouble("price") > 100000000) {
                                    vh_stockcontent.range.setText("" + mDecimalFormat.format(object.getDouble("totalshares") * (object.getDouble("price")) / 100000000) + "亿");
                                } else {
                                    vh_stockcontent.range.setText("" + mDecimalFormat.format(object.getDouble("totalshares") * (object.getDouble("price")) / 10000) + "万");
                                }
                            }
                            // The background colour follows the sign of rate whichever metric is
                            // shown, so a row showing now_pic or market value still carries rate's
                            // colour.
                            if (object.getDouble("rate") < 0) {
                                vh_stockcontent.range.setBackgroundResource(R.drawable.shape_rect_green_corner);
                            } else {
                                vh_stockcontent.range.setBackgroundResource(R.drawable.shape_rect_red_corner);
                            }
                        }
                        // id is used both for the unfollow call and for the detail page URL.
                        final String id = object.getString("id");
                        vh_stockcontent.deletele.setText("取消关注");
                        vh_stockcontent.deletele.setOnClickListener(new OnClickListener() {

                            public void onClick(View view) {
                                // Marks the stock unfollowed in the database, then removes the row
                                // from memory without reloading. Removing by the captured
                                // realposition only matches the tapped stock if the list has not
                                // changed since the view was bound.
                                DBManager.getInstance().changePlatformFollow(7,id, 0);
                                mData.remove(realposition);
                                notifyDataSetChanged();
                                // When the last followed stock is removed, a full sync and reload
                                // runs so the empty prompt appears through changStockDate.
                                if (mData.size() == 0) {
                                    refreshData();
                                }
                            }
                        });
                        // A tap on the row opens that stock's page in BrowserActivity.
                        convertView.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                openNewPlatformPage(LoginManager.getInstance().getRoot_Url() + "Stock/index/id/" + id);
                            }
                        });


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    vh_stockcontent.range.setPadding(left, top, right, bottom);
                    vh_stockcontent.range.setVisibility(View.VISIBLE);

                    // A tap on the metric area cycles flag 0, 1, 2, 0 and renames the column
                    // header to match. The list is redrawn in its current order with the sort
                    // arrow cleared, because the old sort no longer matches the shown metric.
                    vh_stockcontent.layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            if (flag == 0) {
                                flag = 1;
                                //涨跌额
                                profitandlossrange_text.setText("涨跌额");
                            } else if (flag == 1) {
                                flag = 2;
                                //市值
                                profitandlossrange_text.setText("市值");
                            } else if (flag == 2) {
                                flag = 0;
                                //涨跌幅
                                profitandlossrange_text.setText("涨跌幅");
                            }
                            arrows.setVisibility(View.INVISIBLE);
                            flags = 0;
                            notifyDataSetChanged();
                        }
                    });

                    // A long press opens the slide-out back view for this row, the same one a
                    // right swipe reveals.
                    convertView.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            stock_lv.openSlideItem(position);
                            return true;
                        }

                    });
                    view = convertView;
                }
            }
            return view;
        }

        /**
         * Caches the row's child views in the view tag, so recycled rows skip the findViewById
         * lookups.
         */
        class ViewHolder_StockContent {
            TextView investName;
            TextView investCode;
            TextView currentPrice;
            TextView range;
            RelativeLayout layout;
            Button deletele;
            View line;
        }

        /**
         * Skips null and the literal string "null", which a JSON field can hold. SINGLE_TOP lets
         * an existing BrowserActivity at the top of the stack be reused instead of stacking a new
         * copy.
         */
        protected void openNewPlatformPage(String platformurl) {
            if(platformurl!=null&&!platformurl.equals("null")){
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("openNewPage", platformurl);
                startActivity(intent);
            }
        }


        /**
         * Sorts on the change amount (now_pic) through CommonUtil; the Inc variant below sorts the
         * other way.
         */
        public void orderByLimit() {
            CommonUtil.comparatListDesc(mData, "now_pic", 3);
            notifyDataSetChanged();
        }

        public void orderByLimitInc() {
            CommonUtil.comparatListAesc(mData, "now_pic", 3);
            notifyDataSetChanged();
        }

        /**
         * Collections.sort is stable, so this only moves zero-price rows to the front and keeps
         * every other row in its current relative order.
         */
        public void orderDef() {
            Collections.sort(mData, new ComparatorByOrderDef());
            notifyDataSetChanged();
        }

        /**
         * Sorts on the change rate; this is the sort used for flag 0.
         */
        public void orderByUpDownRange() {
            CommonUtil.comparatListDesc(mData, "rate", 3);
            notifyDataSetChanged();
        }

        public void orderByUpDownRangeInc() {
            CommonUtil.comparatListAesc(mData, "rate", 3);
            notifyDataSetChanged();
        }

        /**
         * Zero-price rows are moved to the end before sorting by market value; see sortByMaMarket.
         */
        public void orderByMarket() {
            sortByMaMarket(mData);

            notifyDataSetChanged();
        }

        public void orderByMarketInc() {
            sortByMaMarketInc(mData);
            notifyDataSetChanged();
        }

        //order by price
        public void orderByCurrentPrice() {
            // Sorts on price, for the current-price header; the Inc variant reverses the
            // direction.
            CommonUtil.comparatListDesc(mData, "price", 3);
            notifyDataSetChanged();
        }

        public void orderByCurrentPriceInc() {
            CommonUtil.comparatListAesc(mData, "price", 3);
            notifyDataSetChanged();
        }


        @Override
        public SlideListView.SlideMode getSlideModeInPosition(int position) {
            // The header at position 0 cannot slide; stock rows slide to the right.
            return position > 0 ? SlideListView.SlideMode.RIGHT : SlideListView.SlideMode.NONE;
        }

        @Override
        public int getFrontViewId(int position) {
            // The front view is not supplied here, so 0 is returned and getView builds the row.
            return 0;
        }

        @Override
        public int getLeftBackViewId(int position) {
            // Rows have no left back view, matching the RIGHT-only slide mode.
            return 0;
        }

        @Override
        public int getRightBackViewId(int position) {
            // Right back view layout, which holds the unfollow button bound in getView.
            return R.layout.row_right_back_view;
        }

    }

    /**
     * 价格为0的排在前面
     *
     */
    static class ComparatorByOrderDef implements Comparator<JSONObject> {

        /**
         * Returns -1 only when lhs has price 0 and rhs is positive, 1 for the reverse, and 0
         * otherwise. Two nonzero prices, or two zero prices, count as equal, so a stable sort
         * keeps their order.
         */
        public int compare(JSONObject lhs, JSONObject rhs) {
            int ret = 0;
            try {
                if (lhs.getDouble("price") == 0 && rhs.getDouble("price") > 0) {
                    ret = -1;
                } else if (lhs.getDouble("price") > 0 && rhs.getDouble("price") == 0) {
                    ret = 1;
                }
            } catch (JSONException e) {
            }
            // A missing or non-numeric price leaves ret at 0, so that row counts as equal to any
            // other.
            return ret;
        }
    }

    /**
     * 按市值降序比较
     */
    static class ComparatorByMarket implements Comparator<JSONObject> {

        /**
         * Compares totalshares times price, larger first: a value of 2e10 sorts before 5e9. A row
         * missing either field compares equal.
         */
        public int compare(JSONObject lhs, JSONObject rhs) {
            int ret = 0;
            try {
                if (lhs.getDouble("totalshares") * lhs.getDouble("price") > rhs.getDouble("totalshares") * rhs.getDouble("price")) {
                    ret = -1;
                } else if (lhs.getDouble("totalshares") * lhs.getDouble("price") == rhs.getDouble("totalshares") * rhs.getDouble("price")) {
                    ret = 0;
                } else {
                    ret = 1;
                }

            } catch (JSONException e) {
            }
            return ret;
        }

    }

    /**
     * Moves zero-price rows to a side list, sorts the rest by descending market value, then
     * appends the zero-price rows at the end in their original order.
     */
    private void sortByMaMarket(ArrayList<JSONObject> data) {
        ArrayList<JSONObject> zerodata = new ArrayList<JSONObject>();
        try {
            for (int i = 0; i < data.size(); i++) {
                JSONObject object = data.get(i);
                if (object.getDouble("price") == 0) {
                    data.remove(i);
                    // Stepping i back after a removal makes the loop look at the element that
                    // shifted into index i.
                    i--;
                    zerodata.add(object);
                }
            }
            Collections.sort(data, new ComparatorByMarket());
            data.addAll(zerodata);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Same as sortByMaMarket but ascending; zero-price rows still go last.
     */
    private void sortByMaMarketInc(ArrayList<JSONObject> data) {
        ArrayList<JSONObject> zerodata = new ArrayList<JSONObject>();
        try {
        for (int i = 0; i < data.size(); i++) {
                JSONObject object = data.get(i);
                if (object.getDouble("price") == 0) {
                    data.remove(i);
                    i--;
                    zerodata.add(object);
                }
            }
            // Zero-price rows are appended after the sort, so they stay last in both directions.
            Collections.sort(data, new ComparatorByMarketInc());
            data.addAll(zerodata);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 按市值升序比较
     */
    static class ComparatorByMarketInc implements Comparator<JSONObject> {
        @Override
        public int compare(JSONObject lhs, JSONObject rhs) {
            int ret = 0;
            try {
            if (lhs.getDouble("totalshares") * lhs.getDouble("price") > rhs.getDouble("totalshares") * rhs.getDouble("price")) {
                ret = 1;
            } else if (lhs.getDouble("totalshares") * lhs.getDouble("price") == rhs.getDouble("totalshares") * rhs.getDouble("price")) {
                ret = 0;
            } else {
                ret = -1;
            }

            } catch (JSONException e) {
            }
            return ret;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so page time is counted under mPageName while the
        // fragment is resumed.
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }
}
