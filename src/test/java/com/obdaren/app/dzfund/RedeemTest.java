package com.obdaren.app.dzfund;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.LoginManager;

import com.obdaren.app.TradeTestSupport;
import com.obdaren.app.database.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J33: shares bought by a plan, confirmed the next day, are redeemed with the pay password. */
@RunWith(RobolectricTestRunner.class)
public class RedeemTest {

    @Test
    public void confirmedSharesAreRedeemed() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        try {
            // the plan's first buy is made late on a day far west, and is confirmed when the
            // user comes back on the next day (far east): the server confirms buys of past days
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
            TradeTestSupport.openAccount("13800003301");
            String card = DBManager.getInstance().getBindCardList2(LoginManager.getInstance().getUid()).get(0).getString("bid");
            FundManager.createFundInvest("135790", "101", card, "1000", 1, 1, 1).subscribe(result -> { });
            TradeTestSupport.settle();
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-14"));

            Intent fromDetail = new Intent(RuntimeEnvironment.getApplication(), MyFundSellingActivity.class)
                    .putExtra("fund_id", "101").putExtra("fund_name", "稳健增长混合");
            MyFundSellingActivity sell = Robolectric.buildActivity(MyFundSellingActivity.class, fromDetail).setup().get();
            TradeTestSupport.settle();
            String max = ((TextView) sell.findViewById(R.id.tv_sell_num_max)).getText().toString();
            assertTrue(max, max.startsWith("最多可卖出"));

            ((EditText) sell.findViewById(R.id.tv_sell_num)).setText("100");
            sell.findViewById(R.id.btntoolbar).performClick();
            TradeTestSupport.typePayPassword("135790");
            TradeTestSupport.settle();
            assertEquals("卖出成功", ShadowToast.getTextOfLatestToast());
            String left = ((TextView) sell.findViewById(R.id.tv_sell_num_max)).getText().toString();
            assertTrue(left, !left.equals(max) && left.startsWith("最多可卖出"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
