/*
 * Shows a screen of investment platform rows, grouped into recent adjustments, current positions
 * and withdrawn platforms, under a header of summary figures. onCreate picks a source: refreshData
 * fetches from the server, then initData stores the result in the database and preferences, while
 * loadData reads what is already stored. Both paths rebuild the three shared row lists on an IO
 * thread, then hand over to showData on the main thread. showData fills the header fields,
 * installs a fresh ShowFundAdapter and calls licaijiActive, which flags matching rows from a
 * second request and redraws. The adapter reads the same lists and header fields directly, so they
 * must be rebuilt before showData runs.
 */
package cn.belbelor.browser_chat;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.bean.LiCaiJieP2PBean;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.CommonUtil;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.SPUtil;

import com.obdaren.app.api.ObdarenApi;
import com.obdaren.app.api.RetrofitHelper;
import com.obdaren.app.bean.ResultBean;
import com.obdaren.app.bean.demon.selectp2p.FundInfo;
import com.obdaren.app.bean.demon.selectp2p.FundListInfo;
import com.obdaren.app.bean.demon.selectp2p.Journal;
import com.obdaren.app.bean.demon.selectp2p.ReportAndNotice;
import com.obdaren.app.bean.demon.selectp2p.SelectedP2PBean;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.dialog.CommonDialog;
import com.obdaren.app.view.CollapsedTextView;
import com.obdaren.app.view.UITitleBarView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Activity that owns the row lists and header values shared by the loaders, the adapter and the
 * click handlers; it also handles clicks on the notice bar.
 */
