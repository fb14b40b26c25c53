/*
 * Edits one contact record in a form and sends it to the server, either as a new entry or as an
 * update. The JSONObject oldValueObj is the shared payload for every part of the screen: the
 * launching intent fills it, the text watcher and the pickers keep it in step, and the save button
 * sends it whole. Card type and sex are picked from local lists. The region is built through a
 * chain of server lookups shown in one popup that is re-filled level by level. The birthday comes
 * from a date dialog whose result reaches the form through a Handler.
 */
package com.obdaren.app.dzinsurance;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.LoginManager;

import com.obdaren.app.api.ObdarenApi;
import com.obdaren.app.datetimepickersbottom.DatePickerDialog;
import com.obdaren.app.view.UIButtonView;
import com.obdaren.app.view.UITitleBarView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactActivity extends BaseActivity implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener {

    /**
     * Values compared against the "editType" intent extra; only EDITCONTACT changes behaviour, so
     * ADDCONTACT and a missing extra (0) both take the add path on save.
     */
    public static final int ADDCONTACT = 2001;
    public static final int EDITCONTACT = 2002;
    private int editType;
    /**
     * Payload sent on save. Keys used here: cname, mobile, cardtype, cardcode, sex, birthday,
     * prov_city, contact_address, contact_post, email, plus cid and uid.
     */
    private JSONObject oldValueObj;

    private LinearLayout root;
    /**
     * Last of the address, postcode or mail fields to gain focus; only those three register the
     * focus listener, so only they are scrolled above the keyboard.
     */
    private View viewOnFocus;
    private UIButtonView btntoolbar;//保存
    private PopupWindow mPopupWindow;
    private LayoutInflater mInflater;
    private UITitleBarView titleBarView;
    private EditText et_Name;//姓名
    private EditText et_Phone;//手机
    private TextView tv_IdentityType;//证件类型
    private EditText et_Identity;//证件编号
    private TextView tv_Sex;//性别
    private TextView tv_Birthday;//生日
    private TextView tv_Region;//地区
    private EditText et_Location;//详细地址
    private EditText et_Postcode;//邮编
    private EditText et_Mail;//邮箱


    private RelativeLayout rl_sex;
    private RelativeLayout rl_birthday;


    /**
     * Set while a region lookup or a save is in flight; the region click and the save button
     * refuse to start another request until it clears.
     */
    private boolean bRequesting = false;
    private JSONArray cardTypeArray;
    /**
     * Parallel to cardTypevalue: the label at index i is sent as the value at index i. Values 0 to
     * 7 equal their index, and the last label maps to 99.
     */
    String[] cardType = new String[]{"身份证", "护照", "出生证", "驾照", "港澳通行证", "军官证", "台胞证", "警官证", "其他"};
    int[] cardTypevalue = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 99};


    /**
     * Region path being built in the popup, kept as "name" and "value" strings joined with "-",
     * one segment per chosen level.
     */
    private JSONObject areaObject;
    /**
     * Code of the last chosen region, sent as the parent for the next lookup; empty asks for the
     * top level.
     */
    private String area_num = "";
    /**
     * Copy of areaObject taken just before a level is appended, so a failed lookup can step back
     * one level.
     */
    private JSONObject areaPrev;


    /**
     * Title of the region popup, showing the path chosen so far; null while no popup is open.
     */
    private TextView title;
    private ItemAdapter itemAdapter;

    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        mInflater = this.getLayoutInflater();
        root = (LinearLayout) findViewById(R.id.root);

        rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
        rl_birthday = (RelativeLayout) findViewById(R.id.rl_birthday);

        titleBarView = (UITitleBarView) findViewById(R.id.toolbar);
        et_Name = (EditText) findViewById(R.id.name);
        et_Phone = (EditText) findViewById(R.id.phone);
        tv_IdentityType = (TextView) findViewById(R.id.card_type);
        et_Identity = (EditText) findViewById(R.id.identity);
        tv_Sex = (TextView) findViewById(R.id.sex);
        tv_Birthday = (TextView) findViewById(R.id.birthday);
        tv_Region = (TextView) findViewById(R.id.region);
        et_Location = (EditText) findViewById(R.id.location);
        // Only these three lower fields record focus, because they are the ones the keyboard can
        // cover.
        et_Location.setOnFocusChangeListener(this);
        et_Postcode = (EditText) findViewById(R.id.postcode);
        et_Postcode.setOnFocusChangeListener(this);
        et_Mail = (EditText) findViewById(R.id.inputMail);
        et_Mail.setOnFocusChangeListener(this);
        // Runs on every layout pass. A visible-frame bottom more than 100 px above the root view's
        // height is taken as the keyboard being open. The root is then scrolled by the amount the
        // focused view's bottom falls below the visible frame. Example: a field at window y 1500
        // and 100 px tall, with a visible bottom of 1200, gives a scroll of 400. Otherwise the
        // scroll is reset to 0.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (null != viewOnFocus && viewOnFocus.hasFocus()) {
                    Rect rect = new Rect();
                    root.getWindowVisibleDisplayFrame(rect);
                    int heightDiff = root.getRootView().getHeight() - (rect.bottom);
                    if (heightDiff > 100) {
                        int[] l = new int[2];
                        viewOnFocus.getLocationInWindow(l);
                        int srollHeight = l[1] + viewOnFocus.getHeight() - rect.bottom;
                        root.scrollTo(0, srollHeight);
                    } else {
                        root.scrollTo(0, 0);
                    }
                }
            }
        });
