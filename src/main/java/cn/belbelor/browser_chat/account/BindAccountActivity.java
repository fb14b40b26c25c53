/*
 * Hosts the account-binding step after a third-party sign-in: it reads the old-system flag and the
 * third-party user info from its launching intent, stacks a left and a right fragment in one
 * container and toggles which is visible. The fragments read the flag and info back through
 * isOldSys and getUserThirdBean. The left fragment calls showPos(1) to reveal the right one. mPos
 * records the visible page and decides what the close button does.
 */
package cn.belbelor.browser_chat.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.bean.UserThirdBean;

import com.obdaren.app.dialog.CommonDialog;

public class BindAccountActivity extends BaseActivity {
    /**
     * Intent extra keys written by start and read back in initData; the two must match.
     */
    public static final String EXTRA_IS_OLD_SYS = "is_old_sys";
    public static final String EXTRA_USER_THIRD = "user_third";

    private boolean mIsOldSys;  // 老系统：true-老用户绑定手机、false-新用户绑定手机
    private UserThirdBean mUserThirdBean;   //第三方返回信息

    private BindAccountLeftFragment mLeftFragment;
    private BindAccountRightFragment mRightFragment;

    /**
     * Index of the visible page: 1 means the right fragment and any other value the left one. It
     * starts at 0 and is not saved, so it is 0 again after the activity is re-created.
     */
    private int mPos;

    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    private Unbinder mUnBinder;

    /**
     * Launches the activity; userThirdBean goes in as a Parcelable extra and initData reads it
     * back with getParcelableExtra.
     */
    public static void start(Context context, boolean isOldSys, UserThirdBean userThirdBean) {
        Intent intent = new Intent(context, BindAccountActivity.class);
        intent.putExtra(BindAccountActivity.EXTRA_IS_OLD_SYS, isOldSys);
        intent.putExtra(BindAccountActivity.EXTRA_USER_THIRD, userThirdBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account);
        mUnBinder = ButterKnife.bind(this);

        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnBinder != null) mUnBinder.unbind();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mIsOldSys = intent.getBooleanExtra(EXTRA_IS_OLD_SYS, false);
            mUserThirdBean = intent.getParcelableExtra(EXTRA_USER_THIRD);
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Fragments are looked up by tag first so that, after the system re-creates the activity,
        // the restored instances are reused instead of adding a second pair to the same container.
        mLeftFragment = (BindAccountLeftFragment) fm.findFragmentByTag("left");
        mRightFragment = (BindAccountRightFragment) fm.findFragmentByTag("right");

        if (mLeftFragment == null) {
            mLeftFragment = BindAccountLeftFragment.newInstance(mIsOldSys);
            transaction.add(R.id.fl_container, mLeftFragment, "left");
        }
        if (mRightFragment == null) {
            mRightFragment = BindAccountRightFragment.newInstance();
            transaction.add(R.id.fl_container, mRightFragment, "right");
        }

        // Both fragments sit in the same container, so the right one is hidden to leave only the
        // left page visible at start, matching mPos being 0.
        transaction.hide(mRightFragment);
        transaction.show(mLeftFragment);
        transaction.commit();
    }

    @OnClick(R.id.iv_finish)
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_finish:
                doFinish();
                break;

            default:
                break;
        }
    }

    private void doFinish() {
        // On the first page, closing asks for confirmation and only the exit (cancel) button
        // finishes the activity; on the second page, closing returns to the first page.
        if (mPos == 0) {
            CommonDialog dialog = new CommonDialog(mContext);
            dialog.setTitleGone();
            dialog.setMessage("登录尚未完成，是否继续？");
            dialog.setOkButtonText("继续登录");
            dialog.setCancelButtonText("退出");
            dialog.setListener(new CommonDialog.CommonDialogInterface() {
                @Override
                public void onOK() {

                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
            dialog.show();
        } else {    //回到绑定界面
            showPos(0);
        }
    }

    public boolean isOldSys() {
        return mIsOldSys;
    }

    public UserThirdBean getUserThirdBean() {
        return mUserThirdBean;
    }

    /**
     * Switches the visible page: callers pass 1 for the right fragment, while 0 or any other value
     * shows the left one. Both fragments must already exist, so this relies on initData having
     * run.
     */
    public void showPos(int pos) {
        this.mPos = pos;

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (pos == 1) {
            transaction.hide(mLeftFragment);
            transaction.show(mRightFragment);
        } else {
            transaction.hide(mRightFragment);
            transaction.show(mLeftFragment);
        }
        transaction.commit();
    }
}
