/*
 * Cards come from the local DBManager table for the logged-in uid; initData clears the adapter and
 * refills it, showing tv_no_card when the list is empty. An unbind goes from the adapter's button
 * to a confirm dialog, then PyPasswordView, then FundManager.unBundBankCard. Between registering
 * in onCreate and unregistering in onDestroy, each UpdateFundUserResult event delivered on the
 * main thread reloads the list.
 */
package com.obdaren.app.dzfund;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.LoginManager;

import com.obdaren.app.bean.ResultBean;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.database.bean.UserDeal;
import com.obdaren.app.dialog.CommonDialog;
import com.obdaren.app.dzfund.adapter.BankListRecyclerAdapter;
import com.obdaren.app.view.UITitleBarView;

import de.greenrobot.event.EventBus;

import rx.functions.Action1;

/**
 * 银行卡管理: the bound cards of the fund account (BankListRecyclerAdapter). A card the server
 * lets go (is_release 1) can be unbound with the pay password; the list is read again from the
 * local table after each change and after each fund account update.
 */
public class BankCardManagerActivity extends BaseActivity {

    private BankListRecyclerAdapter mAdapter;
    private View mEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_manager);
        UITitleBarView toolbar = (UITitleBarView) findViewById(R.id.toolbar);
        toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {
                finish();
            }

            @Override
            public void rightBtnClick() {
            }

            @Override
            public void leftSecondBtnClick() {
            }
        });
        mEmpty = findViewById(R.id.tv_no_card);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_bank_card);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BankListRecyclerAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnCardUnbundleClickListener(new BankListRecyclerAdapter.OnCardUnbundleClickListener() {
            @Override
            public void onCardUnbundleClick(final UserDeal data, int position) {
                CommonDialog dialog = new CommonDialog(BankCardManagerActivity.this);
                dialog.setTitle("解绑银行卡");
                // Only OK goes on to the password pad; cancel just closes the dialog.
                dialog.setMessage("确定解绑" + data.getBankName() + "(尾号" + data.getCardno() + ")吗？");
                dialog.setListener(new CommonDialog.CommonDialogInterface() {
                    @Override
                    public void onOK() {
                        unBundle(data);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                dialog.show();
            }
        });
        // Registered after mAdapter and mEmpty are set, since the event handler's initData uses
        // both.
        EventBus.getDefault().register(this);
        initData();
    }

    private void initData() {
        mAdapter.clear();
        mAdapter.addAll(DBManager.getInstance().getBindCardList(LoginManager.getInstance().getUid()));
        mEmpty.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void unBundle(final UserDeal data) {
        final PyPasswordView passwordView = new PyPasswordView(this, getLayoutInflater());
        passwordView.setOnFinishInput(new PyPasswordView.OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                // Sends the six digits typed on the pad together with the card's payment method
                // id.
                FundManager.unBundBankCard(passwordView.getStrPassword(), data.getPaymentMethodId()).subscribe(new Action1<ResultBean<String>>() {
                    @Override
                    public void call(ResultBean<String> resultBean) {
                        // Any reply is shown as its info text and the list is read again from the
                        // table; a failed request only shows a toast and leaves the list as it
                        // was.
                        Toast.makeText(getApplicationContext(), resultBean.getInfo(), Toast.LENGTH_SHORT).show();
                        initData();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(getApplicationContext(), "请求服务器失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // The toolbar only supplies the window the pad opens in.
        passwordView.show(findViewById(R.id.toolbar));
    }

    public void onEventMainThread(UpdateFundUserResult result) {
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
