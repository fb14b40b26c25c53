/*
 * Shows the about page from fragment_about and wires its title bar so that only the left button
 * acts. That button pops this fragment off the Fragmentation stack to return to the settings page.
 */
package cn.belbelor.browser_chat.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.belbelor.browser_chat.R;

import com.obdaren.app.view.UITitleBarView;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 关于：应用名称、版本和简介，返回键回到设置页。
 */
public class AboutFragment extends SupportFragment {

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        UITitleBarView toolbar = (UITitleBarView) view.findViewById(R.id.toolbar);
        toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {
                // pop() removes this fragment from its container's stack, revealing the page
                // beneath it.
                pop();
            }

            // The right and second-left buttons do nothing here; the listener interface requires
            // all three methods.
            @Override
            public void rightBtnClick() {

            }

            @Override
            public void leftSecondBtnClick() {

            }
        });
        return view;
    }
}
