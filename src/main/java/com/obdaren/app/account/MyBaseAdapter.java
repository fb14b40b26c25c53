/*
 * Abstract list adapter that puts a fixed header view at position 0 and one row per JSONObject
 * below it. Subclass hooks, chosen by the current display mode held in viewType, draw those rows.
 * changeDataType sets the mode and replaces the rows in one step. List positions are shifted down
 * by one before they reach data and the subclass methods. A subclass's view type is added to the
 * mode constant to form the Android view type, and row clicks and long clicks pass that combined
 * type to optional listeners.
 */
package com.obdaren.app.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdaren.app.view.slideListview.SlideBaseAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

public abstract class MyBaseAdapter extends SlideBaseAdapter {
    /**
     * These mode values also act as base offsets for view types, so a mode's subclass types added
     * to its base must stay below the header's 16.
     */
    public static final int DEFAULT = 0;
    public static final int P2P = 2;
    public static final int STOCK = 7;
    public static final int FUND = 11;
    public static final int MONEYFUND = 9;
    public static final int BANK = 13;

    /**
     * The list is held by reference, not copied, so the clear and addAll in changeDataType act on
     * the list the caller passed in.
     */
    protected ArrayList<JSONObject> data;
    protected LayoutInflater layoutInflater;

    /**
     * Returned as-is for position 0, ignoring convertView, so it must be set with setTopView
     * before the list is drawn.
     */
    public View topView;

    //显示类型
    protected int viewType = 0;

	public MyBaseAdapter(Context context, ArrayList<JSONObject> myList) {
        super(context);
        this.data = myList;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // One extra slot is counted for the header, so a null or empty list still yields a count
        // of 1.
        return data == null ? 1 : data.size()+1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the header and has no item; list position 3 returns data[2].
        return data.get(position-1);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setTopView(View topView)
    {
        this.topView = topView;
    }

    @Override
    public int getItemViewType(int position) {
        switch (position)
        {
            case 0 :
                // 16 is reserved for the header and is the largest value the count of 17 types
                // allows.
                return 16;
            default:
                position--;
                if (position == 0)
                {
                    // The first data row always reports the bare mode value; the subclass type
                    // method is consulted only from the second data row onward.
                    return viewType;
                }
                switch (viewType)
                {
                    case DEFAULT:
                        return DEFAULT + getDefaultViewType(position);
                    case STOCK:
                        // For example, in STOCK mode a row whose getStockViewType returns 2 gets
                        // type 7 + 2 = 9.
                        return STOCK + getStockViewType(position);
                    case P2P:
                        return P2P + getP2PViewType(position);
                    case FUND:
                        return FUND + getFundViewType(position);
                    case MONEYFUND:
                        return MONEYFUND + getMoneyFundViewType(position);
                    case BANK:
                        return BANK + getBankViewType(position);
                    default:
                        break;
                }
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 17;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getViewByType(position, convertView, parent);
    }


    private View getViewByType(final int p, final View convertView, ViewGroup parent) {
        if(p == 0) {
            return topView;
        } else {
            View item = null;
            // Subclass hooks and data are indexed without the header, so list position p maps to
            // data index p - 1.
            final int position = p - 1;
            int viewtype = -1;
            switch (viewType) {
                case DEFAULT:
                    viewtype = getDefaultViewType(position);
                    item = getDefaultView(position, convertView, layoutInflater,data.get(position), viewtype);
                    break;
                case STOCK:
                    viewtype = getStockViewType(position);
                    item = getStockView(position, convertView, layoutInflater,data.get(position), viewtype);
                    break;
                case P2P:
                    viewtype = getP2PViewType(position);
                    item = getP2PView(position, convertView, layoutInflater,data.get(position), viewtype);
                    break;
                case FUND:
                    viewtype = getFundViewType(position);
                    item = getFundView(position, convertView, layoutInflater,data.get(position), viewtype);
                    break;
                case MONEYFUND:
                    viewtype = getMoneyFundViewType(position);
                    item = getMoneyFundView(position, convertView, layoutInflater,data.get(position), viewtype);
                    break;
                case BANK:
                    viewtype = getBankViewType(position);
                    item = getBankView(position, convertView, layoutInflater, data.get(position), viewtype);
                    break;
            }

            // This combined type goes to the listeners; for example, FUND with a subclass type of
            // 1 gives 12.
            final int typ = viewtype + viewType;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The size check covers a click on a row whose data was removed by a later
                    // changeDataType before the view was rebound.
                    if(mOnDataListItemClick != null && data.size() > position) {
                        mOnDataListItemClick.onDataListItemClick(position, data.get(position), typ, v);
                    }

                }
            });

            item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(mOnDataListItemLongClick != null && data.size() > position) {
                        mOnDataListItemLongClick.onDataListItemLongClick(position, data.get(position), typ, v);
                    }
                    // Returning false leaves the long press unconsumed, so the view may also
                    // deliver a normal click when the finger lifts.
                    return false;
                }
            });
            return item;
        }

    }

    public void changeDataType( ArrayList<JSONObject> myList ,int type)
    {
        viewType = type;
        // The list is emptied first, so passing null switches the mode and leaves only the header.
        data.clear();
        if ( myList != null)
        {
            data.addAll(myList);
        }
        this.notifyDataSetChanged();
    }

	/**
	 * Each mode has a pair of hooks: one returns a row's type offset, the other builds the row's
	 * view from its JSONObject, with the index already shifted past the header.
	 */
	public abstract int getDefaultViewType(int position);

	public abstract View getDefaultView(int position, View convertView,
			LayoutInflater layoutInflater, JSONObject itemData, int type);

	public abstract int getMoneyFundViewType(int position);

	public abstract View getMoneyFundView(int position, View convertView,
			LayoutInflater layoutInflater,JSONObject itemData, int type);

	public abstract int getStockViewType(int position);

	public abstract View getStockView(int position, View convertView,
                                      LayoutInflater layoutInflater, JSONObject itemData, int type);

	public abstract int getP2PViewType(int position);
	public abstract View getP2PView(int position, View convertView,
                                    LayoutInflater layoutInflater, JSONObject itemData, int type);

	public abstract int getFundViewType(int position);
	public abstract View getFundView(int position, View convertView,
                                     LayoutInflater layoutInflater, JSONObject itemData, int type);

    public abstract int getBankViewType(int position);
    public abstract View getBankView(int position, View convertView,
                                     LayoutInflater layoutInflater, JSONObject itemData, int type);

    protected OnDataListItemClick  mOnDataListItemClick;
    protected OnDataListItemLongClick mOnDataListItemLongClick;

    public interface OnDataListItemClick
    {
        public void onDataListItemClick(int pos, JSONObject data, int type, View v);
    }

    public void setOnDataListItemClick(OnDataListItemClick  o)
    {
        mOnDataListItemClick = o;
    }

    public interface  OnDataListItemLongClick
    {
        public void onDataListItemLongClick(int pos, JSONObject data, int type, View v);
    }

    public void setOnDataListItemLongClick(OnDataListItemLongClick o)
    {
        mOnDataListItemLongClick = o;
    }
}
