/*
 * First step of binding a bank card: the user enters a card number and phone, picks a bank from a
 * wheel in a popup, and taps next to ask the fund server to prepare the binding. onCreateView
 * inflates the layout once and reuses it. loadData wires the views and listeners and rebuilds the
 * bank name list and name-to-id map from the local database. onClick routes the delete icons, bank
 * picker and next button, while onFocusChange toggles delete icons and switches the card field
 * between raw and space-grouped digits. On success the code-entry fragment is started with the
 * card details.
 */
package com.obdaren.app.dzfund.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.MD5;

import com.obdaren.app.api.RetrofitHelper;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.dzfund.FundManager;
import com.obdaren.app.view.UIButtonView;
import com.obdaren.app.view.WheelView;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BankCardAddCardPhoneFragment extends SupportFragment implements View.OnFocusChangeListener, View.OnClickListener{

    /**
     * Inflated only on the first onCreateView and kept afterwards, so the same view hierarchy is
     * handed back on every later call.
     */
    private View mRootView;
    private EditText inputPhoneNumber;
    //手机号删除的图标
    private ImageView phonenumber_delicon;
    //是否第一次启动
    private boolean bInited=false;
    //下一步按钮
    private UIButtonView btntoolbar;
    //传递获取的真实的卡号的字符串,也用来判断edittext的属性,初始值为空
    private String realCardNum="";
    private LayoutInflater mInflater;
    private WheelView wv;
    private List<JSONObject> bankList;
    /**
     * Bank names in database order, fed to the wheel; loadData builds a fresh list each time, so
     * repeated view creation does not duplicate entries.
     */
    private List<String> bankNameList;
    private PopupWindow mPopupWindow;
    private View bankCardLayout;
    private TextView pop_tittle;
    /**
     * Name of the bank confirmed in the popup; it stays empty until OK is pressed, and bindCard
     * checks it before sending.
     */
    private String bankselected="";
    /**
     * Maps a bank name to its bid so bindCard can send the id for the chosen name; a repeated name
     * keeps the last bid seen.
     */
    private Map<String,String>bankIdMap;
    private TextView card_type;//选择银行卡类型
    //卡号
    private EditText card_num;
    //卡号删除的图标
    private ImageView card_num_delicon;
    private TextView name;
/**********************************生命周期**************************************************************************/

    private boolean isPrepared;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mInflater = inflater;
            mRootView = inflater.inflate(R.layout.activity_bank_card_add_phone, container, false);
            isPrepared = true;
        }
        // 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        // loadData runs on every call, not only the first, so listeners and bank lists are set up
        // again against the cached views.
        loadData();
        return mRootView;
    }

    protected void loadData(){
        //卡主姓名
        name = (TextView) mRootView.findViewById(R.id.name);
        //卡号
        card_num = (EditText) mRootView.findViewById(R.id.card_num);
        //卡的种类
        card_type = (TextView) mRootView.findViewById(R.id.card_type);
        //手机号
        inputPhoneNumber = (EditText) mRootView.findViewById(R.id.inputPhoneNumber);
        //删除手机号图标
        phonenumber_delicon = (ImageView) mRootView.findViewById(R.id.phonenumber_delicon);
        //删除卡号图标
        card_num_delicon = (ImageView) mRootView.findViewById(R.id.card_num_delicon);
        //焦点改变
        name.setOnFocusChangeListener(this);
        card_num.setOnFocusChangeListener(this);
        inputPhoneNumber.setOnFocusChangeListener(this);
        card_num.setOnFocusChangeListener(this);
        name.setOnFocusChangeListener(this);
        //点击事件
        phonenumber_delicon.setOnClickListener(this);
        card_num_delicon.setOnClickListener(this);
        card_type.setOnClickListener(this);
        //下一步
        btntoolbar = (UIButtonView)mRootView.findViewById(R.id.btntoolbar);
        btntoolbar.setBackgroundResource(R.drawable.selector_click_blue_gray);
        btntoolbar.setOnClickListener(this);
        bankNameList= new ArrayList<String>();
        bankIdMap=new HashMap<String, String>();
        bankList = DBManager.getInstance().getBankList();
        for (JSONObject obj : bankList) {
            // A JSONException on either field skips that entry entirely, because the map and list
            // are written only after both reads succeed.
            try {
                String bid = obj.getString("bid");
                String bank_name = obj.getString("bank_name");
                bankIdMap.put(bank_name,bid);
                bankNameList.add(bank_name);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //持卡人姓名
        name.setText(FundManager.getInstance().getAccount_name()) ;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.card_num_delicon:
                card_num.setText("");
               break;
            case R.id.card_type:
                // Clearing focus first lets onFocusChange hide the delete icons and, for the card
                // field, store and space-group the number before the keyboard is hidden.
                card_num.clearFocus();
                name.clearFocus();
                inputPhoneNumber.clearFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mRootView.getWindowToken(), 0);//从控件所在的窗口中隐藏

                // Dims the whole window to 0.7 alpha while the picker is open; both popup buttons
                // set it back to 1.0.
                changeBackground(0.7f);
                bankCardLayout = mInflater.inflate(R.layout.bankcycledaypopview, null);
                pop_tittle = (TextView) bankCardLayout.findViewById(R.id.pop_tittle);
                pop_tittle.setText("选择类型");
                bankCardLayout.findViewById(R.id.dialog_button_cancel).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupWindow.dismiss();
                        changeBackground(1.0f);
                    }
                });
                bankCardLayout.findViewById(R.id.dialog_button_ok).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bankselected=wv.getSeletedItem();
                        card_type.setTextColor(Color.parseColor("#33435c"));
                        card_type.setText(bankselected);
                        mPopupWindow.dismiss();
                        changeBackground(1.0f);
                    }
                });
                mPopupWindow = new PopupWindow(bankCardLayout,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, true);
                mPopupWindow.setClippingEnabled(true);
                mPopupWindow.setOutsideTouchable(true);
                mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
                mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                // The wheel is looked up and filled after the popup is shown, and a fresh layout
                // and wheel are inflated on every tap.
                wv = (WheelView)bankCardLayout.findViewById(R.id.wheel_view_wv);
                wv.setOffset(2);
                wv.setItems(bankNameList);
                wv.setSeletion(3);
                break;
            //清空edittext
            case R.id.phonenumber_delicon:
                inputPhoneNumber.setText("");
                break;
            case R.id.btntoolbar:
                bindCard();
                break;
            default:
                break;
        }
    }

    private void bindCard() {
        String cardnum=card_num.getText().toString().trim();
        // Spaces are removed so the number is the same whether the field shows raw digits or the
        // grouped form, e.g. "6222 0202 0011 2233" becomes "6222020200112233".
        cardnum = cardnum.replace(" ", "");
        // Checks run in a fixed order (card number, bank, phone present, phone format) and the
        // first failure shows a toast and returns; only the card and phone checks move focus.
        if(cardnum.isEmpty()){
            Toast.makeText(getActivity(),"请输入银行卡",Toast.LENGTH_SHORT).show();
            card_num.requestFocus();
            return;
        }
        if(bankselected.isEmpty()){
            Toast.makeText(getActivity(),"请选择银行",Toast.LENGTH_SHORT).show();
            return;
        }
        final String phone = inputPhoneNumber.getText().toString().trim();
        if (phone.length() == 0) {
            Toast.makeText(getActivity(), "请输入手机号!", Toast.LENGTH_SHORT).show();
            inputPhoneNumber.requestFocus();
            return;
        }
        // 判断手机号码是否合理
        String telRegex = "[1]\\d{10}";
        if (!phone.matches(telRegex)) {
            Toast.makeText(getActivity(), "请输入正确的手机号!", Toast.LENGTH_SHORT).show();
            inputPhoneNumber.requestFocus();

            return;
        }
        // The signature is the MD5 of a fixed prefix joined to this millisecond timestamp, and
        // both the timestamp and the digest go into the request.
        final long timestamp=System.currentTimeMillis();
        String signature="YOUR_FUND_SIGN_KEY"+timestamp;
        signature= MD5.getMD5(signature);
        // bankselected was taken from the wheel built on bankNameList, whose names are the keys of
        // bankIdMap.
        final String bankid=bankIdMap.get(bankselected);
        final String bankcard =cardnum;
        // The request runs on an io thread and its result arrives on the main thread, so the
        // callbacks may touch views and show toasts.
        RetrofitHelper.getInstance().getFundApiService().getPrepareBindCard(LoginManager.getInstance().getUid(),cardnum, bankid,phone,timestamp,signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject prepareBeanResultBean) {
                        // A status of 1 means the binding was prepared; the returned bank_card_id
                        // goes with the card number, bank id and phone to the code-entry fragment
                        // under the keys cardnum, bankid, bank_card_id and phone.
                        if(1==prepareBeanResultBean.get("status").getAsInt()){
                            String bank_card_id=prepareBeanResultBean.get("data").getAsJsonObject().get("bank_card_id").getAsString();
                            BankCardAddPhoneCodeFragment bankCardAddPhoneCodeFragment = new BankCardAddPhoneCodeFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("cardnum",bankcard);
                            bundle.putString("bankid",bankid);
                            bundle.putString("bank_card_id",bank_card_id);
                            bundle.putString("phone",phone);
                            bankCardAddPhoneCodeFragment.setArguments(bundle);
                            BankCardAddCardPhoneFragment.this.start(bankCardAddPhoneCodeFragment);
                        }else {
                            // Any other status shows the server's info message as it came.
                            Toast.makeText(getActivity(),prepareBeanResultBean.get("info").getAsString(),Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Every failure, not only a timeout, reaches this handler and shows the
                        // same timeout message.
                        Toast.makeText(getActivity(),"服务器请求超时",Toast.LENGTH_SHORT).show();
                    }
                });

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the phone and card number fields react; the name field is registered too but falls
        // to the default case.
        switch (v.getId()) {
            case R.id.inputPhoneNumber:
                // 显示删除按钮
                if (hasFocus) {
                    phonenumber_delicon.setVisibility(View.VISIBLE);
                } else {
                    phonenumber_delicon.setVisibility(View.GONE);
                }

                break;
            case R.id.card_num:
                if (hasFocus) {
                card_num_delicon.setVisibility(View.VISIBLE);
                //获得焦点时恢复显示不带空格的真实卡号
                if (!realCardNum.isEmpty()) {
                    card_num.setText(realCardNum);
                    //设置光标位置在文字末尾
                    Editable etable = card_num.getText();
                    Selection.setSelection(etable, realCardNum.length());
                }

            }
                 else{
                // The typed number is saved before grouping so the next focus gain can show it
                // without spaces.
                realCardNum=card_num.getText().toString().trim();
                    //每四位卡号插入一个空格
                StringBuffer buffer=new StringBuffer(realCardNum);
                // Indices 4, 9, 14 and 19 are where each group of four ends once earlier spaces
                // are counted, and the loop sees the buffer grow as it inserts: 16 digits get
                // spaces at 4, 9 and 14, giving "6222 0202 0011 2233", and 19 digits also get one
                // at 19.
                for(int i=0;i<buffer.length();i++){
                    if (i==4||i==9||i==14||i==19){
                        buffer.insert(i,' ');
                    }
                }
                card_num.setText(buffer.toString());
                card_num_delicon.setVisibility(View.GONE);
            }
                break;
            default:
                break;
        }
    }
    /**
     *
     * @param bgAlpha  0~1.0
     */
    private void changeBackground(float bgAlpha) {
        // Window alpha changes the whole activity window: 0.7 dims it behind the picker and 1.0
        // restores it.
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = bgAlpha;
        window.setAttributes(params);
    }
}