public class P2PSelectedActivity extends BaseActivity implements OnClickListener {
    private ListView lv_show_fund;
    private CollapsedTextView tv_ftv;
    /**
     * Current-position rows, built by loadData or initData; licaijiActive and Index change them in
     * place, and the adapter's invest section reads them by index.
     */
    private List<JSONObject> investlist;
    /**
     * Withdrawn rows, holding only entries whose status is nonzero; they back the adapter's last
     * section.
     */
    private List<JSONObject> disinvestlist;
    /**
     * Rows marked as recent adjustments; they come first in the adapter after the header row.
     */
    private List<JSONObject> newChangeList;
    private View footerView;
    private TextView tv_plate_num;
    private TextView tv_fund_change_notice;
    private RelativeLayout rl_bottom_plate;
    private LayoutInflater mInflater;
    private ShowFundAdapter showFundAdapter;
    private ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * Header values below are set either from a fresh server result in initData or from the JSON
     * saved in preferences in showData, then read when the adapter binds its top row.
     */
    private String journal_count;
    /**
     * Equal to 1 once the user has joined; the join button's label and click behaviour both branch
     * on it.
     */
    private int is_journal;
    private String reportUrl;
    private String reportContent;
    private String noticeUrl;
    private String noticeContent;
    private String fundCount;
    private String fundMoney;
    private String fundRate;
    private TextView tv_invest_num;
    private TextView tv_invest;
    private ImageView iv_remind;
    private TextView tv_news_tittle;
    private PopupWindow popupclean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_show_activiry);

        UITitleBarView toolBar = (UITitleBarView) findViewById(R.id.toolbar);
        toolBar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftSecondBtnClick() {
            }
            @Override
            public void rightBtnClick() {
                share();
            }
            @Override
            public void leftBtnClick() {
                P2PSelectedActivity.this.finish();
            }
        });

        tv_fund_change_notice = (TextView) findViewById(R.id.tv_fund_change_notice);
        rl_bottom_plate = (RelativeLayout) findViewById(R.id.rl_bottom_plate);
        rl_bottom_plate.setOnClickListener(this);
        mInflater = getLayoutInflater();
        // Footer inflated without a parent and added once below all adapter rows; showData writes
        // the count and amount summary into its text view.
        footerView = mInflater.inflate(R.layout.item_fund_show_footer, null);
        tv_plate_num = footerView.findViewById(R.id.tv_plate_num);
        showFundAdapter = new ShowFundAdapter();
        lv_show_fund = (ListView) findViewById(R.id.lv_show_fund);
        lv_show_fund.addFooterView(footerView);
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        // Key default 0 means a first launch always takes the refresh path, because the current
        // time minus 0 exceeds a day.
        long lastupdatetime = SPUtil.getLong("newfundp2pupdatetime_newnew", 0);
        long currenttime = System.currentTimeMillis();
        // The threshold 24*3600*1000 is 86,400,000 ms, which fits in an int. Example: opened 9
        // hours after the last save, the difference 32,400,000 is below the threshold, so stored
        // data is loaded instead of refetched.
        boolean needfresh = currenttime - lastupdatetime > 24 * 3600 * 1000 ? true : false;
        if (needfresh) {
            refreshData();
        } else {
            loadData();
        }
    }

    /**
     * Rebuilds the three row lists from the database on an IO thread, then calls showData with
     * null so the header comes from preferences rather than from a server result.
     */
    private void loadData() {
        Observable.create(new Observable.OnSubscribe<SelectedP2PBean>() {
            @Override
            public void call(Subscriber<? super SelectedP2PBean> subscriber) {
                // Rows come from the database, which initData fills during the last successful
                // refresh.
                ArrayList<JSONObject> sourceList = DBManager.getInstance().getP2PSelectedList();
                if (investlist != null) {
                    investlist.clear();
                    investlist = null;
                }
                // Each list is replaced with a new instance, not only cleared, so the adapter sees
                // the new contents once showData installs a new adapter.
                investlist = new ArrayList<>();

                if (disinvestlist != null) {
                    disinvestlist.clear();
                    disinvestlist = null;
                }
                disinvestlist = new ArrayList<>();

                if (newChangeList != null) {
                    newChangeList.clear();
                    newChangeList = null;
                }
                newChangeList = new ArrayList<>();
                int nLength = sourceList.size();
                // Classification: is_adjust 1 goes to the adjustment list; otherwise isdisinvest 0
                // goes to positions with the flag reset to false, and isdisinvest 1 with nonzero
                // status goes to withdrawn. Any other combination is dropped.
                for (int i = 0; i < nLength; ++i) {
                    try {
                        JSONObject object = sourceList.get(i);
                        int is_adjust = object.getInt("is_adjust");
                        if (is_adjust == 1) {
                            newChangeList.add(object);
                        } else {
                            int isdisinvest = object.getInt("isdisinvest");
                            if (isdisinvest == 0) {
                                // Seeding the flag to false lets the row binder call getBoolean
                                // without a missing-key exception before licaijiActive has
                                // answered.
                                object.put("licaijie", false);
                                investlist.add(object);
                            } else if (isdisinvest == 1) {
                                int status = object.getInt("status");
                                if (status != 0) {
                                    disinvestlist.add(object);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // The first row missing a required key ends the loop, so rows already
                        // classified stay and all later rows are dropped.
                        break;
                    }
                }
                // Null tells showData to restore the header from the saved preferences JSON.
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SelectedP2PBean>() {
                    @Override
                    public void call(SelectedP2PBean selectedP2PData) {
                        showData(selectedP2PData);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Fetches the list from the server, stores it, then shows it. On a non-1 status or a null
     * result only a failure toast is shown, and the cached rows are not loaded in its place. A
     * failed request shows the same toast and then the rows and header cached by the last refresh.
     */
    private void refreshData() {
        Toast.makeText(getApplicationContext(), "更新中...", Toast.LENGTH_LONG).show();
        RetrofitHelper.getInstance().getApiService().syncP2PList()
                .flatMap(new Func1<ResultBean<SelectedP2PBean>, Observable<SelectedP2PBean>>() {
                    @Override
                    public Observable<SelectedP2PBean> call(ResultBean<SelectedP2PBean> selectedP2PBeanResultBean) {
                        // Status 1 continues into initData, which saves and reshapes the data; any
                        // other status emits null.
                        if (selectedP2PBeanResultBean.getStatus() == 1) {
                            return initData(selectedP2PBeanResultBean.getData());
                        } else {
                            return Observable.<SelectedP2PBean>just(null);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SelectedP2PBean>() {
                    @Override
                    public void call(SelectedP2PBean selectedP2PData) {
                        if (selectedP2PData != null) {
                            showData(selectedP2PData);
                        } else {
                            Toast.makeText(getApplicationContext(), "更新失败", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        Toast.makeText(getApplicationContext(), "更新失败", Toast.LENGTH_LONG).show();
                        // A failed request shows what the last successful refresh stored, if any.
                        if (!TextUtils.isEmpty(SPUtil.getString("newfundp2pinfo", ""))) {
                            loadData();
                        }
                    }
                });
    }

    /**
     * Saves a fresh server result and rebuilds the row lists from the database, all inside one
     * Observable that runs on refreshData's IO scheduler. It must run before showData because it
     * sets the header fields that showData and the adapter read.
     */
    private Observable<SelectedP2PBean> initData(final SelectedP2PBean data) {
        return Observable.create(new Observable.OnSubscribe<SelectedP2PBean>() {
            @Override
            public void call(Subscriber<? super SelectedP2PBean> subscriber) {
                // A null result skips all saving, but the lists are still rebuilt from whatever
                // the database already holds.
                if (data != null) {
                    // 存储基础字段值到sp,缓存
                    Journal journal = data.getJournal();
                    // A null journal, report, notice or fund info object throws here, and the
                    // stream ends in refreshData's error handler without saving anything.
                    journal_count = journal.getJournal_count();
                    // parseInt throws on a non-numeric value. That ends the stream in the error
                    // handler, so only the cached rows are shown.
                    is_journal = Integer.parseInt(journal.getIs_journal());
                    // 周跟踪报告
                    ReportAndNotice week_track_report = data.getWeek_track_report();
                    reportUrl = week_track_report.getUrl();
                    reportContent = week_track_report.getContent();
                    // 调整通知
                    ReportAndNotice notice = data.getNotice();
                    noticeUrl = notice.getUrl();
                    noticeContent = notice.getContent();
                    // 资金信息
                    FundInfo fundInfo = data.getFundInfo();
                    fundCount = fundInfo.getCount();
                    fundMoney = fundInfo.getMoney();
                    fundRate = fundInfo.getRate();
                    // 存储基金表的数据到数据库
                    List<FundListInfo> fund_list = data.getFund_list();
                    // The database is written first, and the lists below are read back from it, so
                    // the rows shown come from storage rather than directly from fund_list.
                    DBManager.getInstance().updateP2PSelectedList(fund_list);
                    // 存储信息
                    JsonObject spObject = new JsonObject();
                    spObject.addProperty("journal_count", journal_count);
                    spObject.addProperty("is_journal", is_journal);
                    spObject.addProperty("reportUrl", reportUrl);
                    spObject.addProperty("reportContent", reportContent);
                    spObject.addProperty("noticeUrl", noticeUrl);
                    spObject.addProperty("noticeContent", noticeContent);
                    spObject.addProperty("fundCount", fundCount);
                    spObject.addProperty("fundMoney", fundMoney);
                    spObject.addProperty("fundRate", fundRate);
                    SPUtil.SaveOrUpdate("newfundp2pinfo", spObject.toString());
                    long time = System.currentTimeMillis();
                    // The timestamp is saved last, so if an earlier step throws, the old time
                    // stays and the next launch refreshes again.
                    SPUtil.SaveOrUpdate("newfundp2pupdatetime_newnew", time);
                }
                // The rebuild matches loadData step for step; a change to the classification rules
                // has to be made in both places.
                ArrayList<JSONObject> sourceList = DBManager.getInstance().getP2PSelectedList();
                if (investlist != null) {//已存在投资的数据
                    investlist.clear();
                    investlist = null;
                }
                investlist = new ArrayList<>();

                if (disinvestlist != null) {//已存在撤资的数据
                    disinvestlist.clear();
                    disinvestlist = null;
                }
                disinvestlist = new ArrayList<>();

                if (newChangeList != null) {//已存在有调整的数据
                    newChangeList.clear();
                    newChangeList = null;
                }
                newChangeList = new ArrayList<>();
                int nLength = sourceList.size();
                for (int i = 0; i < nLength; ++i) {
                    try {
                        JSONObject object = sourceList.get(i);
                        int is_adjust = object.getInt("is_adjust");
                        if (is_adjust == 1) {//新增调整
                            newChangeList.add(object);
                        } else {//仓位展示位
                            int isdisinvest = object.getInt("isdisinvest");
                            if (isdisinvest == 0) {//投资位
                                object.put("licaijie", false);
                                investlist.add(object);
                            } else if (isdisinvest == 1) {//撤资位
                                int status = object.getInt("status");
                                if (status != 0) {
                                    disinvestlist.add(object);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        break;
                    }
                }
                // Emits the same object it received; the header fields are already set, so
                // showData skips its preferences branch.
                subscriber.onNext(data);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Binds header, footer, notice bar and list. A null argument means the header fields are
     * reloaded from preferences first; with nothing saved, they keep their current values.
     */
    private void showData(SelectedP2PBean data) {
        if (data == null) {
            String saveInfo = SPUtil.getString("newfundp2pinfo", "");
            if (!TextUtils.isEmpty(saveInfo)) {
                JsonParser jsonParser = new JsonParser();
                // Gson returns null for a missing key, so a saved JSON lacking any of these nine
                // keys throws on the getAs call that follows.
                JsonObject saveObj = jsonParser.parse(saveInfo).getAsJsonObject();
                journal_count = saveObj.get("journal_count").getAsString();
                // is_journal is read back as an int because initData stores it as a number and the
                // join callback writes it as one too.
                is_journal = saveObj.get("is_journal").getAsInt();
                reportUrl = saveObj.get("reportUrl").getAsString();
                reportContent = saveObj.get("reportContent").getAsString();
                noticeUrl = saveObj.get("noticeUrl").getAsString();
                noticeContent = saveObj.get("noticeContent").getAsString();
                fundCount = saveObj.get("fundCount").getAsString();
                fundMoney = saveObj.get("fundMoney").getAsString();
                fundRate = saveObj.get("fundRate").getAsString();
            }
        }
        String html = "<html>投资平台 <font color='#2EC2C8'>" + fundCount + "</font> 个  总投资金额<font color='#2EC2C8' >" + fundMoney + "</font>元</html>";
        tv_plate_num.setText(Html.fromHtml(html));

        // The notice bar appears only when there is notice text; its click target is noticeUrl in
        // onClick.
        if (noticeContent != null && !noticeContent.isEmpty()) {
            tv_fund_change_notice.setText(noticeContent);
            rl_bottom_plate.setVisibility(View.VISIBLE);
        } else {
            rl_bottom_plate.setVisibility(View.GONE);
        }

        // A new adapter instance starts with zeroed section offsets and no cached header views, so
        // nothing from the previous list contents carries over.
        showFundAdapter = new ShowFundAdapter();
        lv_show_fund.setAdapter(showFundAdapter);
        // Called after the adapter is installed, so its notifyDataSetChanged redraws the rows just
        // bound.
        licaijiActive();
    }

    @Override
    public void onClick(View v) {
        // Only the notice bar is registered with this listener; it opens noticeUrl in the in-app
        // browser.
        switch (v.getId()) {
            case R.id.rl_bottom_plate:
                Intent intent = new Intent(this, BrowserActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("openNewPage", noticeUrl);
                startActivity(intent);
                break;
        }
    }

    // 标记在投平台中属于理财接选中的平台
    private void licaijiActive() {
        // Fetches a list of ids and flags every position row whose cid appears in it. A failed
        // request only prints the stack trace, and rows keep the false flag set by the loaders.
        RetrofitHelper.getInstance().getHomeApi().getLicaijieP2p()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultBean<LiCaiJieP2PBean>>() {
                    @Override
                    public void call(ResultBean<LiCaiJieP2PBean> liCaiJieP2PBeanResultBean) {
                        LiCaiJieP2PBean data = liCaiJieP2PBeanResultBean.getData();
                        List<String> ptopSelect = data.getPtopSelect();
                        for (JSONObject jsonObject : investlist) {
                            try {
                                String cid = jsonObject.getString("cid");
                                // Matching uses string equality between the row's cid and the
                                // entries in ptopSelect.
                                if (ptopSelect.contains(cid)) {
                                    jsonObject.put("licaijie", true);
                                } else {
                                    jsonObject.put("licaijie", false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The row binder reads the flag on the next bind, so this notify makes the
                        // marker icons appear.
                        showFundAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Flattens the three lists into one ListView: position 0 is the header, then each non-empty
     * section adds a title row followed by its rows, in the order adjustments, positions,
     * withdrawn. Types 0, 1, 3 and 5 are single cached views; types 2, 4 and 6 are recycled rows.
     */
    private class ShowFundAdapter extends BaseAdapter {
        /**
         * Title and header views are inflated once per adapter and returned for their position
         * instead of using convertView.
         */
        private View newChangeTopView, investTopView, disinvestTopView, p2pTopView;
        /**
         * Section lengths including the title row, written by getItemViewType only when the
         * section is non-empty, so an empty section keeps its initial 0 and shifts the later
         * boundaries back.
         */
        private int newChangeListSize = 0, investListSize = 0, disInvestListSize = 0;

        @Override
        public int getCount() {
            // Example: 2 adjustments, 3 positions and 1 withdrawn give 1 + (2+1) + (3+1) + (1+1) =
            // 10 rows; with all lists empty only the header row remains.
            int size = 1;
            if (newChangeList.size() > 0) {
                size += newChangeList.size() + 1;
            }
            if (investlist.size() > 0) {
                size += investlist.size() + 1;
            }
            if (disinvestlist.size() > 0) {
                size += disinvestlist.size() + 1;
            }
            return size;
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
        public int getItemViewType(int position) {
            // Trace with 2, 3 and 1 rows: position 0 is type 0; 1 is 1; 2 to 3 are 2; 4 is 3; 5 to
            // 7 are 4; 8 is 5; 9 is 6. Each check is relative to the previous sections' stored
            // lengths.
            int result = 0;
            if (position != 0) {
                if (newChangeList.size() > 0) {
                    newChangeListSize = newChangeList.size() + 1;
                    if (position == 1) {
                        return 1;
                    } else if (position > 1 && position <= newChangeListSize) {
                        return 2;
                    }
                }
                if (investlist.size() > 0) {// 有仓位
                    investListSize = investlist.size() + 1;
                    if (position == newChangeListSize + 1) {
                        return 3;
                    } else if (position <= newChangeListSize + investListSize && position > newChangeListSize + 1) {
                        return 4;
                    }
                }
                if (disinvestlist.size() > 0) {//有撤资产品
                    disInvestListSize = disinvestlist.size() + 1;
                    if (position == newChangeListSize + investListSize + 1) {
                        result = 5;
                    } else if (position <= newChangeListSize + investListSize + disInvestListSize && position > newChangeListSize + investListSize + 1) {
                        result = 6;
                    }
                }
            }
            return result;
        }

        @Override
        public int getViewTypeCount() {
            // Seven types, 0 to 6, so the ListView keeps a separate recycle pool per type and
            // hands getView a convertView of the matching layout.
            return 7;
        }

        /**
         * 有调整新变化+投资机构+撤资
         */

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder_FundNewChangeContent vh_newchangecontent = null;
            ViewHolder_FundShowContent vh_showcontent = null;
            ViewHolder_FundCheziContent vh_chezicontent = null;
            int viewtype = getItemViewType(position);
            // Header row: re-reads the child views each bind and stores them in activity fields;
            // showRemindPop anchors to iv_remind, so the popup needs this row to have been bound.
            if (viewtype == 0) {
                if (p2pTopView == null) {
                    p2pTopView = mInflater.inflate(R.layout.p2ptitleview, null);
                }
                tv_news_tittle = p2pTopView.findViewById(R.id.tv_news_tittle);
                // Selected state is set so the title text view can scroll its text, depending on
                // how the layout configures it.
                tv_news_tittle.setSelected(true);
                tv_invest_num = p2pTopView.findViewById(R.id.tv_invest_num);
                iv_remind = p2pTopView.findViewById(R.id.iv_remind);
                tv_invest = p2pTopView.findViewById(R.id.tv_invest);
                tv_ftv = p2pTopView.findViewById(R.id.tv_ftv);

                iv_remind.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRemindPop(v, "跟投可以收到多赚示范基金变动的相关通知");
                    }
                });
                tv_invest_num.setText("已跟投用户" + journal_count + "人");
                tv_news_tittle.setText(reportContent);
                tv_news_tittle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(P2PSelectedActivity.this, BrowserActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("openNewPage", reportUrl);
                        startActivity(intent);
                    }
                });
                // Label reflects the stored join state; after a successful join the callback below
                // updates both the label and the field.
                if (is_journal == 1) {
                    tv_invest.setText("我已跟投");
                } else {
                    tv_invest.setText("我也跟投");
                }
                tv_invest.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Already joined users get a toast and no request; otherwise the join
                        // request is sent.
                        if (is_journal == 1) {
                            Toast.makeText(P2PSelectedActivity.this, "您已跟投", Toast.LENGTH_SHORT).show();
                        } else {
                            ObdarenApi.getfund_user_with_vote(P2PSelectedActivity.this, new TextHttpResponseHandler() {
                                @Override
                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                    Toast.makeText(P2PSelectedActivity.this, "跟投失败", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                    JSONObject result = API.stringToJSONObject(responseString);
                                    if (result != null) {
                                        try {
                                            String info = result.getString("info");
                                            int status = result.getInt("status");
                                            // Only status 1 changes state: the label, is_journal
                                            // and the saved preferences JSON are all updated, so a
                                            // later restore from preferences shows the joined
                                            // state.
                                            if (status == 1) {
                                                Toast.makeText(P2PSelectedActivity.this, info, Toast.LENGTH_SHORT).show();
                                                tv_invest.setText("我已跟投");
                                                is_journal = 1;
                                                String saveInfo = SPUtil.getString("newfundp2pinfo", "");
                                                // Patching happens only when a saved JSON exists; a
                                                // malformed saved string throws, the exception is
                                                // caught, and the in-memory state stays updated.
                                                if (!saveInfo.isEmpty()) {
                                                    JSONObject saveObj = new JSONObject(saveInfo);
                                                    saveObj.put("is_journal", is_journal);
                                                    SPUtil.SaveOrUpdate("newfundp2pinfo", saveObj.toString());
                                                }

                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
                // Description text is rebuilt from the header fields each bind; fundCount appears
                // twice, once as the total and once as the number of platforms re-grouped.
                String s = "多赚网贷示范基金投资平台数"
                        + fundCount + "个,投资总金额 "
                        + fundMoney + " 元，综合收益率"
                        + fundRate
                        + "%，多赚每个平台均投资一笔标。为了帮助用户更好的了解平台，将"
                        + fundCount
                        + "个平台按照以下标准进行了重新划分，当所投平台的收益，投资时间或安全性其中一个不符多赚要求，多赚会相应撤资，平台撤资后，三个展现位置都会取消，请投资人悉知。";
                tv_ftv.setText(s);
                return p2pTopView;
            } else if (viewtype == 1) {
                // One title view per adapter; only its help icon's listener is set here.
                if (newChangeTopView == null) {
                    newChangeTopView = mInflater.inflate(R.layout.item_fund_show_details_tittle, null);
                }
                ImageView iv_new_invest_remind = (ImageView) newChangeTopView.findViewById(R.id.iv_new_invest_remind);
                iv_new_invest_remind.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog("最近调整是指示范基金一个月内调整变化，包括新增平台，平台增仓，平台减仓和平台撤资");
                    }
                });
                return newChangeTopView;
            } else if (viewtype == 3) {
                if (investTopView == null) {
                    investTopView = mInflater.inflate(R.layout.item_fund_show_details_tittle_invest, null);
                }
                ImageView iv_invest_remind = (ImageView) investTopView.findViewById(R.id.iv_invest_remind);
                // Both sort icons are final locals so each click handler can reset the other
                // column's icon to the neutral image.
                final ImageView investTerm_img = (ImageView) investTopView.findViewById(R.id.investTerm_img);
                final ImageView investProfit_img = (ImageView) investTopView.findViewById(R.id.investProfit_img);
                RelativeLayout rl_time = (RelativeLayout) investTopView.findViewById(R.id.rl_time);
                RelativeLayout rl_rate = (RelativeLayout) investTopView.findViewById(R.id.rl_rate);

                iv_invest_remind.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog("在投平台是指示范基金正在投资的平台");
                    }
                });
                rl_time.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        investProfit_img.setImageResource(R.drawable.fund_normal);
                        // dataIndex starts at 0, so the first click sets 2 and sorts with flag 2;
                        // later clicks alternate 1 and 2. Clicking the rate column resets this
                        // column's icon but leaves dataIndex as it was.
                        if (dataIndex != 2) {
                            dataIndex = 2;
                            investTerm_img.setImageResource(R.drawable.fund_jiangxu);
                            showFundAdapter.Index(1, 2);
                        } else {
                            dataIndex = 1;
                            investTerm_img.setImageResource(R.drawable.fund_shengxu);
                            showFundAdapter.Index(1, 1);
                        }
                    }
                });
                rl_rate.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        investTerm_img.setImageResource(R.drawable.fund_normal);
                        // Same toggle as the term column: the first click uses flag 2, then flags
                        // alternate, and the sort applies to the rate field.
                        if (rateIndex != 2) {
                            rateIndex = 2;
                            investProfit_img.setImageResource(R.drawable.fund_jiangxu);
                            showFundAdapter.Index(2, 2);
                        } else {
                            rateIndex = 1;
                            investProfit_img.setImageResource(R.drawable.fund_shengxu);
                            showFundAdapter.Index(2, 1);
                        }
                    }
                });
                return investTopView;
            } else if (viewtype == 5) {
                if (disinvestTopView == null) {
                    disinvestTopView = mInflater.inflate(R.layout.item_fund_chezi_details_tittle, null);
                }
                TextView tv_chezi_invest_num = (TextView) disinvestTopView.findViewById(R.id.tv_chezi_invest_num);
                // Title shows the count of withdrawn rows in parentheses, for example "(1)".
                tv_chezi_invest_num.setText("(" + disinvestlist.size() + ")");
                return disinvestTopView;
            } else {
                // Fresh row views get a holder stored in their tag; a recycled view of the same
                // type returns its holder, which relies on the per-type pools from
                // getViewTypeCount.
                if (convertView == null) {
                    if (viewtype == 2) {
                        vh_newchangecontent = new ViewHolder_FundNewChangeContent();
                        convertView = mInflater.inflate(R.layout.item_fund_show_details, null);
                        vh_newchangecontent.icon = (ImageView) convertView.findViewById(R.id.item_fund_icon);
                        vh_newchangecontent.backtime = (TextView) convertView.findViewById(R.id.item_fund_day_time);
                        vh_newchangecontent.rate = (TextView) convertView.findViewById(R.id.item_fund_rate);
                        vh_newchangecontent.money = (TextView) convertView.findViewById(R.id.item_change_money);
                        vh_newchangecontent.change = (TextView) convertView.findViewById(R.id.tv_chage);
                        convertView.setTag(vh_newchangecontent);
                    } else if (viewtype == 4) {
                        vh_showcontent = new ViewHolder_FundShowContent();
                        convertView = View.inflate(P2PSelectedActivity.this, R.layout.item_fund_show_details_invest, null);
                        vh_showcontent.icon = (ImageView) convertView.findViewById(R.id.item_fund_icon);
                        vh_showcontent.term = (TextView) convertView.findViewById(R.id.item_fund_day);
                        vh_showcontent.rate = (TextView) convertView.findViewById(R.id.item_fund_rate);
                        vh_showcontent.money = (TextView) convertView.findViewById(R.id.investmoney);
                        vh_showcontent.iv_item_fund_licaijie = (ImageView) convertView.findViewById(R.id.iv_item_fund_licaijie);
                        convertView.setTag(vh_showcontent);
                    } else if (viewtype == 6) {
                        vh_chezicontent = new ViewHolder_FundCheziContent();
                        convertView = mInflater.inflate(R.layout.item_fund_chezi_details, null);
                        vh_chezicontent.icon = (ImageView) convertView.findViewById(R.id.item_fund_icon);
                        vh_chezicontent.status = (TextView) convertView.findViewById(R.id.item_fund_status);
                        vh_chezicontent.content = (TextView) convertView.findViewById(R.id.item_fund_content);
                        vh_chezicontent.date = (TextView) convertView.findViewById(R.id.date);
                        convertView.setTag(vh_chezicontent);
                    }
                } else {
                    if (viewtype == 2) {
                        vh_newchangecontent = (ViewHolder_FundNewChangeContent) convertView.getTag();
                    } else if (viewtype == 4) {
                        vh_showcontent = (ViewHolder_FundShowContent) convertView.getTag();
                    } else if (viewtype == 6) {
                        vh_chezicontent = (ViewHolder_FundCheziContent) convertView.getTag();
                    }
                }
                JSONObject object = null;
                if (viewtype == 2) {
                    // Adjustment rows start at position 2, after the header and the section title,
                    // so position 2 maps to index 0.
                    if (position <= newChangeList.size() + 1) {
                        int index = position - 2;
                        if (index < newChangeList.size() && index >= 0) {
                            object = newChangeList.get(index);
                        }
                    }
                } else if (viewtype == 4) {
                    int index;
                    if (newChangeList.size() > 0) {
                        // Skips the header, the adjustment title, the adjustment rows and the
                        // positions title. Example: 2 adjustments, position 5 gives 5 - 3 - 2 = 0.
                        index = position - 3 - newChangeList.size();
                    } else {
                        index = position - 2;
                    }
                    if (index < investlist.size() && index >= 0) {
                        object = investlist.get(index);
                    }
                } else if (viewtype == 6) {
                    int index;
                    if (newChangeList.size() > 0) {
                        if (investlist.size() > 0) {
                            // With all three sections present, four non-data rows precede the
                            // withdrawn rows. Example: 2 and 3 rows ahead, position 9 gives 9 - 4
                            // - 2 - 3 = 0.
                            index = position - 4 - newChangeList.size() - investlist.size();
                        } else {
                            index = position - 3 - newChangeList.size();
                        }
                    } else {
                        if (investlist.size() > 0) {
                            index = position - 3 - investlist.size();
                        } else {
                            index = position - 2;
                        }
                    }
                    // The bounds check leaves object null for an out-of-range index, and the view
                    // is then returned without binding.
                    if (index < disinvestlist.size() && index >= 0) {
                        object = disinvestlist.get(index);
                    }
                }
                if (object != null) {
                    if (viewtype == 2) {//显示调整
                        try {
                            String icon = object.getString("big_pic");
                            // An empty picture path hides the icon but keeps its space, because
                            // the view is set to INVISIBLE; a non-empty path is loaded relative to
                            // the root URL with memory and disk caching.
                            if (!icon.isEmpty()) {
                                vh_newchangecontent.icon.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(LoginManager.getInstance().getRoot_Url() + icon, vh_newchangecontent.icon, options);
                            } else {
                                vh_newchangecontent.icon.setVisibility(View.INVISIBLE);
                            }
                            vh_newchangecontent.rate.setText(object.getString("rate") + "%");
                            vh_newchangecontent.backtime.setText(object.getString("back"));
                            vh_newchangecontent.money.setText(object.getString("adjust_amount"));
                            String adjust_info = object.getString("adjust_info");
                            // Additions and increases get one text colour; any other adjustment
                            // label gets the other colour.
                            if (adjust_info.equals("新增") || adjust_info.equals("增仓")) {
                                vh_newchangecontent.change.setTextColor(Color.parseColor("#F35029"));
                            } else {
                                vh_newchangecontent.change.setTextColor(Color.parseColor("#08B071"));
                            }
                            vh_newchangecontent.change.setText(adjust_info);
                            // The row id is captured per bind, so a recycled view's click opens
                            // the detail page of the row it currently shows.
                            final String fpid = object.getString("fpiid");
                            convertView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String url_other = LoginManager.getInstance().getRoot_Url() + "Fund/fund_info/fpiid/" + fpid;
                                    Intent intent = new Intent(P2PSelectedActivity.this, BrowserActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent.putExtra("openNewPage", url_other);
                                    startActivity(intent);
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (viewtype == 4) {//显示投资
                        try {
                            String icon = object.getString("big_pic");
                            if (!icon.isEmpty()) {
                                vh_showcontent.icon.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(LoginManager.getInstance().getRoot_Url() + icon, vh_showcontent.icon, options);
                            } else {
                                vh_showcontent.icon.setVisibility(View.INVISIBLE);
                            }
                            vh_showcontent.rate.setText(object.getString("rate") + "%");
                            vh_showcontent.term.setText(object.getString("back"));
                            vh_showcontent.money.setText(object.getString("count_money"));
                            // getBoolean relies on the flag the loaders seeded and licaijiActive
                            // may have set to true.
                            if (object.getBoolean("licaijie")) {
                                vh_showcontent.iv_item_fund_licaijie.setVisibility(View.VISIBLE);
                            } else {
                                vh_showcontent.iv_item_fund_licaijie.setVisibility(View.GONE);
                            }
                            final String fpid = object.getString("fpiid");
                            convertView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String url_other = LoginManager.getInstance().getRoot_Url() + "Fund/fund_info/fpiid/" + fpid;
                                    Intent intent = new Intent(P2PSelectedActivity.this, BrowserActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent.putExtra("openNewPage", url_other);
                                    startActivity(intent);
                                }
                            });
                        } catch (JSONException e) {
                        }
                    } else if (viewtype == 6) {//显示撤资
                        try {
                            String icon = object.getString("big_pic");
                            if (!icon.isEmpty()) {
                                imageLoader.displayImage(LoginManager.getInstance().getRoot_Url() + icon, vh_chezicontent.icon, options);
                            }
                            // The status label comes from convertComtype; any code outside 5 to 8
                            // shows "--".
                            vh_chezicontent.status.setText(convertComtype(object.getInt("comtypenow")));
                            vh_chezicontent.content.setText("全部撤资");
                            String date = object.getString("isdisinvest_week");
                            // Keeps only the text before the first space; a value like "x y" shows
                            // as "x", and a value with no space is kept whole.
                            date = date.split(" ")[0];
                            vh_chezicontent.date.setText(date);
                            final String fpid = object.getString("fpiid");
                            convertView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String url_other = LoginManager.getInstance().getRoot_Url() + "Fund/fund_info/fpiid/" + fpid;
                                    Intent intent = new Intent(P2PSelectedActivity.this, BrowserActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent.putExtra("openNewPage", url_other);
                                    startActivity(intent);
                                }
                            });
                        } catch (JSONException e) {
                        }
                    }
                }
                return convertView;
            }
        }

        class ViewHolder_FundNewChangeContent {
            ImageView icon;
            TextView backtime;
            TextView rate;
            TextView money;
            TextView change;
        }

        class ViewHolder_FundShowContent {
            ImageView icon;
            TextView term;
            TextView rate;
            TextView money;
            ImageView iv_item_fund_licaijie;
        }

        class ViewHolder_FundCheziContent {
            ImageView icon;
            TextView status;
            TextView content;
            TextView date;
        }

        /**
         * Sorts investlist in place through CommonUtil on the named field and notifies, so
         * position-to-row mapping in getView follows the new order.
         */
        public void Index(int type, int flag) {// type=1时，按期限排序，flag=1时降序，flag=2时升序，type=2时按收益排序
            if (type == 1) {
                if (flag == 1) {
                    CommonUtil.comparatDateListDesc(investlist, "back");
                } else {
                    CommonUtil.comparatDateListAesc(investlist, "back");
                }
            } else {
                if (flag == 1) {
                    CommonUtil.comparatAccountBookListDesc(investlist, "rate");
                } else {
                    CommonUtil.comparatAccountBookListAesc(investlist, "rate");
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Sort toggle state for the term and rate columns: 0 before any click, then alternating 2 and
     * 1.
     */
    private int dataIndex = 0;
    private int rateIndex = 0;

    /**
     * Maps status codes 5 to 8 to withdrawn-platform labels; any other code gives "--".
     */
    private String convertComtype(int type) {
        String def = "--";
        if (type == 5) {
            def = "限制提现";
        } else if (type == 6) {
            def = "已跑路";
        } else if (type == 7) {
            def = "已倒闭";
        } else if (type == 8) {
            def = "已停业";
        }
        return def;
    }

    /**
     * Shows a hint popup below the header's help icon. The PopupWindow is created once and reused,
     * with new content each call; its size is one third of the screen width by one twelfth of the
     * screen height.
     */
    private void showRemindPop(View v, String showStr) {
        if (popupclean == null) {
            popupclean = new PopupWindow(this);
        }
        popupclean.setFocusable(true);
        popupclean.setBackgroundDrawable(new ColorDrawable(0));
        popupclean.setTouchable(true);
        popupclean.setWidth(getWindowManager().getDefaultDisplay().getWidth() / 3);
        popupclean.setHeight(getWindowManager().getDefaultDisplay().getHeight() / 12);
        View view = mInflater.inflate(R.layout.remindpop, null);
        view.setBackgroundResource(R.drawable.popremindbottom);
        final TextView tv_remind = (TextView) view.findViewById(R.id.tv_remind);
        tv_remind.setText(showStr);
        popupclean.setContentView(view);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Shifts the popup left so its right edge lands 1.5 icon widths past the icon's left edge.
        // Example: 1080 px width and a 60 px icon give 360 - 90 = 270, so the popup spans from 270
        // px left of the icon to 90 px right of its left edge.
        int mWidth = getWindowManager().getDefaultDisplay().getWidth() / 3 - iv_remind.getWidth() * 3 / 2;
        popupclean.showAsDropDown(iv_remind, -mWidth, -10);
    }

    /**
     * Builds an info dialog with left-aligned text, a 15 px left margin and the cancel button
     * hidden.
     */
    private void showDialog(String content) {
        final CommonDialog dialog = new CommonDialog(this);
        TextView dialog_textview = (TextView) dialog.findViewById(R.id.dialog_textview);
        dialog.setMessage(content);
        dialog_textview.setGravity(Gravity.LEFT);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(15, 0, 0, 0);
        dialog_textview.setLayoutParams(layoutParams);
        dialog.setCancelButtonGone();
        dialog.show();
    }

    /**
     * Shares the fund list page under the root URL, with the site logo as thumbnail, and offers
     * four platforms; results are reported through umShareListener.
     */
    public void share() {
        UMImage image = new UMImage(this, LoginManager.getInstance().getRoot_Url() + "Public/home/images/logo.png");
        String url = LoginManager.getInstance().getRoot_Url() + "Fund/fund_list.html";
        UMWeb web = new UMWeb(url);
        web.setTitle("示范基金，多赚自己也投的网贷平台");//标题
        web.setThumb(image);  //缩略图
        web.setDescription("多赚是一个神奇的互联网金融理财社区，每天上百万人都在这里进行理财交流。");//描述
        new ShareAction(this).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA)
                .setCallback(umShareListener)
                .open();
    }

    /**
     * Shows a toast for success, error and cancel; the start callback does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        public void onStart(SHARE_MEDIA platform) {
        }

        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(P2PSelectedActivity.this, " 分享成功", Toast.LENGTH_SHORT).show();
        }

        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(P2PSelectedActivity.this, " 分享失败", Toast.LENGTH_SHORT).show();
        }

        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(P2PSelectedActivity.this, " 分享取消", Toast.LENGTH_SHORT).show();
        }
    };
}
