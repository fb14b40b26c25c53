/*
 * Common base for the app's activities. It registers each instance with AppManager from onCreate
 * until onDestroy. It keeps the inflated root view so the status bar colour can be applied through
 * CommonUtil. It also offers one reusable loading dialog through showLoading and hideLoading.
 * Subclasses call setContentView first and may then call setStatusBarColor again to replace the
 * white default.
 */
package cn.belbelor.browser_chat;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import cn.belbelor.browser_chat.util.CommonUtil;

import com.example.localalbum.AppManager;
import com.orhanobut.logger.Logger;

import me.yokeyword.fragmentation.SupportFragment;

public class BaseActivity extends AppCompatActivity {

  protected String TAG = getClass().getSimpleName();
  protected View mContentView;
  protected CustomProgressDialog mDialog;
  /**
   * Default status bar colour, applied inside setContentView; subclasses can recolour afterwards.
   */
  protected int mStatusColor = Color.parseColor("#FFFFFF");
  protected Activity mContext;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.e(getClass().getSimpleName());
    mContext = this;
    AppManager.getAppManager().addActivity(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    // Inflating by hand keeps a reference to the root view, which setStatusBarColor passes to
    // CommonUtil; before this call mContentView is null.
    mContentView = getLayoutInflater().inflate(layoutResID, null);
    setStatusBarColor(mStatusColor);
    super.setContentView(mContentView);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    AppManager.getAppManager().removeActivity(this);
  }

  /**
   * 设置状态栏颜色
   *
   * @param ColorId  自定义颜色
   */
  public void setStatusBarColor(int ColorId){
    CommonUtil.setStatusBarColor(this, ColorId, mContentView);
  }

  /**
   * 显示加载动画
   */
  public void showLoading() {
    showLoading("Loading...");
  }

  /**
   * 显示加载动画
   * @param msg
   */
  public void showLoading(String msg) {
    // One dialog is created lazily and then reused; later calls only change its text.
    if (mDialog == null) {
      mDialog = new CustomProgressDialog(this, msg, R.style.dialog);
    } else {
      mDialog.setText(msg);
    }
    mDialog.setCancelable(false);
    // Nothing is shown while the activity is finishing, so no dialog appears over a window that is
    // closing.
    if (!isFinishing()) {
      mDialog.show();
    }
  }

  public boolean isShowLoading(){
    return mDialog != null && mDialog.isShowing();
  }

  /**
   * 隐藏加载动画
   */
  public void hideLoading() {
    if (mDialog != null && mDialog.isShowing()) {
      mDialog.dismiss();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The toolbar's up arrow closes the screen, and the item is still passed to the superclass
      // afterwards.
      case android.R.id.home:
        finish();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Offers back to the page (a SupportFragment) shown in this container first; true when that page
   * took it, so the activity does nothing more.
   */
  protected boolean backToFragment(int containerId) {
    Fragment top = getSupportFragmentManager().findFragmentById(containerId);
    return top instanceof SupportFragment && ((SupportFragment) top).onBackPressedSupport();
  }

}
