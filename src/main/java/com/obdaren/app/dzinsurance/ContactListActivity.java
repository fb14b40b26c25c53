/*
 * Shows the user's saved contacts in a swipeable list. From it the caller can pick one, add or
 * edit one in a separate editor screen, or delete one. The "type" intent extra sets the mode:
 * plain contact management, beneficiary selection, or picking a policyholder or insured person.
 * That mode decides which editor each tap opens and whether a result goes back to the caller.
 * onCreate reads the extras and calls refreshData, which loads the list into sourceList;
 * ContactAdapter renders that list and wires each row's tap, edit and delete actions, while one
 * AtomicBoolean lets only one list or delete request run at a time.
 */
package com.obdaren.app.dzinsurance;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.LoginManager;

import com.obdaren.app.api.ObdarenApi;
import com.obdaren.app.dialog.CommonDialog;
import com.obdaren.app.view.UITitleBarView;
import com.obdaren.app.view.slideListview.SlideBaseAdapter;
import com.obdaren.app.view.slideListview.SlideListView;
import com.obdaren.app.view.slideListview.SlideListView.SlideMode;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactListActivity extends BaseActivity implements OnClickListener{
    /**
     * Values of the "type" intent extra that select the screen's mode. For the policy roles the
     * same value is forwarded to InvestContactEditActivity, so the editor knows which role is
     * being filled.
     */
    public static final int INVEST_PESON_SELF = 1000;
    public static final int INVEST_PESON = 1001;
    public static final int INSURED = 1002;
    public static final int CONTACT = 1003;
    public static final int MOREINSURED = 1004;
    public static final int SELECT_BENEFICIARY = 1005;


    /**
     * 0 is normal mode and 1 is edit mode. The toolbar's right button toggles it and each
     * successful load resets it to 0. getView reads it to show the edit icon, and the row click
     * reads it to choose between editing and selecting.
     */
    private int stateEdit = 0;
    private UITitleBarView toolbar;
    private SlideListView mListView;
    private ImageView iv_empty;
    private TextView details_main;
    private ContactAdapter contactAdapter;

    /**
     * Rows in the order the server returns them. ContactAdapter reads this list directly, so each
     * change is followed by setAdapter or notifyDataSetChanged, as refreshData does.
     */
    private List<JSONObject> sourceList = new ArrayList<>();

    private LayoutInflater mInflater;
    /**
     * Sent with the list request. It stays empty in the contact and beneficiary modes, because
     * only the other modes read it from the intent.
     */
    private String pid = "";
    private int type;
    /**
     * Names already chosen for other insured slots, read only in MOREINSURED mode; selectContact
     * checks it so the same person is not picked twice.
     */
    private String names;
    /**
     * Index of the insured slot being filled, echoed back unchanged in the result.
     */
    private int positionInsure;
    /**
     * cid of the contact the caller had selected before; finish uses it to send back that
     * contact's reloaded data.
     */
    private String defaultCid = "";
    /**
     * Set only after a ContactActivity save reloads the list; finish reads it together with
     * bSelected.
     */
    private boolean bChanged = false;
    /**
     * Set when a row is returned as the selection, so finish does not overwrite that result with
     * the default contact.
     */
    private boolean bSelected = false;
    /**
     * JSON array text whose entries carry a "key" naming a contact field and a "required" flag. It
     * is passed through to the editors and parsed in selectContact.
     */
    private String config;
    /**
     * Defaults to 1 when the extra is absent. case_code is read and forwarded to the editors only
     * when it is 1.
     */
    private int come_from;
    private String case_code;

    /**
     * False until the first list response is handled with any status; onClick ignores the add
     * button until then.
     */
    private boolean bInited = false;
    private String builderSerial = "";

    /**
     * InvestContactEditActivity results come back under EDITCONTACT_REQUEST and are passed
     * straight to the caller. ContactActivity results use EDITCONTACT_REQUEST_CONTACT and only
     * reload this list. Beneficiary editing uses the literal codes 3001 and 3002.
     */
    private final static int EDITCONTACT_REQUEST = 1101;
    private final static int EDITCONTACT_REQUEST_CONTACT = 1102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactlist);
        mInflater = getLayoutInflater();
        toolbar = (UITitleBarView) findViewById(R.id.toolbar);
        toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {
                finish();
            }

            @Override
            public void rightBtnClick() {
                // Flips between normal and edit mode. Notifying the adapter re-runs getView, so
                // every visible row shows or hides its edit icon.
                if(stateEdit == 0){
                    stateEdit = 1;
                    toolbar.setRightBtnText("完成");
                    contactAdapter.notifyDataSetChanged();
                }else{
                    stateEdit = 0;
                    toolbar.setRightBtnText("编辑");
                    contactAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void leftSecondBtnClick() {

            }
        });
        // The list is built in code rather than in the layout, then added to fill the content
        // container.
        mListView = new SlideListView(this);
        iv_empty = (ImageView)findViewById(R.id.iv_empty);
        details_main = (TextView)findViewById(R.id.details_main);
        LinearLayout layout = (LinearLayout) findViewById(R.id.content);
        layout.addView(mListView, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mListView.setDividerHeight(0);
        mListView.setVerticalScrollBarEnabled(false);
        // Created here but attached only when a successful response reaches refreshData.
        contactAdapter = new ContactAdapter(this);
        TextView tvAdd = (TextView)findViewById(R.id.tv_fiextd_state);
        tvAdd.setOnClickListener(this);
        Intent intent = getIntent();
        // A missing extra gives 0, which matches no mode constant. The screen then takes the else
        // branch, reads the policy extras and sets no title.
        type = intent.getIntExtra("type",0);
        if(type==CONTACT||type == SELECT_BENEFICIARY) {
            if(type == SELECT_BENEFICIARY){
                config = intent.getStringExtra("config");
                come_from = intent.getIntExtra("come_from", 1);
                // When come_from is not 1, case_code stays null and the add and edit intents leave
                // it out.
                if (come_from == 1){
                    case_code = intent.getStringExtra("case_code");
                }
                toolbar.setTileText("受益人");
                tvAdd.setText("添加受益人");
            }
            else{
                toolbar.setTileText("已有联系人");
            }

        }else{
            pid = intent.getStringExtra("pid");
            come_from = intent.getIntExtra("come_from", 1);
            config = intent.getStringExtra("config");
            if (come_from == 1){
                case_code = intent.getStringExtra("case_code");
            }
            if(type==MOREINSURED){
                positionInsure =intent.getIntExtra("position",0);
                names = intent.getStringExtra("names");
                toolbar.setTileText("被保人");
            }else if(type==INVEST_PESON){
                toolbar.setTileText("投保人");
            }else if(type==INVEST_PESON_SELF){
                toolbar.setTileText("投保人");
            }else if(type==INSURED){
                toolbar.setTileText("被保人");
            }
            // Only these modes read it, so in the contact and beneficiary modes it keeps its empty
            // default.
            defaultCid = intent.getStringExtra("cid");
        }

        // Must exist before refreshData runs, since refreshData and the delete handler both gate
        // on it.
        bRequesting = new AtomicBoolean(false);

        refreshData();
    }




    /**
     * Shared busy flag. compareAndSet(false, true) lets at most one list or delete request be in
     * flight; each callback clears it, and a tap while busy only shows a wait toast.
     */
    private AtomicBoolean bRequesting;
    /**
     * Fetches the user's contacts for pid and rebuilds sourceList. On status 1 it copies every
     * element of "data", switches between the list and the empty image, returns to normal mode and
     * attaches the adapter. Any other status clears the list and shows the server's "info" text. A
     * null parse result or a JSONException only shows an error toast.
     */
    private void refreshData(){
        if(bRequesting.compareAndSet(false, true)){
            ObdarenApi.getContactList(this, LoginManager.getInstance().getUid(), pid, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    Toast.makeText(getApplicationContext(), "服务器连接超时", Toast.LENGTH_SHORT).show();
                    // Cleared on failure too, or every later request would be refused.
                    bRequesting.set(false);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // Cleared before parsing, so a refreshData started later, including from the
                    // delete callback, can run.
                    bRequesting.set(false);
                    JSONObject resultObj = API.stringToJSONObject(responseString);
                    if(resultObj != null){
                        try {
                            if(resultObj.getInt("status")==1){
                                // Cleared first so a reload replaces the rows instead of appending
                                // to them.
                                sourceList.clear();
                                JSONArray dataArray = resultObj.getJSONArray("data");
                                for(int j = 0; j < dataArray.length(); j++){
                                    JSONObject obj = dataArray.getJSONObject(j);
                                    sourceList.add(obj);
                                }
                                // An empty list blanks the right button's text and shows the empty
                                // image in place of details_main.
                                if(sourceList.size()>0){
                                    toolbar.setRightBtnText("编辑");
                                    iv_empty.setVisibility(View.GONE);
                                    details_main.setVisibility(View.VISIBLE);
                                }
                                else{
                                    toolbar.setRightBtnText("");
                                    iv_empty.setVisibility(View.VISIBLE);
                                    details_main.setVisibility(View.GONE);
                                }
                                stateEdit = 0;
                                // Attaching the adapter here is what first puts rows on screen;
                                // later loads attach it again, which also re-renders every row in
                                // normal mode.
                                mListView.setAdapter(contactAdapter);
                                bInited = true;
                            }else{
                                sourceList.clear();
                                contactAdapter.notifyDataSetChanged();
                                bInited = true;
                                toolbar.setRightBtnText("");
                                iv_empty.setVisibility(View.VISIBLE);
                                details_main.setVisibility(View.GONE);
                                Toast.makeText(ContactListActivity.this, resultObj.getString("info"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            toolbar.setRightBtnText("");
                            Toast.makeText(getApplicationContext(), "服务器出现异常", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }else{
                        Toast.makeText(getApplicationContext(), "服务器出现异常", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else{
            Toast.makeText(getApplicationContext(), "正在请求数据...", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Handles the add button only, and only after the first list response. The mode picks the
     * editor: ContactActivity with editType 2001, BeneficiaryEditActivity with 3001, or
     * InvestContactEditActivity with 4001 for the policy roles. Elsewhere the codes 2002, 3002 and
     * 4002 mark editing an existing contact passed as oldValue.
     */
    @Override
    public void onClick(View v) {
        if(bInited){
            switch (v.getId()){
                case R.id.tv_fiextd_state:
                    if(type==CONTACT){
                        Intent intent = new Intent(ContactListActivity.this, ContactActivity.class);
                        intent.putExtra("editType", 2001);
                        // A save in this editor comes back under EDITCONTACT_REQUEST_CONTACT and
                        // only reloads the list.
                        startActivityForResult(intent, EDITCONTACT_REQUEST_CONTACT);
                    }else if(type == SELECT_BENEFICIARY){
                        Intent intent = new Intent(ContactListActivity.this, BeneficiaryEditActivity.class);
                        intent.putExtra("config", config);
                        intent.putExtra("editType", 3001);
                        intent.putExtra("case_code", case_code);
                        // 3001 serves as both editType and request code; a saved beneficiary is
                        // passed straight back to the caller in onActivityResult.
                        startActivityForResult(intent, 3001);
                    }else{
                        Intent intent = new Intent(ContactListActivity.this, InvestContactEditActivity.class);
                        intent.putExtra("config", config);
                        if (come_from == 1){
                            intent.putExtra("case_code", case_code);
                        }
                        intent.putExtra("type", type);
                        intent.putExtra("editType", 4001);
                        intent.putExtra("pid", pid);
                        intent.putExtra("come_from", come_from);
                        startActivityForResult(intent, EDITCONTACT_REQUEST);
                    }
                    break;
            }
        }
    }


    /**
     * Picks a contact for the policy roles; it is called from a row tap in normal mode. For every
     * config entry with required equal to 1, it reads the contact field named by key, and the
     * first empty value stops the scan and shows a prompt. For example, config
     * [{"key":"cardcode","required":1}] with a contact whose cardcode is "" shows the prompt. A
     * complete contact is returned to the caller instead. Any parse failure, including a required
     * key the contact lacks, ends in the outer catch, and the tap does nothing.
     */
    private void selectContact(final JSONObject oldObj){
        try{
            boolean bflag = false;
            final JSONArray configArray = new JSONArray(config);
            for (int i = 0; i < configArray.length(); i++) {
                JSONObject jsonObject = configArray.getJSONObject(i);
                if (jsonObject.getInt("required") == 1){
                    String key = jsonObject.getString("key");
                    String value = oldObj.getString(key);
                    if (value.equals("")){
                        bflag = true;
                        break;
                    }
                }
            }
            if (bflag){
                // Dims the whole window to 70% while the prompt is open. The dismiss listener
                // restores full opacity however the popup closes.
                changeBackground(0.7f);
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                int width = wm.getDefaultDisplay().getWidth();
                View layout = mInflater.inflate(R.layout.layout_contact_recomend_pop, null);
                TextView tv_ok = (TextView)layout.findViewById(R.id.dialog_button_ok);
                // Three quarters of the screen width, so 810 pixels on a 1080-pixel-wide display.
                // The last argument makes the popup focusable so a back press closes it.
                mPopupWindow = new PopupWindow(layout, width * 3 / 4,LayoutParams.WRAP_CONTENT,true);
                ColorDrawable dw = new ColorDrawable(0);
                mPopupWindow.setOutsideTouchable(true);
                mPopupWindow.setBackgroundDrawable(dw);
                mPopupWindow.showAtLocation((View) findViewById(R.id.rl_content), Gravity.CENTER, 0, 0);
                // OK opens InvestContactEditActivity with this contact as oldValue so the missing
                // fields can be filled. A save there returns under EDITCONTACT_REQUEST and is
                // passed on to the caller.
                tv_ok.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(type != CONTACT){
                            Intent intent = new Intent(ContactListActivity.this, InvestContactEditActivity.class);
                            intent.putExtra("config", config);
                            if (come_from == 1){
                                intent.putExtra("case_code", case_code);
                            }
                            intent.putExtra("oldValue", oldObj.toString());
                            intent.putExtra("editType", 4002);
                            intent.putExtra("type", type);
                            intent.putExtra("pid", pid);
                            intent.putExtra("come_from", come_from);
                            startActivityForResult(intent, EDITCONTACT_REQUEST);
                            mPopupWindow.dismiss();
                        }
                    }
                });
                mPopupWindow.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        changeBackground(1.0f);
                    }
                });
            }else{
                if(type ==MOREINSURED){
                    // Refuses a person whose name is already among the chosen names. The test is a
                    // substring match on the whole names string, so any cname contained in it
                    // counts as taken.
                    if(names.contains(oldObj.getString("cname"))){
                        Toast.makeText(ContactListActivity.this, "已选择此被保人", Toast.LENGTH_SHORT).show();
                    }else{
                        // Marked before finish so finish keeps this result.
                        bSelected = true;
                        Intent intent = new Intent();
                        intent.putExtra("infoObj", oldObj.toString());
                        // Echoed back so the caller knows which insured entry to fill.
                        intent.putExtra("position", positionInsure);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }else{
                    bSelected = true;
                    Intent intent = new Intent();
                    intent.putExtra("infoObj", oldObj.toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results act. Saves from the policy-role editor and the beneficiary editor
        // (3001 add, 3002 edit) are forwarded unchanged and close this screen. A ContactActivity
        // save instead keeps the screen open, returns to normal mode and reloads, and it sets
        // bChanged for finish.
        if(requestCode == EDITCONTACT_REQUEST && resultCode == RESULT_OK){
            setResult(RESULT_OK, data);
            // 保险信息的联系人，修改后直接退出。
            finish();
        }else if(requestCode == EDITCONTACT_REQUEST_CONTACT && resultCode == RESULT_OK){
            stateEdit = 0;
            toolbar.setRightBtnText("编辑");
            bChanged = true;
            refreshData();
        }
        else if(requestCode==3002 && resultCode == RESULT_OK){
            setResult(RESULT_OK, data);
            finish();
        }
        else if(requestCode==3001 && resultCode == RESULT_OK){
            setResult(RESULT_OK, data);
            finish();
        }

    }

    @Override
    public void finish() {
        if(bChanged && !bSelected && !defaultCid.isEmpty()){
            try {
                for(int i = 0; i < sourceList.size(); i++){
                    JSONObject object = sourceList.get(i);
                    if(object.getString("cid").equals(defaultCid)){
                        Intent intent = new Intent();
                        intent.putExtra("infoObj", object.toString());
                        setResult(RESULT_OK, intent);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        super.finish();
    }

    /**
     * Caches a row's child views in the row's tag so recycled rows skip the lookups.
     */
    private class ViewHolder{
        /**
         * 姓名
         */
        TextView accountName;
        /**
         * 证件号码
         */
        TextView tv_card;
        /**
         * 编辑
         */
        Button editAccountInfo;
        /**
         * 删除
         */
        Button delete;
        /**
         * Edit-mode icon; tapping it asks the list to open that row's slide item.
         */
        private ImageView iv_edit;
    }

    private PopupWindow mPopupWindow;
    /**
     * change the Alpha of window
     */
    private void changeBackground(float alpha){
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    /**
     * Feeds sourceList into the slide list. The front and left back view ids are 0, and a back
     * view is given only on the right, matching the RIGHT slide mode that every position reports.
     */
    private class ContactAdapter extends SlideBaseAdapter {
        public ContactAdapter(Context context) {
            super(context);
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
            return R.layout.row_right_backandnumber_view;
        }

        /**
         * One row type for all positions, so any recycled view can serve any row.
         */
        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public int getCount() {
            return sourceList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return sourceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so an id names a different contact after a reload
            // changes the order.
            return position;
        }

        /**
         * Binds one row. It reuses the holder on recycled views, shows the edit icon in edit mode,
         * and fills the name and card number. Fresh listeners are attached on each call because
         * they capture this position and JSON object; otherwise a recycled row would act on the
         * item it showed before.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null){
                convertView = createConvertViewByViewId(R.layout.item_contact);
                holder = new ViewHolder();
                holder.iv_edit = (ImageView)convertView.findViewById(R.id.iv_edit);
                holder.accountName = (TextView)convertView.findViewById(R.id.name);
                holder.tv_card = (TextView)convertView.findViewById(R.id.tv_card);
                holder.editAccountInfo = (Button)convertView.findViewById(R.id.item_edit);
                holder.delete = (Button)convertView.findViewById(R.id.item_delete);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }

            if(stateEdit == 0){
                holder.iv_edit.setVisibility(View.GONE);
            }else{
                holder.iv_edit.setVisibility(View.VISIBLE);
            }
            holder.iv_edit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListView.openSlideItem(position);
                }
            });

            final JSONObject object = (JSONObject)getItem(position);
            // cid, name and card number are read in one try, so a missing cid also skips setting
            // both text fields.
            String cid = null;
            try {
                cid = object.getString("cid");
                holder.accountName.setText(object.getString("cname"));
                holder.tv_card.setText(object.getString("cardcode"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // In edit mode a tap always opens the mode's editor. In normal mode the contact and
            // beneficiary modes still open their editors, while the policy roles go through
            // selectContact to pick the contact.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(stateEdit == 1){
                        if(type==CONTACT){
                            Intent intent = new Intent(ContactListActivity.this, ContactActivity.class);
                            intent.putExtra("oldValue", object.toString());
                            intent.putExtra("editType", 2002);
                            startActivityForResult(intent, EDITCONTACT_REQUEST_CONTACT);
                        }else if(type == SELECT_BENEFICIARY){
                            Intent intent = new Intent(ContactListActivity.this, BeneficiaryEditActivity.class);
                            intent.putExtra("config", config);
                            intent.putExtra("editType", 3002);
                            intent.putExtra("case_code", case_code);
                            intent.putExtra("oldValue", object.toString());
                            startActivityForResult(intent, 3002);
                        }else{
                            Intent intent = new Intent(ContactListActivity.this, InvestContactEditActivity.class);
                            intent.putExtra("config", config);
                            if (come_from == 1){
                                intent.putExtra("case_code", case_code);
                            }
                            intent.putExtra("oldValue", object.toString());
                            intent.putExtra("editType", 4002);
                            intent.putExtra("type", type);
                            intent.putExtra("pid", pid);
                            intent.putExtra("come_from", come_from);
                            startActivityForResult(intent, EDITCONTACT_REQUEST);
                        }
                    }else{
                        if(type==CONTACT){
                            Intent intent = new Intent(ContactListActivity.this, ContactActivity.class);
                            intent.putExtra("oldValue", object.toString());
                            intent.putExtra("editType", 2002);
                            startActivityForResult(intent, EDITCONTACT_REQUEST_CONTACT);
                        }else if(type == SELECT_BENEFICIARY){
                            Intent intent = new Intent(ContactListActivity.this, BeneficiaryEditActivity.class);
                            intent.putExtra("config", config);
                            intent.putExtra("editType", 3002);
                            intent.putExtra("case_code", case_code);
                            intent.putExtra("oldValue", object.toString());
                            startActivityForResult(intent, 3002);
                        }else{
                            selectContact(object);
                        }
                    }
                }
            });

            // Copied to a final local so the delete callback can capture it.
            final String finalCid = cid;
            // Delete asks for confirmation first. The request then takes the same busy flag as
            // refreshData, so it is refused while a list load is running.
            holder.delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CommonDialog dialog = new CommonDialog(ContactListActivity.this);
                    dialog.setMessage("确定要删除联系人吗？");
                    dialog.setListener(new CommonDialog.CommonDialogInterface() {
                        @Override
                        public void onOK() {
                            if(bRequesting.compareAndSet(false, true)){
                                ObdarenApi.delContactInfo(ContactListActivity.this, LoginManager.getInstance().getUid(), finalCid, new TextHttpResponseHandler() {
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                        Toast.makeText(getApplicationContext(), "服务器连接超时", Toast.LENGTH_SHORT).show();
                                        bRequesting.set(false);
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                        // Cleared before refreshData is called below, or the
                                        // reload would be refused as busy.
                                        bRequesting.set(false);
                                        JSONObject resultObj = API.stringToJSONObject(responseString);
                                        try {
                                            if(resultObj !=null){
                                                if (resultObj.getInt("status")==1){
                                                    refreshData();
                                                }else{
                                                    Toast.makeText(ContactListActivity.this, resultObj.getString("info"), Toast.LENGTH_SHORT).show();
                                                }
                                            }else{
                                                Toast.makeText(getApplicationContext(), "服务器出现异常", Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            Toast.makeText(getApplicationContext(), "服务器出现异常", Toast.LENGTH_SHORT).show();
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }else{
                                Toast.makeText(getApplicationContext(), "正在请求数据...", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dialog.show();
                }
            });
            // The slide-out edit button acts like a tap in edit mode in every mode: it opens the
            // mode's editor with this contact as oldValue.
            holder.editAccountInfo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(type == CONTACT){
                        Intent intent = new Intent(ContactListActivity.this, ContactActivity.class);
                        intent.putExtra("oldValue", object.toString());
                        intent.putExtra("editType", 2002);
                        startActivityForResult(intent, EDITCONTACT_REQUEST_CONTACT);
                    }else if(type ==SELECT_BENEFICIARY){
                        Intent intent = new Intent(ContactListActivity.this, BeneficiaryEditActivity.class);
                        intent.putExtra("config", config);
                        intent.putExtra("editType", 3002);
                        intent.putExtra("case_code", case_code);
                        intent.putExtra("oldValue", object.toString());
                        startActivityForResult(intent, 3002);
                    }else{
                        Intent intent = new Intent(ContactListActivity.this, InvestContactEditActivity.class);
                        intent.putExtra("config", config);
                        if (come_from == 1){
                            intent.putExtra("case_code", case_code);
                        }
                        intent.putExtra("oldValue", object.toString());
                        intent.putExtra("editType", 4002);
                        intent.putExtra("type", type);
                        intent.putExtra("pid", pid);
                        intent.putExtra("come_from", come_from);
                        startActivityForResult(intent, EDITCONTACT_REQUEST);
                    }
                }
            });
            return convertView;
        }

        @Override
        public SlideMode getSlideModeInPosition(int position) {
            return SlideMode.RIGHT;
        }



    }
}
