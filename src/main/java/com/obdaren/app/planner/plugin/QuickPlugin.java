/*
 * Adds a chat-extension button that opens a popup grid of preset questions; tapping one puts it
 * into the chat input and closes the popup. The questions come from a stored preference string,
 * which is parsed into datas and reused on later clicks. The inner adapter reads that same list. A
 * new popup is created on each click and stored in mPopupWindow, and both the back button and item
 * taps dismiss it.
 */
package com.obdaren.app.planner.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.SPUtil;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷提问
 */

public class QuickPlugin implements IPluginModule {

    /**
     * Shared by onClick and the adapter. It is filled only while empty, so later clicks reuse the
     * first parse.
     */
    private List<String> datas = new ArrayList<String>();
    private PopupWindow mPopupWindow;
    private GridView lv_msg;
    private SelectAgeAdapter mSelectAdapter;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.planeer_quick_msg);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.rc_plugins_ask);
    }

    @Override
    public void onClick(Fragment fragment, final RongExtension rongExtension) {
        // The popup height is the extension height minus the input field height minus 40 pixels;
        // for example, 600 - 100 - 40 = 460.
        final int height = rongExtension.getHeight()-rongExtension.getInputEditText().getHeight()-40;
        View mPopupView = LayoutInflater.from(rongExtension.getContext()).inflate(R.layout.planner_msg_show, null);
        // A focusable, full-width popup. With a background set and outside touches enabled, a
        // touch outside it dismisses it.
        mPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        lv_msg = (GridView) mPopupView.findViewById(R.id.lv_msg);
        mPopupWindow.setAnimationStyle(R.style.PopupMsgAnimation);
        ColorDrawable dw = new ColorDrawable(0xffffffff);
        mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.setClippingEnabled(true);
        mPopupWindow.setOutsideTouchable(true);
        int[] location =new int[2];
        rongExtension.getLocationOnScreen(location);
        // Placed at the left edge, 20 pixels above the extension's top on screen.
        mPopupWindow.showAtLocation(rongExtension, Gravity.LEFT, 0, location[1]-20);
        mSelectAdapter = new SelectAgeAdapter(rongExtension.getContext(),rongExtension);
        // Parsing runs only while the list is empty, so an empty stored value is read again on
        // every click.
        if (datas.size()==0){
            String question=SPUtil.getString("plannerfastquestion","");
            // The value is treated as a bracketed list of quoted strings. For example, ["a","b"]
            // loses its outer brackets and splits on commas into "a" and "b", and the loop then
            // strips each pair of quotes. An empty value yields no questions.
            String[] questions=question.isEmpty() ? new String[0] : question.substring(1, question.length()-1).split(",");
            for (int i = 0; i < questions.length; i++) {
                datas.add(questions[i].substring(1,questions[i].length()-1));
            }
        }

        // The adapter is attached after the list is filled, so the grid's first query already sees
        // the questions.
        lv_msg.setAdapter(mSelectAdapter);
        mPopupView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {
    }


    /**
     * Adapter over datas that keeps the extension, so a tap can write into its input field.
     */
    class SelectAgeAdapter extends BaseAdapter {
        private Context context;
        private RongExtension rongExtension;

        public SelectAgeAdapter(Context context,RongExtension rongExtension) {
            this.context = context;
            this.rongExtension=rongExtension;
        }
        @Override
        public int getCount() {
            // Returns the list size, or zero when the list is empty.
            return (datas != null && datas.size() > 0) ? datas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled through a holder kept in the view tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.planner_msg_item, null);
                holder.msg_content = (TextView) convertView.findViewById(R.id.msg_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.msg_content.setText(datas.get(position));
            // The listener is set again on every bind so a recycled row acts on its current
            // position. It dismisses whichever popup the latest click created.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rongExtension.getInputEditText().setText(datas.get(position));
                    mPopupWindow.dismiss();
                }
            });
            return convertView;
        }
    }

    class ViewHolder{
        TextView msg_content;
    }
}
