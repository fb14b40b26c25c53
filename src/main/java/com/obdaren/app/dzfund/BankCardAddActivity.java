package com.obdaren.app.dzfund;

import android.os.Bundle;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;

import com.obdaren.app.dzfund.fragment.BankCardAddCardPhoneFragment;
import com.obdaren.app.view.UITitleBarView;

/**
 * 添加银行卡: host of BankCardAddCardPhoneFragment (card number, bank, phone), which goes on to
 * BankCardAddPhoneCodeFragment (SMS code and pay password) in the same container. When the screen
 * closes the fund account is read again, so the card lists (FundToInvestActivity,
 * BankCardManagerActivity) show the new card through the UpdateFundUserResult event.
 */
public class BankCardAddActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_add);
        UITitleBarView toolbar = (UITitleBarView) findViewById(R.id.toolbar);
        toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {
                onBackPressed();
            }

            @Override
            public void rightBtnClick() {
            }

            @Override
            public void leftSecondBtnClick() {
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_bank_card_add, new BankCardAddCardPhoneFragment())
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        if (!backToFragment(R.id.fl_bank_card_add)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FundManager.getInstance().updateUserInfo();
    }
}
