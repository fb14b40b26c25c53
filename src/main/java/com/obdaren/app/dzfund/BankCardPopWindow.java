/*
 * The constructor builds the list, the add-card row, the cancel row and a focusable PopupWindow.
 * initData replaces the cards and addObject appends to them; both go through mCards, which the
 * adapter and the item click read by position. show dims the activity to 70% alpha, and any
 * dismissal sets it back to full. Cards stay raw JSONObjects, and each row's text depends on which
 * keys its card has.
 */
package com.obdaren.app.dzfund;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择银行卡: a popup at the bottom listing the cards to pay with (FundToInvestActivity: bid,
 * cardno, limitdesc) or to sell from (MyFundSellingActivity: share_id, payment_no, avai_share).
 * A tap hands the card's JSON to the listener and closes the popup; the optional last row opens
 * BankCardAddActivity.
 */
public class BankCardPopWindow {

    private final Activity mActivity;
    private final PopupWindow mPopup;
    private final List<JSONObject> mCards = new ArrayList<JSONObject>();
    private final BaseAdapter mAdapter;
    private final View mAddCard;
    private onItemClickListener mListener;

    public BankCardPopWindow(Activity activity, final LayoutInflater inflater) {
        mActivity = activity;
        View view = inflater.inflate(R.layout.pop_bank_card, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_bank_card);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mCards.size();
            }

            @Override
            public Object getItem(int position) {
                return mCards.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_bank_card_pop, parent, false);
                }
                JSONObject card = mCards.get(position);
                // Pay cards carry cardno and sell cards payment_no; a card with neither shows an
                // empty tail, since optString gives "" for a missing key. Bank "A" with cardno
                // "1234" reads "A( 尾号1234 )". The second line shows 可卖出N份 when avai_share is
                // present, otherwise limitdesc.
                String no = card.has("cardno") ? card.optString("cardno") : card.optString("payment_no");
                ((TextView) convertView.findViewById(R.id.card_name)).setText(card.optString("bank_name") + "( 尾号" + no + " )");
                ((TextView) convertView.findViewById(R.id.card_limit)).setText(card.has("avai_share")
                        ? "可卖出" + card.optString("avai_share") + "份" : card.optString("limitdesc"));
                // bank_pic is a path joined to API.FUND_ROOT_NEW.
                ImageLoader.getInstance().displayImage(API.FUND_ROOT_NEW + card.optString("bank_pic"),
                        (ImageView) convertView.findViewById(R.id.card_img));
                return convertView;
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The popup closes before the listener runs, and the listener gets the same
                // JSONObject held in mCards.
                mPopup.dismiss();
                if (mListener != null) {
                    mListener.onClick(mCards.get(position));
                }
            }
        });
        mAddCard = view.findViewById(R.id.tv_add_card);
        mAddCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopup.dismiss();
                // Starts BankCardAddActivity without asking for a result; nothing here reloads
                // mCards afterwards.
                mActivity.startActivity(new Intent(mActivity, BankCardAddActivity.class));
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopup.dismiss();
            }
        });
        mPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Being focusable, with a background drawable and outside touches on, lets an outside tap
        // or the back key close the popup; the transparent drawable adds no visible frame.
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopup.setOutsideTouchable(true);
        mPopup.setAnimationStyle(R.style.PopupAnimation);
        mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether by a row, cancel, an outside tap or back, so
                // the dim from show never stays.
                setAlpha(1f);
            }
        });
    }

    public void initData(List<JSONObject> cards) {
        mCards.clear();
        // A null list just empties the popup.
        if (cards != null) {
            mCards.addAll(cards);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void addObject(JSONArray cards) {
        // A null array only refreshes; entries that are not objects are skipped, so fewer rows
        // than cards.length() may be added.
        for (int i = 0; cards != null && i < cards.length(); i++) {
            JSONObject card = cards.optJSONObject(i);
            if (card != null) {
                mCards.add(card);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public void setBankCardManageVisible(boolean visible) {
        // GONE also removes the row's space.
        mAddCard.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    public void show(View parent) {
        setAlpha(0.7f);
        mPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private void setAlpha(float alpha) {
        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        params.alpha = alpha;
        mActivity.getWindow().setAttributes(params);
    }

    public interface onItemClickListener {
        void onClick(JSONObject info);
    }
}
