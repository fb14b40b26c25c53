package com.obdaren.app.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belbelor.browser_chat.util.LoginManager;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Holder for a ListView row: get() reuses the recycled row and its holder, or takes the new row
 * (a layout id to inflate, or a view already built) and tags it with a new holder.
 */
public class ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    private ViewHolder(View convertView) {
        mConvertView = convertView;
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        }
        return (ViewHolder) convertView.getTag();
    }

    /**
     * @param view the row to use when there is none to recycle
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, View view, int position) {
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(view);
        }
        return (ViewHolder) convertView.getTag();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    /**
     * Loads an image whose path is relative to the site root.
     */
    public ViewHolder DisplayInternetImage(int viewId, String path) {
        return DisplayInternetImageWithHead(viewId, LoginManager.getInstance().getRoot_Url() + path);
    }

    /**
     * Loads an image from a full url (with its http head).
     */
    public ViewHolder DisplayInternetImageWithHead(int viewId, String url) {
        ImageView view = getView(viewId);
        ImageLoader.getInstance().displayImage(url, view);
        return this;
    }
}
