package com.obdaren.app.account.stock;

import android.os.Bundle;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;

import com.obdaren.app.account.stock.fragment.StockDetailFragment;

/**
 * Host of StockDetailFragment: one stock holding, handed over as JSON text under "platformData"
 * (StockActivity, MyAccountBookFragment). The buy, sale and history pages open above it in the same
 * container.
 */
public class StockDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mStatusColor = getResources().getColor(R.color.obdaren_stock);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stockdetail);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_stockdetail_layout,
                            StockDetailFragment.newInstance(getIntent().getStringExtra("platformData")))
                    .commit();
        }
    }

    /**
     * The page on top has the first say; otherwise the back stack pops, or the screen closes.
     */
    @Override
    public void onBackPressed() {
        if (!backToFragment(R.id.fragment_stockdetail_layout)) {
            super.onBackPressed();
        }
    }
}
