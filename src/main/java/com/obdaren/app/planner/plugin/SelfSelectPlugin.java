/*
 * Adds a chat-extension button whose click is handed to the hosting conversation screen's
 * openSelectedActivity; the icon and title come from resources.
 */
package com.obdaren.app.planner.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import cn.belbelor.browser_chat.R;

import com.obdaren.app.planner.activity.ConversationActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public class SelfSelectPlugin implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context)
    {
        return ContextCompat.getDrawable(context, R.drawable.planner_selfselect);
    }

    @Override
    public String obtainTitle(Context context)
    {
        return context.getResources().getString(R.string.rc_plugins_selfselect);
    }

    /**
     * The cast requires the fragment's activity to be a ConversationActivity; any other host
     * throws ClassCastException.
     */
    @Override
    public void onClick(Fragment currentFragment, final RongExtension extension) {
        ((ConversationActivity)currentFragment.getActivity()).openSelectedActivity();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

    }
}
