/*
 * Shows the settings menu. It displays the bound phone number in masked form and mirrors a stored
 * hardware-acceleration flag in a toggle. Each menu row opens another fragment or the system
 * app-details screen, or logs out through the host activity. The phone-binding screen is started
 * for a result, so a successful bind refreshes the number label without reloading. Page start and
 * end are reported to analytics on resume and pause.
 */
package cn.belbelor.browser_chat.setting;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.SPUtil;

import com.obdaren.app.view.UITitleBarView;
import com.umeng.analytics.MobclickAgent;

import me.yokeyword.fragmentation.SupportFragment;

public class NewSettingFragment extends SupportFragment {
    @BindView(R.id.toolbar)
    UITitleBarView toolbar;
    @BindView(R.id.tv_phone_number)
    TextView tv_phone_number;
    @BindView(R.id.tv_bind_phone)
    TextView tv_bind_phone;
    @BindView(R.id.togglebutton_autoaccount)
    ToggleButton chekcbox;
    /**
     * Local copy of the stored "layertypehardware" flag; it is loaded in initView and flipped
     * together with the stored value on each toggle click.
     */
    private boolean layertypehardware;
    public static final String mPageName = "NewSettingFragment";
    /**
     * Request code that onFragmentResult matches to recognise the phone-binding result.
     */
    private static final int BIND_PHONE = 101;

    public static NewSettingFragment newInstance() {
        return new NewSettingFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        ButterKnife.bind(this, view);
        // Listeners and labels are set up here, as soon as the views are bound, not after an enter
        // animation.
        initView();
        return view;
    }

    private void initView() {
        toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {
                // The back button closes the whole host activity rather than popping a fragment.
                _mActivity.finish();
            }

            @Override
            public void rightBtnClick() {

            }

            @Override
            public void leftSecondBtnClick() {

            }
        });
        String PhoneNum = LoginManager.getInstance().getPhoneNum();
        if (TextUtils.isEmpty(PhoneNum)) {
            tv_bind_phone.setText("绑定手机");
            tv_phone_number.setText("");
        } else {
            // An 11-character number keeps its first 3 and last 4 characters, so "12345678901"
            // becomes "123****8901". A non-empty number of any other length is shown as is.
            if (PhoneNum.length() == 11) {
                tv_bind_phone.setText("修改手机");
                tv_phone_number.setText(PhoneNum.substring(0, 3) + "****" + PhoneNum.substring(7, 11));
            } else {
                tv_bind_phone.setText("修改手机");
                tv_phone_number.setText(PhoneNum);
            }
        }
        // Defaults to false when the preference has never been saved.
        layertypehardware = SPUtil.getBoolean("layertypehardware", false);
        if (layertypehardware) {
            chekcbox.setChecked(true);
        } else {
            chekcbox.setChecked(false);
        }
    }

    @OnClick({R.id.logout, R.id.tv_bind_phone, R.id.tv_update_password, R.id.tv_received_address, R.id.togglebutton_autoaccount, R.id.tv_push_notification, R.id.tv_version, R.id.tv_about})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.logout:  //退出APP
                ((SettingActivity) getActivity()).logout();
                break;
            case R.id.tv_bind_phone:   //绑定手机号
                startForResult(BindPhoneFragment.newInstance(), BIND_PHONE);
                break;
            case R.id.tv_update_password: //修改密码
                start(ModifyPasswordFragment.newInstance());
                break;
            case R.id.tv_received_address:  //收货地址
                start(AddressFragment.newInstance());
                break;
            case R.id.togglebutton_autoaccount: //硬件加速
                // The click flips the local flag, the toggle's checked state and the stored
                // preference together, keeping all three in step.
                if (layertypehardware) {
                    layertypehardware = false;
                    chekcbox.setChecked(false);
                    SPUtil.SaveOrUpdate("layertypehardware", false);
                } else {
                    layertypehardware = true;
                    chekcbox.setChecked(true);
                    SPUtil.SaveOrUpdate("layertypehardware", true);
                }
                break;
            case R.id.tv_push_notification: //通知推送权限
                Intent appInfo;
                // Targets the system Settings app's installed-app details screen explicitly by
                // component, for this app's own package.
                appInfo = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                String pkg = "com.android.settings";
                String cls = "com.android.settings.applications.InstalledAppDetails";
                appInfo.setComponent(new ComponentName(pkg, cls));
                appInfo.setData(Uri.parse("package:cn.belbelor.browser_chat"));
                startActivity(appInfo);
                break;
            case R.id.tv_version: //版本信息

                start(VersionFragment.newInstance());
                break;
            case R.id.tv_about: //关于
                start(AboutFragment.newInstance());
                break;
        }
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only a successful bind updates the labels. The returned "phoneNumber" extra is masked
        // the same way as in initView, which requires it to be at least 11 characters long.
        if (requestCode == BIND_PHONE && resultCode == Activity.RESULT_OK) {
            tv_bind_phone.setText("修改手机");
            String newPhoneNumber = data.getString("phoneNumber");
            tv_phone_number.setText(String.format("%s****%s", newPhoneNumber.substring(0, 3), newPhoneNumber.substring(7, 11)));
        }
    }

    /**
     * Pairs with onPageEnd in onPause under the same page name.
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