//        设置标题栏
        titleBarView.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftSecondBtnClick() {
            }

            @Override
            public void leftBtnClick() {
                ContactActivity.this.finish();
            }

            @Override
            public void rightBtnClick() {

            }
        });
        // A second title bar whose left button also closes the screen.
        UITitleBarView titleBar = (UITitleBarView) findViewById(R.id.toolbar_top);
        titleBar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftSecondBtnClick() {
            }

            @Override
            public void leftBtnClick() {
                ContactActivity.this.finish();
            }

            @Override
            public void rightBtnClick() {

            }
        });
        // One watcher serves all six text fields; afterTextChanged copies every field again on any
        // change.
        et_Name.addTextChangedListener(this);
        et_Phone.addTextChangedListener(this);
        et_Identity.addTextChangedListener(this);
        et_Location.addTextChangedListener(this);
        et_Postcode.addTextChangedListener(this);
        et_Mail.addTextChangedListener(this);

        btntoolbar = (UIButtonView) findViewById(R.id.btntoolbar);
        btntoolbar.setBackgroundResource(R.drawable.selector_click_blue_gray);

        tv_IdentityType.setOnClickListener(this);
        tv_Sex.setOnClickListener(this);
        tv_Birthday.setOnClickListener(this);
        tv_Region.setOnClickListener(this);

        btntoolbar.setOnClickListener(this);

        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent, which the save path treats the same as adding.
        editType = intent.getIntExtra("editType", 0);
        // The old record arrives as a JSON string; without it the form starts from an empty
        // object, so every field begins blank.
        if (intent.hasExtra("oldValue"))
            try {
                oldValueObj = new JSONObject(intent.getStringExtra("oldValue").toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        else oldValueObj = new JSONObject();

        // Must run after oldValueObj is set, since it copies that object into the views.
        initData();

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            viewOnFocus = v;
        }
    }

    /**
     * Builds the card-type choice list, then copies the stored record into the views. Each key is
     * optional and a missing key leaves its view as laid out. Any JSON error stops the copying at
     * that field.
     */
    private void initData() {
//        证件集合
        cardTypeArray = new JSONArray();
        for (int i = 0; i < cardType.length; i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("value", cardTypevalue[i]);
                jsonObject.put("name", cardType[i]);
                cardTypeArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
//        扫出原始数据
        try {
            if (oldValueObj.has("cname")) {
                et_Name.setText(oldValueObj.getString("cname"));
            }
            if (oldValueObj.has("mobile")) {
                et_Phone.setText(oldValueObj.getString("mobile"));
            }
            if (oldValueObj.has("cardtype")) {
                // 99 is not a valid index, so it is mapped to the last label; other values index
                // the array directly, e.g. cardtype 3 shows cardType[3].
                if (oldValueObj.getInt("cardtype") == 99) {
                    tv_IdentityType.setText(cardType[8]);
                } else {
                    tv_IdentityType.setText(cardType[oldValueObj.getInt("cardtype")]);
                }
                // Card type 0 hides the sex and birthday rows; save clears those two keys for that
                // type.
                if (oldValueObj.getInt("cardtype") == 0) {
                    rl_sex.setVisibility(View.GONE);
                    rl_birthday.setVisibility(View.GONE);
                } else {
                    rl_sex.setVisibility(View.VISIBLE);
                    rl_birthday.setVisibility(View.VISIBLE);
                }
            }
            if (oldValueObj.has("cardcode")) {
                et_Identity.setText(oldValueObj.getString("cardcode"));
            }
            if (oldValueObj.has("sex")) {
                int mSex = oldValueObj.getInt("sex");
                // 0 shows "女"; any other value shows "男", matching the two entries of the sex
                // picker.
                if (mSex == 0) {
                    tv_Sex.setText("女");
                } else {
                    tv_Sex.setText("男");
                }
            }
            if (oldValueObj.has("birthday")) {
                tv_Birthday.setText(oldValueObj.getString("birthday"));
            }
            // The region is stored as a JSON string inside the record; only its "name" is shown,
            // while the whole string is sent back unchanged on save.
            if (oldValueObj.has("prov_city")) {
                String job_infoStr = oldValueObj.getString("prov_city");
                JSONObject obj = new JSONObject(job_infoStr);
                tv_Region.setText(obj.getString("name"));
            }
            if (oldValueObj.has("contact_address")) {
                et_Location.setText(oldValueObj.getString("contact_address"));
            }
            if (oldValueObj.has("contact_post")) {
                et_Postcode.setText(oldValueObj.getString("contact_post"));
            }
            if (oldValueObj.has("email")) {
                et_Mail.setText(oldValueObj.getString("email"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the child regions of area_num and updates the open popup. A non-empty list re-fills
     * the adapter under key. An empty list means the last level is reached: the popup closes and
     * the built path is saved into oldValueObj under key. A server failure, a non-1 status or an
     * unparsable reply steps the path back one level with restoreAreaLevel.
     */
    private void getAreaInfo(final String key) {
        bRequesting = true;
        ObdarenApi.getContactAreaInfo(ContactActivity.this, area_num, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Toast.makeText(ContactActivity.this, "请求服务器失败", Toast.LENGTH_SHORT).show();
                bRequesting = false;
                restoreAreaLevel();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                bRequesting = false;
                // The popup may have been closed while the request ran; onDismiss nulls these
                // fields, so the reply is dropped.
                if (mPopupWindow == null || itemAdapter == null) {
                    return;
                }
                JSONObject resultObj = API.stringToJSONObject(s);
                if (resultObj != null) {
                    try {
                        if (resultObj.getInt("status") == 1) {
                            JSONArray dataArr = resultObj.getJSONArray("data");
                            if (dataArr.length() > 0) {
                                List<JSONObject> areaList = new ArrayList<JSONObject>();
                                for (int j = 0; j < dataArr.length(); j++) {
                                    JSONObject obj = dataArr.getJSONObject(j);
                                    areaList.add(obj);
                                }
                                itemAdapter.setData(areaList, key);
                            } else {
                                // Dismissing runs onDismiss first, which clears area_num and the
                                // popup fields; areaObject is left untouched and is still read
                                // below.
                                mPopupWindow.dismiss();
                                // A top-level empty reply leaves areaObject without name and
                                // value, so nothing is stored and the region text keeps its old
                                // value.
                                if (areaObject.has("name") && areaObject.has("value")) {
                                    // Stored as a string, the same form initData reads back with
                                    // new JSONObject.
                                    oldValueObj.put(key, areaObject.toString());
                                    tv_Region.setText(areaObject.getString("name"));
                                }
                                areaObject = null;
                                area_num = "";
                            }
                        } else {
                            area_num = "";
                            restoreAreaLevel();
                            Toast.makeText(ContactActivity.this, resultObj.getString("info"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        restoreAreaLevel();
                        Toast.makeText(ContactActivity.this, "服务器出现异常", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    restoreAreaLevel();
                    Toast.makeText(ContactActivity.this, "服务器出现异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Undoes the last append made by a region row click, restoring areaObject from its snapshot
     * and the popup title. It does nothing when no snapshot exists, e.g. after a failure on the
     * first, top-level lookup.
     */
    private void restoreAreaLevel() {
        if (areaPrev == null) return;
        areaObject = areaPrev;
        areaPrev = null;
        if (title != null) title.setText(areaObject.optString("name"));
    }

    @Override
    public void onClick(View v) {
        // Card type, sex and region open the shared list popup; birthday opens the date dialog;
        // the save button validates and sends oldValueObj.
        switch (v.getId()) {
            case R.id.card_type:
                showPrePop(cardTypeArray, "cardtype");
                break;
            case R.id.btntoolbar:
                // Save needs a card type and every text field filled. Sex and birthday are only
                // required when the card type is not 0.
                if (
                        !tv_IdentityType.getText().toString().isEmpty()
                                && !et_Name.getText().toString().isEmpty()
                                && !et_Phone.getText().toString().isEmpty()
                                && !et_Identity.getText().toString().isEmpty()
                                && !et_Location.getText().toString().isEmpty()
                                && !et_Postcode.getText().toString().isEmpty()
                                && !et_Mail.getText().toString().isEmpty()
                        ) {
                    try {
                        // Spaces are removed from the email only in the sent value; the field
                        // itself keeps them.
                        oldValueObj.put("email", et_Mail.getText().toString().replace(" ", "").toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
//                    当证件类型为身份证时候  不需要性别和年龄提交
                    if (!tv_IdentityType.getText().toString().isEmpty()) {
                        try {
                            // For card type 0, sex and birthday are sent as empty strings. For any
                            // other type, both must be shown or the save stops here, because this
                            // break leaves the switch.
                            if (!tv_IdentityType.getText().toString().isEmpty() && oldValueObj.getInt("cardtype") == 0) {
                                oldValueObj.put("sex", "");
                                oldValueObj.put("birthday", "");
                            } else if (!tv_Sex.getText().toString().isEmpty()
                                    && !tv_Birthday.getText().toString().isEmpty()) {
                            } else {
                                Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
                                break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                    // Checked after validation, so a second tap during a request only shows the
                    // waiting toast.
                    if (bRequesting) {
                        Toast.makeText(getApplicationContext(), "请求服务器中...", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (editType == EDITCONTACT) {
                        // 更新信息
                        bRequesting = true;
                        // Sends the whole record as a string; a status of 1 returns RESULT_OK to
                        // the caller and closes the screen, any other status shows the server's
                        // "info" text.
                        ObdarenApi.updateContactInfo(this, oldValueObj.toString(), "", 4, new TextHttpResponseHandler() {
                            @Override
                            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                                bRequesting = false;
                                Toast.makeText(getApplicationContext(), "服务器连接超时", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(int i, Header[] headers, String s) {
//                            保存成功 跳转到联系人列表页面
                                bRequesting = false;
                                JSONObject resultObj = API.stringToJSONObject(s);
                                if (resultObj != null) {
                                    try {
                                        if (resultObj.getInt("status") == 1) {
                                            Intent intent = new Intent();
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        } else {
                                            Toast.makeText(ContactActivity.this, "  请求接口成功" + resultObj.getString("info"), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(getApplicationContext(), "服务器出现异常", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "服务器出现异常", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        //新增信息
                        if (oldValueObj.has("cid")) {
                            oldValueObj.remove("cid");
                        }
                        try {
                            oldValueObj.put("uid", LoginManager.getInstance().getUid());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        bRequesting = true;
                        ObdarenApi.addContactInfo(ContactActivity.this, oldValueObj.toString(), "", 4, new TextHttpResponseHandler() {
                            @Override
                            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                                bRequesting = false;
                                Toast.makeText(getApplicationContext(), "服务器连接超时", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(int i, Header[] headers, String s) {
                                bRequesting = false;
                                JSONObject resultObj = API.stringToJSONObject(s);
                                if (resultObj != null) {
                                    try {
                                        if (resultObj.getInt("status") == 1) {
                                            Intent intent = new Intent();
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        } else {
                                            Toast.makeText(ContactActivity.this, "  请求接口成功" + resultObj.getString("info"), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(getApplicationContext(), "服务器出现异常", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "服务器出现异常", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                } else {
                    Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.sex:
                // Built on each click: value 0 is "女" and 1 is "男", the same mapping initData uses
                // when reading "sex".
                JSONArray sexArray = new JSONArray();
                for (int i = 0; i < 2; i++) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("value", i);
                        if (i == 0) {
                            object.put("name", "女");
                        } else {
                            object.put("name", "男");
                        }
                        sexArray.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                showPrePop(sexArray, "sex");
                break;
            case R.id.birthday:
                getDate(tv_Birthday.getText().toString(), 0);
                break;
            case R.id.region:
                // Blocks opening a new region cascade while a lookup or a save is still running.
                if (bRequesting) {
                    Toast.makeText(getApplicationContext(), "请求服务器中...", Toast.LENGTH_SHORT).show();
                } else {
                    showPrePop(null, "prov_city");
                }
                break;

            default:
                break;
        }

    }

    /**
     * Hides the keyboard, dims the screen to 0.7 alpha and shows a bottom popup with a fresh
     * adapter. For cardtype and sex the given list is shown at once. For prov_city the list starts
     * empty, areaObject is reset and the top level is fetched. Every dismissal resets the popup
     * state and restores full alpha.
     */
    public void showPrePop(JSONArray jsonArray, String key) {
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(titleBarView.getWindowToken(),0); //强制隐藏键盘

        try {
            List<JSONObject> list = new ArrayList<JSONObject>();
            if (jsonArray != null)
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    list.add(jsonObject);
                }

            changeBackground(0.7f);
            if (key.equals("cardtype") || key.equals("prov_city") || key.equals("sex")) {
                View layout = mInflater.inflate(R.layout.contact_edititem_popview, null);
                itemAdapter = new ItemAdapter();
                RelativeLayout rl_pop = (RelativeLayout) layout.findViewById(R.id.rl_pop);
                ListView lv_select = (ListView) layout.findViewById(R.id.lv_select);
                ImageView close_pop = (ImageView) layout.findViewById(R.id.close_pop);
                title = (TextView) layout.findViewById(R.id.title);
                lv_select.setAdapter(itemAdapter);
                // A new popup is made for each call; its height is 1000 px and it takes focus.
                mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, 1000, true);
                if (key.equals("cardtype") || key.equals("sex")) {
                    rl_pop.setBackgroundColor(0);
                    title.setVisibility(View.GONE);
                    itemAdapter.setData(list, key);
                } else {
                    rl_pop.setBackgroundColor(Color.WHITE);
                    mPopupWindow.setHeight(1000);
                    // A fresh path for each cascade, so an earlier selection is not appended to.
                    areaObject = new JSONObject();
                    areaPrev = null;
                    title.setVisibility(View.VISIBLE);
                    getAreaInfo(key);
                }
                close_pop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupWindow.dismiss();
                    }
                });
            }
            ColorDrawable dw = new ColorDrawable(0);
            mPopupWindow.setBackgroundDrawable(dw);
            mPopupWindow.showAtLocation(titleBarView, Gravity.BOTTOM, 0, 0);
            // Clears area_num, the adapter, the popup and the title so late replies and the next
            // cascade start clean; the background is restored to full alpha.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    area_num = "";
                    itemAdapter = null;
                    mPopupWindow = null;
                    title = null;
                    changeBackground(1f);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            if (!et_Name.getText().toString().isEmpty())
                oldValueObj.put("cname", et_Name.getText().toString());
            if (!et_Phone.getText().toString().isEmpty())
                oldValueObj.put("mobile", et_Phone.getText().toString());
            if (!et_Identity.getText().toString().isEmpty())
                oldValueObj.put("cardcode", et_Identity.getText().toString());
            if (!et_Location.getText().toString().isEmpty())
                oldValueObj.put("contact_address", et_Location.getText().toString());
            if (!et_Postcode.getText().toString().isEmpty())
                oldValueObj.put("contact_post", et_Postcode.getText().toString());
            if (!et_Mail.getText().toString().isEmpty())
                oldValueObj.put("email", et_Mail.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //改变popwindow对应activtiy背景的透明度
    private void changeBackground(float f) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = f;
        window.setAttributes(params);
    }

    /**
     * Receives the date picked in the dialog. Only message code 0 is handled; it writes the
     * "yyyy-MM-dd" text to both the birthday view and the record.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    Bundle b = msg.getData();
                    String date = b.getString("date");
                    tv_Birthday.setText(date);
                    try {
                        oldValueObj.put("birthday", date);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    };

    /**
     * Opens the date dialog at strDate, or at today when strDate is empty or not in "yyyy-MM-dd"
     * form. The chosen date comes back through mHandler with flag as the message code.
     */
    public void getDate(String strDate, final int flag) {
        Date date = new Date();
        try {
            if (!TextUtils.isEmpty(strDate)) {
                date = mDateFormat.parse(strDate);
            }
        } catch (ParseException e1) {
        }
        // Reformatting gives the start date in one fixed pattern, so splitting on "-" always
        // yields year, month and day; each part is passed to the builder one less than its printed
        // value.
        String s1 = mDateFormat.format(date);

        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(this);
        builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] ints) {
                Bundle bundle = new Bundle();
                // Month and day are padded to two digits to match mDateFormat, e.g. {1990, 3, 7}
                // gives "1990-03-07".
                bundle.putString("date", ints[0] + "-" + (ints[1] > 9 ? ints[1] : ("0" + ints[1])) + "-" + (ints[2] > 9 ? ints[2] : ("0" + ints[2])));
                android.os.Message msg = new android.os.Message();
                msg.what = flag;
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onCancel() {
            }
        }).setSelectYear(Integer.parseInt(s1.split("-")[0]) - 1).setSelectMonth(Integer.parseInt(s1.split("-")[1]) - 1).setSelectDay(Integer.parseInt(s1.split("-")[2]) - 1);

        String maxDate;
        String minDate;
        // Fixed bounds of the picker, split into year, month and day below.
        maxDate = "2099-12-31";
        minDate = "1900-12-31";

        String[] maxDateArr = maxDate.split("-");
        String[] minDateArr = minDate.split("-");
        builder.setMaxYear(Integer.valueOf(maxDateArr[0]));
        builder.setMaxMonth(Integer.valueOf(maxDateArr[1]));
        builder.setMaxDay(Integer.valueOf(maxDateArr[2]));
        builder.setMinYear(Integer.valueOf(minDateArr[0]));
        builder.setMinMonth(Integer.valueOf(minDateArr[1]));
        builder.setMinDay(Integer.valueOf(minDateArr[2]));
        Dialog dateDialog = builder.create();
        dateDialog.show();
    }

//      级联

    private class ItemAdapter extends BaseAdapter {

        List<JSONObject> mList = new ArrayList<JSONObject>();
        private String mKey;

        @Override
        public int getCount() {
            return mList.size();
        }

        /**
         * Replaces the whole list and remembers which picker it serves; the region cascade calls
         * it once per level.
         */
        private void setData(List<JSONObject> list, String key) {
            mKey = key;
            if (mList.size() > 0) {
                mList.clear();
            }
            mList.addAll(list);
            notifyDataSetChanged();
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
            ViewHolder_Content vh_content;
            if (convertView == null) {
                vh_content = new ViewHolder_Content();
                convertView = mInflater.inflate(R.layout.item_contact_edititem_popitem, null);
                vh_content.tv_show = (TextView) convertView.findViewById(R.id.tv_show);
                convertView.setTag(vh_content);
            } else {
                vh_content = (ViewHolder_Content) convertView.getTag();
            }
//      个人信息的item
            try {
                final JSONObject jsonObject = mList.get(position);
                // Card-type and sex rows use the local "value" and "name" fields; region rows use
                // the server's "text" and "code" fields.
                if (mKey.equals("cardtype")) {
                    final int value = jsonObject.getInt("value");
                    final String name = jsonObject.getString("name");
                    vh_content.tv_show.setText(name);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (mKey.equals("cardtype")) {
                                    tv_IdentityType.setText(name);
                                    oldValueObj.put("cardtype", value);
                                    // Choosing type 0 hides the sex and birthday rows and blanks
                                    // both keys, keeping the record in line with what save sends
                                    // for that type.
                                    if (oldValueObj.getInt("cardtype") == 0) {
                                        rl_sex.setVisibility(View.GONE);
                                        rl_birthday.setVisibility(View.GONE);
                                        oldValueObj.put("sex", "");
                                        oldValueObj.put("birthday", "");
                                    } else {
                                        rl_sex.setVisibility(View.VISIBLE);
                                        rl_birthday.setVisibility(View.VISIBLE);
                                    }
                                }
                                mPopupWindow.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else if (mKey.equals("sex")) {
//                    性别
                    final int value = jsonObject.getInt("value");
                    final String name = jsonObject.getString("name");
                    vh_content.tv_show.setText(name);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (name.equals("女")) {
                                    tv_Sex.setText("女");
                                    oldValueObj.put("sex", value);
                                } else {
                                    tv_Sex.setText("男");
                                    oldValueObj.put("sex", value);
                                }
                                mPopupWindow.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else if (mKey.equals("prov_city")) {
                    final String text = jsonObject.getString("text");
                    final String code = jsonObject.getString("code");
                    vh_content.tv_show.setText(text);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // 追加所选一级，再请求下一级地区
                                area_num = code;
                                // Snapshot taken before appending, so restoreAreaLevel can undo
                                // this step if the next lookup fails.
                                areaPrev = new JSONObject(areaObject.toString());
                                if (areaObject.has("name") && areaObject.has("value")) {
                                    String name = areaObject.getString("name") + "-" + text;
                                    String value = areaObject.getString("value") + "-" + code;
                                    areaObject.put("name", name);
                                    areaObject.put("value", value);
                                    title.setText(areaObject.getString("name"));
                                } else {
                                    areaObject.put("name", text);
                                    areaObject.put("value", code);
                                    title.setText(areaObject.getString("name"));
                                }
                                // If this lookup returns an empty list, the path built so far
                                // becomes the saved region.
                                getAreaInfo(mKey);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }

        /**
         * Holds the row's text view so recycled rows skip the lookup.
         */
        class ViewHolder_Content {
            TextView tv_show;
        }
    }
}
