/*
 * Drives the insurance screens under Robolectric from the home screen through the product list, a
 * product's detail and its premium calculator popup, checking each screen by the texts its views
 * show. Each screen is built from the intent the previous one started, read from the application's
 * shadow, so it receives the same extras the app hands on. The second test opens a detail screen
 * directly, with pid and come_from extras set by hand, and waits for its collect label to change.
 */
package com.obdaren.app.dzinsurance;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;

import com.obdaren.app.TradeTestSupport;
import com.obdaren.app.pullrefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static cn.belbelor.browser_chat.community.CommunityTestSupport.openNext;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.rowOf;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The insurance home lists the products; a product's premium is worked out for another age band and sum insured and bought; a 理赔案例 is shown in full. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, so the case takes its lines
public class InsurancePremiumTest {

    @Test
    public void productsAreListedAndAPremiumIsWorkedOut() throws Exception {
        TradeTestSupport.logIn("13800003501");
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(InsuranceHomeActivity.class).setup();
        // Building the home screen alone must start the list screen; that intent is taken from the
        // shadow and reused, so the list gets exactly the extras the home screen set.
        Intent toList = shadowOf(app).getNextStartedActivity();
        assertEquals(NewInsuranceActivity.class.getName(), toList.getComponent().getClassName());

        NewInsuranceActivity list = Robolectric.buildActivity(NewInsuranceActivity.class, toList).setup().get();
        TradeTestSupport.settle();
        ListView products = ((PullToRefreshListView) list.findViewById(R.id.lv_insurance)).getRefreshableView();
        // Robolectric creates no child rows in a ListView until populateItems lays them out, so
        // without this the loop below would find nothing.
        shadowOf(products).populateItems();
        View first = null;
        // Stops at the first row whose title matches; rows without the title view are passed over
        // by the null check.
        for (int i = 0; i < products.getChildCount() && first == null; i++) {
            TextView name = (TextView) products.getChildAt(i).findViewById(R.id.tv_insurance_tittle);
            if (name != null && "小雨伞百万医疗险".equals(name.getText().toString())) {
                first = products.getChildAt(i);
            }
        }
        assertTrue(first != null);
        first.performClick();
        Intent toDetail = shadowOf(app).getNextStartedActivity();
        // The tapped row must hand its product id on as the string extra pid.
        assertEquals("1", toDetail.getStringExtra("pid"));

        InsuranceDetailsActivity detail = Robolectric.buildActivity(InsuranceDetailsActivity.class, toDetail).setup().get();
        TradeTestSupport.settle();
        tap(detail.getWindow().getDecorView(), "试算保费");
        View calculator = TradeTestSupport.latestPopup().getContentView();
        TextView price = (TextView) calculator.findViewById(R.id.tv_price);
        // The calculator opens at 136.00 for its default age band and sum insured.
        assertEquals("136.00 元", price.getText().toString());

        tap(calculator, "年龄");
        pick("41-60");
        // Each choice recomputes the shown price at once: 136 becomes 196 for ages 41-60, then 196
        // becomes 236 with 300万 cover.
        assertEquals("196.00 元", price.getText().toString());
        tap(calculator, "保额");
        pick("300万");
        assertEquals("236.00 元", price.getText().toString());
        tap(calculator, "立即投保");
        // Buying from the calculator hands the warranty screen the product code XYS-1-B for the
        // band and cover chosen above.
        assertEquals("XYS-1-B", openNext(InsuranceWarrantyActivity.class).getIntent().getStringExtra("product_code"));

        // a 慧择 product opens on the compare of products with its protect items
        rowOf(products, "慧择综合意外险").performClick();
        // The second detail screen is built from the intent the row click started, as with the
        // first product.
        InsuranceDetailsActivity other = Robolectric.buildActivity(InsuranceDetailsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TradeTestSupport.settle();
        ListView compare = (ListView) other.findViewById(R.id.lv_tab);
        shadowOf(compare).populateItems();
        assertEquals("意外身故：50万\n", ((TextView) rowOf(compare, "慧择综合意外险").findViewById(R.id.tv_des)).getText().toString());

        // its 理赔案例 shows five lines of the case, 展开 all of it
        tap(other.getWindow().getDecorView(), "理赔案例");
        View example = other.findViewById(R.id.ctv_show_example_content);
        TextView text = (TextView) example.findViewById(R.id.contentText);
        // The line count is read before 展开 so it can be compared afterwards; the assertion message
        // carries the collapsed count if the text did not grow.
        int lines = text.getLineCount();
        tap(example, "展开");
        assertTrue(lines + " lines", text.getLineCount() > lines);
    }

    /** One tap on 收藏 collects the product. */
    @Test
    public void oneTapCollectsAProduct() throws Exception {
        TradeTestSupport.logIn("13800003502");
        InsuranceDetailsActivity detail = Robolectric.buildActivity(InsuranceDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                InsuranceDetailsActivity.class).putExtra("pid", "2").putExtra("come_from", 1)).setup().get();
        TradeTestSupport.settle();
        TextView collect = (TextView) detail.findViewById(R.id.tv_collect);
        tap(detail.getWindow().getDecorView(), "收藏");
        // The label changes only after the collect call answers, so the check polls through
        // waitFor rather than asserting once.
        TradeTestSupport.waitFor(() -> "已收藏".equals(collect.getText().toString()));
    }

    /** Chooses a value in the picker the calculator opened last. */
    private static void pick(String value) {
        // The picker list belongs to the newest popup, so pick must follow the tap that opened it.
        ListView values = (ListView) TradeTestSupport.latestPopup().getContentView().findViewById(R.id.lv_values);
        shadowOf(values).populateItems();
        for (int i = 0; i < values.getChildCount(); i++) {
            View row = values.getChildAt(i);
            if (value.equals(((TextView) row.findViewById(R.id.tv_show)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        // Reaching here means no row showed the value, so the failure names it.
        throw new AssertionError("no " + value);
    }
}
