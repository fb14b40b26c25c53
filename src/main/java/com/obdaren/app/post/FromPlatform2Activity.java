/*
 * Lets the user choose where a post is published and returns that choice to the calling screen.
 * Post categories are fetched from the server, sorted and shown as an expandable list in which
 * some groups get a platform-picker placeholder row. A platform can be picked through another
 * screen's result or through an insurance popup, and either way the row at mExtraPos is renamed
 * and re-identified. The picks are stored in mPlatFormId, mPlatformName and mExtraPos, which
 * submit later reads to build the result Intent. Submitting first asks the server whether the user
 * is certified, and unverified users get a verification dialog instead.
 */
package com.obdaren.app.post;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.obdaren.app.post.adapter.FromPlatform2Adapter;
import com.obdaren.app.post.adapter.PopItemAdapter;
import com.obdaren.app.post.bean.PostCategoryBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements the popup adapter's click callback so that rows tapped in the insurance popup arrive
 * in onItemClick.
 */
public class FromPlatform2Activity extends AppCompatActivity implements PopItemAdapter.ItemClickListener {

    private Context mContext;
    private FragmentManager mManager;

    private RelativeLayout toolbar;
    private ImageView mIvBack;
    private TextView mTvSubmit;
    private RecyclerView recyclerView;
    private FromPlatform2Adapter mAdapter;

    private PopupWindow mPopupWindow;
    private PopItemAdapter mPopItemAdapter;
    /**
     * When mPlatFormId is non-empty, submit sends it as "platFormId" in place of a sub-module id;
     * mExtraPos of -1 means no list row is targeted for renaming.
     */
    private String mPlatformName;
    private String mPlatFormId;
    private int mExtraPos = -1;


