/*
 * Share callback activity that adds nothing to the Umeng WBShareCallBackActivity it extends.
 */
package cn.belbelor.browser_chat;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
