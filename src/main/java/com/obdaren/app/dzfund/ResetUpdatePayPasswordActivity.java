/*
 * Hosts the pay-password screen and picks which of two fragments fills its container from the
 * "info" string extra of the launching Intent. The value "reset" shows the reset fragment under a
 * reset title, and any other value shows the update fragment under an update title. The title
 * bar's left button closes the activity, while its right and second-left buttons do nothing.
 */
package com.obdaren.app.dzfund;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;

import com.obdaren.app.dzfund.fragment.ResetPayPasswordFragment;
import com.obdaren.app.dzfund.fragment.UpdatePayPasswordFragment;
import com.obdaren.app.view.UITitleBarView;

public class ResetUpdatePayPasswordActivity extends BaseActivity {
    private UITitleBarView toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetupdate_pay_password);
        initView();

    }

    private void initView() {
        toolbar= (UITitleBarView) findViewById(R.id.toolbar);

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

        // The extra is read with no default, so callers must put "info" into the Intent; the test
        // is an exact, case-sensitive match against "reset".
        Intent intent=getIntent();
        String info =intent.getStringExtra("info");
        if(info.equals("reset")){
            //从点击重置密码进来
            //设置标题为重置密码
            toolbar.setTileText("重置支付密码");
            //替换当前fragment为重置fragment
            ResetPayPasswordFragment resetPayPasswordFragment=new ResetPayPasswordFragment();
            FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
            // replace swaps out whatever fragment already sits in the container, so only one of
            // the two forms is shown at a time.
            fragmentTransaction.replace(R.id.resetupdate_pay_password,resetPayPasswordFragment);
            fragmentTransaction.commit();
        }else {
            //从点击修改密码进来
            //设置标题为修改密码
            toolbar.setTileText("修改支付密码");
            //替换fragment为修改fragment
            UpdatePayPasswordFragment updatePayPasswordFragment =new UpdatePayPasswordFragment();
            FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.resetupdate_pay_password, updatePayPasswordFragment);
            fragmentTransaction.commit();
        }
    }
}
