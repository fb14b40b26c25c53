/*
 * Feeds a ListView with one row per vote option. Each row shows a numbered title, an EditText
 * filled with the option's text and a delete icon. Rows are recycled through a view holder stored
 * as the row's tag. The delete icon only reports the row position to the registered DeleteLister,
 * so removing the item is up to that listener. After the list changes, notifyDataSetChanged
 * renumbers every option 1..n before the rows redraw.
 */
package com.obdaren.app.post.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.R;

import com.obdaren.app.entity.VoteItem;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 创建投票ListView的适配器
 */
public class VoteListViewAdapter extends BaseAdapter {
    private Context mContext;
    /** listview界面的数据源 */
    private ArrayList<VoteItem> listViewData;
    private LayoutInflater inflater;
    /**
     * Two-decimal formatter that the constructor switches to HALF_UP rounding, so 0.125 formats as
     * 0.13 and not the default HALF_EVEN's 0.12.
     */
    private DecimalFormat format = new DecimalFormat("0.00");
    private DeleteLister mDeleteLister;

    /**
     * Holds whichever row holder getView handled last; every call reassigns it before using it.
     */
    private ViewHolder_votecontent vh_votecontent = null;

    public VoteListViewAdapter(Context mContext, ArrayList<VoteItem> listViewData) {
        super();
        this.mContext = mContext;
        this.listViewData = listViewData;
        this.inflater = LayoutInflater.from(this.mContext);
        format.setRoundingMode(RoundingMode.HALF_UP);
    }

    public int getCount() {
        return this.listViewData.size();
    }

    public Object getItem(int i) {
        return this.listViewData.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("InflateParams") public View getView(final int position, View convertView, ViewGroup viewgroup) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_vote_lv, null);
            vh_votecontent = new ViewHolder_votecontent();
            vh_votecontent.delete = (ImageView) convertView.findViewById(R.id.item_vote_icon);
            vh_votecontent.title = (TextView) convertView.findViewById(R.id.vote_title);
            vh_votecontent.edittext = (EditText) convertView.findViewById(R.id.item_vote_edit);
            convertView.setTag(vh_votecontent);
        } else {
            vh_votecontent = (ViewHolder_votecontent) convertView.getTag();
        }
        VoteItem item = listViewData.get(position);
        vh_votecontent.title.setText("投票选项 " + item.getId());
        // A new listener is attached on every bind, so the captured position matches the row now
        // shown in a recycled view.
        vh_votecontent.delete.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // At least two options must remain: with exactly two rows a click only shows a
                // toast, and the listener is not called.
                if (listViewData.size() > 2) {
                    if (mDeleteLister != null) {
                        mDeleteLister.onDeleteItem(position);
                    }
                } else {
                    Toast.makeText(mContext, "选项不能少于两个", Toast.LENGTH_SHORT).show();
                }
            }
        });
        vh_votecontent.edittext.setText(item.getEdittext());
        return convertView;
    }

    class ViewHolder_votecontent {
        ImageView delete;
        TextView title;
        EditText edittext;
    }

    public interface DeleteLister {

        void onDeleteItem(int position);
    }

    public void setDeleteLister(DeleteLister deleteLister) {
        this.mDeleteLister = deleteLister;
    }

    @Override
    public void notifyDataSetChanged() {
        // Ids are 1-based: for three items the loop runs i = 1, 2, 3 and sets items 0, 1, 2 to ids
        // 1, 2, 3, so the titles have no gaps after a deletion.
        for (int i = 1; i < listViewData.size() + 1; i++) {
            listViewData.get(i - 1).setId(i);
        }
        super.notifyDataSetChanged();
    }
}
