/*
 * Binds each UserDeal to a bank card row and reports taps on the row's unbind label to one
 * registered listener. The base adapter asks for the row layout, then calls convert for each row.
 * convert fills the logo, bank name, card number and background colour, and decides whether the
 * unbind label shows.
 */
package com.obdaren.app.dzfund.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;

import com.obdaren.app.account.adapter.QuickAdapter;
import com.obdaren.app.database.bean.UserDeal;

public class BankListRecyclerAdapter extends QuickAdapter<UserDeal>{

    private OnCardUnbundleClickListener onCardUnbundleClickListener;
    private static int CAN_RELEASE = 1;
    private static int NOT_CAN_RELEASE = 0;
    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_bank_card_img;
    }

    @Override
    public void convert(VH holder, final UserDeal data, final int position) {
        // The logo URL is the root from API joined directly to the deal's picture path, with
        // nothing added between them.
        holder.setImage(R.id.iv_bank, API.FUND_ROOT_NEW + data.getBankPic());
        holder.setText(R.id.card_name, data.getBankName());
        holder.setText(R.id.card_num, data.getCardno());
        // Color.parseColor throws IllegalArgumentException when the bank colour string is not a
        // colour it can parse.
        holder.getView(R.id.rl_bank).setBackgroundColor(Color.parseColor(data.getBankColor()));
        final TextView unBundle = (TextView) holder.getView(R.id.unBundle);
        if (data.getIsRelease() == CAN_RELEASE){
            unBundle.setVisibility(View.VISIBLE);
        } else {
            unBundle.setVisibility(View.GONE);
        }
        unBundle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click listener is set even on hidden labels; a tap forwards the deal and the
                // position captured at bind time, so setOnCardUnbundleClickListener must have been
                // called first.
                onCardUnbundleClickListener.onCardUnbundleClick(data,position);
            }
        });
    }

    /**
     * 解绑
     */
    public interface OnCardUnbundleClickListener{
        void onCardUnbundleClick(UserDeal data, int position);
    }

    public void setOnCardUnbundleClickListener(OnCardUnbundleClickListener onCardUnbundleClickListener) {
        this.onCardUnbundleClickListener = onCardUnbundleClickListener;
    }
}
