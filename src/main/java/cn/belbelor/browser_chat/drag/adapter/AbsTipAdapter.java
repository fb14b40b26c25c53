/*
 * BaseAdapter over a list it owns: setData copies the given items in, and getData returns that
 * same list so the owner can edit it in place and then call notifyDataSetChanged. getView reuses a
 * recycled TipItemView or inflates a new one, then leaves filling it to the subclass's bindView.
 */
package cn.belbelor.browser_chat.drag.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.drag.bean.HomeCategoryBean;
import cn.belbelor.browser_chat.drag.widget.TipItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Category tiles of a grid, one TipItemView each. BLANK_ENTRY stands where a tile is being
 * dragged; its tile keeps the place but is not shown.
 */
public abstract class AbsTipAdapter extends BaseAdapter {

    /**
     * One shared instance for every adapter; equality checks against it find the drag slot.
     */
    public static final HomeCategoryBean BLANK_ENTRY = new HomeCategoryBean();

    protected final List<HomeCategoryBean> mData = new ArrayList<>();

    public void setData(List<HomeCategoryBean> data) {
        mData.clear();
        // A null list just empties the grid.
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<HomeCategoryBean> getData() {
        // The live list, not a copy; changes made through it show only after notifyDataSetChanged.
        return mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public HomeCategoryBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, so an item's id changes when it moves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TipItemView; otherwise the tile layout is
        // inflated fresh.
        TipItemView view = convertView instanceof TipItemView ? (TipItemView) convertView
                : (TipItemView) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_tip_item, parent, false);
        bindView(view, position, getItem(position));
        return view;
    }

    protected abstract void bindView(TipItemView view, int position, HomeCategoryBean entity);
}
