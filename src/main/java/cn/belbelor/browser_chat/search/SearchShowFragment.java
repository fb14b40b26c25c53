/*
 * Shows a tabbed list of search results that arrive as one JSON string, split into five sections:
 * platform, invitation, user, news and report entries, plus an "all" tab that merges them.
 * newInstance stores the JSON, the starting tab and the search text in the arguments, and onCreate
 * parses them. onCreateView builds the views, highlights the tab and loads each section into its
 * own list and into totalObj. The inner adapter copies the list for the selected tab into mData
 * and renders one of five row layouts. Tapping "load more" on a single-section tab fetches the
 * next page, appends it to that section's list and re-filters.
 */
package cn.belbelor.browser_chat.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.BrowserActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.account.Login01Activity;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.ServiceUtils;

import com.obdaren.app.api.ObdarenApi;
import com.obdaren.app.post.PostMessageActivity;
import com.obdaren.app.view.SpringProgressView;
import com.obdaren.app.view.UITitleBarView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that owns the result lists and the selected tab; it also receives the tab-bar clicks
 * itself through View.OnClickListener.
 */
public class SearchShowFragment extends SupportFragment implements View.OnClickListener {

    /**
     * Page name reported to MobclickAgent in onResume and onPause, so the analytics start and end
     * events pair up.
     */
    public static final String mPageName = "SearchShowFragment";
    /**
     * Request code passed to startActivityForResult when the empty invitation tab's button opens
     * PostMessageActivity.
     */
    public static final int POSTMESSAGE =9 ;
    /**
     * Selected tab, 0 to 5: 0 shows every section and 1 to 5 show one section each. The adapter
     * reads it directly in addObject, getItemViewType and getView, so changing it needs a
     * following addObject call.
     */
    private int mType = 0;

    /**
     * These mirror the mType values and are the searchType codes that loadMore switches on;
     * ALL_TYPE (0) is never passed to loadMore.
     */
    private final static int ALL_TYPE = 0;
    private final static int PLATFORM_TYPE = 1;
    private final static int INVITATION_TYPE = 2;
    private final static int USER_TYPE = 3;
    private final static int NEWS_TYPE = 4;
    private final static int REPORT_TYPE = 5;
    /**
     * Bundle keys for newInstance. DATA also names the array inside each section of the search
     * JSON, as in companyinfo.data.
     */
    private static final String DATA = "data";
    private static final String SEARCHTYPE = "searchtype";
    private static final String SEARCHCONTENT = "searchcontent";
    private LinearLayout search_plat_layout;
    private LinearLayout search_invi_layout;
    private LinearLayout search_user_layout;
    private LinearLayout search_news_layout;
    private LinearLayout search_report_layout;
    private LinearLayout search_all_layout;
    private TextView search_all;
    private TextView search_plat;
    private TextView search_invi;
    private TextView search_user;
    private TextView search_news;
    private TextView search_report;

    /**
     * Search text. changeColorFont highlights it in titles, the empty-state message shows it, and
     * loadMore uses it as the start of its query string.
     */
    private String mSearchContent;

    /**
     * totalObj holds every section's entries in section order, platform to report, and feeds the
     * "all" tab. The other five lists each hold one section. The same JSONObject instances sit in
     * totalObj and in their section list. loadMore appends only to the section lists.
     */
    private List<JSONObject> totalObj = new ArrayList<>();
    private List<JSONObject> platObj = new ArrayList<>();
    private List<JSONObject> inviObj = new ArrayList<>();
    private List<JSONObject> userObj = new ArrayList<>();
    private List<JSONObject> newsObj = new ArrayList<>();
    private List<JSONObject> reportObj = new ArrayList<>();
    /**
     * Raw JSON string from the arguments, kept next to its parsed form in searchObject.
     */
    private String tData;
    private JSONObject searchObject = null;

    /**
     * Tab labels indexed by mType value (0 is all, 5 is report). typeShow depends on this order
     * when it picks the label to highlight.
     */
    private TextView[] textViews = new TextView[6];


    /**
     * Empty-state panel. addObject shows it and hides the list when the selected tab has no
     * entries; send is its action button, hidden or relabeled per tab.
     */
    private RelativeLayout rl_mark;
    private TextView recommand_key;
    private Button send;
    private TextView search_key;

    /**
     * Packs the three values into the argument Bundle so onCreate can read them back, including
     * when the system recreates the fragment from its saved arguments.
     */
    public static SearchShowFragment newInstance(String data, int searchtype,String searchcontent) {
        SearchShowFragment searchShowFragment = new SearchShowFragment();
        Bundle bundle = new Bundle();
        bundle.putString(DATA, data);
        bundle.putInt(SEARCHTYPE, searchtype);
        bundle.putString(SEARCHCONTENT, searchcontent);
        searchShowFragment.setArguments(bundle);
        return searchShowFragment;
    }

