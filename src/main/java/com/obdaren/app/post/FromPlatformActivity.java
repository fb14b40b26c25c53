/*
 * Lets the user pick where a post is published and returns that choice to the calling screen. On
 * create it loads the platform groups from the ACache copy or, when that copy is absent, from the
 * network, which then caches the JSON. The groups appear in an ExpandableListView where only one
 * group stays open, and the open group sets pubModuleId and selectName. A sub-module and a
 * platform are filled in later through onActivityResult or through the popup list built from the
 * cached insurance types. The submit button first asks the server for the user's certification
 * state: a certified user reaches submit(), which joins the names and returns the ids, while an
 * uncertified one sees a verification dialog.
 */
package com.obdaren.app.post;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.CustomProgressDialog;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.bean.CertificationBean;
import cn.belbelor.browser_chat.util.ACache;
import cn.belbelor.browser_chat.util.CommonUtil;
import cn.belbelor.browser_chat.util.JsonUtil;
import cn.belbelor.browser_chat.util.ToastUtil;

import com.obdaren.app.api.RetrofitHelper;
import com.obdaren.app.api.UMengStatisticalManager;
import com.obdaren.app.bean.ResultBean;
import com.obdaren.app.dialog.VerifiedDialogFragment;
import com.obdaren.app.post.adapter.FromPlatformAdapter;
import com.obdaren.app.post.adapter.PopItemAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the PopItemAdapter listener, so a row tapped in the popup list lands in onItemClick.
 */
public class FromPlatformActivity extends BaseActivity implements PopItemAdapter.ItemClickListener
{
    private ExpandableListView expandListView;
    private FromPlatformAdapter fromPlatformAdapter;
    private ACache mCache;
    private PopupWindow mPopupWindow;
    private ImageView mIvBack;
    private CustomProgressDialog mpDialog;
    private TextView title;
    private RelativeLayout toolbar;
    private PopItemAdapter popItemAdapter;
    private FragmentManager mManager;

    /**
     * Group entries parsed from the cached platform JSON; each needs "cid" and "name_sm" members,
     * which are read when a group is opened or clicked.
     */
    private List<JsonObject> platformList = new ArrayList<>();

    /**
     * Id of the open group; it is empty until showPlatForm runs, and submit refuses to return
     * while it is empty.
     */
    private String pubModuleId = "";

    /**
     * Set only by a result with request code 3; when it is empty, it is left out of selectName.
     */
    private String pubSubModuleName = "";

    private String pubSubModuleId = "";

    /**
     * Set by a result with code 0 or 4, or by the popup list; platFormId stays "0" until one of
     * those sets it.
     */
    private String mPlatformName = "";

    private String platFormId = "0";

