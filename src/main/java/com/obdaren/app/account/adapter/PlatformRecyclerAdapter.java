/*
 * Renders PlatformItem cells in a four-column grid through the QuickAdapter base, choosing what
 * each cell shows from an invest type set by addInvestType. The base supplies the holder and the
 * layout manager hook, and convert fills the platform_item layout for one item.
 */
package com.obdaren.app.account.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.LoginManager;

import com.obdaren.app.database.Entity.PlatformItem;

public class PlatformRecyclerAdapter extends QuickAdapter<PlatformItem> {

    private int mInvestType;

    @Override
    protected LinearLayoutManager getLayoutManager(RecyclerView recyclerView) {
        return new GridLayoutManager(recyclerView.getContext(), 4);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.platform_item;
    }

    @Override
    public void convert(VH holder, PlatformItem data, int position) {

        // Types below 5 show the name and image. Types 7 and 8 show the name cut at the first
        // hyphen plus the ticker in parentheses. Type 9 also shows the reserve text when present.
        // Types 5, 6 and any above 9 show the full name only.
        if (mInvestType < 5) {
            holder.setText(R.id.platformName, data.getPlatformName());
            holder.getView(R.id.platformimg).setVisibility(View.VISIBLE);
            if (!data.getImg().equals("null")) {
                holder.setImage(R.id.platformimg, LoginManager.getInstance().getRoot_Url() + data.getImg());
            } else {
                Glide.clear((View) holder.getView(R.id.platformimg));
                ((ImageView) holder.getView(R.id.platformimg)).setImageDrawable(null);
            }

        } else if (mInvestType == 7 || mInvestType == 8) {

            // For example, a name "ABC-USD" with ticker "ABC" gives "ABC" and "(ABC)"; a name
            // without a hyphen is shown whole.
            holder.setText(R.id.platformName, data.getPlatformName().split("-")[0]);
            holder.getView(R.id.platformCode).setVisibility(View.VISIBLE);
            holder.setText(R.id.platformCode, "(" + data.getTickername() + ")");

        } else if (mInvestType == 9) {
            holder.setText(R.id.platformName, data.getPlatformName().split("-")[0]);
            holder.getView(R.id.platformCode).setVisibility(View.VISIBLE);
            holder.setText(R.id.platformCode, "(" + data.getTickername() + ")");
            if (!data.getReserve().equals("null") && !data.getReserve().isEmpty()) {
                holder.getView(R.id.reserve).setVisibility(View.VISIBLE);
                holder.setText(R.id.reserve, data.getReserve());
            } else {
                holder.getView(R.id.reserve).setVisibility(View.GONE);
            }
        } else {

            holder.setText(R.id.platformName, data.getPlatformName());

        }

    }


    /**
     * If this is never called, the type stays 0 and every cell takes the image branch; call it
     * before the list is bound.
     */
    public void addInvestType(int investType) {
        this.mInvestType = investType;
    }

}
