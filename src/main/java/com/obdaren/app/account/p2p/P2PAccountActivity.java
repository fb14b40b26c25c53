/*
 * Hosts a two-tab account entry screen: page 0 shows a FragmentRegular and page 1 a
 * FragmentCurrent, and both receive one argument bundle built from the launching intent. The tab
 * handlers restyle the two buttons and replace the container's fragment, keeping mCurrentPage in
 * step. The toolbar's right button asks the visible fragment to save and gets back a local id. On
 * a non-empty id it starts background database and sync work without waiting, sets RESULT_OK and
 * closes. initView adds the first fragment, or adopts the one the fragment manager restored, and
 * sets the page to match.
 */
package com.obdaren.app.account.p2p;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.util.CommonUtil;
import cn.belbelor.browser_chat.util.KeyBordUtils;

import com.obdaren.app.api.NewSyncController;
import com.obdaren.app.api.SyncController;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.fragment.FragmentCurrent;
import com.obdaren.app.fragment.FragmentRegular;
import com.obdaren.app.view.UITitleBarView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class P2PAccountActivity extends BaseActivity {

    public static final String mPageName = "P2PAccountActivity";
    private Button btnRegular;
    private Button btnCurrent;
    private int mCurrentPage = 0;  // 定期： 0 活期：1
    /**
     * Request code checked in onActivityResult; a matching OK result also closes this screen with
     * OK.
     */
    private static final int INVEST_RESULT = 1;

    /**
     * Both fragments are created in onCreate and kept for the activity's life, so tab switches
     * reuse the same instances and arguments; initView may swap one for the instance the fragment
     * manager restored.
     */
    private FragmentCurrent currentfragment;
    private FragmentRegular regularfragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        mStatusColor = getResources().getColor(cn.belbelor.browser_chat.R.color.obdaren_p2p);
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry and resizes the layout when it opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(cn.belbelor.browser_chat.R.layout.activity_p2paccount);
        KeyBordUtils.assistActivity(this);


        currentfragment = new FragmentCurrent();
        regularfragment = new FragmentRegular();

        Intent intent = getIntent();
        String mCid = "";
        JSONObject mPlatformData = null;
        // One bundle is built and handed to both fragments, so they always see the same cid,
        // platform name, platform data and personal flag.
        Bundle bundle = new Bundle();
        if (intent.getBooleanExtra("personal", false)) {
            mCid = "2482";    //“个人借款”这个公司的id是固定的2482
            bundle.putString("cid", mCid);
            bundle.putString("platformName", "个人借款");
            bundle.putString("platformData", "");
            bundle.putBoolean("personal", true);

        } else {
            if (intent.hasExtra("platformname") && intent.hasExtra("cid")) {
                mCid = intent.getStringExtra("cid");
                // cid must be a decimal integer string here, since it is parsed before the lookup;
                // the platform record found is passed on as JSON text.
                mPlatformData = DBManager.getInstance().getComInfo(1, Integer.parseInt(mCid));

                String mPlatformName = intent.getStringExtra("platformname");
                bundle.putString("cid", mCid);
                bundle.putString("platformName", mPlatformName);
                bundle.putString("platformData", mPlatformData.toString());
                bundle.putBoolean("personal", false);
            } else {
                // Without both extras the fragments still get every key, with empty strings for
                // cid, name and data.
                mCid = "";
                bundle.putString("cid", mCid);
                bundle.putString("platformName", "");
                bundle.putString("platformData", "");
                bundle.putBoolean("personal", false);
            }
        }
        // Arguments are set here, before initView attaches a fragment.
        currentfragment.setArguments(bundle);
        regularfragment.setArguments(bundle);

        initView();

    }

    /**
     * Does nothing when the regular tab is already shown. Otherwise it gives the regular button
     * the filled style and swaps the container to the regular fragment.
     */
    public void onBtnRegular(View v) {
        if (mCurrentPage != 0) {
            mCurrentPage = 0;
            btnCurrent.setTextColor(Color.parseColor("#fcad6d"));
            btnRegular.setTextColor(Color.parseColor("#ffffff"));
            btnCurrent.setBackgroundResource(cn.belbelor.browser_chat.R.drawable.btn_whitep2ptab1);
            btnRegular.setBackgroundResource(cn.belbelor.browser_chat.R.drawable.btn_yellowp2ptab0);

            FragmentManager fm = getSupportFragmentManager();
            // 开启Fragment事务
            FragmentTransaction transaction = fm.beginTransaction();
            // 使用当前Fragment的布局替代fragment_container的控件
            transaction.replace(cn.belbelor.browser_chat.R.id.fragment_container, regularfragment);
            // 提交事务
            transaction.commit();
        }
    }

    /**
     * Mirror of onBtnRegular for page 1: the current button gets the filled style and the current
     * fragment replaces the container.
     */
    public void onBtnCurrent(View v) {
        if (mCurrentPage != 1) {
            mCurrentPage = 1;
            btnCurrent.setTextColor(Color.parseColor("#ffffff"));
            btnRegular.setTextColor(Color.parseColor("#fcad6d"));
            btnCurrent.setBackgroundResource(cn.belbelor.browser_chat.R.drawable.btn_yellowp2ptab1);
            btnRegular.setBackgroundResource(cn.belbelor.browser_chat.R.drawable.btn_whitep2ptab0);

            FragmentManager fm = getSupportFragmentManager();
            // 开启Fragment事务
            FragmentTransaction transaction = fm.beginTransaction();
            // 使用当前Fragment的布局替代fragment_container的控件
            transaction.replace(cn.belbelor.browser_chat.R.id.fragment_container, currentfragment);
            // 提交事务
            transaction.commit();
        }
    }

    private void initView() {
        btnRegular = (Button) findViewById(cn.belbelor.browser_chat.R.id.btnRegular);
        btnCurrent = (Button) findViewById(cn.belbelor.browser_chat.R.id.btnCurrent);

        UITitleBarView toolbar = (UITitleBarView) findViewById(cn.belbelor.browser_chat.R.id.toolbar);

        toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {

                P2PAccountActivity.this.finish();
            }

            @Override
            public void rightBtnClick() {

                // The keyboard is hidden first, then the save goes through whichever fragment
                // mCurrentPage marks as showing.
                CommonUtil.hiddenKeyBord(btnRegular, P2PAccountActivity.this);
                if (mCurrentPage == 0) {
                    String localid = regularfragment.onBtnSave();
                    // An empty local id means nothing was saved, and the screen stays open.
                    if (!localid.isEmpty()) {

                        // Repayments are recounted on an io thread, and then the offline-to-online
                        // sync is started. Both error handlers do nothing, and the screen does not
                        // wait for either step before moving on.
                        Observable.create(new Observable.OnSubscribe<Boolean>() {
                            @Override
                            public void call(Subscriber<? super Boolean> subscriber) {
                                DBManager.getInstance().countRepays();
                                subscriber.onNext(true);
                            }
                        }).subscribeOn(Schedulers.io()).subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean o) {
                                NewSyncController.getInstance().SyncOffToOnlineP2P().subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean aBoolean) {
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                    }
                                });
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        });

                        // Opens SelfTouZiActivity for the saved record, then reports OK and closes
                        // this screen.
                        Intent intent = new Intent(P2PAccountActivity.this, SelfTouZiActivity.class);
                        intent.putExtra("data", localid);
                        startActivity(intent);

                        P2PAccountActivity.this.setResult(RESULT_OK);
                        P2PAccountActivity.this.finish();
                    }

                } else if (mCurrentPage == 1) {
                    String localid = currentfragment.saveCurrentAccount();
                    if (!localid.isEmpty()) {

                        // The offline-to-online sync is chained into a company info sync for "3".
                        // A true result from that step tells the controller's listener that
                        // syncing finished, and errors are dropped.
                        NewSyncController.getInstance().SyncOffToOnlineP2P().flatMap(new Func1<Boolean, Observable<Boolean>>() {
                            @Override
                            public Observable<Boolean> call(Boolean aBoolean) {
                                return NewSyncController.getInstance().SyncComInfo("3");
                            }
                        }).subscribe(new Observer<Boolean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                if (aBoolean) {
                                    NewSyncController.getInstance().getListener().onSyncFinished();
                                }

                            }
                        });


                        // Closes at once; the subscription above is not cancelled when the screen
                        // closes.
                        P2PAccountActivity.this.setResult(RESULT_OK);
                        P2PAccountActivity.this.finish();
                    }

                }

            }

            @Override
            public void leftSecondBtnClick() {
            }
        });

        // The first fragment is added rather than replaced, which matches the initial mCurrentPage
        // of 0. After a recreation the fragment restored by the manager is kept instead.
        FragmentManager fm = getSupportFragmentManager();
        // Non-null only when the manager restored a fragment into the container; a first launch
        // falls through to the add below.
        Fragment restored = fm.findFragmentById(cn.belbelor.browser_chat.R.id.fragment_container);
        if (restored instanceof FragmentRegular) {
            regularfragment = (FragmentRegular) restored;
        } else if (restored instanceof FragmentCurrent) {
            // A restored current fragment means page 1 was showing, so the page index and button
            // styles are set as onBtnCurrent would set them.
            currentfragment = (FragmentCurrent) restored;
            mCurrentPage = 1;
            btnCurrent.setTextColor(Color.parseColor("#ffffff"));
            btnRegular.setTextColor(Color.parseColor("#fcad6d"));
            btnCurrent.setBackgroundResource(cn.belbelor.browser_chat.R.drawable.btn_yellowp2ptab1);
            btnRegular.setBackgroundResource(cn.belbelor.browser_chat.R.drawable.btn_whitep2ptab0);
        } else {
            // 开启Fragment事务
            FragmentTransaction transaction = fm.beginTransaction();
            // 将定期Fragment添加到fragment_container
            transaction.add(cn.belbelor.browser_chat.R.id.fragment_container, regularfragment);
            // 提交事务
            transaction.commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and ends under the same name in onPause, so each visible
        // period is reported as one page view.
        MobclickAgent.onPageStart(mPageName);
        //umeng的统计，启用：
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        //umeng的统计，启用：
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only an OK result for INVEST_RESULT closes this screen, which passes RESULT_OK on to its
        // own caller.
        if ((INVEST_RESULT == requestCode) && (RESULT_OK == resultCode)) {
            this.setResult(RESULT_OK);
            this.finish();
        }
    }
}
