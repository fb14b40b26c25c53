/*
 * Dialog fragment that shows a spinning loading icon above a notice text. newInstance stores the
 * text in the fragment arguments, and onAttach reads it back into a field. onCreateView inflates
 * the layout, fills the text and starts the spin. After that, the spin is stopped in onStop and
 * restarted in onStart. Because the text travels in the arguments, it is restored when the system
 * recreates the fragment.
 */
package com.obdaren.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;

public class LoadingDialogFragment extends DialogFragment {
    private ImageView mIvLoading;
    private TextView mTvNoticeContent;
    private String mNoticeContent;
    /**
     * Bundle key shared by newInstance and onAttach; both must use the same key.
     */
    private static final String NOTICE_CONTENT = "notice_content";

    public static LoadingDialogFragment newInstance(String noticeContent) {

        LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(NOTICE_CONTENT, noticeContent);
        // Build the fragment through this method: onAttach reads these arguments, and a fragment
        // made with the bare constructor has none.
        loadingDialogFragment.setArguments(bundle);
        return loadingDialogFragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read before onCreateView, so mNoticeContent is ready when initView sets the text.
        mNoticeContent = getArguments().getString(NOTICE_CONTENT);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style is set in onCreate, before the dialog is created, so the no-title translucent
        // theme applies.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_Translucent_NoTitle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false lets the fragment framework attach the view itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_loading, container, false);
        initView(view);
        return view;
    }



    private void initView(View view) {
        mIvLoading = (ImageView) view.findViewById(R.id.iv_loading);
        mTvNoticeContent = (TextView) view.findViewById(R.id.tv_notice_content);
        mTvNoticeContent.setText(mNoticeContent);
        startAnima();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Spins again whenever the dialog becomes visible.
        startAnima();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopAnima();
    }

    private void startAnima(){
        // Rotates a full turn around the icon's own center.
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        // One turn every 300 ms, repeated forever; the linear interpolator keeps the speed even
        // across turns.
        rotate.setDuration(300);//设置动画持续周期
        rotate.setRepeatCount(Animation.INFINITE);//设置重复次数
        mIvLoading.setVisibility(View.VISIBLE);
        mIvLoading.startAnimation(rotate);
    }

    private void stopAnima(){
        mIvLoading.clearAnimation();
        // INVISIBLE rather than GONE keeps the icon's space, so the text does not shift when the
        // spin stops.
        mIvLoading.setVisibility(View.INVISIBLE);
    }
}
