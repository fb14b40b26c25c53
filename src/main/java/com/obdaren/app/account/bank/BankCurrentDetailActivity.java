package com.obdaren.app.account.bank;

import android.os.Bundle;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;

import com.obdaren.app.account.bank.fragment.BankCurrentDetailFragment;

/**
 * Host of BankCurrentDetailFragment: one bank current deposit, handed over as JSON text under
 * "platformData" (BankActivity, MyAccountBookFragment). Deposit, withdrawal and history open above
 * it in the same container.
 */
public class BankCurrentDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mStatusColor = getResources().getColor(R.color.obdaren_bank);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcurrentdetail);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_bankcurrentdetails_layout,
                            BankCurrentDetailFragment.newInstance(getIntent().getStringExtra("platformData")))
                    .commit();
        }
    }

    /**
     * The page on top has the first say; otherwise the back stack pops, or the screen closes.
     */
    @Override
    public void onBackPressed() {
        if (!backToFragment(R.id.activity_bankcurrentdetails_layout)) {
            super.onBackPressed();
        }
    }
}
