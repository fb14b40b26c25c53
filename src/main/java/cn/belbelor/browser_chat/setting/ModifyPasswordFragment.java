/*
 * Lets a signed-in user change their password: three password fields are checked locally, then
 * sent with the user's id to the server, and a confirmed change logs the user out through the host
 * activity. Views are bound when the layout is inflated, but listeners are attached only after the
 * enter animation ends. The fragment is both the focus listener and the text watcher for all three
 * fields. One handler shows each field's clear icon, and another shades the submit button by how
 * many fields hold text. Page start and end are reported to analytics on resume and pause.
 */
package cn.belbelor.browser_chat.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belbelor.browser_chat.CustomProgressDialog;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.LoginManager;

import com.obdaren.app.api.ObdarenApi;
import com.obdaren.app.view.UIButtonView;
import com.obdaren.app.view.UITitleBarView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import me.yokeyword.fragmentation.SupportFragment;

import org.apache.http.Header;
import org.json.JSONObject;

public class ModifyPasswordFragment extends SupportFragment implements View.OnFocusChangeListener, TextWatcher {

    @BindView(R.id.toolbar)
    UITitleBarView toolbar;
    @BindView(R.id.et_now_password)
    EditText et_now_password;
    @BindView(R.id.iv_now_clear)
    ImageView iv_now_clear;
    @BindView(R.id.et_new_password)
    EditText et_new_password;
    @BindView(R.id.iv_new_clear)
    ImageView iv_new_clear;
    @BindView(R.id.et_confirm_password)
    EditText et_confirm_password;
    @BindView(R.id.iv_confirm_clear)
    ImageView iv_confirm_clear;
    @BindView(R.id.btn_sure)
    UIButtonView btn_sure;

    /**
     * Page name passed to both the analytics page start and page end calls, so the two calls share
     * this one string.
     */
    public static final String mPageName = "ModifyPasswordFragment";

    public static ModifyPasswordFragment newInstance() {
        return new ModifyPasswordFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_modify_password, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Listeners are attached here rather than in onCreateView, so typing, focus changes and
     * toolbar clicks do nothing until the entry transition has finished.
     */
    @Override
    protected void onEnterAnimationEnd(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {
                // The keyboard is hidden before popping so it does not stay open over the previous
                // screen.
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
        // The same listener instance serves all three fields; the focus handler tells them apart
        // by view id.
        et_now_password.setOnFocusChangeListener(this);
        et_now_password.addTextChangedListener(this);
        et_new_password.setOnFocusChangeListener(this);
        et_new_password.addTextChangedListener(this);
        et_confirm_password.setOnFocusChangeListener(this);
        et_confirm_password.addTextChangedListener(this);
    }


    @OnClick({R.id.iv_now_clear, R.id.iv_new_clear, R.id.iv_confirm_clear,
            R.id.btn_sure})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_now_clear:
                et_now_password.setText("");
                break;
            case R.id.iv_new_clear:
                et_new_password.setText("");
                break;
            case R.id.iv_confirm_clear:
                et_confirm_password.setText("");
                break;
            case R.id.btn_sure:
                btnSave();
                break;
        }
    }

