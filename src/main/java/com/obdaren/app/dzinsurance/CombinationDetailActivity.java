/*
 * Shows the details of one insurance combination, identified by the "igid" intent extra. onCreate
 * looks up a cached JSON object for that id and, if it is not cached, requests it from the server.
 * Either way, initData fills the header, the texts, the collection count and the list of contained
 * insurances, then writes the object back to the cache. The contained list, insuranceList, backs
 * two InsuranceAdapter instances: the inline list (mode 0) and a full-screen popup (mode 1) opened
 * by the buy button, and tapping an item in either opens InsuranceDetailsActivity. The collect
 * button adds or removes a favourite on the server, drops the cache entry and sets isCollectClick,
 * which finish turns into RESULT_OK.
 */
package com.obdaren.app.dzinsurance;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.ACache;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.LoginManager;

import com.obdaren.app.api.ObdarenApi;
import com.obdaren.app.view.ListViewForScrollView;
import com.obdaren.app.view.UITitleBarView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//保险组合详情
public class CombinationDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Title bar. Its left button finishes the activity and its right button starts sharing.
     */
    private UITitleBarView toolbar;

    /**
     * Comes from the "igid" extra. It forms the cache key suffix, is passed on to
     * InsuranceDetailsActivity, and is parsed with Integer.parseInt for the collect calls, so
     * those calls need a numeric string.
     */
    private String igid;

    /**
     * Collection state: 0 means not collected and any other value means collected. It is loaded in
     * initData and flipped by a successful collect or uncollect response.
     */
    private int is_attention;

    private TextView tv_top_insurance_name;
    private ImageView iv_tab_pic;
    private ListViewForScrollView lv_insurance;
    private TextView tv_protect;
    private TextView tv_collect_num;
    private TextView tv_collect;
    private TextView tv_analysis;
    private TextView tv_buy;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Same settings as options plus an 8-pixel rounded-corner displayer. Only the big header
     * picture uses it.
     */
    private DisplayImageOptions optionsConer;

    private LayoutInflater mInflater;
    /**
     * Contained insurances, appended to by initData and read by both adapters, so the inline list
     * and the popup always show the same items in the same order.
     */
    private List<JSONObject> insuranceList = new ArrayList<>();

    /**
     * Set by showPop. The delayed popup item click dismisses it and sets it back to null.
     */
    private PopupWindow mPopupWindow;

    private ACache mCache;

    /**
     * Filled by initData; share() may rewrite share_url into an absolute URL in place.
     */
    private String share_title, share_url, share_describe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because initData writes into the views and uses
        // imageLoader, and the adapters use mInflater.
        setContentView(R.layout.activity_combination_deatails);

        initView();

        Intent intent = getIntent();
        // If the extra is missing, igid is null and the cache key becomes "insurancecombine_null".
        igid = intent.getStringExtra("igid");

        mCache = ACache.get(this);
        // The same key is written in initData and removed after a successful collect or uncollect.
        JSONObject obj = mCache.getAsJSONObject("insurancecombine_"+igid);
        if(obj!=null){
            initData(obj);
        }else {
            // The network path runs only on a cache miss. The callback parses the body and passes
            // the "data" object to initData only when "status" is 1.
            ObdarenApi.getCombinationDetailsInfo(this, igid, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    Toast.makeText(CombinationDetailActivity.this, "服务器连接超时", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    org.json.JSONObject obj = API.stringToJSONObject(s);
                    if(obj!=null){
                        try {
                            // getInt throws JSONException when "status" is missing or not a
                            // number, so that case falls into the catch below and shows the same
                            // error toast.
                            int status = obj.getInt("status");
                            if(status==1){
                                initData(obj.getJSONObject("data"));
                            }else {
                                Toast.makeText(CombinationDetailActivity.this, "服务器出现异常", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(CombinationDetailActivity.this, "服务器出现异常", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }else {
                        Toast.makeText(CombinationDetailActivity.this, "服务器出现异常", Toast.LENGTH_LONG).show();
                    }

                }
            });
        }

    }

    /**
     * Builds the shared image helpers and looks up every view. Nothing here depends on the loaded
     * data.
     */
    private void initView() {
        mInflater = getLayoutInflater();
        imageLoader = ImageLoader.getInstance();
        // RGB_565 stores pixels in 2 bytes without alpha, which halves bitmap memory compared with
        // ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        optionsConer = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(8))
                .build();
        toolbar = (UITitleBarView) findViewById(R.id.toolbar);
        toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {
                finish();
            }

            @Override
            public void leftSecondBtnClick() {

            }

            @Override
            public void rightBtnClick() {
                share();
            }
        });
        tv_top_insurance_name = (TextView) findViewById(R.id.tv_top_insurance_name);
        iv_tab_pic = (ImageView) findViewById(R.id.iv_tab_pic);
        lv_insurance = (ListViewForScrollView) findViewById(R.id.lv_insurance);
        tv_protect = (TextView) findViewById(R.id.tv_protect);
        tv_collect_num = (TextView) findViewById(R.id.tv_collect_num);
        tv_collect = (TextView) findViewById(R.id.tv_collect);
        tv_analysis = (TextView) findViewById(R.id.tv_analysis);
        tv_buy = (TextView) findViewById(R.id.tv_buy);

        tv_top_insurance_name.setFocusable(true);
        tv_top_insurance_name.setFocusableInTouchMode(true);
        tv_top_insurance_name.requestFocus();

    }

    /**
     * Fills the screen from one combination object. Any missing key throws JSONException and stops
     * at that point. The later steps, including the click listeners and the cache write, are then
     * skipped, so the buttons stay inert.
     */
    private void initData(org.json.JSONObject obj) {
        try {
            int collect = obj.getInt("collect");
            obj.getInt("click");
            share_url = obj.getString("share_url");
            try {
                // Turns percent-encoded text into plain text, for example "%2F" into "/". If
                // decoding fails, the still-encoded value is kept.
                share_url = URLDecoder.decode(share_url,"utf-8");
            }catch (Exception e){

            }
            share_describe = obj.getString("share_describe");
            is_attention = obj.getInt("is_attention");
            tv_collect_num.setText("已有"+collect+"人收藏");
            final String image = obj.getString("big_pic");
            // An empty path skips the load, leaving the picture view as the layout defines it.
            if (!image.isEmpty()) {
                imageLoader.displayImage(API.INSURANCE_ROOT + image, iv_tab_pic, optionsConer);
            }
            // share_title is assigned inside the same expression, so the shared title always
            // matches the displayed name.
            tv_top_insurance_name.setText(share_title = obj.getString("name"));
            tv_analysis.setText(obj.getString("venture_analysis"));

            //包含险种
            JSONArray contain_insureArray = obj.getJSONArray("contain_insure");
            // Each element is appended to the shared list in server order. Both adapters read
            // positions from this list.
            for (int i = 0; i < contain_insureArray.length(); i++) {
                final JSONObject jsonObject = contain_insureArray.getJSONObject(i);
                insuranceList.add(jsonObject);
            }
            // Mode 0 gives the inline behaviour: a "view insurance" link and a direct open on tap.
            InsuranceAdapter insuranceAdapter = new InsuranceAdapter(0);
            lv_insurance.setAdapter(insuranceAdapter);

            tv_protect.setText(obj.getString("guarantee"));
            // Only an exact 0 shows the uncollected label. Any other value shows the collected
            // label.
            if(is_attention==0){
                tv_collect.setText("收藏");
            }else{
                tv_collect.setText("已收藏");
            }
            // The listeners are attached only after parsing succeeds, so the buttons cannot fire
            // before igid and is_attention are set.
            tv_collect.setOnClickListener(this);
            tv_buy.setOnClickListener(this);

            // Writes the object back even when it came from the cache, keyed by igid with 1800 as
            // the lifetime argument.
            mCache.put("insurancecombine_"+igid,obj,1800);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the popup with the selectable list of the same insurances.
            case R.id.tv_buy:
                showPop();
                break;
            case R.id.tv_collect:
                // The current is_attention value picks the request: add when it is 0, delete
                // otherwise. Both calls send the same arguments.
                if(is_attention==0) {
                    //收藏
                    ObdarenApi.getCollection(this, Integer.parseInt(igid), 8, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                            Toast.makeText(CombinationDetailActivity.this, "请求服务器失败", Toast.LENGTH_SHORT).show();
                            isCollectClick = false;
                        }

                        @Override
                        public void onSuccess(int i, Header[] headers, String s) {
                            org.json.JSONObject obj = API.stringToJSONObject(s);

                            if(obj!=null){
                                try {
                                    int status = obj.getInt("status");
                                    if(status==1){
                                        // On success the local state, the label and isCollectClick
                                        // are updated together. The cache entry is removed so that
                                        // the next visit fetches fresh collection data, because
                                        // the cached object still holds the old is_attention and
                                        // count.
                                        isCollectClick = true;
                                        is_attention = 1;
                                        tv_collect.setText("已收藏");
                                        mCache.remove("insurancecombine_"+igid);
                                        Toast.makeText(CombinationDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                                    }else {
                                        // A non-1 status shows the server's "info" message
                                        // unchanged.
                                        Toast.makeText(CombinationDetailActivity.this, obj.getString("info"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    isCollectClick = false;
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }else {
                    //取消收藏
                    ObdarenApi.getDelCollection(this, Integer.parseInt(igid), 8, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                            Toast.makeText(CombinationDetailActivity.this, "请求服务器失败", Toast.LENGTH_SHORT).show();
                            isCollectClick = false;
                        }

                        @Override
                        public void onSuccess(int i, Header[] headers, String s) {
                            org.json.JSONObject obj = API.stringToJSONObject(s);
                            if(obj!=null){
                                try {
                                    int status = obj.getInt("status");
                                    if(status==1){
                                        // Mirrors the collect branch, setting is_attention back to
                                        // 0 so the next tap sends an add request.
                                        isCollectClick = true;
                                        is_attention = 0;
                                        tv_collect.setText("收藏");
                                        mCache.remove("insurancecombine_"+igid);
                                        Toast.makeText(CombinationDetailActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
                                    }else {
                                        isCollectClick = false;
                                        Toast.makeText(CombinationDetailActivity.this, obj.getString("info"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    isCollectClick = false;
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Renders insuranceList. mPop selects the mode: 0 is the inline list with a text link, and any
     * other value is the popup list with a check image and delayed navigation.
     */
    private class InsuranceAdapter extends BaseAdapter {

        private int mPop;

        public InsuranceAdapter(int isPop) {
            mPop = isPop;
        }

        @Override
        public int getCount() {
            return insuranceList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder_InsuranceContent viewHolder_insuranceContent;
            // Reuses recycled rows through the holder stored as the tag. Only a new row inflates
            // the layout and looks up its child views.
            if (convertView == null) {
                viewHolder_insuranceContent = new ViewHolder_InsuranceContent();
                convertView = mInflater.inflate(R.layout.item_combination_lv, null);
                viewHolder_insuranceContent.iv_insurance = (ImageView) convertView.findViewById(R.id.iv_insurance);
                viewHolder_insuranceContent.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
                viewHolder_insuranceContent.tv_insurance_name = (TextView) convertView.findViewById(R.id.tv_insurance_name);
                viewHolder_insuranceContent.tv_insurance_des = (TextView) convertView.findViewById(R.id.tv_insurance_des);
                viewHolder_insuranceContent.tv_insurance_show = (TextView) convertView.findViewById(R.id.tv_insurance_show);
                viewHolder_insuranceContent.confirm_pic = (ImageView) convertView.findViewById(R.id.confirm_pic);
                convertView.setTag(viewHolder_insuranceContent);
            } else {
                viewHolder_insuranceContent = (ViewHolder_InsuranceContent) convertView.getTag();
            }
            // Declared final so that the click listeners below capture the item of this row.
            final JSONObject jsonObject = insuranceList.get(position);
            try {
                final String image = jsonObject.getString("small_pic");
                if (!image.isEmpty()) {
                    imageLoader.displayImage(API.INSURANCE_ROOT + image, viewHolder_insuranceContent.iv_insurance, options);
                }
                viewHolder_insuranceContent.tv_insurance_name.setText(jsonObject.getString("name"));
                viewHolder_insuranceContent.tv_insurance_des.setText(jsonObject.getString("label"));
                // The visibility of both views is set on every bind, because a recycled row may
                // come from either state.
                if (mPop == 0) {
                    viewHolder_insuranceContent.confirm_pic.setVisibility(View.GONE);
                    viewHolder_insuranceContent.tv_insurance_show.setVisibility(View.VISIBLE);
                    viewHolder_insuranceContent.tv_insurance_show.setText("查看保险 >>");
                    // A new listener is set on every bind, replacing the one from the row's
                    // previous position.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                openInsurance(jsonObject);
                        }
                    });
                } else {
                    viewHolder_insuranceContent.confirm_pic.setVisibility(View.VISIBLE);
                    viewHolder_insuranceContent.tv_insurance_show.setVisibility(View.GONE);
                    final ViewHolder_InsuranceContent finalVh_insuranceContent = viewHolder_insuranceContent;
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Shows the checked mark first. The 250 ms delay leaves it on screen
                            // before the details page opens and the popup closes.
                            finalVh_insuranceContent.confirm_pic.setBackgroundResource(R.drawable.iv_insurance_check);
                            finalVh_insuranceContent.confirm_pic.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    openInsurance(jsonObject);
                                    // Checked for null because the popup may already be gone by
                                    // the time the delayed task runs.
                                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                                        mPopupWindow.dismiss();
                                        mPopupWindow = null;
                                    }
                                }
                            }, 250);
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }

        /**
         * Caches the child views of one row so rebinding skips findViewById.
         */
        class ViewHolder_InsuranceContent {
            ImageView iv_insurance;
            RelativeLayout rl_content;
            TextView tv_insurance_name;
            TextView tv_insurance_des;
            TextView tv_insurance_show;
            ImageView confirm_pic;
        }

    }

    //显示弹框
    private void showPop() {
        // Each call inflates a new popup and a new mode-1 adapter over the same insuranceList,
        // then stores the popup in mPopupWindow.
        View contentView = mInflater.inflate(R.layout.layout_insurance_combination_pop, null);
        LinearLayout ll_Empty = (LinearLayout) contentView.findViewById(R.id.ll_Empty);
        ListView lv_pop_insurance = (ListView) contentView.findViewById(R.id.lv_pop_insurance);
        InsuranceAdapter popwindowAdapter = new InsuranceAdapter(1);
        lv_pop_insurance.setAdapter(popwindowAdapter);
        // Full screen and focusable, so the popup takes key input and the back key can dismiss it.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A fully transparent background, 0x0, lets the layout's own content set the look while
        // the window still has a background drawable.
        ColorDrawable dw = new ColorDrawable(0x0);
        mPopupWindow.setBackgroundDrawable(dw);
        // With clipping off, the full-screen window may extend past the screen bounds.
        mPopupWindow.setClippingEnabled(false);
        // toolbar serves only as the anchor for the window token. The popup is placed at the
        // bottom with no offset.
        mPopupWindow.showAtLocation(toolbar, Gravity.BOTTOM, 0, 0);
        //消失监听
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // Taps on the empty area close the popup.
        ll_Empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    //打开保险
    private void openInsurance(JSONObject jsonObject) {
        // Reads "pid" as a string and "come_from" as an int and forwards them together with igid.
        // If either key is missing, the JSONException is swallowed and nothing opens.
        try {
            String pid = jsonObject.getString("pid");
            int come_from = jsonObject.getInt("come_from");
            Intent intent = new Intent(this, InsuranceDetailsActivity.class);
            intent.putExtra("pid", pid);
            intent.putExtra("come_from", come_from);
            intent.putExtra("igid", igid);
            startActivity(intent);
        } catch (JSONException e) {

        }

    }

    /**
     * Reports the share outcome as a short toast. The start event shows nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(CombinationDetailActivity.this, " 分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(CombinationDetailActivity.this, " 分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(CombinationDetailActivity.this, " 分享取消", Toast.LENGTH_SHORT).show();
        }
    };

    //分享
    public void share() {
        // Relies on initData having set share_url, share_title and share_describe.
        UMImage image = new UMImage(this, LoginManager.getInstance().getRoot_Url() + "Public/home/images/logo.png");
        // A null share_url means initData has not finished, so nothing is shared.
        if(share_url == null){
            return;
        }
        // Relative paths get the insurance root prefix, for example "a/b.html" becomes
        // INSURANCE_ROOT + "a/b.html". The field itself is updated, so later calls see the
        // absolute URL. A value starting with "https" also passes this check unchanged.
        if(!share_url.startsWith("http")){
            share_url = API.INSURANCE_ROOT+share_url;
        }
        String url = share_url;
        String title = share_title;
        String temp = share_describe;
        // Builds the web card: the link, the loaded name as title, the site logo as thumbnail and
        // the description.
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(temp);//描述
        // Offers exactly the four share targets listed and reports the result through
        // umShareListener.
        new ShareAction(this).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA)
                .setCallback(umShareListener)
                .open();
    }

    /**
     * Set to true after a successful collect or uncollect and reset to false on the failure paths.
     * It decides the result that finish reports.
     */
    private boolean isCollectClick = false;

    /**
     * Both the toolbar back button and the system back key finish through here. RESULT_OK is set
     * only after a successful favourite change; otherwise no result is set.
     */
    @Override
    public void finish() {
        if(isCollectClick){
            setResult(RESULT_OK);
        }
        super.finish();
    }
}
