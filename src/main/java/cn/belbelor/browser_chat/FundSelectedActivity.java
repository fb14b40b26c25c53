/*
 * Shows a pull-to-refresh list of funds read from a local database, led by a banner row whose
 * picture and link come from a parcelable Intent extra. onCreate either reads the cached list
 * (loadData) or fetches it from the network, writes it to the database and reads it back
 * (refreshData); it fetches when the last successful sync is more than a day old, and a pull-down
 * also fetches. Both paths move the leading entries whose orderview exceeds 100 into headList and
 * hand the rest to a new FundSelectAdapter. The adapter lays rows out as banner, then head
 * entries, then the sortable remainder, and the item click listener uses the same index arithmetic
 * to open a fund page once the user is logged in. Two header cells re-sort only the remainder, a
 * toolbar button opens a share panel, and a tip bar stays hidden for a day after being closed.
 */
package cn.belbelor.browser_chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.account.Login01Activity;
import cn.belbelor.browser_chat.bean.FundBannerBean;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.CommonUtil;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.SPUtil;

import com.bumptech.glide.Glide;
import com.obdaren.app.api.RetrofitHelper;
import com.obdaren.app.bean.demon.FundListData;
import com.obdaren.app.bean.demon.selectfund.SelectedFundBean;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.pullrefresh.PullToRefreshBase;
import com.obdaren.app.pullrefresh.PullToRefreshListView;
import com.obdaren.app.view.UITitleBarView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @Description: 精选基金页面
 */
public class FundSelectedActivity extends BaseActivity implements View.OnClickListener {

