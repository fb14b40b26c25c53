/*
 * Working replacement of BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base),
 * written for this app from its callers: a BaseQuickAdapter whose items have types, each shown
 * with the layout added for its type. An expandable item's sub-items can be shown right below
 * it (expand) and taken away again (collapse).
 */
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    private final SparseIntArray mLayouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(0, data);
    }

    protected void addItemType(int type, int layoutResId) {
        mLayouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getData().get(position).getItemType();
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layout = mLayouts.get(viewType, -1);
        if (layout == -1) {
            throw new IllegalStateException("no layout added for item type " + viewType);
        }
        return createBaseViewHolder(parent, layout);
    }

    public int expand(int position) {
        return expand(position, true);
    }

    /**
     * Shows the sub-items of the item at position below it; returns how many were added.
     * animate false redraws the whole list at once.
     */
    public int expand(int position, boolean animate) {
        IExpandable<T> item = expandable(position);
        if (item == null || item.isExpanded()) {
            return 0;
        }
        item.setExpanded(true);
        List<T> subItems = item.getSubItems();
        if (subItems == null || subItems.isEmpty()) {
            return 0;
        }
        getData().addAll(position + 1, subItems);
        if (animate) {
            notifyItemRangeInserted(position + 1, subItems.size());
        } else {
            notifyDataSetChanged();
        }
        return subItems.size();
    }

    /** Takes away the shown sub-items of the item at position; returns how many went. */
    public int collapse(int position) {
        IExpandable<T> item = expandable(position);
        if (item == null || !item.isExpanded()) {
            return 0;
        }
        item.setExpanded(false);
        int count = item.getSubItems() == null ? 0 : item.getSubItems().size();
        getData().subList(position + 1, position + 1 + count).clear();
        notifyItemRangeRemoved(position + 1, count);
        return count;
    }

    @SuppressWarnings("unchecked")
    private IExpandable<T> expandable(int position) {
        T item = getItem(position);
        return item instanceof IExpandable ? (IExpandable<T>) item : null;
    }
}
