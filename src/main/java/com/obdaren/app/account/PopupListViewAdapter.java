/*
 * Feeds a popup list, binding each FunctionItem to a row with an image resource and a text. Rows
 * are recycled with a holder stored in the view tag, and setData clears the backing list.
 */
package com.obdaren.app.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;

import com.obdaren.app.entity.FunctionItem;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PopupListViewAdapter extends BaseAdapter {

    private ArrayList<FunctionItem> mData;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds whichever holder getView bound most recently. It is overwritten on every call, so it
     * is not tied to any one row.
     */
    private ViewHolder_ptcontent vh_content;
    private DecimalFormat mDecimalFormat;

    public PopupListViewAdapter(Context context, ArrayList<FunctionItem> appsList) {

        vh_content = null;
        this.mDecimalFormat = new DecimalFormat("0.00");
        this.context = context;
        this.mData = appsList;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The holder is created only for a newly inflated row. Recycled rows get theirs back from
        // the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.popup_listview_textview, null);

            vh_content = new ViewHolder_ptcontent();
           
            
            vh_content.head = (ImageView) convertView
                    .findViewById(R.id.popup_image);

            vh_content.text = (TextView) convertView
                    .findViewById(R.id.popup_text);
           

            convertView.setTag(vh_content);
        } else {
            vh_content = (ViewHolder_ptcontent) convertView.getTag();
        }
        
        FunctionItem appInfo = mData.get(position);
        // getImage is used as a drawable resource id and set as the background, not as the image
        // content.
        vh_content.head.setBackgroundResource(appInfo.getImage());
        vh_content.text.setText(appInfo.getText());

        return convertView;
    }

    /**
     * mData is the same list object passed to the constructor, so clearing it also empties the
     * caller's list.
     */
    public void setData(ArrayList<FunctionItem> ppinfo) {

        this.mData.clear();

    }

    class ViewHolder_ptcontent {
        ImageView head;
        TextView text;
       
    }

}
