/*
 * Shows a money-fund summary screen. An AsyncTask reads the logged-in user's totals and
 * per-platform records from the local database. It fills a header row with the totals and hands
 * the records to a slide-to-delete adapter. After the first load it may post a sync payload to the
 * server, store the reply, reload and start two background syncs. The detail and account screens
 * return RESULT_OK to trigger reloads. Deletions, changed child screens and stored sync replies
 * set bChanged, so finish() reports RESULT_OK to whoever opened this screen.
 */
package com.obdaren.app.account.moneyfund;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.CommonUtil;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.SPUtil;

import com.obdaren.app.api.NewSyncController;
import com.obdaren.app.api.RetrofitHelper;
import com.obdaren.app.bean.SyncOtherComInfo;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.dialog.CommonDialog;
import com.obdaren.app.view.UITitleBarView;
import com.obdaren.app.view.slideListview.SlideBaseAdapter;
import com.obdaren.app.view.slideListview.SlideListView;
import com.umeng.analytics.MobclickAgent;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MoneyFundActivity extends BaseActivity {

    /**
     * Request code for the detail screen. A RESULT_OK from it reloads from the database only,
     * while INVEST_RESULT (the account screen) also re-arms the server refresh.
     */
    private static final int INVEST_CHANGED = 1;
    public static final int INVEST_RESULT = 5;
    public static final String mPageName = "MoneyFundActivity";
    private SlideListView monetaryfund_lv;
    private MonetaryFundAdapter monetaryfundadapter;
    private TextView totalmoney;
    private TextView yesterdayincome;
    private TextView interestincome;
    /**
     * Once true it stays true, and finish() then reports RESULT_OK.
     */
    private boolean bChanged = false;
    /**
     * Lets the server refresh run only after the first load, or after the account screen returns
     * RESULT_OK; refreshData clears it.
     */
    private boolean bFirstOpen = true;
    /**
     * Two fixed decimals; the rounding mode is set to HALF_UP in init(), and 12.5 shows as
     * "12.50".
     */
    private DecimalFormat dfDecimalFormat =new DecimalFormat("0.00");
    private TextView platformCounts;

    /**
     * Written by updateTask on its background thread and read in onPostExecute on the main thread.
     */
    private double    mTotalLastProfit;
    private double    mTotalMoney;
    private double    mTotalProfit;
    private int       mplatformCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already set when the base class's
        // onCreate runs.
        mStatusColor=getResources().getColor(R.color.obdaren_moneyfund);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monetaryfund);
        init();
        updateData();
    }
    private void init(){
        UITitleBarView toolbar = (UITitleBarView) findViewById(R.id.toolbar);
        toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener(){

            @Override
            public void leftBtnClick() {
                finish();
            }

            @Override
            public void rightBtnClick() {
                onAccountBtn();
            }

            @Override
            public void leftSecondBtnClick() {

            }
        });

        // Inflated with no parent and given to the adapter as its row 0, so the totals scroll with
        // the list.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_moneyfund_listview_headview,null);    //添加头部
        LinearLayout libear = (LinearLayout) findViewById(R.id.content);
        // The list is built in code and added to the content layout at full width and height.
        monetaryfund_lv = new SlideListView(this);
        libear.addView(monetaryfund_lv,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        monetaryfund_lv.setDividerHeight(0);
        monetaryfundadapter = new MonetaryFundAdapter(this);
        monetaryfundadapter.setTopView(view);
        monetaryfund_lv.setAdapter(monetaryfundadapter);
        monetaryfund_lv.setVerticalScrollBarEnabled(false);   //是否显示滚动条（是否显示滚动控件）
        totalmoney = (TextView) view.findViewById(R.id.activity_monetaryfund_totalmoney);
        yesterdayincome = (TextView) view.findViewById(R.id.activity_monetaryfund_yesterdayincome);
        interestincome = (TextView) view.findViewById(R.id.activity_monetaryfund_interestincome);
        platformCounts= (TextView) view.findViewById(R.id.activity_monetaryfund_platformcount);

        dfDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
    }

    /**
     * Each call starts a new task with no cancellation, so several loads can overlap; the last to
     * finish decides what is shown.
     */
    public void updateData() {
        updateTask task =new updateTask();
        task.execute();
    }

    private class updateTask extends AsyncTask<Void,Void,JSONArray>{
        @Override
        protected JSONArray doInBackground(Void... params) {
            JSONArray jsonArray = null;
            try{
                // Reads the keys totalLastProfit, totalMoney, totalProfit and platformcount, and
                // recordsArray when the count is positive.
                JSONObject object = DBManager.getInstance().getMoneyFundStatics(LoginManager.getInstance().getUid());
                mTotalLastProfit = object.getDouble("totalLastProfit");
                mTotalMoney = object.getDouble("totalMoney");
                mTotalProfit =object.getDouble("totalProfit");
                mplatformCount =object.getInt("platformcount");
                // Records are read only when the count is positive. Otherwise the task returns
                // an empty array so the rows already shown are cleared.
                if(object.getInt("platformcount")>0) {
                    jsonArray = object.getJSONArray("recordsArray");
                } else {
                    jsonArray = new JSONArray();
                }
            }catch (JSONException e){

            }
            // A missing key throws a JSONException that is swallowed. jsonArray may then still be
            // null, so onPostExecute keeps the old rows while the totals hold whatever was
            // assigned before the failure.
            return jsonArray;
        }

        @Override
        protected void onPostExecute(JSONArray jsonArray) {
            if(jsonArray!=null){
                monetaryfundadapter.initData(jsonArray);
            }
            // Amounts above 1,000,000 are shown in units of ten thousand: 2,500,000 becomes
            // "250.00万", while exactly 1,000,000 shows "1000000.00". The same rule applies to the
            // two fields below.
            if(mTotalMoney>1000000){
                totalmoney.setText(dfDecimalFormat.format(mTotalMoney/10000)+"万");
            }else {
                totalmoney.setText(dfDecimalFormat.format(mTotalMoney));
            }

            if(mTotalLastProfit>1000000){
                yesterdayincome.setText(dfDecimalFormat.format(mTotalLastProfit/10000)+"万");
            }else {
                yesterdayincome.setText(dfDecimalFormat.format(mTotalLastProfit));
            }

            if(mTotalProfit>1000000){
                interestincome.setText(dfDecimalFormat.format(mTotalProfit/10000)+"万");
            }else {
                interestincome.setText(dfDecimalFormat.format(mTotalProfit));
            }
            platformCounts.setText(mplatformCount+"");

            // refreshData clears bFirstOpen, so the reload it causes after a sync does not start
            // another sync.
            if(bFirstOpen){
                refreshData();
            }
        }
    }

    /**
     * Runs on the main thread from onPostExecute. If the stored payload's moneyfund entry has
     * ratearray or ptopfund, it always syncs; otherwise it skips when the last sync was under ten
     * minutes ago.
     */
    private void refreshData(){
        bFirstOpen = false;
        // The fixed default is used until a sync reply has been saved once.
        String strUpdatePlatform = SPUtil.getString("update_moneyfund","2017-03-01 11:15:00");
        boolean bflag = false;
        JSONObject syncOtherComInfo =DBManager.getInstance().getSyncOtherComInfo("39");
        try{
            if(syncOtherComInfo.has("moneyfund")) {
                JSONObject objMoneyfund = syncOtherComInfo.getJSONObject("moneyfund");
                if (objMoneyfund.has("ratearray") || objMoneyfund.has("ptopfund")) {
                    bflag = true;
                }
                // getJSONObject returns the nested object itself, so this puts the last sync time
                // into the payload sent below.
                objMoneyfund.put("updatetime",strUpdatePlatform);
            }
        }catch(JSONException e){

        }

        if(!bflag){
            SimpleDateFormat DateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try{
                Date lastUpdateTime = DateFormat.parse(strUpdatePlatform);
                long dif =System.currentTimeMillis() - lastUpdateTime.getTime();
                // 10*60*1000 is 600,000 ms. A last sync at 11:15:00 checked at 11:20:00 gives
                // 300,000 ms, so nothing is sent. A timestamp that fails to parse falls through
                // and syncs.
                if(dif < 10*60*1000){
                    return;
                }
            }catch (Exception e){

            }
        }

        // The request runs on the io scheduler and the reply is handled on the main thread. Errors
        // are ignored and leave the timestamp unchanged, so a later first load tries again.
        RetrofitHelper.getInstance().getApiService().syncComInfo(syncOtherComInfo.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<com.obdaren.app.bean.Package<SyncOtherComInfo, Integer>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(com.obdaren.app.bean.Package<SyncOtherComInfo, Integer> info) {
                        // Only status 1 stores the returned info. The timestamp is saved and the
                        // list reloaded whatever the status.
                        if(info.getStatus()==1) {
                            SyncOtherComInfo otherInfo = info.getInfo();
                            if(otherInfo!=null){
                                bChanged |= DBManager.getInstance().updateOtherCom(otherInfo);
                            }
                        }
                        SimpleDateFormat DateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        SPUtil.SaveOrUpdate("update_moneyfund",DateFormat.format(new Date()));
                        updateData();
                        NewSyncController.getInstance().SyncOtherDown().subscribe();
                        NewSyncController.getInstance().SyncOffToOnlineP2P().subscribe();
                    }
                });
    }

    /**
     * Opened with INVEST_RESULT, so a RESULT_OK return reloads and re-arms the server refresh.
     */
    public void onAccountBtn(){
        Intent intentfund=new Intent(MoneyFundActivity.this,MoneyFundAccountActivity.class);
        startActivityForResult(intentfund,INVEST_RESULT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A detail change only reloads from the database; an account change also sets bFirstOpen,
        // so the reload ends in refreshData.
        if(requestCode==INVEST_CHANGED){
            if(resultCode==RESULT_OK){
                bChanged = true;
                updateData();
            }
        }else if(requestCode==INVEST_RESULT){
            if(resultCode==RESULT_OK){
                bChanged = true;
                bFirstOpen =true;
                updateData();
            }
        }
    }

    @Override
    public void finish() {
        if(bChanged) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    /**
     * When a top view is set, it occupies position 0 and every data row sits one position later,
     * so data index = position - 1.
     */
    private class MonetaryFundAdapter extends SlideBaseAdapter{
        private List<JSONObject> mData = new ArrayList<JSONObject>();
        private LayoutInflater inflater;
        private View topView;

        public MonetaryFundAdapter(Context context) {
            super(context);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void setTopView(View topView){
            this.topView = topView;
        }

        @Override
        public int getCount() {
            // One extra row is counted for the header.
            return topView==null?mData.size() : mData.size()+1;
        }

        @Override
        public Object getItem(int position) {
            if(topView!=null){
                if(position==0){
                    // The header has no data object, so callers get null for position 0.
                    return null;
                }else{
                    return mData.get(position - 1);
                }
            }else {
                return mData.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Replaces all rows and sorts them with CommonUtil on the "money" key. If an element is
         * not an object, the copy stops, sorting is skipped and the partial list is still shown.
         */
        public void initData(JSONArray jsonArray){
            mData.clear();
            try {
                int nLength = jsonArray.length();
                for(int i=0;i< nLength;i++){
                    mData.add(jsonArray.getJSONObject(i));
                }

                CommonUtil.comparatAccountBookListDesc(mData,"money");
            }catch (JSONException e){
            }
            notifyDataSetChanged();
        }

        /**
         * Type 0 is the header and type 1 a data row; with two types declared, a recycled header
         * view is never handed back for a data row.
         */
        @Override
        public int getItemViewType(int position) {
            if(topView!=null&&position==0){
                return 0;
            }else {
                return 1;
            }
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getFrontViewId(int position) {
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

        /**
         * The header never slides; every data row slides to the right.
         */
        @Override
        public SlideListView.SlideMode getSlideModeInPosition(int position) {
            if(topView!=null){
                return  position > 0?SlideListView.SlideMode.RIGHT : SlideListView.SlideMode.NONE;
            }else {
                return  SlideListView.SlideMode.RIGHT;
            }
        }

        class ViewHolder_Fundcontent{
            TextView platformname;
            TextView tickercode;
            TextView investmoney;
            TextView interesrate;
            View line;
            Button delete;
        }

        /**
         * The header position returns topView as it is; data rows reuse convertView through the
         * ViewHolder stored in its tag.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final int nPos;
            View v = convertView;
            final int nItemViewType = getItemViewType(position);
            if(nItemViewType==0){
                v = topView;
            }else {
                ViewHolder_Fundcontent viewHolder = null;
                // data index is shifted by one when the header row is shown
                if(topView==null){
                    nPos = position;
                }else {
                    nPos = position - 1;
                }
                if (v == null) {
                    v = createConvertViewByViewId(R.layout.item_monetaryfund_lv);
                    viewHolder = new ViewHolder_Fundcontent();
                    viewHolder.platformname = (TextView) v.findViewById(R.id.item_monetaryfund_platformname);
                    viewHolder.tickercode = (TextView) v.findViewById(R.id.item_monetaryfund_tickercode);
                    viewHolder.investmoney = (TextView) v.findViewById(R.id.item_monetaryfund_investmoney);
                    viewHolder.interesrate = (TextView) v.findViewById(R.id.item_monetaryfund_rate);
                    viewHolder.line = v.findViewById(R.id.item_monetaryfund_line);
                    viewHolder.delete = (Button) v.findViewById(R.id.item_delete);
                    v.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder_Fundcontent) v.getTag();
                }

                try {
                    JSONObject object = mData.get(nPos);
                    // The last row's divider spans the full width; the others are inset 14 dp on
                    // the left.
                    if(nPos == mData.size()-1){
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(MoneyFundActivity.this,0.5f));
                        params.setMargins(0, 0, 0, 0);
                        viewHolder.line.setLayoutParams(params);
                    }else{
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(MoneyFundActivity.this,0.5f));
                        params.setMargins(CommonUtil.dip2px(MoneyFundActivity.this,14f), 0, 0, 0);
                        viewHolder.line.setLayoutParams(params);
                    }

                    // The invest_type key marks a second kind of record. That kind shows its
                    // fund_ticker, and the same key picks the delete and sync path in
                    // deleteRecord.
                    if(object.has("invest_type")){
                        viewHolder.tickercode.setVisibility(View.VISIBLE);
                        viewHolder.tickercode.setText("("+object.getString("fund_ticker")+")");
                    }else {
                        viewHolder.tickercode.setVisibility(View.GONE);
                    }
                    viewHolder.platformname.setText(object.getString("name"));
                    if(object.getDouble("money")>1000000){
                        viewHolder.investmoney.setText(dfDecimalFormat.format(object.getDouble("money")/10000)+"万");
                    }else {
                        viewHolder.investmoney.setText(dfDecimalFormat.format(object.getDouble("money")));
                    }
                    // The rate is shown as a raw double, so 3.5 becomes "3.5%".
                    viewHolder.interesrate.setText(object.getDouble("rate")+"%");

                }catch (JSONException e){}

                // nPos is captured when the row is bound, and the record goes to the detail screen
                // as a JSON string.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent bintent = new Intent(mContext,MoneyFundDetailActivity.class);
                        bintent.putExtra("data",mData.get(nPos).toString());
                        startActivityForResult(bintent,INVEST_CHANGED);
                    }
                });

                v.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // openSlideItem takes the list position, which includes the header, while
                        // the delete button below passes the data index nPos.
                        monetaryfund_lv.openSlideItem(position);
                        return true;
                    }
                });

                viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteDlg(nPos);
                    }
                });
            }
            return v;
        }

        /**
         * position is a data index into mData, not a list position.
         */
        private void showDeleteDlg(final int position){
            CommonDialog dialog=new CommonDialog(MoneyFundActivity.this);
            dialog.setMessage("是否确定要删除？");
            dialog.setListener(new CommonDialog.CommonDialogInterface() {
                @Override
                public void onOK() {
                    deleteRecord(position);
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.show();
        }

        /**
         * The database delete runs before the reload. Removing the row locally makes it vanish at
         * once, and the task started by updateData then replaces mData with the database contents.
         */
        private void deleteRecord(final int position){
            JSONObject object = mData.get(position);

            // Records with invest_type go through deleteOtherRecord and SyncOtherDown, and the
            // rest through deleteRecord and SyncOffToOnlineP2P.
            if(object.has("invest_type")){
                DBManager.getInstance().deleteOtherRecord(object);
                NewSyncController.getInstance().SyncOtherDown().subscribe();
            }else {
                DBManager.getInstance().deleteRecord(object);
                NewSyncController.getInstance().SyncOffToOnlineP2P().subscribe();
            }
            bChanged = true;
            updateData();
            mData.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-view and session-length analytics, paired with the calls in onPause.
        MobclickAgent.onPageStart(mPageName); //统计页面
        MobclickAgent.onResume(this);       //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }
}
