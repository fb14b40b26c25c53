/*
 * Lets the user fill in or change one beneficiary record, kept as a single JSONObject that the
 * list rows, the pickers and the popups all write into. When the screen saves, that object goes
 * back to the caller as a string extra. The intent supplies a JSON array of field configs, and
 * only the required entries become rows; when editing, it also supplies the existing record. A
 * two-type list adapter shows picker rows for fixed keys and free-text rows for the rest. A picker
 * tap goes through a date dialog and a Handler, a bottom popup list, or a single-choice dialog,
 * and each of these finds the tapped row again from its position among the visible children. The
 * card validity period is collected as separate start and end dates in a map and joined only when
 * the save button is pressed.
 */
package com.obdaren.app.dzinsurance;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.R;

import com.obdaren.app.datetimepickersbottom.DatePickerDialog;
import com.obdaren.app.view.ListViewForScrollView;
import com.obdaren.app.view.UIButtonView;
import com.obdaren.app.view.UITitleBarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is shared by every inner class: the record, the config lists, the period map and
 * the current popup all live on the activity, so any adapter, dialog callback or message handler
 * can read or replace them.
 */
public class BeneficiaryEditActivity extends Activity {

    /**
     * Values of the editType extra. initData tests only for the edit value, so any other number,
     * or a missing extra, takes the add path.
     */
    public static final int TYPE_ADDBENEFICIARY = 3001;   //添加受益人
    public static final int TYPE_EDITBENEFICIARY = 3002;   //修改受益人

    private MyAdapter myAdapter;
    private ListViewForScrollView lv_benefit;
    private ScrollView scrollView;
    /**
     * Working copy of the record. For a new record it holds an empty string under each required
     * key; for an edit it is parsed from the oldValue extra. Rows, popups, dialogs and the Handler
     * all write into it, and its string form is the result.
     */
    private JSONObject oldValueObj;
    private UIButtonView btntoolbar;
    /**
     * Index last picked in the sex dialog. Index 0 stores sex 0 and any other index stores 1.
     */
    private int mSex = 0;
    private LayoutInflater mInflater;
    private ListView lv_select;
    private RelativeLayout rl_pop;
    private TextView title;
    private PopupWindow mPopupWindow;
    private View layout;
    private ItemAdapter itemAdapter;
    /**
     * Choices for the serial popup. initData fills it with 1 to 5. ItemAdapter sizes itself from
     * this list instead of its own when isSerial is 1.
     */
    private ArrayList<Integer> serialList = new ArrayList<>();
    String[] builderSerialArr;

    /**
     * Required field configs in config order. This is the full row set; the ID-card case shows a
     * copy of it without the sex and birthday rows.
     */
    private List<JSONObject> contactList;
    private String case_code;
    private int editType;

    /**
     * Shared pattern for parsing picker seed dates and for timeCompare; strings look like
     * 2024-03-09.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Holds the card_period halves under startDate and endDate until save. The card_period row
     * seeds it once from a stored start&end value, and Handler cases 1 and 2 update it afterwards.
     */
    private HashMap<String ,String> card_periodMap = new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favree_edit);
        // initView must run before initData, because initData sets the adapter on the list view
        // that initView looks up.
        initView();
        initData();
    }

    private void initView() {
        UITitleBarView toolbar = (UITitleBarView) findViewById(R.id.toolbar);
        toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {
                // Closes without calling setResult, so the caller receives the default cancelled
                // result and no record.
                finish();
            }

            @Override
            public void rightBtnClick() {

            }

            @Override
            public void leftSecondBtnClick() {

            }
        });

        btntoolbar = (UIButtonView) findViewById(R.id.btntoolbar);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        lv_benefit = (ListViewForScrollView) findViewById(R.id.lv_benefit);
        myAdapter = new MyAdapter();

        mInflater = getLayoutInflater();

        // Validates the record and returns it. Validation stops at the first missing required
        // field and shows a toast for it. On success the JSON string goes under editFavree with
        // RESULT_OK and the screen finishes.
        btntoolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int num = 0;
                    boolean bflag = false;

