/*
 * Shows a notice dialog whose title, body text, button label, optional link and cancel flag are
 * carried in the fragment's argument Bundle. newInstance packs these values under fixed keys,
 * onCreate reads them back into fields, and onCreateView inflates the layout and binds them
 * through initView. Tapping the confirm button closes the dialog. When a link is present, the tap
 * first asks MainActivity.instance to open it as a new page. Outside touches never dismiss the
 * dialog, and the close icon appears only when cancelling is allowed.
 */
package com.obdaren.app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belbelor.browser_chat.MainActivity;
import cn.belbelor.browser_chat.R;

public class NoticeDialogFragment extends DialogFragment {

    /**
     * Bundle keys shared by newInstance and onCreate; changing one side without the other makes
     * onCreate read null or false.
     */
    private static final String NOTICE_CONTENT = "content";
    private static final String NOTICE_TITLE = "title";
    private static final String NOTICE_BUTTON = "noticeButton";
    private static final String NOTICE_CANCANCEL = "isCanCancel";
    private static final String URL = "url";

    private String mTitle;
    private String mContent;
    private String noticeButton;
    private boolean mIsCanCancel;
    private String url;

    private TextView mTvNoticeTitle;
    private TextView mMTvNoticeContent;
    private TextView mTvDialogOk;
    private ImageView mIvCancel;

    /**
     * 通过静态的方法创建出来
     */
    public static NoticeDialogFragment newInstance(String title, String content, boolean isCanCancel, String noticeButton, String url) {
        NoticeDialogFragment noticeDialogFragment = new NoticeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(NOTICE_TITLE, title);
        bundle.putString(NOTICE_CONTENT, content);
        bundle.putString(NOTICE_BUTTON, noticeButton);
        bundle.putString(NOTICE_BUTTON, noticeButton);
        bundle.putString(URL, url);
        bundle.putBoolean(NOTICE_CANCANCEL, isCanCancel);
        noticeDialogFragment.setArguments(bundle);
        return noticeDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A no-title translucent style leaves only the inflated layout visible.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_Translucent_NoTitle);
        // Arguments are set only by newInstance, so a fragment built with the plain constructor
        // gets a null Bundle here and the reads below throw.
        Bundle bundle = getArguments();

        mTitle = bundle.getString(NOTICE_TITLE);
        mContent = bundle.getString(NOTICE_CONTENT);
        noticeButton = bundle.getString(NOTICE_BUTTON);
        url = bundle.getString(URL);

        // A missing key yields false, which makes the dialog non-cancelable by default.
        mIsCanCancel = bundle.getBoolean(NOTICE_CANCANCEL);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false keeps the view detached from container here, since the fragment attaches
        // the returned view itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_notice, container, false);
        initView(view);
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Outside taps are ignored whatever mIsCanCancel says; back-press cancelling is decided
        // separately by setCancelable in initView.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void initView(View view) {

        mTvNoticeTitle = (TextView) view.findViewById(R.id.tv_notice_title);
        mMTvNoticeContent = (TextView) view.findViewById(R.id.tv_notice_content);
        mTvDialogOk = (TextView) view.findViewById(R.id.tv_dialog_ok);
        mIvCancel = (ImageView) view.findViewById(R.id.iv_cancel);

        mTvNoticeTitle.setText(mTitle);
        mMTvNoticeContent.setText(mContent);
        mTvDialogOk.setText(noticeButton);

        // setCancelable decides whether back press dismisses the dialog, and the close icon's
        // visibility follows the same flag, so the user has a way out exactly when cancelling is
        // permitted.
        if (mIsCanCancel) {
            setCancelable(true);
            mIvCancel.setVisibility(View.VISIBLE);
        } else {
            setCancelable(false);
            mIvCancel.setVisibility(View.GONE);
        }

        mIvCancel.setOnClickListener(v -> dismiss());

        mTvDialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty url makes the button a plain acknowledgment; otherwise the page
                // is opened before the dialog closes.
                if (TextUtils.isEmpty(url)) {
                    dismiss();
                } else {
                    MainActivity.instance.openNewPage(url);
                    dismiss();
                }
            }
        });
        // Lets long notice text scroll inside the TextView instead of being clipped.
        mMTvNoticeContent.setMovementMethod(ScrollingMovementMethod.getInstance());
    }
}
