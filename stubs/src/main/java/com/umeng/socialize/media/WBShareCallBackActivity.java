/*
 * Plain stand-in for the UMeng social service (com.umeng.socialize): the screen the Weibo client
 * returns to after a share. No Weibo client answers the stand-in, so it closes at once.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
