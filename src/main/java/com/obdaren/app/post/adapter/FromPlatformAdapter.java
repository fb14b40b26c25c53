/*
 * Feeds an ExpandableListView of posting platforms held as Gson JsonObjects, with group rows
 * showing a logo, name and radio image. Child rows are not read from each group's own data but
 * from the shared childList. setSelectedItem rebuilds that list for the chosen group, and update
 * and updateChild edit it afterwards. A child with an empty cid is a placeholder that opens a
 * platform picker, a popup or a toast depending on the group name. A child with a cid is a
 * category row that opens PlatItemActivity. Results return to the hosting FromPlatformActivity,
 * which the context must be, because the click handlers cast it.
 */
package com.obdaren.app.post.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.ImageUtils;
import cn.belbelor.browser_chat.util.LoginManager;

import com.obdaren.app.account.PlatformActivity;
import com.obdaren.app.post.FromPlatformActivity;
import com.obdaren.app.post.PlatItemActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FromPlatformAdapter extends BaseExpandableListAdapter {

    /**
     * Children of the selected group only. Any expanded group draws its child rows from this list,
     * indexed by child position.
     */
    private List<JsonObject> childList = new ArrayList<>();
    private static final int TYPE_ONE = 0;
    private static final int TYPE_TWO = 1;
    /**
     * Group position whose radio is drawn as checked; -1 until setSelectedItem is called.
     */
    private int selectedItem = -1;
    private int selectChildItem = -1;

    private Context mContext;
    /**
     * Group data. Each entry must carry name_sm, sub_category (an array), cid and small_log,
     * because the methods below read them directly with getAsString or getAsJsonArray.
     */
    private List<JsonObject> platform_list;

    public FromPlatformAdapter(Context context, List<JsonObject> platform_list) {
        this.mContext = context;
        this.platform_list = platform_list;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return platform_list.get(groupPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        String plateFormName = platform_list.get(groupPosition).get("name_sm").getAsString();
        JsonArray categorys = platform_list.get(groupPosition).get("sub_category").getAsJsonArray();
        // Counts from the group's own data, not from childList. The four named groups get a
        // placeholder plus one category row when sub_category is non-empty (2), or just the
        // placeholder (1). Any other group gets 1 or 0. Example: "P2P" with three sub-categories
        // gives 2, so only the placeholder and the first category in childList are shown.
        if (plateFormName.equals("P2P") || plateFormName.equals("基金") || plateFormName.equals("保险") || plateFormName.equals("房产")) {
            if (categorys.size() > 0) {
                count = 2;
            } else {
                count = 1;
            }
        } else {
            count = categorys.size() > 0 ? 1 : 0;
        }
        return count;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildTypeCount() {
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // An empty cid marks a placeholder built by setSelectedItem or update, which uses the
        // second layout; a real category cid uses the first. The child position indexes childList,
        // whatever the group.
        if (!StringUtils.isEmpty(childList.get(childPosition).get("cid").getAsString())) {
            return TYPE_ONE;
        } else {
            return TYPE_TWO;
        }
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolderTypeOne childHolderTypeOne = null;
        ChildHolderTypeTwo childHolderTypeTwo = null;
        int type = getChildType(groupPosition, childPosition);
        // getChildTypeCount declares two types, so the list only hands back a recycled view of the
        // same type, and the tag cast below matches it.
        if (convertView == null) {
            switch (type) {
                case TYPE_ONE:
                    convertView = View.inflate(mContext, R.layout.item_post_plateform_child_one, null);
                    childHolderTypeOne = new ChildHolderTypeOne(convertView);
                    convertView.setTag(R.id.tag_holder, childHolderTypeOne);
                    break;
                case TYPE_TWO:
                    convertView = View.inflate(mContext, R.layout.item_post_plateform_child_two, null);
                    childHolderTypeTwo = new ChildHolderTypeTwo(convertView);
                    convertView.setTag(R.id.tag_holder, childHolderTypeTwo);
                    break;
                default:
                    break;
            }
        } else {
            switch (type) {
                case TYPE_ONE:
                    childHolderTypeOne = (ChildHolderTypeOne) convertView.getTag(R.id.tag_holder);
                    break;
                case TYPE_TWO:
                    childHolderTypeTwo = (ChildHolderTypeTwo) convertView.getTag(R.id.tag_holder);
                    break;
                default:
                    break;
            }
        }
        final JsonObject childJson = childList.get(childPosition);
        switch (type) {
            case TYPE_ONE:
                // Category row, showing its name in brackets. A tap sends the group name and the
                // whole sub_category array, as JSON text, to PlatItemActivity with request code 3.
                childHolderTypeOne.tv_child_one.setText("【" + childJson.get("name_sm").getAsString() + "】");
                childHolderTypeOne.layout_select_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(mContext, PlatItemActivity.class);
                        i.putExtra("ItemType", platform_list.get(groupPosition).get("name_sm").getAsString());
                        i.putExtra("itemList", platform_list.get(groupPosition).get("sub_category").toString());
                        ((FromPlatformActivity) mContext).startActivityForResult(i, 3);
                    }
                });
                break;
            case TYPE_TWO:
                childHolderTypeTwo.tv_plateform_child_select.setText(childJson.get("name_sm").getAsString());
                // Placeholder text is always drawn in the highlight blue.
                childHolderTypeTwo.tv_plateform_child_select.setTextColor(Color.parseColor("#4587FA"));
                childHolderTypeTwo.layout_select_platform.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The choice rests on the group name. "P2P" and "基金" open PlatformActivity
                        // for a result (request codes 0 and 4, investtype 1 and 8). "保险" opens the
                        // activity's popup. Any other name, "房产" included, shows a toast.
                        String plateForm = platform_list.get(groupPosition).get("name_sm").getAsString();
                        if (plateForm.equals("P2P")) {
                            Intent researchIntent = new Intent(mContext, PlatformActivity.class);
                            researchIntent.putExtra("post", 1);
                            researchIntent.putExtra("investtype", 1);
                            ((FromPlatformActivity) mContext).startActivityForResult(researchIntent, 0);
                        } else if (plateForm.equals("基金")) {
                            Intent researchIntent = new Intent(mContext, PlatformActivity.class);
                            researchIntent.putExtra("post", 1);
                            researchIntent.putExtra("investtype", 8);
                            ((FromPlatformActivity) mContext).startActivityForResult(researchIntent, 4);
                        } else if (plateForm.equals("保险")) {
                            ((FromPlatformActivity) mContext).showPop();
                        } else {
                            Toast.makeText(mContext, "暂未开通", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            default:
                break;
        }

        return convertView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return platform_list.get(groupPosition);
    }


    @Override
    public int getGroupCount() {
        return platform_list.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        final ViewHolder groupHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_post_plateform_position, null);
            groupHolder = new ViewHolder(convertView);
            convertView.setTag(R.id.tag_holder, groupHolder);
        } else {
            groupHolder = (ViewHolder) convertView.getTag(R.id.tag_holder);
        }
        final JsonObject groupJson = platform_list.get(groupPosition);
        groupJson.get("cid").getAsString();
        // Only the group at selectedItem shows the checked radio.
        if (selectedItem == groupPosition) {
            groupHolder.confirm_img.setImageResource(R.drawable.image_radio_button_yes);
        } else {
            groupHolder.confirm_img.setImageResource(R.drawable.image_radio_button_no);
        }
        // The logo path from the data is appended to the root URL held by LoginManager.
        String small_log_url = LoginManager.getInstance().getRoot_Url() + groupJson.get("small_log").getAsString();
        ImageUtils.loadNetImage(mContext, small_log_url, groupHolder.iv_leftion);
        groupHolder.tv_textView.setText(groupJson.get("name_sm").getAsString());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which change when the data changes, so they are not declared
        // stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Must be called for a group before its children are drawn, because getChildType and
     * getChildView read childList. A negative index only moves the selection mark and leaves
     * childList as it was.
     */
    public void setSelectedItem(int selectItem) {
        selectedItem = selectItem;
        if (selectItem >= 0) {
            JsonArray categorys = platform_list.get(selectItem).get("sub_category").getAsJsonArray();
            childList.clear();
            String plateFormName = platform_list.get(selectItem).get("name_sm").getAsString();
            // The four named groups start with a placeholder child: an empty cid and a fixed
            // prompt text.
            if (plateFormName.equals("P2P") || plateFormName.equals("基金") || plateFormName.equals("保险") || plateFormName.equals("房产")) {
                JsonObject childJson = new JsonObject();
                childJson.addProperty("cid", "");
                childJson.addProperty("name_sm", "选择平台更容易上热门");
                childList.add(childJson);
            }
            // Only the first sub-category is used: it is added as-is, then a copy follows.
            // Example: for "P2P" with sub-categories, childList becomes [placeholder, first
            // category, copy], three entries of which getChildrenCount shows two.
            if (categorys.size() > 0) {
                JsonObject cateogory = categorys.get(0).getAsJsonObject();
                childList.add(cateogory);
                JsonObject mJson = new JsonObject();
                // toString gives the element's JSON text, so a string cid is stored here with its
                // surrounding quotes.
                mJson.addProperty("cid", cateogory.get("cid").toString()); //返回json字符串
                mJson.addProperty("name_sm", cateogory.get("name_sm").toString()); //返回json字符串
                childList.add(mJson);
            }
        }
    }

    public void setSelectedChild(int selectItem) {
        selectChildItem = selectItem;
    }

    /**
     * Swaps the first child for a placeholder carrying the given name, with an empty cid so it
     * still uses the second layout. childList must be non-empty, or remove(0) throws
     * IndexOutOfBoundsException.
     */
    public void update(String name) {
        JsonObject childJson = new JsonObject();
        childJson.addProperty("cid", "");
        childJson.addProperty("name_sm", name);
        childList.remove(0);
        childList.add(0, childJson);
        notifyDataSetChanged();
    }

    // 只保留占位项（如有），再追加新的子项
    public void updateChild(String name, String cid) {
        JsonObject childJson = new JsonObject();
        childJson.addProperty("cid", cid);
        childJson.addProperty("name_sm", name);
        // Trims the list to its placeholder, if any, and then appends one. Example: [placeholder,
        // category, copy] becomes [placeholder, new]. On an empty list it just adds the new entry.
        int keep = !childList.isEmpty() && StringUtils.isEmpty(childList.get(0).get("cid").getAsString()) ? 1 : 0;
        while (childList.size() > keep) {
            childList.remove(childList.size() - 1);
        }
        // Adding at index size appends, leaving any kept placeholder at position 0.
        childList.add(childList.size(), childJson);
        notifyDataSetChanged();
    }

    /**
     * Holder for a group row, stored under the tag_holder key so recycled views can reuse it.
     */
    static class ViewHolder {
        ImageView iv_leftion;//左边的图
        TextView tv_textView;//文字
        ImageView confirm_img;//选择的

        public ViewHolder(View view) {
            iv_leftion = (ImageView) view.findViewById(R.id.iv_lefticon);
            tv_textView = (TextView) view.findViewById(R.id.tv_textView);
            confirm_img = (ImageView) view.findViewById(R.id.confirm_img);
        }
    }

    /**
     * Holder for a category child row (cid present).
     */
    static class ChildHolderTypeOne {
        ImageView iv_select_one;
        TextView tv_child_one;
        RelativeLayout layout_select_one;

        public ChildHolderTypeOne(View view) {
            layout_select_one = (RelativeLayout) view.findViewById(R.id.rl_layout_select_one);
            tv_child_one = (TextView) view.findViewById(R.id.tv_plateform_child);
            iv_select_one = (ImageView) view.findViewById(R.id.iv_select);
        }
    }

    /**
     * Holder for a placeholder child row (empty cid).
     */
    static class ChildHolderTypeTwo {
        ImageView iv_next_select;
        RelativeLayout layout_select_platform;
        TextView tv_plateform_child_select;

        public ChildHolderTypeTwo(View view) {
            layout_select_platform = (RelativeLayout) view.findViewById(R.id.rl_layout_select_platform);
            tv_plateform_child_select = (TextView) view.findViewById(R.id.tv_plateform_child_select);
            iv_next_select = (ImageView) view.findViewById(R.id.iv_next_select);
        }
    }
}
