/*
 * Fills the insurance popup list from maps, showing each map's name value. A tap passes that name
 * and its pid to the ItemClickListener set by setListener. Taps are dropped when no listener is
 * set or the context is not an Activity.
 */
package com.obdaren.app.post.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;

import java.util.List;
import java.util.Map;

public class PopItemAdapter extends BaseAdapter {

    /**
     * Null until setListener is called. Rows bound before that still pick it up, because the
     * handler reads this field when tapped.
     */
    private ItemClickListener mListener;

    private Context mContext;
    private List<Map<String, String>> insuanceList;


    public PopItemAdapter(Context context, List<Map<String, String>> insuanceList) {
        this.mContext = context;
        this.insuanceList = insuanceList;
    }

    @Override
    public int getCount() {
        return insuanceList.size();
    }

    @Override
    public Map<String, String> getItem(int position) {
        return insuanceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PopViewHolder popViewHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_insurance_popitem, null);
            popViewHolder = new PopViewHolder(convertView);
            convertView.setTag(R.id.tag_holder, popViewHolder);
        } else {
            popViewHolder = (PopViewHolder) convertView.getTag(R.id.tag_holder);
        }
        final Map<String, String> itemMap = getItem(position);
        // Only the name key is displayed; pid is read only when the row is tapped.
        popViewHolder.textView.setText(itemMap.get("name"));
        popViewHolder.ll_layout_insurance_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The if has no braces, so only the listener call depends on the Activity
                    // check.
                    if (mContext instanceof Activity)
                        mListener.onItemClick(itemMap.get("name"), itemMap.get("pid"));
                }
            }
        });
        return convertView;
    }

    public interface ItemClickListener {
        /**
         * Receives the map's name and pid values, in that order. The second parameter is named
         * cid, but its value comes from the pid key.
         */
        void onItemClick(String platform_name, String platfrom_cid);
    }

    public void setListener(ItemClickListener mListener) {
        this.mListener = mListener;
    }

    static class PopViewHolder {
        TextView textView;
        LinearLayout ll_layout_insurance_item;

        public PopViewHolder(View view) {
            textView = (TextView) view.findViewById(R.id.tv_show);
            ll_layout_insurance_item = (LinearLayout) view.findViewById(R.id.ll_layout_insurance_item);
        }
    }
}
