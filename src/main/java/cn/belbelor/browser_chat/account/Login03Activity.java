/*
 * Last login step, reached when the server says the account still needs a name. It takes the user
 * data from the "user" extra, enables confirmation only once at least two characters are typed,
 * and sends the trimmed name with the user's uid to the server. On success it stores the returned
 * user, announces the login, opens MainActivity if it is not already open, and closes this screen
 * with both earlier login screens. Back and the close icon do not leave; they only show a
 * reminder.
 */
package cn.belbelor.browser_chat.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.MainActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.bean.UserInfoBean;
import cn.belbelor.browser_chat.util.ErrorAction;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.ToastUtil;

import com.obdaren.app.api.RetrofitHelper;
import com.obdaren.app.bean.ResultBean;
import com.obdaren.app.dialog.CommonDialog;
import com.example.localalbum.AppManager;
import com.hwangjr.rxbus.RxBus;
import com.jakewharton.rxbinding.widget.RxTextView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Login03Activity extends BaseActivity {

    @BindView(R.id.iv_name_del)
    ImageView ivNameDel;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    private Unbinder mUnBinder;
    /**
     * Set from the intent in initData; doConfirm needs its uid for the request.
     */
    private UserInfoBean mUserInfo;

    public static void start(Context context, UserInfoBean userBean) {
        Intent intent = new Intent(context, Login03Activity.class);
        // UserInfoBean is passed as a Parcelable, matching getParcelableExtra in initData.
        intent.putExtra("user", userBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_03);
        mUnBinder = ButterKnife.bind(this);
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
    }

    @Override
    public void onBackPressed() {
        doFinish();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mUserInfo = intent.getParcelableExtra("user");
        }
    }

    private void initListener() {
        // RxBinding emits the current text on subscription, so the delete icon and button state
        // are correct right away. The button enables at two raw characters, but doConfirm trims
        // first, so "a " enables the button yet is rejected.
        RxTextView.textChanges(etName)
                .subscribe(charSequence -> {
                    int len = charSequence.length();
                    ivNameDel.setVisibility(len > 0 ? View.VISIBLE : View.GONE);
                    tvConfirm.setEnabled(len > 1);
                });
    }

    @OnClick({R.id.iv_finish,
            R.id.tv_confirm,
            R.id.iv_name_del})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_finish:
                doFinish();
                break;
            case R.id.tv_confirm:
                doConfirm();
                break;
            case R.id.iv_name_del:
                etName.setText("");
                break;
        }
    }

    /**
     * The dialog has no cancel button and an empty OK handler, so neither Back nor the close icon
     * ever finishes this activity.
     */
    private void doFinish() {
        CommonDialog dialog = new CommonDialog(mContext);
        dialog.setTitleGone();
        dialog.setMessage("只差最后一步就可以使用多赚啦");
        dialog.setOkButtonText("继续完善");
        dialog.setCancelButtonGone();
        dialog.setListener(new CommonDialog.CommonDialogInterface() {
            @Override
            public void onOK() {
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    private void doConfirm() {
        // Trimming means spaces alone or around one character fail the two-character minimum and
        // show a format tip instead of calling the server.
        String userName = etName.getText().toString().trim();
        if (userName.length() < 2) {
            ToastUtil.showShort(R.string.tip_name_format);
            return;
        }
        showLoading();
        RetrofitHelper.getInstance().getHomeApi().doCodeLoginSetInformation(mUserInfo.getUid(),
                userName,
                "app_a_login")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // Responses arriving after destruction are ignored; status 0 means the name
                    // was accepted and any other status shows the server's message.
                    if (!isDestroyed()) {
                        hideLoading();
                        if (bean.getStatus() == 0) {
                            ToastUtil.showShort(R.string.tip_login_success);
                            // The server's returned user replaces the one passed in, so the stored
                            // login data includes the new name.
                            LoginManager.getInstance().setUserBean(bean.getData());
                            RxBus.get().post("event_login_complete", true);
                            if (!AppManager.getAppManager().isOpenActivity(MainActivity.class)) {
                                MainActivity.start(mContext);
                            }
                            finish();
                            // Both earlier login screens are closed, so nothing from the login
                            // flow remains behind MainActivity.
                            AppManager.getAppManager().finishActivity(Login02Activity.class);
                            AppManager.getAppManager().finishActivity(Login01Activity.class);
                        } else {
                            ToastUtil.showShort(bean.getInfo());
                        }
                    }
                }, new ErrorAction() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors go to the shared ErrorAction handling, and the loading indicator
                        // is hidden, only while the activity is alive.
                        if (!isDestroyed()) {
                            hideLoading();
                            super.call(throwable);
                        }
                    }
                });
    }

}