    private ListView lv_fund_select;
    private LayoutInflater mInflater;
    private PullToRefreshListView mPullView;
    /**
     * Leading entries with orderview above 100, shown right after the banner and never re-sorted;
     * loadData and refreshData replace the whole list on the main thread.
     */
    private ArrayList<JSONObject> headList = new ArrayList<>();
    /**
     * Latest list read from the database, written on the io thread; after the split it holds only
     * the entries that follow the head run.
     */
    private List<JSONObject> sourceList; // 数据
    /**
     * The adapter's copy of the non-head entries: setData replaces it and Index sorts it in place.
     * It is null until the first setData, so getCount and the click listener rely on setData
     * having run before the adapter is attached.
     */
    private ArrayList<JSONObject> fundList;
    /**
     * Strings shown by AttributeAdapter, one row each.
     */
    private List<String> attrbutelist = new ArrayList<>();
    private FundSelectAdapter fundSelectAdapter;
    private TextView increase1y, grade;
    private ImageView increase1y_img, grade_img;
    /**
     * 0 until the return header is first tapped, then alternates between 2 and 1; the value
     * decides the flag passed to Index.
     */
    private int profitIndex = 0; // 利润检索标识
    /**
     * Same scheme as profitIndex for the grade header, kept separately, so switching columns does
     * not reset either one.
     */
    private int gradeIndex = 0; // 评分检索标识
    private FundBannerBean mFundBannerBean;
    /**
     * Date-only pattern, so a saved tip time parses back as midnight of that day.
     */
    private SimpleDateFormat mDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * True while a network refresh is in flight; pull-downs check it so only one request runs at a
     * time.
     */
    private boolean brefreshing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_select);

        // The "FundBanner" extra may be absent, for example when the screen is opened through
        // actionActivity. mFundBannerBean then stays null, the banner row keeps its layout image,
        // and tapping it does nothing.
        final Intent intent = getIntent();
        if (intent != null) {
            mFundBannerBean = intent.getParcelableExtra("FundBanner");

        }

        // Right button shares, left button closes the screen, and the second left button has no
        // action.
        UITitleBarView toolBar = (UITitleBarView) findViewById(R.id.toolbar);
        toolBar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void rightBtnClick() {
                share();
            }

            @Override
            public void leftBtnClick() {
                finish();
            }

            @Override
            public void leftSecondBtnClick() {

            }
        });

        //基金提示，关闭后一天内不再显示
        final RelativeLayout rlFundTips = (RelativeLayout) findViewById(R.id.rl_fund_tips);
        TextView tvFundTips = (TextView) findViewById(R.id.tv_fund_tips);
        ImageView ivFundTipsCancel = (ImageView) findViewById(R.id.iv_fund_tips_cancel);
        // Tip text and the date the tip was last closed, both from shared preferences; with empty
        // text the bar is never made visible here.
        String fundTips = SPUtil.getString("sp_fund_tips", "");
        String tipsTime = SPUtil.getString("sp_fund_tips_time", "");
        if (!TextUtils.isEmpty(fundTips)) {
            if (!TextUtils.isEmpty(tipsTime)) {
                // The saved date parses to midnight and one day is added, so a tip closed at any
                // time on one day shows again once the next calendar day begins. If parsing fails,
                // the calendar keeps the time at which it was created.
                Calendar calendar = Calendar.getInstance();
                try {
                    Date date = mDateFormat2.parse(tipsTime);
                    calendar.setTime(date);
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (System.currentTimeMillis() > calendar.getTimeInMillis()) {
                    rlFundTips.setVisibility(View.VISIBLE);
                    tvFundTips.setText(fundTips);
                    // Closing hides the bar and stores today's date, which starts the one-day wait
                    // checked above on later launches.
                    ivFundTipsCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            rlFundTips.setVisibility(View.GONE);
                            //保存当前时间
                            Date date = new Date();
                            String format = mDateFormat2.format(date);
                            SPUtil.SaveOrUpdate("sp_fund_tips_time",format);
                        }
                    });
                }
            } else {
                // No close date saved yet, so the tip shows at once, with the same close handler.
                rlFundTips.setVisibility(View.VISIBLE);
                tvFundTips.setText(fundTips);
                ivFundTipsCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        rlFundTips.setVisibility(View.GONE);
                        //保存当前时间
                        Date date = new Date();
                        String format = mDateFormat2.format(date);
                        SPUtil.SaveOrUpdate("sp_fund_tips_time",format);
                    }
                });
            }
        }

        // 利润，评级跳转事件
        RelativeLayout rl2 = (RelativeLayout) findViewById(R.id.rl2);
        RelativeLayout rl3 = (RelativeLayout) findViewById(R.id.rl3);

        increase1y = (TextView) findViewById(R.id.increase1y);
        grade = (TextView) findViewById(R.id.grade);
        increase1y_img = (ImageView) findViewById(R.id.increase1y_img);
        grade_img = (ImageView) findViewById(R.id.grade_img);

        rl2.setOnClickListener(this);
        rl3.setOnClickListener(this);

        mInflater = getLayoutInflater();
        mPullView = (PullToRefreshListView) findViewById(R.id.lv_fund_select);
        // Only pull-down does anything; pull-up has an empty handler.
        mPullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!brefreshing) {
                    refreshData();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        // 绑定ListView
        lv_fund_select = mPullView.getRefreshableView();
        lv_fund_select.setDividerHeight(0);
        lv_fund_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 判断是否已经登陆
                if (LoginManager.getInstance().getUserBean() == null) {
                    Login01Activity.start(mContext);
                } else {
                    // Rows map as banner at 0, then head entries, then fundList. Example: with 2
                    // head entries, position 2 reads headList[1] and position 3 reads fundList[3 -
                    // 1 - 2] = fundList[0].
                    if (position >= 1) {
                        JSONObject jsonObj;
                        if (position < headList.size() + 1) {
                            jsonObj = headList.get(position - 1);
                        } else {
                            jsonObj = fundList.get(position - 1 - headList.size());
                        }

                        try {
                            // The fund page URL ends with the row's cid. If cid is missing, the
                            // JSONException is printed and nothing opens.
                            String url = API.FUND_ROOT_NEW + "Fund/Fundym/fund_index/id/" + jsonObj.getString("cid");
                            Intent intent = new Intent(FundSelectedActivity.this, BrowserActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("PageModel", 2);
                            intent.putExtra("openNewPage", url);
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (position == 0) {
                        // Banner row: opens the banner bean's URL when a bean was passed in.
                        if (mFundBannerBean != null) {
                            Intent intent = new Intent(FundSelectedActivity.this, BrowserActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("openNewPage", mFundBannerBean.getUrl());
                            startActivity(intent);
                        }
                    }

                }

            }
        });

        // Time of the last successful network sync; the default 0 makes the very first launch take
        // the refresh path.
        final long lastupdatetime = SPUtil.getLong("fundfundupdatetime_new", 0);
        final long curtime = System.currentTimeMillis();
        // 数据获取
        if (curtime - lastupdatetime > 86400000) { // 24*3600*1000
            //更新列表
            refreshData();
        } else {
            //加载数据
            loadData();
        }

    }

    /**
     * 加载缓存数据
     */
    private void loadData() {
        // Reads the cached list and splits off the head items on the io scheduler, then binds the
        // adapter on the main thread. The head items gather in a list of their own, which takes
        // headList's place only there, so the shown adapter never reads a list being refilled.
        final ArrayList<JSONObject> heads = new ArrayList<>();
        Observable observable = Observable.create(new Observable.OnSubscribe<List<JSONObject>>() {
            @Override
            public void call(Subscriber<? super List<JSONObject>> subscriber) {
                try {
                    // Replaces sourceList with the cached rows; the split below edits this list in
                    // place.
                    sourceList = DBManager.getInstance().getFundSelectedList();
                    heads.clear();
                    List<Integer> tempList = new ArrayList<>();
                    int nums = sourceList.size();
                    // Only a leading run counts. Example: orderview values 120, 150, 80, 200 put
                    // the first two in heads and leave 80 and 200 in the list, because the loop
                    // stops at the first value of 100 or less.
                    for (int i = 0; i < nums; i++) {
                        JSONObject tempJson = sourceList.get(i);
                        if (tempJson.getInt("orderview") > 100) {
                            heads.add(tempJson);
                            tempList.add(i);
                        } else {
                            break;
                        }
                    }
                    // Removes from the highest index down, so earlier removals do not shift
                    // indices still waiting to be removed. Since the run is a prefix, this drops
                    // indices 0 to k-1.
                    for (int i = tempList.size() - 1; i >= 0; i--) {
                        sourceList.remove((int) tempList.get(i));
                    }


                } catch (Exception e) {
                    // Any failure, such as an entry without an integer orderview, is only printed;
                    // whatever sourceList holds at that point is still emitted.
                    e.printStackTrace();
                }
                subscriber.onNext(sourceList);
                subscriber.onCompleted();
            }
        });
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<JSONObject>>() {
                    @Override
                    public void call(List<JSONObject> selectedFundList) {
                        headList = heads;
                        // A new adapter is built on each load, so its cached banner view is also
                        // inflated again.
                        fundSelectAdapter = new FundSelectAdapter();
                        fundSelectAdapter.setData(selectedFundList);
                        lv_fund_select.setAdapter(fundSelectAdapter);
                    }
                },new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

    }

    /**
     * 刷新列表
     */
    private void refreshData() {
        // Shown at the start of every refresh, whether it was triggered by onCreate or by a
        // pull-down.
        Toast.makeText(getApplicationContext(), "更新中...", Toast.LENGTH_LONG).show();
        brefreshing = true;
        // brefreshing is set before the request and cleared on both success and error. Pull-downs
        // made in the meantime are ignored rather than starting a second request. As in loadData,
        // the head items take headList's place only on the main thread.
        final ArrayList<JSONObject> heads = new ArrayList<>();
        RetrofitHelper.getInstance().getApiService().syncFundList()
                .flatMap(new Func1<SelectedFundBean, Observable<List<JSONObject>>>() {
                    @Override
                    public Observable<List<JSONObject>> call(SelectedFundBean selectedFundBean) {
                        try {
                            // When the response has no data, the database is left as it is and the
                            // existing rows are read back below.
                            List<FundListData> data = selectedFundBean.getData();
                            if (data != null) {
                                DBManager.getInstance().updateFundSelectedList(data);

                                try {
                                    // Pauses half a second on the io thread between writing and
                                    // reading back, and only when data was written.
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            // From here the same head-run split as in loadData runs, filling the
                            // local heads list and shrinking sourceList to the remainder.
                            sourceList = DBManager.getInstance().getFundSelectedList();
                            heads.clear();
                            List<Integer> tempList = new ArrayList<>();
                            int nums = sourceList.size();
                            for (int i = 0; i < nums; i++) {
                                JSONObject tempJson = sourceList.get(i);
                                if (tempJson.getInt("orderview") > 100) {
                                    heads.add(tempJson);
                                    tempList.add(i);
                                } else {
                                    break;
                                }
                            }
                            for (int i = tempList.size() - 1; i >= 0; i--) {
                                sourceList.remove((int) tempList.get(i));
                            }

                            // Emits the non-head remainder to the main-thread subscriber.
                            return Observable.just(sourceList);
                        } catch (Exception e) {
                            // Any exception becomes an error, which the error handler below
                            // reports with its own network message rather than this text.
                            return Observable.error(new Throwable("更新失败"));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<JSONObject>>() {
                    @Override
                    public void call(List<JSONObject> selectedFundList) {
                        // The flag and the pull indicator are reset first, so a later pull-down
                        // can start a new refresh even if the rest of this handler takes another
                        // branch.
                        brefreshing = false;
                        mPullView.onPullDownRefreshComplete();
                        // A null list gives a failure toast, saves no timestamp and leaves the
                        // current adapter in place.
                        if (selectedFundList != null) {
                            mPullView.setLastUpdatedLabel(API.getLastUpdateTime());
                            long time = System.currentTimeMillis();
                            // Saving the time only on success means the next launch within 24
                            // hours reads the cache instead of the network.
                            SPUtil.SaveOrUpdate("fundfundupdatetime_new", time);

                            headList = heads;
                            fundSelectAdapter = new FundSelectAdapter();
                            fundSelectAdapter.setData(selectedFundList);
                            lv_fund_select.setAdapter(fundSelectAdapter);

                        } else {
                            Toast.makeText(getApplicationContext(), "更新失败", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        brefreshing = false;
                        mPullView.onPullDownRefreshComplete();
                        Toast.makeText(getApplicationContext(), "请检查网络", Toast.LENGTH_LONG).show();
                    }
                });

    }

    /**
     * 初始化数据
     */
    private Observable<List<JSONObject>> initData(final List<FundListData> data) {
        // Nothing runs until subscription, and then it runs on whatever scheduler the subscriber
        // chooses. Unlike the other two loaders, it clears and fills headList directly.
        Observable observable = Observable.create(new Observable.OnSubscribe<List<JSONObject>>() {
            @Override
            public void call(Subscriber<? super List<JSONObject>> subscriber) {
                if (data != null) {
                    DBManager.getInstance().updateFundSelectedList(data);
                }

                sourceList = DBManager.getInstance().getFundSelectedList();
                headList.clear();

                try {
                    int nums = sourceList.size();
                    int i = 0;
                    // The paired decrement and increment leave i at 0, so each pass checks the
                    // current first element and removes it; the next one then moves into index 0.
                    // nums counts the remaining elements, so the loop also ends when the list is
                    // empty.
                    while (nums > 0) {
                        JSONObject tempJson = sourceList.get(i);
                        if (tempJson.getInt("orderview") > 100) {
                            headList.add(tempJson);
                            sourceList.remove(i);
                            nums--;
                            i--;
                            i++;
                        } else {
                            break;
                        }
                    }
                } catch (JSONException e) {
                }

                subscriber.onNext(sourceList);
                subscriber.onCompleted();
            }
        });
        return observable;
    }

    /**
     * FundSelectAdapter Adapter
     */
    private class FundSelectAdapter extends BaseAdapter {

        /**
         * Banner view, inflated once per adapter and returned for row 0 whatever convertView
         * holds; it is the only type-0 row, so it needs no recycling.
         */
        private View FundTitleView;

        @Override
        public int getCount() {
            // Banner plus head entries plus remainder. Example: 2 head entries and 5 others give 8
            // rows.
            return fundList.size() + 1 + headList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Only row 0 is type 0, so ListView never passes the banner view as convertView to a fund
         * row, which keeps the holder cast below valid.
         */
        public int getItemViewType(int item) {
            if (item == 0)
                return 0;
            return 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            if (type == 0) {
                if (FundTitleView == null) {
                    FundTitleView = mInflater.inflate(R.layout.fundtitleview, null);
                    final ImageView itemImage = (ImageView) FundTitleView.findViewById(R.id.item_image);
                    if (mFundBannerBean != null) {
                        // Glide loads the banner picture and shows the placeholder drawable until
                        // it arrives.
                        Glide.with(FundSelectedActivity.this).load(mFundBannerBean.getPic()).placeholder(R.drawable.banner_3).into(itemImage);

                    }

                }
                return FundTitleView;
            }


            ViewHolder_FundSelectContent vh_selectcontent;
            if (convertView == null) {
                vh_selectcontent = new ViewHolder_FundSelectContent();
                convertView = mInflater.inflate(R.layout.item_fund_select, null);
                vh_selectcontent.increaseTitle = (TextView) convertView.findViewById(R.id.tv);
                vh_selectcontent.noobbuyit = (ImageView) convertView.findViewById(R.id.noobbuyit);
                vh_selectcontent.investName = (TextView) convertView.findViewById(R.id.item_fund_investname);
                vh_selectcontent.grade = (ImageView) convertView.findViewById(R.id.item_comment_fund_investcode);
                vh_selectcontent.increase1y = (TextView) convertView.findViewById(R.id.item_comment_fund_increase1y);
                vh_selectcontent.attribute = (TextView) convertView.findViewById(R.id.send);
                vh_selectcontent.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
                convertView.setTag(vh_selectcontent);
            } else {
                vh_selectcontent = (ViewHolder_FundSelectContent) convertView.getTag();
            }

            JSONObject jsonObj;
            // Same mapping as the click listener, so a tap opens the fund this row displays.
            if (position > 0 && position <= headList.size()) {
                jsonObj = headList.get(position - 1);
            } else {
                jsonObj = fundList.get(position - 1 - headList.size());
            }
            try {
                vh_selectcontent.investName.setText(jsonObj.getString("fund_name"));
                // The text is shown as given and also parsed as a double to pick the sign and
                // color. "+" is added only when positive: "12.3" shows as "+12.3%" and "-4" as
                // "-4%". Zero or negative values get one color, positive values another.
                String increaseStr = jsonObj.getString("increase");
                double increase = jsonObj.getDouble("increase");
                if (increase <= 0) {
                    vh_selectcontent.increase1y.setTextColor(Color.parseColor("#08b071"));
                    vh_selectcontent.increase1y.setText(increaseStr + "%");
                } else {
                    vh_selectcontent.increase1y.setTextColor(Color.parseColor("#fa514a"));
                    vh_selectcontent.increase1y.setText("+" + increaseStr + "%");
                }
                // A positive is3y selects the three-year return label; otherwise the one-year
                // label is shown.
                int is3y = jsonObj.getInt("is3y");
                if (is3y > 0) {
                    vh_selectcontent.increaseTitle.setText("近三年收益");
                } else {
                    vh_selectcontent.increaseTitle.setText("近一年收益");
                }
                String id = jsonObj.getString("cid");
                // Three specific cid values get a minimum-investment note. Every other row hides
                // it, which also clears a note left on a recycled view.
                if (id.equals("473")) {
                    vh_selectcontent.tv_des.setVisibility(View.VISIBLE);
                    vh_selectcontent.tv_des.setText("周投10元起");
                } else if (id.equals("196")) {
                    vh_selectcontent.tv_des.setVisibility(View.VISIBLE);
                    vh_selectcontent.tv_des.setText("周投10元起");
                } else if (id.equals("608")) {
                    vh_selectcontent.tv_des.setVisibility(View.VISIBLE);
                    vh_selectcontent.tv_des.setText("月投100元起");
                } else {
                    vh_selectcontent.tv_des.setVisibility(View.GONE);
                }

                int buyit = jsonObj.getInt("orderview");
                // The badge marks orderview above 100, the same test that puts entries in
                // headList, so in practice it appears on the head rows.
                if (buyit > 100) {
                    vh_selectcontent.noobbuyit.setVisibility(View.VISIBLE);
                } else {
                    vh_selectcontent.noobbuyit.setVisibility(View.GONE);
                }

                // The grade is compared exactly in half-star steps from 0 to 5, each step with its
                // own drawable. Example: 3.5 selects star3_5.
                double grade = jsonObj.getDouble("grade");
                if (grade == 0) {
                    vh_selectcontent.grade.setImageResource(R.drawable.star0);
                } else if (grade == 0.5) {
                    vh_selectcontent.grade.setImageResource(R.drawable.star0_5);
                } else if (grade == 1) {
                    vh_selectcontent.grade.setImageResource(R.drawable.star1);
                } else if (grade == 1.5) {
                    vh_selectcontent.grade.setImageResource(R.drawable.star1_5);
                } else if (grade == 2) {
                    vh_selectcontent.grade.setImageResource(R.drawable.star2);
                } else if (grade == 2.5) {
                    vh_selectcontent.grade.setImageResource(R.drawable.star2_5);
                } else if (grade == 3) {
                    vh_selectcontent.grade.setImageResource(R.drawable.star3);
                } else if (grade == 3.5) {
                    vh_selectcontent.grade.setImageResource(R.drawable.star3_5);
                } else if (grade == 4) {
                    vh_selectcontent.grade.setImageResource(R.drawable.star4);
                } else if (grade == 4.5) {
                    vh_selectcontent.grade.setImageResource(R.drawable.star4_5);
                } else if (grade == 5) {
                    vh_selectcontent.grade.setImageResource(R.drawable.star5);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }

        class ViewHolder_FundSelectContent {
            TextView investName;
            ImageView grade;
            TextView increase1y;
            TextView attribute;
            TextView tv_des;
            TextView increaseTitle;
            ImageView noobbuyit;
        }

        /**
         * Copies the entries into a new list, so sorting fundList later does not reorder the
         * caller's list, such as sourceList.
         */
        public void setData(List<JSONObject> data) {
            if (fundList != null) {
                fundList.clear();
                fundList = null;
            }

            fundList = new ArrayList<>();
            fundList.addAll(data);

        }

        /**
         * 排序检索功能
         *
         * @param type 1 按收益排序，其他按评级排序
         * @param flag 1 降序，其他升序
         */
        public void Index(int type, int flag) {
            // Sorts only fundList, by its "increase" or "grade" field, through CommonUtil. Flag 1
            // uses the ...Desc helper and any other value uses ...Aesc; the banner and head rows
            // stay where they are.
            if (type == 1) {
                if (flag == 1) {
                    CommonUtil.comparatAccountBookListDesc(fundList, "increase");
                } else {
                    CommonUtil.comparatAccountBookListAesc(fundList, "increase");
                }
            } else {
                if (flag == 1) {
                    CommonUtil.comparatAccountBookListDesc(fundList, "grade");
                } else {
                    CommonUtil.comparatAccountBookListAesc(fundList, "grade");
                }
            }
            // Redraws the rows in their new order.
            notifyDataSetChanged();
        }
    }

    /**
     * Shows one text row per attrbutelist string, with a holder that caches the TextView.
     */
    private class AttributeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return attrbutelist.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder_FundSelectContent vh_selectcontent;
            if (convertView == null) {
                vh_selectcontent = new ViewHolder_FundSelectContent();
                convertView = mInflater.inflate(R.layout.fundattributeitem, null);
                vh_selectcontent.attrName = (TextView) convertView.findViewById(R.id.fundattribute);
                convertView.setTag(vh_selectcontent);
            } else {
                vh_selectcontent = (ViewHolder_FundSelectContent) convertView.getTag();
            }
            vh_selectcontent.attrName.setText(attrbutelist.get(position));
            return convertView;
        }

        class ViewHolder_FundSelectContent {
            TextView attrName;

        }
    }

    /**
     * onClick
     */
    @Override
    public void onClick(View view) {
        // 列表尚未加载时不处理排序
        if (fundSelectAdapter == null) {
            return;
        }
        // Return header trace: the first tap sets profitIndex to 2 and calls Index(1,2), which
        // takes the non-1 branch. The next tap sets it to 1 and calls Index(1,1), and later taps
        // alternate. The grade header is reset to its neutral color and icon each time.
        switch (view.getId()) {
            case R.id.rl2:
                grade.setTextColor(Color.parseColor("#33435c"));
                grade_img.setImageResource(R.drawable.fund_normal);
                if (profitIndex != 2) {
                    profitIndex = 2;
                    increase1y_img.setImageResource(R.drawable.fund_jiangxu);
                    increase1y.setTextColor(getResources().getColor(R.color.obdaren_blue));
                    fundSelectAdapter.Index(1, 2);
                } else {
                    profitIndex = 1;
                    increase1y.setTextColor(getResources().getColor(R.color.obdaren_blue));
                    increase1y_img.setImageResource(R.drawable.fund_shengxu);
                    fundSelectAdapter.Index(1, 1);
                }
                break;
            // Grade header, same alternation: the first tap calls Index(2,2), the next calls
            // Index(2,1). The return header is reset to neutral.
            case R.id.rl3:
                increase1y.setTextColor(Color.parseColor("#33435c"));
                grade.setTextColor(getResources().getColor(R.color.obdaren_blue));
                increase1y_img.setImageResource(R.drawable.fund_normal);
                if (gradeIndex != 2) {
                    gradeIndex = 2;
                    grade.setTextColor(getResources().getColor(R.color.obdaren_blue));
                    grade_img.setImageResource(R.drawable.fund_shengxu);
                    fundSelectAdapter.Index(2, 2);
                } else {
                    gradeIndex = 1;
                    grade.setTextColor(getResources().getColor(R.color.obdaren_blue));
                    grade_img.setImageResource(R.drawable.fund_jiangxu);
                    fundSelectAdapter.Index(2, 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 分享事件
     */
    public void share() {
        // Both the thumbnail and the shared page come from LoginManager's root URL plus fixed
        // paths.
        UMImage image = new UMImage(this, LoginManager.getInstance().getRoot_Url() + "Public/home/images/logo.png");
        String shareurl = LoginManager.getInstance().getRoot_Url() + "Fund/demon_fund_list.html";
        UMWeb web = new UMWeb(shareurl);
        web.setTitle("精选基金，轻松5年翻一倍");
        web.setThumb(image); // 缩略图
        web.setDescription("多赚是一个神奇的互联网金融理财社区，" + "每天上百万人都在这里进行理财交流。");

        // Opens the share panel with four platforms; umShareListener reports the outcome.
        new ShareAction(FundSelectedActivity.this)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA)
                .setCallback(umShareListener)
                .open();
    }

    /**
     * Reports the share result with a toast for success, failure or cancel; start has no action.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(FundSelectedActivity.this, " 分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(FundSelectedActivity.this, " 分享失败", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(FundSelectedActivity.this, " 分享取消", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Starts the screen without the FundBanner extra, so the banner row shows only its layout
     * image and cannot be tapped through.
     */
    public static void actionActivity(Context context){
        Intent intent = new Intent(context, FundSelectedActivity.class);
        context.startActivity(intent);
    }

}
