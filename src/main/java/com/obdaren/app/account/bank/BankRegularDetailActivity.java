package com.obdaren.app.account.bank;

import android.os.Bundle;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;

import com.obdaren.app.account.bank.fragment.BankRegularDetailFragment;

/**
 * Host of BankRegularDetailFragment: one bank fixed deposit, handed over as JSON text under
 * "platformData" (BankActivity, MyAccountBookFragment). The edit page opens above it in the same
 * container.
 */
public class BankRegularDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mStatusColor = getResources().getColor(R.color.obdaren_bank);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankregulardetail);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container,
                            BankRegularDetailFragment.newInstance(getIntent().getStringExtra("platformData")))
                    .commit();
        }
    }

    /**
     * The page on top has the first say; otherwise the back stack pops, or the screen closes.
     */
    @Override
    public void onBackPressed() {
        if (!backToFragment(R.id.fl_container)) {
            super.onBackPressed();
        }
    }
}
