/*
 * Working replacement of BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base),
 * written for this app from its callers: a ready IExpandable that collects its sub-items.
 */
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractExpandableItem<T> implements IExpandable<T> {

    private boolean mExpanded = false;
    private final List<T> mSubItems = new ArrayList<T>();

    @Override
    public boolean isExpanded() {
        return mExpanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    @Override
    public List<T> getSubItems() {
        return mSubItems;
    }

    public void addSubItem(T subItem) {
        mSubItems.add(subItem);
    }
}
