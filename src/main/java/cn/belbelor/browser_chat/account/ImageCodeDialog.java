/*
 * Dialog that shows an image captcha loaded from the server and checks what the user types against
 * it. The image is fetched when the dialog opens and again on each tap of the image. Once the
 * typed text reaches four characters, it is sent to the check endpoint. Results go to an optional
 * ImageCodeListener: onStart before the request, then onSuccess or onFailed.
 */
package cn.belbelor.browser_chat.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.ErrorAction;
import cn.belbelor.browser_chat.util.ImageUtils;
import cn.belbelor.browser_chat.util.ToastUtil;

import com.obdaren.app.api.ObdarenApi;
import com.obdaren.app.api.RetrofitHelper;
import com.jakewharton.rxbinding.widget.RxTextView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 图片验证码
 */

public class ImageCodeDialog extends BaseDialog {

    /**
     * Optional; every callback is null-checked before use.
     */
    private ImageCodeListener mListener;

    @BindView(R.id.iv_code_image)
    ImageView ivCodeImage;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.iv_code_del)
    ImageView ivCodeDel;

    public static ImageCodeDialog newInstance() {
        ImageCodeDialog instance = new ImageCodeDialog();
        Bundle args = new Bundle();
        instance.setArguments(args);
        return instance;
    }


    public ImageCodeDialog() {
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_image_code;
    }

    @Override
    protected void initEventAndData() {
        getImageCode();
        // A check fires each time the length becomes exactly 4. Typing "a", "ab", "abc", "abcd"
        // sends one check with "abcd". A fifth character sends nothing, but deleting back to three
        // and retyping sends another check.
        RxTextView.textChanges(etCode).subscribe(charSequence -> {
            int len = charSequence.length();
            ivCodeDel.setVisibility(len > 0 ? View.VISIBLE : View.GONE);
            if (len == 4) {
                doCheckCaptcha(charSequence.toString());
            }
        });
    }

    @OnClick({R.id.iv_finish, R.id.iv_code_del, R.id.iv_code_image})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_finish:
                dismiss();
                break;
            case R.id.iv_code_del:
                etCode.setText("");
                break;
            case R.id.iv_code_image:
                // Tapping the image loads a fresh captcha.
                getImageCode();
                break;
        }
    }

    private void getImageCode() {
        // Built by appending "create-captcha" directly to HOME_ROOT, with no separator added.
        String url = String.format("%screate-captcha", ObdarenApi.HOME_ROOT);
        ImageUtils.loadNetImage(getContext(), url, ivCodeImage);
    }

    private void doCheckCaptcha(String captcha) {
        if (mListener != null) {
            mListener.onStart();
        }
        RetrofitHelper.getInstance().getHomeApi().doCheckCaptcha(captcha).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(bean -> {
            // Ignored once detached, so a late reply neither calls the listener nor shows a toast.
            if (!isDetached()) {
                if (bean.getStatus() == 0) {
                    if (mListener != null) {
                        mListener.onSuccess();
                    }
                } else {
                    // A server rejection reports onFailed and shows the server message. A network
                    // error also reports onFailed, then hands off to ErrorAction.
                    if (mListener != null) {
                        mListener.onFailed();
                    }
                    ToastUtil.showShort(bean.getInfo());
                }
            }
        }, new ErrorAction() {
            @Override
            public void call(Throwable throwable) {
                if (!isDetached()) {
                    if (mListener != null) {
                        mListener.onFailed();
                    }
                    super.call(throwable);
                }
            }
        });
    }

    /**
     * Returns this for chaining, e.g. newInstance().setImageCodeListener(listener).
     */
    public ImageCodeDialog setImageCodeListener(ImageCodeListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * onStart is called before each check; exactly one of onSuccess or onFailed follows when the
     * reply arrives while the dialog is attached.
     */
    public interface ImageCodeListener {
        void onStart();

        void onSuccess();

        void onFailed();
    }
}
