/*
 * Shows a two-level platform picker in a RecyclerView: level-0 rows are categories drawn with a
 * radio image, and level-1 rows are their expandable children. Tapping an unexpanded category
 * collapses the previously chosen one, expands the tapped one and notifies the hosting
 * FromPlatform2Activity. Tapping a child either opens PlatformActivity for a result, opens the
 * activity's popup, or reports a plain choice. parentPos and childPos hold the last chosen
 * positions, which are read back through getParentBean and getChildBean. The context must be a
 * FromPlatform2Activity, because every click handler casts it.
 */
package com.obdaren.app.post.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.UIUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdaren.app.account.PlatformActivity;
import com.obdaren.app.post.FromPlatform2Activity;
import com.obdaren.app.post.bean.PostCategoryBean;

public class FromPlatform2Adapter extends BaseMultiItemQuickAdapter<PostCategoryBean, BaseViewHolder> {

    /**
     * Adapter position of the expanded category. It starts at 0, so the first row shows the
     * checked radio until another category is tapped.
     */
    private int parentPos;
    /**
     * Adapter position of the last tapped child row. -1 means none has been tapped yet, which
     * getChildBean turns into null.
     */
    private int childPos = -1;

    /**
     * Passes null data. The item type of each PostCategoryBean picks the layout: 0 for category
     * rows and 1 for child rows.
     */
    public FromPlatform2Adapter() {
        super(null);
        addItemType(0, R.layout.item_post_plateform_position);
        addItemType(1, R.layout.item_post_plateform_child_two);
    }


    @Override
    protected void convert(final BaseViewHolder helper, final PostCategoryBean item) {
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.tv_textView, item.getName());
                // Compares with the live adapter position, so only the row at parentPos is drawn
                // as selected. The notifyDataSetChanged after a tap redraws the other rows as
                // unselected.
                if (parentPos == helper.getAdapterPosition()) {
                    helper.setImageResource(R.id.confirm_img, R.drawable.image_radio_button_yes);
                } else {
                    helper.setImageResource(R.id.confirm_img, R.drawable.image_radio_button_no);
                }
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击未展开的一级节点时，折叠原节点并展开当前节点
                        if (!item.isExpanded()) {
                            // Collapse first and read the position afterwards, so a shift is
                            // picked up. If the old category sits above the tapped one, removing
                            // its children moves the tapped row up. Example: old category at 0
                            // with 3 children, tapped row at 5; after the collapse the tapped row
                            // is at 2, and 2 is what gets expanded and stored.
                            collapse(parentPos);
                            int pos = helper.getAdapterPosition();
                            Log.d(TAG, "Level 0 item pos: " + pos);
                            expand(pos);
                            parentPos = pos;
                            notifyDataSetChanged();
                            ((FromPlatform2Activity) mContext).choiceParentItem();
                        }
                    }
                });
                break;
            case 1:
                helper.setText(R.id.tv_plateform_child_select, item.getName());
                // Any sign containing "choice" is drawn in the highlight color; all other rows get
                // the plain text color.
                if (item.getSign().contains("choice")) {
                    helper.setTextColor(R.id.tv_plateform_child_select, UIUtils.getColor(R.color.color_4587FA));
                } else {
                    helper.setTextColor(R.id.tv_plateform_child_select, UIUtils.getColor(R.color.color_33435c));
                }
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int pos = helper.getAdapterPosition();
                        // Stored before the branch, so getChildBean can return this row even when
                        // the activity result arrives later.
                        childPos = pos;
                        Log.d(TAG, "Level 1 item pos: " + pos);
                        // Request code 0 with investtype 1 here, and 4 with investtype 8 below,
                        // keep the two picker results apart in onActivityResult. extraPos carries
                        // the tapped position to the picker.
                        if ("choice_p2p".equals(item.getSign())) {
                            Intent researchIntent = new Intent(mContext, PlatformActivity.class);
                            researchIntent.putExtra("post", 1);
                            researchIntent.putExtra("investtype", 1);
                            researchIntent.putExtra("extraPos", pos);
                            ((FromPlatform2Activity) mContext).startActivityForResult(researchIntent, 0);
                        } else if ("choice_fund".equals(item.getSign())) {
                            Intent researchIntent = new Intent(mContext, PlatformActivity.class);
                            researchIntent.putExtra("post", 1);
                            researchIntent.putExtra("investtype", 8);
                            researchIntent.putExtra("extraPos", pos);
                            ((FromPlatform2Activity) mContext).startActivityForResult(researchIntent, 4);
                        } else if ("choice_insurance".equals(item.getSign())) {
                            ((FromPlatform2Activity) mContext).showPop(pos);
                        } else {
                            ((FromPlatform2Activity) mContext).choiceItem();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Returns the category at parentPos, which is the first row when no category has been tapped.
     */
    public PostCategoryBean getParentBean() {
        return getItem(parentPos);
    }

    public PostCategoryBean getChildBean() {
        return childPos == -1 ? null : getItem(childPos);
    }
}