    /**
     * Display label that starts as the open group's name and is extended in submit.
     */
    private String selectName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_from_platform);

        // initView must run first because it sets mCache, which both cache checks below read.
        initView();
        initListener();
        //获取平台选项
        if (mCache.getAsString("platformType") == null) {
            // The dialog is shown only on the network path; both callbacks in initData hide it
            // again.
            showProgressDialog();
            initData();
        }else {
            showPlatForm();
        }
        //获取保险类型
        if (mCache.getAsString("InsuranceType") == null) {
            // Fetched independently of the platforms; the result only fills the cache entry that
            // showPop reads.
            getInsuranceType();
        }
    }

    private void initListener() {
        mIvBack.setOnClickListener(view -> {
            finish();
            UMengStatisticalManager.onUmengClick(this, "022750012");
        });
    }

    private void initView() {
        mManager = getSupportFragmentManager();
        mCache = ACache.get(this);
        mIvBack =  findViewById(R.id.iv_back);
        toolbar =  findViewById(R.id.toolbar);
        expandListView = findViewById(R.id.expandableListView);
        View tempView = findViewById(R.id.tv_submit);
        //完成选择
        tempView.setOnClickListener(view -> {
            // Taps that CommonUtil reports as a fast double click are ignored.
            if (!CommonUtil.isFastDoubleClick()){
                if (!CommonUtil.isNetworkConnected()){
                    ToastUtil.showLong(getString(R.string.net_error));
                    return;
                }
                UMengStatisticalManager.onUmengClick(this, "022750013");
                RetrofitHelper.getInstance().getHomeApi()
                        .getIsCertification()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(resultBean -> {
                            if (resultBean.getStatus() == 0) {
                                if (CertificationBean.CERTIFICATION_NO == resultBean.getData().getCertification()){
                                    return true;
                                }else {
                                    submit();
                                }
                            }else {
                                ToastUtil.showShort(getString(R.string.net_error));
                            }
                            return false;
                        })
                        .flatMap(resultBean -> {
                            // The dialog is added with a back-stack entry, so Back removes it; the
                            // emitted true is ignored by the subscriber.
                            VerifiedDialogFragment dialogFragment = VerifiedDialogFragment.newInstance();
                            mManager.beginTransaction()
                                    .add(dialogFragment, "VerifiedDialogFragment")
                                    .addToBackStack(VerifiedDialogFragment.class.getSimpleName())
                                    .commit();
                            return Observable.just(true);
                        })
                        .subscribe(aBoolean -> {
                        }, throwable -> {
                            // Request failures end here, as do exceptions thrown inside the filter
                            // or flatMap steps.
                            throwable.printStackTrace();
                            ToastUtil.showLong(getString(R.string.net_error));
                        });
            }
        });
    }

    //拼接发布位置名称，过长时截断，然后返回选择结果
    private void submit() {
        if (TextUtils.isEmpty(pubModuleId)) {
            ToastUtil.showLong("请选择发布位置");
        } else {
            // Example: group "A", sub-module "B" and platform "C" give "A > B>C"; the separator
            // before the platform has no spaces.
            if(!TextUtils.isEmpty(mPlatformName)&&!TextUtils.isEmpty(pubSubModuleName)){
                selectName=selectName+ " > "+pubSubModuleName+">"+mPlatformName;
            }else if(!TextUtils.isEmpty(mPlatformName)&&TextUtils.isEmpty(pubSubModuleName)){
                selectName=selectName+ " > "+mPlatformName;
            }
            else if(TextUtils.isEmpty(mPlatformName)&&!TextUtils.isEmpty(pubSubModuleName)){
                selectName=selectName+" > "+pubSubModuleName;
            }
            else if(TextUtils.isEmpty(mPlatformName)&&TextUtils.isEmpty(pubSubModuleName)){
                selectName=selectName;
            }
            // A label of 11 or more characters is cut to its first 9, so 12 characters become 9; a
            // label of exactly 10 is kept whole.
            if(selectName.length()>10){
                selectName=selectName.substring(0,9);
            }
            // The caller receives all three ids plus the label; platFormId is "0" if no platform
            // was picked.
            Intent mIntent = new Intent();
            mIntent.putExtra("pubModuleId", pubModuleId);
            mIntent.putExtra("pubSubModuleId", pubSubModuleId);
            mIntent.putExtra("platFormId", platFormId);
            mIntent.putExtra("name", selectName);
            setResult(RESULT_OK, mIntent);
            Log.d("duozhuan", "选择的平台和id组ID："+pubModuleId+"子ID："+pubSubModuleId+"平台ID："+platFormId+"发布位置："+selectName);
            finish();
        }
    }

    /**
     * Loads the platform groups. Only a response whose "data" is a JSON array is cached and shown;
     * anything else gives the same toast as a network failure.
     */
    private void initData() {
        RetrofitHelper.getInstance().getApiService()
                .syncFundClassify()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("duozhuan","获取平台" + e.toString());
                        // Hiding the dialog here as well as in onNext keeps the non-cancelable
                        // dialog from staying up after a failure.
                        hideProgressDialog();
                        Toast.makeText(getApplicationContext(), "获取平台失败，请检查网络", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        Log.d("duozhuan","获取平台分类" + jsonObject.toString());
                        hideProgressDialog();
                        if (jsonObject.has("data") && jsonObject.get("data").isJsonArray()) {
                            // The whole response is cached for 86400 seconds, so later openings
                            // within that time skip both the request and the progress dialog.
                            mCache.put("platformType",jsonObject.toString(), 86400);
                            showPlatForm();
                        } else {
                            Toast.makeText(getApplicationContext(), "获取平台失败，请检查网络", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Caches only the "data" string, for 432000 seconds, and only when the first parsed map has
     * status "1"; showPop parses that string later.
     */
    private void getInsuranceType() {
        RetrofitHelper.getInstance().getInsuranceApiService()
                .syncInsuranceType()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("duozhuan",e.toString());
                        Toast.makeText(getApplicationContext(), "获取保险类型失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        ArrayList<Map<String, String>> lists = JsonUtil.getListMapByJson(jsonObject.toString());
                        if (lists.size() > 0) {
                            Map<String, String> map = lists.get(0);
                            String status = map.get("status");
                            if ("1".equals(status)) {
                                ArrayList<Map<String, String>> insuranceList = JsonUtil.getListMapByJson(map.get("data"));
                                Log.d("duozhuan","获取保险分类" + insuranceList.toString());
                                mCache.put("InsuranceType",map.get("data"), 432000);
                            } else {
                                Toast.makeText(FromPlatformActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // An empty parse result shows the raw response as the toast text.
                            Toast.makeText(FromPlatformActivity.this, jsonObject.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * Rebuilds platformList from the cached JSON, binds the adapter, opens group 0, and installs
     * the listeners that keep one group open at a time.
     */
    private void showPlatForm() {
        String platformEntity = mCache.getAsString("platformType");
        // If the cache entry is missing, platformList keeps whatever it held before.
        if(platformEntity != null){
            JsonParser parser = new JsonParser();
            JsonObject jsonObj = parser.parse(platformEntity).getAsJsonObject();
            if(jsonObj != null){
                JsonArray data = jsonObj.get("data").getAsJsonArray();
                // Cleared first so that a second call does not duplicate the groups.
                platformList.clear();
                for (int i=0;i<data.size();i++){
                    JsonObject cid = data.get(i).getAsJsonObject();
                    platformList.add(cid);
                }
            }
        }

        fromPlatformAdapter = new FromPlatformAdapter(this, platformList);
        expandListView.setAdapter(fromPlatformAdapter);

        // The first group opens selected by default. Index 0 is read without a check, so at least
        // one group must exist. selectName starts as the first group's name.
        fromPlatformAdapter.setSelectedItem(0);
        fromPlatformAdapter.notifyDataSetChanged();
        expandListView.setSelectedGroup(0);
        expandListView.expandGroup(0, false);
        pubModuleId = platformList.get(0).get("cid").getAsString();
        selectName = platformList.get(0).get("name_sm").getAsString();

        expandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPos, int childPos, long l) {

                // Only the highlighted child changes here; pubSubModuleId and pubSubModuleName
                // change only through onActivityResult.
                fromPlatformAdapter.setSelectedChild(childPos);
                fromPlatformAdapter.notifyDataSetChanged();
                return false;
            }
        });

        expandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPos, long l) {

                // A tapped group becomes the publish location at once. Returning true stops the
                // list's own toggle and expandGroup is called instead, so tapping an already open
                // group keeps it open rather than collapsing it.
                selectName = platformList.get(groupPos).get("name_sm").getAsString();
                pubModuleId = platformList.get(groupPos).get("cid").getAsString();
                parent.expandGroup(groupPos, false);
                return true;
            }
        });

        expandListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPos) {
                // Collapsing every other group fires onGroupCollapse, which resets the highlight
                // to -1, so setSelectedItem(groupPos) must come after this loop.
                int groupCount = expandListView.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    if (groupPos != i)
                        expandListView.collapseGroup(i);
                }
                fromPlatformAdapter.setSelectedItem(groupPos);
                fromPlatformAdapter.notifyDataSetChanged();
                expandListView.setSelectedGroup(groupPos);
            }
        });

        expandListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                // -1 clears both the group highlight and the child highlight.
                fromPlatformAdapter.setSelectedItem(-1);
                fromPlatformAdapter.setSelectedChild(-1);
                fromPlatformAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 0 and 4 both carry a platform as "cid" and "name", and code 3 carries a
        // sub-module; other codes and non-OK results change nothing.
        if (RESULT_OK == resultCode) {
            String pubName;
            switch (requestCode) {
                case 0:
                case 4:
                    platFormId = data.getStringExtra("cid");
                    mPlatformName = data.getStringExtra("name");
                    // fromPlatformAdapter must already exist here, which holds once showPlatForm
                    // has run.
                    fromPlatformAdapter.update(mPlatformName);
                    break;
                case 3:
                    pubSubModuleId = data.getStringExtra("pubSubModuleId");
                    pubName = data.getStringExtra("pubSubModuleName");
                    pubSubModuleName = pubName;
                    fromPlatformAdapter.updateChild(pubName, pubSubModuleId);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Opens a 600-pixel-high popup at the bottom that lists the insurance types cached by
     * getInsuranceType. The window stays dimmed to 0.7 alpha until the popup is dismissed.
     */
    public void showPop()
    {
        changeBackground(0.7f);
        View layout = getLayoutInflater().inflate(R.layout.contact_edititem_popview, null);
        String insuranceEntity = mCache.getAsString("InsuranceType");
        ArrayList<Map<String, String>> lists = JsonUtil.getListMapByJson(insuranceEntity);
        popItemAdapter = new PopItemAdapter(this, lists);
        popItemAdapter.setListener(this);

        RelativeLayout rl_pop = layout.findViewById(R.id.rl_pop);
        ListView lv_select = layout.findViewById(R.id.lv_select);

        ImageView close_pop = layout.findViewById(R.id.close_pop);
        title = layout.findViewById(R.id.title);

        lv_select.setAdapter(popItemAdapter);
        // The last argument makes the popup focusable, so it takes input while it is open.
        mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, 600, true);
        rl_pop.setBackgroundColor(Color.TRANSPARENT);
        close_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        ColorDrawable dw = new ColorDrawable(0x00000000);
        mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.showAtLocation(toolbar, Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Both references are cleared on dismissal, so onItemClick can dismiss the popup
                // only while it is showing.
                if (popItemAdapter !=null){
                    popItemAdapter = null;
                }
                mPopupWindow = null;
                changeBackground(1f);
            }
        });
    }

    /**
     * Sets the alpha of the whole activity window: 0.7 dims it behind the popup and 1 restores it.
     */
    private void changeBackground(final float bgAlpha)
    {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams =window.getAttributes();
        layoutParams.alpha=bgAlpha;
        window.setAttributes(layoutParams);
    }

    /**
     * Applies the same platform update as result codes 0 and 4, then closes the popup, which runs
     * its dismiss listener.
     */
    @Override
    public void onItemClick(String name, String id) {
        mPlatformName = name;
        platFormId = id;
        fromPlatformAdapter.update(name);
        mPopupWindow.dismiss();
    }
    private void showProgressDialog() {
        mpDialog = new CustomProgressDialog(this, "Loading...", R.style.dialog);
        mpDialog.setCancelable(false);
        mpDialog.show();
    }

    /**
     * The null check covers the cached path, where showProgressDialog never ran.
     */
    private void hideProgressDialog() {
        if (mpDialog !=null ) {
            if (mpDialog.isShowing()) {
                mpDialog.dismiss();
            }
        }
    }
}