    /**
     * Runs only when checkPassword passes, and sends the current and new password for the
     * logged-in uid. Both callbacks dismiss the progress dialog if it is still showing.
     */
    public void btnSave() {
        if (checkPassword()) {
            final CustomProgressDialog dialog = new CustomProgressDialog(getActivity(), "正在提交");
            // The user can cancel the dialog, so each callback checks isShowing before dismissing
            // it.
            dialog.setCancelable(true);
            dialog.show();
            ObdarenApi.updatePassword(LoginManager.getInstance().getUid(), et_now_password.getText().toString(), et_new_password.getText().toString(), new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // The response can arrive after the fragment has been detached; getActivity
                    // then returns null and no toast is shown.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "请求超时", Toast.LENGTH_SHORT).show();
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    JSONObject object = API.stringToJSONObject(responseString);
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // From here on the host activity is needed, both for toasts and, on success,
                    // for the cast to SettingActivity that logs out.
                    if (getActivity() == null) {
                        return;
                    }
                    // A status of 1 means the change succeeded, and a missing status counts as 0.
                    // Any other value shows the server's msg text, and a body that does not parse
                    // into an object shows nothing.
                    if (object != null && object.optInt("status", 0) == 1) {
                        Toast.makeText(getActivity(), "修改成功，请重新登录", Toast.LENGTH_SHORT).show();
                        ((SettingActivity) getActivity()).logout();
                    } else if (object != null) {
                        Toast.makeText(getActivity(), object.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Applies the rules in order and stops at the first that fails, showing one toast and usually
     * focusing the field to fix. It returns true only when every rule passes. Emptiness is tested
     * on trimmed text, but the length, match and same-as-current tests use the raw text. For
     * example, new "abc123" with confirm "abc124" passes the emptiness and length checks, then
     * fails on the mismatch and focuses the confirm field.
     */
    private boolean checkPassword() {
        boolean flag = false;
        if (TextUtils.isEmpty(et_now_password.getText().toString().trim())) {
            Toast.makeText(getActivity(), "请输入当前密码!", Toast.LENGTH_SHORT).show();
            et_now_password.requestFocus();
        } else if (TextUtils.isEmpty(et_new_password.getText().toString().trim())) {
            Toast.makeText(getActivity(), "请输入新密码!", Toast.LENGTH_SHORT).show();
            et_new_password.requestFocus();
        } else if (TextUtils.isEmpty(et_confirm_password.getText().toString().trim())) {
            Toast.makeText(getActivity(), "请确认新密码!", Toast.LENGTH_SHORT).show();
            et_confirm_password.requestFocus();
        } else if (!(et_new_password.getText().toString().length() >= 6
                && et_confirm_password.getText().toString().length() >= 6)) {
            // Both the new and the confirm value must be at least 6 characters; no field is
            // focused in this case.
            Toast.makeText(getActivity(), "密码不能小于6位!", Toast.LENGTH_SHORT).show();
        } else if (!et_new_password.getText().toString().equals(et_confirm_password.getText().toString())) {
            Toast.makeText(getActivity(), "两次密码不一致", Toast.LENGTH_SHORT).show();
            et_confirm_password.requestFocus();
        } else if (et_new_password.getText().toString().equals(et_now_password.getText().toString())) {
            Toast.makeText(getActivity(), "新密码与旧密码相同", Toast.LENGTH_SHORT).show();
            et_confirm_password.requestFocus();
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * A field's clear icon is visible only while that field has focus, so at most one icon shows
     * at a time.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_now_password:
                if (hasFocus) {
                    iv_now_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_now_clear.setVisibility(View.GONE);
                }
                break;
            case R.id.et_new_password:
                if (hasFocus) {
                    iv_new_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_new_clear.setVisibility(View.GONE);
                }
                break;
            case R.id.et_confirm_password:
                if (hasFocus) {
                    iv_confirm_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_confirm_clear.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Recolours the submit button on every edit in any of the three fields, using untrimmed text.
     * A field holding only spaces therefore counts as filled here, though checkPassword rejects
     * it. The button stays clickable in all three colour states.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!et_now_password.getText().toString().equals("") && !et_new_password.getText().toString().equals("") && !et_confirm_password.getText().toString().equals("")) {
            // All three fields filled: fully opaque white text.
            btn_sure.setBtnTextColor(Color.parseColor("#ffffff"));
        } else if ((!et_now_password.getText().toString().equals("") && !et_new_password.getText().toString().equals("")) ||
                (!et_now_password.getText().toString().equals("") && !et_confirm_password.getText().toString().equals("")) ||
                (!et_new_password.getText().toString().equals("") && !et_confirm_password.getText().toString().equals(""))) {
            // Exactly two fields filled: white at alpha 0x80, about half opacity.
            btn_sure.setBtnTextColor(Color.parseColor("#80ffffff"));
        } else {
            // One field or none filled: white at alpha 0x40, about a quarter opacity.
            btn_sure.setBtnTextColor(Color.parseColor("#40ffffff"));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Starts the analytics page timing, which onPageEnd in onPause closes.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);

    }
}
