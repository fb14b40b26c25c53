/*
 * Popup that shows contact details read from preferences. The string stored under "contact" is
 * parsed with Gson into a ContactBean list. When there are at least two entries, the first fills
 * tv_contact_weixin and the second fills tv_contact_qq. With an empty stored string or fewer
 * entries, both labels keep their layout text.
 */
package com.obdaren.app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.bean.ContactBean;
import cn.belbelor.browser_chat.util.SPUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ContactPopup extends BasePopupWindow{
    public ContactPopup(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_contact;
    }

    @Override
    protected void initEventAndData() {
        TextView tvContactQQ = (TextView) mRootView.findViewById(R.id.tv_contact_qq);
        TextView tvContactWeixin = (TextView) mRootView.findViewById(R.id.tv_contact_weixin);

        String contact = SPUtil.getString("contact", "");
        if(!TextUtils.isEmpty(contact)){
            Gson gson = new Gson();
            List<ContactBean> beanList = gson.fromJson(contact, new TypeToken<List<ContactBean>>() {
            }.getType());
            // Entries are matched by position only, so the stored list order decides which label
            // each value goes to.
            if(beanList.size()>=2){
                ContactBean weixinBean = beanList.get(0);
                tvContactWeixin.setText(String.format("微信号：%s",weixinBean.getContact()));
                ContactBean qqBean = beanList.get(1);
                tvContactQQ.setText(String.format("QQ群：%s",qqBean.getContact()));
            }
        }

    }

    /**
     * Only tv_dismiss closes the popup; clicks on the two contact labels fall through to default
     * and do nothing.
     */
    @OnClick({R.id.tv_contact_weixin, R.id.tv_contact_qq, R.id.tv_dismiss})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.popup_root_layout:
            case R.id.tv_dismiss:
                dismiss();
            break;
            default:
                break;
        }
    }
}
