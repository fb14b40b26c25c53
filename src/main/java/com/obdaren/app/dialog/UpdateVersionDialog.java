/*
 * Builds an update prompt with HTML release notes, an update button and, unless the update is
 * mandatory, a close icon. The must flag and content travel through the arguments bundle and are
 * read in initAttrs, which also sets the window width. The views are found in initView and passed
 * to the optional listener in initListener.
 */
package com.obdaren.app.dialog;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.UIUtils;

public class UpdateVersionDialog extends BaseDialogFragment {

    /**
     * 1 marks a mandatory update; any other value leaves the close icon visible.
     */
    private int mMust;
    private String mContent;
    private CommonDialog.CommonDialogInterface mListener;

    private ImageView ivClose;
    private TextView tvContent;
    private TextView tvUpdate;

    public static UpdateVersionDialog newInstance(int must, String content) {
        UpdateVersionDialog dialog = new UpdateVersionDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("must", must);
        bundle.putString("content", content);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_update_version;
    }

    @Override
    protected void initAttrs(WindowManager.LayoutParams params) {
        // Not cancelable in either mode, so back presses and outside taps never dismiss it.
        setCancelable(false);
        // Example: on a 1080 px wide screen where dp2px(80) yields 240 px, the window is 840 px
        // wide.
        params.width = UIUtils.getScreenWidth() - UIUtils.dp2px(80);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mMust = bundle.getInt("must");
            mContent = bundle.getString("content");
        }
    }

    @Override
    protected void initView() {
        ivClose = (ImageView) mRootView.findViewById(R.id.iv_close);
        tvContent = (TextView) mRootView.findViewById(R.id.tv_content);
        tvUpdate = (TextView) mRootView.findViewById(R.id.tv_update);
    }

    @Override
    protected void initListener() {
        // Close only reports onCancel and does not dismiss, leaving that to the listener.
        ivClose.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onCancel();
            }
        });
        tvUpdate.setOnClickListener(v -> {
            // Update dismisses first, then calls onOK.
            dismiss();
            if (mListener != null) {
                mListener.onOK();
            }
        });
    }

    @Override
    protected void initData() {
        // a mandatory update cannot be closed
        if (mMust == 1) {
            ivClose.setVisibility(View.GONE);
            setCancelable(false);
        }

        // The content is parsed as HTML, so its markup is shown as styled text.
        tvContent.setText(Html.fromHtml(mContent));
    }

    public void setListener(CommonDialog.CommonDialogInterface listener) {
        mListener = listener;
    }
}
