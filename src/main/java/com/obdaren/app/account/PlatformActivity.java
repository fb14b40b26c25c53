/*
 * Lets the user pick an investment platform from a searchable list and returns the choice to the
 * caller as the activity result. onCreate reads the intent extras, starts a background load of the
 * full platform list into totalList and shows either a default layout (has-account and hot lists)
 * or a plain search list. Each edit of the search box cancels any pending SearchListTask and
 * starts a new one with the normalized query. The task matches items against totalList under
 * totalLock, and its onPostExecute swaps filterList and rebuilds the adapter. A row click returns
 * the cid and name of filterList at that position; the add button returns the typed text as a
 * user-defined platform or opens a web page.
 */
package com.obdaren.app.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.BrowserActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.LoginManager;

import com.obdaren.app.account.adapter.PlatformRlAdapter;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.database.Entity.PlatformItem;
import com.obdaren.app.view.UITitleBarView;
import com.pinyinsearch.model.PinyinSearchUnit;
import com.pinyinsearch.util.QwertyUtil;

import java.util.ArrayList;
import java.util.List;

public class PlatformActivity extends BaseActivity implements
        TextWatcher {
    private UITitleBarView toolbar;
    private EditText searchBox;
    private Button addplatform;

    private RecyclerView recyclerview;
    /**
     * Created empty in the constructor. It is what the search-style layout shows for invest types
     * 4 and above when the query is empty.
     */
    private List<PlatformItem> contactList;
    private PlatformRlAdapter.ItemClickListener mListener;

    /**
     * Loaded from DBManager with type codes 4 and 5 only when mInvestType is below 4. Both lists
     * feed the default layout built by defaultLoad.
     */
    private List<PlatformItem> hasAcountList;
    private List<PlatformItem> hotList;

    private PlatformRlAdapter platformRlAdapter;

    /**
     * Full list that searches run against. It is written by InitTotalListTask and read by
     * SearchListTask, both inside totalLock.
     */
    private List<PlatformItem> totalList = null;
    /**
     * Replaced wholesale by each accepted search result. Click positions index into this list, so
     * it must match what the search adapter is showing.
     */
    private List<PlatformItem> filterList = new ArrayList<PlatformItem>();
    private Object searchLock = new Object();
    private String searchString;
    private Object totalLock = new Object();
    /**
     * Written by SearchListTask on the background thread and read in its onPostExecute. It is true
     * when the normalized query is non-empty.
     */
    boolean inSearchMode = false;
    private AlertDialog dialog;

    private SearchListTask curSearchTask = null;
    private int mInvestType;
    private int mExtraPos;
    /**
     * Records that the default layout path has made the list visible. A later non-empty search
     * resets it, so returning to an empty query takes that path again.
     */
    private boolean p2ptop_showing = false;

    private int mPlatformType;
    private int post;

    /**
     * Mode codes passed to PlatformRlAdapter. DEFAULT_TYPE is used for the grouped has-account and
     * hot layout, and SERCH_TYPE for a flat list.
     */
    private final int DEFAULT_TYPE = 0x000;
    private final int SERCH_TYPE = 0x001;

    public PlatformActivity() {
        contactList = new ArrayList<PlatformItem>();

        // Attached to the adapter only after serchLoad calls. Rows in the default layout therefore
        // do not reach this listener.
        mListener = new PlatformRlAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                PlatformItem item = filterList.get(position);
                Intent intent = new Intent();
                intent.putExtra("cid", "" + item.cid);
                intent.putExtra("name", item.PlatformName);
                // extraPos defaults to -1 when absent from the starting intent, so the position is
                // sent back only if the caller supplied one.
                if (mExtraPos > -1)
                    intent.putExtra("extraPos", mExtraPos);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        };

    }

    @Override
    public void onCreate(Bundle bSavedInstanceState) {
        // mStatusColor is set ahead of super.onCreate, so it already holds this screen's colour
        // while the base activity's setup runs.
        mStatusColor = getResources().getColor(R.color.obdaren_p2p);
        super.onCreate(bSavedInstanceState);
        setContentView(R.layout.activity_platform);

        final Intent intent = getIntent();
        // With post == 1 the add button opens a web page instead of returning a user-defined name.
        post = intent.getIntExtra("post", 0);
        toolbar = (UITitleBarView) findViewById(R.id.toolbar);
        toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {


            @Override
            public void leftSecondBtnClick() {


            }

            // The back button finishes with RESULT_CANCELED and an empty intent, so the caller
            // gets no cid or name.
            @Override
            public void leftBtnClick() {

                Intent intent = new Intent();
                setResult(Activity.RESULT_CANCELED, intent);
                finish();
            }

            @Override
            public void rightBtnClick() {
            }
        });


        addplatform = (Button) findViewById(R.id.addplatform);
        addplatform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page URL is the root URL from LoginManager with "Search/comadd" appended.
                // This activity stays open underneath.
                if (post == 1) {
                    Intent intent = new Intent(PlatformActivity.this, BrowserActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("openNewPage", LoginManager.getInstance().getRoot_Url() + "Search/comadd");
                    startActivity(intent);
                } else {
                    // Returns the trimmed search text as a user-defined platform, with cid "0" and
                    // userdefine 1. searchBox is assigned later in onCreate, but it is set before
                    // any click can arrive.
                    Intent intent = new Intent();
                    intent.putExtra("cid", "0");
                    intent.putExtra("userdefine", 1);
                    intent.putExtra("name", searchBox.getText().toString().trim());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });

        // Platform types 0 to 4 each colour the toolbar and status bar. Only type 0 keeps the
        // right toolbar button visible, and any other value leaves the toolbar unchanged.
        mPlatformType = intent.getIntExtra("platformtype", -1);
        if (mPlatformType == 1) {
            toolbar.setBackgroundColor(Color.parseColor("#70c7a9"));
            setStatusBarColor(Color.parseColor("#70c7a9"));
            toolbar.setRightBtnVisibility(false);
        } else if (mPlatformType == 2) {
            toolbar.setBackgroundColor(Color.parseColor("#6ebbcd"));
            setStatusBarColor(Color.parseColor("#6ebbcd"));
            toolbar.setRightBtnVisibility(false);
        } else if (mPlatformType == 3) {
            toolbar.setBackgroundColor(Color.parseColor("#f78b89"));
            setStatusBarColor(Color.parseColor("#f78b89"));
            toolbar.setRightBtnVisibility(false);
        } else if (mPlatformType == 4) {
            toolbar.setBackgroundColor(Color.parseColor("#9d98ce"));
            setStatusBarColor(Color.parseColor("#9d98ce"));
            toolbar.setRightBtnVisibility(false);
        } else if (mPlatformType == 0) {
            toolbar.setBackgroundColor(Color.parseColor("#FCAD6D"));
            setStatusBarColor(Color.parseColor("#FCAD6D"));
            toolbar.setRightBtnVisibility(true);
        }

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        
        mInvestType = intent.getIntExtra("investtype", 0);
        mExtraPos = intent.getIntExtra("extraPos", -1);
        // Started before any search can run. Searches wait on totalLock while this load holds it.
        InitTotalListTask task = new InitTotalListTask();
        task.execute();

        searchBox = (EditText) findViewById(R.id.input_search_query);
        searchBox.addTextChangedListener(this);

        // Invest types below 4 get the grouped default layout. Others start with the flat list of
        // contactList, and need the click listener attached by hand because serchLoad creates a
        // new adapter.
        if (mInvestType < 4) {
            hasAcountList = DBManager.getInstance().formartPlatformData(mInvestType, 4);
            hotList = DBManager.getInstance().formartPlatformData(mInvestType, 5);
            defaultLoad();
        } else {
            serchLoad(contactList);
            platformRlAdapter.addOnItemClickListener(mListener);
        }

    }

    /**
     * Builds a custom dialog whose OK button returns the entered name as a user-defined platform
     * with cid "0". An empty or blank entry leaves the dialog open.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(PlatformActivity.this, R.layout.edit_dialog_plat, null);

        builder.setView(view);

        final EditText et_plate = (EditText) view.findViewById(R.id.dialog_edit);
        Button bt_dialog_ok = (Button) view.findViewById(R.id.dialog_button_ok);
        Button bt_dialog_cancle = (Button) view.findViewById(R.id.dialog_button_cancel);
        bt_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        bt_dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String et_plate_name = et_plate.getText().toString().trim();
                if (!et_plate_name.isEmpty()) {
                    Intent intent = new Intent();
                    intent.putExtra("cid", "0");
                    intent.putExtra("name", et_plate_name);
                    intent.putExtra("userdefine", 1);
                    dialog.dismiss();
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });

        // The dialog field must be assigned here, because both button listeners dismiss through
        // it.
        dialog = builder.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // A cancelled AsyncTask does not get onPostExecute, so an outdated query cannot overwrite
        // the newer result.
        if (curSearchTask != null
                && curSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
            try {
                curSearchTask.cancel(true);
            } catch (Exception e) {

            }
        }
        // Normalizes the query. For example, " a.b c" becomes "A.B C" after trim and uppercase,
        // and format strips the dot and space to give "ABC".
        searchString = searchBox.getText().toString().trim().toUpperCase();
        searchString = format(searchString);
        curSearchTask = new SearchListTask();
        curSearchTask.execute(searchString);
    }

    /**
     * Loads the full platform list for the current invest type with type code 1. The load runs
     * under totalLock so a search never iterates a half-assigned list.
     */
    private class InitTotalListTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            synchronized (totalLock) {
                totalList = DBManager.getInstance().formartPlatformData(mInvestType, 1);
            }
            return null;
        }

    }

    private class SearchListTask extends AsyncTask<String, Void, String> {
        private final List<PlatformItem> found = new ArrayList<PlatformItem>();

        @Override
        @SuppressLint("DefaultLocale")
        protected String doInBackground(String... params) {


            // Matches are collected in this task's own list and handed to filterList on the UI
            // thread, where the click listener reads it.
            found.clear();
            String keyword = params[0];
            inSearchMode = (keyword.length() > 0);

            if (inSearchMode) {
                // Holding totalLock while iterating keeps totalList from being replaced during the
                // match loop.
                synchronized (totalLock) {
                    for (PlatformItem i : totalList) {
                        PinyinSearchUnit pinyinSearchUnit = i.mLabelPinyinSearchUnit;

                        boolean matched = QwertyUtil.match(pinyinSearchUnit,
                                keyword);
                        if (true == matched) {
                            found.add(i);
                        }
                    }
                }
            }
            // The keyword is returned so onPostExecute can compare it against the box's current
            // text.
            return keyword;
        }

        @Override
        protected void onPostExecute(String result) {
            synchronized (searchLock) {
                String finalStr = searchBox.getText().toString().trim().toUpperCase();
                finalStr = format(finalStr);
                // Applies results only if the box still normalizes to this task's query. If the
                // user typed "AB" and then "ABC", a finishing "AB" task is ignored.
                if (result.equals(finalStr)) {
                    filterList = found;
                    if (inSearchMode) {
                        if (p2ptop_showing) {
                            recyclerview.setVisibility(View.GONE);
                            p2ptop_showing = false;
                        }
                        recyclerview.setVisibility(View.VISIBLE);
                        serchLoad(filterList);
                        platformRlAdapter.addOnItemClickListener(mListener);
                        // The add button is offered only when a non-empty query has no matches and
                        // mInvestType is below 4. In that case the empty list is hidden.
                        if (filterList.size() == 0 && searchBox.getText().toString().trim().length() != 0 && mInvestType < 4) {
                            recyclerview.setVisibility(View.GONE);
                            addplatform.setVisibility(View.VISIBLE);
                        } else {
                            addplatform.setVisibility(View.GONE);
                        }
                    } else {
                        // An empty query restores the starting layout, using the grouped view for
                        // types below 4 or the flat contactList otherwise.
                        if (mInvestType < 4) {
                            if (!p2ptop_showing) {
                                recyclerview.setVisibility(View.VISIBLE);
                                p2ptop_showing = true;
                            }
                            addplatform.setVisibility(View.GONE);
                            defaultLoad();
                        } else {
                            addplatform.setVisibility(View.GONE);
                            serchLoad(contactList);
                            platformRlAdapter.addOnItemClickListener(mListener);
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates a fresh adapter and layout manager on every call. Any click listener must be
     * re-added afterwards, as each caller does.
     */
    private void serchLoad(List<PlatformItem> list) {

        platformRlAdapter = new PlatformRlAdapter(this, SERCH_TYPE);
        platformRlAdapter.setItemsList(list);
        platformRlAdapter.addInvestType(mInvestType);
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerview.setAdapter(platformRlAdapter);
    }

    /**
     * Builds the grouped layout from hasAcountList and hotList. These are loaded only when
     * mInvestType is below 4, and this method is called only in that case.
     */
    private void defaultLoad() {
        platformRlAdapter = new PlatformRlAdapter(this, DEFAULT_TYPE);
        platformRlAdapter.setHasAcountList(hasAcountList);
        platformRlAdapter.setHotList(hotList);
        platformRlAdapter.addInvestType(mInvestType);
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerview.setAdapter(platformRlAdapter);
    }

    /**
     * 去除特殊符号
     */
    public String format(String s) {
        // Strips ASCII and full-width punctuation and spaces from the query. For example, "A-B（C）"
        // becomes "ABC", so typed symbols do not change matching.
        return s.replaceAll("[`~!@#$%^&*()+=|{}':;',\\\\\\[\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]", "");
    }


}
