/*
 * Builds the address picker on a bare Activity with a starting province, city and district, and
 * records what its listener receives on each confirm click. It checks that moving the province
 * wheel resets the city and district wheels to that province's first entries before those wheels
 * are moved.
 */
package com.obdaren.app.address;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import cn.belbelor.browser_chat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChangeAddressPopwindowTest {

    @Test
    public void wheelsReturnProvinceCityAndDistrict() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChangeAddressPopwindow pop = new ChangeAddressPopwindow(activity, "北京市", "北京市市辖区", "朝阳区");
        final String[] result = new String[3];
        // Each confirm click overwrites all three slots, so each assertion sees only the latest
        // selection.
        pop.setAddresskListener((province, city, area) -> {
            result[0] = province;
            result[1] = city;
            result[2] = area;
        });
        View content = pop.getContentView();
        View sure = content.findViewById(R.id.btn_address_sure);

        sure.performClick();
        assertArrayEquals(new String[]{"北京市", "北京市市辖区", "朝阳区"}, result);

        // The city and district wheels follow the province: 广东省 starts at 广州市, 荔湾区.
        ((WheelView) content.findViewById(R.id.wv_address_province)).setCurrentItem(4);
        sure.performClick();
        assertArrayEquals(new String[]{"广东省", "广州市", "荔湾区"}, result);

        ((WheelView) content.findViewById(R.id.wv_address_city)).setCurrentItem(1);
        ((WheelView) content.findViewById(R.id.wv_address_area)).setCurrentItem(2);
        sure.performClick();
        // Under 广东省, city index 1 and district index 2 give 深圳市 and 南山区.
        assertArrayEquals(new String[]{"广东省", "深圳市", "南山区"}, result);
    }
}