//处理，证件有效期
                    if(card_periodMap.size()>0){
                        // The period is joined only when both halves exist: 2020-01-01 and
                        // 2030-01-01 give card_period 2020-01-01&2030-01-01. With only one half,
                        // the toast shows and the required-field loop below still runs, checking
                        // whatever card_period value the record already holds.
                        if(card_periodMap.containsKey("startDate")&& card_periodMap.containsKey("endDate")){
                            final  String finalDate = card_periodMap.get("startDate")+ "&" + card_periodMap.get("endDate");
                            oldValueObj.put("card_period", finalDate);
                        }else {
                            Toast.makeText(BeneficiaryEditActivity.this,"请填写证件有效期",Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Each required config key is read from the record with getString. A key
                    // absent from the record throws, which jumps to the catch and leaves the
                    // screen open with no message.
                    for (int i = 0; i < contactList.size(); i++) {
                        JSONObject jsonObject = contactList.get(i);
                        if (jsonObject.getInt("required") == 1) {
                            String key = jsonObject.getString("key");
                            String value = oldValueObj.getString(key);
                            // A value counts as missing when it is empty. A mobile value also
                            // counts as missing when it is not exactly 11 characters, so ten
                            // digits fail just like an empty field.
                            if (value.equals("") || (key.equals("mobile") && value.length() != 11)) {
                                num++;
                                //如果是身份证的时候，判断是否为性别和生日
                                if (oldValueObj.getString("cardtype").equals("0") && key.equals("sex")) {//0表示身份证
                                    // An empty sex or birthday is excused when cardtype is 0: the
                                    // count drops back and the loop moves on. This matches the
                                    // rows hidden for that card type.
                                    num--;
                                } else if (oldValueObj.getString("cardtype").equals("0") && key.equals("birthday")) {
                                    num--;
                                } else {
                                    if (key.equals("mobile")) {
                                        if (value.length() != 11) {
                                            Toast.makeText(getApplicationContext(), "请填写" + jsonObject.getString("name"), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(getApplicationContext(), "请填写" + jsonObject.getString("name"), Toast.LENGTH_SHORT).show();
                                    }
                                    // Any other missing field shows one toast naming the field and
                                    // ends the scan, so only the first gap in config order is
                                    // reported.
                                    bflag = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (!bflag) {
                        if (num > 0) {
                            Toast.makeText(BeneficiaryEditActivity.this, "请完善信息", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Reached only when no required field stopped the scan. The whole record
                        // is returned, including blank optional-path keys such as an empty
                        // proportion.
                        Intent intent = new Intent();
                        intent.putExtra("editFavree", oldValueObj.toString());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Keeps the soft keyboard closed when the screen opens, even though text rows call
        // requestFocus while they are bound.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    /**
     * Reads the intent extras, prepares the record and the row lists, then binds the list. Any
     * JSONException, such as a config extra that cannot be parsed or a missing or non-numeric
     * cardtype when editing, ends the method at the catch.
     */
    private void initData() {
        try {
            Intent intent = getIntent();
            contactList = new ArrayList<>();
            case_code = intent.getStringExtra("case_code");
            editType = intent.getIntExtra("editType",TYPE_ADDBENEFICIARY);
            // Cleared before filling so that the order choices are exactly 1, 2, 3, 4 and 5.
            serialList.clear();
            if (editType == TYPE_EDITBENEFICIARY) {
                oldValueObj = new JSONObject(intent.getStringExtra("oldValue"));
            } else {
                oldValueObj = new JSONObject();
            }
            for (int i = 0; i < 5; i++) {
                serialList.add(i + 1);
            }

            JSONArray configArray = new JSONArray(intent.getStringExtra("config"));
            List<JSONObject> typeyList = new ArrayList<>(); // 身份证时不显示性别和出生日期
            for (int i = 0; i < configArray.length(); i++) {
                JSONObject configObj = configArray.getJSONObject(i);
                // Optional configs are dropped entirely: they get no row, and a new record gets no
                // key for them.
                if (configObj.getInt("required") == 1) {
                    String key = configObj.getString("key");
                    if (editType == TYPE_ADDBENEFICIARY) {//添加
                        // A blank entry per required key lets the save check's getString find
                        // every key in a new record.
                        oldValueObj.put(key, "");
                    } else {//编辑
                        int cardtype = oldValueObj.getInt("cardtype");
                        // When editing an ID-card record (cardtype 0), typeyList collects every
                        // required row except birthday and sex.
                        if (cardtype == 0 && !key.equals("birthday") && !key.equals("sex")) {
                            typeyList.add(configObj);
                        }
                    }
                    // Serial, relation_id and proportion travel together. If any one of them is
                    // required, all three keys are made present, blank when absent, without
                    // overwriting values an edited record already has.
                    if (key.equals("serial") || key.equals("relation_id") || key.equals("proportion")) {
                        if (!oldValueObj.has("serial")) {
                            oldValueObj.put("serial", "");
                        }
                        if (!oldValueObj.has("relation_id")) {
                            oldValueObj.put("relation_id", "");
                        }
                        if (!oldValueObj.has("proportion")) {
                            oldValueObj.put("proportion", "");
                        }
                    }

                    // Every required config goes into contactList whatever the card type.
                    // typeyList is only the reduced view shown for an edited ID-card record.
                    contactList.add(configObj);
                }
            }

            lv_benefit.setAdapter(myAdapter);

            if (editType == TYPE_EDITBENEFICIARY) {//编辑
                int cardtype = oldValueObj.getInt("cardtype");
                if (cardtype == 0) {
                    // Only an edited record with cardtype 0 starts with the reduced rows; a new
                    // record always starts with all required rows until a card type is picked.
                    myAdapter.setData(typeyList);  // 身份证时不显示性别和出生日期
                } else {
                    myAdapter.setData(contactList);
                }
            } else {//添加
                myAdapter.setData(contactList);
            }


            // The list is made non-focusable and the scroll view is moved to the top, so the page
            // starts at its first row.
            lv_benefit.setFocusable(false);
            scrollView.smoothScrollTo(0, 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    //弹出日期选择框
    //flag 0表示生日选择，1表示开始时间，2表示终止时间
    public void getDate(String currentDate, final int positon, final int flag) {
        // Hides the keyboard before the date dialog opens. The seed date is currentDate, except
        // that a birthday pick (flag 0) prefers a stored birthday when one is not empty.
        InputMethodManager systemService = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        systemService.hideSoftInputFromWindow(btntoolbar.getWindowToken(), 0);
        String strDate = currentDate;
        if (flag == 0 && oldValueObj.has("birthday")) {
            try {
                if (!oldValueObj.getString("birthday").equals("")) {
                    strDate = oldValueObj.getString("birthday");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // An empty seed, or one that fails to parse, falls back to today's date.
        Date date = new Date();
        try {
            if (!TextUtils.isEmpty(strDate)) {
                date = mDateFormat.parse(strDate);
            }
        } catch (ParseException e1) {

        }
        // Normalises the seed to yyyy-MM-dd so the three-way split below always yields numeric
        // year, month and day parts.
        strDate = mDateFormat.format(date);

        // Each seed part is passed to the builder one less than its parsed value; tracing
        // 1990-05-20 gives year 1989, month 4 and day 19.
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(this);
        builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] dates) {
                final Bundle bundle = new Bundle();
                // The picked parts are joined with month and day padded to two digits, so {2023,
                // 4, 7} becomes 2023-04-07. The position travels as a string and the flag as
                // msg.what, which picks the Handler case that receives the date.
                bundle.putString("date", dates[0] + "-" + (dates[1] > 9 ? dates[1] : ("0" + dates[1])) + "-" + (dates[2] > 9 ? dates[2] : ("0" + dates[2])));
                bundle.putString("positon", String.valueOf(positon));
                final Message msg = new Message();
                msg.what = flag;
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onCancel() {
            }
        }).setSelectYear(Integer.parseInt(strDate.split("-")[0]) - 1).setSelectMonth(Integer.parseInt(strDate.split("-")[1]) - 1).setSelectDay(Integer.parseInt(strDate.split("-")[2]) - 1);


        // The pickable range is fixed at 1900-12-31 to 2099-12-31, and each bound is split into
        // year, month and day for the builder.
        String maxDate = "2099-12-31";
        String minDate = "1900-12-31";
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

    //固定值选择
    public void showPrePop(final int positon, final JSONArray jsonArray, final String key) {

        InputMethodManager systemService = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        systemService.hideSoftInputFromWindow(btntoolbar.getWindowToken(), 0);
        try {
            // The row view is found among the attached children by subtracting the first visible
            // position: position 6 with first visible 2 gives child 4. Its tag must be a
            // ViewHolderSelect, which is true only for picker rows.
            int visiblePosition = lv_benefit.getFirstVisiblePosition();
            int index = positon - visiblePosition;
            View view = lv_benefit.getChildAt(index);
            final ViewHolderSelect viewHolder = (ViewHolderSelect) view.getTag();
            // Dims the window to 70% opacity while the popup is up; the dismiss listener below
            // restores full opacity.
            changeBackground(0.7f);

            List<JSONObject> list = new ArrayList<>();
            // A null array, as passed for serial, leaves the list empty.
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(jsonArray.getJSONObject(i));
                }
            }

            // Only these three keys build a fresh popup. isSerial tells ItemAdapter.getCount to
            // count serialList instead of the JSON list.
            if (key.equals("cardtype") || key.equals("relation_id") || key.equals("serial")) {
                if (key.equals("serial")){
                    isSerial = 1;
                }else {
                    isSerial = 0;
                }
                layout = mInflater.inflate(R.layout.contact_edititem_popview, null);
                itemAdapter = new ItemAdapter();
                lv_select = (ListView) layout.findViewById(R.id.lv_select);
                rl_pop = (RelativeLayout) layout.findViewById(R.id.rl_pop);
                lv_select = (ListView) layout.findViewById(R.id.lv_select);
                ImageView close_pop = (ImageView) layout.findViewById(R.id.close_pop);
                title = (TextView) layout.findViewById(R.id.title);
                lv_select.setAdapter(itemAdapter);
                // The popup is full width, 1000 pixels tall and focusable. Its contents are wired
                // to the row holder that was looked up, so a pick updates that row directly.
                mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, 1000, true);
                rl_pop.setBackgroundColor(Color.TRANSPARENT);//根布局的背景色，也是透明
                title.setVisibility(View.GONE);
                if (key.equals("serial")){
                    // Serial gets no JSON list, because its choices come from serialList through
                    // isSerial.
                    itemAdapter.setData(null,key,viewHolder);
                }else {
                    itemAdapter.setData(list,key,viewHolder);
                }

                //点击收起
                close_pop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupWindow.dismiss();
                    }
                });
            }

            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            // A background drawable is set before showing, even though it is transparent.
            mPopupWindow.setBackgroundDrawable(dw);

            // Anchored at the bottom of the window that holds ll_contact.
            mPopupWindow.showAtLocation((View) findViewById(R.id.ll_contact), Gravity.BOTTOM, 0, 0);

            // Every way of closing the popup, whether the close icon, a picked item or a dismiss
            // from outside, passes through here and undims the window.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    changeBackground(1.0f);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Acts only for the sex key; any other key does nothing, and the jsonArray argument is not
     * read. The same position-to-child lookup as in showPrePop finds the row to update.
     */
    private void changeItem(int position, String key, JSONArray jsonArray) {
        int visiblePosition = lv_benefit.getFirstVisiblePosition();
        int index = position - visiblePosition;
        View view = lv_benefit.getChildAt(index);
        final ViewHolderSelect viewHolder = (ViewHolderSelect) view.getTag();
        if (key.equals("sex")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
            // Index 0 is always preselected, whatever sex is stored.
            builder.setSingleChoiceItems(R.array.sex, 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The picked index becomes the stored sex: 0 stays 0 and any other index
                    // stores 1. The row label is set to match.
                    mSex = which;
                    try {
                        if (mSex == 0) {
                            viewHolder.et_value.setText("女");
                            oldValueObj.put("sex", 0);
                        } else {
                            viewHolder.et_value.setText("男");
                            oldValueObj.put("sex", 1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    dialog.dismiss();
                }
            });
            Dialog dialog = builder.create();
            dialog.show();

        }


    }


    /**
     * Receives date picks posted by getDate, keyed by msg.what: 0 is birthday, 1 is period start
     * and 2 is period end. Each case finds the row view from the bundle's position the same way
     * showPrePop does.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://生日
                {
                    Bundle bundle = msg.getData();
                    String date = bundle.getString("date");
                    int positon = Integer.parseInt(bundle.getString("positon"));
                    int visiblePosition = lv_benefit.getFirstVisiblePosition();
                    int index = positon - visiblePosition;
                    View view = lv_benefit.getChildAt(index);
                    ViewHolderSelect viewHolder = (ViewHolderSelect) view.getTag();
                    // The birthday is written both to the row and to the record; it is never
                    // compared with another date.
                    viewHolder.et_value.setText(date);
                    try {
                        oldValueObj.put("birthday", date);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 1://开始时间
                {
                    Bundle bundleStart = msg.getData();
                    final String dateStart = bundleStart.getString("date");
                    int positonStart = Integer.parseInt(bundleStart.getString("positon"));
                    int visiblePositionStrat = lv_benefit.getFirstVisiblePosition();
                    int indexStart = positonStart - visiblePositionStrat;
                    View viewStart = lv_benefit.getChildAt(indexStart);
                    ViewHolderSelect viewHolderstart = (ViewHolderSelect) viewStart.getTag();
                    String endStart = viewHolderstart.et_value.getText().toString();
                    // A start date is accepted only if it is not after the end date shown in
                    // et_value. Start 2025-06-01 against end 2025-01-01 compares positive and is
                    // rejected with a toast, leaving the map and the field unchanged. An empty end
                    // accepts any start.
                    if(!endStart.isEmpty()){
                        int compare = timeCompare(dateStart, endStart);
                        if (compare>0) {
                            Toast.makeText(BeneficiaryEditActivity.this,"时间填写有误",Toast.LENGTH_SHORT).show();
                        } else {
                            card_periodMap.put("startDate",dateStart);
                            viewHolderstart.et_second.setText(dateStart);
                        }
                    }else {
                        card_periodMap.put("startDate",dateStart);
                        viewHolderstart.et_second.setText(dateStart);
                    }
                }
                break;
                case 2://终止时间
                {
                    Bundle bundleStart = msg.getData();
                    final String endStart = bundleStart.getString("date");
                    int positonStart =Integer.parseInt(bundleStart.getString("positon"));
                    int visiblePositionStrat = lv_benefit.getFirstVisiblePosition();
                    int indexStart = positonStart - visiblePositionStrat;
                    View viewStart = lv_benefit.getChildAt(indexStart);
                    ViewHolderSelect viewHolderstart = (ViewHolderSelect) viewStart.getTag();
                    String dateStart = viewHolderstart.et_second.getText().toString();
                    try {
                        // Mirrors case 1: the new end is checked against the start shown in
                        // et_second. Equal dates compare as 0 and are accepted; an empty start
                        // accepts any end.
                        if(!dateStart.isEmpty()){
                            int compare = timeCompare(dateStart, endStart);
                            if (compare>0) {
                                Toast.makeText(BeneficiaryEditActivity.this,"时间填写有误",Toast.LENGTH_SHORT).show();
                            } else {
                                card_periodMap.put("endDate",endStart);
                                viewHolderstart.et_value.setText(endStart);
                            }
                        }else {
                            card_periodMap.put("endDate",endStart);
                            viewHolderstart.et_value.setText(endStart);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
                default:
                    break;
            }
        }
    };


    /**
     * Changes the opacity of the whole activity window. 0.7 dims it behind a popup and 1.0
     * restores it.
     */
    private void changeBackground(float to) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = to;
        window.setAttributes(params);
    }

    /**
     * Binds one row per config in mList. Rows keep no value of their own; they read the record by
     * key on every bind and write back to it on change.
     */
    private class MyAdapter extends BaseAdapter {
        List<JSONObject> mList = new ArrayList<>();

        @Override
        public int getCount() {
            return mList.size();
        }

        /**
         * Copies the given configs into its own list, so later changes to the caller's list do not
         * alter the rows, then triggers a full rebind.
         */
        private void setData(List<JSONObject> list) {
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
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Picker keys map to type 0 and all other keys to type 1. The two-type count above must
         * stay in step with this, so that a recycled view only returns to a row of the same
         * layout.
         */
        @Override
        public int getItemViewType(int position) {
            JSONObject object = mList.get(position);
            try {
                String key = object.getString("key");
                if (key.equals("relation_id") || key.equals("birthday") || key.equals("cardtype") || key.equals("sex") || key.equals("serial") || key.equals("card_period")) {
                    return 0;
                } else {
                    return 1;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return super.getItemViewType(position);
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final int viewtype = getItemViewType(position);
            ViewHolder holder = null;
            ViewHolderSelect holderselect = null;


            if (convertView == null) {
                if (viewtype == 0) {
                    convertView = mInflater.inflate(R.layout.item_contact_textview, null);
                    holderselect = new ViewHolderSelect();
                    holderselect.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
                    holderselect.tv_tab = (TextView) convertView.findViewById(R.id.tv_tab);
                    holderselect.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
                    holderselect.et_second = (TextView) convertView.findViewById(R.id.et_second);
                    holderselect.et_value = (TextView) convertView.findViewById(R.id.et_value);
                    // The position tag is set here and again on every rebind, because a recycled
                    // view moves to new positions.
                    holderselect.et_value.setTag(position);
                    convertView.setTag(holderselect);

                } else {
                    convertView = mInflater.inflate(R.layout.item_favree_edit, null);
                    holder = new ViewHolder();
                    holder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
                    holder.tv_tab = (TextView) convertView.findViewById(R.id.tv_tab);
                    holder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
                    holder.tv_recommend = (TextView) convertView.findViewById(R.id.tv_recommend);
                    holder.et_value = (EditText) convertView.findViewById(R.id.et_value);
                    holder.et_value.setTag(position);
                    // The watcher is attached only when the view is inflated, so each EditText
                    // carries one watcher for its whole life. The watcher finds its current row
                    // from the position tag.
                    holder.et_value.addTextChangedListener(new MyTextChange(holder));
                    convertView.setTag(holder);
                }


            } else {
                if (viewtype == 0) {
                    holderselect = (ViewHolderSelect) convertView.getTag();
                    holderselect.et_value.setTag(position);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                    // Re-tagged before setText below, because setText fires the watcher and the
                    // watcher must resolve this row's key, not the key from the view's previous
                    // position.
                    holder.et_value.setTag(position);
                }
            }

            final JSONObject object = mList.get(position);

            try {
                final String key = object.getString("key");

                String oldvalue = "";
                // A missing key and an empty stored value both bind as an empty string, which lets
                // the hint show.
                if (oldValueObj.has(key) && !oldValueObj.getString(key).equals("")) {
                    oldvalue = oldValueObj.getString(key);
                }

                if (viewtype == 0) {//选择框
                    holderselect.et_value.setHintTextColor(Color.parseColor("#FA514A"));
                    holderselect.et_second.setHintTextColor(Color.parseColor("#FA514A"));
                    holderselect.tv_tab.setText(object.getString("name"));
                    if (key.equals("cardtype")) {
                        holderselect.et_value.setHint("请选择证件");
                        holderselect.et_second.setVisibility(View.GONE);
                        holderselect.iv_pic.setVisibility(View.VISIBLE);
                        final JSONArray arr = object.getJSONArray("values");
                        // The stored value is a number, shown as the name of the matching values
                        // entry. Stored 2 with values [{value:1,name:A},{value:2,name:B}] shows B;
                        // a value with no match shows an empty field.
                        if (!oldvalue.equals("")) {
                            String content = "";
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                int val = obj.getInt("value");
                                String valName = obj.getString("name");
                                if (val == Integer.parseInt(oldvalue)) {
                                    content = valName;
                                    break;
                                }
                            }
                            holderselect.et_value.setText(content);
                        } else {
                            holderselect.et_value.setText(oldvalue);
                        }

                        // Both the text and the whole row open the popup, and only when the config
                        // offers at least one value.
                        holderselect.et_value.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (arr.length() > 0) {
                                    showPrePop(position, arr, key);
                                }
                            }
                        });

                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (arr.length() > 0) {
                                    showPrePop(position, arr, key);
                                }
                            }
                        });


                    } else if (key.equals("relation_id")) {
                        holderselect.et_value.setHint("请选择与被保人关系");
                        holderselect.et_second.setVisibility(View.GONE);
                        holderselect.iv_pic.setVisibility(View.VISIBLE);
                        final JSONArray arr = object.getJSONArray("values");
                        if (!oldvalue.equals("")) {
                            String content = "";
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                int val = obj.getInt("value");
                                String valName = obj.getString("name");
                                if (val == Integer.parseInt(oldvalue)) {
                                    content = valName;
                                    break;
                                }
                            }
                            holderselect.et_value.setText(content);
                        } else {
                            holderselect.et_value.setText(oldvalue);
                        }
                        holderselect.et_value.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (arr.length() > 0) {
                                    showPrePop(position, arr, key);
                                }
                            }
                        });
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (arr.length() > 0) {
                                    showPrePop(position, arr, key);
                                }
                            }
                        });

                    } else if (key.equals("serial")) {
                        holderselect.et_value.setHint("请选择受益人顺序");
                        holderselect.et_second.setVisibility(View.GONE);
                        holderselect.iv_pic.setVisibility(View.VISIBLE);
                        final int builderSerialArrLength = serialList.size();

                        // With a single order choice, that choice is stored and shown without
                        // asking. Otherwise the stored order is shown, and taps open the popup.
                        if (builderSerialArrLength == 1) {
                            oldValueObj.put("serial",serialList.get(0).toString());
                            holderselect.et_value.setText(serialList.get(0).toString());
                        } else {
                            holderselect.et_value.setText(oldvalue);
                        }

                        holderselect.et_value.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (builderSerialArrLength > 1) {
                                    showPrePop(position, null, key);
                                }
                            }
                        });
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (builderSerialArrLength > 1) {
                                    showPrePop(position, null, key);
                                }
                            }
                        });


                    } else if (key.equals("card_period")) {
                        holderselect.et_value.setHint("请选择截止日期");
                        holderselect.iv_pic.setVisibility(View.VISIBLE);
                        holderselect.et_second.setVisibility(View.VISIBLE);
                        // Both date fields are made non-focusable, so a tap reaches the click
                        // listener and opens the date dialog instead of a keyboard.
                        holderselect.et_second.setFocusable(false);
                        holderselect.et_value.setFocusable(false);
                        String starDate = "";
                        String  endDate ="";
                        // A stored value such as 2020-01-01&2030-01-01 seeds the map only while
                        // the map is still empty, so dates picked later survive a rebind. From
                        // then on the map wins over the stored string.
                        if(!oldvalue.isEmpty()&& card_periodMap.size()==0){
                            String[] oldvalueArr = oldvalue.split("&");
                            card_periodMap.put("startDate",oldvalueArr[0]);
                            card_periodMap.put("endDate",oldvalueArr[1]);
                            starDate = oldvalueArr[0];
                            endDate = oldvalueArr[1];
                        }
                        if (card_periodMap.containsKey("startDate")){
                            starDate = card_periodMap.get("startDate");
                        }
                        if (card_periodMap.containsKey("endDate")){
                            endDate = card_periodMap.get("endDate");
                        }
                        holderselect.et_second.setText(starDate);
                        holderselect.et_value.setText(endDate);

                        // The dates captured for the click handlers are the ones current at bind
                        // time; they only seed the picker, and the Handler checks the fields as
                        // shown when a date arrives.
                        final String finalEndDate = endDate;
                        holderselect.et_value.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getDate(finalEndDate, position, 2);
                            }
                        });
                        final String finalStarDate = starDate;
                        holderselect.et_second.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getDate(finalStarDate, position, 1);
                            }
                        });
                        // Clears any row listener a recycled picker view may still carry from a
                        // different key, so tapping outside the two date fields does nothing.
                        convertView.setOnClickListener(null);
                    } else if (key.equals("sex")) {
                        holderselect.et_second.setVisibility(View.GONE);
                        holderselect.et_value.setHint("请选择性别");
                        holderselect.iv_pic.setVisibility(View.VISIBLE);

                        if (!oldvalue.equals("")) {
                            // Stored 0 and 1 map to the two labels. The value is parsed as an int,
                            // so a stored "0" and a stored 0 both match.
                            if (Integer.parseInt(oldvalue) == 0) {
                                holderselect.et_value.setText("女");
                            } else if (Integer.parseInt(oldvalue) == 1) {
                                holderselect.et_value.setText("男");
                            }
                        } else {
                            holderselect.et_value.setText(oldvalue);
                        }

                        holderselect.et_value.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                changeItem(position, key, null);
                            }
                        });

                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                changeItem(position, key, null);
                            }
                        });

                    } else if (key.equals("birthday")) {
                        holderselect.et_value.setText(oldvalue);
                        holderselect.et_second.setVisibility(View.GONE);
                        holderselect.et_value.setHint("请选择出生日期");
                        holderselect.iv_pic.setVisibility(View.VISIBLE);
                        holderselect.et_value.setFocusable(false);
                        // The stored birthday seeds the dialog, although getDate reads the
                        // record's birthday again for flag 0.
                        final String dateStr = oldvalue;
                        holderselect.et_value.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getDate(dateStr, position, 0);
                            }
                        });
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getDate(dateStr, position, 0);

                            }
                        });
                    }

                } else {
                    holder.et_value.setHintTextColor(Color.parseColor("#FA514A"));
                    if (key.equals("mobile")) {
                        // Input type and length filter are reset on every bind because the
                        // EditText may have been recycled from another key. Mobile takes digits
                        // with at most 11 characters, proportion and serial take at most 3, and
                        // anything else is plain text with no practical cap.
                        holder.et_value.setInputType(InputType.TYPE_CLASS_NUMBER);
                        holder.et_value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                    } else if (key.equals("serial") || key.equals("proportion")) {
                        holder.et_value.setInputType(InputType.TYPE_CLASS_NUMBER);
                        holder.et_value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                    } else {
                        holder.et_value.setInputType(InputType.TYPE_CLASS_TEXT);
                        holder.et_value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.MAX_VALUE)});
                    }

                    if (key.equals("proportion")) {
                        // The recommend note is shown only on the proportion row, and hidden
                        // otherwise so a recycled view does not keep it.
                        holder.tv_recommend.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_recommend.setVisibility(View.GONE);
                    }

                    if (key.equals("serial")) {
                        holder.tv_des.setVisibility(View.VISIBLE);
                        holder.tv_des.setText("(最多不能超过5个人)");
                    } else {
                        holder.tv_des.setVisibility(View.INVISIBLE);
                    }

                    holder.tv_tab.setText(object.getString("name"));
                    // setText fires MyTextChange, so binding writes the shown value back through
                    // the same rules as typing.
                    holder.et_value.setText(oldvalue);
                    holder.et_value.setFocusable(true);
                    holder.et_value.setEnabled(true);
                    // Every text row requests focus as it binds, so the last text row bound tends
                    // to keep focus.
                    holder.et_value.requestFocus();
                    holder.et_value.setHint("请输入" + object.getString("name"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;

        }

        private class MyTextChange implements TextWatcher {

            ViewHolder holder;

            public MyTextChange(ViewHolder holder) {
                this.holder = holder;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text blanks a stored value, so a cleared required field fails the required
                // check.
                if (s.toString().isEmpty()) {
                    try {
                        // The row's key comes from the position tag, which getView keeps current
                        // before any setText.
                        String key = mList.get((int) holder.et_value.getTag()).optString("key");
                        if (oldValueObj.has(key)) {
                            oldValueObj.put(key, "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    int pos = (int) holder.et_value.getTag();
                    try {
                        JSONObject obj = mList.get(pos);
                        if (obj.has("key")) {
                            String key = obj.getString("key");
                            if (key.equals("mobile")) {
                                oldValueObj.put(key, s.toString());
                            } else if (key.equals("proportion")) {
                                // Proportion is stored only when it is between 1 and 100 after
                                // trimming: 50 is kept, while 0 or 150 only shows a toast and
                                // leaves the previous stored value. Text that is not a number
                                // throws NumberFormatException, which the general catch absorbs.
                                if(Integer.parseInt(s.toString().trim())==0||Integer.parseInt(s.toString().trim())>100){
                                    Toast.makeText(BeneficiaryEditActivity.this,"只能输入1~100之间的数字",Toast.LENGTH_SHORT).show();
                                }else {
                                    oldValueObj.put(key, s.toString());
                                }
                            }else if(key.equals("serial")){
                                // ^[1-5]$ matches exactly one digit from 1 to 5 after trimming, so
                                // 3 is stored, while 0, 6 or 12 only show a toast.
                                String regEx = "^[1-5]$";
                                Pattern pat = Pattern.compile(regEx);
                                Matcher   mat =   pat.matcher(s.toString().trim());
                                if(mat.find()){
                                    oldValueObj.put(key, s.toString());
                                }else {
                                    Toast.makeText(BeneficiaryEditActivity.this,"只能输入1~5之间的数字",Toast.LENGTH_SHORT).show();
                                }
                                
                            } else {
                                // Every other key, mobile included, is stored exactly as typed and
                                // not trimmed.
                                oldValueObj.put(key, s.toString());
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }


    }

    /**
     * Views of a picker row. et_value holds the main choice, or the end date for card_period, and
     * et_second holds the start date, shown only for card_period.
     */
    private class ViewHolderSelect {
        TextView tv_tab, tv_des, et_second;
        TextView et_value;
        ImageView iv_pic;
    }

    /**
     * Views of a free-text row; tv_recommend is shown only for proportion and tv_des only for
     * serial.
     */
    private class ViewHolder {
        TextView tv_tab, tv_des, tv_recommend;
        EditText et_value;
    }

    /**
     * Set by showPrePop just before the popup adapter is filled: 1 when the popup lists serial
     * choices, 0 otherwise.
     */
    private int isSerial = 0;
    /**
     * Lists the choices in the bottom popup. A tapped choice is written into both the originating
     * row (mViewHolder) and the record, and then the popup is dismissed.
     */
    private  class  ItemAdapter extends BaseAdapter{

        private ViewHolderSelect mViewHolder;
        private String mKey;
        List<JSONObject> mList = new ArrayList<>();
        @Override
        public int getCount() {
            return isSerial==1?serialList.size():mList.size();
        }

        /**
         * Remembers which key and which row the next pick belongs to. A null list, as for serial,
         * leaves mList empty.
         */
        private void setData(List<JSONObject> list,String key,ViewHolderSelect viewHolder){
            mKey = key;
            mViewHolder = viewHolder;
            if(mList.size()>0){
                mList.clear();
            }
            if (list!=null){

                mList.addAll(list);
            }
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder_Content vh_content = null;
            if (convertView==null){
                vh_content = new ViewHolder_Content();
                convertView = mInflater.inflate(R.layout.item_contact_edititem_popitem,null);
                vh_content.tv_show = (TextView) convertView.findViewById(R.id.tv_show);
                convertView .setTag(vh_content);
            }else {
                vh_content = (ViewHolder_Content) convertView.getTag();
            }
            try {
                if (mKey.equals("serial")){
                    // Serial is stored as a string such as "3", while cardtype and relation_id
                    // below are stored as ints.
                    final String content  = serialList.get(position).toString();
                    vh_content.tv_show.setText(content);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                mViewHolder.et_value.setText(content);
                                oldValueObj.put("serial",content);
                                mPopupWindow.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }else {
                    JSONObject jsonObject = mList.get(position);
                    final int value = jsonObject.getInt("value");
                    final String name = jsonObject.getString("name");
                    vh_content.tv_show.setText(name);
                    if (mKey.equals("cardtype")){
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (mKey.equals("cardtype")){
                                        mViewHolder.et_value.setText(name);
                                        // The card type is stored as its int value. Picking the
                                        // entry named as the ID card blanks sex and birthday and
                                        // shows the rows without them; any other card type
                                        // restores the full contactList.
                                        oldValueObj.put("cardtype",value);
                                        if(name.equals("身份证")){
                                            List<JSONObject> list = new ArrayList<>();
                                            list.addAll(contactList);
                                            //如果是身份证，清空性别和出生年月
                                            oldValueObj.put("sex","");
                                            oldValueObj.put("birthday","");

                                            // Removing by object works because the copy holds the
                                            // same JSONObject instances as contactList.
                                            for(int i=0;i<contactList.size();i++){
                                                JSONObject obj = contactList.get(i);
                                                String key = obj.getString("key");
                                                if (key.equals("sex")){
                                                    list.remove(obj);
                                                }else if (key.equals("birthday")){
                                                    list.remove(obj);
                                                }
                                            }
                                            myAdapter.setData(list);
                                        }else{
                                            myAdapter.setData(contactList);
                                        }

                                    }
                                    mPopupWindow.dismiss();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }else if (mKey.equals("relation_id")){
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mViewHolder.et_value.setText(name);
                                try {
                                    // Only the record and the row text change; no other rows are
                                    // rebound.
                                    oldValueObj.put("relation_id",value);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                mPopupWindow.dismiss();
                            }
                        });
                    }

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }

        class ViewHolder_Content {

            TextView tv_show;

        }
    }

    /**
     * Returns the sign of t1 minus t2, as Calendar.compareTo does: negative, zero or positive. If
     * a parse fails, the remaining parse is skipped, and any calendar not yet set stays at the
     * current moment.
     */
    public int timeCompare(String t1, String t2) {
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        try {
            c1.setTime(mDateFormat.parse(t1));
            c2.setTime(mDateFormat.parse(t2));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return c1.compareTo(c2);
    }
}
