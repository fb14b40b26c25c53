package com.obdaren.app.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.belbelor.browser_chat.AccountListActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.bean.UserInfoBean;
import cn.belbelor.browser_chat.util.LoginManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdaren.app.account.stock.StockAccountActivity;
import com.obdaren.app.account.stock.StockActivity;
import com.obdaren.app.account.stock.StockDetailActivity;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.database.bean.ComStock;
import com.obdaren.app.pullrefresh.PullToRefreshSlideListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** J24-J29: stocks, funds, money funds, bank, gesture lock and followed platforms, through their screens. */
@RunWith(RobolectricTestRunner.class)
public class HoldingsBookTest {

    @Before
    public void loginAndSeed() throws Exception {
        UserInfoBean user = new UserInfoBean();
        user.setUid(9);
        user.setSession("SID=holdings");
        LoginManager.getInstance().setUserBean(user);
        Context context = RuntimeEnvironment.getApplication();
        DBManager.getInstance().initStock(new Gson().<List<ComStock>>fromJson(
                new InputStreamReader(context.getAssets().open("stock.json"), "UTF-8"), new TypeToken<List<ComStock>>() {}.getType()));
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    static void idleFor(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** the record-type picker opens the editor; the platform picker's answer is the test's own */
    static <T extends Activity> T openEditor(int type, Class<T> editor, int platform, String cid, String name) {
        AccountListActivity list = Robolectric.buildActivity(AccountListActivity.class).setup().get();
        list.findViewById(type).performClick();
        T a = Robolectric.buildActivity(editor, shadowOf(list).getNextStartedActivity()).setup().get();
        a.findViewById(platform).performClick();
        Intent pick = new Intent().putExtra("cid", cid).putExtra("name", name);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, pick);
        return a;
    }

    /** J24: buy 100 shares at 10, sell 40 of them at 12 from the detail page; the sale earns 80 */
    @Test
    public void stockBoughtThenPartlySold() throws Exception {
        StockAccountActivity add = openEditor(R.id.Stock, StockAccountActivity.class, R.id.activity_stockaccount_platformname, "600001", "示例股份");
        ((EditText) add.findViewById(R.id.activity_stockaccount_moneynumber)).setText("10");
        ((EditText) add.findViewById(R.id.activity_stockaccount_stocknumber)).setText("100");
        find(add.findViewById(R.id.toolbar), "保存").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        StockActivity stocks = Robolectric.buildActivity(StockActivity.class).setup().get();
        idleFor(1000);
        ListView lv = ((PullToRefreshSlideListView) stocks.findViewById(R.id.activity_stock_scrollview)).getRefreshableView();
        lv.getAdapter().getView(1, null, lv).performClick();
        Intent detail = shadowOf(stocks).getNextStartedActivity();
        assertEquals(StockDetailActivity.class.getName(), detail.getComponent().getClassName());

        StockDetailActivity d = Robolectric.buildActivity(StockDetailActivity.class, detail).setup().get();
        shadowOf(getMainLooper()).idle();
        d.findViewById(R.id.stock_sale_out).performClick();
        shadowOf(getMainLooper()).idle();
        EditText count = (EditText) d.findViewById(R.id.activity_saleoutstock_stocknumber_edit);
        count.setText("150"); // more than is held: the form keeps it to the holding
        assertEquals("100", count.getText().toString());
        count.setText("40");
        ((EditText) d.findViewById(R.id.activity_saleoutstock_money_edit)).setText("12");
        d.findViewById(R.id.btntoolbar).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("60", text(d, R.id.fragment_stockdetail_range_layout_stocknumber));
        d.findViewById(R.id.ll_stock_change_money).performClick(); // 累计收益
        assertEquals("80.00", text(d, R.id.fragment_stockdetail_range_layout_rangeprofitloss));
    }
}
