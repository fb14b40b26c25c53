/*
 * Lists the sub-categories of one platform group in a ListView, showing each map's name_sm in
 * brackets. A tap hands that row's name_sm and cid to the ItemClickListener set through
 * setListener. Without a listener, or when the context is not an Activity, a tap does nothing.
 */
package com.obdaren.app.post.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;

import java.util.List;
import java.util.Map;

public class PlatItemAdapter extends BaseAdapter {
    /**
     * Can be called at any time after construction. The click handler reads the field at tap time,
     * so rows already bound pick up the new listener.
     */
    public void setListener(ItemClickListener mListener) {
        this.mListener = mListener;
    }

    private ItemClickListener mListener;

    private Context context;
    /**
     * Kept by reference, so changes the caller makes to this list show after notifyDataSetChanged.
     */
    private List<Map<String, String>> platData;

    public PlatItemAdapter(Context context, List<Map<String, String>> platData) {
        this.context = context;
        this.platData = platData;
    }

    @Override
    public int getCount() {
        return platData.size();
    }

    @Override
    public Map<String, String> getItem(int position) {
        return platData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder platHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_plat_item, null);
            platHolder = new ViewHolder(convertView);
            convertView.setTag(R.id.tag_holder, platHolder);
        } else {
            platHolder = (ViewHolder) convertView.getTag(R.id.tag_holder);
        }
        // Captured final, so the handler reports this row's values. When the view is recycled, a
        // new handler replaces it with the new row's map.
        final Map<String, String> item = getItem(position);
        Log.d("duozhuan", "platItem: " + item);
        String name = "【" + item.get("name_sm") + "】";
        platHolder.tv_name.setText(name);
        platHolder.layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (context instanceof Activity) {
                        mListener.onItemClick(item.get("name_sm"), item.get("cid"));
                    }
                }
            }
        });
        return convertView;
    }

    public interface ItemClickListener {
        /**
         * Receives the row's name_sm and cid values; either is null if the map lacks that key.
         */
        void onItemClick(String name, String cid);
    }

    static class ViewHolder {
        ImageView iv_next;
        TextView tv_name;
        RelativeLayout layout_item;

        public ViewHolder(View view) {
            layout_item = (RelativeLayout) view.findViewById(R.id.rl_layout_plat_item);
            tv_name = (TextView) view.findViewById(R.id.tv_plat);
            iv_next = (ImageView) view.findViewById(R.id.iv_next);
        }
    }
}
