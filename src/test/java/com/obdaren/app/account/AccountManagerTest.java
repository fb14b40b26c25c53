/*
 * Drives the account-manager screen under Robolectric: a click opens a popup sheet, and the
 * sheet's close button sets the account-book label to 全部关闭. Finishing the activity must then leave
 * 2 stored under open_myaccountbook in SPUtil. The popup is taken from the application shadow as
 * the latest one shown, so the click that opens it has to come first.
 */
package com.obdaren.app.account;

import android.widget.PopupWindow;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The privacy choice of the account book is kept when the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    @Test
    public void privacySettingIsSaved() {
        AccountManagerActivity a = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        a.findViewById(R.id.activity_manager_openmyaccount).performClick();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sheet.getContentView().findViewById(R.id.activity_accountmanaget_dialog_close).performClick();
        assertEquals("全部关闭", ((TextView) a.findViewById(R.id.isOpenAccountBook)).getText().toString());
        a.finish();
        assertEquals(2, SPUtil.getInt("open_myaccountbook", 0));
    }
}
