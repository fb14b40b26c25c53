/*
 * Lets the user choose between statutory (legal) beneficiaries and up to five designated
 * beneficiaries, each held as a JSONObject, and returns the choice to the calling activity.
 * initData reads the intent extras: the mode, any earlier list, and a config array holding the
 * relation and card-type lookup tables. Adding and editing happen in ContactListActivity and
 * BeneficiaryEditActivity (request codes 1005 and 3002). onActivityResult merges each returned
 * object into BeneficiaryList, rejects a repeated cardcode and re-sorts by serial. The edit index
 * and realObj carry state between a click and the later result or popup callback.
 */
package com.obdaren.app.dzinsurance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.CommonUtil;

import com.obdaren.app.view.UIButtonView;
import com.obdaren.app.view.UITitleBarView;
import com.obdaren.app.view.slideListview.SlideBaseAdapter;
import com.obdaren.app.view.slideListview.SlideListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single screen with a legal/designated tab pair; the confirm buttons check the designated list
 * before they pass it back through setResult.
 */
public class BeneficiaryListActivity extends BaseActivity implements View.OnClickListener{
    private UITitleBarView toolbar;
    private LayoutInflater mInflater;
    private LinearLayout ll_legal_tab,ll_select_tab;
    private ImageView iv_select,iv_legal,iv_favree_empty;
    private SlideListView lv_beneficiary;
    private View bennficaryfootview;
    /**
     * Rows the adapter reads directly, kept in ascending serial order after each load or result;
     * any change needs myAdapter.notifyDataSetChanged to show.
     */
    private List<JSONObject> BeneficiaryList = new ArrayList<JSONObject>();
    private MyAdapter myAdapter;
    /**
     * Decides whether the confirm buttons return the empty legal result or check and return the
     * designated list.
     */
    private boolean isLegal ; //是否为法定受益人
    private UIButtonView btntoolbar,legal_btntoolbar,add_btntoolbar;
    private int beneficiaryType;//1法定 2指定 3默认法定可切换
    private PopupWindow mPopupWindow;
    /**
     * Object being edited in the showPop dialog; ValuesAdapter's item clicks write cardtype or
     * relation_id into it, so it must be set before those lists are shown.
     */
    private JSONObject realObj;//点击对象
    /**
     * Lookup tables taken from config; each entry has an int "value" and a display "name", used to
     * turn stored codes into text.
     */
    private JSONArray relationArray,cardtypeArray;
    private PopupWindow itemPopupwindow;
    /**
     * Raw config JSON string, kept so it can be forwarded unchanged to the picker and editor
     * activities.
     */
    private String config;//配置
    /**
     * Index of the row being edited, or -1 when the next result should be appended; set before
     * startActivityForResult and read in onActivityResult.
     */
    private int edit = -1;
    private String case_code;//案件编号
    /**
     * When 1, case_code is read from the intent and forwarded to every child activity.
     */
    private int come_from;
    /**
     * Result code sent back for a statutory choice, in place of RESULT_OK, so the caller can tell
     * the two outcomes apart.
     */
    private static final int LEGAL = 101; //法定
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favree_list);
        initView();
        initData();
    }


    private void initView() {
        toolbar = (UITitleBarView)findViewById(R.id.toolbar);
        toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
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
        mInflater = getLayoutInflater();
        ll_legal_tab = (LinearLayout)findViewById(R.id.ll_legal_tab);
        ll_select_tab = (LinearLayout)findViewById(R.id.ll_select_tab);
        iv_select = (ImageView)findViewById(R.id.iv_select);
        iv_legal = (ImageView)findViewById(R.id.iv_legal);
        iv_favree_empty = (ImageView)findViewById(R.id.iv_favree_empty);
        LinearLayout content = (LinearLayout) findViewById(R.id.content);
        // The sliding list is built in code and added to the content container, filling it in both
        // directions.
        lv_beneficiary = new SlideListView(this);
        content.addView(lv_beneficiary, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        lv_beneficiary.setDividerHeight(0);
        myAdapter = new MyAdapter();
        // Footer holding the confirm and add buttons, inflated once; the adapter returns this same
        // view as its last row instead of using addFooterView.
        bennficaryfootview = mInflater.inflate(R.layout.layout_beneficiary_footview,null);
        btntoolbar = (UIButtonView)bennficaryfootview.findViewById(R.id.btntoolbar);
        add_btntoolbar = (UIButtonView)bennficaryfootview.findViewById(R.id.add_btntoolbar);
        // Unlike the two buttons above, this one is looked up in the activity layout, not in the
        // footer.
        legal_btntoolbar = (UIButtonView)findViewById(R.id.legal_btntoolbar);
        legal_btntoolbar.setOnClickListener(this);
        btntoolbar.setOnClickListener(this);
        add_btntoolbar.setOnClickListener(this);
        ll_legal_tab.setOnClickListener(this);
        ll_select_tab.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        // Defaults to 0, which matches none of the branches below, so the tab state stays as the
        // layout defines it.
        this.beneficiaryType = intent.getIntExtra("beneficiaryType",0);
        this.come_from = intent.getIntExtra("come_from",1);
        if (come_from ==1){
            this.case_code = intent.getStringExtra("case_code");
        }

        // In modes 2 and 3 any earlier list is restored and the adapter attached; in mode 1 the
        // adapter is never set, and the list stays hidden.
        if (beneficiaryType >1){//指定，那我要看看之前是不是选了 默认0 1法定
            if (intent.hasExtra("oldBeneficiarydArray")){
                try {
                    JSONArray oldArray = new JSONArray(intent.getStringExtra("oldBeneficiarydArray"));
                    if (oldArray!=null && oldArray.length()>0){
                        for (int i=0;i<oldArray.length();i++){
                            BeneficiaryList.add(oldArray.getJSONObject(i));
                        }
                        // Sorted ascending by the "serial" key, so the rows show in beneficiary
                        // order.
                        CommonUtil.comparatAccountBookListAesc(BeneficiaryList,"serial");
                        // With at least one row restored, the add button reads "continue adding"
                        // instead of its initial label.
                        add_btntoolbar.setBtnText("继续添加");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            lv_beneficiary.setAdapter(myAdapter);
        }
        try {
            // config is expected to be a JSON array of objects, each with a "key" and a "values"
            // array; only the relation_id and cardtype entries are kept.
            config = intent.getStringExtra("config");
            JSONArray configArr = new JSONArray(config);
            //获取相应的关系数组 cardtype

            relationArray = new JSONArray();
            cardtypeArray = new JSONArray();

            for (int i = 0; i < configArr.length(); i++) {
                JSONObject obj = configArr.getJSONObject(i);
                String key = obj.getString("key");
                if (key.equals("relation_id")) {
                    relationArray = obj.getJSONArray("values");
                    continue;
                }
                if (key.equals("cardtype")){
                    cardtypeArray = obj.getJSONArray("values");
                    continue;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Legal only: the designated tab can't be tapped and the confirm button in the footer is
        // shown.
        if (beneficiaryType == 1){//法定
            isLegal = true;
            iv_favree_empty.setVisibility(View.VISIBLE);
            ll_select_tab.setClickable(false);
            lv_beneficiary.setVisibility(View.GONE);
            btntoolbar.setVisibility(View.VISIBLE);
        }else if(beneficiaryType == 2){//指定
            isLegal = false;
            ll_legal_tab.setClickable(false);
            iv_favree_empty.setVisibility(View.GONE);
            legal_btntoolbar.setVisibility(View.GONE);
            iv_select.setImageResource(R.drawable.check_true);
            iv_legal.setImageResource(R.drawable.unableselect);
        }else if(beneficiaryType ==3 ){//默认
            iv_favree_empty.setVisibility(View.VISIBLE);
            legal_btntoolbar.setVisibility(View.VISIBLE);
            isLegal = true;
            iv_select.setImageResource(R.drawable.unableselect);
            iv_legal.setImageResource(R.drawable.check_true);
            lv_beneficiary.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.legal_btntoolbar://法定
                // In legal mode an empty "beneficiaryArrDate" string is returned with result code
                // LEGAL.
                if (isLegal){//默认也传
                    //传回去-- 空
                    Intent intentDataReturn = new Intent();
                    intentDataReturn.putExtra("beneficiaryArrDate","");
                    setResult(LEGAL,intentDataReturn);
                    finish();
                }
            case R.id.btntoolbar://法定

                if (isLegal){
                    //传回去-- 空
                    Intent intentDataReturn = new Intent();
                    intentDataReturn.putExtra("beneficiaryArrDate","");
                    setResult(LEGAL,intentDataReturn);
                    finish();
                }else{//判断相关
                    if (BeneficiaryList.size()>0){
                        double proportionSum = 0;
                        ArrayList<Integer> serialList = new ArrayList<Integer>();
                        for (int i=0;i<BeneficiaryList.size();i++){
                            JSONObject obj = BeneficiaryList.get(i);
                            try {
                                // Serials 1, 2, 1 would stop here at the third row with the "order
                                // repeated" toast, and nothing is returned.
                                if (serialList.contains(obj.getInt("serial"))){
                                    Toast.makeText(this, "受益人顺序重复", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                serialList.add(obj.getInt("serial"));
                                // Partial sums are kept as double, so fractional shares such as
                                // 33.5 and 66.5 can total exactly 100.
                                proportionSum+= obj.getDouble("proportion");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Exact comparison: 60 and 40 pass, while 60 and 30 give 90 and show the
                        // "proportions must total 100%" toast.
                        if (proportionSum == 100){
                            // The rows are copied in their current serial order and returned as a
                            // JSON string under "beneficiaryArrDate" with RESULT_OK.
                            JSONArray beneficiaryArrDate = new JSONArray();
                            for (int i=0;i<BeneficiaryList.size();i++){
                                JSONObject obj = BeneficiaryList.get(i);
                                beneficiaryArrDate.put(obj);
                            }
                            Intent intent = new Intent();
                            intent.putExtra("beneficiaryArrDate",beneficiaryArrDate.toString());
                            setResult(Activity.RESULT_OK,intent);
                            finish();
                        }else{
                            Toast.makeText(this, "受益比例之和应为100%", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(this, "请选择受益人", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Switching tabs only toggles views and isLegal; BeneficiaryList is kept, so returning
            // to the designated tab shows the same rows.
            case R.id.ll_legal_tab:
                legal_btntoolbar.setVisibility(View.VISIBLE);
                iv_favree_empty.setVisibility(View.VISIBLE);
                lv_beneficiary.setVisibility(View.GONE);
                isLegal =true;
                iv_select.setImageResource(R.drawable.unableselect);
                iv_legal.setImageResource(R.drawable.check_true);
                break;
            case R.id.ll_select_tab:
                legal_btntoolbar.setVisibility(View.GONE);
                iv_favree_empty.setVisibility(View.GONE);
                isLegal =false;
                iv_select.setImageResource(R.drawable.check_true);
                iv_legal.setImageResource(R.drawable.unableselect);
                lv_beneficiary.setVisibility(View.VISIBLE);
                break;
            // Adding is allowed only while the proportions total under 100 and there are fewer
            // than five rows.
            case R.id.add_btntoolbar:
                double proportionSum  = 0;
                for (int i=0;i<BeneficiaryList.size();i++){
                    JSONObject obj = BeneficiaryList.get(i);
                    try {
                        proportionSum+= obj.getDouble("proportion");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Example: rows of 50 and 30 total 80 with two rows, so the contact picker opens;
                // rows of 50 and 50 total 100 and give the toast below instead.
                if (proportionSum<100 && BeneficiaryList.size()<5) {//todo 有可能serial重复
                    Intent intent = new Intent(this,ContactListActivity.class);
                    intent.putExtra("type", 1005);//选人
                    intent.putExtra("config",config);
                    intent.putExtra("come_from",come_from);
                    if (come_from ==1){//案件过来的
                        intent.putExtra("case_code",case_code);
                    }
                    //应该传入之前的被选择的对象。去除重复
                    edit = -1;
                    startActivityForResult(intent,1005);
                }else{
                    // The row limit is checked first, so with five rows the limit toast is shown
                    // even if the total is also 100.
                    if (BeneficiaryList.size() == 5){
                        Toast.makeText(this, "最多只能添加5个受益人", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (proportionSum == 100){
                        Toast.makeText(this, "受益比例之和应为100%", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(this, "不能再添加受益人", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }


    /**
     * Shows one row per beneficiary plus the shared footer at position size(), so getCount is
     * always one more than the list.
     */
    public class MyAdapter extends SlideBaseAdapter{
        public MyAdapter() {
            super(BeneficiaryListActivity.this);
        }

        @Override
        public int getCount() {
            return BeneficiaryList.size()+1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // The footer gets its own view type, so the list never hands the footer to a
            // beneficiary row for reuse, or the reverse.
            return position >= BeneficiaryList.size() ? 1 : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (getItemViewType(position) == 1) {//最后一个item
                // The same footer instance is returned every time, without binding.
                return bennficaryfootview;
            }
            if (view == null ) {
                viewHolder = new ViewHolder();
                view = createConvertViewByViewId(R.layout.item_insurance_favree);
                viewHolder.tv_tab = (TextView) view.findViewById(R.id.tv_tab);
                viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                viewHolder.tv_relation = (TextView) view.findViewById(R.id.tv_relation);
                viewHolder.tv_percent = (TextView) view.findViewById(R.id.tv_percent);
                viewHolder.delete = (Button)view.findViewById(R.id.item_delete);
                view.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)view.getTag();
            }
            final JSONObject object = BeneficiaryList.get(position);
            try {
                // Heading reads "No. <serial> beneficiary"; the proportion is shown as stored,
                // with a percent sign appended.
                viewHolder.tv_tab.setText("第"+object.getString("serial")+"受益人");
                viewHolder.tv_name.setText(object.getString("cname"));
                viewHolder.tv_percent.setText(object.getString("proportion")+"%");
                // The relation name is found by comparing each table entry's int value with the
                // parsed relation_id; if none matches, the text is left empty.
                String relation_id = object.getString("relation_id");
                if (! relation_id.equals("")){
                    String content = "";
                    for (int i=0;i<relationArray.length();i++){
                        JSONObject obj = relationArray.getJSONObject(i);
                        int val = obj.getInt("value");
                        String valName = obj.getString("name");
                        if (val == Integer.parseInt(relation_id)){
                            content = valName;
                            break;
                        }
                    }
                    viewHolder.tv_relation.setText(content);
                }else{
                    viewHolder.tv_relation.setText("");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Tapping a row opens BeneficiaryEditActivity under request code 3002, sending every
            // current serial, including this row's own, with the row's JSON.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<Integer> serialList = new ArrayList<Integer>();
                    for (int i=0;i<BeneficiaryList.size();i++){
                        JSONObject object1 = BeneficiaryList.get(i);
                        try {
                            serialList.add(object1.getInt("serial"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    Intent intent = new Intent(BeneficiaryListActivity.this,BeneficiaryEditActivity.class);
                    intent.putIntegerArrayListExtra("builderSerial",serialList);
                    intent.putExtra("editType",3002);//edit
                    intent.putExtra("oldValue",object.toString());
                    intent.putExtra("config",config);
                    intent.putExtra("come_from",come_from);
                    try {
                        intent.putExtra("serial",object.getInt("serial"));
                        intent.putExtra("position",position);
                        // edit is set only if the row's serial can be read, so a row without a
                        // serial is opened with edit still at its earlier value.
                        edit = position;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (come_from ==1){//案件过来的
                        intent.putExtra("case_code",case_code);
                    }

                    startActivityForResult(intent,3002);
                }
            });
            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the position captured when the row was bound;
                    // notifyDataSetChanged rebinds every row, so the captured positions are
                    // refreshed.
                    BeneficiaryList.remove(position);
                    myAdapter.notifyDataSetChanged();
                    if (BeneficiaryList.size() == 0){
                        // With the list empty again, the add button goes back to the "select
                        // contact" label.
                        add_btntoolbar.setBtnText("选择联系人");
                    }
                }
            });
            return view;
        }
        @Override
        public int getFrontViewId(int position) {
            return 0;
        }

        @Override
        public int getLeftBackViewId(int position) {
            return 0;
        }

        @Override
        public int getRightBackViewId(int position) {
            // Layout shown behind a row when it slides in the RIGHT mode chosen below.
            return R.layout.row_right_back_view;
        }

        /**
         * Beneficiary rows can slide; the footer row is fixed with mode NONE.
         */
        @Override
        public SlideListView.SlideMode getSlideModeInPosition(int position) {
            if (position >= BeneficiaryList.size()) {
                return SlideListView.SlideMode.NONE;
            }
            return SlideListView.SlideMode.RIGHT;
        }
        final class ViewHolder {
            TextView tv_tab;
            TextView tv_relation;
            TextView tv_name;
            TextView tv_percent;
            Button delete;
        }
    }


    /**
     * Shows a centred edit dialog for one row, dimming the window to 0.7 alpha until it is
     * dismissed, and fills each field from oldObj or leaves it empty.
     */
    private void showPop(JSONObject oldObj ,final int position) {
        try {
            // realObj is shared with ValuesAdapter, whose item clicks write the picked card type
            // or relation into this same object.
            realObj = oldObj;
            changeBackground(0.7f);
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            int heigh = wm.getDefaultDisplay().getHeight();
            View layout = mInflater.inflate(R.layout.layout_favree_edit_pop, null);
            final EditText et_name = (EditText) layout.findViewById(R.id.et_name);
            final TextView tv_serial = (TextView) layout.findViewById(R.id.tv_serial);//第一受益人
            final TextView tv_cardtype = (TextView) layout.findViewById(R.id.tv_cardtype);//证件类型
            final EditText et_cardcode = (EditText) layout.findViewById(R.id.et_cardcode);//证件号
            final TextView tv_relation = (TextView) layout.findViewById(R.id.tv_relation);//被保关系
            final EditText et_proportion = (EditText) layout.findViewById(R.id.et_proportion);//百分比
            TextView tv_ok = (TextView) layout.findViewById(R.id.dialog_button_ok);//保存
            // Sized from the display and focusable, so the EditTexts can take input; for example a
            // 1080×1920 display gives 810×1371 (1920*5/7 rounded down).
            mPopupWindow = new PopupWindow(layout, width * 3 / 4, heigh * 5 / 7, true);
            ColorDrawable dw = new ColorDrawable(0);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(dw);
            mPopupWindow.showAtLocation(ll_legal_tab, Gravity.CENTER, 0, 0);
            tv_serial.setText("第"+oldObj.getString("serial")+"受益人");
            if (realObj.has("cname")){
                et_name.setText(realObj.getString("cname"));
            }else{
                et_name.setText("");
            }
            // The stored card-type code is resolved to its display name through cardtypeArray;
            // with no match the text is empty.
            if (realObj.has("cardtype")) {
                   try {
                        String value = realObj.getString("cardtype");
                        String content = "";
                        for (int i=0;i<cardtypeArray.length();i++){
                           JSONObject obj = cardtypeArray.getJSONObject(i);
                            int val = obj.getInt("value");
                           String valName = obj.getString("name");
                            if (val == Integer.parseInt(value)){
                               content = valName;
                               break;
                            }
                        }
                        tv_cardtype.setText(content);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            }else{
                tv_cardtype.setText("");
            }
            if (realObj.has("cardcode")){
                et_cardcode.setText(realObj.getString("cardcode"));
            }else{
                et_cardcode.setText("");
            }
            if (realObj.has("relation_id")) {
                try {
                    String value = realObj.getString("relation_id");
                    String content = "";
                    for (int i = 0; i < relationArray.length(); i++) {
                        JSONObject obj = relationArray.getJSONObject(i);
                        int val = obj.getInt("value");
                        String valName = obj.getString("name");
                        if (val == Integer.parseInt(value)) {
                            content = valName;
                            break;
                        }
                    }
                    tv_relation.setText(content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                tv_relation.setText("");
            }
            if (realObj.has("proportion")){
                et_proportion.setText(realObj.getString("proportion"));
            }else{
                et_proportion.setText("");
            }
            // Each picker copies its JSONArray into a list and opens showPopItem; flag 0 marks the
            // card type and 1 marks the relation.
            tv_cardtype.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<JSONObject> cardTypenList = new ArrayList<JSONObject>();
                    for(int i=0;i<cardtypeArray.length();i++){
                        try {
                            cardTypenList.add(cardtypeArray.getJSONObject(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    showPopItem(tv_cardtype,cardTypenList,0);
                }
            });
            tv_relation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<JSONObject> ralationList = new ArrayList<JSONObject>();
                    for(int i=0;i<relationArray.length();i++){
                        try {
                            ralationList.add(relationArray.getJSONObject(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    showPopItem(tv_relation,ralationList,1);
                }
            });
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text fields are written into realObj (proportion as a string), and the
                    // object replaces the row at position before realObj is cleared.
                    try {
                        realObj.put("cname",et_name.getText().toString());
                        realObj.put("cardcode",et_cardcode.getText().toString());
                        realObj.put("proportion",et_proportion.getText().toString());
                        BeneficiaryList.remove(position);
                        BeneficiaryList.add(position,realObj);
                        realObj = null;
                        myAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mPopupWindow.dismiss();
                }
            });
            // Restores full window alpha however the dialog closes, whether by saving or by a
            // touch outside it.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    changeBackground(1f);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Full-screen popup, anchored to the bottom, listing the "name" of each entry; the flag tells
     * ValuesAdapter which realObj key to set.
     */
    private void showPopItem(TextView clickView,List<JSONObject> sourceList,int flag) {
        View itemlayout = LayoutInflater.from(BeneficiaryListActivity.this).inflate(R.layout.layout_insurance_calculate_itempop, null);
        ListView lv_values = (ListView) itemlayout.findViewById(R.id.lv_values);
        LinearLayout ll_empty = (LinearLayout) itemlayout.findViewById(R.id.ll_empty);
        LinearLayout ll_itemContent = (LinearLayout) itemlayout.findViewById(R.id.ll_itemContent);
        ImageView close_pop = (ImageView) itemlayout.findViewById(R.id.close_pop);
        itemPopupwindow = new PopupWindow(itemlayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);


        ColorDrawable dw = new ColorDrawable(0);
        itemPopupwindow.setBackgroundDrawable(dw);
        itemPopupwindow.setClippingEnabled(true);

        int[] location = new int[2];
        clickView.getLocationOnScreen(location);
        ValuesAdapter valuesAdapter = new ValuesAdapter();
        lv_values.setAdapter(valuesAdapter);
        // With more than eight options the content is fixed at 300dp high, so the list scrolls
        // instead of filling the screen.
        if (sourceList.size() >8) {//展示8个item
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(BeneficiaryListActivity.this,300));
            ll_itemContent.setLayoutParams(params);
        }
        valuesAdapter.setData(sourceList,clickView,flag);
        WindowManager systemService = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        itemPopupwindow.showAtLocation(ll_legal_tab, Gravity.BOTTOM,0,0);
        // Tapping the empty area or the close icon dismisses the popup without changing anything.
        ll_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemPopupwindow.dismiss();
            }
        });
        close_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemPopupwindow.dismiss();;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1005 || requestCode == 3002) {
                String editFavree = data.getStringExtra("editFavree");//大部分字段
                try {
                    JSONObject obj = new JSONObject(editFavree);
                    // Throws if "serial" is absent or not an int, which skips to the catch, so no
                    // row is added or replaced.
                    obj.getInt("serial");//必须包含serial
                    //不能重复 也不能编辑。清空了
                    for (int i=0;i<BeneficiaryList.size();i++){
                        JSONObject object = BeneficiaryList.get(i);
                        if (edit !=-1){//编辑
                            if (edit!=i){//不是同一个，可以开始比较了
                                if (checkCardcode(object,obj)){
                                    return;
                                }
                            }
                        }else{
                            if (checkCardcode(object,obj)){
                                return;
                            }
                        }
                    }
                    // An edit replaces its row in place; otherwise the result is appended, and the
                    // sort below places it by serial.
                    if (edit !=-1){//编辑
                        BeneficiaryList.set(edit,obj);//那一个
                    }else{
                        BeneficiaryList.add(obj);
                    }
                    edit = -1;
                    CommonUtil.comparatAccountBookListAesc(BeneficiaryList, "serial");
                    myAdapter.notifyDataSetChanged();
                    add_btntoolbar.setBtnText("继续添加");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true and resets edit when both objects carry the same cardcode; if the existing row
     * has no cardcode, getString throws, the error is caught, and false is returned.
     */
    private boolean checkCardcode(JSONObject object, JSONObject obj) {
        if (obj.has("cardcode")){//证件号码
            try {
                if (object.getString("cardcode").equals(obj.getString("cardcode"))) {//相等了
                    Toast.makeText(getApplicationContext(), "此联系人已经选择", Toast.LENGTH_SHORT).show();
                    edit = -1;
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Lists one set of options for showPopItem and remembers the TextView to update and which
     * realObj key a click writes.
     */
    private class ValuesAdapter extends BaseAdapter {
        List<JSONObject> mList = new ArrayList<JSONObject>();
        private TextView clickView;//点击的那个view
        private int flag;
        /**
         * Replaces the contents with a copy of the given list and refreshes.
         */
        public void setData(List<JSONObject> list,TextView clickView,int flag) {
            this.clickView = clickView;
            this.flag = flag;
            if (mList.size() > 0) {
                mList.clear();
            }
            mList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder_Content vh_content;
            if (convertView == null) {
                vh_content = new ViewHolder_Content();
                convertView = mInflater.inflate(R.layout.item_insurance_calculate_values, null);
                vh_content.tv_show = (TextView) convertView.findViewById(R.id.tv_show);
                convertView.setTag(vh_content);
            } else {
                vh_content = (ViewHolder_Content) convertView.getTag();
            }
            final JSONObject obj = mList.get(position);
            try {
                vh_content.tv_show.setText(obj.getString("name"));
                // A click stores the option's "value" under cardtype (flag 0) or relation_id (flag
                // 1), shows its name on clickView and closes the popup.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (flag == 0) {
                                realObj.put("cardtype", obj.getString("value"));
                            } else {
                                realObj.put("relation_id", obj.getString("value"));
                            }
                            clickView.setText(obj.getString("name"));
                            itemPopupwindow.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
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
     * Sets the activity window's alpha; 0.7 dims the screen behind a popup and 1 restores it.
     */
    private void changeBackground(float to) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = to;
        window.setAttributes(params);
    }
}
