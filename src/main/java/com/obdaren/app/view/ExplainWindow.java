/*
 * Full-screen popup that shows a titled, scrollable block of HTML text under a toolbar whose left
 * button closes it. The constructor builds and configures the whole view, so the setters work at
 * any time after construction, before or while the popup is shown.
 */
package com.obdaren.app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;

public class ExplainWindow extends PopupWindow {

        private View mMenuView;
        private UITitleBarView back;
        private TextView textview;


        public ExplainWindow(final Activity context) {
            super(context);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mMenuView = inflater.inflate(R.layout.explain_pop_window, null);
            back = (UITitleBarView) mMenuView.findViewById(R.id.toolbar);
            textview = (TextView) mMenuView.findViewById(R.id.alert_dialog_explain_textview);

            //滚动使用
            textview.setMovementMethod(ScrollingMovementMethod.getInstance());

            // Only the left toolbar button acts; the right and second-left callbacks are empty.
            back.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
                @Override
                public void leftBtnClick() {
                    dismiss();
                }

                @Override
                public void rightBtnClick() {

                }

                @Override
                public void leftSecondBtnClick() {

                }
            });


            setContentView(mMenuView);
            //设置PopupWindow的大小及弹出和消失效果
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Focusable, so the popup receives key events and touches instead of the activity
            // behind it.
            setFocusable(true);
            setAnimationStyle(R.style.AnimBottom);
            // Opaque black background; 0xff is full alpha.
            ColorDrawable dw = new ColorDrawable(0xff000000);
            setBackgroundDrawable(dw);



        }

    public void setTitle(String title) {
        back.setTileText(title);
    }

    public void setHtmlText(String htmlText) {
        textview.setText(Html.fromHtml(htmlText));
    }

    public void setTitleColor(String color) {
        // Color.parseColor accepts strings such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException for anything it cannot parse.
        back.setBackgroundColor(Color.parseColor(color));
    }
}
