/*
 * Lists the logged trades for one holding. The holding's localid and display name arrive as
 * arguments. onCreate reads the arguments, and onCreateView builds the list and loads data only
 * when localid is 0 or more. The default of -1, kept when there are no arguments, leaves the list
 * empty. updateData fetches the log from DBManager, adds each entry to a new StockHistoryAdapter,
 * and only then attaches the adapter.
 */
package com.obdaren.app.account.stock.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.CommonUtil;

import com.obdaren.app.database.DBManager;
import com.obdaren.app.view.UITitleBarView;
import com.umeng.analytics.MobclickAgent;

import me.yokeyword.fragmentation.SupportFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockHistoryFragment extends SupportFragment {

    public final static String mPageName = "StockHistoryFragment";

    private ListView stockdetails_lv;
    private static final String LOCALID = "localid";
    private static final String PLATFORMNAME = "platformname";
    public int StatusColor = Color.parseColor("#FFFFFF");
    /**
     * -1 marks that no holding was given and blocks loading in onCreateView.
     */
    private int localid = -1;
    private String platformname = "";

    public static StockHistoryFragment newInstance(int localid,String name) {

        Bundle args = new Bundle();
        args.putInt(LOCALID, localid);
        args.putString(PLATFORMNAME,name);
        StockHistoryFragment fragment = new StockHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Requires the fragment to be attached, since the theme color is read through
        // getActivity().
        StatusColor = ContextCompat.getColor(getActivity(), R.color.obdaren_stock);
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null){
            localid = bundle.getInt(LOCALID);
            platformname = bundle.getString(PLATFORMNAME);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_stockhistoryaccount, container, false);
        CommonUtil.setStatusBarColor(getActivity(),StatusColor,view);
        initView(view);

        if (localid >= 0)
            updateData();
        return view;
    }

    private void initView(View v) {
        stockdetails_lv = (ListView) v.findViewById(R.id.activity_stockhistoryaccount_lv);
        stockdetails_lv.setFocusable(false);
        // The ListView divider is turned off because each row draws its own line, indented on
        // every row except the last.
        stockdetails_lv.setDividerHeight(0);

        UITitleBarView toolbar = (UITitleBarView) v.findViewById(R.id.toolbar);
        toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {
                // Pops back to the previous fragment, normally the detail screen that started this
                // one.
                pop();
            }

            @Override
            public void rightBtnClick() {

            }

            @Override
            public void leftSecondBtnClick() {

            }
        });
    }


    public void updateData()  {
        StockHistoryAdapter adapter = new StockHistoryAdapter(getActivity(),platformname);

        // Reads the operation log for this holding; the second argument is passed through as
        // given.
        JSONArray jsonArray = DBManager.getInstance().getOperLog(localid,7);

        try {
            int len = jsonArray.length();
            for(int i=0;i<len;i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                adapter.initData(jsonObject);
            }
            // The adapter is attached only after every entry is added. A JSONException on any
            // entry skips this line, which leaves the list empty.
            stockdetails_lv.setAdapter(adapter);
        } catch (JSONException e) {}
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts analytics page tracking; onPause ends it, so the two calls stay paired.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(getActivity());
    }

}
