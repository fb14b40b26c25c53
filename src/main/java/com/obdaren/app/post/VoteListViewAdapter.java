/*
 * Binds each VoteItem in a list shared with the activity to a row holding a title, an EditText and
 * a delete icon. Each row's holder remembers its bound item, and a watcher added once per inflated
 * row copies typed text into whichever item the holder currently points to. Deletion is handed to
 * a DeleteLister. notifyDataSetChanged renumbers item ids to 1..n before redrawing, so titles
 * follow list order.
 */
package com.obdaren.app.post;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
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

public class VoteListViewAdapter extends BaseAdapter {

    private Context mContext;
    private DeleteLister mDeleteLister;
    private ArrayList<VoteItem> listViewData;
    private LayoutInflater inflater;
    private DecimalFormat format = new DecimalFormat("0.00");

    public VoteListViewAdapter(Context context, ArrayList<VoteItem> listViewData) {
        super();
        this.mContext = context;
        this.listViewData = listViewData;
        inflater = LayoutInflater.from(mContext);
        // Half-up rounding with two fixed decimals.
        format.setRoundingMode(RoundingMode.HALF_UP);// 四舍五入
    }

    @Override
    public int getCount() {
        return listViewData.size();
    }

    @Override
    public Object getItem(int position) {
        return listViewData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position.
        return position;
    }

    /**
     * A single holder field, overwritten on every getView call.
     */
    private ViewHolder_votecontent vh_votecontent = null;

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_vote_lv, null);
            vh_votecontent = new ViewHolder_votecontent();
            vh_votecontent.delete = (ImageView) convertView.findViewById(R.id.item_vote_icon);
            vh_votecontent.title = (TextView) convertView.findViewById(R.id.vote_title);
            vh_votecontent.edittext = (EditText) convertView.findViewById(R.id.item_vote_edit);
            // The watcher captures this local holder rather than the field, because the field
            // points to a different row after later getView calls.
            final ViewHolder_votecontent holder = vh_votecontent;
            // Added only when a row is inflated, so a recycled row keeps exactly one watcher.
            vh_votecontent.edittext.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (holder.item != null) {
                        holder.item.setEdittext(s.toString());
                    }
                }
            });
            convertView.setTag(vh_votecontent);
        } else {
            vh_votecontent = (ViewHolder_votecontent) convertView.getTag();
        }
        VoteItem item = listViewData.get(position);
        vh_votecontent.title.setText("投票选项 " + item.getId());
        // A new listener is set on every bind so that it captures this row's current position.
        // With only 2 items, the user sees a toast instead of a delete.
        vh_votecontent.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listViewData.size() > 2) {
                    if (mDeleteLister != null) {
                        mDeleteLister.onDeleteItem(position);
                    }
                } else {
                    Toast.makeText(mContext, "选项不能少于两个", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Text always comes from the item; typed edits are copied back into the bound item by the
        // row's watcher.
        vh_votecontent.item = null;
        // item was nulled just above, so the afterTextChanged fired by this setText writes to no
        // item; otherwise a recycled row would copy the new text into its previous item.
        vh_votecontent.edittext.setText(item.getEdittext());
        vh_votecontent.item = item;
        return convertView;
    }

    public void setDeleteLister(DeleteLister lister) {
        this.mDeleteLister = lister;
    }

    public interface DeleteLister {
        void onDeleteItem(int position);
    }


    class ViewHolder_votecontent {
        ImageView delete;
        TextView title;
        EditText edittext;
        VoteItem item;
    }

    @Override
    public void notifyDataSetChanged() {
        // Assigns ids 1 through n in list order. For example, three items get 1, 2 and 3, and the
        // redraw that follows shows these numbers in the titles.
        for (int i = 1; i < listViewData.size() + 1; i++) {
            listViewData.get(i - 1).setId(i);
        }
        super.notifyDataSetChanged();
    }
}