    /**
     * hideProgressDialog checks this for null, so hiding before any dialog exists does nothing.
     */
    private CustomProgressDialog mpDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_from_platform2);
        // Views must be looked up before initListener attaches click handlers to them, and the
        // adapter must exist before initData fills it.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        mContext = this;
        mManager = getSupportFragmentManager();
        toolbar = (RelativeLayout) findViewById(R.id.toolbar);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvSubmit = (TextView) findViewById(R.id.tv_submit);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        mAdapter = new FromPlatform2Adapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter);

    }

    private void initListener() {
        mIvBack.setOnClickListener(view -> {
            finish();
            UMengStatisticalManager.onUmengClick(FromPlatform2Activity.this, "022750012");
        });
        // Rapid repeat taps are dropped, then the network is checked, and only then is the
        // certification request sent.
        mTvSubmit.setOnClickListener(view -> {
            if (!CommonUtil.isFastDoubleClick()) {
                if (!CommonUtil.isNetworkConnected()) {
                    ToastUtil.showLong(getString(R.string.net_error));
                } else {
                    UMengStatisticalManager.onUmengClick(FromPlatform2Activity.this, "022750013");
                    RetrofitHelper.getInstance().getHomeApi().getIsCertification()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .filter(certificationBeanResultBean -> {
                                // A status of 0 with an unverified user lets the item continue to
                                // flatMap; a verified user submits at once and the chain stops;
                                // any other status shows a network error.
                                if (certificationBeanResultBean.getStatus() == 0) {
                                    // Unverified users go on to the verification dialog, verified ones submit directly
                                    if (CertificationBean.CERTIFICATION_NO == certificationBeanResultBean.getData().getCertification()) {
                                        return true;
                                    } else {
                                        submit();
                                        return false;
                                    }
                                } else {
                                    ToastUtil.showShort(getString(R.string.net_error));
                                    return false;
                                }
                            }).flatMap(certificationBeanResultBean -> {
                        // Only unverified users reach this point; the dialog is added to the back
                        // stack, so Back removes it rather than closing the activity.
                        VerifiedDialogFragment dialogFragment = VerifiedDialogFragment.newInstance();
                        mManager.beginTransaction().add(dialogFragment, "VerifiedDialogFragment")
                                .addToBackStack(VerifiedDialogFragment.class.getSimpleName())
                                .commit();
                        return Observable.just(true);
                    }).subscribe(aBoolean -> {
                    }, throwable -> {
                        // Errors from the request or from any later step end up here and are shown
                        // as the same network-error toast.
                        throwable.printStackTrace();
                        ToastUtil.showLong(getString(R.string.net_error));
                    });
                }
            }
        });
    }

    private void initData() {
        getPostCategoryList();
    }

    //获取发布类型
    private void getPostCategoryList() {
        RetrofitHelper.getInstance().getHomeApi().getPostCategoryList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // The dialog is hidden on both success and failure.
                    hideProgressDialog();
                    if (bean.getStatus() == 0) {
                        List<PostCategoryBean> list = bean.getData();
                        showPostCategoryList(list);
                    } else {
                        ToastUtil.showShort(bean.getInfo());
                    }
                }, throwable -> {
                    hideProgressDialog();
                    ToastUtil.showShort("获取平台失败，请检查网络");
                });
    }

    private void showPostCategoryList(List<PostCategoryBean> list) {
        // Sorts ascending by the sort field, so a category with sort 3 is placed before one with
        // sort 5.
        Collections.sort(list, (o1, o2) -> o1.getSort() - o2.getSort());
        ArrayList<PostCategoryBean> res = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            PostCategoryBean bean = list.get(i);
            // For "p2p", "fund" and "insurance" a placeholder child is added before the server's
            // subcategories; a fund group with two subcategories therefore ends up with three
            // children, the placeholder first.
            switch (bean.getSign()) {
                case "p2p":
                    bean.addSubItem(getBean(bean.getId(), "choice_p2p"));
                    break;
                case "fund":
                    bean.addSubItem(getBean(bean.getId(), "choice_fund"));
                    break;
                case "insurance":
                    bean.addSubItem(getBean(bean.getId(), "choice_insurance"));
                    break;
            }

            List<PostCategoryBean> subList = bean.getSubCategory();
            if (subList != null && subList.size() > 0) {
                for (PostCategoryBean sub : subList) {
                    bean.addSubItem(sub);
                }
            }
            res.add(bean);
        }
        mAdapter.setNewData(res);
        // Opens the first group without animation.
        mAdapter.expand(0, false);
    }

    /**
     * Builds the placeholder row that prompts for a platform; it records the parent id and a
     * "choice_" sign, and a later pick overwrites its name and id.
     */
    private PostCategoryBean getBean(int id, String sign) {
        PostCategoryBean b = new PostCategoryBean();
        b.setParentId(id);
        b.setName("选择平台更容易上热门");
        b.setSign(sign);
        return b;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 0 and 4 are handled the same way; the extras "cid", "name" and "extraPos"
        // describe the pick. A "cid" that is not an integer makes parseInt throw.
        if (resultCode == RESULT_OK) {
            PostCategoryBean bean;
            switch (requestCode) {
                case 0:
                    mPlatFormId = data.getStringExtra("cid");
                    mPlatformName = data.getStringExtra("name");
                    mExtraPos = data.getIntExtra("extraPos", -1);

                    // Even when no row is targeted, the stored id still makes submit send
                    // "platFormId".
                    if (mExtraPos > -1) {
                        bean = mAdapter.getItem(mExtraPos);
                        if (bean == null)
                            return;
                        bean.setName(mPlatformName);
                        bean.setId(Integer.parseInt(mPlatFormId));
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case 4:
                    mPlatFormId = data.getStringExtra("cid");
                    mPlatformName = data.getStringExtra("name");
                    mExtraPos = data.getIntExtra("extraPos", -1);

                    if (mExtraPos > -1) {
                        bean = mAdapter.getItem(mExtraPos);
                        if (bean == null)
                            return;
                        bean.setName(mPlatformName);
                        bean.setId(Integer.parseInt(mPlatFormId));
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
            }

        }
    }

    private void submit() {
        // Nothing is returned if the adapter has no selected parent.
        PostCategoryBean parentBean = mAdapter.getParentBean();
        if (parentBean != null) {
            String pubModuleId = String.valueOf(parentBean.getId());
            if (TextUtils.isEmpty(pubModuleId)) {
                ToastUtil.showLong("请选择发布位置");
            } else {
                Intent intent = new Intent();
                // The "pubModuleId" extra carries the parent's sign, not its numeric id.
                intent.putExtra("pubModuleId", parentBean.getSign());
                // With no platform picked, the selected child's id is sent, or "" if no child is
                // selected; with a platform picked, only "platFormId" is sent.
                if (TextUtils.isEmpty(mPlatFormId)) {
                    PostCategoryBean childBean = mAdapter.getChildBean();
                    if (childBean == null) {
                        intent.putExtra("pubSubModuleId", "");
                    } else {
                        intent.putExtra("pubSubModuleId", String.valueOf(childBean.getId()));
                    }
                } else {
                    intent.putExtra("platFormId", mPlatFormId);
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    public void choiceParentItem() {

    }

    /**
     * Clears any earlier platform pick so that submit falls back to the selected child row.
     */
    public void choiceItem() {
        mPlatFormId = "";
        submit();
    }

    /**
     * Remembers the target row, dims the window to 70% opacity and shows a full-width,
     * 600-pixel-high focusable popup whose options are parsed from the cached "InsuranceType"
     * JSON.
     */
    public void showPop(final int extraPos) {
        mExtraPos = extraPos;
        //保险
        changeBackground(0.7f);
        LayoutInflater LayoutInflater = getLayoutInflater();
        View layout = LayoutInflater.inflate(R.layout.contact_edititem_popview, null);


        String insuranceData = ACache.get(this).getAsString("InsuranceType");
        ArrayList<Map<String, String>> data = JsonUtil.getListMapByJson(insuranceData);
        mPopItemAdapter = new PopItemAdapter(this, data);
        mPopItemAdapter.setListener(this);
        RelativeLayout rl_pop = (RelativeLayout) layout.findViewById(R.id.rl_pop);
        ListView lv_select = (ListView) layout.findViewById(R.id.lv_select);
        ImageView close_pop = (ImageView) layout.findViewById(R.id.close_pop);
        lv_select.setAdapter(mPopItemAdapter);
        //layout : 弹窗的布局界面
        //弹窗的宽度、高度
        mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, 600, true);
        rl_pop.setBackgroundColor(0);
        //点击关闭按钮关闭弹窗
        close_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        // PopupWindow needs a background drawable for taps outside it to dismiss it, so a fully
        // transparent one is set.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.showAtLocation(toolbar, Gravity.BOTTOM, 0, 0);
        // Every way of closing the popup restores full window opacity and drops the popup and
        // adapter references, so the next showPop builds fresh ones.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPopItemAdapter = null;
                mPopupWindow = null;
                changeBackground(1f);
            }
        });
    }

    @Override
    public void onItemClick(String name, String id) {
        PostCategoryBean bean;
        mPlatformName = name;
        mPlatFormId = id;

        // Updates the row chosen in showPop in the same way onActivityResult does, so a "Car" pick
        // with id "12" renames that row to "Car" with id 12.
        if (mExtraPos > -1) {
            bean = mAdapter.getItem(mExtraPos);
            if (bean == null)
                return;
            bean.setName(mPlatformName);
            bean.setId(Integer.parseInt(mPlatFormId));
            mAdapter.notifyDataSetChanged();
        }
        // Dismissing triggers the dismiss listener, which nulls mPopupWindow and undims the
        // window.
        mPopupWindow.dismiss();
    }


    /**
     * The alpha applies to the whole activity window; 0.7 dims it behind the popup and 1 restores
     * it.
     */
    private void changeBackground(float to) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = to;
        window.setAttributes(params);
    }

    private void showProgressDialog() {
        // The dialog cannot be cancelled by the user, so only hideProgressDialog closes it.
        mpDialog = new CustomProgressDialog(this, "Loading...", R.style.dialog);
        mpDialog.setCancelable(false);
        mpDialog.show();
    }

    private void hideProgressDialog() {
        if (mpDialog != null && mpDialog.isShowing()) {
            mpDialog.dismiss();
        }
    }
}
