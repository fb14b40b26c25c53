/*
 * Loading dialog with a tip text and an optional progress bar, built from
 * R.layout.progress_dialog. Its views are looked up in onCreate, which runs when the dialog is
 * first shown. setText, setTextColor, setProgress and hideProgress therefore need show() to have
 * run first.
 */
package cn.belbelor.browser_chat;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 自定义进度条
 *
 */
public class CustomProgressDialog extends ProgressDialog {

  private SeekBar progress;
  private String mLoadingTip;
  private TextView mLoadingTv;

  public CustomProgressDialog(Context context, String content, int theme) {
    super(context, theme);
    this.mLoadingTip = content;
    this.setCanceledOnTouchOutside(true);
  }

  public CustomProgressDialog(Context context, String content) {
    super(context, R.style.dialog);
    this.mLoadingTip = content;
    this.setCanceledOnTouchOutside(true);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.progress_dialog);
    initView();
  }

  public void setTextColor(int color) {
    this.mLoadingTv.setTextColor(color);
  }

  private void initView() {
    mLoadingTv = (TextView) findViewById(R.id.loadingTv);
    progress = (SeekBar) findViewById(R.id.progress);
    mLoadingTv.setText(mLoadingTip);
  }

  public void setText(String title) {
    mLoadingTv.setText(title);
  }

  @Override
  public void setProgress(int p) {
    if (p > 100) {
      p = 100;
    }
    if (p < 0) {
      p = 0;
    }
    if (progress.getVisibility() != View.VISIBLE) {
      progress.setVisibility(View.VISIBLE);
    }
    progress.setProgress(p);
  }

  public void hideProgress() {
    // INVISIBLE rather than GONE keeps the bar's space, so the tip text does not shift.
    progress.setVisibility(View.INVISIBLE);
  }

}
