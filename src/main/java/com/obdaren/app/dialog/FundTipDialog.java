package com.obdaren.app.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.SPUtil;

/**
 * 基金交易提示 (MyFundActivity: on opening, at most once a day, and from the tips row): the fund
 * tips the main screen stored under "sp_fund_tips" for the current period, or the standing risk
 * notice when there are none.
 */
public class FundTipDialog extends DialogFragment {

    public static FundTipDialog newInstance() {
        return new FundTipDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.MyDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fund_tip, container, false);
        String tips = SPUtil.getString("sp_fund_tips", "");
        if (!TextUtils.isEmpty(tips)) {
            ((TextView) view.findViewById(R.id.tv_fund_tip_content)).setText(tips);
        }
        view.findViewById(R.id.tv_fund_tip_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
