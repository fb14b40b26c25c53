/*
 * Keeps a list of items for a RecyclerView and turns each into a row: onCreateViewHolder inflates
 * the layout the subclass gives for the view type, and onBindViewHolder passes the holder, the
 * item and its position to the subclass's convert. Attaching the adapter records the RecyclerView
 * and its context, and installs getLayoutManager's result only when the view has no layout manager
 * yet. addAll and clear change the list and then redraw every row. getDataList returns the live
 * list, so changes made through it show only after a notify call.
 */
package com.obdaren.app.account.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belbelor.browser_chat.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T. A subclass names the row layout for each view type and
 * fills a row through VH. When attached, the adapter gives the RecyclerView the layout manager
 * from getLayoutManager, a vertical list unless overridden.
 */
public abstract class QuickAdapter<T> extends RecyclerView.Adapter<QuickAdapter.VH> {

    /**
     * Backing list; its size is getItemCount and its order is the row order.
     */
    private final List<T> mDataList = new ArrayList<>();
    /**
     * Set on attach and again by each onCreateViewHolder; getContext returns null before either
     * has run.
     */
    protected Context mContext;
    private RecyclerView mRecyclerView;

    public abstract int getLayoutId(int viewType);

    public abstract void convert(VH holder, T data, int position);

    protected LinearLayoutManager getLayoutManager(RecyclerView recyclerView) {
        return new LinearLayoutManager(recyclerView.getContext());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for getRecyclerView, which returns null until the adapter is attached.
        mRecyclerView = recyclerView;
        mContext = recyclerView.getContext();
        // A layout manager set before setAdapter is kept; getLayoutManager is asked only when none
        // is present.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(getLayoutManager(recyclerView));
        }
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the row layout's own layout params are applied.
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // position indexes mDataList directly, so it matches the item only while every change to
        // the list is followed by a notify call.
        convert(holder, mDataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public List<T> getDataList() {
        return mDataList;
    }

    public void addAll(List<? extends T> list) {
        mDataList.addAll(list);
        // Refreshes all rows, not just the inserted range.
        notifyDataSetChanged();
    }

    public void addAll(int position, List<? extends T> list) {
        // position must lie from 0 to the list size; outside that range List.addAll throws
        // IndexOutOfBoundsException before anything is notified.
        mDataList.addAll(position, list);
        notifyDataSetChanged();
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    public Context getContext() {
        return mContext;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Row holder; the views of a row are looked up once and kept by id.
     */
    public static class VH extends RecyclerView.ViewHolder {

        /**
         * Cache keyed by view id, so each id is searched with findViewById once per row.
         */
        private final SparseArray<View> mViews = new SparseArray<>();

        public VH(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            // A cached null counts as a miss, so an id that is not in the row is searched again on
            // every call.
            View view = mViews.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                mViews.put(id, view);
            }
            // The cast is unchecked: asking for the wrong view type fails with ClassCastException
            // at the caller's assignment, not here.
            return (V) view;
        }

        public void setText(int id, CharSequence text) {
            TextView view = getView(id);
            view.setText(text);
        }

        public void setImage(int id, String url) {
            ImageView view = getView(id);
            ImageUtils.loadImage(itemView.getContext(), url, view);
        }

        /**
         * @param circle crop to a circle; otherwise the corners are rounded by corner dp
         */
        public void setImage(int id, String url, boolean circle, int corner) {
            ImageView view = getView(id);
            if (circle) {
                // corner is not used when circle is true.
                ImageUtils.loadRoundImage(itemView.getContext(), url, view);
            } else {
                ImageUtils.loadImage(itemView.getContext(), url, corner, view);
            }
        }

        public void setOnClickListener(int id, View.OnClickListener listener) {
            getView(id).setOnClickListener(listener);
        }
    }
}
