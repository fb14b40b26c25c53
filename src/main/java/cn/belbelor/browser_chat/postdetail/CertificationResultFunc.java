package cn.belbelor.browser_chat.postdetail;

import com.obdaren.app.bean.ResultBean;


import rx.functions.Func1;

/**
 * Maps each ResultBean through the activity's onCertificationResult. Whatever that returns is passed
 * downstream in place of the bean.
 */
final class CertificationResultFunc
        implements Func1 {
    private final PostDetailActivity activity;

    private CertificationResultFunc(PostDetailActivity activity) {
        this.activity = activity;
    }

    private static Func1 get(PostDetailActivity activity) {
        return new CertificationResultFunc(activity);
    }

    public static Func1 create(PostDetailActivity activity) {
        return new CertificationResultFunc(activity);
    }

    @Override
    public Object call(Object value) {
        return activity.onCertificationResult((ResultBean) value);
    }
}
