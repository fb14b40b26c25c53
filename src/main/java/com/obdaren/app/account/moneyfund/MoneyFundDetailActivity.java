package com.obdaren.app.account.moneyfund;

import android.os.Bundle;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;

import com.obdaren.app.account.moneyfund.fragment.MoneyFundDetailFragment;

/**
 * Host of MoneyFundDetailFragment: one money-fund holding, handed over as JSON text under "data"
 * (MoneyFundActivity, MyAccountBookFragment). Transfer in, transfer out and history open above it
 * in the same container.
 */
public class MoneyFundDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mStatusColor = getResources().getColor(R.color.obdaren_moneyfund);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moneyfunddetail);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_moneyfunddetail_layout,
                            MoneyFundDetailFragment.newInstance(getIntent().getStringExtra("data")))
                    .commit();
        }
    }

    /**
     * The page on top has the first say; otherwise the back stack pops, or the screen closes.
     */
    @Override
    public void onBackPressed() {
        if (!backToFragment(R.id.fragment_moneyfunddetail_layout)) {
            super.onBackPressed();
        }
    }
}
