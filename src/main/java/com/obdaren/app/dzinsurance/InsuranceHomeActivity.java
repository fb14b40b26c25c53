package com.obdaren.app.dzinsurance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The insurance home (MainActivity, NewsFragment, FundFragment): it opens the product list of all
 * properties, NewInsuranceActivity with prpertyId "0", whose four tabs (全部/少儿/成人/老人) and
 * bundles make up the home, and steps aside so that back returns to the caller.
 */
public class InsuranceHomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, NewInsuranceActivity.class);
        intent.putExtra("prpertyId", "0");
        intent.putExtra("prpertyName", "保险");
        startActivity(intent);
        finish();
    }
}
