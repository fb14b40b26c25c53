/*
 * Binds the search-history strings to list rows and passes a tapped row's text to a registered
 * ItemClickListener. It uses the caller's list object itself, so the caller changes rows by
 * editing that list and calling notifyDataSetChanged. Row views are recycled through a holder kept
 * in a view tag.
 */
package cn.belbelor.browser_chat.search;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
    private List<String> mData = new ArrayList<>();
    private Context mContext;
    private ItemClickListener mListener;

    public SearchHistoryAdapter(Context context, List<String> data) {
        mContext = context;
        // This replaces the empty list from the field initializer, so the adapter always reads the
        // caller's list.
        mData = data;
    }

    public interface ItemClickListener {
        void onItemClick(String result);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public String getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable when entries are inserted at the
        // front.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SearchViewHolder searchViewHolder;
        // A new row is inflated only when there is no recycled view. Its holder is stored under
        // R.id.tag_holder so later binds can reuse it without repeating findViewById.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_search_lv, null);
            searchViewHolder = new SearchViewHolder(convertView);
            convertView.setTag(R.id.tag_holder, searchViewHolder);
        } else {
            searchViewHolder = (SearchViewHolder) convertView.getTag(R.id.tag_holder);
        }
        String item = getItem(position);
        if (!TextUtils.isEmpty(item)) {
            searchViewHolder.searchcontent.setText(item);
        } else {
            searchViewHolder.searchcontent.setText("");
        }
        // The listener is set again on every bind so a recycled view reports its current position
        // rather than the one it was first made for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mResult = getItem(position);
                if (!TextUtils.isEmpty(mResult) && null != mListener) {
                    // The tap is forwarded only if the text is non-empty, a listener is set, and
                    // the context is an Activity.
                    if (mContext instanceof Activity) {
                        mListener.onItemClick(mResult);
                    }
                }
            }
        });
        return convertView;
    }

    static class SearchViewHolder {
        TextView searchtype;
        TextView searchcontent;

        public SearchViewHolder(View view) {
            searchtype = (TextView) view.findViewById(R.id.item_search_type);
            searchcontent = (TextView) view.findViewById(R.id.item_search_content);
        }
    }

    public void setListener(ItemClickListener listener) {
        this.mListener = listener;
    }

}
