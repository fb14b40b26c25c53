/*
 * Shows a list of sub-modules passed as JSON in the "itemList" extra and returns the tapped one
 * with RESULT_OK as "pubSubModuleName" and "pubSubModuleId". The JSON is parsed into maps, two
 * entries are dropped by position, and the remaining entries go to PlatItemAdapter, which calls
 * back onItemClick.
 */
package com.obdaren.app.post;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.JsonUtil;

import com.obdaren.app.post.adapter.PlatItemAdapter;
import com.obdaren.app.view.UITitleBarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PlatItemActivity extends BaseActivity implements PlatItemAdapter.ItemClickListener {

    private ListView platListView;
    private UITitleBarView titleBar;
    private PlatItemAdapter platAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plat_item);

        initView();
        initData();
    }

    private void initView() {
        titleBar = findViewById(R.id.plat_item_title);
        //返回
        titleBar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {
                finish();
            }

            @Override
            public void rightBtnClick() {
            }

            @Override
            public void leftSecondBtnClick() {
            }
        });
        platListView = findViewById(R.id.listView_plat_item);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the list stays empty.
        if (bundle != null) {
            String entity = bundle.get("itemList").toString();
            ArrayList<Map<String, String>> stringListMap = JsonUtil.getListMapByJson(entity);
            showPlatItem(stringListMap);
        }
    }

    private void showPlatItem(List<Map<String, String>> stringListMap) {
        //按位置移除两项，第二次移除基于已缩短的列表
        stringListMap.remove(1);
        stringListMap.remove(3);
        platAdapter = new PlatItemAdapter(this, stringListMap);
        platAdapter.setListener(this);
        platListView.setAdapter(platAdapter);
    }

    @Override
    public void onItemClick(String name, String id) {
        // The keys match those that FromPlatformActivity reads for request code 3.
        Intent mIntent = new Intent();
        mIntent.putExtra("pubSubModuleName", name);
        mIntent.putExtra("pubSubModuleId", id);
        setResult(RESULT_OK, mIntent);
        finish();
    }

    /**
     * Starts the screen with startActivity and no "itemList" extra, so it shows an empty list.
     */
    public static void actionActivity(Context mContext) {
        Intent intent = new Intent(mContext, PlatItemActivity.class);
        mContext.startActivity(intent);
    }
}
