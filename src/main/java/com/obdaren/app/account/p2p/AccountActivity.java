/*
 * Hosts the editing screen for an existing P2P investment: when the launching intent carries
 * investdata, a FragmentRegular is added in edit mode and the title bar's right button saves
 * through it. A save that returns JSON is confirmed in a dialog. The record is then updated and
 * repayments recomputed on an IO thread. After that the activity returns RESULT_OK on the main
 * thread and starts an offline-to-online sync. The left button just closes the screen, and
 * analytics page tracking brackets the visible lifetime.
 */
package com.obdaren.app.account.p2p;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.CommonUtil;

import com.obdaren.app.api.NewSyncController;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.dialog.CommonDialog;
import com.obdaren.app.fragment.FragmentRegular;
import com.obdaren.app.view.UITitleBarView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AccountActivity extends BaseActivity {
    public static final String mPageName = "AccountActivity";
    /**
     * Stays null when no investdata was passed; the save handler checks this before use.
     */
    FragmentRegular regularfragment;
    LinearLayout baselayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already set while BaseActivity's
        // onCreate runs.
        mStatusColor = getResources().getColor(R.color.obdaren_p2p);
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry and pans the window instead of resizing it when the
        // keyboard appears.
        getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_account);
        initView();
    }

    private void initView() {
        baselayout = (LinearLayout) findViewById(R.id.fragment_container);
        String investdata = getIntent().getStringExtra("investdata");
        // An empty or missing investdata adds no fragment, leaving the container empty and the
        // save button without effect.
        if(!TextUtils.isEmpty(investdata)) {
            Bundle bundle = new Bundle();
            bundle.putString("investdata", investdata);
            bundle.putBoolean("isEdit",true);
            regularfragment = new FragmentRegular();
            regularfragment.setArguments(bundle);

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.add(R.id.fragment_container,regularfragment);
            fragmentTransaction.commit();
        }
        UITitleBarView mToolBarView = (UITitleBarView) findViewById(R.id.toolbar);
        mToolBarView.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {
                finish();
            }

            @Override
            public void rightBtnClick() {

                // The keyboard is hidden first, so it closes even when there is nothing to save.
                CommonUtil.hiddenKeyBord(baselayout,AccountActivity.this);
                if (regularfragment == null) {
                    return;
                }
                String result = regularfragment.onBtnSave();
                // onBtnSave's return picks the path: an empty string or "0" ends here silently,
                // and anything else is parsed as the edited record; if parsing yields null, no
                // dialog is shown.
                if(!result.equals("")){
                    if(!result.equals("0")) {

                        JSONObject object = API.stringToJSONObject(result);
                        if(object!=null){
                            CommonDialog commonDialog = new CommonDialog(AccountActivity.this);
                            commonDialog.setTitle("提示");
                            // The dialog warns that the investment's existing repayment plan will
                            // be cleared and asks for confirmation.
                            commonDialog.setMessage("    该笔投资项目已存在的回款计划将被清空，  确定修改吗?");
                            commonDialog.setListener(new CommonDialog. CommonDialogInterface(){
                                @Override
                                public void onOK() {
                                    // The chain runs in a fixed order: write the edited record,
                                    // recompute repayments, then on the main thread set the result
                                    // and finish, and only then start the sync, so the sync begins
                                    // while the screen is already closing.
                                    Observable.create(new Observable.OnSubscribe<Boolean>(){
                                        @Override
                                        public void call(Subscriber<? super Boolean> subscriber) {
                                            DBManager.getInstance().updateRecord(object);
                                            subscriber.onNext(true);
                                            subscriber.onCompleted();
                                        }
                                    }).subscribeOn(Schedulers.io())
                                            .observeOn(Schedulers.io())
                                            .map(new Func1<Boolean,Boolean>(){
                                                @Override
                                                public Boolean call(Boolean aBoolean) {
                                                    Log.e("MYTAG","执行修改后的计算");
                                                    // Runs on the IO thread after updateRecord has
                                                    // emitted, so repayments are counted from the
                                                    // updated data.
                                                    DBManager.getInstance().countRepays();
                                                    return true;
                                                }
                                            })
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .map((Boolean aBoolean) -> {
                                                // The preceding observeOn moves this step to the
                                                // main thread before it touches the activity.
                                                setResult(RESULT_OK);
                                                finish();
                                                return true;
                                            }).subscribe(new Action1<Boolean>(){
                                        @Override
                                        public void call(Boolean aBoolean) {
                                            Log.e("MYTAG","执行修改后的同步");
                                            // Fires once, since the chain emits a single true; the
                                            // sync's own emissions are not observed here.
                                            NewSyncController.getInstance().SyncOffToOnlineP2P().subscribe();
                                        }
                                    });
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            commonDialog.show();
                        }

                    }
                }
            }

            @Override
            public void leftSecondBtnClick() {

            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }
}
