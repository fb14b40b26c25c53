/*
 * Builds a form for a shipping address: the receiver's name, the region, the street details, the
 * phone and the postal code. It fills the form from LoginManager once the enter animation ends. A
 * picker keeps three region fields in memory, and these fields, not the visible label, are what
 * gets sent. The save button checks the fields in order and posts them through ObdarenApi with a
 * progress dialog. Only when the server replies with status 1 does it copy the values into the
 * cached detail bean and pop the page.
 */
package cn.belbelor.browser_chat.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belbelor.browser_chat.CustomProgressDialog;
import cn.belbelor.browser_chat.MyApplication;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.bean.UserInfoDetailBean;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.LoginManager;

import com.obdaren.app.address.ChangeAddressPopwindow;
import com.obdaren.app.api.ObdarenApi;
import com.obdaren.app.view.UIButtonView;
import com.obdaren.app.view.UITitleBarView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import me.yokeyword.fragmentation.SupportFragment;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Implements the focus listener itself, so a single onFocusChange, switching on view id, serves
 * all four text fields.
 */
public class AddressFragment extends SupportFragment implements View.OnFocusChangeListener {

    /**
     * Page name given to analytics in both onResume and onPause; the two calls must use the same
     * string so start and end pair up.
     */
    public static final String mPageName = "AddressFragment";
    /**
     * Region defaults serve as the picker's first selection. initData replaces them with the saved
     * region, if any. If the picker is never used, these values are what onSaveAddress sends.
     */
    private String mProvince = "北京市";
    private String mCity = "北京市市辖区";
    private String mDistrict = "东城区";
    public static AddressFragment newInstance() {
        return new AddressFragment();
    }
    @BindView(R.id.toolbar)
    UITitleBarView toolbar;
    @BindView(R.id.et_address_name)
    EditText et_address_name;
    @BindView(R.id.iv_address_name_clear)
    ImageView iv_address_name_clear;
    @BindView(R.id.tv_address_edit)
    TextView tv_address_edit;
    @BindView(R.id.iv_address_clear)
    ImageView iv_address_clear;
    @BindView(R.id.et_address_detail)
    EditText et_address_detail;
    @BindView(R.id.iv_address_detail_clear)
    ImageView iv_address_detail_clear;
    @BindView(R.id.et_address_phone_number)
    EditText et_address_phone_number;
    @BindView(R.id.iv_address_phone_number_clear)
    ImageView iv_address_phone_number_clear;
    @BindView(R.id.et_address_post_code)
    EditText et_address_post_code;
    @BindView(R.id.iv_address_post_code_clear)
    ImageView iv_address_post_code_clear;
    @BindView(R.id.btn_address_sure)
    UIButtonView btn_address_sure;
    /**
     * A new dialog is created for each save attempt; the callbacks dismiss whichever dialog this
     * field last held, and only while it is still showing.
     */
    private CustomProgressDialog mDialog;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding happens here, before any annotated field is used; initView and initData read
        // those fields later, after the enter animation.
        View view = inflater.inflate(R.layout.fragment_address, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Listeners and saved values are applied only when the enter animation ends, so until then the
     * fields are blank and the toolbar has no click handler.
     */
    @Override
    protected void onEnterAnimationEnd(Bundle savedInstanceState) {
        initView();
        initData();
    }

    private void initView() {
        toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {
                // Hides the keyboard before popping so it does not stay open over the page
                // underneath.
                hideSoftInput();
                pop();
            }

            @Override
            public void rightBtnClick() {

            }

            @Override
            public void leftSecondBtnClick() {

            }
        });
        // All four editable fields share this fragment as their focus listener; the region label
        // is a TextView and has no clear-icon toggle here.
        et_address_name.setOnFocusChangeListener(this);
        et_address_phone_number.setOnFocusChangeListener(this);
        et_address_post_code.setOnFocusChangeListener(this);
        et_address_detail.setOnFocusChangeListener(this);
    }
    private void initData() {
        LoginManager manager = LoginManager.getInstance();
        btn_address_sure.setBtnText("保存地址");
        et_address_name.setText(formatString(manager.getConsigner()));
        // A saved region replaces the defaults, so saving without the picker keeps it.
        UserInfoDetailBean detail = manager.getUserDetailBean();
        if (detail != null && !TextUtils.isEmpty(detail.getProvince())) {
            mProvince = detail.getProvince();
            mCity = detail.getCity();
            mDistrict = detail.getDistrict();
        }
        // The region label comes from the saved address string, while the three region fields come
        // from the detail bean; they are filled separately, so a non-empty label passes checkempty
        // even when no region was picked in this visit.
        tv_address_edit.setText(formatString(manager.getAddress()));
        et_address_phone_number.setText(formatString(manager.getReceivePhoneNum()));
        et_address_post_code.setText(formatString(manager.getPostAlcode()));
        // The detail field is written only when a saved value exists; otherwise it keeps whatever
        // the layout gave it.
        if (!TextUtils.isEmpty(manager.getDetailAddress())) {
            et_address_detail.setText(formatString(manager.getDetailAddress()));
        }
    }

    /**
     * Maps null to an empty string so setText always gets a string; non-null values pass through
     * unchanged.
     */
    private String formatString(String str) {
        return str == null ? "" : str;
    }
    /**
     * One handler serves the four clear icons, the region row and the save button, dispatched by
     * view id; any other id falls through and does nothing.
     */
    @OnClick({R.id.iv_address_name_clear, R.id.rl_layout_address, R.id.iv_address_detail_clear, R.id.iv_address_phone_number_clear,
            R.id.iv_address_post_code_clear, R.id.btn_address_sure})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_address_name_clear:
                et_address_name.setText("");
                break;
            case R.id.rl_layout_address:
                // Closes the keyboard first so it does not cover the bottom picker.
                hideSoftInput();
                onSelectAddress();
                break;
            case R.id.iv_address_detail_clear:
                et_address_detail.setText("");
                break;
            case R.id.iv_address_phone_number_clear:
                et_address_phone_number.setText("");
                break;
            case R.id.iv_address_post_code_clear:
                et_address_post_code.setText("");
                break;
            case R.id.btn_address_sure:
                onSaveAddress();
                break;
        }
    }
    /**
     * The picker opens preselected on the current region fields, which hold the defaults, the
     * saved region or the last pick.
     */
    private void onSelectAddress() {
        ChangeAddressPopwindow mChangeAddressPopwindow = new ChangeAddressPopwindow(getActivity(), mProvince, mCity,
                mDistrict);
        // 显示窗口
        mChangeAddressPopwindow.showAtLocation(tv_address_edit, Gravity.BOTTOM, 0,
                0); // 设置layout在PopupWindow中显示的位置
        // A pick updates both the label and the three fields that onSaveAddress sends. For
        // example, picking province P, city C and area A shows "P C A" with single spaces between
        // the parts.
        mChangeAddressPopwindow.setAddresskListener(new ChangeAddressPopwindow.OnAddressCListener() {

            @Override
            public void onClick(String province, String city, String area) {
                tv_address_edit.setTextColor(Color.BLACK);
                tv_address_edit.setText(province + " " + city + " " + area);
                mProvince = province;
                mCity = city;
                mDistrict = area;
            }
        });
    }
    /**
     * Validation gates the request; when checkempty fails it has already shown a toast, and no
     * dialog or request is made.
     */
    private void onSaveAddress() {
        if (checkempty()) {
            mDialog = new CustomProgressDialog(getActivity(), "正在提交");
            mDialog.setCancelable(true);
            mDialog.show();
            // Sends the user id, the four typed fields as raw text, and the three region fields
            // held in memory rather than the label text.
            ObdarenApi.saveUserAddress(LoginManager.getInstance().getUid(),
                    et_address_name.getText().toString(),
                    et_address_detail.getText().toString(),
                    et_address_phone_number.getText().toString(),
                    et_address_post_code.getText().toString(),
                    mProvince,
                    mCity,
                    mDistrict, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            Toast.makeText(MyApplication.getInstance(), "请求超时", Toast.LENGTH_SHORT).show();
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            // A response counts as saved only when it parses to JSON and its
                            // status is 1; a missing status defaults to 0 and counts as failure.
                            // For example, {"status":1} saves and pops, while
                            // {"status":0,"msg":"x"} shows x and stays.
                            JSONObject jsonContent = API.stringToJSONObject(responseString);
                            boolean flag = jsonContent != null;
                            if (flag && jsonContent.optInt("status", 0) == 1) {
                                Toast.makeText(MyApplication.getInstance(), "保存成功", Toast.LENGTH_SHORT).show();
                                // The local copy changes only after the server confirms, and
                                // before the dialog closes.
                                saveData();
                                if (mDialog != null && mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                                // The user may have left the page while the save was on its way.
                                if (isAdded()) {
                                    hideSoftInput();
                                    pop();
                                }
                            } else {
                                if (flag) {
                                    Toast.makeText(MyApplication.getInstance(), jsonContent.optString("msg"), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(MyApplication.getInstance(), "保存失败", Toast.LENGTH_SHORT).show();
                                }
                                if (mDialog != null && mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Copies the values just sent into the cached detail bean and hands it back to LoginManager;
     * the detail text goes into the bean's address property.
     */
    private void saveData() {
        UserInfoDetailBean detailBean = LoginManager.getInstance().getUserDetailBean();
        detailBean.setProvince(mProvince);
        detailBean.setCity(mCity);
        detailBean.setDistrict(mDistrict);
        detailBean.setAddress(et_address_detail.getText().toString());
        detailBean.setConsigner(et_address_name.getText().toString());
        detailBean.setReceivePhoneNum(et_address_phone_number.getText().toString());
        detailBean.setPostAlcode(et_address_post_code.getText().toString());
        LoginManager.getInstance().setUserDetailBean(detailBean);
    }

    /**
     * Checks the fields from top to bottom and stops at the first problem, showing one toast and
     * focusing that field; it returns true only when every check passes.
     */
    private boolean checkempty() {
        boolean result = false;
        if (et_address_name.getText().toString().length() == 0) {
            Toast.makeText(MyApplication.getInstance(), "请输入收货人姓名!", Toast.LENGTH_SHORT).show();
            et_address_name.requestFocus();
        } else if (tv_address_edit.getText().toString().length() == 0) {
            Toast.makeText(MyApplication.getInstance(), "请输入所在地区!", Toast.LENGTH_SHORT).show();
        } else if (et_address_detail.getText().toString().length() == 0) {
            Toast.makeText(MyApplication.getInstance(), "请输入收货详细地址!", Toast.LENGTH_SHORT).show();
            et_address_detail.requestFocus();
        } else if (et_address_phone_number.getText().toString().length() == 0) {
            Toast.makeText(MyApplication.getInstance(), "请输入联系电话!", Toast.LENGTH_SHORT).show();
            et_address_phone_number.requestFocus();
        } else {
            // Whole-string match with String.matches: exactly 11 digits starting with 1. So
            // 13812345678 passes, while 1381234567 (10 digits), 23812345678 and 138-1234-5678
            // fail.
            String telRegex = "[1]\\d{10}";
            String numberString = et_address_phone_number.getText().toString();
            if (!numberString.matches(telRegex)) {
                Toast.makeText(MyApplication.getInstance(), "请输入正确的手机号!", Toast.LENGTH_SHORT).show();
                et_address_phone_number.requestFocus();
            } else if (et_address_post_code.getText().toString().length() == 0) {
                Toast.makeText(MyApplication.getInstance(), "请输入邮政编码!", Toast.LENGTH_SHORT).show();
                et_address_post_code.requestFocus();
            } else {
                result = true;
            }
        }
        return result;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_address_name:
                if (hasFocus) {
                    iv_address_name_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_address_name_clear.setVisibility(View.GONE);
                }
                break;
            case R.id.et_address_detail:
                if (hasFocus) {
                    iv_address_detail_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_address_detail_clear.setVisibility(View.GONE);
                }
                break;
            case R.id.et_address_phone_number:
                if (hasFocus) {
                    iv_address_phone_number_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_address_phone_number_clear.setVisibility(View.GONE);
                }
                break;
            case R.id.et_address_post_code:
                if (hasFocus) {
                    iv_address_post_code_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_address_post_code_clear.setVisibility(View.GONE);
                }
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so analytics records the span during which this page
        // is in front.
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }
}
