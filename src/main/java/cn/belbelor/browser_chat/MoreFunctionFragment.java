/*
 * Shows a draggable grid of feature tiles whose order is read from, and written back to, stored
 * preferences as a comma-separated id list. onCreateView inflates and caches the root view;
 * loadData builds the grid once, the first time the fragment is both prepared and visible. Taps
 * send users who are not logged in to the login screen, and others to a browser page or a
 * selection screen. Drags reorder the shared gridViewData list in place. onDestroy saves the
 * current order, and analytics page events are paired in onResume and onPause.
 */
package cn.belbelor.browser_chat;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belbelor.browser_chat.account.Login01Activity;
import cn.belbelor.browser_chat.fragment.BaseFragment;
import cn.belbelor.browser_chat.util.CommonUtil;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.SPUtil;
import cn.belbelor.browser_chat.util.UIUtils;

import com.obdaren.app.view.DragGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MoreFunctionFragment extends BaseFragment {
    /**
     * Used as the page name for both the analytics start and end calls, so the two must match.
     */
    public static final String mPageName = "SelectedFragment";
    private View mRootView;
    private TextView tvTitle;
    /**
     * Keeps initView to a single run, because loadData can be called again each time the
     * visibility conditions are checked.
     */
    private boolean bInited = false;
    private DragGridView gridview;
    private GridViewAdapter gridadapter;
    private ArrayList<NewFunctionItem> gridViewData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused when the fragment's view is recreated;
        // isPrepared tells loadData that the view now exists.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_newfunctionselect, container, false);
            isPrepared = true;
        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    protected void loadData() {
        // isPrepared and isVisible come from BaseFragment, so the grid is built lazily and only on
        // the first visible pass.
        if (isPrepared && isVisible && !bInited) {
            initView();
            bInited = true;
        }
    }

    protected void initView() {
        tvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        // From API 19 the title is moved down by the status bar height, which keeps it from
        // sitting under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvTitle.getLayoutParams();
            layoutParams.setMargins(0, CommonUtil.getStatusBarHeight(getActivity()), 0, 0);
            tvTitle.setLayoutParams(layoutParams);
        }
        gridview = (DragGridView) mRootView.findViewById(R.id.frame_newfunction_gridview);
        gridViewData = new ArrayList<>();
        gridadapter = new GridViewAdapter(gridViewData);
        gridview.setAdapter(gridadapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (parent.getId()) {
                    case R.id.frame_newfunction_gridview:
                        // The login check runs before the item is read, so logged-out users reach
                        // the login screen whatever tile they tap.
                        if (LoginManager.getInstance().getUserBean() == null) {
                            Login01Activity.start(mActivity);
                        } else {
                            NewFunctionItem item = gridViewData.get(position);
                            // getUrl is non-empty only for ids 1 to 8 or when a url was set, so
                            // any other stored id opens SelectedActivity.
                            if (TextUtils.isEmpty(item.getUrl())) {
                                Intent intent2 = new Intent(mActivity, SelectedActivity.class);
                                startActivity(intent2);
                            } else {
                                Intent intent = new Intent(mActivity, BrowserActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                // The item path is relative, so the root URL is prefixed; for
                                // example id 4 gives the root URL followed by News/index.
                                intent.putExtra("openNewPage", LoginManager.getInstance().getRoot_Url() + item.getUrl());
                                startActivity(intent);
                            }
                        }
                        break;

                }
            }
        });
        gridview.setOnChangeListener(new DragGridView.OnChanageListener() {
            @Override
            public void onChange(int from, int to) {
                // Adjacent swaps shift the items in between by one. For from=1, to=3 on [A,B,C,D],
                // the list becomes [A,C,B,D] and then [A,C,D,B].
                NewFunctionItem temp = gridViewData.get(from);
                //直接交互item
                if (from < to) {
                    for (int i = from; i < to; i++) {
                        Collections.swap(gridViewData, i, i + 1);
                    }
                } else if (from > to) {
                    for (int i = from; i > to; i--) {
                        Collections.swap(gridViewData, i, i - 1);
                    }
                }
                gridViewData.set(to, temp);
                // Only the shared list changed, so the adapter must be told in order to redraw the
                // new order.
                gridadapter.notifyDataSetChanged();
            }
        });

        getMenuAdapter();
    }

    //获取grid数据
    private void getMenuAdapter() {
        // With no saved value, the default shows ids 1 to 8 in order; a saved value has the form
        // written by getGreadData.
        String gridstr = SPUtil.getString("morefunction", "1,2,3,4,5,6,7,8");
        String[] s = gridstr.split(",");
        for (String i : s) {
            // Java's split drops trailing empty strings, so a saved "3,1,2," yields three ids; any
            // non-numeric entry makes Integer.valueOf throw NumberFormatException.
            NewFunctionItem item = new NewFunctionItem(Integer.valueOf(i));
            gridViewData.add(item);
        }
        gridadapter.notifyDataSetChanged();
    }

    //grid数据保存
    private String getGreadData() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < gridViewData.size(); i++) {
            // Each id is followed by a comma, so [3,1,2] is saved as "3,1,2,", and getMenuAdapter
            // reads that back correctly.
            sb.append(gridViewData.get(i).getId()).append(",");
        }
        return sb.toString();
    }

    //newfunc grid数据绑定
    public class GridViewAdapter extends BaseAdapter {
        private List<NewFunctionItem> myList;
        private ViewHolder vh_content = null;

        public GridViewAdapter(List<NewFunctionItem> myList) {
            this.myList = myList;
        }

        public int getCount() {
            return myList.size();
        }

        public Object getItem(int position) {
            return myList.get(position);
        }

        public long getItemId(int position) {
            // Ids are positions, so they are not stable across a drag reorder.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row inflates its views and caches them in a ViewHolder tag; a recycled row
            // reuses the tag and only rebinds the data.
            if (convertView == null) {
                convertView = UIUtils.inflate(R.layout.item_newfunction_gridview);
                vh_content = new ViewHolder();

                vh_content.mImageView = (ImageView) convertView
                        .findViewById(R.id.item_newfunction_gridview_image);
                vh_content.mTitle = (TextView) convertView
                        .findViewById(R.id.item_newfunction_gridview_title);
                vh_content.mContent = (TextView) convertView.findViewById(R.id.item_newfunction_gridview_content);
                convertView.setTag(vh_content);
            } else {
                vh_content = (ViewHolder) convertView.getTag();
            }
            vh_content.mImageView
                    .setImageResource(myList.get(position).getImage());
            vh_content.mTitle.setText(myList.get(position).getTitle());
            vh_content.mContent.setText(myList.get(position).getContent());
            return convertView;
        }

        class ViewHolder {
            ImageView mImageView;
            TextView mTitle;
            TextView mContent;
        }
    }

    /*
    *友盟统计
    */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onDestroy() {
        // When initView never ran the list is null and nothing is saved, so the stored order is
        // left as it was.
        if (gridViewData != null && gridViewData.size() > 0) {
            SPUtil.SaveOrUpdate("morefunction", getGreadData());
        }
        super.onDestroy();
    }
}