    /**
     * Reads the arguments before any view exists. Without arguments the fields keep their
     * defaults: mType 0, and tData, searchObject and mSearchContent null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            tData = bundle.getString(DATA);
            // Parses once here; onCreateView passes the result to updateData.
            searchObject = API.stringToJSONObject(tData);
            mType = bundle.getInt(SEARCHTYPE);
            mSearchContent = bundle.getString(SEARCHCONTENT);
        }
    }

    /**
     * Order matters here. initView must run first because typeShow and updateData use the adapter
     * and views it creates. typeShow runs addObject while the lists are still empty, which briefly
     * shows the empty state. updateData then fills the lists and calls addObject again, so the
     * final visibility follows the real data.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_searchshow, container, false);
        initView(view);
        typeShow();
        updateData(searchObject);
        return view;
    }

    /**
     * Looks up every view, wires the toolbar and the six tab layouts to this fragment, and fills
     * textViews so typeShow can index it by mType.
     */
    private void initView(View view) {
        //init toolbar
        toolbar = (UITitleBarView) view.findViewById(R.id.toolbar);
        // The left toolbar button sends an empty RESULT_OK result before popping, the same as
        // onBackPressedSupport, so the previous fragment gets a result either way.
        toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {
                Bundle bundle = new Bundle();
                setFragmentResult(RESULT_OK, bundle);
                pop();
            }

            @Override
            public void leftSecondBtnClick() {

            }

            @Override
            public void rightBtnClick() {
            }
        });
        // The adapter is created here with no data; its rows appear once updateData or typeShow
        // calls addObject.
        listview = (ListView) view.findViewById(R.id.search_show_listview);
        searchShowAdapter = new SearchShowAdapter(getActivity());
        listview.setFastScrollEnabled(false);
        listview.setDividerHeight(0);
        listview.setAdapter(searchShowAdapter);
        search_all = (TextView) view.findViewById(R.id.activity_searchshow_all);
        search_all_layout = (LinearLayout) view.findViewById(R.id.activity_searchshow_all_layout);
        // Initial tint for the "all" label only; typeShow, called right after initView, resets
        // every label's color from mType.
        search_all.setTextColor(Color.BLUE);
        search_all_layout.setOnClickListener(this);

        search_plat = (TextView) view.findViewById(R.id.activity_searchshow_platform);
        search_plat_layout = (LinearLayout) view.findViewById(R.id.activity_searchshow_platform_layout);
        search_plat_layout.setOnClickListener(this);

        search_invi = (TextView) view.findViewById(R.id.activity_searchshow_invitation);
        search_invi_layout = (LinearLayout) view.findViewById(R.id.activity_searchshow_invitation_layout);
        search_invi_layout.setOnClickListener(this);

        search_user = (TextView) view.findViewById(R.id.activity_searchshow_user);
        search_user_layout = (LinearLayout) view.findViewById(R.id.activity_searchshow_user_layout);
        search_user_layout.setOnClickListener(this);

        search_news = (TextView) view.findViewById(R.id.activity_searchshow_news);
        search_news_layout = (LinearLayout) view.findViewById(R.id.activity_searchshow_news_layout);
        search_news_layout.setOnClickListener(this);

        search_report = (TextView) view.findViewById(R.id.activity_searchshow_report);
        search_report_layout = (LinearLayout) view.findViewById(R.id.activity_searchshow_report_layout);
        search_report_layout.setOnClickListener(this);

        textViews[0] = search_all;
        textViews[1] = search_plat;
        textViews[2] = search_invi;
        textViews[3] = search_user;
        textViews[4] = search_news;
        textViews[5] = search_report;
        rl_mark = (RelativeLayout) view.findViewById(R.id.rl_mark);
        send = (Button) view.findViewById(R.id.send);
        search_key = (TextView) view.findViewById(R.id.search_key);
        recommand_key = (TextView) view.findViewById(R.id.recommand_key);
    }

    private ListView listview;

    /**
     * Copies each of the five sections out of the search JSON into totalObj and its own list, then
     * refreshes the adapter once at the end. object must be non-null. Each section has its own
     * try, so a section whose key or data array is missing throws JSONException, gets logged and
     * skipped while the rest still load. Each entry is tagged in place with uiType (1 to 5, its
     * section) and uiID (its index in the section). For example, the third platform entry gets
     * uiType 1 and uiID 2.
     */
    private void updateData(JSONObject object) {
        try {
            JSONArray platArray = object.getJSONObject("companyinfo").getJSONArray(DATA);
            for (int i = 0; i < platArray.length(); i++) {
                JSONObject obj = platArray.getJSONObject(i);
                // uiType drives getItemViewType on the "all" tab. uiID 0 shows the section header
                // in getView, and uiID 9 on page 1 places the load-more row.
                obj.put("uiType", 1);
                obj.put("uiID", i);
                totalObj.add(obj);
                platObj.add(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONArray inviArray = object.getJSONObject("feedback").getJSONArray(DATA);

            for (int i = 0; i < inviArray.length(); i++) {
                JSONObject obj = inviArray.getJSONObject(i);
                obj.put("uiType", 2);
                obj.put("uiID", i);
                totalObj.add(obj);
                inviObj.add(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONArray userArray = object.getJSONObject("user").getJSONArray(DATA);
            for (int i = 0; i < userArray.length(); i++) {
                JSONObject obj = userArray.getJSONObject(i);
                obj.put("uiType", 3);
                obj.put("uiID", i);
                totalObj.add(obj);
                userObj.add(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONArray newsArray = object.getJSONObject("news").getJSONArray(DATA);
            for (int i = 0; i < newsArray.length(); i++) {
                JSONObject obj = newsArray.getJSONObject(i);
                obj.put("uiType", 4);
                obj.put("uiID", i);
                totalObj.add(obj);
                newsObj.add(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONArray reportArray = object.getJSONObject("report").getJSONArray(DATA);
            for (int i = 0; i < reportArray.length(); i++) {
                JSONObject obj = reportArray.getJSONObject(i);
                obj.put("uiType", 5);
                obj.put("uiID", i);
                totalObj.add(obj);
                reportObj.add(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Single refresh after all five sections are read, so the adapter re-filters with the
        // complete lists.
        searchShowAdapter.addObject();
    }

    private SearchShowAdapter searchShowAdapter;

    /**
     * Inner (non-static) adapter: it reads the fragment's mType, section lists and views directly,
     * so it only works attached to this fragment.
     */
    public class SearchShowAdapter extends BaseAdapter {
        /**
         * Rows currently shown. addObject rebuilds it from one of the fragment's lists; the other
         * methods only read it.
         */
        private List<JSONObject> mData = new ArrayList<>();
        Context mContext;
        LayoutInflater inflater;
        private ImageLoader imageLoader;
        private DisplayImageOptions options;
        /**
         * Row kinds numbered like uiType, 1 to 5; getView adds 1 to the view type (0 to 4) to
         * compare against them.
         */
        final int ITEM_PLATTYPE = 1;
        final int ITEM_INVITYPE = 2;
        final int ITEM_USERTYPE = 3;
        final int ITEM_NEWSTYPE = 4;
        final int ITEM_REPORTTYPE = 5;

        /**
         * Last page loaded per section, starting at 1. A load-more click increments one of these
         * and asks loadMore for that page. getView shows the load-more row only on the item whose
         * uiID equals page × 10 − 1.
         */
        private int PLAT_PAGE = 1;
        private int INVI_PAGE = 1;
        private int USER_PAGE = 1;
        private int NEWS_PAGE = 1;
        private int REPORT_PAGE = 1;

        /**
         * Sets up the shared image loader options: the launcher icon for an empty or failed URI,
         * memory and disk caching, and corners rounded with radius 15.
         */
        public SearchShowAdapter(Context context) {
            this.mContext = context;
            this.imageLoader = ImageLoader.getInstance();
            this.options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_launcher)
                    .showImageOnFail(R.drawable.ic_launcher)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .displayer(new RoundedBitmapDisplayer(15))
                    .build();
            this.imageLoader = ImageLoader.getInstance();

        }

        /**
         * Rebuilds mData from the list that matches mType, toggles the list and empty-state panel,
         * and notifies the ListView. A non-empty list shows the ListView and hides rl_mark. An
         * empty one hides the list and shows the panel with a message naming mSearchContent. The
         * panel's send button differs by tab: visible with a label on platform (1) and invitation
         * (2), hidden on the other tabs. An mType outside 0 to 5 leaves mData cleared.
         */
        public void addObject() {
            mData.clear();
            if (mType == 0) {
                mData.addAll(totalObj);
                if (mData.size() == 0) {
                    listview.setVisibility(View.GONE);
                    rl_mark.setVisibility(View.VISIBLE);
                    recommand_key.setText("推荐内容");
                    // Html.fromHtml renders three font spans: grey text, mSearchContent in
                    // orange-red, then grey text again.
                    search_key.setText((Html.fromHtml("<font color=#565553>很抱歉,没有找到与&nbsp;</font><font color=#FF4500>" + mSearchContent + "</font><font color=#565553>&nbsp;相符的内容或信息</font>")));
                    send.setVisibility(View.GONE);
                } else {
                    listview.setVisibility(View.VISIBLE);
                    rl_mark.setVisibility(View.GONE);
                }
            } else if (mType == 1) {
                mData.addAll(platObj);
                if (mData.size() == 0) {
                    listview.setVisibility(View.GONE);
                    rl_mark.setVisibility(View.VISIBLE);
                    recommand_key.setText("推荐内容");
                    search_key.setText((Html.fromHtml("<font color=#565553>很抱歉,没有找到与&nbsp;</font><font color=#FF4500>" + mSearchContent + "</font><font color=#565553>&nbsp;相符的内容或信息</font>")));
                    // On the platform tab the button is shown with a label, and its click listener
                    // has an empty body.
                    send.setVisibility(View.VISIBLE);
                    send.setText("添加评台\n");
                    send.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                } else {
                    listview.setVisibility(View.VISIBLE);
                    rl_mark.setVisibility(View.GONE);
                }
            } else if (mType == 2) {
                mData.addAll(inviObj);
                if (mData.size() == 0) {
                    listview.setVisibility(View.GONE);
                    rl_mark.setVisibility(View.VISIBLE);
                    recommand_key.setText("推荐内容");
                    search_key.setText((Html.fromHtml("<font color=#565553>很抱歉,没有找到与&nbsp;</font><font color=#FF4500>" + mSearchContent + "</font><font color=#565553>&nbsp;相符的内容或信息</font>")));
                    send.setVisibility(View.VISIBLE);
                    send.setText("去发帖\n");
                    // On the invitation tab the button opens PostMessageActivity with POSTMESSAGE
                    // as the request code.
                    send.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), PostMessageActivity.class);
                            startActivityForResult(intent,POSTMESSAGE);
                        }
                    });
                } else {
                    listview.setVisibility(View.VISIBLE);
                    rl_mark.setVisibility(View.GONE);
                }
            } else if (mType == 3) {
                mData.addAll(userObj);
                if (mData.size() == 0) {
                    listview.setVisibility(View.GONE);
                    rl_mark.setVisibility(View.VISIBLE);
                    recommand_key.setText("推荐内容");
                    search_key.setText((Html.fromHtml("<font color=#565553>很抱歉,没有找到与&nbsp;</font><font color=#FF4500>" + mSearchContent + "</font><font color=#565553>&nbsp;相符的内容或信息</font>")));
                    send.setVisibility(View.GONE);
                } else {
                    listview.setVisibility(View.VISIBLE);
                    rl_mark.setVisibility(View.GONE);
                }
            } else if (mType == 4) {
                mData.addAll(newsObj);
                if (mData.size() == 0) {
                    listview.setVisibility(View.GONE);
                    rl_mark.setVisibility(View.VISIBLE);
                    recommand_key.setText("推荐内容");
                    search_key.setText((Html.fromHtml("<font color=#565553>很抱歉,没有找到与&nbsp;</font><font color=#FF4500>" + mSearchContent + "</font><font color=#565553>&nbsp;相符的内容或信息</font>")));
                    send.setVisibility(View.GONE);
                } else {
                    listview.setVisibility(View.VISIBLE);
                    rl_mark.setVisibility(View.GONE);
                }
            } else if (mType == 5) {
                mData.addAll(reportObj);
                if (mData.size() == 0) {
                    listview.setVisibility(View.GONE);
                    rl_mark.setVisibility(View.VISIBLE);
                    recommand_key.setText("推荐内容");
                    search_key.setText((Html.fromHtml("<font color=#565553>很抱歉,没有找到与&nbsp;</font><font color=#FF4500>" + mSearchContent + "</font><font color=#565553>&nbsp;相符的内容或信息</font>")));
                    send.setVisibility(View.GONE);
                } else {
                    listview.setVisibility(View.VISIBLE);
                    rl_mark.setVisibility(View.GONE);
                }
            }


            // Called on every path, including an empty list, so the ListView drops rows left over
            // from the previous tab.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        /**
         * Every row reports id 0; the ListView gets row identity from position only.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * On the "all" tab each row takes its type from its uiType tag, for example uiType 4 gives
         * type 3. On any other tab every row uses mType − 1, for example mType 2 gives type 1, the
         * invitation layout. The result is always 0 to 4, within getViewTypeCount.
         */
        @Override
        public int getItemViewType(int position) {
            return mType == 0 ? mData.get(position).optInt("uiType") - 1 : mType - 1;
        }

        /**
         * Five layouts, one per section. The ListView recycles convertView only within a view
         * type, so a recycled row always carries the holder its itemType expects.
         */
        @Override
        public int getViewTypeCount() {
            return 5;
        }

        /**
         * Inflates a row layout only when convertView is null and stores its holder under
         * R.id.tag_holder, then binds the JSON entry through that holder. Binding for each kind
         * runs inside one try, so a missing key throws JSONException and stops binding that row
         * partway, leaving later fields with the values of the recycled row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int itemType = getItemViewType(position) + 1;
            inflater = LayoutInflater.from(mContext);

            // No default branch: itemType is 1 to 5 because getItemViewType returns 0 to 4.
            if (convertView == null) {
                switch (itemType) {
                    case ITEM_PLATTYPE:
                        convertView = View.inflate(mContext, R.layout.searchplatform_item, null);
                        ViewHolder_plat holder_plat = new ViewHolder_plat(convertView);
                        convertView.setTag(R.id.tag_holder, holder_plat);
                        break;
                    case ITEM_INVITYPE:
                        convertView = View.inflate(mContext, R.layout.searchinvitation_item, null);
                        ViewHolder_invi holder_invi = new ViewHolder_invi(convertView);
                        convertView.setTag(R.id.tag_holder, holder_invi);
                        break;
                    case ITEM_USERTYPE:
                        convertView = View.inflate(mContext, R.layout.searchuser_item, null);
                        ViewHolder_user holder_user = new ViewHolder_user(convertView);
                        convertView.setTag(R.id.tag_holder, holder_user);
                        break;
                    case ITEM_NEWSTYPE:
                        convertView = View.inflate(mContext, R.layout.searchnews_item, null);
                        ViewHolder_news holder_news = new ViewHolder_news(convertView);
                        convertView.setTag(R.id.tag_holder, holder_news);
                        break;
                    case ITEM_REPORTTYPE:
                        convertView = View.inflate(mContext, R.layout.searchreport_item, null);
                        ViewHolder_report holder_report = new ViewHolder_report(convertView);
                        convertView.setTag(R.id.tag_holder, holder_report);
                        break;
                }
            }

            JSONObject object = mData.get(position);
            if (itemType == ITEM_PLATTYPE) {
                ViewHolder_plat holder_plat = (ViewHolder_plat) convertView.getTag(R.id.tag_holder);
                try {
                    // Only the first entry of a section (uiID 0) shows the section header, so on
                    // the "all" tab each section gets one heading.
                    if (object.optInt("uiID") == 0) {
                        holder_plat.plat_tab.setVisibility(View.VISIBLE);
                    } else {
                        holder_plat.plat_tab.setVisibility(View.GONE);
                    }
                    if (object.getString("pic") != null) {
                        imageLoader.displayImage(LoginManager.getInstance().getRoot_Url() + object.getString("pic"), holder_plat.plat_headicon, options);
                    }
                    // The name is passed through changeColorFont, so the matched search text shows
                    // in the highlight color.
                    holder_plat.plat_name.setText(Html.fromHtml(changeColorFont(object.getString("name"))));
                    // Risk gauge is on a 0 to 9 scale; risklevel is read as an int for the gauge
                    // and as a string for the label beside it.
                    holder_plat.plat_springProgressView.setMaxCount(9);
                    holder_plat.plat_springProgressView.setCurrentCount(object.getInt("risklevel"));
                    holder_plat.plat_risklevel.setText(object.getString("risklevel"));
                    String rootUrl = LoginManager.getInstance().getRoot_Url();
                    rootUrl = rootUrl.substring(rootUrl.indexOf("."));
                    final String plat_url = "http://" + object.getString("sld") + rootUrl;

                    holder_plat.plat_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Platform, user and report entries open only for a logged-in user;
                            // with no user bean the login screen starts instead. Invitation and
                            // news entries open without this check.
                            if(LoginManager.getInstance().getUserBean()==null){
                                Login01Activity.start(getContext());
                            }else {
                                openNewPage(plat_url);
                            }

                        }
                    });

                    // Shown only on a single-section tab, on the last entry of a full page. With
                    // PLAT_PAGE 1 that is uiID 9, and after page 2 loads it is uiID 19. If a page
                    // returns fewer than 10 entries, no uiID reaches the mark and the row stays
                    // hidden. `&` evaluates both sides, which gives the same result as `&&` here.
                    if (mType != 0 & object.optInt("uiID") == PLAT_PAGE * 10 - 1) {
                        holder_plat.plat_loadmore_layout.setVisibility(View.VISIBLE);
                    } else {
                        holder_plat.plat_loadmore_layout.setVisibility(View.GONE);
                    }
                    holder_plat.plat_loadmore_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The page counter advances before the request is sent; loadMore's
                            // failure handler leaves it advanced.
                            PLAT_PAGE++;
                            loadMore(PLATFORM_TYPE, PLAT_PAGE);

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (itemType == ITEM_INVITYPE) {
                ViewHolder_invi holder_invi = (ViewHolder_invi) convertView.getTag(R.id.tag_holder);
                try {
                    if (object.optInt("uiID") == 0) {
                        holder_invi.invi_tab.setVisibility(View.VISIBLE);
                    } else {
                        holder_invi.invi_tab.setVisibility(View.GONE);
                    }
                    // The title gets the search-text highlight; the content is rendered as HTML
                    // without highlighting.
                    holder_invi.invi_title.setText(Html.fromHtml(changeColorFont(object.getString("title"))));
                    holder_invi.invi_content.setText(Html.fromHtml(object.getString("content")));
                    holder_invi.invi_date.setText(object.getString("date"));
                    holder_invi.invi_writer.setText(object.getString("username"));
                    // An empty comment field shows a zero count; otherwise the field's text is
                    // shown with the count suffix.
                    if (object.getString("comment").equals("")) {
                        holder_invi.invi_countnumber.setText("0条评论");
                    } else {
                        holder_invi.invi_countnumber.setText(object.getString("comment") + "条评论");
                    }


                    // Invitation detail link: root URL plus show_feed-, the fid and .html.
                    final String invi_url = LoginManager.getInstance().getRoot_Url() + "show_feed-" + object.getString("fid") + ".html";
                    holder_invi.invi_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openNewPage(invi_url);
                        }
                    });

                    // Same page-end rule as platform rows, with INVI_PAGE.
                    if ((mType != 0) & (object.optInt("uiID") == INVI_PAGE * 10 - 1)) {
                        holder_invi.invi_loadmore_layout.setVisibility(View.VISIBLE);
                    } else {
                        holder_invi.invi_loadmore_layout.setVisibility(View.GONE);
                    }
                    holder_invi.invi_loadmore_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            INVI_PAGE++;
                            loadMore(INVITATION_TYPE, INVI_PAGE);

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (itemType == ITEM_USERTYPE) {
                ViewHolder_user holder_user = (ViewHolder_user) convertView.getTag(R.id.tag_holder);
                try {
                    if (object.optInt("uiID") == 0) {
                        holder_user.user_tab.setVisibility(View.VISIBLE);
                    } else {
                        holder_user.user_tab.setVisibility(View.GONE);
                    }
                    if (object.getString("pic") != null) {
                        imageLoader.displayImage(LoginManager.getInstance().getRoot_Url() + object.getString("pic"), holder_user.user_headicon, options);
                    }
                    holder_user.user_name.setText(Html.fromHtml(changeColorFont(object.getString("name"))));

                    // User page link: root URL plus User/index/id/ and the uid.
                    final String user_url = LoginManager.getInstance().getRoot_Url() + "User/index/id/" + object.getString("uid");
                    holder_user.user_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(LoginManager.getInstance().getUserBean()==null){
                                Login01Activity.start(getContext());
                            }else {
                                openNewPage(user_url);
                            }

                        }
                    });

                    // Same page-end rule as platform rows, with USER_PAGE.
                    if (mType != 0 & object.optInt("uiID") == USER_PAGE * 10 - 1) {
                        holder_user.user_loadmore_layout.setVisibility(View.VISIBLE);
                    } else {
                        holder_user.user_loadmore_layout.setVisibility(View.GONE);
                    }
                    holder_user.user_loadmore_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            USER_PAGE++;
                            loadMore(USER_TYPE, USER_PAGE);

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (itemType == ITEM_NEWSTYPE) {
                ViewHolder_news holder_news = (ViewHolder_news) convertView.getTag(R.id.tag_holder);
                try {
                    if (object.optInt("uiID") == 0) {
                        holder_news.news_tab.setVisibility(View.VISIBLE);
                    } else {
                        holder_news.news_tab.setVisibility(View.GONE);
                    }
                    // News rows take their image from news_img, where the other sections read pic,
                    // and highlight both the title and the description.
                    if (object.getString("news_img") != null) {
                        imageLoader.displayImage(LoginManager.getInstance().getRoot_Url() + object.getString("news_img"), holder_news.news_headicon, options);
                    }
                    holder_news.news_title.setText(Html.fromHtml(changeColorFont(object.getString("title"))));
                    holder_news.news_content.setText(Html.fromHtml(changeColorFont(object.getString("description"))));
                    holder_news.news_writer.setText(object.getString("news_author"));
                    // An empty comment field shows the label with 0; otherwise the label is
                    // followed by the field's text.
                    if (object.getString("comment").equals("")) {
                        holder_news.news_countnumber.setText("评论:0");
                    } else {
                        holder_news.news_countnumber.setText("评论:" + object.getString("comment"));
                    }

                    // News detail link: root URL plus News-, the nid and .html.
                    final String news_url = LoginManager.getInstance().getRoot_Url() + "News-" + object.getString("nid") + ".html";
                    holder_news.news_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openNewPage(news_url);
                        }
                    });

                    // Same page-end rule as platform rows, with NEWS_PAGE.
                    if (mType != 0 & object.optInt("uiID") == NEWS_PAGE * 10 - 1) {
                        holder_news.news_loadmore_layout.setVisibility(View.VISIBLE);
                    } else {
                        holder_news.news_loadmore_layout.setVisibility(View.GONE);
                    }
                    holder_news.news_loadmore_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NEWS_PAGE++;
                            loadMore(NEWS_TYPE, NEWS_PAGE);

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (itemType == ITEM_REPORTTYPE) {
                ViewHolder_report holder_report = (ViewHolder_report) convertView.getTag(R.id.tag_holder);
                try {
                    if (object.optInt("uiID") == 0) {
                        holder_report.report_tab.setVisibility(View.VISIBLE);
                    } else {
                        holder_report.report_tab.setVisibility(View.GONE);
                    }
                    if (object.getString("pic") != null) {
                        imageLoader.displayImage(LoginManager.getInstance().getRoot_Url() + object.getString("pic"), holder_report.report_headicon, options);
                    }
                    holder_report.report_title.setText(Html.fromHtml(changeColorFont(object.getString("title"))));
                    // downloads and integral are shown as strings straight from the JSON;
                    // downloads gets a unit suffix.
                    holder_report.report_downloadnumber.setText(object.getString("downloads") + "次");
                    holder_report.report_integral.setText(object.getString("integral"));
                    // Same 0 to 9 risk gauge as platform rows, fed from the report's own
                    // risklevel.
                    holder_report.report_springProgressView.setMaxCount(9);
                    holder_report.report_springProgressView.setCurrentCount(object.getInt("risklevel"));
                    holder_report.report_risklevel.setText(object.getString("risklevel"));

                    // Report detail link: root URL plus Report-, the rid and .html; it is opened
                    // only after the login check.
                    final String report_url = LoginManager.getInstance().getRoot_Url() + "Report-" + object.getString("rid") + ".html";
                    holder_report.report_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(LoginManager.getInstance().getUserBean()==null){
                               Login01Activity.start(getContext());
                            }else {
                                openNewPage(report_url);
                            }

                        }
                    });

                    // Same page-end rule as platform rows, with REPORT_PAGE.
                    if (mType != 0 & object.optInt("uiID") == REPORT_PAGE * 10 - 1) {
                        holder_report.report_loadmore_layout.setVisibility(View.VISIBLE);
                    } else {
                        holder_report.report_loadmore_layout.setVisibility(View.GONE);
                    }
                    holder_report.report_loadmore_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            REPORT_PAGE++;
                            loadMore(REPORT_TYPE, REPORT_PAGE);

                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            return convertView;
        }


        /**
         * Each holder looks up its row layout's child views once, in its constructor, so getView
         * does not repeat findViewById on every bind.
         */
        public class ViewHolder_plat {//Platform ViewHolder
            ImageView plat_headicon;
            TextView plat_name;
            TextView plat_risklevel;
            LinearLayout plat_tab;
            LinearLayout plat_loadmore_layout;
            RelativeLayout plat_layout;
            SpringProgressView plat_springProgressView;

            public ViewHolder_plat(View view) {
                plat_headicon = (ImageView) view.findViewById(R.id.searchplatform_headicon);
                plat_name = (TextView) view.findViewById(R.id.searchplatform_name);
                plat_risklevel = (TextView) view.findViewById(R.id.searchplatform_risklevel);
                plat_tab = (LinearLayout) view.findViewById(R.id.ll_search_show_tab);
                plat_loadmore_layout = (LinearLayout) view.findViewById(R.id.searchplatform_loadmore_layout);
                plat_layout = (RelativeLayout) view.findViewById(R.id.searchplatform_layout);
                plat_springProgressView = (SpringProgressView) view.findViewById(R.id.searchplatform_spring_progress_view);
            }
        }

        public class ViewHolder_invi {//Invitation ViewHolder
            TextView invi_title;
            TextView invi_content;
            TextView invi_date;
            TextView invi_writer;
            TextView invi_countnumber;
            LinearLayout invi_loadmore_layout;
            LinearLayout invi_tab;
            RelativeLayout invi_layout;

            public ViewHolder_invi(View view) {
                invi_title = (TextView) view.findViewById(R.id.searchinvitation_title);
                invi_content = (TextView) view.findViewById(R.id.searchinvitation_content);
                invi_date = (TextView) view.findViewById(R.id.searchinvitation_date);
                invi_writer = (TextView) view.findViewById(R.id.searchinvitation_writer);
                invi_countnumber = (TextView) view.findViewById(R.id.searchinvitation_countnumber);
                invi_loadmore_layout = (LinearLayout) view.findViewById(R.id.searchinvitation_loadmore_layout);
                invi_tab = (LinearLayout) view.findViewById(R.id.ll_search_invitation_tab);
                invi_layout = (RelativeLayout) view.findViewById(R.id.searchinvitation_layout);
            }
        }

        public class ViewHolder_user {//User ViewHolder
            ImageView user_headicon;
            TextView user_name;
            LinearLayout user_loadmore_layout;
            LinearLayout user_tab;
            RelativeLayout user_layout;

            public ViewHolder_user(View view) {
                user_headicon = (ImageView) view.findViewById(R.id.searchuser_headicon);
                user_name = (TextView) view.findViewById(R.id.searchuser_name);
                user_loadmore_layout = (LinearLayout) view.findViewById(R.id.searchuser_tab);
                user_tab = (LinearLayout) view.findViewById(R.id.ll_search_user_tab);
                user_layout = (RelativeLayout) view.findViewById(R.id.searchuser_layout);
            }
        }

        public class ViewHolder_news {//Article ViewHolder
            ImageView news_headicon;
            TextView news_title;
            TextView news_content;
            TextView news_writer;
            TextView news_countnumber;
            LinearLayout news_loadmore_layout;
            LinearLayout news_tab;
            RelativeLayout news_layout;

            public ViewHolder_news(View view) {
                news_headicon = (ImageView) view.findViewById(R.id.searchnews_headicon);
                news_title = (TextView) view.findViewById(R.id.searchnews_title);
                news_content = (TextView) view.findViewById(R.id.searchnews_content);
                news_writer = (TextView) view.findViewById(R.id.searchnews_writer);
                news_countnumber = (TextView) view.findViewById(R.id.searchnews_countnumber);
                news_loadmore_layout = (LinearLayout) view.findViewById(R.id.searchnews_loadmore_layout);
                news_tab = (LinearLayout) view.findViewById(R.id.ll_search_news_tab);
                news_layout = (RelativeLayout) view.findViewById(R.id.searchnews_layout);
            }
        }

        public class ViewHolder_report {//Report ViewHolder
            ImageView report_headicon;
            TextView report_title;
            TextView report_downloadnumber;
            TextView report_integral;
            TextView report_risklevel;
            LinearLayout report_loadmore_layout;
            LinearLayout report_tab;
            RelativeLayout report_layout;
            SpringProgressView report_springProgressView;

            public ViewHolder_report(View view) {
                report_headicon = (ImageView) view.findViewById(R.id.searchreport_headicon);
                report_title = (TextView) view.findViewById(R.id.searchreport_title);
                report_loadmore_layout = (LinearLayout) view.findViewById(R.id.searchreport_loadmore_layout);
                report_downloadnumber = (TextView) view.findViewById(R.id.searchreport_downloadnumber);
                report_integral = (TextView) view.findViewById(R.id.searchreport_integral);
                report_risklevel = (TextView) view.findViewById(R.id.searchreport_risklevel);
                report_tab = (LinearLayout) view.findViewById(R.id.ll_search_report_tab);
                report_layout = (RelativeLayout) view.findViewById(R.id.searchreport_layout);
                report_springProgressView = (SpringProgressView) view.findViewById(R.id.report_spring_progress_view);
            }
        }
    }

    /**
     * Re-filters the adapter for the current mType, then styles the six tab labels. The label at
     * index mType gets white text on the blue rounded background; every other label gets grey text
     * on a transparent background.
     */
    private void typeShow() {
        searchShowAdapter.addObject();
        for (int i = 0; i < 6; i++) {
            // Relies on textViews being indexed in the same order as the mType values.
            if (i == mType) {
                textViews[i].setTextColor(Color.WHITE);
                textViews[i].setBackgroundResource(R.drawable.shape_rect_blue_corner_2);
            } else {
                textViews[i].setTextColor(Color.parseColor("#9b9b9b"));
                textViews[i].setBackgroundColor(Color.parseColor("#00000000"));
            }

        }

    }

    /**
     * Maps each tab layout to its mType value. An unknown id leaves mType unchanged, but typeShow
     * still runs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_searchshow_all_layout:
                mType = 0;
                break;
            case R.id.activity_searchshow_platform_layout:
                mType = 1;
                break;
            case R.id.activity_searchshow_invitation_layout:
                mType = 2;
                break;
            case R.id.activity_searchshow_user_layout:
                mType = 3;
                break;
            case R.id.activity_searchshow_news_layout:
                mType = 4;
                break;
            case R.id.activity_searchshow_report_layout:
                mType = 5;
                break;
        }
        // Re-filters and restyles on every tap, even when the same tab is tapped again.
        typeShow();
    }

    /**
     * Wraps each occurrence of the search text in a font tag of color #24a4b4 for Html.fromHtml.
     * With target "abc" and search text "b", the result is "a<font color='#24a4b4'>b</font>c".
     * String.replace replaces all matches, and a target without a match is returned unchanged.
     */
    public String changeColorFont(String target) {
        String color = "<font color='#24a4b4'>";
        String colorend = "</font>";
        if (target.contains(mSearchContent)) {
            target = target.replace(mSearchContent, color + mSearchContent + colorend);
        }
        return target;
    }

    private UITitleBarView toolbar;

    /**
     * Gives ServiceUtils.deelForum the first chance at the URL. Only when it returns false does
     * the fragment start BrowserActivity with the URL in the "openNewPage" extra.
     */
    public void openNewPage(String url) {
        if (!ServiceUtils.deelForum(getContext(), url)) {
            Intent intent;
            intent = new Intent(getActivity(), BrowserActivity.class);
            // FLAG_ACTIVITY_SINGLE_TOP reuses a BrowserActivity already at the top of the task
            // instead of stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            intent.putExtra("openNewPage", url);
            startActivity(intent);
        }
    }

    /**
     * Requests one more page of a single section and appends it to that section's list. The query
     * is the search text followed by the section's type name and the page number, for example
     * "abc&type=news&page=2" for NEWS_TYPE and page 2. An unknown searchType sends an empty query.
     * Entries from the new page get uiIDs that continue the numbering, so getView's page-end rule
     * finds the new last item. The entries are not added to totalObj, so the "all" tab keeps only
     * the first load.
     */
    public void loadMore(final int searchType, final int page) {
        String mSearchContent_type = "";
        switch (searchType) {
            case PLATFORM_TYPE:
                mSearchContent_type = mSearchContent + "&type=companyinfo&page=" + page;
                break;
            case INVITATION_TYPE:
                mSearchContent_type = mSearchContent + "&type=feedback&page=" + page;
                break;
            case USER_TYPE:
                mSearchContent_type = mSearchContent + "&type=user&page=" + page;
                break;
            case NEWS_TYPE:
                mSearchContent_type = mSearchContent + "&type=news&page=" + page;
                break;
            case REPORT_TYPE:
                mSearchContent_type = mSearchContent + "&type=report&page=" + page;
                break;
        }
        // The response is handled in the callback. Each branch rebuilds the adapter only after its
        // whole array has been appended.
        ObdarenApi.searchContent(mSearchContent_type, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // A failed request only shows a toast; the list and the page counters stay as they
                // are.
                Toast.makeText(getActivity(), "请求超时", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int j, Header[] headers, String t) {
                // The response has the same shape as the initial search JSON, so each case reads
                // the same section key and data array as updateData.
                JSONObject object = API.stringToJSONObject(t);
                switch (searchType) {
                    case PLATFORM_TYPE:
                        try {
                            JSONArray platArray = object.getJSONObject("companyinfo").getJSONArray(DATA);
                            for (int i = 0; i < platArray.length(); i++) {
                                JSONObject obj = platArray.getJSONObject(i);
                                obj.put("uiType", 1);
                                // Page 2 entries get uiIDs 10 to 19. A uiID of 0 never recurs
                                // after the first page, so the section header appears only once.
                                obj.put("uiID", (page - 1) * 10 + i);
                                platObj.add(obj);
                            }
                            // Refreshes the adapter so the new rows show and the load-more row
                            // moves to the new page end; addObject reads mType at this moment.
                            searchShowAdapter.addObject();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case INVITATION_TYPE:
                        try {
                            JSONArray inviArray = object.getJSONObject("feedback").getJSONArray(DATA);

                            for (int i = 0; i < inviArray.length(); i++) {
                                JSONObject obj = inviArray.getJSONObject(i);
                                obj.put("uiType", 2);
                                obj.put("uiID", (page - 1) * 10 + i);
                                inviObj.add(obj);
                            }
                            searchShowAdapter.addObject();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case USER_TYPE:
                        try {
                            JSONArray userArray = object.getJSONObject("user").getJSONArray(DATA);
                            for (int i = 0; i < userArray.length(); i++) {
                                JSONObject obj = userArray.getJSONObject(i);
                                obj.put("uiType", 3);
                                obj.put("uiID", (page - 1) * 10 + i);

                                userObj.add(obj);
                            }
                            searchShowAdapter.addObject();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case NEWS_TYPE:
                        try {
                            JSONArray newsArray = object.getJSONObject("news").getJSONArray(DATA);
                            for (int i = 0; i < newsArray.length(); i++) {
                                JSONObject obj = newsArray.getJSONObject(i);
                                obj.put("uiType", 4);
                                obj.put("uiID", (page - 1) * 10 + i);
                                newsObj.add(obj);
                            }
                            searchShowAdapter.addObject();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case REPORT_TYPE:
                        try {
                            JSONArray reportArray = object.getJSONObject("report").getJSONArray(DATA);
                            for (int i = 0; i < reportArray.length(); i++) {
                                JSONObject obj = reportArray.getJSONObject(i);
                                obj.put("uiType", 5);
                                obj.put("uiID", (page - 1) * 10 + i);
                                reportObj.add(obj);
                            }
                            searchShowAdapter.addObject();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                }
            }
        });
    }

    /**
     * Pairs with onPause so MobclickAgent records the start and end of this page under mPageName.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(getActivity());
    }

    /**
     * Sends an empty RESULT_OK result, like the toolbar's left button, before the normal back
     * handling pops the fragment.
     */
    @Override
    public boolean onBackPressedSupport() {
        Bundle bundle = new Bundle();
        setFragmentResult(RESULT_OK, bundle);
        return super.onBackPressedSupport();
    }

}
